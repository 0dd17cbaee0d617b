/*
 * Robolectric tests of Chapter_List. Each test opens the screen with an operation and a number
 * count as intent extras, then reads the rows built from the decrypted question store and checks
 * what a tapped row starts. One test overwrites the stored cipher text before opening the screen,
 * to check that the screen still opens with an empty list when the store does not decrypt.
 */
package com.tordarix.addition_subtraction_multiplication_division;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.activity.Chapter_List;
import com.tordarix.addition_subtraction_multiplication_division.activity.Quiz_Activity;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    /**
     * setup drives create, start and resume, so the list is laid out before the assertions read
     * its children.
     */
    private Chapter_List open(String actionFor, int numbers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chapter_List.class)
                .putExtra(AppConstants.ACTION_FOR, actionFor)
                .putExtra(AppConstants.NUMBERS, numbers);
        return Robolectric.buildActivity(Chapter_List.class, intent).setup().get();
    }

    /**
     * Taps with real touch events at the row's centre rather than performClick, so the tap passes
     * through the RecyclerView's own touch dispatch as a finger would. Idling the main looper then
     * runs anything the tap posted.
     */
    private static void tap(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOneTestPerTwentyQuestionsAndOpensTheChosenOne() {
        Chapter_List activity = open(AppConstants.ADDITION, 2);
        assertEquals("Addition/जोड़", activity.getSupportActionBar().getTitle());
        TextView title = ((Toolbar) activity.findViewById(R.id.toolbar)).findViewById(R.id.toolbar_title);
        assertEquals("2 संख्याओं का जोड़", title.getText().toString());

        // The store holds 25 two-number additions: two tests.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // 25 questions at twenty per test, rounded up, give two rows.
        assertEquals(2, list.getChildCount());
        assertEquals("Addition Test 1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Addition Test 2", ((TextView) list.getChildAt(1)).getText().toString());

        // Tapping the second test should pass the range 20 to 40, meaning indexes 20 up to but not
        // including 40. It should also pass the page number as the string "2" and pass the number
        // count on unchanged.
        tap(list.getChildAt(1));
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(Quiz_Activity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(AppConstants.ADDITION, quiz.getStringExtra(AppConstants.ACTION_FOR));
        assertEquals("Quiz", quiz.getStringExtra(AppConstants.TYPE));
        assertEquals(20, quiz.getIntExtra(AppConstants.FROM, -1));
        assertEquals(40, quiz.getIntExtra(AppConstants.TO, -1));
        assertEquals("2", quiz.getStringExtra("Page_Number"));
        assertEquals(2, quiz.getIntExtra(AppConstants.NUMBERS, -1));
    }

    @Test
    public void missingArrayGivesAnEmptyList() {
        // No operation has five-number questions.
        Chapter_List activity = open(AppConstants.MULTIPLICATION, 5);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void storeThatDoesNotDecryptLeavesTheListEmpty() {
        // The helper runs before the activity opens, so the database is created from the asset
        // script and this change is already in place when the screen reads it. Closing the helper
        // releases the file for the activity's own helper.
        SqlLiteDbHelper helper = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        ContentValues broken = new ContentValues();
        // This is valid Base64, so decoding succeeds, but the test expects decryption to give ""
        // and the list to end with no rows.
        broken.put("detail", "bm90IHRoZSBzdG9yZQ==");
        // The null where clause updates every row of chapter_detail.
        helper.getWritableDatabase().update("chapter_detail", broken, null, null);
        helper.close();

        Chapter_List activity = open(AppConstants.ADDITION, 2);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
