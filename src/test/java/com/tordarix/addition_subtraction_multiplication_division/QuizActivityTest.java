/*
 * Robolectric tests that start Quiz_Activity with an operation and a question range, then read the
 * toolbar position, the question text and the four answer radio buttons to check paging, scoring,
 * review, retake and quit. The helpers find the right answer by adding up the numbers in the shown
 * question. They also compare the shown questions with the question store, decrypted the way the
 * screens do it. Each test must call open first, because every helper reads the activity field
 * that open sets.
 */
package com.tordarix.addition_subtraction_multiplication_division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.activity.Quiz_Activity;
import com.tordarix.addition_subtraction_multiplication_division.cryptography.AESEnDecryption;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * The order a0..a3 matters: indexOf turns a button into a position, and that position picks
     * the matching Review_A..Review_D letter.
     */
    private static final int[] ANSWERS = {R.id.a0, R.id.a1, R.id.a2, R.id.a3};

    /**
     * Set by open and read by every helper; a second open in the same test replaces it, so later
     * lookups see the new screen.
     */
    private Quiz_Activity activity;

    /**
     * Only the range and the operation vary; TYPE "Quiz" and NUMBERS 2 are fixed, and
     * storedQuestions is called with the same 2. The tests expect a range such as 20..40 to show
     * five questions.
     */
    private void open(String actionFor, int from, int to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quiz_Activity.class)
                .putExtra(AppConstants.ACTION_FOR, actionFor)
                .putExtra(AppConstants.TYPE, "Quiz")
                .putExtra(AppConstants.FROM, from)
                .putExtra(AppConstants.TO, to)
                .putExtra(AppConstants.NUMBERS, 2);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any findViewById.
        activity = Robolectric.buildActivity(Quiz_Activity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String position() {
        // The position text, such as "1/5", sits in a title view inside the toolbar, not in the
        // activity's own title.
        return ((TextView) ((Toolbar) activity.findViewById(R.id.toolbar)).findViewById(R.id.toolbar_title)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The answer button that holds the sum of the shown "a + b = ?". */
    private RadioButton rightAnswer() {
        // Worked example: "12 + 7 = ?" becomes "12 + 7", splits on " + " into 12 and 7, and gives
        // 19; the button whose text is "19" is returned. Only addition screens fit this; a
        // question holding "__" would make parseInt throw.
        int sum = 0;
        for (String number : text(R.id.question).replace(" = ?", "").split(" \\+ ")) {
            sum += Integer.parseInt(number);
        }
        for (int id : ANSWERS) {
            if (text(id).equals(String.valueOf(sum))) {
                return activity.findViewById(id);
            }
        }
        // No button shows the sum, so the test fails here instead of going on with a null button.
        throw new AssertionError("no right answer for " + text(R.id.question));
    }

    private RadioButton wrongAnswer() {
        RadioButton right = rightAnswer();
        // Picks a0 unless a0 holds the right answer, and then picks a1, so the result is never the
        // button rightAnswer returned.
        return activity.findViewById(right.getId() == R.id.a0 ? R.id.a1 : R.id.a0);
    }

    private static int backgroundOf(View view) {
        // The shadow reports the drawable resource the background was inflated from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The store's questions of one array, decrypted as the screens do it. */
    private static List<String> storedQuestions(String actionFor, int numbers) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SqlLiteDbHelper helper = new SqlLiteDbHelper(context);
        // openDataBase must run before the two reads below, which use the opened store.
        helper.openDataBase();
        List<String> keyAndIv = helper.Get_IvrKey(context);
        // The list's second element is passed first and its first element second; swapping them
        // would break the decryption.
        String json = AESEnDecryption.decryptStrAndFromBase64(keyAndIv.get(1), keyAndIv.get(0), helper.Get_ChapterDeatil(context));
        JSONArray array = CommonFunction.getChapterDetails(actionFor, new JSONObject(json), numbers);
        List<String> questions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Keeps the stored order, so subList(20, 25) later picks the five entries starting at
            // index FROM.
            questions.add(array.getJSONObject(i).getString("question"));
        }
        return questions;
    }

    @Test
    public void showsTheSliceOneQuestionAtATime() throws Exception {
        open(AppConstants.ADDITION, 20, 40);
        assertEquals("1/5", position());
        // On the first question Prev is off and Next is on.
        assertFalse(activity.findViewById(R.id.Prev).isEnabled());
        assertTrue(activity.findViewById(R.id.Next).isEnabled());

        Set<String> shown = new HashSet<>();
        // Chosen on question 1; the back-navigation check below expects it to still be checked.
        click(R.id.a2);
        for (int i = 1; i <= 5; i++) {
            assertEquals(i + "/5", position());
            assertTrue(text(R.id.question).endsWith(" = ?"));
            shown.add(text(R.id.question).replace(" = ?", ""));
            // The fifth pass also clicks Next on the last question; the check after the loop
            // expects Next to be disabled there.
            click(R.id.Next);
        }
        assertFalse(activity.findViewById(R.id.Next).isEnabled());
        // Compared as sets, so the test passes in whatever order the five questions are shown.
        assertEquals(new HashSet<>(storedQuestions(AppConstants.ADDITION, 2).subList(20, 25)), shown);

        // Chosen answers stay when moving back.
        for (int i = 0; i < 4; i++) {
            click(R.id.Prev);
        }
        // Four Prev clicks from 5/5 reach 1/5, which shows that the extra Next on the last
        // question did not move past it.
        assertEquals("1/5", position());
        assertTrue(((RadioButton) activity.findViewById(R.id.a2)).isChecked());

        // The missing-number variant replaces the activity; its questions hold "__" and have no "
        // = ?" ending.
        open(AppConstants.ADDITION_MISSING, 0, 20);
        assertEquals("1/5", position());
        assertTrue(text(R.id.question).contains("__"));
        assertFalse(text(R.id.question).endsWith(" = ?"));
    }

    @Test
    public void finishCountsRightWrongAndUnanswered() {
        // Q1 right, Q2 right, Q3 wrong, Q4 skipped, Q5 right gives 3 right, 1 wrong and 1
        // unanswered, shown as "3 OUT OF 5".
        open(AppConstants.ADDITION, 20, 40);
        rightAnswer().performClick();
        click(R.id.Next);
        rightAnswer().performClick();
        click(R.id.Next);
        wrongAnswer().performClick();
        click(R.id.Next);
        click(R.id.Next);
        rightAnswer().performClick();
        click(R.id.finish);

        // The latest dialog is the result dialog that finish opened.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("3 OUT OF 5", ((TextView) result.findViewById(R.id.Score)).getText().toString());
        assertEquals("3", ((TextView) result.findViewById(R.id.CorrectAnswer)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.WrongAnswer)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.UnAnswered)).getText().toString());
        result.findViewById(R.id.Cancel).performClick();
        assertFalse(result.isShowing());
    }

    @Test
    public void reviewShowsTheRightAnswerRetakeAndQuit() {
        open(AppConstants.ADDITION, 20, 40);
        // Only question 1 is answered, and wrongly, before finishing and choosing Review.
        RadioButton wrong = wrongAnswer();
        wrong.performClick();
        click(R.id.finish);
        ShadowDialog.getLatestDialog().findViewById(R.id.Review).performClick();

        // Read again from the screen after Review, since the review marks this button with the
        // right-answer background.
        RadioButton right = rightAnswer();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signalview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reiewselection).getVisibility());
        assertEquals(R.drawable.rbtn_selector_right, backgroundOf(right));
        assertEquals(R.drawable.rbtn_selector_wrong, backgroundOf(wrong));
        // Position to letter, for example a2 gives index 2 and so Review_C.
        int letter = new int[]{R.id.Review_A, R.id.Review_B, R.id.Review_C, R.id.Review_D}[indexOf(right.getId())];
        assertTrue(((RadioButton) activity.findViewById(letter)).isChecked());
        // Frames held, the blink that starts a second later stays on the button.
        ShadowChoreographer.setPaused(true);
        // Runs main-looper tasks posted up to one second ahead, which includes the delayed blink.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, right.getAnimation().getRepeatCount());

        click(R.id.finish);
        // Retake should return to 1/5, hide the review marks, give both buttons their plain
        // background again and clear the earlier choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.Retake).performClick();
        assertEquals("1/5", position());
        assertEquals(View.GONE, activity.findViewById(R.id.signalview).getVisibility());
        assertEquals(R.drawable.rbtn_selector, backgroundOf(right));
        assertFalse(wrong.isChecked());

        click(R.id.finish);
        // After Retake nothing has been answered, so all five count as unanswered.
        assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.UnAnswered)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Quit).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns -1 for an id not in ANSWERS; used as an index above, that would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int indexOf(int answerId) {
        for (int i = 0; i < ANSWERS.length; i++) {
            if (ANSWERS[i] == answerId) {
                return i;
            }
        }
        return -1;
    }
}
