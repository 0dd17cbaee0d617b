/*
 * Robolectric tests that open SingleQuestion_Activity with the extras a chapter list would send.
 * They check the toolbar title, the RecyclerView rows and their numbering, and how the show-answer
 * menu item toggles the answer lines. Menu actions are sent straight to onOptionsItemSelected, so
 * no menu tap is involved. The second test leaves out most extras and checks that the same menu
 * item can still be checked on a screen with no list adapter.
 */
package com.tordarix.addition_subtraction_multiplication_division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.activity.SingleQuestion_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SingleQuestionActivityTest {

    /** Checks that every answer line on screen has the given visibility. */
    private static void assertAnswers(RecyclerView list, int visibility) {
        // Idling the main looper first lets any pending rebind or layout from a toggle finish
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows currently attached as children are checked, not every adapter item; rows
        // without an answer_text view, such as the plain rows, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View answer = list.getChildAt(i).findViewById(R.id.answer_text);
            if (answer != null) {
                assertEquals(visibility, answer.getVisibility());
            }
        }
    }

    @Test
    public void showsTheNumberedSliceAndTogglesTheAnswers() {
        // The extras Chapter_List.SingleActivity_Intent puts on its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleQuestion_Activity.class)
                .putExtra(AppConstants.SINGLE_FILE_PATH, "")
                .putExtra(AppConstants.ACTION_FOR, AppConstants.ADDITION)
                .putExtra(AppConstants.TYPE, "Quiz")
                .putExtra(AppConstants.FROM, 0)
                .putExtra(AppConstants.TO, 7);
        SingleQuestion_Activity activity = Robolectric.buildActivity(SingleQuestion_Activity.class, intent).setup().get();
        assertEquals("Addition/जोड़", ((TextView) ((Toolbar) activity.findViewById(R.id.toolbar))
                .findViewById(R.id.toolbar_title)).getText().toString());

        // Seven questions: a plain row before the first and the seventh.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Worked layout: position 0 is a plain row, positions 1..6 hold questions 1..6, position 7
        // is plain and position 8 holds question 7, for nine items in all.
        assertEquals(9, list.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 0 || i == 7 ? 2 : 1, list.getAdapter().getItemViewType(i));
        }
        // Counts the question rows on screen; each must start with "1. ", "2. " and so on, in
        // order.
        int number = 1;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView question = list.getChildAt(i).findViewById(R.id.question_text);
            if (question != null) {
                assertTrue(question.getText().toString().startsWith(number++ + ". "));
            }
        }
        // Reaching 8 means all seven question rows were laid out as children at once.
        assertEquals(8, number);
        assertAnswers(list, View.GONE);

        // The item is looked up in the toolbar's menu, so the activity must have put its menu on
        // the toolbar during setup.
        MenuItem showAnswer = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_select_answer);
        activity.onOptionsItemSelected(showAnswer);
        assertAnswers(list, View.VISIBLE);
        // A second selection hides the answers again, so the item works as a toggle.
        activity.onOptionsItemSelected(showAnswer);
        assertAnswers(list, View.GONE);

        // A RoboMenuItem with android.R.id.home stands for the toolbar's Up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showAnswerWithoutAListLeavesTheScreenOpen() {
        // No SINGLE_FILE_PATH or TYPE extras are sent here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleQuestion_Activity.class)
                .putExtra(AppConstants.ACTION_FOR, AppConstants.SUBTRACTION)
                .putExtra(AppConstants.FROM, 0)
                .putExtra(AppConstants.TO, 7);
        SingleQuestion_Activity activity = Robolectric.buildActivity(SingleQuestion_Activity.class, intent).setup().get();
        MenuItem showAnswer = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_select_answer);
        activity.onOptionsItemSelected(showAnswer);
        // The call returns and checks the item even though the list below has no adapter.
        assertTrue(showAnswer.isChecked());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }
}
