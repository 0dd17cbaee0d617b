package com.tordarix.addition_subtraction_multiplication_division.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.preference.PreferenceConnector;

public class Dialog_Constant {

    /**
     * Made for the Activity passed in and reused while that Activity shows it again; another
     * Activity gets a new one.
     */
    private static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Activity activity) {
        if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != activity) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setOwnerActivity(activity);
            mProgressDialog.setMessage(activity.getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        try {
            // Showing can throw when the owning Activity is no longer running, and that case is
            // only logged.
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                try {
                    // dismiss removes the dialog's window; dropping the dialog below lets its
                    // screen go, and the next showProgressDialog makes a new one.
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mProgressDialog = null;
        }
    }


    /**
     * Pairs each capital with a small letter taken from the other end, giving 52 characters that
     * start with "Az" and end with "Za".
     */
    public static String getMixCapSM() {
        String strCapital = AppConstants.getAlphabetCap();
        String strSmall = getAlphabetSM();
        String mixCap = "";

        // Interleave capitals with small letters in reverse order
        for (int i = 0; i < 26; i++) {
            mixCap = mixCap + strCapital.charAt(i) + strSmall.charAt(25 - i);
        }
        return mixCap;
    }

    public static String getAlphabetSM() {
        String str = "";
        for (int i = 0; i < 26; i++) {
            char ch = (char) (i + 97);
            str = str + ch;
        }
        return str;
    }

    /**
     * A key of 1 returns the even numbers, 2 through 48 joined as 44 characters; any other key
     * returns the odd numbers, 1 through 49 joined as 45 characters.
     */
    public static String getOdd(int key) {
        // Generate odd and even numbers from 1 to 49
        String oddNumbers = "";
        String evenNumbers = "";
        for (int i = 1; i < 50; i++)
            if (i % 2 == 0)
                evenNumbers = evenNumbers + i;
            else
                oddNumbers = oddNumbers + i;

        if (key == 1) {
            return evenNumbers;
        } else {
            return oddNumbers;
        }
    }

    public static void storeKey(Context context, String mixCapKey) {
        // Drops the last 28 characters before storing, and throws if the string is shorter than
        // 28.
        mixCapKey = mixCapKey.substring(0, mixCapKey.length() - 28);
        PreferenceConnector.writeString(context, "AKBEDYbcd", mixCapKey);
    }
}
