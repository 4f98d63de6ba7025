/*
 * Drives the settings screen through the simulated phone: swipes and arrow taps move the saved
 * casino id, and taps on the music, sound and vibration toggles store flags in the "bj_settings"
 * preferences. Later steps check that home and the table obey what was saved. Each test opens
 * settings from home's button and waits for every screen with until before reading it. The private
 * helpers read the saved casino, fetch the vibrator service, sink the home airship, and stack the
 * shoe so that the player's first deal is a blackjack.
 */
package com.DortaVel.BlackJack;

import static com.DortaVel.BlackJack.PhoneSupport.colourOf;
import static com.DortaVel.BlackJack.PhoneSupport.field;
import static com.DortaVel.BlackJack.PhoneSupport.near;
import static com.DortaVel.BlackJack.PhoneSupport.pixel;
import static com.DortaVel.BlackJack.PhoneSupport.plays;
import static com.DortaVel.BlackJack.PhoneSupport.prefs;
import static com.DortaVel.BlackJack.PhoneSupport.tap;
import static com.DortaVel.BlackJack.PhoneSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.DortaVel.BlackJack.core.CasinoManager;
import com.DortaVel.BlackJack.phone.Phone;
import com.DortaVel.BlackJack.phone.PhoneRunner;
import com.DortaVel.BlackJack.screens.GameScreen;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.screens.SettingsScreen;
import com.DortaVel.BlackJack.uicomponents.Airship;
import com.DortaVel.BlackJack.uicomponents.CardView;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Settings through the phone: the casino, and the music, sound and vibration toggles. */
@RunWith(PhoneRunner.class)
public class SettingsTest {

    /** Swipes reach the last and the first casino, an arrow steps, each choice is saved, and the next table uses it. */
    @Test
    public void swipesAndArrowsChooseTheCasinoAndTheNextTableUsesIt() {
        Phone phone = Phone.start().toHome();
        HomeScreen home = (HomeScreen) phone.game().getScreen();
        tap(phone, home.getSettings());
        SettingsScreen settings = until(phone, SettingsScreen.class);
        phone.frames(30);
        // Each left swipe, from x 500 to x 150 at the same height, must raise the saved id by one,
        // so the first must land on 2 and the fourth on 5.
        for (int casino = 2; casino <= 5; casino++) {
            phone.swipe(500, 426, 150, 426, 10).frames(30);
            assertEquals("swiped left", casino, savedCasino());
        }
        // Right swipes walk back down: the first one from 5 expects 4, and the last expects 1.
        for (int casino = 4; casino >= 1; casino--) {
            phone.swipe(150, 426, 500, 426, 10).frames(30);
            assertEquals("swiped right", casino, savedCasino());
        }
        // From casino 1, one tap on the right arrow is expected to save CasinoManager.MACAO; field
        // fetches the arrow by its field name.
        tap(phone, (Actor) field(settings, "arrowRight"));
        assertEquals(CasinoManager.MACAO, savedCasino());
        phone.frames(30).screenshot("settings-macao");

        // The home object captured at the start is tapped again for Play after back returns to
        // home.
        tap(phone, (Actor) field(settings, "back"));
        until(phone, HomeScreen.class);
        tap(phone, home.getPlay());
        GameScreen table = until(phone, GameScreen.class);
        phone.frames(30).screenshot("table-macao");
        // The new table must use the saved id: its rules, a shoe of 6 x 52 = 312 cards, and the
        // red felt, checked by comparing pixel (360, 1200) with the same point of the table image.
        assertEquals("its rules", CasinoManager.MACAO, table.getCasinoManager().getCasinoId());
        assertEquals("its shoe of 6 decks", 6 * 52, table.getTable().getDeck().cardsLeft());
        assertTrue("its red table", near(colourOf("data/table_red.jpg", 360, 1200), pixel(360, 1200)));
    }

    /** A saved last casino and saved toggles, read at start: the screen shows them, the left arrow steps back, a toggle goes off. */
    @Test
    public void theSavedChoicesAreShownAtTheNextStart() {
        // commit writes synchronously, so the values are stored before Phone.start reads them at
        // load.
        prefs("bj_settings").edit().putInt("casino", 5).putBoolean("music", true).putBoolean("sound", true)
                .putBoolean("vibration", true).commit();
        Phone phone = Phone.start().toHome();
        tap(phone, ((HomeScreen) phone.game().getScreen()).getSettings());
        SettingsScreen settings = until(phone, SettingsScreen.class);
        phone.frames(60).screenshot("settings-monte-carlo");
        assertTrue(settings.getMusicToggle().isOn() && settings.getSoundsToggle().isOn() && settings.getVibrationToggle().isOn());
        Actor left = field(settings, "arrowLeft");
        // At casino 5, the last one reached by the swipes, the right arrow is hidden and only the
        // left arrow is offered.
        assertFalse(((Actor) field(settings, "arrowRight")).isVisible());
        assertTrue("Monte Carlo shows the left arrow", left.isVisible());
        tap(phone, left);
        // One step back from 5 is expected to save CasinoManager.ATLANTIC_CITY.
        assertEquals(CasinoManager.ATLANTIC_CITY, savedCasino());
        tap(phone, settings.getMusicToggle()); // and a toggle switches off
        phone.frames(30);
        // The default of true means a missing key also fails, so the flag must be stored as false.
        assertFalse(settings.getMusicToggle().isOn() || prefs("bj_settings").getBoolean("music", true));
    }

