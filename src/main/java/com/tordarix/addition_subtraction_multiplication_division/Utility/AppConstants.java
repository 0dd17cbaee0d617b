/*
 * Holds shared string keys and operation type tags, plus small static helpers. The helpers map a
 * type tag to display text, a count of numbers to a JSON key name, and a total number of questions
 * to a number of tests. getTitle and getOperator compare tags without regard to case, and an
 * unknown tag gives an empty string rather than an error. getAlphabetCap and getSP build the raw
 * character runs that CommonFunction.getMixCapSMSP mixes into its stored string.
 */
package com.tordarix.addition_subtraction_multiplication_division.Utility;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tordarix.addition_subtraction_multiplication_division.BuildConfig;

public class AppConstants {

    /**
     * These fields are public and not final, so any class can reassign them at runtime; each one
     * starts out holding its own name as its value.
     */
    public static String ACTION_FOR = "ACTION_FOR";
    public static String NUMBERS = "NUMBERS";
    public static String NUMBER_OF_ITEM = "NUMBER_OF_ITEM";
    public static String FROM = "FROM";
    public static String TO = "TO";
    public static String TYPE = "TYPE";

    /**
     * The eight operation tags. CommonFunction compares them with case-sensitive equals, while
     * getTitle and getOperator here ignore case, so only exact-case tags are recognised
     * everywhere.
     */
    public static String ADDITION = "ADDITION";
    public static String SUBTRACTION = "SUBTRACTION";
    public static String MULTIPLICATION = "MULTIPLICATION";
    public static String DIVISION = "DIVISION";
    public static String ADDITION_MISSING = "ADDITION_MISSING";
    public static String SUBTRACTION_MISSING = "SUBTRACTION_MISSING";
    public static String MULTIPLICATION_MISSING = "MULTIPLICATION_MISSING";
    public static String DIVISION_MISSING = "DIVISION_MISSING";

    public static String BROADCAST_NOTIFICATION_ACTION = "com.example.allgk.GENERATENOTIFICATION";
    public static String SINGLE_FILE_PATH = "SINGLE_FILE_PATH";

    /**
     * Builds the dialog but does not show it, so the caller must call show(). It cannot be
     * cancelled by back press or an outside touch, so the caller must also dismiss it.
     */
    public static ProgressDialog GetDialog(String msg, Activity activity) {
        ProgressDialog alertpDialog;
        alertpDialog = new ProgressDialog(activity);
        alertpDialog.setMessage(msg);
        alertpDialog.setCancelable(false);
        return alertpDialog;
    }

    /**
     * Only counts 2 to 5 map to a name, which CommonFunction.getChapterDetails uses as an array
     * key. Any other count gives "", and that lookup then fails.
     */
    public static String getName(int numberOfItem) {
        String name = "";
        if (numberOfItem == 2) {
            name = "TwoNumbers";
        } else if (numberOfItem == 3) {
            name = "TreeNumbers";
        } else if (numberOfItem == 4) {
            name = "FourNumbers";
        } else if (numberOfItem == 5) {
            name = "FiveNumbers";
        }
        return name;
    }

    /**
     * type must not be null, or equalsIgnoreCase throws a NullPointerException. The result is a
     * bilingual English/Hindi title, and an unknown tag gives "".
     */
    public static String getTitle(String type, Activity activity) {
        String value = "";
        if (type.equalsIgnoreCase(ADDITION)) {
            value = "Addition/जोड़";
        } else if (type.equalsIgnoreCase(SUBTRACTION)) {
            value = "Subtraction/घटाव";
        } else if (type.equalsIgnoreCase(MULTIPLICATION)) {
            value = "Multiplication/गुणा";
        } else if (type.equalsIgnoreCase(DIVISION)) {
            value = "Division/भाग";
        } else if (type.equalsIgnoreCase(ADDITION_MISSING)) {
            value = "Addition of Missing Number/लुप्त संख्या का जोड़";
        } else if (type.equalsIgnoreCase(SUBTRACTION_MISSING)) {
            value = "Subtraction of Missing Number/लुप्त संख्या का घटाव";
        } else if (type.equalsIgnoreCase(MULTIPLICATION_MISSING)) {
            value = "Multiplication of Missing Number/लुप्त संख्या का गुणा";
        } else if (type.equalsIgnoreCase(DIVISION_MISSING)) {
            value = "Division of Missing Number/लुप्त संख्या का भाग";
        }
        return value;
    }

    /**
     * The plain and missing-number variants share one Hindi operator word. Any other tag gives "".
     */
    public static String getOperator(String type) {
        String value = "";
        if (type.equalsIgnoreCase(ADDITION) || type.equalsIgnoreCase(ADDITION_MISSING)) {
            value = "जोड़";
        } else if (type.equalsIgnoreCase(SUBTRACTION) || type.equalsIgnoreCase(SUBTRACTION_MISSING)) {
            value = "घटाव";
        } else if (type.equalsIgnoreCase(MULTIPLICATION) || type.equalsIgnoreCase(MULTIPLICATION_MISSING)) {
            value = "गुणा";
        } else if (type.equalsIgnoreCase(DIVISION) || type.equalsIgnoreCase(DIVISION_MISSING)) {
            value = "भाग";
        }
        return value;
    }

    /**
     * Computes total divided by 20, rounded up. For 45: 45/20 = 2 with remainder 5, so the result
     * is 3. For 40: the remainder is 0, so the result is 2. A total of 0 gives 0. The int
     * remainder is widened to double for the 0.0 comparison, which gives the same result as
     * comparing with 0.
     */
    public static int getTestNumber(int total) {
        int numberOfTest = 0;
        int modulo = 0;

        modulo = total % 20;
        numberOfTest = total / 20;
        if (modulo != 0.0) {
            numberOfTest = numberOfTest + 1;
        }
        return numberOfTest;
    }

    /**
     * Code points 65 to 90 in order give the 26 letters "A" to "Z".
     */
    public static String getAlphabetCap() {
        String str = "";
        for (int i = 0; i < 26; i++) {
            char ch = (char) (i + 65);
            str = str + ch;
        }
        return str;
    }

    /**
     * Concatenates every entry of the build-time array BuildConfig.metaCharacters in array order;
     * an empty array gives "".
     */
    public static String getSP() {
        String strArray[] = BuildConfig.metaCharacters;
        String strSPexcape = "";

        for (int i = 0; i < strArray.length; i++) {
            strSPexcape = strSPexcape + strArray[i];
        }
        return strSPexcape;
    }
}
