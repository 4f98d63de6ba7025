/*
 * Plays whole hands at the real table through the Phone harness, then checks the money, the
 * counters and the saves that result. Each test calls start to build a fresh phone and set the
 * save and preferences, calls play to reach the table, and then taps chips, Deal, Hit, Stand,
 * Double or Split. After each tap it plays frames until the expected state shows. The phone field
 * is set by start and the screen field by play, so the save and settings helpers need start first
 * and the table helpers need play first. stack reorders the table's deck between betting and
 * dealing, and assertSettled recomputes the expected payout from the totals shown.
 */
package com.DortaVel.BlackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.DortaVel.BlackJack.core.BlackJackHelper;
import com.DortaVel.BlackJack.core.Player;
import com.DortaVel.BlackJack.phone.Phone;
import com.DortaVel.BlackJack.phone.PhoneRunner;
import com.DortaVel.BlackJack.screens.GameScreen;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.DortaVel.BlackJack.uicomponents.BaseObject;
import com.DortaVel.BlackJack.uicomponents.BetPopup;
import com.DortaVel.BlackJack.uicomponents.CardView;
import com.DortaVel.BlackJack.uicomponents.GameButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.google.ads.InterstitialAd;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.twitter.Twitter;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The table, played on the phone stand-in from MainActivity with a player's touches, then the branches they rest on.
 * Cards are shuffled: a test asserts the rules on the cards shown, or arranges the Table's Deck (drawn from the front:
 * my two cards, the dealer's up and down card, then the draws in turn) before the deal.
 */
@RunWith(PhoneRunner.class)
public class TableTest {
    /**
     * Replaced by start in every test, so no game state carries from one test to the next through
     * this field.
     */
    private Phone phone;
    /**
     * Re-read by each play, because the table screen reached after a trip home may be a different
     * object from the last one.
     */
    private GameScreen screen;

    @Before
    public void clearStandIns() {
        // Runs before each test; the absolute counts asserted later (Twitter.posts,
        // InterstitialAd.shown, AppStateClient.states, GamesClient.unlocked) rely on starting from
        // this reset.
        PhoneSupport.clearStandIns();
    }

    // ---- playing the table

    @Test
    public void dailyBonusOncePerCalendarDay() {
        start(1, 500, 1, 0);
        // start stamped last_checked with the current time, and moving it back one day makes the
        // next play pay the bonus: 500 + 1000 = 1500, checked both in memory and in the save.
        settings().putLong("last_checked", System.currentTimeMillis() - 86_400_000L).flush(); // yesterday
        play();
        assertEquals(1500, me().getMoney());
        assertEquals(1500, save().getMoney_value());
        assertNotification("CONGRATULATIONS\nWe gave you extra $1000");

        // BACK returns home, so play can enter the table a second time on the same day.
        phone.key(KeyEvent.KEYCODE_BACK);
        play(); // the same day: no second bonus
        assertEquals(1500, me().getMoney());
    }

    @Test
    public void chipsAddToTheBetUpToTheMoneyAndUnlockByLevel() {
        // Money 400 and level 4 let the third chip (250) be checked as open, the fourth (500) as
        // locked, and a sum above the money as refused.
        start(1, 400, 4, 0);
        play();
        BetPopup popup = screen.getBetPopup();
        assertTrue(screen.getDealButton().isDisabled());
        tap(screen.getBetButton());
        tap(screen.getBetButton()); // a second tap while the chips are still opening closes them
        // Waits at most 60 frames, so the second tap must close the popup and not merely leave it
        // half open.
        phone.framesUntil(() -> !popup.isVisible(), 60, "the chips to close");
        openChips();
        assertTrue(popup.isVisible());
        chip(2); // 250: open from level 4
        chip(3); // 500: locked below level 7
        assertEquals(250, popup.getPuntata());
        // 250 + 10 + 50 = 310.
        chip(0);
        chip(1);
        assertEquals(310, popup.getPuntata());
        chip(2); // 560 would pass the 400 there is
        assertEquals(310, popup.getPuntata());
        assertFalse(screen.getDealButton().isDisabled());
        tap(screen.getBetButton());
        phone.framesUntil(() -> !popup.isVisible(), 120, "the chips to close");
    }

