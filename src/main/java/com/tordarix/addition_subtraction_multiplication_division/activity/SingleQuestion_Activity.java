/*
 * Shows a shuffled, numbered list of single questions taken from an encrypted chapter record in
 * the SQLCipher database. onCreate reads the launch extras (index range, action type) and calls
 * setdata. setdata decrypts the chapter JSON, keeps the entries in the requested range, shuffles
 * them, inserts a header row before every sixth question and hands the list to
 * SingleQuestionAdapter_NativeRemoved. questionList is shared by setdata, the adapter and the
 * options menu, where the show-answer item sets the answer flag on every row and refreshes the
 * adapter. The database helper that setdata last opened is closed in onDestroy.
 */
package com.tordarix.addition_subtraction_multiplication_division.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.adapter.SingleQuestionAdapter_NativeRemoved;
import com.tordarix.addition_subtraction_multiplication_division.cryptography.AESEnDecryption;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;
import com.tordarix.addition_subtraction_multiplication_division.model.SingleQuestion_DTO;
import com.tordarix.addition_subtraction_multiplication_division.model.SingleQuestion_DTO_New;
import com.tordarix.addition_subtraction_multiplication_division.preference.PreferenceConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleQuestion_Activity extends AppCompatActivity {
    Dialog loadingDialog = null;
    CountDown countDown;
    private RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    private String TAG = "SingleQuestion_Activity";
    private String FilePath = "";
    Activity activity;
    private long mTimeRemaining;
    int fromIndex, toIndex;
    /**
     * First holds the shuffled questions, then is refilled in place with the numbered rows and
     * headers; this same list object is given to the adapter and edited by the answer toggle.
     */
    List<SingleQuestion_DTO_New> questionList;
    Toolbar toolbar;
    /**
     * Static, so one value is shared by every instance of this activity; setdata passes it to
     * CommonFunction.InitializeSQLCipher.
     */
    public static SQLiteDatabase database;
    Typeface typeface;
    String actionType = "";
    FrameLayout bottomAdContainer;
    private AdView Bottom_Ad;

    private Gson gson;
    SqlLiteDbHelper dbHelper;
    public static final int ITEMS_PER_AD = 8;

    /**
     * Marks requests as child-directed and under the age of consent, with a maximum content rating
     * of G, before the Mobile Ads SDK is initialized, so these settings apply to the banner
     * requested here. The AdView gets its unit id and is added to bottomAdContainer before
     * loadBanner runs, so bottomAdContainer must already be looked up.
     */
    private void LoadAdd() {
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating("G")
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-", "onInitializationComplete");
            }
        });
        Bottom_Ad = new AdView(this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAdContainer.addView(Bottom_Ad);
        loadBanner();

    }

    /**
     * The banner size comes from CommonFunction.getAdSize and must be set before loadAd.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        CommonFunction commonFunction = new CommonFunction();
        // The size is computed from the activity field, so activity must be assigned before this
        // runs.
        AdSize adSize = commonFunction.getAdSize(activity);
        // Start loading the ad in the background.
        Bottom_Ad.setAdSize(adSize);
        Bottom_Ad.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front, so it does not sleep while the
        // questions are being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_singlequestion);
        activity = this;
        gson = new Gson();
        dbHelper = new SqlLiteDbHelper(this);
        // This first helper is closed and replaced inside setdata after the SQLCipher setup.
        dbHelper.openDataBase();
        loadingDialog = AppConstants.GetDialog("Loading please wait...", activity);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        toolbar = findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        // Applies the bundled font to the views under singleroot; the same Typeface is reused for
        // the toolbar title below.
        CommonFunction.setFont(findViewById(R.id.singleroot), typeface);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.recycler_view);
        questionList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The launching intent must carry these extras; if it has none, getExtras returns null and
        // the next line throws.
        Bundle bundle = getIntent().getExtras();

        FilePath = bundle.getString(AppConstants.SINGLE_FILE_PATH);
        // setdata treats fromIndex as inclusive and toIndex as exclusive.
        fromIndex = bundle.getInt(AppConstants.FROM);
        toIndex = bundle.getInt(AppConstants.TO);
        actionType = bundle.getString(AppConstants.ACTION_FOR);
        String titlels = AppConstants.getTitle(actionType, activity);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(titlels);
        title.setTypeface(typeface);
        Log.e("Path---", "-->" + FilePath);
        // setdata runs synchronously, so the database read, decryption and adapter setup all
        // finish before onCreate returns.
        setdata();


    }

    private void setdata() {
        try {

            // The SQLCipher password is read from shared preferences under this key.
            String cipherKey = PreferenceConnector.readString(activity, "AKBEDYbcd", "");
            CommonFunction.InitializeSQLCipher(activity, database, cipherKey);
            // The helper opened in onCreate is closed and a new one is opened, so the reads below
            // go through a helper created after InitializeSQLCipher.
            dbHelper.close();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();

            // Index 0 holds the key and index 1 the IV; a list with fewer than two entries throws
            // here, and the catch below ends loading.
            ArrayList<String> keyIvr = dbHelper.Get_IvrKey(activity);
            String Ivr = keyIvr.get(1);
            String key = keyIvr.get(0);

            String chapterDetail = dbHelper.Get_ChapterDeatil(activity);
            chapterDetail = AESEnDecryption.decryptStrAndFromBase64(Ivr, key, chapterDetail);
            // An empty decrypted string skips list building, which leaves questionList empty and
            // no adapter set.
            if (!chapterDetail.equals("")) {
                JSONObject reader = new JSONObject(chapterDetail);

                JSONArray dataJsonArray = null;
                // Only ADDITION selects an array. For any other actionType, dataJsonArray stays
                // null, the text passed to Gson becomes "null", fromJson returns null, and
                // dataList.size() throws into the catch.
                if (actionType.equals(AppConstants.ADDITION)) {
                    dataJsonArray = reader.getJSONObject("geography").getJSONArray("single");
                }


                // The array is turned back into text and parsed by Gson into SingleQuestion_DTO
                // objects.
                List<SingleQuestion_DTO> dataList = gson.fromJson("" + dataJsonArray, new TypeToken<List<SingleQuestion_DTO>>() {
                }.getType());
                List<SingleQuestion_DTO> finalList = new ArrayList<>();
                // Keeps positions fromIndex up to but not including toIndex. For from 10 and to 20
                // on a 50-entry array, entries 10 to 19 (ten questions) remain; a toIndex past the
                // end simply stops at the last entry.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i >= fromIndex && i < toIndex) {
                        SingleQuestion_DTO mQuestion = dataList.get(i);
                        finalList.add(mQuestion);
                    }
                }

                // Each kept question is copied into a SingleQuestion_DTO_New with view type 1, the
                // type used for question rows.
                for (int i = 0; i < finalList.size(); i++) {
                    SingleQuestion_DTO quest = finalList.get(i);
                    SingleQuestion_DTO_New newdto = new SingleQuestion_DTO_New();
                    newdto.setAnswer(quest.getAnswer());
                    newdto.setAnswerVisible(quest.isAnswerVisible());
                    newdto.setQuestion(quest.getQuestion());
                    newdto.setViewType(1);
                    questionList.add(newdto);
                }
                // Shuffling happens before numbering, so the numbers 1, 2, 3 follow the new random
                // order, which differs on each visit.
                Collections.shuffle(questionList);

                List<SingleQuestion_DTO_New> finalQuestionList = new ArrayList<>();
                for (int i = 0; i < questionList.size(); i++) {

                    // A header row (view type 2, no question or answer set) goes before questions
                    // 0, 6, 12 and so on. For example, 14 questions get headers before the 1st,
                    // 7th and 13th, which gives 17 rows in all.
                    if (i % 6 == 0 || i == 0) {
                        SingleQuestion_DTO_New header = new SingleQuestion_DTO_New();
                        header.setViewType(2);
                        finalQuestionList.add(header);
                    }
                    SingleQuestion_DTO_New newdto = new SingleQuestion_DTO_New();
                    SingleQuestion_DTO_New oldDto = questionList.get(i);
                    newdto.setAnswerVisible(oldDto.isAnswerVisible());
                    newdto.setAnswer(oldDto.getAnswer());
                    // Numbering uses the question index, not the row index, so the inserted
                    // headers do not shift the numbers.
                    newdto.setQuestion((i + 1) + ". " + oldDto.getQuestion());
                    newdto.setViewType(1);
                    finalQuestionList.add(newdto);


                }

                // The list is refilled rather than replaced because this field object is the one
                // the adapter receives and the menu toggle edits.
                questionList.clear();
                questionList.addAll(finalQuestionList);
                finalQuestionList.clear();
                adapter = new SingleQuestionAdapter_NativeRemoved(activity, questionList);
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_answer, menu);
        return true;
    }


    /**
     * A CountDownTimer whose ticks do nothing; when it finishes, it cancels the timer stored in
     * the outer countDown field and prints any exception.
     */
    public class CountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to start() until the
         *                          countdown is done and onFinish() is called.
         * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            try {
                countDown.cancel();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that setdata last opened.
        dbHelper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_select_answer:

                // The menu item's checked state records the current mode: unchecking hides every
                // answer, and checking shows every answer.
                if (item.isChecked()) {
                    item.setChecked(false);
                    for (int i = 0; i < questionList.size(); i++) {
                        Object dto = questionList.get(i);
                        // Every entry passes this test, header rows included, so headers get the
                        // flag as well.
                        if (dto instanceof SingleQuestion_DTO_New) {
                            questionList.get(i).setAnswerVisible(false);
                        }
                    }
                } else {
                    item.setChecked(true);
                    for (int i = 0; i < questionList.size(); i++) {
                        Object dto = questionList.get(i);
                        if (dto instanceof SingleQuestion_DTO_New) {
                            questionList.get(i).setAnswerVisible(true);
                        }
                    }
                }
                // If setdata failed, adapter is still null and there is no list to refresh.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            // The Up button sets the exit animation and closes this screen.
            case android.R.id.home:
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed, so leaving by Back uses the same
        // animation as the Up button.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
