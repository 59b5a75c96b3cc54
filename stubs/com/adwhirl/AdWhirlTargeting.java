/*
 * Stand-in for the AdWhirl ad network's targeting settings: it only keeps what it is given.
 */
package com.adwhirl;

public class AdWhirlTargeting {

	public enum Gender { UNKNOWN, MALE, FEMALE }

	private static Gender gender = Gender.UNKNOWN;

	private static String keywords;

	private static boolean testMode;

	public static void setGender(final Gender value) {
		gender = value;
	}

	public static void setKeywords(final String value) {
		keywords = value;
	}

	public static void setTestMode(final boolean value) {
		testMode = value;
	}
}