    @Test
    public void dealTakesTheBetAndGivesTwoCardsUpAndTheDealerOneUpOneDown() {
        start(1, 1000, 1, 0);
        play();
        // Chip 0 is 10 and chip 1 is 50, so the stake is 60 and 1000 - 60 leaves 940.
        bet(0, 1); // 60
        deal();
        assertEquals(940, me().getMoney());
        assertEquals(60, me().getBet());
        assertEquals(2, me().getTotalCardsInHand());
        assertEquals(CardView.FRONT, me().getMainCard().getState());
        assertEquals(CardView.FRONT, me().getExtraCards().get(0).getState());
        assertEquals(CardView.FRONT, dealer().getMainCard().getState());
        assertEquals(CardView.BACK, dealer().getExtraCards().get(0).getState());
        phone.screenshot("dealt");
        untilMyTurn();
        // On a dealt blackjack my hand may never become enabled, so Stand is pressed only if it is
        // my turn.
        if (me().isEnabled()) press(screen.getStandButton());
        untilHandEnds();
    }

    @Test
    public void hitGivesACardAndStandLetsTheDealerDrawTo17() {
        start(1, 1000, 1, 0);
        play();
        // Bets 10, which is why assertSettled below is given 990 left and a stake of 10.
        bet(0);
        deal();
        untilMyTurn();
        // A negative point count marks a bust (a busted split hand reports -1 below), so the loop
        // hits while the total is between 0 and 16.
        while (!me().hasBlackJack() && me().getPoints() >= 0 && me().getPoints() < 17) {
            int cards = me().getTotalCardsInHand();
            press(screen.getHitButton());
            // After a hit my hand is either enabled again or the turn has passed on because of a
            // bust or 21; waiting for only one of these would time out on the other.
            phone.framesUntil(() -> me().isEnabled() || screen.getTable().getPlayerInTurn() != me(), 600, "the card");
            assertEquals(cards + 1, me().getTotalCardsInHand());
        }
        if (me().isEnabled()) press(screen.getStandButton());
        else assertTrue("a bust or 21 ends the turn", me().hasBlackJack() || me().getPoints() < 0 || me().getPoints() == 21);
        untilHandEnds();
        phone.screenshot("hand-played");
        assertSettled(990, 10);
    }

    @Test
    public void doubleTakesOneCardThenTheDealerOnADoubledStake() {
        start(1, 1000, 1, 0);
        play();
        bet(1); // 50
        // My 5 + 6 = 11 and the dealer shows 10 with 7 down. The double's one card is the 9,
        // giving 20 against a standing 17, so the pay is 2 * 100 on top of 900.
        stack(5, 6, 10, 7, 9);
        deal();
        untilMyTurn();
        press(screen.getDoubleButton());
        // Doubling takes a second 50 from the money at once, before any card arrives.
        assertEquals(100, me().getBet());
        assertEquals(900, me().getMoney());
        untilHandEnds();
        assertEquals(3, me().getTotalCardsInHand());
        assertEquals(20, myTotal());
        assertSettled(900, 100);
    }

    @Test
    public void splitPlaysTwoHandsInTurnEachOnItsHalf() {
        start(1, 1000, 1, 0);
        play();
        bet(1); // 50
        // The dealer has 10 + 8 = 18. The draws go 3 then 10 to the first 8 (21) and 10 to the
        // second 8 (18).
        stack(8, 8, 10, 8, 3, 10, 10);
        deal();
        untilMyTurn();
        press(screen.getSplitButton());
        assertTrue(me().isSplit());
        // The split puts a second 50 on the table, and each hand carries 50 of the 100 shown.
        assertEquals(100, me().getBet());
        assertEquals(900, me().getMoney());
        hit(); // hand 1: 8 + 3
        hit(); // hand 1: 21 ends it, hand 2 is in turn
        assertTrue(me().isEnabled());
        hit(); // hand 2: 8 + 10
        press(screen.getStandButton());
        untilHandEnds();
        assertEquals(21, me().getCurrentSplitPoints(true));
        assertEquals(18, me().getCurrentSplitPoints(false));
        assertEquals(18, dealerTotal());
        assertEquals("hand 1 wins its half, hand 2 gets its half back", 900 + 100 + 50, me().getMoney());
        assertEquals("a hand of 21 is no bust", 0, save().getN_busted_value());
        assertSavedLocally(1050);
    }

