package com.DortaVel.BlackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DortaVel.BlackJack.phone.ShadowAndroidGraphics;
import com.badlogic.gdx.Gdx;
import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.appstate.AppStateClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity starts, creates the Android side and the game, and joins them (no GL here: create() is not run). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MainActivityTest
{
	@After
	public void clearStandIns()
	{
		Request.likedPageIds.clear();
		Session.setActiveSession(null);
		AppStateClient.states.clear();
	}

	@Test
	public void startsAndJoinsTheRealClasses()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlackJack game = (BlackJack) activity.getApplicationListener();

		assertSame(activity, Gdx.app);
		assertSame(activity.getDevice(), BlackJack.device);
		assertSame(activity.getMultiplayer(), BlackJack.multiplayer);
		assertTrue(BlackJack.ads instanceof AndroidAds);
		assertNotNull(activity.findViewById(R.id.alert_bar));
		assertNotNull(activity.findViewById(R.id.notification));

		// the multiplayer feeds the game: signing in loads the cloud save, which is further on
		SaveGame cloud = new SaveGame();
		cloud.setLevel_value(3);
		AppStateClient.states.put(0, cloud.toBytes());
		activity.getMultiplayer().doLogin();
		assertTrue(activity.getMultiplayer().getSignedIn());
		assertEquals(3, game.getSaveGame().getLevel_value());

		// Facebook reaches the game's save: a like of the page sets its social flag
		assertFalse(game.getSaveGame().isSocial_value());
		Request.likedPageIds.add("000000000000000"); // the page that the app opens
		activity.getLikes(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.getSaveGame().isSocial_value());
	}
}
