/*
 * Plays MainActivity's Android and social features through the simulated phone, with the game
 * screens tapped and the outside services read and filled through static fields on their classes.
 * Examples are GamesClient.unlocked, Request.feed, PlusClient.circles, Twitter.posts and
 * AppStateClient.states, and the @After hook calls PhoneSupport.clearStandIns once each test ends.
 * Helpers at the top tap libGDX objects at their on-screen middle, drag the social screen until an
 * actor can be reached, walk the stage tree to find actors, and read Android views by id. Answers
 * that would come from other apps or services are passed straight into the activity's callbacks,
 * such as onActivityResult, onResume and onStateLoaded, and then frames are run so the game
 * reacts.
 */
package com.DortaVel.BlackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DortaVel.BlackJack.phone.Phone;
import com.DortaVel.BlackJack.phone.PhoneRunner;
import com.DortaVel.BlackJack.screens.GameScreen;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.screens.SocialScreen;
import com.DortaVel.BlackJack.uicomponents.BaseObject;
import com.DortaVel.BlackJack.uicomponents.ToggleActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.facebook.Request;
import com.facebook.Session;
import com.google.ads.AdView;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.twitter.Twitter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import billing.Store;

/** The Android side and the social features played from MainActivity on the phone stand-in, and the branches they rest on. */
@RunWith(PhoneRunner.class)
public class SocialTest
{
	/**
	 * Page ids used in the expected links and fed to the like and circle lookups.
	 */
	static final String FB_PAGE = "000000000000000", GPLUS_PAGE = "000000000000000000000";

	@After
	public void clearStandIns()
	{
		PhoneSupport.clearStandIns();
	}

	// --- the player's hands ---

	/** Taps the on-screen middle of a card or button of the home screen or the table. */
	static void tap(Phone phone, BaseObject object)
	{
		// The object's horizontal span is clamped to the screen, so an object partly off screen is
		// tapped in its visible part; with x -100 and width 300 the tap lands at x 100. The y is
		// flipped because phone taps count from the top while object positions count from the
		// bottom.
		float left = Math.max(0, object.getPosition().x), right = Math.min(Phone.WIDTH, object.getPosition().x + object.getWidth());
		phone.tap((left + right) / 2, Phone.HEIGHT - (object.getPosition().y + object.getHeight() / 2));
	}

	static HomeScreen home(Phone phone)
	{
		return (HomeScreen) phone.game().getScreen();
	}

	/** The answer to the Google+ prompt shown last: yes signs in. */
	static void answerPrompt(Phone phone, int button)
	{
		// Clicks the given button of the newest alert dialog, then runs one frame so the game sees
		// the answer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		phone.frames(1);
	}

	static void toSocial(Phone phone)
	{
		tap(phone, home(phone).getSocial());
		// Waits up to 600 frames for the social screen, then runs 10 more frames.
		phone.framesUntil(() -> phone.game().getScreen() instanceof SocialScreen, 600, "the social screen").frames(10);
	}

	/** Scrolls the social screen with a finger until the actor is on screen, then taps its middle. */
	static void tap(Phone phone, Actor actor)
	{
		// Up to ten tries. If the actor's middle in stage coordinates lies strictly between y 250
		// and y 1150, it is tapped. Otherwise a drag moves the content toward y 700, by at most
		// 500 per try.
		for (int i = 0; i < 10; i++)
		{
			Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			if (c.y > 250 && c.y < 1150)
			{
				phone.tap(c.x, Phone.HEIGHT - c.y);
				return;
			}
			// For example, a middle at y 100 gives dy = 500: the finger goes from screen y 900 to
			// 400 and the content rises to about 600. A middle at y 1300 gives dy = -500, a drag
			// from 300 to 800.
			float dy = Math.max(-500, Math.min(500, 700 - c.y)); // content up by dy
			float from = dy > 0 ? 900 : 300;
			phone.down(c.x, from);
			// The finger reaches its end point at step 25, and steps 26 to 35 repeat that point
			// before the up event.
			for (int step = 1; step <= 35; step++) // a drag that stops before the finger lifts: no fling
				phone.move(c.x, from - dy * Math.min(step, 25) / 25);
			phone.up(c.x, from - dy).frames(30);
		}
		// Ten drags without bringing the actor into the band fail the test.
		throw new AssertionError("not scrolled into view: " + actor);
	}