    @Test
    public void blackjackShowsTheBannerCountsAndPays2Point5AndTheMoneyIsSaved() {
        start(1, 1000, 1, 0);
        phone.activity().getMultiplayer().doLogin(); // signed in: the cloud stand-in keeps the save
        play();
        bet(0, 0); // 20
        stack(1, 13, 9, 8);
        deal();
        phone.framesUntil(() -> screen.isBlackJack(), 600, "the blackjack banner");
        assertEquals(1, save().getN_blackjack_value());
        untilHandEnds();
        assertEquals(980 + 50, me().getMoney());
        assertSavedLocally(1030);
        assertEquals(1030, new SaveGame(AppStateClient.states.get(0)).getMoney_value());
    }

    @Test
    public void allInBetsEverythingCountsAndEachNetworkReachedPays50() {
        // The ai_tw social preference set to true lets the all-in post and pay the 50 reward.
        start(1, 700, 1, 0, "ai_tw");
        play();
        press(screen.getAllInButton());
        phone.framesUntil(() -> me().getBet() == 700, 300, "the bet");
        assertEquals(1, save().getN_allin_value());
        assertEquals(1, Twitter.posts.size());
        // All 700 leave the money, which holds only the 50 reward until the hand is settled.
        assertEquals(50, me().getMoney());
        assertNotification("CONGRATULATIONS!\nYou've earned ");
        assertEquals("50$", ((TextView) phone.activity().findViewById(R.id.description)).getText().toString());
        // No Deal is pressed here; the test waits for cards to be dealt right after the all-in.
        dealt();
        untilMyTurn();
        if (me().isEnabled()) press(screen.getStandButton());
        untilHandEnds();
        assertSettled(50, 700);
    }

    @Test
    public void helpMarksTheMoveTheHelperSuggests() throws Exception {
        start(1, 1000, 1, 0);
        play();
        bet(0);
        // My 10 + 6 is a hard 16 against the dealer's up card 10.
        stack(10, 6, 10, 7); // hard 16 against a 10
        deal();
        untilMyTurn();
        assertEquals(BlackJackHelper.HIT, BlackJackHelper.getSuggestedMove(BlackJackHelper.HARD, 16, 10));
        press(screen.getInfoButton());
        // toShowHelp and helpPosition are private fields of the screen, read through reflection by
        // PhoneSupport.field.
        assertTrue(PhoneSupport.<Boolean>field(screen, "toShowHelp"));
        Vector2 mark = PhoneSupport.field(screen, "helpPosition");
        GameButton hit = screen.getHitButton();
        float markSize = phone.game().getHomeComponents().findRegion("button_help").getRegionWidth() * BlackJack.imageScale;
        // helpPosition is the mark's left edge, so adding half the mark's scaled width gives its
        // centre. That centre must sit within half a pixel of the Hit button's centre.
        assertEquals(hit.getPosition().x + hit.getWidth() / 2, mark.x + markSize / 2, 0.5f);
        phone.screenshot("help");
        press(screen.getStandButton());
        untilHandEnds();
    }

    @Test
    public void levelUpRaisesTheLevelInTheSaveUnlocksChipsPaysSharesAndUnlocksAchievements() {
        // Progress 7490 is 10 short of level 6's limit of 7500, so one win of 10 raises the level.
        start(1, 1000, 6, 7490, "lu_tw"); // level 6 ends at 7500
        // 95 won plus this hand's 10 makes 105, over the 100 that WIN100 needs.
        save().setMoney_won_value(95); // 100 won unlocks an achievement
        phone.activity().getMultiplayer().doLogin();
        play();
        bet(0);
        // My 20 beats the dealer's standing 17 and pays 10, then the level-up adds 100: 1000 + 10
        // + 100.
        stack(10, 10, 10, 7);
        deal();
        untilMyTurn();
        press(screen.getStandButton());
        untilHandEnds();
        phone.framesUntil(() -> save().getLevel_value() == 7, 600, "the level-up");
        // Progress restarts at 0 in the new level.
        assertEquals(0, save().getLevel_state_value());
        assertEquals(7, screen.getMyLevel());
        assertEquals(1000 + 10 + 100, me().getMoney());
        assertTrue(GamesClient.unlocked.contains(Achievements.WIN100));
        openChips();
        chip(3); // 500: open from level 7
        assertEquals(500, screen.getBetPopup().getPuntata());
    }

