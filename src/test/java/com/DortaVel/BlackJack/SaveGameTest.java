package com.DortaVel.BlackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Levels 5, 10 and 25 are avoided: setting them asks Gdx.app for an achievement unlock. */
public class SaveGameTest {

    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** Every persisted field, so a record can be compared whole. */
    static String fields(SaveGame s) {
        return "money=" + s.getMoney_value() + " level=" + s.getLevel_value()
                + " state=" + s.getLevel_state_value() + " date=" + s.getDate()
                + " won=" + s.getMoney_won_value() + " allin=" + s.getN_allin_value()
                + " bet=" + s.getN_bet_value() + " bj=" + s.getN_blackjack_value()
                + " busted=" + s.getN_busted_value() + " split=" + s.getN_split_value()
                + " tie=" + s.getN_tie_value() + " row=" + s.getWon_consecutive_value()
                + " social=" + s.getSocial_value() + " rate=" + s.getRate_value();
    }

    /** A record whose other fields all differ with the seed. */
    static SaveGame rec(int level, int state, long date, int seed) {
        SaveGame s = new SaveGame();
        s.setLevel_value(level);
        s.setLevel_state_value(state);
        s.setDate(date);
        s.setMoney_value(seed);
        s.setMoney_won_value(seed * 10_000_000L);
        s.setN_allin_value(seed + 1);
        s.setN_bet_value(seed + 2);
        s.setN_blackjack_value(seed + 3);
        s.setN_busted_value(seed + 4);
        s.setN_split_value(seed + 5);
        s.setN_tie_value(seed + 6);
        s.setWon_consecutive_value(seed + 7);
        s.setSocial_value(seed % 2 == 1);
        s.setRate_value(seed % 2 == 0);
        return s;
    }

    /** The game loads "gamestate" from its preferences (BlackJack.java); a missing key is a fresh game. */
    @Test
    public void missingSaveIsAFreshGame() {
        Lwjgl3Preferences prefs = new Lwjgl3Preferences(new FileHandle(dir.getRoot().toPath().resolve("bjack").toFile()));
        assertEquals("money=1000 level=1 state=0 date=0 won=0 allin=0 bet=0 bj=0 busted=0 split=0 tie=0 row=0"
                + " social=false rate=false", fields(new SaveGame(prefs, "gamestate")));
    }

    @Test
    public void roundTripInFormat12() throws Exception {
        SaveGame saved = rec(7, 4321, 1_700_000_000_000L, 123_457);
        String json = saved.toString();

        JSONObject obj = new JSONObject(json);
        assertEquals("1.2", obj.getString("version"));
        // 1.2 keeps money as a Protezione string, not the plain number
        assertNotEquals("123457", obj.getJSONObject("state").getString("money"));

        SaveGame loaded = new SaveGame();
        loaded.loadFromJson(json);
        assertEquals(fields(saved), fields(loaded));
    }

    @Test
    public void readsFormat11WithPlainMoney() {
        String json = "{\"version\":\"1.1\",\"state\":{\"money\":2500,\"level\":3,\"level_state\":420,"
                + "\"n_all-in\":2,\"n_bet\":40,\"n_blackJack\":6,\"n_busted\":9,\"date\":1600000000000,"
                + "\"n_split\":4,\"n_tie\":5,\"won_consecutive\":3,\"social\":true,\"rate\":false,"
                + "\"money_won\":3000000000}}";
        assertEquals("money=2500 level=3 state=420 date=1600000000000 won=3000000000 allin=2 bet=40 bj=6"
                + " busted=9 split=4 tie=5 row=3 social=true rate=false", fields(new SaveGame(json)));
    }

    /** The winner is taken whole: higher level, then higher level state, then later date; a tie keeps this. */
    @Test
    public void unionPrefersLevelThenLevelStateThenDate() {
        SaveGame mine = rec(3, 500, 2000, 111);
        SaveGame[] others = {
            rec(4, 0, 1000, 222),   // higher level wins over lower state and date
            rec(2, 900, 3000, 333), // lower level loses
            rec(3, 600, 1000, 444), // same level, higher state wins over earlier date
            rec(3, 400, 3000, 555), // same level, lower state loses
            rec(3, 500, 2001, 666), // same level and state, later date wins
            rec(3, 500, 2000, 777), // full tie keeps this record
        };
        boolean[] otherWins = {true, false, true, false, true, false};
        for (int i = 0; i < others.length; i++) {
            SaveGame expected = otherWins[i] ? others[i] : mine;
            assertEquals("case " + i, fields(expected), fields(mine.unionWith(others[i])));
        }
    }
}