	static List<Actor> actors(Predicate<Actor> which)
	{
		List<Actor> found = new ArrayList<>();
		// A breadth-first walk from the root of the stage behind the current input processor; the
		// cast fails if that processor is not a Stage. Results come in tree order, so callers can
		// index into them.
		List<Actor> todo = new ArrayList<>(List.of(((Stage) Gdx.input.getInputProcessor()).getRoot()));
		while (!todo.isEmpty())
		{
			Actor a = todo.remove(0);
			if (which.test(a))
				found.add(a);
			if (a instanceof Group)
				for (Actor child : ((Group) a).getChildren()) todo.add(child);
		}
		return found;
	}

	static Actor label(String text)
	{
		// Takes the first label whose whole text matches; get(0) throws IndexOutOfBoundsException
		// when none matches.
		return actors(a -> a instanceof Label && ((Label) a).getText().toString().equals(text)).get(0);
	}

	static void toTable(Phone phone)
	{
		tap(phone, home(phone).getPlay());
		phone.framesUntil(() -> phone.game().getScreen() instanceof GameScreen, 600, "the table");
		GameScreen table = (GameScreen) phone.game().getScreen();
		// Waits until isTouched returns 0 for a point just inside the all-in button's corner, then
		// runs 5 more frames.
		phone.framesUntil(() -> table.getAllInButton().isTouched(table.getAllInButton().getPosition().x + 1,
				table.getAllInButton().getPosition().y + 1) == 0, 600, "the table's buttons").frames(5);
	}

	// --- what the phone shows ---

	static View view(Phone phone, int id)
	{
		return phone.activity().findViewById(id);
	}

	static String text(Phone phone, int id)
	{
		return ((TextView) view(phone, id)).getText().toString();
	}

	static void onStage(Phone phone, int id, boolean shown)
	{
		// Shown must be VISIBLE and hidden must be GONE; INVISIBLE fails either way.
		assertEquals(shown ? View.VISIBLE : View.GONE, view(phone, id).getVisibility());
	}

	static SharedPreferences prefs(String name)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static SaveGame cloud()
	{
		// Reads the bytes stored under slot 0 of the cloud state map as a SaveGame.
		return new SaveGame(AppStateClient.states.get(0));
	}

	// --- coin store ---

