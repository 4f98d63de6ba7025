/*
 * Holds one public constant per achievement, grouped as wins, blackjacks, splits, ties, levels,
 * streaks and general ones. The values are opaque identifiers with no logic around them, so each
 * must match the identifier the games service expects, character for character.
 */
package com.DortaVel.BlackJack;

/**
 * Class containing the GPG achievement IDs.
 * 
 *
 */
public class Achievements {
	
	//win achievements
	public final static String WIN100 = "CgkIs9-J4Y8KEAIQAg";
	public final static String WIN1000 = "CgkIs9-J4Y8KEAIQBw";
	public final static String WIN10000 = "CgkIs9-J4Y8KEAIQCw";
	public final static String WIN100000 = "CgkIs9-J4Y8KEAIQEA";
	public final static String WIN1000000 = "CgkIs9-J4Y8KEAIQFg";
	
	/**
	 * All values in this class differ from each other, so pasting one value into a second constant
	 * would make two names unlock the same achievement.
	 */
	public final static String BLACKJACK = "CgkIs9-J4Y8KEAIQAw";
	public final static String BLACKJACK10 = "CgkIs9-J4Y8KEAIQCQ";
	public final static String BLACKJACK100 ="CgkIs9-J4Y8KEAIQDA";
	public final static String BLACKJACK1000 ="CgkIs9-J4Y8KEAIQEg";
	
	public final static String SPLIT = "CgkIs9-J4Y8KEAIQBA";
	public final static String SPLIT10 = "CgkIs9-J4Y8KEAIQDQ";
	public final static String SPLIT100 = "CgkIs9-J4Y8KEAIQEQ";
	
	public final static String TIE = "CgkIs9-J4Y8KEAIQCA";
	public final static String TIE10 = "CgkIs9-J4Y8KEAIQDg";
	
	//level achievements
	public final static String LEVEL5 = "CgkIs9-J4Y8KEAIQCg";
	public final static String LEVEL10 = "CgkIs9-J4Y8KEAIQDw";
	public final static String LEVEL25 = "CgkIs9-J4Y8KEAIQEw";
	
	//streak achievements
	public final static String ONFIRE = "CgkIs9-J4Y8KEAIQFQ";
	public final static String UNSTOPPABLE = "CgkIs9-J4Y8KEAIQFA";
	
	//general achievements
	public final static String SOCIAL = "CgkIs9-J4Y8KEAIQBg";
	public final static String RATE_US = "CgkIs9-J4Y8KEAIQBQ";

}
