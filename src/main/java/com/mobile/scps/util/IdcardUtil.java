package com.mobile.scps.util;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Check of a Chinese resident ID number (18 digits, or the old 15-digit form) and the age it gives.
 */
public class IdcardUtil {

	public static final int CORRECT = 0;
	public static final int ERROR_LENGTH = 1;
	public static final int ERROR_CHARACTER = 2;
	public static final int ERROR_BIRTHDAY = 3;
	public static final int ERROR_AREA = 4;
	public static final int ERROR_CHECK_CODE = 5;

	/**
	 * Weights of the 17 leading digits, used to compute the check character of an 18-digit number.
	 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/**
	 * Indexed by the weighted sum mod 11; for example, a remainder of 2 requires 'X'.
	 */
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
	/**
	 * Must stay sorted ascending, because isCorrect looks codes up with binarySearch.
	 */
	private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43,
			44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

	private final String idNo;
	private final Context context;

	public IdcardUtil(String idNo, Context context) {
		// Null is treated as empty and fails the length check. Upper-casing lets a lowercase x
		// pass.
		this.idNo = idNo == null ? "" : idNo.trim().toUpperCase();
		this.context = context;
	}

	/** 0 when the number is valid, else one of the ERROR_ codes. */
	public int isCorrect() {
		if (idNo.length() != 18 && idNo.length() != 15) {
			return ERROR_LENGTH;
		}
		String digits = idNo.length() == 18 ? idNo.substring(0, 17) : idNo;
		// Only the 18th character may be X; a 15-digit number must be all digits.
		if (!digits.matches("\\d+") || (idNo.length() == 18 && !idNo.substring(17).matches("[0-9X]"))) {
			return ERROR_CHARACTER;
		}
		// The first two digits are the province code.
		if (Arrays.binarySearch(PROVINCES, Integer.parseInt(idNo.substring(0, 2))) < 0) {
			return ERROR_AREA;
		}
		Calendar birth = birthday();
		// Rejects impossible dates, future dates and years before 1900.
		if (birth == null || birth.after(Calendar.getInstance()) || birth.get(Calendar.YEAR) < 1900) {
			return ERROR_BIRTHDAY;
		}
		if (idNo.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
			}
			// sum % 11 picks the character the last position must hold.
			if (CHECK_CODES[sum % 11] != idNo.charAt(17)) {
				return ERROR_CHECK_CODE;
			}
		}
		return CORRECT;
	}

	/** Age in whole years today from the birth date in the number; -1 when it has none. */
	public int IdNOToAge() {
		Calendar birth = birthday();
		if (birth == null) {
			return -1;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// This year's birthday has not come yet, so one year less.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/** Birth date (yyyyMMdd at 6, or yyMMdd at 6 of a 15-digit number, 19yy); null if not a real date. */
	private Calendar birthday() {
		// A 15-digit number has a two-digit year, always read as 19yy; for example, 800101 gives
		// 1980-01-01.
		String text = idNo.length() == 18 ? idNo.substring(6, 14) : idNo.length() == 15 ? "19" + idNo.substring(6, 12) : null;
		if (text == null || !text.matches("\\d{8}")) {
			return null;
		}
		int y = Integer.parseInt(text.substring(0, 4)), m = Integer.parseInt(text.substring(4, 6)), d = Integer.parseInt(text.substring(6));
		Calendar c = Calendar.getInstance();
		c.clear();
		// Non-lenient, so a date like 0230 raises an error instead of rolling into March;
		// getTimeInMillis forces that check.
		c.setLenient(false);
		try {
			c.set(y, m - 1, d);
			c.getTimeInMillis();
			return c;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
