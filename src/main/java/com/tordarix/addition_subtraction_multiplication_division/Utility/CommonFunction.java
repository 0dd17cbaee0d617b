/*
 * Gathers static helpers that activities call. They apply a font to a view tree, check the
 * network, open store and share intents, show exit dialogs with a banner ad, size adaptive ads,
 * look up JSON data by type tag and count, and build and store a key string. getChapterDetails and
 * getChapterName depend on callers passing the exact-case tags from AppConstants. getMixCapSMSP
 * chains AppConstants.getSP with several Dialog_Constant helpers and ends by writing its result
 * through Dialog_Constant.storeKey. The dialog and intent helpers take the calling Activity and
 * must run on its UI thread.
 */
package com.tordarix.addition_subtraction_multiplication_division.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tordarix.addition_subtraction_multiplication_division.R;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonFunction {
    public static final String EXIT_MESSAGE = "Are you sure you want to exit?";
    public static final String NETWORK_CONNECTIVITY_TITLE = "Network Problem";
    public static final String NETWORK_CONNECTIVITY_MESSAGE = "No Internet connection. Please make sure that you have Internet connectivity and try again.";

    /**
     * Walks the view tree depth first. Text views and buttons get the typeface, nested groups are
     * recursed into, and all other views are left unchanged.
     */
    public static void setFont(ViewGroup group, Typeface type) {
        int count = group.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = group.getChildAt(i);
            if (v instanceof TextView || v instanceof Button) {
                ((TextView) v).setTypeface(type);
            } else if (v instanceof ViewGroup)
                setFont((ViewGroup) v, type);
        }
    }

    // Load SQLCipher native libraries
    public static void InitializeSQLCipher(Context context, SQLiteDatabase database, String dataBaseKey) {
        // SQLCipher's native libraries must be loaded before any of its database calls.
        SQLiteDatabase.loadLibs(context);

        // Specify the path to the database
        File databaseFile = context.getDatabasePath("SamvidaShikshak.db");
        // mkdirs creates the parent folders and, when nothing exists at the path yet, a directory
        // at the file's own path. delete then removes that last entry so a database file can be
        // created there. If a database file already exists, delete removes it, so each call starts
        // from a new empty database.
        databaseFile.mkdirs();
        databaseFile.delete();
        // The assignment changes only the parameter, so the caller's reference stays unchanged.
        // The database is then closed, which leaves an encrypted file on disk, keyed by
        // dataBaseKey, as the lasting result.
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, dataBaseKey, null);
        database.getPath();
        database.close();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, hence the null check before
     * isConnected. The app needs the ACCESS_NETWORK_STATE permission for this call.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The market: URI needs a store app to handle it. If none can, startActivity throws
     * ActivityNotFoundException, which is caught here so the web URL opens instead.
     */
    public static void MoreApps(Activity activity) {
        Uri uri = Uri.parse("market://search?q=pub:Example+Apps");
        Uri uri2 = Uri.parse("http://play.google.com/store/apps/developer?id=Example+Apps");
        try {
            Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            activity.startActivity(localIntent);
        } catch (Exception e) {
            Intent localIntent2 = new Intent(Intent.ACTION_VIEW, uri2);
            localIntent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            activity.startActivity(localIntent2);
        }
    }

    /**
     * OK dismisses the dialog and finishes the activity, No only dismisses it, and the neutral
     * rate button opens this app's store page through goApp.
     */
    public static void exitAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setIcon(R.drawable.app_icon)
                .setMessage(EXIT_MESSAGE)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).setNeutralButton(R.string.rateus, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                goApp(activity);
            }
        }).show();
    }

    /**
     * Uses the same store-then-web fallback as MoreApps, keyed by this app's package name. The web
     * fallback intent carries none of the flags set on the first intent.
     */
    private static void goApp(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(localIntent);
        } catch (Exception e) {
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + activity.getPackageName())));
        }
    }

    /**
     * The OK listener is empty because AlertDialog dismisses itself on any button click, so the
     * button just closes the dialog.
     */
    public static void networkAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(NETWORK_CONNECTIVITY_TITLE)
                .setMessage(NETWORK_CONNECTIVITY_MESSAGE)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setIcon(R.drawable.ic_network_check).show();
    }

    /**
     * Sends a plain-text intent through a chooser so the user picks the target app. The message
     * body ends with a store link built from the package name.
     */
    public static void appShareDialog(final Activity activity) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"@gmail.com"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_share_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(
                R.string.app_share_message)
                + "\n\nDownload it by clicking http://play.google.com/store/apps/details?id="
                + activity.getPackageName()
        );
        emailIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(emailIntent, "Share via..."));
    }

    /**
     * Shows the exit choices in the custom exit_dialog layout. The window background is made
     * transparent so the layout's own shape shows. requestWindowFeature must come before
     * setContentView, since features cannot be requested once content is added.
     */
    public static void exitAlert_Custom(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        Button rateus = dialog.findViewById(R.id.rateus);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        FrameLayout resultAddView_lout = dialog.findViewById(R.id.resultAddView_lout);
        // The ad view is created in code and added into the layout's frame. Its size must be set
        // before loadAd, which the order below keeps. getAdSize is an instance method, which is
        // why a throwaway CommonFunction is created to call it.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
        resultAddView_lout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(new CommonFunction().getAdSize(activity));
        adView.loadAd(adRequest);

        rateus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goApp(activity);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Converts the full display width from pixels to dp for an anchored adaptive banner. For
     * example, 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, which truncates to 392 dp.
     */
    public AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use
        // for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, adWidth);
    }

    /**
     * Picks the type's object using a case-sensitive tag match, then the array named by
     * getName(number). For example, ADDITION with 3 reads the array "TreeNumbers" inside
     * "Addition". An unknown tag returns null at once. A missing key, a count outside 2 to 5, or a
     * null type throws inside the try; the exception is caught and null is returned.
     */
    public static JSONArray getChapterDetails(String type, JSONObject mainObj, int number) {
        JSONArray jsonArray = null;

        try {
            JSONObject typeObj = null;
            String name = "";

            if (type.equals(AppConstants.ADDITION)) {
                typeObj = mainObj.getJSONObject("Addition");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.ADDITION_MISSING)) {
                typeObj = mainObj.getJSONObject("AdditionMissing");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.SUBTRACTION)) {
                typeObj = mainObj.getJSONObject("Subtraction");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.SUBTRACTION_MISSING)) {
                typeObj = mainObj.getJSONObject("SubtractionMissing");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.MULTIPLICATION)) {
                typeObj = mainObj.getJSONObject("Multiplication");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.MULTIPLICATION_MISSING)) {
                typeObj = mainObj.getJSONObject("MultiplicationMissing");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.DIVISION)) {
                typeObj = mainObj.getJSONObject("Division");
                name = AppConstants.getName(number);
            } else if (type.equals(AppConstants.DIVISION_MISSING)) {
                typeObj = mainObj.getJSONObject("DivisionMissing");
                name = AppConstants.getName(number);
            } else {
                return jsonArray;
            }
            jsonArray = typeObj.getJSONArray(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The plain and missing-number variants share one test title resource. An unknown tag gives
     * "", and a null type throws inside the try, which is caught and also gives "".
     */
    public static String getChapterName(String type, Activity activity) {
        String title = "";

        try {

            if (type.equals(AppConstants.ADDITION) || type.equals(AppConstants.ADDITION_MISSING)) {
                title = activity.getResources().getString(R.string.AdditionTest);
            } else if (type.equals(AppConstants.SUBTRACTION) || type.equals(AppConstants.SUBTRACTION_MISSING)) {
                title = activity.getResources().getString(R.string.SubtractionTest);
            } else if (type.equals(AppConstants.MULTIPLICATION) || type.equals(AppConstants.MULTIPLICATION_MISSING)) {
                title = activity.getResources().getString(R.string.MultiplicationTest);
            } else if (type.equals(AppConstants.DIVISION) || type.equals(AppConstants.DIVISION_MISSING)) {
                title = activity.getResources().getString(R.string.DivisionTest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Builds a string by inserting extra characters into the 52-letter interleave from
     * Dialog_Constant.getMixCapSM. At each chosen index i, the character taken from the source
     * string at that same i is inserted, and every later character shifts right by one. Because
     * each pass works on the already grown string, changing the order of the three passes changes
     * the result.
     */
    public static String getMixCapSMSP(Activity activity) {

        // All capital, all small and special characters, then even and odd numbers
        String strSP = AppConstants.getSP();
        String strSPexcape = Dialog_Constant.getMixCapSM();

        // Insert special characters at every fifth index
        for (int i = 0; i < strSP.length(); i++) {
            if (i % 5 == 0) {
                strSPexcape = new StringBuffer(strSPexcape).insert(i, "" + strSP.charAt(i)).toString();
            }
        }

        // Even numbers
        String oddNumbers = Dialog_Constant.getOdd(1);

        String mixString = strSPexcape;


        // Insert numbers at every third index
        for (int i = 0; i < oddNumbers.length(); i++) {
            if (i % 3 == 0) {
                mixString = new StringBuffer(mixString).insert(i,
                        "" + oddNumbers.charAt(i)).toString();
            }
        }

        // Odd numbers
        oddNumbers = Dialog_Constant.getOdd(2);

        for (int i = 0; i < oddNumbers.length(); i++) {
            if (i % 3 == 0) {
                mixString = new StringBuffer(mixString).insert(i,
                        "" + oddNumbers.charAt(i)).toString();
            }
        }

        // Store the key inside the shared preference
        Dialog_Constant.storeKey(activity, mixString);
        // The full string is returned, including the 28 trailing characters that were not stored.
        return mixString;
    }
}