	@Test
	public void coinStoreRefusesAnUnpaidPackAndCreditsAPaidOne()
	{
		Phone phone = Phone.start().toHome();
		MainActivity activity = phone.activity();
		long money = phone.game().getSaveGame().getMoney_value();

		// The same path runs twice, unpaid then paid: the money button starts the store for a
		// result, the store activity is built from that intent, and its second option is clicked.
		for (boolean paid : new boolean[] {false, true})
		{
			Store.setPaid(paid);
			tap(phone, home(phone).getMoney());
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(4356, started.requestCode);
			Activity store = Robolectric.buildActivity(CustomActivity.class, started.intent).setup().get();
			store.findViewById(R.id.option2).performClick();
			assertTrue(store.isFinishing());
			assertEquals(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
			// The store's result code and intent are handed to onActivityResult directly, then two
			// frames run so the game applies them.
			activity.onActivityResult(started.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
			phone.frames(2);
			// The money is unchanged on a cancel and goes up by 15000 on a paid result.
			assertEquals(paid ? money + 15000 : money, phone.game().getSaveGame().getMoney_value());
		}
		// Only the paid run records a purchase, and it is coins_2.
		assertEquals(List.of("coins_2"), Store.bought);
		// A new SaveGame read from the "gamestate" preferences shows that the credit was written
		// to storage, not only held in memory.
		assertEquals(money + 15000, new SaveGame(Gdx.app.getPreferences("gamestate"), "gamestate").getMoney_value());
	}

	// --- achievements and leaderboard ---

	@Test
	public void achievementsSignInFirstThenOpenAndTheLeaderboardOpens()
	{
		Phone phone = Phone.start().toHome();
		MainActivity activity = phone.activity();
		assertFalse(activity.getMultiplayer().getSignedIn());

		// Request code 106 is expected for the achievements screen and 105 for the leaderboard.
		tap(phone, home(phone).getAchievements()); // signed out: the sign-in, then the pending open
		assertTrue(activity.getMultiplayer().getSignedIn());
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(106, achievements.requestCode);
		assertEquals(GamesClient.class.getName() + ".ACHIEVEMENTS", achievements.intent.getAction());

		tap(phone, home(phone).getLeaderboard());
		IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(105, leaderboard.requestCode);
		// The leaderboard is opened by the id from the string resource.
		assertEquals(activity.getString(R.string.leaderBoardID), leaderboard.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void anUnlockAndAScoreMadeSignedOutAreReplayedAfterTheSignIn()
	{
		Phone phone = Phone.start().toHome();
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE); // Google+ chosen and signed in
		AndroidMultiplayer multiplayer = phone.activity().getMultiplayer();
		multiplayer.onStop(); // the activity's onStop signs the clients out

		// Made while signed out, both calls are expected to sign in again and then reach the
		// unlock list and the score map keyed by the leaderboard id.
		multiplayer.unlockAchievement(Achievements.TIE);
		multiplayer.submitScore(4242);
		assertTrue(multiplayer.getSignedIn());
		assertTrue(GamesClient.unlocked.contains(Achievements.TIE));
		assertEquals(Long.valueOf(4242), GamesClient.scores.get(phone.activity().getString(R.string.leaderBoardID)));
	}

	// --- home's social cards ---

	@Test
	public void homeCardsOpenThePagesOrTheirWebFallbacks()
	{
		Phone phone = Phone.start().toHome();
		// only the Facebook app is installed; Twitter and Google+ fall back to the browser
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Registers a handler for each of the three view intents; with checkActivities on, a start
		// that nothing resolves would throw.
		for (String page : new String[] {"fb://page/000000000000000", "https://twitter.com/ExampleStudio",
				"https://plus.google.com/" + GPLUS_PAGE + "/posts"})
		{
			ResolveInfo handler = new ResolveInfo();
			handler.activityInfo = new ActivityInfo();
			handler.activityInfo.packageName = handler.activityInfo.name = "viewer";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), handler);
		}
		tap(phone, home(phone).getFacebook());
		assertEquals("fb://page/000000000000000", shadowOf(phone.activity()).getNextStartedActivity().getDataString());
		tap(phone, home(phone).getTwitter());
		assertEquals("https://twitter.com/ExampleStudio", shadowOf(phone.activity()).getNextStartedActivity().getDataString());
		tap(phone, home(phone).getGplus());
		assertEquals("https://plus.google.com/" + GPLUS_PAGE + "/posts", shadowOf(phone.activity()).getNextStartedActivity().getDataString());
	}

	// --- banner and Google+ prompt ---

	@Test
	public void bannerShowsAndTheGooglePlusPromptComesFirstThenEveryFewVisitsUntilChosen()
	{
		Phone phone = Phone.start().toHome();
		AdView banner = (AdView) childOf((ViewGroup) view(phone, R.id.alert_bar).getParent(), AdView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount()); // the ad loaded

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(phone.activity().getString(R.string.googlePlusTitle), shadowOf(prompt).getTitle().toString());
		answerPrompt(phone, DialogInterface.BUTTON_NEGATIVE); // later
		for (int visit = 2; visit <= 9; visit++) // asked again at the 8th visit of home, then counting starts over
		{
			toSocial(phone);
			phone.key(KeyEvent.KEYCODE_BACK).toHome();
			// 1 + (visit - 1) / 7 is the expected dialog count: visits 2 to 7 give 1, and visits 8
			// and 9 give 2.
			assertEquals("visit " + visit, 1 + (visit - 1) / 7, ShadowDialog.getShownDialogs().size());
		}
		// Answers yes to the second prompt.
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE); // yes: stored, and signed in
		assertTrue(prefs("prefs").getBoolean("googleplus", false));
		assertTrue(phone.activity().getMultiplayer().getSignedIn());
		toSocial(phone);
		phone.key(KeyEvent.KEYCODE_BACK).toHome();
		// After yes, a further visit shows no new prompt, so the count stays at 2.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	// --- social screen ---

	@Test
	public void socialRateLikePlusAndFollowCheckWithTheirStandIns()
	{
		Phone phone = Phone.start().toHome();
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE); // signed in, so achievements reach Play Games
		MainActivity activity = phone.activity();
		toSocial(phone);
		phone.screenshot("social");

		// rate: the store page; back in the app, the rate-us achievement and the save's flag
		tap(phone, label("Rate us on Google Play to unlock the achievement!"));
		assertEquals("market://details?id=com.DortaVel.BlackJack", shadowOf(activity).getNextStartedActivity().getDataString());
		// onResume is called directly to play the return to the app after the store page opens.
		activity.onResume();
		assertTrue(phone.game().getSaveGame().getRate_value());
		assertTrue(GamesClient.unlocked.contains(Achievements.RATE_US));

		// +1 found: the social achievement and flag
		PlusClient.circles.add(new Person(GPLUS_PAGE, "BlackJack"));
		// With the page in the user's circles, the +1 check is expected to succeed, set the social
		// flag and hide the alert bar.
		tap(phone, label("plus us"));
		assertTrue(phone.game().getSaveGame().isSocial_value());
		assertTrue(GamesClient.unlocked.contains(Achievements.SOCIAL));
		onStage(phone, R.id.alert_bar, false);

		// like not found: "checking", then the page opens; back in the app it is checked again, found,
		// and as the flag is already set the notification says so
		tap(phone, label("like us"));
		onStage(phone, R.id.alert_bar, true);
		assertEquals(activity.getString(R.string.checking), text(phone, R.id.alert_bar));
		// After three frames the check has ended and the bar must be hidden again.
		phone.frames(3);
		onStage(phone, R.id.alert_bar, false);
		assertEquals("fb://page/" + FB_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("Like our page and come back to the game", ShadowToast.getTextOfLatestToast());
		// Adding the page id to the liked ids makes the check that runs on the next onResume find
		// the like.
		Request.likedPageIds.add(FB_PAGE);
		activity.onResume();
		phone.frames(3);
		onStage(phone, R.id.notification, true);
		assertEquals("ACHIEVEMENT UNLOCKED\nYou have unlocked the Social Achievement", text(phone, R.id.title));

		// follow not found: the page opens; back in the app, still not followed
		tap(phone, label("follow us"));
		assertEquals("twitter://user?screen_name=ExampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("Follow us and come back to the game", ShadowToast.getTextOfLatestToast());
		activity.onResume();
		// On return the follow check runs and, finding nothing, shows this toast.
		assertEquals("It seems you don't follow us yet", ShadowToast.getTextOfLatestToast());
	}

	/** A like check that the graph refuses (the player left user_likes out at the login) ends quietly with the bar gone. */
	@Test
	public void aLikeCheckTheGraphRefusesEndsWithTheCheckingBarGone()
	{
		Phone phone = Phone.start().toHome();
		MainActivity activity = phone.activity();
		// Opens a session with only the email permission, then sets it as the active session and
		// as the session field of the activity's facebook object, so the like check runs with it.
		Session session = new Session(activity);
		session.openForRead(new Session.OpenRequest(activity).setPermissions(List.of("email")));
		Session.setActiveSession(session);
		PhoneSupport.set(PhoneSupport.field(activity, "facebook"), "session", session);
		toSocial(phone);
		tap(phone, label("like us"));
		phone.frames(3);
		onStage(phone, R.id.alert_bar, false);
		// The refused check must leave the social flag unset.
		assertFalse(phone.game().getSaveGame().isSocial_value());
	}

	@Test
	public void theNineShareTogglesAreSavedAndATwitterOneSignsInToTwitter() throws ReflectiveOperationException
	{
		Phone phone = Phone.start().toHome();
		toSocial(phone);
		// The keys must follow the tree order in which actors finds the ToggleActors, because each
		// index pairs a key with a toggle.
		String[] keys = {SocialScreen.BJ_FB, SocialScreen.LU_FB, SocialScreen.AI_FB, SocialScreen.BJ_GP, SocialScreen.LU_GP,
				SocialScreen.AI_GP, SocialScreen.BJ_TW, SocialScreen.LU_TW, SocialScreen.AI_TW};
		List<Actor> toggles = actors(a -> a instanceof ToggleActor);
		for (int i = 0; i < keys.length; i++)
		{
			// The tap goes to the first child of each toggle group.
			tap(phone, ((Group) toggles.get(i)).getChildren().first());
			phone.frames(20); // the chip slides over
			assertTrue(keys[i], prefs("social_prefs").getBoolean(keys[i], false));
			assertTrue(((ToggleActor) toggles.get(i)).isOn());
			// The activity's twitter field stays null for the six Facebook and Google+ toggles,
			// indexes 0 to 5, and is set from index 6 on.
			assertEquals(keys[i], i >= 6, PhoneSupport.field(phone.activity(), "twitter") != null); // the first Twitter toggle signs in
		}
	}

	// --- all-in shares ---

	static GameScreen allIn(Phone phone)
	{
		toTable(phone);
		GameScreen table = (GameScreen) phone.game().getScreen();
		phone.frames(80); // the daily bonus's notification has gone
		tap(phone, table.getAllInButton());
		return table;
	}

	@Test
	public void anAllInSharedToFacebookAndTwitterPays50ForEach()
	{
		// Both all-in share flags are stored before the start, so they are read at load.
		prefs("social_prefs").edit().putBoolean(SocialScreen.AI_FB, true).putBoolean(SocialScreen.AI_TW, true).commit();
		Phone phone = Phone.start().toHome();
		GameScreen table = allIn(phone);
		// Waits up to 60 frames for exactly one Facebook post.
		phone.framesUntil(() -> Request.feed.size() == 1, 60, "the Facebook post");
		assertTrue(Request.feed.get(0).getString("description").startsWith("I've just bet all my money"));
		assertEquals(1, Twitter.posts.size());
		assertEquals(100, table.getTable().getPlayers().get(0).getMoney()); // 2000 all in, then 2 x 50
		onStage(phone, R.id.notification, true);
		// The notification shows the 100$ total of both rewards.
		assertEquals("100$", text(phone, R.id.description));
	}

	@Test
	public void aShareToNoNetworkReportsNothing()
	{
		Phone phone = Phone.start().toHome();
		GameScreen table = allIn(phone);
		phone.frames(30);
		// With no network chosen, the player keeps 0 after going all in, and no notification
		// shows.
		assertEquals(0, table.getTable().getPlayers().get(0).getMoney());
		onStage(phone, R.id.notification, false);
	}

	/** All in with Google+ the only network chosen; its share dialog answers with the result given. */
	static GameScreen allInSharedToGooglePlus(Phone phone, int result)
	{
		prefs("social_prefs").edit().putBoolean(SocialScreen.AI_GP, true).commit();
		// Signs in through the prompt before going to the table.
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE);
		GameScreen table = allIn(phone);
		// Waits up to 60 frames for the share activity to be started for a result.
		phone.framesUntil(() -> shadowOf(phone.activity()).peekNextStartedActivityForResult() != null, 60, "the Google+ share");
		IntentForResult share = shadowOf(phone.activity()).getNextStartedActivityForResult();
		assertEquals(AndroidMultiplayer.SHARE_GOOGLE_PLUS, share.requestCode);
		assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("I've just bet all my money"));
		// Answers the share with the given result code and no data.
		phone.activity().onActivityResult(share.requestCode, result, null);
		return table;
	}