    @Test
    public void runningOutOfMoneyIsToldAfterTheHand() {
        // With only 10, a bet of 10 and 16 against 19 leaves 0 money, which brings up the
        // notification once the hand is settled.
        start(1, 10, 1, 0);
        play();
        bet(0);
        stack(10, 6, 10, 9);
        deal();
        untilMyTurn();
        press(screen.getStandButton());
        untilHandEnds();
        assertEquals(0, me().getMoney());
        assertNotification("YOU RUN OUT OF MONEY");
    }

    @Test
    public void theInterstitialLoadsAtHand3ShowsAtHand25AndOnLeavingAfter8Hands() throws Exception {
        start(1, 1000, 1, 0);
        play();
        // Sets the private resetCounter directly, so the next hand is counted as the third without
        // playing two hands.
        handsPlayed(2);
        quickHand(); // hand 3 loads it
        assertEquals(0, InterstitialAd.shown);
        handsPlayed(24);
        quickHand(); // hand 25 shows it
        assertEquals(1, InterstitialAd.shown);

        // Leaving home right after hand 25 shows nothing, so the count of shown ads stays at 1.
        tapHomeIcon(); // after no hand of the new cycle: no ad
        play();
        handsPlayed(2);
        quickHand(); // hand 3 of this table loads the next one
        assertEquals(1, InterstitialAd.shown);
        handsPlayed(9);
        // The counter is set to 9, above 8, and leaving by BACK shows the ad loaded at hand 3,
        // taking the count to 2.
        phone.key(KeyEvent.KEYCODE_BACK).frames(2); // leaving after more than 8 hands
        assertEquals(2, InterstitialAd.shown);
    }

    @Test
    public void homeIconBackAndDelReturnHomeWithTheMoneySaved() {
        start(1, 1000, 1, 0);
        play();
        bet(0);
        // The deal takes 10, so 990 is what the home icon must write to the save.
        deal(); // the stake has left the table's money, which the save did not have yet
        tapHomeIcon();
        phone.framesUntil(() -> phone.game().getScreen() instanceof HomeScreen, 60, "home");
        assertEquals(990, save().getMoney_value());
        play();
        // BACK and DEL are checked as other ways home; the save stays at 990 because no further
        // hand was played.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.framesUntil(() -> phone.game().getScreen() instanceof HomeScreen, 60, "home");
        play();
        phone.key(KeyEvent.KEYCODE_DEL);
        phone.framesUntil(() -> phone.game().getScreen() instanceof HomeScreen, 60, "home");
        assertEquals(990, save().getMoney_value());
    }

    // ---- the branches play rests on

    @Test
    public void aBustEndsMyTurnAndLosesWithoutTheDealerDrawing() {
        start(1, 1000, 1, 0);
        play();
        bet(0);
        // My 10 + 6 + 10 = 26 busts. The dealer's 16 would draw the next card, but it stays at two
        // cards because my bust ends the hand.
        stack(10, 6, 10, 6, 10);
        deal();
        untilMyTurn();
        hit(); // 26
        untilHandEnds();
        assertEquals(2, dealer().getTotalCardsInHand());
        assertEquals(1, save().getN_busted_value());
        assertEquals(990, me().getMoney());
    }

    @Test
    public void hittingTo21EndsMyTurnWithoutCountingABust() {
        start(1, 1000, 1, 0);
        play();
        bet(0);
        // 16 + 5 = 21 ends my turn. The dealer's 17 stands and loses, so 1000 + 10.
        stack(10, 6, 10, 7, 5);
        deal();
        untilMyTurn();
        hit(); // 21
        untilHandEnds();
        assertEquals(0, save().getN_busted_value());
        assertEquals(1010, me().getMoney());
    }

    @Test
    public void equalTotalsPushAndGiveTheStakeBack() {
        start(1, 1000, 1, 0);
        play();
        bet(1);
        // 18 against 18 pushes the 50 back, leaving 1000, and increments the tie counter.
        stack(10, 8, 10, 8);
        deal();
        untilMyTurn();
        press(screen.getStandButton());
        untilHandEnds();
        assertEquals(1, save().getN_tie_value());
        assertEquals(1000, me().getMoney());
    }

