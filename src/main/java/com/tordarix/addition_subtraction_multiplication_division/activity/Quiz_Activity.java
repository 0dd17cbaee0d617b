/*
 * Runs a multiple-choice arithmetic quiz screen. On creation it decrypts question data from an
 * SQLCipher database, keeps the slice between two intent indexes, shuffles it and rebuilds it as a
 * JSON array that drives every later display. Prev and Next save the checked radio choice into
 * selectedAnswers before moving, and showQuestion redraws the text, options, title and button
 * states for currentIndex. Finish opens a result dialog that scores the saved choices against
 * correct answers, which are parsed as each question is shown, and then offers retake, quit or a
 * review pass that colours wrong and right options. Banner ads load at the bottom of the screen
 * and inside the result dialog.
 */
package com.tordarix.addition_subtraction_multiplication_division.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordarix.addition_subtraction_multiplication_division.R;
import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.cryptography.AESEnDecryption;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;
import com.tordarix.addition_subtraction_multiplication_division.model.TestPojo;
import com.tordarix.addition_subtraction_multiplication_division.preference.PreferenceConnector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quiz_Activity extends AppCompatActivity {

    /**
     * fromIndex and toIndex bound the half-open range of chapter items kept by setdata, and
     * questionCount is passed to CommonFunction.getChapterDetails; all three come from intent
     * extras in onCreate.
     */
    int fromIndex, toIndex, questionCount;
    Activity activity;
    TextView questionView = null;
    RadioButton answerButton0 = null;
    RadioButton answerButton1 = null;
    RadioButton answerButton2 = null;
    RadioButton answerButton3 = null;
    RadioGroup answerGroup = null;
    Button finishButton = null;
    int pendingAnswer = -1;
    int currentIndex = 0;
    int correctCount = 0;
    /**
     * Holds one zero-based option index per question (0 for the first button up to 3 for the
     * fourth), with -1 meaning no choice has been saved.
     */
    int selectedAnswers[] = null;
    /**
     * Holds one one-based answer number per question (1 for A up to 4 for D), filled only when
     * showQuestion first displays that question; -1 means it has not been parsed yet. Scoring
     * therefore compares it with selectedAnswers plus one.
     */
    int correctAnswers[] = null;
    /**
     * When true, showQuestion colours the options to show the user's choice and the right answer,
     * and Prev and Next keep passing that mode along.
     */
    boolean reviewMode = false;
    Button prevButton, nextButton = null;
    /**
     * Built once by setdata; each element has a Question string, a CorrectAnswer string from "1"
     * to "4", and an Answers array of exactly four objects, each with an Answer field.
     */
    JSONArray questions = null;
    String pendingText = "";
    private TextView question_Text;
    private String TAG = "Quiz_Activity";
    SqlLiteDbHelper dbHelper;
    private Gson gson;
    private String actionFor = "";
    private AdView Bottom_Ad;
    public static SQLiteDatabase database;
    Dialog loadingDialog = null;
    FrameLayout bottomAdContainer;
    /**
     * Each review radio button is checked in review mode to mark which letter is the correct
     * answer, alongside the coloured option backgrounds.
     */
    RadioButton reviewA, reviewB, reviewC, reviewD;

    private View.OnClickListener finishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            exitAlert_Custom(activity);
        }
    };
    Toolbar toolbar;
    TextView hintView;

    RelativeLayout signalView;

    private View.OnClickListener nextListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The choice must be stored before the index changes, because showQuestion clears the
            // radio group and only restores choices from selectedAnswers.
            setAnswer();

            // Clamps at the last question. For example, with 10 questions and currentIndex 9, the
            // increment gives 10, which is reset to 9, so the same question is redrawn.
            if (++currentIndex >= questions.length())
                currentIndex = questions.length() - 1;


            showQuestion(currentIndex, reviewMode);
        }
    };

    /**
     * Copies the checked option of the radio group into selectedAnswers for the current question.
     * If nothing is checked, no branch runs and any earlier saved value is kept. Because the group
     * allows one check at a time, at most one branch writes.
     */
    private void setAnswer() {
        if (answerButton0.isChecked())
            selectedAnswers[currentIndex] = 0;

        if (answerButton1.isChecked())
            selectedAnswers[currentIndex] = 1;

        if (answerButton2.isChecked())
            selectedAnswers[currentIndex] = 2;

        if (answerButton3.isChecked())
            selectedAnswers[currentIndex] = 3;

        Log.e("----selected", Arrays.toString(selectedAnswers));
        Log.e("----correctAns", Arrays.toString(correctAnswers));

    }

    RadioGroup reviewGroup;
    private View.OnClickListener prevListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setAnswer();
            // Clamps at the first question, so pressing Prev on question 0 redraws question 0.
            if (--currentIndex < 0)
                currentIndex = 0;

            showQuestion(currentIndex, reviewMode);
        }
    };

    Animation bounceAnimation, blinkAnimation, moveLeftRightAnimation,
            moveRightLeftAnimation;


    private void LoadAdd() {
        // The request configuration is set before MobileAds.initialize so that the child-directed,
        // under-age-of-consent and G-rating tags apply to every request this SDK instance makes.
        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder()
                        .setTagForUnderAgeOfConsent(
                                RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                        .build();

        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus
            ) {

                Log.e("ad initialize-", "onInitializationComplete");
            }
        });

        // The AdView is created in code and needs its unit ID before it is added and loaded.
        // loadBanner must run after bottomAdContainer has been looked up in onCreate.
        Bottom_Ad = new AdView(this);
        Bottom_Ad.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAdContainer.addView(Bottom_Ad);
        loadBanner();


    }

    private void loadBanner() {

        // The AdView needs a size before loadAd. The size comes from CommonFunction.getAdSize for
        // the current activity.
        AdRequest adRequest = new AdRequest.Builder().build();

        CommonFunction cmFun = new CommonFunction();
        AdSize adSize = cmFun.getAdSize(activity);
        // Set the ad size on the ad view.
        Bottom_Ad.setAdSize(adSize);

        // Start loading the ad in the background.
        Bottom_Ad.loadAd(adRequest);


    }

    private void setBlink(final RadioButton view) {
        // A Handler built with no looper uses the calling thread's looper, here the UI thread. The
        // blink animation starts one second after the review colours are applied, which is after
        // the entry animations started by showQuestion have begun.
        new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {

                view.startAnimation(blinkAnimation);

            }
        }, 1000);
    }

    private void setScoreTitle() {
        // Shows the position rather than the score. For example, currentIndex 2 of 10 questions
        // gives "3/10".
        String s = "" + (currentIndex + 1) + "/" + questions.length();

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(s);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as the quiz window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.question);
        activity = this;

        // This helper is opened here, then closed and reopened inside setdata after SQLCipher has
        // been initialised with the stored key.
        dbHelper = new SqlLiteDbHelper(this);
        dbHelper.openDataBase();
        gson = new Gson();
        loadingDialog = AppConstants.GetDialog("Loading please wait...", activity);
        bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        signalView = findViewById(R.id.signalview);
        hintView = findViewById(R.id.hint_tview);
        reviewA = findViewById(R.id.Review_A);
        reviewB = findViewById(R.id.Review_B);
        reviewC = findViewById(R.id.Review_C);
        reviewD = findViewById(R.id.Review_D);
        reviewGroup = findViewById(R.id.reiewselection);
        hintView.setSelected(true);
        question_Text = findViewById(R.id.question);

        // While a finger is down on the question text, the parent is asked not to intercept the
        // touch events; the request is released on ACTION_UP. The listener returns true, so it
        // consumes every touch on that view.
        question_Text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
        LoadAdd();


        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce);

        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);

        moveLeftRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.move_left_right);

        moveRightLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.move_right_left);


        toolbar = findViewById(R.id.toolbar);


        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The caller must start this screen with extras; getExtras returns null otherwise, and the
        // reads below would throw.
        Bundle extras = getIntent().getExtras();
        actionFor = extras.getString(AppConstants.ACTION_FOR);
        fromIndex = extras.getInt(AppConstants.FROM);
        toIndex = extras.getInt(AppConstants.TO);
        questionCount = extras.getInt(AppConstants.NUMBERS);
        // setdata must run after actionFor and the index extras are read, because the filtering
        // and the question format both depend on them.
        setdata();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // finish is followed by overridePendingTransition so the closing animation is
                // replaced. The item is still passed to the superclass afterwards.
                finish();
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void setdata() {
        try {

            // The key is read from preferences with an empty default and is used to initialise
            // SQLCipher before the helper is reopened, so later reads go through the keyed
            // database.
            String key = PreferenceConnector.readString(activity, "AKBEDYbcd", "");
            CommonFunction.InitializeSQLCipher(activity, database, key);
            dbHelper.close();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            // The two values in the returned list are used as the last two arguments to the
            // decryption call, in the order element 1 then element 0, together with the encrypted
            // chapter text.
            ArrayList<String> advaluelist = dbHelper.Get_IvrKey(activity);
            String en = dbHelper.Get_ChapterDeatil(activity);
            String de = AESEnDecryption.decryptStrAndFromBase64(advaluelist.get(1), advaluelist.get
                    (0), en);
            // An empty decryption result skips the whole build, so questions stays null and no
            // listeners or arrays are set up.
            if (!de.equals("")) {
                JSONObject jsonObject = new JSONObject(de);
                JSONArray chapterJsonArr = CommonFunction.getChapterDetails(actionFor, jsonObject, questionCount);
                String chapter = chapterJsonArr + "";
                // The chapter array is converted to a string and parsed by Gson into TestPojo
                // objects, so the later steps can read each question's fields through getters.
                Type listType = new TypeToken<List<TestPojo>>() {
                }.getType();
                List<TestPojo> allQuestionAnswers = gson.fromJson(chapter, listType);
                List<TestPojo> filterQuestionAnswers = new ArrayList<TestPojo>();
                // Keeps items whose position lies in the range from fromIndex up to, but not
                // including, toIndex. For example, fromIndex 10 and toIndex 20 on a 30-item list
                // keeps items 10 to 19, giving 10 questions. Indexes past the list end simply
                // select fewer items.
                for (int i = 0; i < allQuestionAnswers.size(); i++) {
                    if (i >= fromIndex && i < toIndex) {
                        filterQuestionAnswers.add(allQuestionAnswers.get(i));
                    }
                }
                // The shuffle happens once per screen creation. A retake reuses the same order but
                // clears selectedAnswers.
                Collections.shuffle(filterQuestionAnswers);
                JSONObject jobj = new JSONObject();
                JSONArray jsArray = new JSONArray();
                // Each question is rebuilt in the fixed JSON shape that showQuestion reads. The
                // answer letter is converted to a number from 1 to 4, and the four options are
                // stored in A, B, C, D order. A question that throws while being built is logged
                // and left out of the array.
                for (int i = 0; i < filterQuestionAnswers.size(); i++) {
                    try {
                        JSONObject json_data1 = new JSONObject();
                        json_data1.put("Question", filterQuestionAnswers.get(i).getQuestion());
                        json_data1.put("CorrectAnswer", getCorrectAnswerNumber(filterQuestionAnswers.get(i).getCorrectAnswer()));
                        JSONArray Questions = new JSONArray();
                        JSONObject answer1 = new JSONObject();
                        answer1.put("Answer", filterQuestionAnswers.get(i).getA());
                        JSONObject answer2 = new JSONObject();
                        answer2.put("Answer", filterQuestionAnswers.get(i).getB());
                        JSONObject answer3 = new JSONObject();
                        answer3.put("Answer", filterQuestionAnswers.get(i).getC());
                        JSONObject answer4 = new JSONObject();
                        answer4.put("Answer", filterQuestionAnswers.get(i).getD());
                        Questions.put(answer1);
                        Questions.put(answer2);
                        Questions.put(answer3);
                        Questions.put(answer4);
                        json_data1.put("Answers", Questions);
                        jsArray.put(json_data1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jobj.put("Questions", jsArray);
                questions = jsArray;
                TableLayout layout = findViewById(R.id.quizLayout);
                // The quiz table stays hidden until the views are wired and the first question is
                // drawn. If anything in this block throws, the table remains invisible.
                layout.setVisibility(View.INVISIBLE);
                try {

                    questionView = findViewById(R.id.question);
                    answerButton0 = findViewById(R.id.a0);
                    answerButton1 = findViewById(R.id.a1);
                    answerButton2 = findViewById(R.id.a2);
                    answerButton3 = findViewById(R.id.a3);
                    answerGroup = findViewById(R.id.answers);


                    findViewById(R.id.finish).setOnClickListener(finishListener);
                    prevButton = findViewById(R.id.Prev);
                    prevButton.setOnClickListener(prevListener);
                    nextButton = findViewById(R.id.Next);
                    nextButton.setOnClickListener(nextListener);
                    // Both arrays are sized to the final question count. selectedAnswers starts at
                    // -1 for "no choice", and correctAnswers starts at -1 so showQuestion parses
                    // each answer lazily.
                    selectedAnswers = new int[questions.length()];
                    Arrays.fill(selectedAnswers, -1);
                    correctAnswers = new int[questions.length()];
                    Arrays.fill(correctAnswers, -1);
                    showQuestion(0, reviewMode);
                    layout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("", String.valueOf(e.getMessage()), e);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Set up the question and radio buttons
    private void showQuestion(int which, boolean reviewMode) {
        // Draws question `which` from the questions array. It expects `which` to equal
        // currentIndex, because the title and the Prev/Next enabling below read currentIndex;
        // every caller sets currentIndex before calling. Any exception from the JSON reads or the
        // parsing is logged, and the rest of the redraw is skipped.
        try {
            JSONObject question;


            question = questions.getJSONObject(which);
            String q = question.getString("Question");


            // A CorrectAnswer of "" (from an unrecognised letter) makes Integer.parseInt throw,
            // and control goes to the catch at the end of the method.
            if (correctAnswers[which] == -1) {
                String correctAnswer = question.getString("CorrectAnswer");
                correctAnswers[which] = Integer.parseInt(correctAnswer);
            }

            // For the four missing-number types, the question text is shown as stored. For all
            // other types, " = ?" is appended; for example, "7 + 5" becomes "7 + 5 = ?".
            if (!actionFor.equals(AppConstants.ADDITION_MISSING)
                    && !actionFor.equals(AppConstants.SUBTRACTION_MISSING) && !actionFor.equals(AppConstants.MULTIPLICATION_MISSING) && !actionFor.equals(AppConstants.DIVISION_MISSING)) {
                questionView.setText(q + " = ?");

            } else {
                questionView.setText(q);
            }

            // Clearing the group and resetting the text colours removes the previous question's
            // state before the stored choice, if any, is checked again below.
            answerGroup.check(-1);
            answerButton0.setTextColor(Color.WHITE);
            answerButton1.setTextColor(Color.WHITE);
            answerButton2.setTextColor(Color.WHITE);
            answerButton3.setTextColor(Color.WHITE);

            JSONArray answers = question.getJSONArray("Answers");

            JSONObject first = answers.getJSONObject(0);
            String a0 = first.getString("Answer");
            answerButton0.setText(a0.toCharArray(), 0, a0.length());
            JSONObject second = answers.getJSONObject(1);
            String a1 = second.getString("Answer");
            answerButton1.setText(a1.toCharArray(), 0, a1.length());
            JSONObject third = answers.getJSONObject(2);
            String a2 = third.getString("Answer");
            answerButton2.setText(a2.toCharArray(), 0, a2.length());
            JSONObject four = answers.getJSONObject(3);
            String a3 = four.getString("Answer");
            answerButton3.setText(a3.toCharArray(), 0, a3.length());

            questionView.startAnimation(bounceAnimation);
            // Alternate options slide in from opposite sides. The first and third share one
            // Animation object, and the second and fourth share the other.
            answerButton0.startAnimation(moveLeftRightAnimation);
            answerButton1.startAnimation(moveRightLeftAnimation);
            answerButton2.startAnimation(moveLeftRightAnimation);
            answerButton3.startAnimation(moveRightLeftAnimation);
            Log.e("", selectedAnswers[which] + "");
            if (selectedAnswers[which] == 0)
                answerGroup.check(R.id.a0);
            if (selectedAnswers[which] == 1)
                answerGroup.check(R.id.a1);
            if (selectedAnswers[which] == 2)
                answerGroup.check(R.id.a2);
            if (selectedAnswers[which] == 3)
                answerGroup.check(R.id.a3);

            setScoreTitle();


            // Next is disabled on the last question and Prev on the first. Both are re-enabled
            // whenever the index moves away from an end, so a single-question quiz has both
            // disabled.
            if (currentIndex == questions.length() - 1)
                nextButton.setEnabled(false);
            if (currentIndex == 0)
                prevButton.setEnabled(false);
            if (currentIndex > 0)
                prevButton.setEnabled(true);
            if (currentIndex < questions.length() - 1)
                nextButton.setEnabled(true);


            // Every option is first reset to the normal selector, so review colours from an
            // earlier pass do not remain after a retake.
            answerButton0.setBackgroundResource(R.drawable.rbtn_selector);
            answerButton1.setBackgroundResource(R.drawable.rbtn_selector);
            answerButton2.setBackgroundResource(R.drawable.rbtn_selector);
            answerButton3.setBackgroundResource(R.drawable.rbtn_selector);
            if (reviewMode) {
                Log.e("review", "" + selectedAnswers[which] + correctAnswers[which]);
                answerButton0.setBackgroundResource(R.drawable.rbtn_selector_review);
                answerButton1.setBackgroundResource(R.drawable.rbtn_selector_review);
                answerButton2.setBackgroundResource(R.drawable.rbtn_selector_review);
                answerButton3.setBackgroundResource(R.drawable.rbtn_selector_review);

                // The chosen option is marked wrong first. The correct option is then painted
                // right afterwards, so when the choice matches the answer the right colour wins.
                // For example, if the user chose index 2 and the answer is 3, the third button
                // ends up right-coloured.
                if (selectedAnswers[which] == 0)
                    answerButton0.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                if (selectedAnswers[which] == 1)
                    answerButton1.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                if (selectedAnswers[which] == 2)
                    answerButton2.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                if (selectedAnswers[which] == 3)
                    answerButton3.setBackgroundResource(R.drawable.rbtn_selector_wrong);


                // correctAnswers is one-based, so answer 1 maps to the first button, answer 2 to
                // the second, and so on; each case also blinks that button and checks the matching
                // review letter.
                if (correctAnswers[which] == 1) {
                    answerButton0.setBackgroundResource(R.drawable.rbtn_selector_right);
                    setBlink(answerButton0);
                    reviewA.setChecked(true);
                }
                if (correctAnswers[which] == 2) {
                    answerButton1.setBackgroundResource(R.drawable.rbtn_selector_right);
                    setBlink(answerButton1);
                    reviewB.setChecked(true);
                }
                if (correctAnswers[which] == 3) {
                    answerButton2.setBackgroundResource(R.drawable.rbtn_selector_right);
                    setBlink(answerButton2);
                    reviewC.setChecked(true);
                }
                if (correctAnswers[which] == 4) {
                    answerButton3.setBackgroundResource(R.drawable.rbtn_selector_right);
                    setBlink(answerButton3);
                    reviewD.setChecked(true);
                }


            }


        } catch (Exception e) {
            Log.e(getClass().toString(), e.getMessage(), e.getCause());
        }
    }

    public void exitAlert_Custom(Activity activity) {
        // Builds and shows the result dialog. setAnswer runs first so that the choice on the
        // screen currently showing is counted even if the user never pressed Prev or Next after
        // making it.
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quiz_result_dialog);
        setAnswer();
        int correct = 0;
        // Questions never displayed still have -1 in correctAnswers and are skipped, so they can
        // only count as unanswered or wrong. A match needs the stored one-based answer to equal
        // the zero-based choice plus one.
        for (int i = 0; i < correctAnswers.length; i++) {
            if (correctAnswers[i] == -1)
                continue;
            if (correctAnswers[i] == selectedAnswers[i] + 1)
                correct++;
        }
        int noAnswer = 0, choice = 0;
        // Counts questions with no saved choice, which are shown separately from wrong answers.
        for (int i = 0; i < selectedAnswers.length; i++) {
            if (selectedAnswers[i] == -1)
                noAnswer++;
            else
                choice = selectedAnswers[i];

        }

        TextView score = dialog.findViewById(R.id.Score);
        TextView correctText = dialog.findViewById(R.id.CorrectAnswer);
        TextView wrongText = dialog.findViewById(R.id.WrongAnswer);
        TextView no_ans = dialog.findViewById(R.id.UnAnswered);
        TextView Cancel = dialog.findViewById(R.id.Cancel);

        score.setText(correct + " OUT OF " + questions.length());
        correctText.setText("" + correct);


        // Wrong answers are whatever is neither correct nor unanswered. For example, 10 questions
        // with 6 correct and 1 unanswered shows 3 wrong.
        wrongText.setText("" + (questions.length() - (correct + noAnswer)));
        no_ans.setText("" + noAnswer);


        Button rtake = dialog.findViewById(R.id.Retake);
        Button quit = dialog.findViewById(R.id.Quit);
        Button review = dialog.findViewById(R.id.Review);


        // Cancel only closes the dialog, leaving the index, the choices and the mode as they were,
        // so the user can continue answering.
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });


        FrameLayout resultAddLayout = dialog.findViewById(R.id.resultAddView_lout);

        // The dialog gets its own AdView with the same unit ID and the same size source as the
        // bottom banner, and it loads before the dialog is shown.
        AdView resultAddView = new AdView(this.activity);
        resultAddView.setAdUnitId(this.activity.getResources().getString(R.string.banner_ad_unit_id));
        resultAddLayout.addView(resultAddView);

        AdRequest request = new AdRequest.Builder()
                .build();

        CommonFunction cmFun = new CommonFunction();
        AdSize adSize = cmFun.getAdSize(this.activity);
        // Set the ad size on the ad view.
        resultAddView.setAdSize(adSize);

        // Start loading the ad in the background.
        resultAddView.loadAd(request);


        rtake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retake leaves review mode, clears the earlier selections and returns to the
                // first question.
                dialog.dismiss();
                // Only the selections are cleared. correctAnswers keeps its parsed values, which
                // still match because the question order is unchanged.
                Arrays.fill(selectedAnswers, -1);
                signalView.setVisibility(View.GONE);
                reviewMode = false;
                currentIndex = 0;
                showQuestion(0, false);
                reviewGroup.setVisibility(View.GONE);
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Quit ends the activity; onDestroy then closes the database helper.
                signalView.setVisibility(View.GONE);
                reviewMode = false;
                finish();
            }
        });
        review.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                signalView.setVisibility(View.VISIBLE);
                // currentIndex is reset before showQuestion so that the title and the navigation
                // buttons match question 0. The review letter group is made visible next to the
                // options.
                reviewMode = true;
                currentIndex = 0;
                showQuestion(0, true);
                reviewGroup.setVisibility(View.VISIBLE);
            }
        });

        dialog.show();

    }

    /**
     * Maps an answer letter to its one-based number, ignoring case, so "b" and "B" both give "2".
     * Any other value gives an empty string.
     */
    public String getCorrectAnswerNumber(String correctAnswer) {
        if (correctAnswer.equalsIgnoreCase(
                "A"
        ))
            return "1";
        else if (correctAnswer.equalsIgnoreCase(
                "B"
        ))
            return "2";
        else if (correctAnswer.equalsIgnoreCase(
                "C"
        ))
            return "3";
        else if (correctAnswer.equalsIgnoreCase(
                "D"
        ))
            return "4";
        else
            return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override is applied after the superclass handles the back press, so
        // leaving by back uses the same animation as the home button.
        overridePendingTransition(R.anim.pull_in_right,
                R.anim.push_out_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that setdata reopened, since the activity holds it for its whole life.
        dbHelper.close();

    }


}