    /** The toggles are switched on and saved; home's sounds, the soundtrack, the table's sounds and vibration follow. */
    @Test
    public void theTogglesAreSavedAndObeyed() {
        Phone phone = Phone.start().toHome();
        BlackJack game = phone.game();
        HomeScreen home = (HomeScreen) game.getScreen();
        tap(phone, home.getSettings());
        SettingsScreen settings = until(phone, SettingsScreen.class);
        // Each toggle starts off here, so three taps turn all of them on; the saved flags are read
        // with a default of false, so an absent key fails.
        tap(phone, settings.getMusicToggle());
        tap(phone, settings.getSoundsToggle());
        tap(phone, settings.getVibrationToggle());
        phone.frames(30).screenshot("settings-on");
        assertTrue(settings.getMusicToggle().isOn() && settings.getSoundsToggle().isOn() && settings.getVibrationToggle().isOn());
        SharedPreferences saved = prefs("bj_settings");
        assertTrue(saved.getBoolean("music", false) && saved.getBoolean("sound", false) && saved.getBoolean("vibration", false));

        // The hardware back key leaves settings, and the same home object is used afterwards for
        // its airship and Play.
        phone.key(KeyEvent.KEYCODE_BACK);
        until(phone, HomeScreen.class);
        sinkTheAirship(phone, home);
        // With sound on, sinking the airship must play the engine sound exactly once and the
        // huston sound exactly once.
        assertEquals("the airship's engine", 1, plays(game.getAirshipSound()));
        assertEquals("huston", 1, plays(game.getHustonSound()));

        GameScreen table = dealABlackjack(phone, home);
        assertTrue(game.getGameOst().isPlaying());
        // With music on, the soundtrack volume must be 0.4 within 1e-6; the silent test expects 0.
        assertEquals("the soundtrack is heard", 0.4f, game.getGameOst().getVolume(), 1e-6f);
        assertTrue("the cards are heard", plays(game.getCardSound()) > 0);
        assertEquals(1, plays(game.getBlackjackSound()));
        // The blackjack must run the vibrator for 200 ms, read from Robolectric's shadow of the
        // system service.
        assertEquals("the blackjack vibrates", 200, shadowOf(vibrator()).getMilliseconds());
        assertTrue(table.getTable().getPlayers().get(0).hasBlackJack());
    }

    /** With the toggles off (a new install) the airship sinks silently and the table is mute and still. */
    @Test
    public void withTheTogglesOffHomeAndTheTableStaySilentAndStill() {
        Phone phone = Phone.start().toHome();
        BlackJack game = phone.game();
        HomeScreen home = (HomeScreen) game.getScreen();
        sinkTheAirship(phone, home);
        // The sum of both play counts must be zero, so neither sound may play.
        assertEquals(0, plays(game.getAirshipSound()) + plays(game.getHustonSound()));

        dealABlackjack(phone, home);
        assertEquals("the soundtrack is mute", 0f, game.getGameOst().getVolume(), 0f);
        assertEquals(0, plays(game.getCardSound()) + plays(game.getBlackjackSound()));
        // Zero milliseconds means the vibrator was never started.
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());
    }

    private static int savedCasino() {
        // The default of -1 marks a missing key, so it cannot pass a check that expects a saved
        // casino.
        return prefs("bj_settings").getInt("casino", -1);
    }

    private static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static void sinkTheAirship(Phone phone, HomeScreen home) {
        Airship ship = home.getAirship();
        // Waits up to 600 frames for the airship to pass x 60, then taps it; after 10 frames its y
        // must be lower than at the tap.
        phone.framesUntil(() -> ship.getPosition().x > 60, 600, "the airship flying in");
        tap(phone, ship);
        float y = ship.getPosition().y;
        phone.frames(10);
        assertTrue("it sinks", ship.getPosition().y < y);
    }

    /** Play, then a 10 bet and Deal with an ace and a king on top of the shoe (the player's two cards are dealt first). */
    private static GameScreen dealABlackjack(Phone phone, HomeScreen home) {
        tap(phone, home.getPlay());
        GameScreen table = until(phone, GameScreen.class);
        phone.frames(60);
        // The cards are moved inside the deck's own list. The rank is id % 13: the card of rank 12
        // goes to the front first, then the rank 0 card goes in front of it, so rank 0 is dealt
        // first and rank 12 second. findFirst().get() throws if the shoe lacks that rank.
        ArrayList<CardView> shoe = table.getTable().getDeck().getCards();
        for (int rank : new int[] {12, 0}) {
            CardView card = shoe.stream().filter(c -> c.getId() % 13 == rank).findFirst().get();
            shoe.remove(card);
            shoe.add(0, card);
        }
        tap(phone, table.getBetButton());
        // After the bet button opens the chips, a screen tap at (48, 703) picks the chip.
        phone.frames(30).tap(48, 703); // the 10 chip (README)
        phone.frames(30);
        tap(phone, table.getDealButton());
        // Waits up to 600 frames for the first player's blackjack, then runs 150 more frames
        // before the screenshot.
        phone.framesUntil(() -> table.getTable().getPlayers().get(0).hasBlackJack(), 600, "the blackjack");
        phone.frames(150).screenshot("table-blackjack");
        return table;
    }
}