    @Test
    public void splitHandsSettleApartABustedHandLosingEvenWhenTheDealerBusts() {
        start(1, 1000, 1, 0);
        play();
        bet(1); // 50
        // The dealer's 10 + 6 = 16. My first 8 draws 6 then 10 and busts at 24. My second 8 draws
        // 10 for 18, and the dealer draws the last 10 and busts at 26.
        stack(8, 8, 10, 6, 6, 10, 10, 10);
        deal();
        untilMyTurn();
        press(screen.getSplitButton());
        hit(); // hand 1: 14
        hit(); // hand 1: 24 busts, hand 2 is in turn
        hit(); // hand 2: 18
        press(screen.getStandButton());
        untilHandEnds();
        assertEquals(-1, me().getCurrentSplitPoints(true));
        assertEquals(18, me().getCurrentSplitPoints(false));
        assertEquals(26, dealerTotal());
        // The busted hand's 50 is lost even though the dealer busts; hand 2's 50 comes back
        // doubled as 100.
        assertEquals("hand 1 loses its half, hand 2 wins on its half", 900 + 100, me().getMoney());
        assertEquals("the busted first hand is counted", 1, save().getN_busted_value());
    }

    @Test
    public void theDealerDrawsOnSoft17AtRenoAndStandsElsewhere() {
        start(1, 1000, 1, 0);
        play();
        bet(0);
        stack(10, 8, 1, 6, 2);
        deal();
        untilMyTurn();
        press(screen.getStandButton());
        untilHandEnds();
        assertEquals("Las Vegas stands on soft 17", 2, dealer().getTotalCardsInHand());
        assertEquals(1010, me().getMoney());

        phone.key(KeyEvent.KEYCODE_BACK);
        // Casino id 3 in the settings selects Reno, where the dealer draws 2 to make 19 and beats
        // my 18: 1010 - 10 = 1000.
        settings().putInteger("casino", 3).flush(); // Reno
        play();
        bet(0);
        stack(10, 8, 1, 6, 2);
        deal();
        untilMyTurn();
        press(screen.getStandButton());
        untilHandEnds();
        assertEquals("Reno draws on soft 17", 3, dealer().getTotalCardsInHand());
        assertEquals(19, dealerTotal());
        assertEquals(1000, me().getMoney());
    }

    @Test
    public void monteCarloRefusesADoubleOff9To11() {
        // Casino id 5 is Monte Carlo, which refuses a double on 18 and allows one on 9.
        start(5, 1000, 1, 0);
        play();
        bet(1); // 50
        stack(10, 8, 10, 7);
        deal();
        untilMyTurn();
        assertTrue(screen.getDoubleButton().isDisabled());
        // Tapping the disabled button must leave the bet at 50 and the hand at two cards.
        tap(screen.getDoubleButton());
        assertEquals(50, me().getBet());
        assertEquals(2, me().getTotalCardsInHand());
        press(screen.getStandButton());
        untilHandEnds();

        // Deal without a new bet plays the last stake again, and 5 + 4 = 9 makes the double
        // allowed.
        stack(5, 4, 10, 7); // the same bet again: 9 doubles
        deal();
        untilMyTurn();
        press(screen.getDoubleButton());
        assertEquals(100, me().getBet());
        untilHandEnds();
    }

    // ---- playing the table

    private void start(int casino, long money, int level, int progress, String... socialToggles) {
        phone = Phone.start();
        phone.toHome();
        save().setMoney_value(money);
        save().setLevel_value(level);
        save().setLevel_state_value(progress);
        settings().putInteger("casino", casino).putLong("last_checked", System.currentTimeMillis()).flush();
        Preferences social = Gdx.app.getPreferences("social_prefs");
        for (String toggle : socialToggles) social.putBoolean(toggle, true);
        social.flush();
    }

    /**
     * The game reads the casino id and last_checked from these preferences, and start writes both.
     */
    private Preferences settings() {
        return Gdx.app.getPreferences("bj_settings");
    }

    /** Taps Play on the home screen and waits for the table's betting buttons. */
    private void play() {
        phone.framesUntil(() -> phone.game().getScreen() instanceof HomeScreen, 600, "home");
        // Sixty extra frames let the home screen's cards finish sliding in before Play is tapped.
        phone.frames(60);
        tap(((HomeScreen) phone.game().getScreen()).getPlay());
        phone.framesUntil(() -> phone.game().getScreen() instanceof GameScreen, 600, "the table");
        screen = (GameScreen) phone.game().getScreen();
        // Entering the table ends only when the Bet button takes touches, so a following bet
        // cannot tap too early.
        phone.framesUntil(() -> ready(screen.getBetButton()), 300, "the bet button");
    }

