/*
 * Shows cards for two- to five-number exercises, and each card opens Chapter_List with the current
 * actionFor and a number count. onCreate links the views, loads a bottom banner ad and reads FROM,
 * TO and ACTION_FOR from the launching intent. It then calls setdata, which decrypts question data
 * from the SQLCipher database into questionList. setdata keeps the questions in the range
 * [fromIndex, toIndex), shuffles and numbers them, and puts a view-type-2 entry before each block
 * of six. The options menu toggles answer visibility on that list, and onDestroy closes the
 * database helper.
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
import android.view.ViewGroup;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class Multiplication_Activity extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;
    private CardView TwoDigitAdditioncard_view, TreeDigitAdditioncard_view, FourDigitAdditioncard_view, FiveDigitAdditioncard_view;
    TextView twoNumberText, threeNumberText, fourNumberText, fiveNumberText;
    Typeface typeface;
    SqlLiteDbHelper dbHelper;
    /**
     * Static and public, so one reference is shared by every instance of this activity; setdata
     * passes it to CommonFunction.InitializeSQLCipher.
     */
    public static SQLiteDatabase database;
    Dialog loadingDialog = null;
    private Gson gson;
    Activity activity;
     private AdView Bottom_Ad;
    private String TAG = "Addition_Activity";
    FrameLayout bottomAdLayout;
    /**
     * Filled by setdata with view-type-1 entries, which are numbered questions, and view-type-2
     * entries placed before each block of six; the answer menu item changes answer visibility on
     * these same objects.
     */
    List<SingleQuestion_DTO_New> questionList;
    /**
     * Half-open range of positions in the decrypted question array, taken from the intent's FROM
     * and TO extras: setdata keeps index i only when fromIndex <= i < toIndex.
     */
    int fromIndex, toIndex;


    /**
     * Sets the ad request rules, starts the SDK, then creates the banner, adds it to
     * bottomAdLayout and loads it; bottomAdLayout and activity must already be assigned, which
     * onCreate does before calling this.
     */
    private void LoadAdd() {
        // Child-directed, under-age-of-consent ads with content rating G only.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build();
        // Set globally before initialization, so it also governs the banner request built in
        // loadBanner.
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Only logs; the banner below is created and loaded without waiting for this
                // callback.
                Log.e("ad initialize-","onInitializationComplete");
            }
        });

        Bottom_Ad = new AdView(this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        // The AdView only shows once it is attached to the bottom container from the layout.
        bottomAdLayout.addView(Bottom_Ad);

        loadBanner();
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = new CommonFunction().getAdSize(activity);
        // AdView needs its size set before loadAd is called, so this order must stay.
        Bottom_Ad.setAdSize(adSize);
        // Start loading the ad for the banner ad in background.
        Bottom_Ad.loadAd(adRequest);
    }


    /**
     * Reads the stored key, opens the SQLCipher database and reads the AES key (index 0) and IV
     * (index 1). It decrypts the text from Get_ChapterDeatil with them and parses the JSON. Any
     * exception is only printed, so questionList can stay empty or partly filled.
     */
    private void setdata() {
        try {
            // The stored preference value is the key handed to InitializeSQLCipher for the
            // encrypted database.
            String decrypt_key = PreferenceConnector.readString(activity, "AKBEDYbcd", "");
            CommonFunction.InitializeSQLCipher(activity,database,decrypt_key);
            // The helper opened in onCreate is closed and a new one is opened after
            // InitializeSQLCipher, so the reads below go through a newly opened database;
            // onDestroy later closes this new one.
            dbHelper.close();
            dbHelper=new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            // keyData needs at least two entries; get(0) or get(1) on a shorter list throws, and
            // the catch below then leaves questionList empty.
            ArrayList<String> keyData = dbHelper.Get_IvrKey(activity);
            String iv=keyData.get(1);
            String ChaptersData="";
            String key=keyData.get(0);
            String chapterDetail=dbHelper.Get_ChapterDeatil(activity);
            ChaptersData=AESEnDecryption.decryptStrAndFromBase64(iv,key,chapterDetail);
            // An empty decryption result skips all parsing, so questionList stays empty.
            if(!ChaptersData.equals("")){
                JSONObject jsonObject = new JSONObject(ChaptersData);
                JSONArray jsonArray = null;
                // Only the ADDITION case assigns jsonArray, from the "single" array inside the
                // "geography" object; for any other actionFor it stays null.
                if(actionFor.equals(AppConstants.ADDITION)){
                    JSONObject addition= jsonObject.getJSONObject("geography");
                    jsonArray = addition.getJSONArray("single");
                }

                Type SingleQuestion_DTOarrayType = new TypeToken<List<SingleQuestion_DTO>>(){}.getType();
                // jsonArray + "" turns the array into its JSON text, and the TypeToken gives Gson
                // the generic List<SingleQuestion_DTO> type to build.
                List<SingleQuestion_DTO> singleQuestionDtoArrayList = gson.fromJson(jsonArray+"", SingleQuestion_DTOarrayType);

                List<SingleQuestion_DTO> myData = new ArrayList<>();
                // Keeps indexes fromIndex through toIndex - 1: fromIndex 10 and toIndex 20 keep
                // indexes 10 to 19, ten questions. A toIndex past the end keeps up to the last
                // item, and toIndex <= fromIndex keeps none.
                for(int index = 0; index < singleQuestionDtoArrayList.size(); index++){
                    if(index >= fromIndex && index < toIndex){
                        myData.add(singleQuestionDtoArrayList.get(index));
                    }
                }
                for (int i = 0; i < myData.size(); i++) {
                    SingleQuestion_DTO singleQuestion_dto = myData.get(i);
                    // Copies each kept question into the list model with view type 1.
                    SingleQuestion_DTO_New data = new SingleQuestion_DTO_New();
                    data.setAnswer(singleQuestion_dto.getAnswer());
                    data.setAnswerVisible(singleQuestion_dto.isAnswerVisible());
                    data.setQuestion(singleQuestion_dto.getQuestion());
                    data.setViewType(1);
                    questionList.add(data);
                }

                // Shuffled before numbering, so the numbers follow the random order and not the
                // stored one.
                Collections.shuffle(questionList);
                // Insert a view-type-2 entry before every block of six numbered questions.
                ArrayList<SingleQuestion_DTO_New> newlist=new ArrayList<>();
                int questionNumber=0;
                for(int i=0;i<questionList.size();i++) {
                    // A view-type-2 entry goes before items 0, 6, 12 and so on (i % 6 == 0 already
                    // includes 0). For example, 13 questions become 16 entries: headers before
                    // questions 1, 7 and 13. questionNumber counts only questions, so the numbering
                    // runs on across headers.
                    if (i % 6 == 0 || i == 0) {
                        // The header entry gets only its view type; question, answer and
                        // visibility are not set on it.
                        SingleQuestion_DTO_New data = new SingleQuestion_DTO_New();
                        data.setViewType(2);
                        newlist.add(data);
                        SingleQuestion_DTO_New data1 = new SingleQuestion_DTO_New();
                        SingleQuestion_DTO_New m = questionList.get(i);
                        data1.setAnswerVisible(m.isAnswerVisible());
                        data1.setAnswer(m.getAnswer());
                        questionNumber++;
                        // The number is baked into the question text, e.g. the seventh shuffled
                        // question becomes "7. " followed by its text.
                        data1.setQuestion(questionNumber+". "+m.getQuestion());
                        data1.setViewType(1);
                        newlist.add(data1);
                    } else {
                        SingleQuestion_DTO_New data = new SingleQuestion_DTO_New();
                        SingleQuestion_DTO_New m = questionList.get(i);
                        data.setAnswerVisible(m.isAnswerVisible());
                        data.setAnswer(m.getAnswer());
                        questionNumber++;
                        data.setQuestion(questionNumber+". "+m.getQuestion());
                        data.setViewType(1);
                        newlist.add(data);
                    }
                }
                // Refilled in place, so questionList stays the same list object while its contents
                // become the numbered entries with headers.
                questionList.clear();
                questionList.addAll(newlist);
                newlist.clear();
            }
        } catch (Exception e) {
            // Any failure is only printed, and onCreate goes on with whatever questionList holds.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the opposite-direction pair to the pull_in_left/push_out_right used when
        // Chapter_List is opened.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Set from the intent's ACTION_FOR extra in onCreate; setdata, the card texts and the
     * Chapter_List extras all depend on it.
     */
    String actionFor="";
    @Override
    public void onClick(View view) {
        Intent intent;
        if (view == TwoDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR,actionFor);
            intent.putExtra(AppConstants.NUMBERS,2);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        } else if (view == TreeDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR,actionFor);
            intent.putExtra(AppConstants.NUMBERS,3);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        } else if (view == FourDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR,actionFor);
            intent.putExtra(AppConstants.NUMBERS,4);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        } else if (view == FiveDigitAdditioncard_view){
            intent = new Intent(activity, Chapter_List.class);
            intent.putExtra(AppConstants.ACTION_FOR,actionFor);
            intent.putExtra(AppConstants.NUMBERS,5);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.multiplication_activity);

        activity=this;
        gson = new Gson();
        dbHelper=new SqlLiteDbHelper(this);
        // setdata closes this helper and opens a replacement, and onDestroy closes whichever one
        // is current.
        dbHelper.openDataBase();

        loadingDialog = AppConstants.GetDialog("Loading please wait...", activity);
        bottomAdLayout = findViewById(R.id.bottomAddView_lout);
        twoNumberText = findViewById(R.id.twonumber);
        threeNumberText = findViewById(R.id.threenumber);
        fourNumberText = findViewById(R.id.fournumber);
        fiveNumberText = findViewById(R.id.fivenumber);
        TwoDigitAdditioncard_view = findViewById(R.id.TwoDigitAdditioncard_view);
        TreeDigitAdditioncard_view = findViewById(R.id.TreeDigitAdditioncard_view);
        FourDigitAdditioncard_view = findViewById(R.id.FourDigitAdditioncard_view);
        FiveDigitAdditioncard_view = findViewById(R.id.FiveDigitAdditioncard_view);
        TwoDigitAdditioncard_view.setOnClickListener(this);
        TreeDigitAdditioncard_view.setOnClickListener(this);
        FourDigitAdditioncard_view.setOnClickListener(this);
        FiveDigitAdditioncard_view.setOnClickListener(this);

        toolbar=findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup rootView = findViewById(R.id.singleroot);
        // Applies the asset font to the views under the singleroot layout.
        CommonFunction.setFont(rootView, typeface);
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs after bottomAdLayout and activity are assigned, which LoadAdd and loadBanner both
        // use.
        LoadAdd();
        // Must exist before setdata, which adds to it.
        questionList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 for a missing key, so when both FROM and TO are absent the range is [0,
        // 0) and no question is kept.
        fromIndex = bundle.getInt(AppConstants.FROM);
        toIndex = bundle.getInt(AppConstants.TO);
        actionFor = bundle.getString(AppConstants.ACTION_FOR);

        String title = AppConstants.getTitle(actionFor, activity);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(title);
        tv.setTypeface(typeface);
        tv.setSelected(true);
        // Runs only after fromIndex, toIndex, actionFor, gson, dbHelper and questionList are all
        // set above.
        setdata();

        // Hidden for every actionFor; neither branch below makes it visible again, though both
        // still set the five-number text.
        FiveDigitAdditioncard_view.setVisibility(View.GONE);

        // For any actionFor other than these two, the cards keep their layout text and visibility,
        // apart from the five-number card hidden above.
        if (actionFor.equals(AppConstants.MULTIPLICATION)){
            twoNumberText.setText("Multiplication of Two Numbers\n\nदो संख्याओं का गुणा");
            threeNumberText.setText("Multiplication of Tree Numbers\n\nतीन संख्याओं का गुणा");
            fourNumberText.setText("Multiplication of Four Numbers\n\nचार संख्याओं का गुणा");
            fiveNumberText.setText("Multiplication of Five Numbers\n\nपाँच संख्याओं का गुणा");
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.VISIBLE);
        } else if (actionFor.equals(AppConstants.MULTIPLICATION_MISSING)) {
            twoNumberText.setText("Multiplication of two numbers with missing number\n" + "दो संख्याओं के बीच लुप्त संख्या का गुणा");
            threeNumberText.setText("Multiplication of three numbers with missing number\n" + "तीन संख्याओं के बीच लुप्त संख्या का गुणा");
            fourNumberText.setText("Multiplication of four numbers with missing number\n" + "चार संख्याओं के बीच लुप्त संख्या का गुणा");
            fiveNumberText.setText("Multiplication of five numbers with missing number\n" + "पाँच संख्याओं के बीच लुप्त संख्या का गुणा");
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            // In missing-number mode only the two- and three-number cards stay visible.
            FourDigitAdditioncard_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper current at this point, which is the one setdata opened if it got that
        // far.
        dbHelper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After break, both handled cases still go on to the superclass call at the end.
        switch (item.getItemId()) {
            case android.R.id.home:
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
                break;
            case R.id.action_select_answer:
                // The checked state is the toggle: a checked item means answers shown, so a click
                // unchecks it and hides answers, or checks it and shows them, on header entries as
                // well.
                if (item.isChecked()) {
                    item.setChecked(false);
                    for(int i = 0; i<questionList.size();i++) {
                        // The test passes for every non-null entry, because the list only holds
                        // SingleQuestion_DTO_New.
                        if (questionList.get(i) instanceof SingleQuestion_DTO_New) {
                            questionList.get(i).setAnswerVisible(false);
                        }
                    }

                } else {
                    item.setChecked(true);
                    for(int i = 0; i<questionList.size();i++) {
                        if (questionList.get(i) instanceof SingleQuestion_DTO_New) {
                            questionList.get(i).setAnswerVisible(true);
                        }
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }



}