	@Test
	public void aGooglePlusSharePaysWhenItsDialogAnswersOk()
	{
		Phone phone = Phone.start().toHome();
		// An OK answer pays 50 after the all in.
		assertEquals(50, allInSharedToGooglePlus(phone, Activity.RESULT_OK).getTable().getPlayers().get(0).getMoney());
	}

	@Test
	public void aCancelledGooglePlusShareEarnsNothingAndIsNotCelebrated()
	{
		Phone phone = Phone.start().toHome();
		// A cancel leaves the money at 0, and one frame later no notification shows.
		assertEquals(0, allInSharedToGooglePlus(phone, Activity.RESULT_CANCELED).getTable().getPlayers().get(0).getMoney());
		phone.frames(1);
		onStage(phone, R.id.notification, false);
	}

	// --- save and cloud ---

	@Test
	public void theSaveOutlivesARestartAndTheCloudCopyIsMergedAndKeptUpToDate()
	{
		// A cloud copy at level 3 with 5000 money is put in slot 0 before the start; zero() is
		// called first, as for every save built in this class.
		SaveGame ahead = new SaveGame();
		ahead.zero();
		ahead.setLevel_value(3);
		ahead.setMoney_value(5000);
		AppStateClient.states.put(0, ahead.toBytes());
		Phone phone = Phone.start().toHome();
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE); // signed in: the cloud copy is further on
		// After the sign-in, the game holds the cloud copy's level and money.
		assertEquals(3, phone.game().getSaveGame().getLevel_value());
		assertEquals(5000, phone.game().getSaveGame().getMoney_value());

