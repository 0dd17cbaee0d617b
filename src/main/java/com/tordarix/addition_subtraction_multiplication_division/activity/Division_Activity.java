/*
 * Shows a menu of division exercise categories as cards and builds a shuffled question list from
 * an encrypted local database. onCreate reads the index range and action key from the intent
 * extras, attaches a banner ad, fills the questions through setdata, then sets the card labels and
 * visibility for the action. Tapping a card opens Chapter_List with the action and an operand
 * count. The options menu shows or hides answers across the same questions list. dbHelper is
 * opened in onCreate, replaced in setdata and closed in onDestroy.
 */
package com.tordarix.addition_subtraction_multiplication_division.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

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

public class Division_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so every instance of this activity shares it; it is handed to
     * CommonFunction.InitializeSQLCipher together with the stored preference string.
     */
    public static SQLiteDatabase database;
    Activity context;
    FrameLayout bottomAdContainer;
    private AdView bottomAd;
    Typeface typeface;
    /**
     * Index bounds read from the FROM and TO extras; setdata keeps the questions whose position j
     * satisfies rangeStart <= j < rangeEnd, so 10 and 20 keep positions 10 to 19, ten questions.
     */
    int rangeStart, rangeEnd;
    /**
     * Filled by setdata with question rows (view type 1) and ad slots (view type 2); the answer
     * toggle in onOptionsItemSelected changes these objects in place.
     */
    List<SingleQuestion_DTO_New> questions;
    private Gson gson;
    Dialog loadingDialog = null;
    Toolbar toolbar;
    private String TAG = "Addition_Activity";
    /**
     * Action key from the ACTION_FOR extra; it picks the card labels in onCreate and the JSON
     * section in setdata, and is forwarded to Chapter_List on every card tap.
     */
    String actionFor = "";

    private CardView TwoDigitAdditioncard_view, TreeDigitAdditioncard_view, FourDigitAdditioncard_view, FiveDigitAdditioncard_view;

    TextView twoNumberLabel, threeNumberLabel, fourNumberLabel, fiveNumberLabel;
    SqlLiteDbHelper dbHelper;

    /**
     * Sets the ad request configuration (child-directed, under age of consent, G rating),
     * initializes the ads SDK, then creates the banner, places it in bottomAdContainer and loads
     * it. bottomAdContainer must already be found, as onCreate does before calling this.
     */
    private void LoadAdd() {
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                        .build();
        // Applied before initialize and before any request is built, so the banner request below
        // carries these tags.
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-", "onInitializationComplete");
            }
        });

        // The ad unit id is set before loadBanner calls loadAd, which needs it.
        bottomAd = new AdView(this);
        bottomAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAdContainer.addView(bottomAd);
        loadBanner();

    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();


        // select the correct ad sizes, based upon the screen size
        AdSize adSize = new CommonFunction().getAdSize(context);

        // Set the adaptive ad size on the ad view.
        bottomAd.setAdSize(adSize);

        // Dispatch the ad request
        bottomAd.loadAd(adRequest);
    }

    /**
     * Reads the stored preference string, initializes SQLCipher, reopens the helper, fetches key
     * and IV, decrypts the chapter data, parses the JSON, keeps the index range, converts to
     * SingleQuestion_DTO_New, shuffles, then interleaves ad slots and numbers. Any exception is
     * printed and swallowed, so questions can stay empty or partly filled.
     */
    private void setdata() {
        try {

            String secrectastr = PreferenceConnector.readString(context, "AKBEDYbcd", "");
            CommonFunction.InitializeSQLCipher(context, database, secrectastr );
            // Drops the connection opened in onCreate so the one used below is opened after
            // InitializeSQLCipher has run.
            dbHelper.close();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            // The list's element 1 goes in as the IV and element 0 as the key; a list shorter than
            // two entries throws here and ends in the catch block.
            ArrayList<String> getkeys = dbHelper.Get_IvrKey(context);
            String ivString = getkeys.get(1);
            String data = AESEnDecryption.decryptStrAndFromBase64(ivString, getkeys.get(0), dbHelper.Get_ChapterDeatil(context));
            JSONObject wholefile = null;
            // An empty decrypted string skips the whole build, leaving questions empty.
            if (!data.equals("")) {
                wholefile = new JSONObject(data);
                JSONArray jsonArray = null;
                if (actionFor.equals(AppConstants.ADDITION)) {
                    jsonArray = wholefile.getJSONObject("geography").getJSONArray("single");
                }

                // The array is turned back into text by concatenation and handed to Gson, which
                // maps each element onto SingleQuestion_DTO through the TypeToken's generic list
                // type.
                List<SingleQuestion_DTO> allquestions = gson.fromJson("" + jsonArray, new TypeToken<List<SingleQuestion_DTO>>() {
                }.getType());
                List<SingleQuestion_DTO> questionsList = new ArrayList<>();
                // Walks every element but copies only those inside the half-open range; a range
                // past the array's end simply yields fewer items.
                for (int j = 0; j < allquestions.size(); j++) {
                    if (j >= rangeStart && j < rangeEnd) {
                        questionsList.add(allquestions.get(j));
                    }
                }

                for (int i = 0; i < questionsList.size(); i++) {
                    SingleQuestion_DTO singleQuestionDto = questionsList.get(i);
                    SingleQuestion_DTO_New dto = new SingleQuestion_DTO_New();
                    dto.setAnswer(singleQuestionDto.getAnswer());
                    dto.setAnswerVisible(singleQuestionDto.isAnswerVisible());
                    dto.setQuestion(singleQuestionDto.getQuestion());
                    // View type 1 marks an ordinary question row.
                    dto.setViewType(1);
                    questions.add(dto);
                }
                // Shuffled before numbering, so the "1. ", "2. " prefixes follow the shuffled
                // order, not the stored order.
                Collections.shuffle(questions);
                // insert an ad item before every sixth question
                List<SingleQuestion_DTO_New> newQuestionSets = new ArrayList<>();
                // An ad slot goes in before questions at index 0, 6, 12 and so on; 13 questions
                // give ad slots before numbers 1, 7 and 13, so newQuestionSets holds 16 items.
                // Each question is copied into a new object with its number prefixed rather than
                // changing the shuffled one.
                for (int i = 0; i < questions.size(); i++) {
                    if (i % 6 == 0 || i == 0) {
                        SingleQuestion_DTO_New adDto = new SingleQuestion_DTO_New();
                        adDto.setViewType(2);
                        newQuestionSets.add(adDto);
                    }
                    SingleQuestion_DTO_New editedDto = new SingleQuestion_DTO_New();
                    SingleQuestion_DTO_New originalDto = questions.get(i);

                    editedDto.setAnswerVisible(originalDto.isAnswerVisible());
                    editedDto.setAnswer(originalDto.getAnswer());
                    editedDto.setQuestion((i + 1) + ". " + originalDto.getQuestion());
                    editedDto.setViewType(1);
                    newQuestionSets.add(editedDto);

                }
                // The contents are replaced rather than the field reassigned, so questions stays
                // the same list object.
                questions.clear();
                questions.addAll(newQuestionSets);
                newQuestionSets.clear();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays the reverse of the animation pair used when onClick starts Chapter_List.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Maps each card to an operand count of 2, 3, 4 or 5 sent as NUMBERS along with the action
     * key; any other view returns without starting an activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == TwoDigitAdditioncard_view) {
            intent = new Intent(context, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionFor);
            intent.putExtra(AppConstants.NUMBERS, 2);
        } else if (v == TreeDigitAdditioncard_view) {
            intent = new Intent(context, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionFor);
            intent.putExtra(AppConstants.NUMBERS, 3);
        } else if (v == FourDigitAdditioncard_view) {
            intent = new Intent(context, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionFor);
            intent.putExtra(AppConstants.NUMBERS, 4);
        } else if (v == FiveDigitAdditioncard_view) {
            intent = new Intent(context, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionFor);
            intent.putExtra(AppConstants.NUMBERS, 5);
        } else {
            return;
        }

        startActivity(intent);
        // Runs right after startActivity so the transition applies to this launch.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.division_activity);
        context = this;
        gson = new Gson();
        // Opened here, closed and replaced inside setdata, and the replacement is closed in
        // onDestroy.
        dbHelper = new SqlLiteDbHelper(this);
        dbHelper.openDataBase();
        loadingDialog = AppConstants.GetDialog("Loading please wait...", context);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        twoNumberLabel = findViewById(R.id.twonumber);
        threeNumberLabel = findViewById(R.id.threenumber);
        fourNumberLabel = findViewById(R.id.fournumber);
        fiveNumberLabel = findViewById(R.id.fivenumber);
        TwoDigitAdditioncard_view = findViewById(R.id.TwoDigitAdditioncard_view);
        TreeDigitAdditioncard_view = findViewById(R.id.TreeDigitAdditioncard_view);
        FourDigitAdditioncard_view = findViewById(R.id.FourDigitAdditioncard_view);
        FiveDigitAdditioncard_view = findViewById(R.id.FiveDigitAdditioncard_view);

        TwoDigitAdditioncard_view.setOnClickListener(this);
        TreeDigitAdditioncard_view.setOnClickListener(this);
        FourDigitAdditioncard_view.setOnClickListener(this);
        FiveDigitAdditioncard_view.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        CommonFunction.setFont(findViewById(R.id.singleroot), typeface);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Called after bottomAdContainer is looked up above, since LoadAdd adds the banner to it.
        LoadAdd();
        // Must exist before setdata appends to it.
        questions = new ArrayList<>();
        Bundle b = getIntent().getExtras();
        // getInt gives 0 when an extra is absent, so a missing TO makes the range empty.
        rangeStart = b.getInt(AppConstants.FROM);
        rangeEnd = b.getInt(AppConstants.TO);
        actionFor = b.getString(AppConstants.ACTION_FOR);
        String title = AppConstants.getTitle(actionFor, context);
        TextView titlle_name = toolbar.findViewById(R.id.toolbar_title);
        titlle_name.setText(title);
        titlle_name.setTypeface(typeface);
        titlle_name.setSelected(true);
        setdata();
        // The five-operand card is hidden for every action, even though its label text is still
        // set below.
        FiveDigitAdditioncard_view.setVisibility(View.GONE);
        // DIVISION shows the two-, three- and four-operand cards; DIVISION_MISSING shows only two
        // and three. Any other action leaves the cards as the layout defines, apart from the
        // hidden fifth.
        if (actionFor.equals(AppConstants.DIVISION)) {
            twoNumberLabel.setText("Division of Two Numbers\n\nदो संख्याओं का भाग");
            threeNumberLabel.setText("Division of Tree Numbers\n\nतीन संख्याओं का भाग");
            fourNumberLabel.setText("Division of Four Numbers\n\nचार संख्याओं का भाग");
            fiveNumberLabel.setText("Division of Five Numbers\n\nपाँच संख्याओं का भाग");
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.VISIBLE);
        } else if (actionFor.equals(AppConstants.DIVISION_MISSING)) {
            twoNumberLabel.setText("Division of two numbers with missing number\nदो संख्याओं के बीच लुप्त संख्या का भाग");
            threeNumberLabel.setText("Division of three numbers with missing number\nतीन संख्याओं के बीच लुप्त संख्या का भाग");
            fourNumberLabel.setText("Division of four numbers with missing number\nचार संख्याओं के बीच लुप्त संख्या का भाग");
            fiveNumberLabel.setText("Division of five numbers with missing number\nपाँच संख्याओं के बीच लुप्त संख्या का भाग");
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    /**
     * Home closes the screen with the back animation; the answer item flips its checked state and
     * sets answerVisible to match on every list entry, ad slots included. Both paths fall through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Called before finish so the transition is in place when the activity leaves.
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            finish();
        } else if (id == R.id.action_select_answer) {
            if (item.isChecked()) {
                item.setChecked(false);
                for (int i = 0; i < questions.size(); i++) {
                    Object listItem = questions.get(i);
                    if (listItem instanceof SingleQuestion_DTO_New) {
                        SingleQuestion_DTO_New single_question_dto = (SingleQuestion_DTO_New) listItem;
                        single_question_dto.setAnswerVisible(false);
                    }
                }
            } else {
                item.setChecked(true);
                for (int i = 0; i < questions.size(); i++) {
                    Object listItem = questions.get(i);
                    if (listItem instanceof SingleQuestion_DTO_New) {
                        SingleQuestion_DTO_New single_question_dto = (SingleQuestion_DTO_New) listItem;
                        single_question_dto.setAnswerVisible(true);
                    }
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
