/*
 * Checks whether a string is a well-formed 15- or 18-character identity-card number. isValidIdCard
 * picks a validator by length. Both validators require digits, a first-two-digit code listed in
 * provinceCodes, and a birth date that comes back unchanged when parsed and reformatted. The
 * 18-character form also checks its last character: toIntArray turns the first 17 digits into
 * ints, weightedSum pairs them with weights, and getCheckCode maps that sum modulo 11 to the
 * expected character.
 */
package com.norlavan.denglin.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdCardUtils {
    /**
     * Allowed values for the first two characters; isProvinceCode scans this array in order, and a
     * code missing from it makes both validators reject the number.
     */
    public static String[] provinceCodes = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43",
            "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /**
     * One weight for each of the first 17 digits of an 18-character number; weightedSum refuses
     * any array whose length is not the length of this array.
     */
    public static int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean isProvinceCode(final String value) {
        for (String code : provinceCodes) {
            if (code.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts each char to its digit value; a non-digit char makes Integer.parseInt throw, which
     * isValid18 avoids by running isDigits first.
     */
    public static int[] toIntArray(final char[] values) throws NumberFormatException {
        final int[] intArray = new int[values.length];
        int index = 0;
        for (char value : values) {
            intArray[index++] = Integer.parseInt(String.valueOf(value));
        }
        return intArray;
    }

    public static String getCheckCode(final int sum) {
        // Maps the remainder 0..10 to the check character; for example, a weighted sum of 167
        // gives 167 % 11 = 2, so the expected character is "X". A negative sum gives a negative
        // remainder, which matches no case and falls through to null.
        switch (sum % 11) {
            case 10:
                return "2";
            case 9:
                return "3";
            case 8:
                return "4";
            case 7:
                return "5";
            case 6:
                return "6";
            case 5:
                return "7";
            case 4:
                return "8";
            case 3:
                return "9";
            case 2:
                return "X";
            case 1:
                return "0";
            case 0:
                return "1";
        }
        return null;
    }

    public static int weightedSum(final int[] ints) {
        // A length mismatch returns 0 rather than throwing, and getCheckCode would map that 0 to
        // "1".
        if (weights.length != ints.length) {
            return 0;
        }

        int sum = 0;
        // The inner loop adds only when i equals j, so each digit is multiplied by the weight at
        // its own position.
        for (int i = 0; i < ints.length; i++) {
            for (int j = 0; j < weights.length; j++) {
                if (i == j) {
                    sum += ints[i] * weights[j];
                }
            }
        }
        return sum;
    }

    public static boolean isDigits(final String str) {
        // The * quantifier also accepts an empty string; the validators only pass strings of a
        // fixed, nonzero length.
        return str.matches("^[0-9]*$");
    }

    public static boolean isValidIdCard(final String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // Any length other than 15 or 18 falls through to false.
        if (value.length() == 15) {
            return isValid15(value);
        }

        if (value.length() == 18) {
            return isValid18(value);
        }

        return false;
    }

    public static boolean isValid18(final String value) {
        if (value == null) {
            return false;
        }
        if (value.length() != 18) {
            return false;
        }
        final String data = value.substring(0, 17);
        if (!isDigits(data)) {
            return false;
        }
        final String province = value.substring(0, 2);
        if (!isProvinceCode(province)) {
            return false;
        }
        final String birstday = value.substring(6, 14);
        // The default SimpleDateFormat is lenient, so an impossible value such as month 13 still
        // parses by rolling over; comparing the reformatted string with the input rejects such
        // values.
        final SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            final Date birstDate = dataFormat.parse(birstday);
            final String tmpDate = dataFormat.format(birstDate);
            if (!tmpDate.equals(birstday)) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // The comparison ignores case, so a lowercase x passes where X is expected.
        final String checkCode = value.substring(17, 18);
        final String tmpCheckCode = getCheckCode(weightedSum(toIntArray(data.toCharArray())));
        if (tmpCheckCode == null) {
            return false;
        }
        if (!checkCode.equalsIgnoreCase(tmpCheckCode)) {
            return false;
        }
        return true;
    }

    public static boolean isValid15(final String value) {
        if (value == null) {
            return false;
        }
        if (value.length() != 15) {
            return false;
        }
        if (!isDigits(value)) {
            return false;
        }
        final String province = value.substring(0, 2);
        if (!isProvinceCode(province)) {
            return false;
        }
        final String birstday = value.substring(6, 12);
        // With a two-digit year the round trip still checks the month and day, but any century is
        // accepted.
        final SimpleDateFormat dataFormat = new SimpleDateFormat("yyMMdd");
        try {
            final Date birstDate = dataFormat.parse(birstday);
            final String tmpDate = dataFormat.format(birstDate);
            if (!tmpDate.equals(birstday)) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }
}
