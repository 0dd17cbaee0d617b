/*
 * Shows the home screen of an arithmetic practice app: nine tiles that open the addition,
 * subtraction, multiplication and division games in a normal or a missing-number mode, plus a
 * more-apps tile. onCreate opens the database helper, shows any notification text passed in the
 * launching intent's "dataa" extra, starts a background check of the store page version, then
 * colours, animates and wires the tiles, loads a bottom banner ad and applies a custom font.
 * GetVersionCode reads the published version off the main thread, and onPostExecute compares it
 * with the installed versionName, calling updateAlert only when the store copy is higher. From
 * that dialog, the update button leads to gotoMarket. The database helper opened in onCreate is
 * closed in onDestroy.
 */
package com.tordarix.addition_subtraction_multiplication_division.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;

import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Main_Activity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FireBase Login";
    // variable declaration
    Activity activity;
    /**
     * Looked up in onCreate before LoadAdd runs, because LoadAdd adds the banner view into it.
     */
    FrameLayout bottomAdContainer;
    private AdView Bottom_Ad;
    Animation moveLeftRightAnimation;
    Animation moveRightLeftAnimation;
    Animation fadeInAnimation;
    Animation fadeInAnimationAlt;
    public static SQLiteDatabase database;
    SqlLiteDbHelper dbHelper;

    // main linear layout card view declaration
    private LinearLayout Addition_card_view;
    private LinearLayout Subtraction_card_view;
    private LinearLayout Multiplication_card_view;
    private LinearLayout Division_card_view;
    private LinearLayout AdditionMissing_card_view;
    private LinearLayout SubtractionMissing_card_view;
    private LinearLayout MultiplicationMissing_card_view;
    private LinearLayout DivisionMissing_card_view;
    private LinearLayout more_card_view;
    String newToken = "";
    /**
     * Installed version from PackageInfo, read in onCreate before GetVersionCode starts and
     * compared part by part in onPostExecute.
     */
    String versionName;

    /**
     * Marks every ad request as child-directed and under the age of consent, capped at the G
     * rating, and sets this before the banner's first request so that request carries the
     * settings. MobileAds.initialize finishes asynchronously and its callback only logs, so the
     * banner is requested without waiting for it.
     */
    private void LoadAdd() {
        // Initialize the Mobile Ads SDK.
        RequestConfiguration.Builder builder = new
                RequestConfiguration.Builder();
        builder.setTagForUnderAgeOfConsent(RequestConfiguration.
                TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);  //yes
        builder.setTagForChildDirectedTreatment(RequestConfiguration.
                TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE); // yes
        builder.setMaxAdContentRating
                (RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        MobileAds.setRequestConfiguration(builder.build());
        MobileAds.initialize(this, new
                OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.e("ad initialize-", "onInitializationComplete");
                    }
                });
        Bottom_Ad = new AdView(Main_Activity.this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAdContainer.addView(Bottom_Ad);
        loadBanner();
    }

    /**
     * The banner already has its unit id from LoadAdd; the size from CommonFunction.getAdSize is
     * set here before loadAd, since an AdView needs both before it can load.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        CommonFunction comm = new CommonFunction();
        AdSize adSize = comm.getAdSize(activity);
        Bottom_Ad.setAdSize(adSize);
        Bottom_Ad.loadAd(adRequest);
    }

    /**
     * Builds a custom dialog naming the store version, with its own banner ad in
     * resultAddView_lout sized the same way as the bottom banner. "Update now" dismisses the
     * dialog and calls gotoMarket; "no" only dismisses it. The window background is made
     * transparent so only the layout's own shape is drawn.
     */
    private void updateAlert(final String version) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);

        TextView txt_version_detail = dialog.findViewById(R.id.txt_version_detail);
        // For example, a version of "2.1" yields "A new version(V2.1) of the app is available!"
        // followed by the question on a new paragraph.
        txt_version_detail.setText(String.format("A new version(V" + version + ") of the app is available" +
                "! \n\nDo you want to update it now?"));
        Button btn_updatenow = dialog.findViewById(R.id.btn_updatenow);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        FrameLayout frameLayout = dialog.findViewById(R.id.resultAddView_lout);
        AdView resultAd;
        resultAd = new AdView(activity);
        resultAd.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
        frameLayout.addView(resultAd);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        CommonFunction comm = new CommonFunction();
        AdSize adSize = comm.getAdSize(activity);
        resultAd.setAdSize(adSize);
        resultAd.loadAd(adRequest);
        btn_updatenow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoMarket();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens this package's details page through the market scheme. If no installed app handles
     * that scheme, startActivity throws, the exception is caught and printed, and the tap has no
     * visible effect.
     */
    public void gotoMarket() {
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back does not finish the activity here;
        // CommonFunction.exitAlert_Custom decides what happens instead.
        CommonFunction.exitAlert_Custom(activity);
    }

    /**
     * Matches the clicked view by identity against the tile fields. Each game activity serves two
     * modes picked by the ACTION_FOR extra, for example the AdditionMissing tile opens
     * Addition_Activity with ADDITION_MISSING. A view matching no tile does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;

        //Addition Game Start
        if (v == Addition_card_view) {
            intent = new Intent(activity, Addition_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.ADDITION);
            startActivity(intent);
            // Called right after startActivity so the slide transition applies to this launch.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //Addition Game End
        } else if (v == Subtraction_card_view) {//Subtraction Game Start
            intent = new Intent(activity, Subtraction_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.SUBTRACTION);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //Subtraction Game End
        } else if (v == Multiplication_card_view) {//Multiplication Game Start
            intent = new Intent(activity, Multiplication_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.MULTIPLICATION);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //Multiplication Game End
        } else if (v == Division_card_view) {//Division Game Start
            intent = new Intent(activity, Division_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.DIVISION);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //Division Game End
        } else if (v == AdditionMissing_card_view) {//AdditionMissing Game Start
            intent = new Intent(activity, Addition_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.ADDITION_MISSING);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //AdditionMissing Game End
        } else if (v == SubtractionMissing_card_view) {//SubtractionMissing Game Start
            intent = new Intent(activity, Subtraction_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.SUBTRACTION_MISSING);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //SubtractionMissing Game End
        } else if (v == MultiplicationMissing_card_view) {//MultiplicationMissing Game Start
            intent = new Intent(activity, Multiplication_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.MULTIPLICATION_MISSING);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //MultiplicationMissing Game End
        } else if (v == DivisionMissing_card_view) {//DivisionMissing Game Start
            intent = new Intent(activity, Division_Activity.class);
            intent.putExtra(AppConstants.ACTION_FOR, AppConstants.DIVISION_MISSING);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            //DivisionMissing Game End
        } else if (v == more_card_view) {//More apps
            // This tile starts no activity here; CommonFunction.MoreApps handles it.
            CommonFunction.MoreApps(activity);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        activity = this;

        CommonFunction.getMixCapSMSP(Main_Activity.this);
        dbHelper = new SqlLiteDbHelper(this);
        // The helper opened here stays open for the activity's lifetime and is closed in
        // onDestroy.
        dbHelper.openDataBase();
        // Load card animations
        moveLeftRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left_right);
        moveRightLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right_left);
        // Colour pool for the tiles; each tile draws from it independently, so two tiles can get
        // the same colour, and an empty array would make nextInt throw.
        final int[] ANDROID_COLORS = getResources().getIntArray(R.array.androidcolors);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);

        try {
            // getExtras() is null when the activity starts without extras, and the resulting
            // exception is caught, so the dialog appears only when a "dataa" string is present.
            String openNotification = getIntent().getExtras().getString("dataa");
            if (openNotification != null) {
                showNotificationDialog(openNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("New Token", newToken);

        // for get version from google playstore
        try {
            // The installed version is stored before the task starts, and onPostExecute later runs
            // on the main thread and reads it there.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // The page fetch runs in doInBackground off the main thread, while the result handling
            // and any dialog happen in onPostExecute on the main thread.
            new GetVersionCode().execute();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // for get version from google playstore

        // main linear layout card view declaration
        Addition_card_view = findViewById(R.id.Addition_card_view);
        Subtraction_card_view = findViewById(R.id.Subtraction_card_view);
        Multiplication_card_view = findViewById(R.id.Multiplication_card_view);
        Division_card_view = findViewById(R.id.Division_card_view);
        AdditionMissing_card_view = findViewById(R.id.AdditionMissing_card_view);
        SubtractionMissing_card_view = findViewById(R.id.SubtractionMissing_card_view);
        MultiplicationMissing_card_view = findViewById(R.id.MultiplicationMissing_card_view);
        DivisionMissing_card_view = findViewById(R.id.DivisionMissing_card_view);
        more_card_view = findViewById(R.id.more_card_view);

        // set Baground color
        int intAddition = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intSubtraction = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intMultiplication = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intDivision = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intAdditionMissing = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intSubtractionMissing = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intMultiplicationMissing = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int intDivisionMissing = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];
        int int_more = ANDROID_COLORS[new Random().nextInt(ANDROID_COLORS.length)];

        Addition_card_view.setBackgroundColor(intAddition);
        Subtraction_card_view.setBackgroundColor(intSubtraction);
        Multiplication_card_view.setBackgroundColor(intMultiplication);
        Division_card_view.setBackgroundColor(intDivision);
        AdditionMissing_card_view.setBackgroundColor(intAdditionMissing);
        SubtractionMissing_card_view.setBackgroundColor(intSubtractionMissing);
        MultiplicationMissing_card_view.setBackgroundColor(intMultiplicationMissing);
        DivisionMissing_card_view.setBackgroundColor(intDivisionMissing);
        more_card_view.setBackgroundColor(int_more);

        // set Baground color

        // set Animation
        Addition_card_view.startAnimation(moveLeftRightAnimation);
        Subtraction_card_view.startAnimation(moveRightLeftAnimation);
        Multiplication_card_view.startAnimation(moveLeftRightAnimation);
        Division_card_view.startAnimation(moveRightLeftAnimation);
        AdditionMissing_card_view.startAnimation(moveLeftRightAnimation);
        SubtractionMissing_card_view.startAnimation(moveRightLeftAnimation);
        MultiplicationMissing_card_view.startAnimation(moveLeftRightAnimation);
        DivisionMissing_card_view.startAnimation(moveRightLeftAnimation);
        more_card_view.startAnimation(moveLeftRightAnimation);
        // set Animation

        // set on click listener
        Addition_card_view.setOnClickListener(this);
        Subtraction_card_view.setOnClickListener(this);
        Multiplication_card_view.setOnClickListener(this);
        Division_card_view.setOnClickListener(this);
        AdditionMissing_card_view.setOnClickListener(this);
        SubtractionMissing_card_view.setOnClickListener(this);
        MultiplicationMissing_card_view.setOnClickListener(this);
        DivisionMissing_card_view.setOnClickListener(this);
        more_card_view.setOnClickListener(this);
        // set on click listener
        LoadAdd();
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeInAnimationAlt = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // set custom font
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        // Applies the font from the root view down, so every text in this layout gets it.
        CommonFunction.setFont(findViewById(R.id.mainactivity_root), font);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it the support action bar and title
        // styling are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
            mTitle.setTypeface(font);
            // The selected state lets a title set to marquee ellipsizing scroll when it is too
            // long.
            mTitle.setSelected(true);
        }
        // set custom font
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        // Replaces the icon of the menu's first item, so menu_notification must define at least
        // one item.
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.notifications_white));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The notification item only warns when the network is down and does nothing more when it
        // is up; every case then falls through to the superclass result.
        switch (id) {
            case R.id.action_shareapp:
                CommonFunction.appShareDialog(activity);
                break;
            case R.id.action_moreapp:
                CommonFunction.MoreApps(activity);
                break;
            case R.id.action_notification:
                boolean isnetwork = CommonFunction.isNetworkAvailable(activity);
                if (!isnetwork)
                    CommonFunction.networkAlert(activity);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        dbHelper.close();
    }

    /**
     * The dialog is not cancelable, so back and outside touches leave it open; only the cancel
     * image dismisses it.
     */
    public void showNotificationDialog(String notification_text) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_dialog);
        dialog.setTitle(getResources().getString(R.string.app_name));

        TextView notifications_text = dialog.findViewById(R.id.notification_text);
        notifications_text.setText(notification_text);
        // set the custom dialog components - text, image and button
        ImageView dialogButton_cancel = dialog.findViewById(R.id.customDialogCancel);
        // if button is clicked, close the custom dialog
        dialogButton_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    // for check version code of playstore
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        /**
         * Loads the store details page in English with a 30-second timeout and looks for elements
         * whose own text contains "Current Version", taking the text of their sibling elements.
         * Any network, timeout or parse failure is caught and null is returned, as it is when no
         * such element exists.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                // Each sibling overwrites the last, so the result is the text of
                                // the final sibling of the final matching element.
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            try {
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    // Both versions are compared part by part as whole numbers, so "1.10" is newer
                    // than "1.9" and "1.2.3" newer than "1.2". A null versionName or a part that
                    // isn't a number throws, is caught here, and no dialog appears.
                    String[] installed = versionName.split("\\."), online = onlineVersion.split("\\.");
                    int order = 0;
                    // Missing parts count as zero and the loop stops at the first difference. With
                    // installed "2.0.1" and online "2.0": 2 equals 2, 0 equals 0, then 1 against a
                    // missing 0 gives 1, so order is positive and no dialog appears; equal
                    // versions leave order at 0 and show nothing either.
                    for (int i = 0; order == 0 && i < Math.max(installed.length, online.length); i++) {
                        order = Integer.compare(i < installed.length ? Integer.parseInt(installed[i]) : 0,
                                i < online.length ? Integer.parseInt(online[i]) : 0);
                    }
                    if (order < 0) {
                        updateAlert(onlineVersion);
                    }
                }
                // Logged whether or not a version was found, so onlineVersion can appear here as
                // null.
                Log.e("update", "Current version " + versionName + "playstore version " + onlineVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
// for check version code of playstore
}
