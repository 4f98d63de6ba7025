package com.DortaVel.BlackJack;

import static com.DortaVel.BlackJack.PhoneSupport.colourOf;
import static com.DortaVel.BlackJack.PhoneSupport.field;
import static com.DortaVel.BlackJack.PhoneSupport.near;
import static com.DortaVel.BlackJack.PhoneSupport.pixel;
import static com.DortaVel.BlackJack.PhoneSupport.plays;
import static com.DortaVel.BlackJack.PhoneSupport.prefs;
import static com.DortaVel.BlackJack.PhoneSupport.set;
import static com.DortaVel.BlackJack.PhoneSupport.tap;
import static com.DortaVel.BlackJack.PhoneSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.DortaVel.BlackJack.phone.Phone;
import com.DortaVel.BlackJack.phone.PhoneRunner;
import com.DortaVel.BlackJack.screens.GameScreen;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.screens.SettingsScreen;
import com.DortaVel.BlackJack.screens.SocialScreen;
import com.DortaVel.BlackJack.screens.StatsScreen;
import com.DortaVel.BlackJack.screens.transitions.HomeToSettings;
import com.DortaVel.BlackJack.screens.transitions.HomeToSocial;
import com.DortaVel.BlackJack.screens.transitions.HomeToStats;
import com.DortaVel.BlackJack.screens.transitions.SettingsToHome;
import com.DortaVel.BlackJack.screens.transitions.SocialToHome;
import com.DortaVel.BlackJack.screens.transitions.StatsToHome;
import com.DortaVel.BlackJack.uicomponents.Airship;
import com.DortaVel.BlackJack.uicomponents.CardHome;
import com.DortaVel.BlackJack.uicomponents.Play;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Home, and the settings, stats and social screens it opens, through the phone. */
@RunWith(PhoneRunner.class)
public class HomeTest {
    private static final int HOME_IMAGE = 0;

    /** The background cycles, fireworks and the airship fly, a tap sinks the airship with huston, quit exits. */
    @Test
    public void theHomeComesAliveTheAirshipSinksWithHustonAndQuitExits() {
        prefs("bj_settings").edit().putBoolean("sound", true).commit();
        Phone phone = Phone.start().toHome();
        BlackJack game = phone.game();
        HomeScreen home = (HomeScreen) game.getScreen();
        assertTrue("fireworks burst around Play", home.fireworks.getEmitters().first().getActiveCount() > 0);

        Airship ship = home.getAirship();
        phone.framesUntil(() -> ship.getPosition().x > 100, 400, "the airship flying in");
        assertEquals("its engine started at the left edge", 1, plays(game.getAirshipSound()));
        float x = ship.getPosition().x;
        ship.getPosition().x = -0.7f; // a step of 1.4 passes the left edge without landing on it
        ship.update(0.0224f);
        assertEquals("a step over the edge starts it too", 2, plays(game.getAirshipSound()));
        ship.getPosition().x = x;
        tap(phone, ship);
        assertEquals("huston", 1, plays(game.getHustonSound()));
        float y = ship.getPosition().y;
        phone.frames(30).screenshot("home");
        assertTrue("it sinks", ship.getPosition().y <= y - 25);

        int[] images = {colourOf("data/home_0.jpg", 360, 20), colourOf("data/home_1.jpg", 360, 20), colourOf("data/home_2.jpg", 360, 20)};
        StringBuilder shown = new StringBuilder(); // each change of background image, as 0, 1, 2
        phone.framesUntil(() -> {
            for (int i = 0; i < 3; i++) {
                if (near(pixel(360, 20), images[i]) && (shown.length() == 0 || shown.charAt(shown.length() - 1) != '0' + i)) shown.append(i);
            }
            return shown.toString().matches(".*01[12]*2[12]*0.*");
        }, 900, "home_0, home_1, home_2 and home_0 again: " + shown);

        tap(phone, home.getQuit());
        phone.frames(1); // Gdx.app.exit() posts finish() to the main thread
        assertTrue(phone.activity().isFinishing());
    }

    /** Settings, stats and social open through their transitions and come back home the same way. */
    @Test
    public void settingsStatsAndSocialOpenThroughTheirTransitionsAndComeBack() {
        Phone phone = Phone.start().toHome();
        HomeScreen home = (HomeScreen) phone.game().getScreen();
        trip(phone, home.getSettings(), HomeToSettings.class, SettingsScreen.class, SettingsToHome.class, HOME_IMAGE);
        trip(phone, home.getStats(), HomeToStats.class, StatsScreen.class, StatsToHome.class, KeyEvent.KEYCODE_BACK);
        trip(phone, home.getSocial(), HomeToSocial.class, SocialScreen.class, SocialToHome.class, KeyEvent.KEYCODE_DEL);
    }