    private SaveGame save() {
        return phone.game().getSaveGame();
    }

    /**
     * Player 0 is me and player 1 is the dealer.
     */
    private Player me() {
        return screen.getTable().getPlayers().get(0);
    }

    private Player dealer() {
        return screen.getTable().getPlayers().get(1);
    }

    /**
     * Reads the total the table shows for the hand. On a bust the shown total is over 21, which
     * assertSettled relies on.
     */
    private int myTotal() {
        return Integer.parseInt(me().getOutsidePoints(0));
    }

    private int dealerTotal() {
        return Integer.parseInt(dealer().getOutsidePoints(0));
    }

    /**
     * Game coordinates grow upward and screen pixels grow downward, so a point 100 above the
     * bottom is tapped at 1280 - 100 = 1180.
     */
    private void tap(float x, float yUp) {
        phone.tap(x, Phone.HEIGHT - yUp);
    }

    private void tap(BaseObject o) {
        tap(o.getPosition().x + o.getWidth() / 2, o.getPosition().y + o.getHeight() / 2);
    }

    /**
     * Press, play and untilHandEnds all wait for this condition, so a tap lands only when
     * isTouched at the centre returns 0.
     */
    private static boolean ready(GameButton b) {
        return b.isTouched(b.getPosition().x + b.getWidth() / 2, b.getPosition().y + b.getHeight() / 2) == 0;
    }

    /**
     * Waits up to 600 frames for the button, then taps its centre.
     */
    private void press(GameButton b) {
        phone.framesUntil(() -> ready(b), 600, "a button to be ready");
        tap(b);
    }

    /** Taps the chip of column c (0 = 10, 1 = 50, 2 = 250, 3 = 500, 4 = 1000, 5 = 2500) in the open popup. */
    private void chip(int c) {
        BetPopup popup = screen.getBetPopup();
        // The chip row sits 1.6 scaled chip heights below the popup's top edge.
        float chip = popup.getChip_blue().getRegionHeight() * BlackJack.imageScale;
        // The popup is split into six columns, and the tap lands 40% into column c; with a width
        // of 720, c = 2 gives 120 * 2.4 = 288.
        tap(popup.getWidth() / 6 * (c + 0.4f), popup.getPosition().y + popup.getHeight() - 1.6f * chip);
    }

    private void bet(int... columns) {
        openChips();
        for (int c : columns) chip(c);
        // Tapping Bet a second time closes the chips and keeps the sum chosen.
        tap(screen.getBetButton());
        phone.framesUntil(() -> !screen.getBetPopup().isVisible(), 120, "the chips to close");
    }

    /** Taps Bet and waits until the chips show (about 13 frames). */
    private void openChips() {
        tap(screen.getBetButton());
        // A fixed wait with no check, so the chips must be open and tappable by frame 20.
        phone.frames(20);
    }

    /** Taps Deal and waits until the cards are dealt (the dealer's second card face down in place). */
    private void deal() {
        press(screen.getDealButton());
        dealt();
    }

    private void dealt() {
        // The deal counts as done when the dealer holds exactly one card beside the up card and
        // that card shows its back.
        phone.framesUntil(() -> dealer().getExtraCards().size() == 1 && dealer().getExtraCards().get(0).getState() == CardView.BACK, 600, "the deal");
    }

    private void untilMyTurn() {
        // && binds before ||, so this waits either for my hand to be enabled with Hit ready, or
        // for a blackjack, which gets no turn.
        phone.framesUntil(() -> me().isEnabled() && ready(screen.getHitButton()) || me().hasBlackJack(), 900, "my turn");
    }

    private void hit() {
        int cards = me().getTotalCardsInHand();
        press(screen.getHitButton());
        // Waits for one more card and for the last card to stop turning, then two more frames so
        // the next tap finds the table settled.
        phone.framesUntil(() -> me().getTotalCardsInHand() == cards + 1 && !moving(last(me())), 600, "the card");
        phone.frames(2);
    }

    private static CardView last(Player p) {
        // Needs at least one extra card; after a deal every hand has one.
        return p.getExtraCards().get(p.getExtraCards().size() - 1);
    }