		// a hand, all in: its end is saved locally and in the cloud
		GameScreen table = allIn(phone);
		// Loops until the cloud copy records a bet, failing after 100 passes; each pass taps Stand
		// when isTouched returns 0 at its corner, then runs 10 frames.
		for (int i = 0; cloud().getN_bet_value() == 0; i++)
		{
			assertTrue("the hand's end", i < 100);
			if (table.getStandButton().isTouched(table.getStandButton().getPosition().x + 1, table.getStandButton().getPosition().y + 1) == 0)
				tap(phone, table.getStandButton());
			phone.frames(10);
		}
		// The cloud copy must count exactly one all in.
		assertEquals(1, cloud().getN_allin_value());
		long money = phone.game().getSaveGame().getMoney_value();

		// home, quit: the activity finishes and its GL thread pauses and disposes the game
		phone.key(KeyEvent.KEYCODE_BACK).toHome();
		HomeScreen home = home(phone);
		// Taps the middle of Quit from its x, y, width and height, with y flipped for the phone.
		phone.tap(home.getQuit().getX() + home.getQuit().getWidth() / 2, Phone.HEIGHT - home.getQuit().getY() - home.getQuit().getHeight() / 2).frames(1);
		assertTrue(phone.activity().isFinishing());
		// pause and dispose are called directly; afterwards the cloud copy must hold the same
		// money as the game.
		phone.game().pause();
		phone.game().dispose();
		assertEquals(money, cloud().getMoney_value());

