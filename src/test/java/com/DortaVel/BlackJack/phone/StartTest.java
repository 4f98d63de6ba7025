package com.DortaVel.BlackJack.phone;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.screens.SettingsScreen;
import com.DortaVel.BlackJack.screens.SplashScreen;
import com.DortaVel.BlackJack.screens.transitions.HomeToSettings;
import com.DortaVel.BlackJack.uicomponents.CardHome;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: from MainActivity the splash loads everything, the home screen is shown and its buttons answer a touch. */
@RunWith(PhoneRunner.class)
public class StartTest {

    @Test
    public void theSplashLoadsAndTheHomeScreenAnswersATouch() {
        Phone phone = Phone.start();
        assertTrue(phone.game().getScreen() instanceof SplashScreen);

        phone.toHome();
        HomeScreen home = (HomeScreen) phone.game().getScreen();
        assertSame(phone.game().screens.get(BlackJack.HOME_SCREEN), home);
        phone.screenshot("start-home");

        // a tap on the on-screen part of the Settings card (the card sticks out past the left edge)
        CardHome settings = home.getSettings();
        float left = Math.max(0, settings.getPosition().x), right = settings.getPosition().x + settings.getWidth();
        float x = (left + right) / 2, y = Phone.HEIGHT - (settings.getPosition().y + settings.getHeight() / 2);
        phone.tap(x, y);
        phone.framesUntil(() -> phone.game().getScreen() instanceof HomeToSettings, 300, "the home-to-settings slide");
        phone.framesUntil(() -> phone.game().getScreen() instanceof SettingsScreen, 600, "the settings screen");
        phone.screenshot("start-settings");
    }
}
