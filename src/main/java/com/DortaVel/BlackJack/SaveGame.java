/*
 * Keeps one player's blackjack progress (money, level, per-event counters, two flags and a date)
 * and moves it between memory, JSON text, bytes and a libGDX Preferences entry. Every loading
 * constructor goes through loadFromJson, which first resets to defaults and then reads format
 * "1.1" or "1.2"; toString always writes "1.2", and save and toBytes are built on it. unionWith
 * merges two copies by choosing one whole state. The counter adders and setLevel_value check
 * thresholds and report achievements, with a Preferences store recording which ones were already
 * unlocked.
 */
package com.DortaVel.BlackJack;

import com.DortaVel.BlackJack.utils.Protezione;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveGame{
	
	/**
	 * Starting balance for a fresh game; zero() sets this same value again, so the two must be
	 * kept equal.
	 */
	private long money_value = 1000;
	private int n_blackjack_value = 0;
	private int n_bet_value = 0;
	private int n_allin_value = 0;
	private int n_busted_value = 0;
	private int level_value = 1;
	private int level_state_value = 0;
	/**
	 * Compared by unionWith only when level and level progress are equal, where the copy with the
	 * larger value wins.
	 */
	private long date = 0;
	private long money_won_value = 0;
	private int n_split_value = 0;
	private int n_tie_value = 0;
	private int won_consecutive_value = 0;
	private boolean social_value = false;
	private boolean rate_value = false;	
	
	/**
	 * Key names inside the JSON "state" object; changing one makes earlier saves fail to load
	 * under the old name.
	 */
	public static String MONEY = "money";
	public static String N_BLACKJACK = "n_blackJack";
	public static String N_BET = "n_bet";
	public static String N_ALL_IN = "n_all-in";
	public static String N_BUSTED = "n_busted";
	public static String LEVEL = "level";
	public static String LEVEL_STATE = "level_state";
	public static String MONEY_WON = "money_won";
	public static String N_SPLIT = "n_split";
	public static String N_TIE = "n_tie";
	public static String WON_CONSECUTIVE = "won_consecutive";
	public static String SOCIAL = "social";
	public static String RATE = "rate";
	public static String DATE = "date";
	
	/**
	 * Only switches the Gdx.app.log tracing in this class on or off.
	 */
	private boolean debug = false;
	
	/**
	 * Leaves the field defaults in place; clone() relies on this and then copies each field over
	 * with its setter.
	 */
	public SaveGame(){				
	}
	
	/**
	 * A missing key gives "", which loadFromJson treats as empty input, so a first run starts from
	 * the defaults.
	 */
	public SaveGame(Preferences sp, String id) {	
		if(debug)Gdx.app.log("SaveGame", "Load Local");
		loadFromJson(sp.getString(id, ""));
	}	
	
	/**
	 * A null argument skips loadFromJson, and the field initializers give the same values that
	 * zero() would set.
	 */
	public SaveGame(String json) {
		if(debug)Gdx.app.log("SaveGame", "From json");
		if (json != null) {
			loadFromJson(json);
		}
	}	
	
	/**
	 * The bytes are decoded with the platform default charset, the same one toBytes uses to
	 * encode.
	 */
	public SaveGame(byte[] data){
		if(debug)Gdx.app.log("SaveGame", "From byte");
		 if(data != null){
			 loadFromJson(new String(data));
		 }
	}
	
	/**
	 * Format "1.1" stores money and money_won as plain numbers; "1.2" stores both as strings
	 * passed through Protezione.
	 */
	private static final String OLD_VERSION = "1.1";
	private static final String SERIAL_VERSION = "1.2";
	
	/**
	 * Resets to defaults first, so keys that are absent or unreadable leave default values rather
	 * than values from an earlier load.
	 */
	public void loadFromJson(String json){
		zero();
		
		// Covers null, "" and whitespace-only input.
		if(json == null || json.trim().equals("")){
			// Empty data: keep the default values
		} else {
			try {
			  JSONObject obj = new JSONObject(json);
			  String format = obj.getString("version");
			  // Any other version string throws a RuntimeException, which the catch clauses below
			  // do not handle, so the caller receives it.
			  if(!format.equals(SERIAL_VERSION) && !format.equals(OLD_VERSION)){
				  throw new RuntimeException("Unexpected loot format " + format);
			  }
			  
			  JSONObject state = obj.getJSONObject("state");
			  // Old saves hold money as an int; new saves hold it as a Protezione string that
			  // decrypt turns back into a long.
			  if(format.equals(OLD_VERSION)){
				  money_value = state.getInt(MONEY);
			  } else {
				  money_value = Protezione.decrypt("SECRET_KEY_PLACEHOLDER", state.getString(MONEY));	
			  }
			  // Each read throws JSONException on a missing or mistyped key; fields read before
			  // that point keep their loaded values and the rest stay at defaults.
			  level_value = state.getInt(LEVEL);
			  level_state_value = state.getInt(LEVEL_STATE);
			  n_allin_value = state.getInt(N_ALL_IN);
			  n_bet_value = state.getInt(N_BET);
			  n_blackjack_value = state.getInt(N_BLACKJACK);
			  n_busted_value = state.getInt(N_BUSTED);
			  date = state.getLong(DATE);
			  n_split_value = state.getInt(N_SPLIT);
			  n_tie_value = state.getInt(N_TIE);
			  won_consecutive_value = state.getInt(WON_CONSECUTIVE);
			  social_value = state.getBoolean(SOCIAL);
			  rate_value = state.getBoolean(RATE);
			  
			  // money_won uses the same version split as money, but old saves read it with
			  // getLong.
			  if(format.equals(OLD_VERSION)){
				  money_won_value = state.getLong(MONEY_WON);
				  if(debug)Gdx.app.log("SaveGame", "Leggo old version: " + money_won_value);
			  } else {
				  money_won_value = Protezione.decrypt("SECRET_KEY_PLACEHOLDER", state.getString(MONEY_WON));
				  if(debug)Gdx.app.log("SaveGame", "Leggo new version: " + money_won_value);
			  }
			 
			} catch(JSONException ex){
			 // A malformed save is logged and then dropped, so the object is left partly or wholly
			 // at its defaults.
			 ex.printStackTrace();
			} catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		}
	}	
	
	/**
	 * Same JSON text as toString, encoded with the platform default charset.
	 */
	public byte[] toBytes(){
		return toString().getBytes();
	}
	
	/**
	 * Always writes SERIAL_VERSION, so saving a game that was loaded from "1.1" upgrades it.
	 */
	public String toString(){
		
		try {
			JSONObject state = new JSONObject();
			
			// Only money and money_won go through Protezione.crypt; loadFromJson undoes this for
			// "1.2" data.
			String encryptedMoney = Protezione.crypt("SECRET_KEY_PLACEHOLDER", money_value);
			state.put(MONEY, encryptedMoney);
			if(debug)Gdx.app.log("SaveGame", "Salvo new version: " + encryptedMoney);
			state.put(LEVEL, level_value);
			state.put(LEVEL_STATE, level_state_value);
			state.put(N_ALL_IN, n_allin_value);
			state.put(N_BET, n_bet_value);
			state.put(N_BLACKJACK, n_blackjack_value);
			state.put(N_BUSTED, n_busted_value);
			state.put(DATE, date);
			String encryptedMoneyWon = Protezione.crypt("SECRET_KEY_PLACEHOLDER", money_won_value);
			if(debug)Gdx.app.log("SaveGame", "Salvo new version: " + encryptedMoneyWon);
			state.put(MONEY_WON, encryptedMoneyWon);
			state.put(WON_CONSECUTIVE, won_consecutive_value);
			state.put(N_SPLIT, n_split_value);
			state.put(N_TIE, n_tie_value);
			state.put(SOCIAL, social_value);
			state.put(RATE, rate_value);
			
			JSONObject obj = new JSONObject();

			// The outer object holds only "version" and "state", the two keys loadFromJson checks.
			obj.put("version", SERIAL_VERSION);
			obj.put("state", state);

			return obj.toString();
		  } catch(JSONException ex){
			  ex.printStackTrace();
			  // Rethrown unchecked so callers such as save and toBytes never write a partial
			  // string.
			  throw new RuntimeException("Error converting save data to JSON.", ex);
		  }	
	}
	
	/**
	 * Returns a new object without changing this one or other; it chooses one side's full state
	 * and never mixes fields. Order of tests: higher level, then higher level_state, then later
	 * date, and a full tie keeps this. Example: this at level 3 state 40 and other at level 3
	 * state 55 gives other's values.
	 */
	public SaveGame unionWith(SaveGame other){
		SaveGame result = this.clone();
		
		if(debug) Gdx.app.log("SaveGame", "union");
		
		if(other.getLevel_value() > result.getLevel_value()){
			result.setDate(other.getDate());
			result.setLevel_state_value(other.getLevel_state_value());
			result.setLevel_value(other.getLevel_value());
			result.setMoney_value(other.getMoney_value());
			result.setMoney_won_value(other.getMoney_won_value());
			result.setN_allin_value(other.getN_allin_value());
			result.setN_bet_value(other.getN_bet_value());
			result.setN_blackjack_value(other.getN_blackjack_value());
			result.setN_busted_value(other.getN_busted_value());
			result.setN_split_value(other.getN_split_value());
			result.setN_tie_value(other.getN_tie_value());
			result.setRate_value(other.getRate_value());
			result.setSocial_value(other.getSocial_value());
			result.setWon_consecutive_value(other.getWon_consecutive_value());
		} else {
			// A lower level on the other side keeps this copy's values unchanged.
			if(other.getLevel_value() < result.getLevel_value()){
				
			} else {
				if( other.getLevel_state_value() > result.getLevel_state_value()){
					result.setDate(other.getDate());
					result.setLevel_state_value(other.getLevel_state_value());
					result.setLevel_value(other.getLevel_value());
					result.setMoney_value(other.getMoney_value());
					result.setMoney_won_value(other.getMoney_won_value());
					result.setN_allin_value(other.getN_allin_value());
					result.setN_bet_value(other.getN_bet_value());
					result.setN_blackjack_value(other.getN_blackjack_value());
					result.setN_busted_value(other.getN_busted_value());
					result.setN_split_value(other.getN_split_value());
					result.setN_tie_value(other.getN_tie_value());
					result.setRate_value(other.getRate_value());
					result.setSocial_value(other.getSocial_value());
					result.setWon_consecutive_value(other.getWon_consecutive_value());
				} else {
					// Same level but lower progress on the other side keeps this copy.
					if( other.getLevel_state_value() < result.getLevel_state_value()){
						
					}  else {
						// On equal dates the copy from this side is kept.
						if(other.getDate() > date){
							result.setDate(other.getDate());
							result.setLevel_state_value(other.getLevel_state_value());
							result.setLevel_value(other.getLevel_value());
							result.setMoney_value(other.getMoney_value());
							result.setMoney_won_value(other.getMoney_won_value());
							result.setN_allin_value(other.getN_allin_value());
							result.setN_bet_value(other.getN_bet_value());
							result.setN_blackjack_value(other.getN_blackjack_value());
							result.setN_busted_value(other.getN_busted_value());
							result.setN_split_value(other.getN_split_value());
							result.setN_tie_value(other.getN_tie_value());
							result.setRate_value(other.getRate_value());
							result.setSocial_value(other.getSocial_value());
							result.setWon_consecutive_value(other.getWon_consecutive_value());
						} 					
					}
				}
			}
		}	
		return result;
	}		
	
	/**
	 * Goes through the setters, so a copied level of 5, 10 or 25 also calls unlockAchievement.
	 */
	public SaveGame clone(){		
		SaveGame result = new SaveGame();
		
		result.setLevel_state_value(level_state_value);
		result.setLevel_value(level_value);
		result.setMoney_value(money_value);
		result.setN_allin_value(n_allin_value);
		result.setN_bet_value(n_bet_value);
		result.setN_blackjack_value(n_blackjack_value);
		result.setN_busted_value(n_busted_value);
		result.setWon_consecutive_value(won_consecutive_value);
		result.setMoney_won_value(money_won_value);
		result.setRate_value(rate_value);
		result.setSocial_value(social_value);
		result.setN_tie_value(n_tie_value);
		result.setN_split_value(n_split_value);
		result.setDate(date);
		
		return result;
	}
	
	/**
	 * Resets fields by direct assignment, so no achievement check runs.
	 */
	public void zero(){
		money_value = 1000;
		n_blackjack_value = 0;
		n_bet_value = 0;
		n_allin_value = 0;
		n_busted_value = 0;
		won_consecutive_value = 0;
		n_tie_value = 0;
		n_split_value = 0;
		money_won_value = 0;
		level_value = 1;
		level_state_value = 0;	
		date = 0;
		rate_value = false;
		social_value = false;
	}
	
	/**
	 * flush() writes the Preferences to storage at once instead of waiting for a later flush.
	 */
	public void save(Preferences sp, String id){
		String toSave = toString();
		if(debug)Gdx.app.log("Save", "Salvo: " + toSave);
		sp.putString(id, toSave);
		sp.flush();
	}	
	
	//Setter e getter
	public long getMoney_value() {
		return money_value;
	}
	public void setMoney_value(long money_value) {
		this.money_value = money_value;
	}
	public int getN_blackjack_value() {
		return n_blackjack_value;
	}
	public void setN_blackjack_value(int n_blackjack_value) {
		this.n_blackjack_value = n_blackjack_value;
	}
	public int getN_bet_value() {
		return n_bet_value;
	}
	public void setN_bet_value(int n_bet_value) {
		this.n_bet_value = n_bet_value;
	}
	public int getN_allin_value() {
		return n_allin_value;
	}
	public void setN_allin_value(int n_allin_value) {
		this.n_allin_value = n_allin_value;
	}
	public int getN_busted_value() {
		return n_busted_value;
	}
	public void setN_busted_value(int n_busted_value) {
		this.n_busted_value = n_busted_value;
	}
	public int getLevel_value() {
		return level_value;
	}
	/**
	 * Checks only exact matches: setting level 6 straight from 4 unlocks nothing, because 5 is
	 * never set.
	 */
	public void setLevel_value(int level_value) {
		this.level_value = level_value;
		
		if(level_value == 5){
			unlockAchievement(Achievements.LEVEL5);
		} else {
			if(level_value == 10){
				unlockAchievement(Achievements.LEVEL10);
			} else {
				if(level_value == 25){
					unlockAchievement(Achievements.LEVEL25);
				}
			}
		}
	}
	public int getLevel_state_value() {
		return level_state_value;
	}
	public void setLevel_state_value(int level_state_value) {
		this.level_state_value = level_state_value;
	}
	/**
	 * Checks every threshold against the running total, so a total of 120 unlocks both BLACKJACK
	 * and BLACKJACK10 as well as BLACKJACK100.
	 */
	public void addN_blackjack_value(int n_blackjack_toadd) {
		this.n_blackjack_value += n_blackjack_toadd;
		
		if(this.n_blackjack_value >= 1){
			unlockAchievement(Achievements.BLACKJACK);
		}
		if(this.n_blackjack_value >= 10){
			unlockAchievement(Achievements.BLACKJACK10);
		}
		if(this.n_blackjack_value >= 100){
			unlockAchievement(Achievements.BLACKJACK100);
		}
		if(this.n_blackjack_value >= 1000){
			unlockAchievement(Achievements.BLACKJACK1000);
		}	
	}
	public void addN_bet_value(int n_bet_toadd) {
		this.n_bet_value += n_bet_toadd;
	}
	public void addN_allin_value(int n_allin_toadd) {
		this.n_allin_value += n_allin_toadd;
	}
	public void addN_busted_value(int n_busted_toadd) {
		this.n_busted_value += n_busted_toadd;
	}
	/**
	 * Takes a long, and the compound += casts the sum back to int.
	 */
	public void addLevel_state_value(long level_state_toadd) {
		this.level_state_value += level_state_toadd;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public long getMoney_won_value() {
		return money_won_value;
	}
	/**
	 * Checks the new total against all five thresholds: a total of 150000 unlocks WIN100000,
	 * WIN10000, WIN1000 and WIN100.
	 */
	public void addMoneyWon(long toAdd){
		money_won_value += toAdd;
		if(debug)Gdx.app.log("SaveGame", "MoneyWon: " + money_won_value + " add: " + toAdd);
		if(money_won_value >= 1000000){
			unlockAchievement(Achievements.WIN1000000);
		}
		if(money_won_value >= 100000){
			unlockAchievement(Achievements.WIN100000);
		}
		if(money_won_value >= 10000){
			unlockAchievement(Achievements.WIN10000);
		}
		if(money_won_value >= 1000){
			unlockAchievement(Achievements.WIN1000);
		}
		if(money_won_value >= 100){
			unlockAchievement(Achievements.WIN100);
		}
	}
	/**
	 * Reaching 10 splits unlocks both SPLIT and SPLIT10, since each test is independent.
	 */
	public void addSplit(int toAdd){
		n_split_value += toAdd;

		if(n_split_value >= 1){
			unlockAchievement(Achievements.SPLIT);
		}
		if(n_split_value >= 10){
			unlockAchievement(Achievements.SPLIT10);
		}
		if(n_split_value >= 100){
			unlockAchievement(Achievements.SPLIT100);
		}
	}
	/**
	 * Two thresholds, checked the same way as addSplit.
	 */
	public void addTie(int toAdd){
		n_tie_value += toAdd;
		if(n_tie_value >= 1){
			unlockAchievement(Achievements.TIE);
		}
		if(n_tie_value >= 10){
			unlockAchievement(Achievements.TIE10);
		}
	}
	/**
	 * Uses == instead of >=, so adding 2 to a count of 4 reaches 6 and skips ONFIRE; a later call
	 * that lands exactly on 10 still gives UNSTOPPABLE.
	 */
	public void addWonConsecutive(int toAdd){
		won_consecutive_value += toAdd;
		if(won_consecutive_value == 5){
			unlockAchievement(Achievements.ONFIRE);
		} else {
			if(won_consecutive_value == 10){
				unlockAchievement(Achievements.UNSTOPPABLE);
			}
		}
	}	
	public void setMoney_won_value(long money_won_value) {
		this.money_won_value = money_won_value;
	}
	public int getN_split_value() {
		return n_split_value;
	}
	public void setN_split_value(int n_split_value) {
		this.n_split_value = n_split_value;
	}
	public int getN_tie_value() {
		return n_tie_value;
	}
	public void setN_tie_value(int n_tie_value) {
		this.n_tie_value = n_tie_value;
	}
	public int getWon_consecutive_value() {
		return won_consecutive_value;
	}
	public void setWon_consecutive_value(int won_consecutive_value) {
		this.won_consecutive_value = won_consecutive_value;
	}
	/**
	 * Returns the same field as getSocial_value.
	 */
	public boolean isSocial_value() {
		return social_value;
	}
	public void setSocial_value(boolean social_value) {
		this.social_value = social_value;
	}
	public boolean getSocial_value() {
		return social_value;
	}
	public boolean isRate_value() {
		return rate_value;
	}
	public void setRate_value(boolean rate_value) {
		this.rate_value = rate_value;
	}
	
	//Achievements
	private void unlockAchievement(String achievementId){
		// Sends the unlock only when the stored flag is false; the flag is set only in
		// achievementUnlocked, so until that runs, every qualifying call sends the same id again.
		if(debug)Gdx.app.log("SaveGame", "Chiamato unlockAchievement con id " + achievementId);
		//Controlla per vedere se è già stata aperto
		Preferences p = Gdx.app.getPreferences("bjack_unlockedAchievements");		
		// An id that is absent from the store counts as not yet unlocked.
		if(!p.getBoolean(achievementId, false)){
			if(debug)Gdx.app.log("SaveGame", "Sblocco achievement " + achievementId);
			BlackJack.multiplayer.unlockAchievement(achievementId);	
		}
	}
	/**
	 * Records the id as unlocked and flushes at once so the next unlockAchievement check already
	 * sees it.
	 */
	public void achievementUnlocked(String achievementId){
		Preferences p = Gdx.app.getPreferences("bjack_unlockedAchievements");
		p.putBoolean(achievementId, true);
		p.flush();
	}

	/**
	 * Same value as isRate_value; both getter names exist, and unionWith uses this one.
	 */
	public boolean getRate_value() {
		return rate_value;
	}
}
