/*
 * Turns a long into a randomized text string and reads it back. crypt adds offset, reverses the
 * decimal digits, writes a random key digit, then one three-character group per digit, then a
 * random trailing digit. Only each group's middle character carries the digit, some of them as the
 * key plus a shift; the outer characters are random picks from the alphabet. decrypt drops the
 * first and last characters, splits the rest into groups of three, maps each middle character
 * back, reverses the digits and subtracts offset.
 */
package com.DortaVel.BlackJack.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Protezione {

	private final static String alphabet = "0123456789,:*ABCDEFGHIJKLMN-OPQRSTUVZabcdefghijklmnopqrstuvz-?!+<>.";
	public static final boolean debug = false;
	/**
	 * Added before encoding and subtracted after decoding, so 25 is encoded as the digits of 100.
	 */
	public static final int offset = 75;

	public static String crypt(String key, long value) {

		String temp = String.valueOf(value+offset);
		
		String reverse = new StringBuffer(temp).reverse().toString();

		Random r = new Random();
		// mKey is 0 to 4, so key+4 is at most 8 and stays one character, which keeps every group
		// exactly three characters long for getParts.
		int mKey = r.nextInt(5);
		String cifrato = String.valueOf(mKey);

		for (int i = 0; i < reverse.length(); i++) {
			cifrato += convertNumberToLetter(r, mKey,
					reverse.substring(i, i + 1));
		}

		// A padding digit from 0 to 8 that decrypt drops unread.
		cifrato += String.valueOf((int) (Math.random() * 9));

		return cifrato;
	}

	public static long decrypt(String key, String value) {
		long l = 0;
		
		try {
			
			// Example: 25 becomes "100", reversed to "001"; with key 2 the groups' middle
			// characters are "b", "b", "2". Decoding gives "0", "0" and then 2-2=0 → "1", so "001"
			// reverses to 100, minus 75 = 25.
			String tmp = value.substring(1, value.length() - 1);
			
			int mKey = Integer.valueOf(String.valueOf(value.charAt(0)));
			List<String> parts = getParts(tmp, 3);

			String tmp2 = "";
			for (int i = 0; i < parts.size(); i++) {
				tmp2 += convertLetterToNumber(mKey, parts.get(i));
			}

			String reverse = new StringBuffer(tmp2).reverse().toString();
			return Long.valueOf(reverse)-offset;
		} catch (Exception e) {

		} 

		// Any exception returns 0, for example a null string, one shorter than two characters, a
		// non-digit first character, or no decodable digits.
		return l;
	}
	
	private static String convertNumberToLetter (Random r, int key, String value) {
		// nextInt(length-1) picks an index from 0 to length-2, so the alphabet's last character is
		// never chosen.
		int l = r.nextInt("0123456789,:*ABCDEFGHIJKLMN-OPQRSTUVZabcdefghijklmnopqrstuvz-?!+<>."
				.length() - 1);

		int a = r.nextInt("0123456789,:*ABCDEFGHIJKLMN-OPQRSTUVZabcdefghijklmnopqrstuvz-?!+<>."
				.length() - 1);
		String start = String.valueOf("0123456789,:*ABCDEFGHIJKLMN-OPQRSTUVZabcdefghijklmnopqrstuvz-?!+<>."
				.charAt(l));
		String end = String.valueOf("0123456789,:*ABCDEFGHIJKLMN-OPQRSTUVZabcdefghijklmnopqrstuvz-?!+<>."
				.charAt(a));

		if (value.equals("0")) {
			return start + "b" + end;
		} else if (value.equals("1")) {
			return start + String.valueOf(key) + start;
		} else if (value.equals("2")) {
			return start + String.valueOf(key + 4) + end;
		} else if (value.equals("3")) {
			return start + "a" + end;
		} else if (value.equals("4")) {
			return start + "l" + end;
		} else if (value.equals("5")) {
			return end + String.valueOf(key + 2) + start;
		} else if (value.equals("6")) {
			return end + "-" + end;
		} else if (value.equals("7")) {
			return end + "v" + start;
		} else if (value.equals("8")) {
			return start + "x" + end;
		} else if (value.equals("9")) {
			return end + String.valueOf(key + 1) + end;
		}

		// Characters that are not digits, such as a minus sign, produce no group.
		return "";
	}

	private static String convertLetterToNumber(int key, String value) {
		String temp = value.substring(1, 2);
		
		try{
			// A digit in the middle is first read relative to the key (shifts 0, 1, 2, 4 for 1, 9,
			// 5, 2). Any other digit, or a letter, falls through to the literal table below.
			int a = Integer.valueOf(temp) -key;
			if(a==0){
				return "1";
			}else if(a==1){
				return "9";
			}else if(a==2){
				return "5";
			}else if(a==4){
				return "2";
			}
		}catch(NumberFormatException e){
		
		}
		
		if (temp.equals("b")) {
			return "0";
		} else if (temp.equals("3")) {
			return "1";
		} else if (temp.equals("d")) {
			return "2";
		} else if (temp.equals("a")) {
			return "3";
		} else if (temp.equals("l")) {
			return "4";
		} else if (temp.equals("s")) {
			return "5";
		} else if (temp.equals("-")) {
			return "6";
		} else if (temp.equals("v")) {
			return "7";
		} else if (temp.equals("x")) {
			return "8";
		} else if (temp.equals("2")) {
			return "9";
		}

		// An unknown middle character adds no digit to the result.
		return "";
	}

	private static List<String> getParts(final String string, 
			                             final int partitionSize) {
	    List<String> parts = new ArrayList<String>();
	    final int len = string.length();
	    for (int i=0; i<len; i+=partitionSize)
	    {
	        // If the length is not a multiple of partitionSize, the last part is shorter.
	        parts.add(string.substring(i, Math.min(len, i + partitionSize)));
	    }
	    return parts;
	}
	
}
