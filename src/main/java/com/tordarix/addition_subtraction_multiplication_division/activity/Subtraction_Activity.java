/*
 * Shows the subtraction menu, made up of cards that each open Chapter_List with the current
 * actionType and a count of numbers from 2 to 5. onCreate wires the cards as click targets, loads
 * a child-directed banner ad, reads the launch extras, and sets card labels and visibility
 * according to actionType. It also runs setdata, the same decrypt, filter, shuffle and
 * header-insertion pipeline used by the single-question screen, which fills questionList. The
 * options-menu toggle then sets answer flags on that list. The database helper is closed in
 * onDestroy.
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

/**
 * Implements View.OnClickListener itself, so one onClick serves all four cards and tells them
 * apart by reference.
 */
public class Subtraction_Activity extends AppCompatActivity implements View.OnClickListener {
    Dialog loadingDialog = null;
    /**
     * In onClick, these cards map to 2, 3, 4 and 5 numbers respectively.
     */
    private CardView FiveDigitAdditioncard_view,
            FourDigitAdditioncard_view,
            TreeDigitAdditioncard_view,
            TwoDigitAdditioncard_view;
    private String TAG = "Addition_Activity";
    Activity activity;
    int fromIndex, toIndex;
    /**
     * Filled by setdata and edited only by the answer toggle in onOptionsItemSelected.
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
    /**
     * Labels inside the cards, filled in onCreate according to actionType.
     */
    TextView twoNumberText,threeNumberText,fourNumberText,fiveNumberText;
    FrameLayout bottomAdContainer;
    private AdView Bottom_Ad;

    private Gson gson;
    SqlLiteDbHelper dbHelper;
    /**
     * Sets the child-directed, under-age and G-rating request configuration before initializing
     * the SDK. It then creates the banner AdView with its unit id and adds it to bottomAdContainer
     * before loadBanner requests an ad.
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
                Log.e("ad initialize-","onInitializationComplete");
            }
        });
        Bottom_Ad = new AdView(this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAdContainer.addView(Bottom_Ad);
        loadBanner();

    }

    /**
     * Gets the banner size from CommonFunction.getAdSize and sets it on the AdView before loadAd
     * starts the background request.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        CommonFunction commonFunction = new CommonFunction();
        AdSize adSize = commonFunction.getAdSize(activity);
        // Start loading the ad in the background.
        Bottom_Ad.setAdSize(adSize);
        Bottom_Ad.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.subtraction_activity);
        activity = this;
        gson = new Gson();
        dbHelper = new SqlLiteDbHelper(this);
        // This helper is closed and replaced inside setdata after the SQLCipher setup.
        dbHelper.openDataBase();
        loadingDialog = AppConstants.GetDialog("Loading please wait...", activity);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        twoNumberText=findViewById(R.id.twonumber);
        threeNumberText=findViewById(R.id.threenumber);
        fourNumberText=findViewById(R.id.fournumber);
        fiveNumberText=findViewById(R.id.fivenumber);
        TwoDigitAdditioncard_view=findViewById(R.id.TwoDigitAdditioncard_view);
        TreeDigitAdditioncard_view=findViewById(R.id.TreeDigitAdditioncard_view);
        FourDigitAdditioncard_view=findViewById(R.id.FourDigitAdditioncard_view);
        FiveDigitAdditioncard_view=findViewById(R.id.FiveDigitAdditioncard_view);
        // All four cards report to this activity's onClick.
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

        // LoadAdd needs bottomAdContainer, which is looked up above, so this call has to stay
        // after that lookup.
        LoadAdd();
        questionList = new ArrayList<>();
        // The launching intent must carry these extras; if it has none, getExtras returns null and
        // the next line throws.
        Bundle bundle = getIntent().getExtras();
        // setdata treats fromIndex as inclusive and toIndex as exclusive.
        fromIndex = bundle.getInt(AppConstants.FROM);
        toIndex = bundle.getInt(AppConstants.TO);
        actionType = bundle.getString(AppConstants.ACTION_FOR);
        String titlels = AppConstants.getTitle(actionType, activity);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(titlels);
        title.setTypeface(typeface);
        // Selecting the title is what lets a TextView with marquee ellipsizing scroll a long
        // title.
        title.setSelected(true);
        // setdata runs before the cards are configured; its result only lands in questionList.
        setdata();
        // The five-number card is hidden first, and neither branch below makes it visible again,
        // so it stays hidden in both subtraction modes.
        FiveDigitAdditioncard_view.setVisibility(View.GONE);
        // SUBTRACTION shows the two-, three- and four-number cards. Each label is an English line,
        // a blank line, and then a Hindi line.
        if (actionType.equals(AppConstants.SUBTRACTION)){
            String subofTwo="Subtraction of Two Numbers\n\n";
            String subofTwoHind="दो संख्याओं का घटाव";
            String subofThree="Subtraction of Tree Numbers\n\n";
            String subofThreeHind="तीन संख्याओं का घटाव";
            String subofFour="Subtraction of Four Numbers\n\n";
            String subofFourHind="चार संख्याओं का घटाव";
            String subofFive="Subtraction of Five Numbers\n\n";
            String subofFiveHind="पाँच संख्याओं का घटाव";
            twoNumberText.setText(subofTwo+subofTwoHind);
            threeNumberText.setText(subofThree+subofThreeHind);
            fourNumberText.setText(subofFour+subofFourHind);
            fiveNumberText.setText(subofFive+subofFiveHind);
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.VISIBLE);

        }else if (actionType.equals(AppConstants.SUBTRACTION_MISSING)){
            String subofTwo="Subtraction of two numbers with missing number\n";
            String subofTwoHind="दो संख्याओं के बीच लुप्त संख्या का घटाव";
            String subofThree="Subtraction of three numbers with missing number\n";
            String subofThreeHind="तीन संख्याओं के बीच लुप्त संख्या का घटाव";
            String subofFour="Subtraction of four numbers with missing number\n";
            String subofFourHind="चार संख्याओं के बीच लुप्त संख्या का घटाव";
            String subofFive="Subtraction of five numbers with missing number\n";
            String subofFiveHind="पाँच संख्याओं के बीच लुप्त संख्या का घटाव";
            twoNumberText.setText(subofTwo+subofTwoHind);
            threeNumberText.setText(subofThree+subofThreeHind);
            fourNumberText.setText(subofFour+subofFourHind);
            fiveNumberText.setText(subofFive+subofFiveHind);
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.GONE);
        }

    }

    /**
     * Builds questionList from the encrypted chapter record. It decrypts the record, keeps entries
     * from fromIndex to just before toIndex, shuffles them, numbers them, and puts a view-type-2
     * header before every sixth question. Any exception is printed and ends the method.
     */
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
            // here, and the catch ends loading.
            ArrayList<String> keyIvr = dbHelper.Get_IvrKey(activity);
            String Ivr = keyIvr.get(1);
            String key = keyIvr.get(0);

