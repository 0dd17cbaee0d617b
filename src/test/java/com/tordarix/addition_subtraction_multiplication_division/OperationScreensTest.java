/*
 * Robolectric tests of the four operation screens, each opened once in its plain mode and once in
 * its missing-number mode through the ACTION_FOR extra. The shared check method walks the four
 * number cards and asserts which ones are shown. For each shown card, it checks that the label
 * holds both English and Hindi text and that a click starts Chapter_List with the same mode and a
 * number count. It then closes the screen by Up and again by Back, checking the slide animations
 * each way.
 */
package com.tordarix.addition_subtraction_multiplication_division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.activity.Addition_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Chapter_List;
import com.tordarix.addition_subtraction_multiplication_division.activity.Division_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Multiplication_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Subtraction_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OperationScreensTest {
    /**
     * Card i stands for i + 2 numbers, from two up to five.
     */
    private static final int[] CARDS = {R.id.TwoDigitAdditioncard_view, R.id.TreeDigitAdditioncard_view,
            R.id.FourDigitAdditioncard_view, R.id.FiveDigitAdditioncard_view};
    /**
     * There are only three labels because check reads LABELS[i] just for shown cards, and no mode
     * here shows more than three.
     */
    private static final int[] LABELS = {R.id.twonumber, R.id.threenumber, R.id.fournumber};

    private <T extends AppCompatActivity> T open(Class<T> screen, String actionFor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(AppConstants.ACTION_FOR, actionFor);
        // setup runs through resume, so the toolbar title is already set when check reads it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Checks one screen in one mode: title, the cards shown with their English and Hindi labels,
     * each card opening Chapter_List, and Up and Back closing with the reverse slide.
     */
    private void check(Class<? extends AppCompatActivity> screen, String actionFor, int cardsShown, String english, String hindi) {
        AppCompatActivity activity = open(screen, actionFor);
        TextView title = ((Toolbar) activity.findViewById(R.id.toolbar)).findViewById(R.id.toolbar_title);
        // The title is compared with AppConstants.getTitle for the same mode, so the test follows
        // whatever text that method gives.
        assertEquals(AppConstants.getTitle(actionFor, activity), title.getText().toString());
        for (int i = 0; i < CARDS.length; i++) {
            View card = activity.findViewById(CARDS[i]);
            // Cards past cardsShown must be GONE, not INVISIBLE. For example, with cardsShown 2
            // the two- and three-number cards show, and the four- and five-number cards are gone.
            assertEquals(i < cardsShown ? View.VISIBLE : View.GONE, card.getVisibility());
            if (i < cardsShown) {
                String label = ((TextView) activity.findViewById(LABELS[i])).getText().toString();
                assertTrue(label, label.contains(english) && label.contains(hindi));
                card.performClick();
                Intent list = shadowOf(activity).getNextStartedActivity();
                assertEquals(Chapter_List.class.getName(), list.getComponent().getClassName());
                assertEquals(actionFor, list.getStringExtra(AppConstants.ACTION_FOR));
                // The count passed on is i + 2: 2 for the first card and 4 for the third.
                assertEquals(i + 2, list.getIntExtra(AppConstants.NUMBERS, 0));
            }
        }
        ShadowActivity shadow = shadowOf(activity);
        // A RoboMenuItem carrying android.R.id.home stands in for the toolbar's Up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.pull_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_out_left, shadow.getPendingTransitionExitAnimationResourceId());

        // A fresh screen is needed to test Back, because the first one is already finishing.
        Activity again = open(screen, actionFor);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // Back must give the same enter slide as Up.
        assertEquals(R.anim.pull_in_right, shadowOf(again).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void additionScreen() {
        check(Addition_Activity.class, AppConstants.ADDITION, 3, "Addition of", "\u091c\u094b\u095c");
        // The missing-number mode shows one card fewer than the plain mode.
        check(Addition_Activity.class, AppConstants.ADDITION_MISSING, 2, "with missing number", "\u0932\u0941\u092a\u094d\u0924");
    }

    @Test
    public void subtractionScreen() {
        check(Subtraction_Activity.class, AppConstants.SUBTRACTION, 3, "Subtraction of", "घटाव");
        check(Subtraction_Activity.class, AppConstants.SUBTRACTION_MISSING, 2, "missing number", "लुप्त संख्या का घटाव");
    }

    @Test
    public void multiplicationScreen() {
        check(Multiplication_Activity.class, AppConstants.MULTIPLICATION, 3, "Multiplication of", "गुणा");
        check(Multiplication_Activity.class, AppConstants.MULTIPLICATION_MISSING, 2, "with missing number", "लुप्त संख्या का गुणा");
    }

    @Test
    public void divisionScreen() {
        check(Division_Activity.class, AppConstants.DIVISION, 3, "Division of", "भाग");
        check(Division_Activity.class, AppConstants.DIVISION_MISSING, 2, "with missing number", "लुप्त संख्या का भाग");
    }
}