		// started again: the local save, and the sign-in straight away (no prompt)
		Phone again = Phone.start().toHome();
		SaveGame save = again.game().getSaveGame();
		assertEquals(3, save.getLevel_value());
		assertEquals(money, save.getMoney_value());
		assertEquals(1, save.getN_allin_value());
		assertTrue(again.activity().getMultiplayer().getSignedIn());
		// The dialog count stays at one: the prompt answered at the first start.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void cloudLoadStatusesShowTheirWarningsUntilALoadSucceeds()
	{
		Phone phone = Phone.start().toHome();
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE);
		AndroidMultiplayer multiplayer = phone.activity().getMultiplayer();
		// Each pair is a load status and the warning the alert bar must show for it; the last
		// pair, status 7, expects the general load error text.
		int[][] warnings = {{AppStateClient.STATUS_NETWORK_ERROR_STALE_DATA, R.string.stale_data_warning},
				{AppStateClient.STATUS_NETWORK_ERROR_NO_DATA, R.string.no_data_warning}, {7, R.string.load_error_warning}};
		for (int[] warning : warnings)
		{
			multiplayer.onStateLoaded(warning[0], 0, null);
			onStage(phone, R.id.alert_bar, true);
			assertEquals(phone.activity().getString(warning[1]), text(phone, R.id.alert_bar));
		}
		// A key-not-found status hides the bar.
		multiplayer.onStateLoaded(AppStateClient.STATUS_STATE_KEY_NOT_FOUND, 0, null);
		onStage(phone, R.id.alert_bar, false);
		// A warning is raised again, then a successful load of a level 2 save must hide it and
		// replace the game's level.
		multiplayer.onStateLoaded(AppStateClient.STATUS_NETWORK_ERROR_NO_DATA, 0, null);
		SaveGame further = new SaveGame();
		further.zero();
		further.setLevel_value(2);
		multiplayer.onStateLoaded(AppStateClient.STATUS_OK, 0, further.toBytes());
		onStage(phone, R.id.alert_bar, false);
		assertEquals(2, phone.game().getSaveGame().getLevel_value());
	}

	static byte[] save(int level, int levelState, long date, long money)
	{
		// Builds serialized save bytes with the four given fields set after zero().
		SaveGame save = new SaveGame();
		save.zero();
		save.setLevel_value(level);
		save.setLevel_state_value(levelState);
		save.setDate(date);
		save.setMoney_value(money);
		return save.toBytes();
	}

	@Test
	public void theCloudMergeTakesTheHigherLevelThenLevelStateThenTheLaterDate()
	{
		Phone phone = Phone.start().toHome();
		answerPrompt(phone, DialogInterface.BUTTON_POSITIVE);
		AndroidMultiplayer multiplayer = phone.activity().getMultiplayer();
		// Row 1 is taken, giving 111. Row 2 raises the level state to 50 and gives 222. Row 3 has
		// the later date 9 but the lower state 10, so 222 stays. Row 4 ties level and state at a
		// later date and gives 444. Row 5 has a lower level, so 444 stays despite its higher state
		// and date.
		long[][] loads = { // level, level state, date, money; the money the game has after the load
				{2, 0, 1, 111, 111}, {2, 50, 1, 222, 222}, {2, 10, 9, 333, 222}, {2, 50, 9, 444, 444}, {1, 99, 99, 555, 444}};
		for (long[] load : loads)
		{
			multiplayer.onStateLoaded(AppStateClient.STATUS_OK, 0, save((int) load[0], (int) load[1], load[2], load[3]));
			assertEquals(load[4], phone.game().getSaveGame().getMoney_value());
		}
		// a conflict is resolved to the union of both copies
		multiplayer.onStateConflict(0, "2", save(4, 0, 1, 777), save(3, 0, 1, 666));
		assertEquals(777, cloud().getMoney_value());
		assertEquals(777, phone.game().getSaveGame().getMoney_value());
	}

	// --- daily bonus ---

	@Test
	public void theDailyBonusNotificationShowsForItsTimeThenGoes()
	{
		Phone phone = Phone.start().toHome();
		tap(phone, home(phone).getPlay());
		phone.framesUntil(() -> phone.game().getScreen() instanceof GameScreen, 600, "the table");
		// The notification must be showing as soon as the table is reached.
		onStage(phone, R.id.notification, true);
		assertTrue(text(phone, R.id.title).startsWith("CONGRATULATIONS\nWe gave you extra $1000"));
		onStage(phone, R.id.description, false);
		// The left image must have been created from R.drawable.coins.
		assertEquals(R.drawable.coins, shadowOf(((android.widget.ImageView) view(phone, R.id.left)).getDrawable()).getCreatedFromResId());
		phone.frames(75); // 1200 ms
		onStage(phone, R.id.notification, false);
	}

	static View childOf(ViewGroup group, Class<?> type)
	{
		for (int i = 0; i < group.getChildCount(); i++)
			if (type.isInstance(group.getChildAt(i)))
				return group.getChildAt(i);
		return null;
	}
}
