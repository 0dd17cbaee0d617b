/*
 * Lists the numbered quiz tests for the arithmetic operation named in the launching intent, and
 * opens a quiz or single-question screen when an entry is tapped, sometimes after a full-screen
 * ad. onCreate opens the database helper, starts the interstitial and banner loads, then InitView
 * reads the intent extras and calls prepareChapterData. That method decrypts stored chapter
 * details with an IV and key read from the database and fills chapterList, which the adapter
 * shows. Taps reach ShowAd through RecyclerTouchListener. ShowAd counts them in adCounter and may
 * show the static mInterstitialAd, navigating only once that ad is dismissed or fails to show.
 */
package com.tordarix.addition_subtraction_multiplication_division.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.adapter.ChapterList_Adapter;
import com.tordarix.addition_subtraction_multiplication_division.cryptography.AESEnDecryption;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;
import com.tordarix.addition_subtraction_multiplication_division.model.Chapter_DTO;
import com.tordarix.addition_subtraction_multiplication_division.preference.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chapter_List extends AppCompatActivity {

    private static final String TAG = "Chapter_List";
    RecyclerView recyclerView;
    Typeface typeface;
    private String actionFor = "";
    Toolbar toolbar;
    private Activity mcontext;
    private AdView Bottom_Ad;
    private int NUMBER_OF_ITEM;
    private int NUMBERS;
    private Gson gson;
    FrameLayout bottomAdContainer;
    /**
     * Static, so one loaded interstitial is shared by every instance of this screen; it is null
     * while nothing is loaded or once an ad has been shown.
     */
    public static InterstitialAd mInterstitialAd;
    private ChapterList_Adapter mAdapter;
    private List<Chapter_DTO> chapterList;
    /**
     * Static handle passed to the SQLCipher setup in prepareChapterData.
     */
    public static SQLiteDatabase database;
    Bundle extras;
    ArrayList<String> pageNames;
    ArrayList<String> sectionNames;
    SqlLiteDbHelper dbHelper;

    /**
     * Sends the entry's file path, type and from/to range to the single-question screen, but not
     * NUMBERS or the position.
     */
    private void SingleActivity_Intent(Chapter_DTO model, String actionFor, int position) {
        Intent i = new Intent(mcontext, SingleQuestion_Activity.class);
        i.putExtra(AppConstants.SINGLE_FILE_PATH, model.getSingleFilePath());
        i.putExtra(AppConstants.ACTION_FOR, actionFor);
        i.putExtra(AppConstants.TYPE, model.getType());
        i.putExtra(AppConstants.FROM, model.getFrom());
        i.putExtra(AppConstants.TO, model.getTo());

        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
    }

    private void InitView() {
        mAdapter = new ChapterList_Adapter(mcontext, chapterList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mcontext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Taps and long presses are routed through RecyclerTouchListener, which reports the child
        // position under the finger; that position indexes chapterList directly.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mcontext,
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                final Chapter_DTO model = chapterList.get(position);
                // The entry's own flag picks the target screen, passed to ShowAd as "Single" or
                // "Quiz".
                if (model.isSingleAnswer()) {
                    ShowAd("Single", model, actionFor, position);
                } else {
                    ShowAd("Quiz", model, actionFor, position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // actionFor and NUMBERS are read here, after the adapter and listener exist but before
        // prepareChapterData, which depends on both. The launching intent must carry extras, or
        // getExtras() returns null and getString fails.
        extras = getIntent().getExtras();
        actionFor = extras.getString(AppConstants.ACTION_FOR);
        NUMBER_OF_ITEM = extras.getInt(AppConstants.NUMBER_OF_ITEM);
        NUMBERS = extras.getInt(AppConstants.NUMBERS);
        getSupportActionBar().setTitle(AppConstants.getTitle(actionFor, mcontext));
        final TextView title = toolbar.findViewById(R.id.toolbar_title);
        // The toolbar title is NUMBERS, then a fixed Hindi phrase, then the operator for
        // actionFor, drawn in the same font applied to the layout.
        title.setText(NUMBERS + " संख्याओं का " + AppConstants.getOperator(actionFor));
        title.setTypeface(typeface);

        prepareChapterData();
    }

    private void LoadAdd() {
        // Requests are tagged as child-directed and under the age of consent, with content capped
        // at rating G; the configuration is set before initialize and before the banner request.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.e("ad initialize-", "onInitializationComplete");
                    }
                });

        // Create the ad and add it to the view.
        Bottom_Ad = new AdView(this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        // The banner view must be in the container before loadBanner sets its size and starts the
        // request.
        bottomAdContainer.addView(Bottom_Ad);

        // Initiate a generic request to load it with an ad.
        loadBanner();
    }

    private void QuizIntent(String actionFor, int position, Chapter_DTO model) {

        Intent i = new Intent(mcontext, Quiz_Activity.class);
        i.putExtra(AppConstants.ACTION_FOR, actionFor);
        i.putExtra(AppConstants.TYPE, model.getType());
        i.putExtra(AppConstants.FROM, model.getFrom());
        i.putExtra(AppConstants.TO, model.getTo());
        // Page_Number is one-based and sent as text, so the first entry (position 0) sends "1".
        i.putExtra("Page_Number", (position + 1) + "");
        i.putExtra(AppConstants.NUMBERS, NUMBERS);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The adaptive size has to be set on the view before loadAd is called.
        AdSize adSize = new CommonFunction().getAdSize(mcontext);
        // Set the adaptive ad size on the ad view.
        Bottom_Ad.setAdSize(adSize);

        // Start loading the ad in the background.
        Bottom_Ad.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The reverse pair of animations is used when leaving, mirroring the pull-in-left
        // animation used when opening a test.
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right,
                R.anim.push_out_left);
    }

    private void prepareChapterData() {
        // The password read from preferences must be in place before the cipher setup, which runs
        // before any encrypted read below.
        String Pwd = PreferenceConnector.readString(mcontext, "AKBEDYbcd", "");
        CommonFunction.InitializeSQLCipher(mcontext, database, Pwd);
        // The helper opened in onCreate is closed and replaced here, so every later read goes
        // through a helper opened after the cipher setup; onDestroy closes this replacement.
        dbHelper.close();
        dbHelper = new SqlLiteDbHelper(Chapter_List.this);
        dbHelper.openDataBase();
        // The helper returns the key at index 0 and the IV at index 1; the chapter detail is
        // decrypted from Base64 with them.
        ArrayList<String> IvAndKey = dbHelper.Get_IvrKey(mcontext);
        String iVHash = IvAndKey.get(1);
        String key = IvAndKey.get(0);
        String enc_result = AESEnDecryption.decryptStrAndFromBase64(iVHash, key, dbHelper.Get_ChapterDeatil(mcontext));

        // An empty decryption result adds no entries, but the adapter is still notified, leaving
        // an empty list.
        if (!enc_result.equals("")) {
            try {
                JSONObject obj = new JSONObject(enc_result);
                // Selects the part of the decrypted JSON that matches actionFor and NUMBERS; only
                // its length is used below, to decide how many tests to list.
                JSONArray jsonArray = CommonFunction.getChapterDetails(actionFor, obj, NUMBERS);
                Chapter_DTO model;
                for (int i = 0; i < AppConstants.getTestNumber(jsonArray.length()); i++) {
                    // Each entry covers a 20-wide range: i = 2 gives the name suffix 3, from 40
                    // and to 60.
                    model = new Chapter_DTO(CommonFunction.getChapterName(actionFor, mcontext) + " " + (i + 1), false, "", "Quiz", i * 20, (i + 1) * 20);
                    chapterList.add(model);
                }

            } catch (Exception e) {
                // A parse failure is only printed; entries added before it stay in the list and
                // are still shown.
                e.printStackTrace();
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.chapter_list);
        // adCounter is reset per activity instance, so each visit offers an ad on its first tap.
        adCounter = 0;
        mcontext = Chapter_List.this;
        gson = new Gson();

        dbHelper = new SqlLiteDbHelper(Chapter_List.this);
        dbHelper.openDataBase();

        pageNames = new ArrayList<>();
        sectionNames = new ArrayList<>();

        // The font is loaded from assets once and reused for the layout and the toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        CommonFunction.setFont(findViewById(R.id.chapter_root), typeface);
        recyclerView = findViewById(R.id.recycler_view);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The interstitial load is asynchronous, so an ad may not be ready for the first tap.
        requestNewInterstitial();
        LoadAdd();

        chapterList = new ArrayList<>();
        // InitView must run after chapterList is created, because the adapter and
        // prepareChapterData both use that list.
        InitView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation finishes the screen with the same reverse animation as Back, then
            // still returns the superclass result.
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector only classifies gestures; clicks are reported from
            // onInterceptTouchEvent and long presses from onLongPress.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the finger-up of a
                    // single tap, which is what triggers onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed every intercepted event, and a click fires only when that event
            // completes a single tap over a child.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }

            // Never intercepts, so the RecyclerView keeps handling scrolling and flings itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously; until a callback arrives, mInterstitialAd keeps its previous
        // value.
        InterstitialAd.load(this, getResources().getString(R.string.FullSizeBannerID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // Clearing the field on failure makes ShowAd take its no-ad branch and
                        // navigate at once.
                        mInterstitialAd = null;

                    }
                });
    }

    /**
     * Counts every tap handled by ShowAd, whether or not an ad was shown.
     */
    int adCounter = 0;

    public void ShowAd(String actionType, final Chapter_DTO model, String actionFor, final int position) {
        // An interstitial is offered on the first tap and on every fifth tap after it.
        if (adCounter % 5 == 0 || adCounter == 0) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(Chapter_List.this);

                // With an ad shown, navigation waits for this callback, so the chosen screen opens
                // only after dismissal or a failed show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        requestNewInterstitial();
                        Log.d("TAG", "The ad was dismissed.");
                        if (actionType.equals("Single")) {
                            SingleActivity_Intent(model, actionFor, position);
                        } else {
                            QuizIntent(actionFor, position, model);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        if (actionType.equals("Single")) {
                            SingleActivity_Intent(model, actionFor, position);
                        } else {
                            QuizIntent(actionFor, position, model);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            } else {
                // No ad is ready, so a load is started for later and this tap navigates
                // immediately.
                requestNewInterstitial();
                if (actionType.equals("Single")) {
                    SingleActivity_Intent(model, actionFor, position);
                } else {
                    QuizIntent(actionFor, position, model);
                }
            }
        } else {
            // Any actionType other than "Single" opens the quiz screen.
            if (actionType.equals("Single")) {
                SingleActivity_Intent(model, actionFor, position);
            } else {
                QuizIntent(actionFor, position, model);
            }
        }

        // The increment runs after navigation or ad display on every path, so the count advances
        // once per tap.
        adCounter++;
    }
}