            String chapterDetail = dbHelper.Get_ChapterDeatil(activity);
            chapterDetail = AESEnDecryption.decryptStrAndFromBase64(Ivr, key, chapterDetail);
            // An empty decrypted string skips list building and leaves questionList empty.
            if (!chapterDetail.equals("")) {
                JSONObject reader = new JSONObject(chapterDetail);

                JSONArray dataJsonArray = null;
                // Only ADDITION selects an array. For SUBTRACTION, SUBTRACTION_MISSING or any
                // other value, dataJsonArray stays null, Gson parses the text "null" to null, and
                // dataList.size() throws into the catch.
                if (actionType.equals(AppConstants.ADDITION)) {
                    dataJsonArray = reader.getJSONObject("geography").getJSONArray("single");
                }


                List<SingleQuestion_DTO> dataList = gson.fromJson("" + dataJsonArray, new TypeToken<List<SingleQuestion_DTO>>() {
                }.getType());
                List<SingleQuestion_DTO> finalList = new ArrayList<>();
                // Keeps positions fromIndex up to but not including toIndex. For from 0 and to 6
                // on a 4-entry array, only entries 0 to 3 remain, because the loop ends at the
                // array size.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i >= fromIndex && i < toIndex) {
                        SingleQuestion_DTO mQuestion = dataList.get(i);
                        finalList.add(mQuestion);
                    }
                }

                for (int i = 0; i < finalList.size(); i++) {
                    SingleQuestion_DTO quest = finalList.get(i);
                    SingleQuestion_DTO_New newdto = new SingleQuestion_DTO_New();
                    newdto.setAnswer(quest.getAnswer());
                    newdto.setAnswerVisible(quest.isAnswerVisible());
                    newdto.setQuestion(quest.getQuestion());
                    newdto.setViewType(1);
                    questionList.add(newdto);
                }
                // Shuffling happens before numbering, so the numbers follow the random order.
                Collections.shuffle(questionList);

                List<SingleQuestion_DTO_New> finalQuestionList = new ArrayList<>();
                for (int i = 0; i < questionList.size(); i++) {

                    // A header row goes before questions 0, 6, 12 and so on. For example, 6
                    // questions give one header and 7 rows, while 7 questions give headers before
                    // the 1st and 7th, for 9 rows.
                    if (i % 6 == 0 || i == 0) {
                        SingleQuestion_DTO_New header = new SingleQuestion_DTO_New();
                        header.setViewType(2);
                        finalQuestionList.add(header);
                    }
                    SingleQuestion_DTO_New newdto = new SingleQuestion_DTO_New();
                    SingleQuestion_DTO_New oldDto = questionList.get(i);
                    newdto.setAnswerVisible(oldDto.isAnswerVisible());
                    newdto.setAnswer(oldDto.getAnswer());
                    // Numbering counts questions only, so the inserted headers do not shift it.
                    newdto.setQuestion((i + 1) + ". " + oldDto.getQuestion());
                    newdto.setViewType(1);
                    finalQuestionList.add(newdto);


                }

                // The list is refilled in place, so the answer toggle works on the numbered rows
                // with headers.
                questionList.clear();
                questionList.addAll(finalQuestionList);
                finalQuestionList.clear();

            }

        } catch (Exception e) {
            e.printStackTrace();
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

                // The menu item's checked state flips, and every entry in questionList, header
                // rows included, gets the matching answer flag.
                if (item.isChecked()) {
                    item.setChecked(false);
                    for (int i = 0; i < questionList.size(); i++) {
                        Object dto = questionList.get(i);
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

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Cards are matched by reference to the fields set in onCreate. Each card sends actionType
        // and its own number count (2 here) to Chapter_List.
        if (v==TwoDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionType);
            intent.putExtra(AppConstants.NUMBERS, 2);
            startActivity(intent);
            // The forward animation pulls in from the left, the reverse of the pull_in_right used
            // when leaving this screen.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        }else  if (v==TreeDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionType);
            intent.putExtra(AppConstants.NUMBERS, 3);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        else  if (v==FourDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionType);
            intent.putExtra(AppConstants.NUMBERS, 4);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        else  if (v==FiveDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR, actionType);
            intent.putExtra(AppConstants.NUMBERS, 5);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }
}
