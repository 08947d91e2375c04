package com.mobile.support.common.util;

import java.util.regex.Pattern;

/**
 * Input checks. Each returns true when the text is acceptable.
 */
public class CheckInput {

	/**
	 * The CJK Unified Ideographs block, used inside the character classes below.
	 */
	private static final String CN = "\\u4e00-\\u9fa5";
	private static final Pattern IP = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	/**
	 * The * quantifier lets an empty caption pass.
	 */
	private static final Pattern CAPTION = Pattern.compile("^[" + CN + "a-zA-Z0-9_\\-\\s.,，。、·()（）#]*$");
	private static final Pattern NAME = Pattern.compile("^[" + CN + "a-zA-Z·•.\\s]{1,30}$");
	/**
	 * A mobile number is 1, then 3-9, then 9 more digits. A fixed line is 0 plus 2-3 more digits,
	 * an optional dash, then 7-8 digits, e.g. 010-12345678.
	 */
	private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$");
	private static final Pattern ADDRESS = Pattern.compile("^[" + CN + "a-zA-Z0-9\\-_#\\s.,，。、·()（）]{1,50}$");
	private static final Pattern CHANNEL_NAME = Pattern.compile("^[" + CN + "a-zA-Z0-9_\\-\\s.,，。、()（）]{1,50}$");
	/**
	 * 5 to 11 digits with no leading zero.
	 */
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
	private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]{1,30}$");
	private static final Pattern USER_NAME = Pattern.compile("^[a-zA-Z0-9_@.\\-]{1,32}$");
	/**
	 * Covers 0x21 to 0x7e, which is printable ASCII without the space.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{0,32}$");
	private static final Pattern SPEC_ASC = Pattern.compile("[\\\\/:*?\"<>|'%&;]");

	private CheckInput() {
	}

	/**
	 * Null always fails. matches() requires the whole string to fit the pattern.
	 */
	private static boolean matches(Pattern p, String s) {
		return s != null && p.matcher(s).matches();
	}

	/** Dotted IPv4 address. */
	public static boolean CheckIP(String ip) {
		return matches(IP, ip);
	}

	/** Device login name: letters, digits, _ @ . - (1-32). */
	public static boolean InputName(String name) {
		return matches(USER_NAME, name);
	}

	/** Device password: visible ASCII without spaces, may be empty (0-32). */
	public static boolean CheckPassword(String password) {
		return matches(PASSWORD, password);
	}

	/** Caption without the special characters \ / : * ? " < > | ' % & ;. */
	public static boolean CheckSpecAsc(String text) {
		// find() rejects a listed character anywhere in the text.
		return text != null && !SPEC_ASC.matcher(text).find();
	}

	/** Text typed into a caption field: Chinese, letters, digits and common punctuation only. */
	public static boolean isTrueCaption(String text) {
		return matches(CAPTION, text);
	}

	/** Person name: Chinese or Latin letters (with the middle dot), 1-30 characters. */
	public static boolean validateName(String name) {
		return matches(NAME, name);
	}

	/** Mobile number (11 digits starting with 1) or fixed line with area code. */
	public static boolean checkPhoneNum(String phone) {
		return matches(PHONE, phone);
	}

	public static boolean isTrueCompanyAddress(String address) {
		return matches(ADDRESS, address);
	}

	public static boolean checkInputChannelName(String name) {
		return matches(CHANNEL_NAME, name);
	}

	public static boolean regexQQNumber(String qq) {
		return matches(QQ, qq);
	}

	public static boolean validateFingerCode(String code) {
		return matches(CODE, code);
	}

	/**
	 * Uses the same rule as validateFingerCode.
	 */
	public static boolean validateDNAcode(String code) {
		return matches(CODE, code);
	}

	/** True when the text holds an emoji or other symbol outside the basic plane. */
	public static boolean isEmoji(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Any surrogate half catches every character outside the basic plane. The other ranges
			// are basic-plane symbols, the zero-width joiner and variation selectors.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
					|| c == 0x200D || (c >= 0xFE00 && c <= 0xFE0F)) {
				return true;
			}
		}
		return false;
	}
}