    /** The other ways back: each screen has its own home image and its own key listener. */
    @Test
    public void eachScreenComesBackTheOtherWaysToo() {
        Phone phone = Phone.start().toHome();
        HomeScreen home = (HomeScreen) phone.game().getScreen();
        trip(phone, home.getSettings(), HomeToSettings.class, SettingsScreen.class, SettingsToHome.class, KeyEvent.KEYCODE_BACK);
        trip(phone, home.getSettings(), HomeToSettings.class, SettingsScreen.class, SettingsToHome.class, KeyEvent.KEYCODE_DEL);
        trip(phone, home.getStats(), HomeToStats.class, StatsScreen.class, StatsToHome.class, HOME_IMAGE);
        trip(phone, home.getStats(), HomeToStats.class, StatsScreen.class, StatsToHome.class, KeyEvent.KEYCODE_DEL);
        trip(phone, home.getSocial(), HomeToSocial.class, SocialScreen.class, SocialToHome.class, HOME_IMAGE);
        trip(phone, home.getSocial(), HomeToSocial.class, SocialScreen.class, SocialToHome.class, KeyEvent.KEYCODE_BACK);
    }

    /** Play opens the table in a split-screen window too (720x640, scale 0.5): the game keeps to the image set it loaded. */
    @Test
    public void playOpensTheTableInASplitScreenWindow() {
        Phone phone = Phone.start().toHome().resize(720, 640);
        Play play = ((HomeScreen) phone.game().getScreen()).getPlay();
        phone.tap(play.getPosition().x + play.getWidth() / 2, 640 - (play.getPosition().y + play.getHeight() / 2));
        until(phone, GameScreen.class);
    }

    private static void trip(Phone phone, CardHome card, Class<?> in, Class<?> screen, Class<?> out, int back) {
        tap(phone, card);
        until(phone, in);
        Object shown = until(phone, screen);
        phone.frames(40).screenshot("" + screen.getSimpleName());
        if (back == HOME_IMAGE) tap(phone, (Actor) field(shown, shown instanceof SocialScreen ? "home" : "back"));
        else phone.key(back);
        until(phone, out);
        until(phone, HomeScreen.class);
        phone.frames(40); // the cards slide back in
    }

    /** Stats shows the save's money, blackjacks, bets, all-ins, busts, level and progress. */
    @Test
    public void statsShowsTheSave() {
        SaveGame save = new SaveGame();
        save.setMoney_value(12345);
        save.setN_blackjack_value(7);
        save.setN_bet_value(21);
        save.setN_allin_value(3);
        save.setN_busted_value(5);
        save.setLevel_value(3);
        save.setLevel_state_value(250);
        prefs("gamestate").edit().putString("gamestate", save.toString()).commit();
        Phone phone = Phone.start().toHome();
        tap(phone, ((HomeScreen) phone.game().getScreen()).getStats());
        StatsScreen stats = until(phone, StatsScreen.class);
        phone.frames(30).screenshot("stats");
        String[] fields = {"money_value", "n_blackjack", "n_bets", "n_allins", "n_busted", "level", "levelProgress"};
        String[] shown = new String[fields.length];
        for (int i = 0; i < fields.length; i++) shown[i] = field(stats, fields[i]);
        assertEquals("12345$ 7 21 3 5 3 250/1000", String.join(" ", shown));
        assertEquals(0.25f, (float) field(stats, "percentage"), 1e-6f);

        // the chart's two copies take turns: one that leaves on the right comes back just left of the other
        float copy = PhoneSupport.<TextureRegion>field(stats, "chart").getRegionWidth() * BlackJack.imageScale * 2;
        set(stats, "chartX1", copy - 0.1f);
        set(stats, "chartX2", copy - 0.1f);
        phone.frames(1);
        assertEquals("the first, left of the second", -copy, (float) field(stats, "chartX1") - (float) field(stats, "chartX2") + copy, 0.01f);
        set(stats, "chartX1", -0.1f);
        set(stats, "chartX2", 2 * copy - 0.1f);
        phone.frames(1);
        assertEquals("the second, left of the first", copy, (float) field(stats, "chartX1") - (float) field(stats, "chartX2") + copy, 0.01f);
    }

    /** CardHome: a pressed right-hand card (Facebook) slides with its seed still in its corner. */
    @Test
    public void aPressedRightHandCardKeepsItsSeedInItsCorner() {
        Phone phone = Phone.start().toHome();
        CardHome card = ((HomeScreen) phone.game().getScreen()).getFacebook();
        float seed = seedLeft(card) - card.getPosition().x;
        phone.down((card.getPosition().x + Phone.WIDTH) / 2, Phone.HEIGHT - (card.getPosition().y + card.getHeight() / 2));
        assertEquals(seed, seedLeft(card) - card.getPosition().x, 2);
        phone.up(360, 100); // released off the card: it only slides back
        assertEquals(seed, seedLeft(card) - card.getPosition().x, 2);
    }

    /** Where the seed is drawn from: mirrored (signX -1) it extends left of seedX. */
    private static float seedLeft(CardHome card) {
        int x = field(card, "seedX"), w = field(card, "seedWidth"), sign = field(card, "signX");
        return sign < 0 ? x - w : x;
    }
}