    private static boolean moving(CardView c) {
        return c.getState() == CardView.MOVE_TO_FRONT || c.getState() == CardView.MOVE_TO_BACK;
    }

    private void untilHandEnds() {
        phone.framesUntil(() -> ready(screen.getBetButton()), 2400, "the end of the hand");
    }

    /** Puts cards of these values (1 the ace, 10 any ten) on top of the table's deck, in the order they are drawn. */
    private void stack(int... values) {
        ArrayList<CardView> cards = screen.getTable().getDeck().getCards();
        for (int i = 0; i < values.length; i++) {
            int j = i;
            while (cards.get(j).getValue() != (values[i] > 10 ? 10 : values[i])) j++;
            Collections.swap(cards, i, j);
        }
    }

    /**
     * The money after the hand is what was left after the stake plus what the totals shown pay back; the dealer drew
     * while under 17 (nothing after my bust).
     */
    private void assertSettled(long left, long stake) {
        int mine = myTotal(), his = dealerTotal();
        boolean myBJ = me().hasBlackJack(), hisBJ = dealer().hasBlackJack();
        // A bust pays 0, and so does a dealer blackjack against none of mine. My blackjack pays
        // the stake back against the dealer's blackjack, or else 2.5 times rounded (10 gives 25).
        // Otherwise a dealer bust or a higher total pays 2 * stake, equal totals pay the stake,
        // and a lower total pays 0.
        long pay = mine > 21 || hisBJ && !myBJ ? 0 : myBJ ? (hisBJ ? stake : Math.round(stake * 2.5f))
                : his > 21 || mine > his ? 2 * stake : mine == his ? stake : 0;
        ArrayList<CardView> drawn = dealer().getExtraCards();
        // After my bust the dealer holds only the hole card.
        if (mine > 21) assertEquals("no draw after my bust", 1, drawn.size());
        else assertTrue("the dealer draws to 17: " + his, his >= 17);
        // Rebuilds the dealer's total before the last card drawn, counting one ace as 11 when that
        // stays within 21. For up 10, hole 6 and a drawn 10, it is 16, which is under 17, so the
        // draw was due.
        int before = dealer().getMainCard().getValue(), aces = before == 1 ? 1 : 0;
        for (CardView c : drawn.subList(0, drawn.size() - 1)) { before += c.getValue(); aces += c.getValue() == 1 ? 1 : 0; }
        // A soft 17 counts as 17 here and would fail this check, so it matches only casinos where
        // the dealer stands on soft 17; every caller plays casino 1.
        if (drawn.size() > 1) assertTrue("the dealer drew under 17", before + (aces > 0 && before + 10 <= 21 ? 10 : 0) < 17);
        assertEquals("me " + mine + ", dealer " + his, left + pay, me().getMoney());
        assertSavedLocally(left + pay);
    }

    private void assertSavedLocally(long money) {
        // A fresh SaveGame built from the gamestate preferences checks what was written out, not
        // the object held in memory.
        assertEquals(money, new SaveGame(Gdx.app.getPreferences("gamestate"), "gamestate").getMoney_value());
    }

    private void assertNotification(String text) {
        assertEquals(View.VISIBLE, phone.activity().findViewById(R.id.notification).getVisibility());
        // Compares only the start of the title, so texts followed by an amount still match.
        assertTrue(((TextView) phone.activity().findViewById(R.id.title)).getText().toString().startsWith(text));
    }

    private void handsPlayed(int n) throws ReflectiveOperationException {
        // resetCounter is private, so the count of hands played is set through reflection.
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField("resetCounter");
        f.setAccessible(true);
        f.setInt(screen, n);
    }

    private void tapHomeIcon() {
        float w = phone.game().getHomeComponents().findRegion("back_home").getRegionWidth() * BlackJack.imageScale;
        // Uses phone.tap directly, with y measured from the top: 20 pixels down, at the icon's
        // centre across, which sits one sixty-fourth of the width in from the left.
        phone.tap(screen.getSituation().getWidth() / 64 + w / 2, 20);
    }

    private void quickHand() {
        // Bets 10 and stands on whatever comes, ending with the Bet button ready for the next
        // hand.
        bet(0);
        deal();
        untilMyTurn();
        if (me().isEnabled()) press(screen.getStandButton());
        untilHandEnds();
    }
}
