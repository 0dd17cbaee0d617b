/*
 * Builds a menu of addition cards and, during creation, a shuffled question list from encrypted
 * chapter data. onCreate reads the FROM, TO and ACTION_FOR extras, wires the views and banner ad,
 * then calls setdata. setdata decrypts the stored JSON, keeps the questions whose index falls in
 * the requested range, and inserts header rows among them. Tapping a card opens Chapter_List with
 * the same action and a count of 2 to 5, and the toolbar's answer item flips answer visibility
 * across the shared questions list. The database helper opened in onCreate is replaced inside
 * setdata and closed in onDestroy.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addition_Activity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set to this in onCreate before any use, because loadBanner's size lookup and setdata's
     * preference and database reads depend on it being assigned.
     */
    Activity activity;
    private Gson gson;

    FrameLayout bottomAdLayout;
    private AdView Bottom_Ad;
    Dialog loadingDialog = null;

    /**
     * The four cards share one click listener, and onClick tells them apart by object identity
     * rather than by view id.
     */
    private CardView TwoDigitAdditioncard_view, TreeDigitAdditioncard_view, FourDigitAdditioncard_view, FiveDigitAdditioncard_view;
    TextView twoNumberText,threeNumberText,fourNumberText,fiveNumberText;

    /**
     * Starts empty and is overwritten from the ACTION_FOR extra; setdata and the label block act
     * only when it equals ADDITION or ADDITION_MISSING.
     */
    String actionFor ="";

    private String TAG = "Addition_Activity";



    /**
     * The request configuration is set before the SDK is initialized, so the child-directed,
     * under-age-of-consent and G-rating tags apply to the requests that follow. bottomAdLayout
     * must already be found, because the new AdView is attached to it here.
     */
    private void LoadAdd() {
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build();
        MobileAds.setRequestConfiguration(configuration);
        // The completion callback only logs, and the banner load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-","onInitializationComplete");

            }
        });
        Bottom_Ad = new AdView(this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

        bottomAdLayout.addView(Bottom_Ad);
        loadBanner();
    }
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        CommonFunction cf = new CommonFunction();

        // Adaptive banner size for the current screen width
        AdSize adSize = cf.getAdSize(activity);

        // The size is set before loadAd, because an AdView needs its size before it can load.
        Bottom_Ad.setAdSize(adSize);
        Bottom_Ad.loadAd(adRequest);
    }
    SqlLiteDbHelper dbHelper;
    /**
     * Decrypts the stored chapter JSON, selects the question array for actionFor, keeps the slice
     * between rangeStart and rangeEnd, and shuffles it. It then replaces questions with numbered
     * rows and a header before each group of six. It needs rangeStart, rangeEnd, actionFor, gson,
     * dbHelper and questions set first.
     */
    private void setdata() {


        try {
            // The preference key is used as it stands, and the empty default is passed on when
            // nothing is stored.
            String password = PreferenceConnector.readString(activity, "AKBEDYbcd", "");
            CommonFunction.InitializeSQLCipher(activity,database,password);
            // The helper opened in onCreate is closed and replaced by one opened after the cipher
            // set-up, so the reads below use the new connection.
            dbHelper.close();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            ArrayList<String> IVRKEYvalue =dbHelper.Get_IvrKey(activity);
            // The two entries of the key list go to the decryption in reverse order, index 1 first
            // and then index 0, together with the stored chapter text.
            String json = AESEnDecryption.decryptStrAndFromBase64(IVRKEYvalue.get(1),IVRKEYvalue.get(0),dbHelper.Get_ChapterDeatil(activity));


            // An empty decryption result skips all the steps below and leaves questions empty.
            if (!json.equals("")) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray =null;

                // Only the two action values select an array. For any other value jsonArray stays
                // null, Gson parses the text null to a null list, and the size call throws into
                // the catch.
                if (actionFor.equals(AppConstants.ADDITION)){
                    jsonObject = jsonObject.getJSONObject("Addition");
                    jsonArray = jsonObject.getJSONArray("single");
                }
                else if (actionFor.equals(AppConstants.ADDITION_MISSING)){
                    jsonObject = jsonObject.getJSONObject("AdditionMissing");
                    jsonArray = jsonObject.getJSONArray("single");
                }
                // The array is turned back into text through string concatenation so that Gson can
                // parse it into the DTO list.
                List<SingleQuestion_DTO> qd = gson.fromJson(jsonArray+"", new TypeToken<List<SingleQuestion_DTO>>() {}.getType());

                List<SingleQuestion_DTO> qdNew = new ArrayList<>();
                    // Keeps the half-open index range, with rangeStart included and rangeEnd
                    // excluded. With FROM 10 and TO 20, items 10 through 19 are kept, ten in all,
                    // and bounds past the list size simply select fewer items.
                    for (int i=0;i<qd.size();i++){
                        if (i>=rangeStart && i<rangeEnd){
                            qdNew.add(qd.get(i));
                        }
                    }

                    // Copies the answer, visibility and question text into the row type and marks
                    // each copy as a question row with view type 1.
                    for (int i=0;i<qdNew.size();i++){
                        SingleQuestion_DTO single = qdNew.get(i);
                        SingleQuestion_DTO_New singleQuestion_dtoNew =new SingleQuestion_DTO_New();
                        singleQuestion_dtoNew.setAnswer(single.getAnswer());
                        singleQuestion_dtoNew.setAnswerVisible(single.isAnswerVisible());
                        singleQuestion_dtoNew.setQuestion(single.getQuestion());
                        singleQuestion_dtoNew.setViewType(1);
                        questions.add(singleQuestion_dtoNew);

                    }

                // Shuffling comes before numbering, so the printed numbers 1, 2, 3 follow the
                // shuffled order, not the source index.
                Collections.shuffle(questions);

                    // A header row (view type 2) before every group of six questions
                    List<SingleQuestion_DTO_New> objectList = new ArrayList<>();
                for (int i=0;i<questions.size();i++){
                    // A header row goes before positions 0, 6, 12 and so on. For 14 questions,
                    // headers sit before 0, 6 and 12, giving 17 rows.
                    if (i % 6 == 0 || i == 0){
                        SingleQuestion_DTO_New headerQuestion_dtoNew = new SingleQuestion_DTO_New();
                        headerQuestion_dtoNew.setViewType(2);
                        objectList.add(headerQuestion_dtoNew);

                    }
                    // New copies carry the number prefix, such as "7. " on the seventh shuffled
                    // question, so the list being iterated is left unchanged until it is replaced.
                    SingleQuestion_DTO_New singleQuestion_dtoNew =new SingleQuestion_DTO_New();
                    SingleQuestion_DTO_New single = questions.get(i);
                    singleQuestion_dtoNew.setAnswerVisible(single.isAnswerVisible());
                    singleQuestion_dtoNew.setAnswer(single.getAnswer());
                    singleQuestion_dtoNew.setQuestion((i+1)+". "+single.getQuestion());
                    singleQuestion_dtoNew.setViewType(1);
                    objectList.add(singleQuestion_dtoNew);

                }
                // The contents are swapped in place, so the same questions object that
                // onOptionsItemSelected walks holds the rows with headers.
                questions.clear();
                questions.addAll(objectList);
               objectList.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The animation override follows super so that it applies to the closing transition.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public void onClick(View v) {
        // Each card opens Chapter_List with the current action and a count of 2, 3, 4 or 5. Any
        // other view returns early, so no transition is applied.
        Intent intentTop10 = null;
        if (v == TwoDigitAdditioncard_view) {
             intentTop10 = new Intent(activity, Chapter_List.class);
            intentTop10.putExtra(AppConstants.ACTION_FOR, actionFor);
            intentTop10.putExtra(AppConstants.NUMBERS, 2);
            startActivity(intentTop10);
        } else if (v == TreeDigitAdditioncard_view) {

            intentTop10 = new Intent(activity, Chapter_List.class);
            intentTop10.putExtra(AppConstants.ACTION_FOR, actionFor);
            intentTop10.putExtra(AppConstants.NUMBERS, 3);
            startActivity(intentTop10);

        } else if (v == FourDigitAdditioncard_view) {

            intentTop10 = new Intent(activity, Chapter_List.class);
            intentTop10.putExtra(AppConstants.ACTION_FOR, actionFor);
            intentTop10.putExtra(AppConstants.NUMBERS, 4);
            startActivity(intentTop10);
        }
        else if (v == FiveDigitAdditioncard_view) {

            intentTop10 = new Intent(activity, Chapter_List.class);
            intentTop10.putExtra(AppConstants.ACTION_FOR, actionFor);
            intentTop10.putExtra(AppConstants.NUMBERS, 5);
            startActivity(intentTop10);
        }
        else {
            return;
        }
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
    /**
     * Static handle passed to InitializeSQLCipher in setdata.
     */
    public static SQLiteDatabase database;
    /**
     * Filled from the FROM and TO extras in onCreate before setdata uses them as a half-open
     * range.
     */
    int rangeStart,rangeEnd;
    Toolbar toolbar;
    Typeface typeface;

    /**
     * Created in onCreate before setdata fills it, and afterwards holds both header rows and
     * question rows.
     */
    List<SingleQuestion_DTO_New> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.addition_activity);
        activity = Addition_Activity.this;
        gson = new Gson();

        // Opened here for the life of the activity until setdata swaps in a new helper.
        dbHelper = new SqlLiteDbHelper(this);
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


        toolbar = findViewById(R.id.toolbar);

        // The asset font is applied to every view under singleroot and, further down, to the
        // toolbar title.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup viewGroup = findViewById(R.id.singleroot);
        CommonFunction.setFont(viewGroup, typeface);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }




        // Runs after bottomAdLayout and activity are assigned, because the ad code uses both.
        LoadAdd();
        questions = new ArrayList<>();

        // The starting intent must carry extras. Bundle.getInt returns 0 for an absent FROM or TO,
        // which yields an empty range.
        Bundle bundle = getIntent().getExtras();
         rangeStart = bundle.getInt(AppConstants.FROM);
         rangeEnd = bundle.getInt(AppConstants.TO);
         actionFor = bundle.getString(AppConstants.ACTION_FOR);
        String title = AppConstants.getTitle(actionFor,activity);

        TextView toolbar_title_textView = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title_textView.setText(title);
        toolbar_title_textView.setTypeface(typeface);
        toolbar_title_textView.setSelected(true);

        // Called only after the range, the action, gson, dbHelper and questions are all set, since
        // setdata reads each of them.
        setdata();

        // The five-number card is hidden for every action. The ADDITION branch shows the other
        // three cards, and ADDITION_MISSING also hides the four-number card.
        FiveDigitAdditioncard_view.setVisibility(View.GONE);
        if (actionFor.equals(AppConstants.ADDITION)) {
            // Each label pairs an English line with a second line. ADDITION puts a blank line
            // between them, while ADDITION_MISSING uses a single break.
            twoNumberText.setText("Addition of Two Numbers"+"\n\n"+"\u0926\u094b \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u093e \u091c\u094b\u095c");
            threeNumberText.setText("Addition of Tree Numbers" +"\n\n"+"\u0924\u0940\u0928 \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u093e \u091c\u094b\u095c");
            fourNumberText.setText("Addition of Four Numbers"+"\n\n"+"\u091a\u093e\u0930 \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u093e \u091c\u094b\u095c");
            fiveNumberText.setText("Addition of Five Numbers"+"\n\n"+"\u092a\u093e\u0901\u091a \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u093e \u091c\u094b\u095c");

            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.VISIBLE);
        }
        else if (actionFor.equals(AppConstants.ADDITION_MISSING)) {

            twoNumberText.setText("Addition of two numbers with missing number"+"\n"+"\u0926\u094b \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u0947 \u092c\u0940\u091a \u0932\u0941\u092a\u094d\u0924 \u0938\u0902\u0916\u094d\u092f\u093e \u0915\u093e \u091c\u094b\u095c");
            threeNumberText.setText("Addition of thee numbers with missing number" +"\n"+"\u0924\u0940\u0928 \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u0947 \u092c\u0940\u091a \u0932\u0941\u092a\u094d\u0924 \u0938\u0902\u0916\u094d\u092f\u093e \u0915\u093e \u091c\u094b\u095c");
            fourNumberText.setText("Addition of four numbers with missing number"+"\n"+"\u091a\u093e\u0930 \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u0947 \u092c\u0940\u091a \u0932\u0941\u092a\u094d\u0924 \u0938\u0902\u0916\u094d\u092f\u093e \u0915\u093e \u091c\u094b\u095c");
            fiveNumberText.setText("Addition of five numbers with missing number"+"\n"+"\u092a\u093e\u0901\u091a \u0938\u0902\u0916\u094d\u092f\u093e\u0913\u0902 \u0915\u0947 \u092c\u0940\u091a \u0932\u0941\u092a\u094d\u0924 \u0938\u0902\u0916\u094d\u092f\u093e \u0915\u093e \u091c\u094b\u095c");
            TwoDigitAdditioncard_view.setVisibility(View.VISIBLE);
            TreeDigitAdditioncard_view.setVisibility(View.VISIBLE);
            FourDigitAdditioncard_view.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever helper is held at that time, which after setdata is the one setdata
        // created.
        dbHelper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // For home, the transition is set before finish so that it applies when the activity
            // closes.
            case android.R.id.home:
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
                break;
            // Toggles the item's checked state and sets answerVisible on every entry in questions.
            // Header rows are included, since every element is a SingleQuestion_DTO_New.
            case R.id.action_select_answer:
                if (item.isChecked()){
                    item.setChecked(false);
                    for (int i=0;i<questions.size();i++){
                        if (questions.get(i) instanceof SingleQuestion_DTO_New){
                            questions.get(i).setAnswerVisible(false);
                        }


                    }
                }else {

                    item.setChecked(true);
                    for (int i=0;i<questions.size();i++){
                        if (questions.get(i) instanceof SingleQuestion_DTO_New){
                            questions.get(i).setAnswerVisible(true);
                        }


                    }
                }
                break;

        }

        // Both handled cases break to here, and the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

}
