/*
 * Robolectric tests for shared helpers, run against a plain Activity. They check the exit alert
 * and the progress dialog, including showing a new dialog after the first activity is destroyed.
 * They also check the test-number, name and title lookups in AppConstants and CommonFunction.
 */
package com.tordarix.addition_subtraction_multiplication_division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.Utility.Dialog_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void helpersThatNoScreenCallsShowTheirDialogs() {
        // The controller is kept so that the first activity can be destroyed later in the test.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = first.get();
        CommonFunction.exitAlert(activity);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(alert).getTitle());
        assertEquals(CommonFunction.EXIT_MESSAGE, shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        Dialog_Constant.showProgressDialog(activity);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.loading), shadowOf(progress).getMessage());
        // Once the first screen is gone, the next screen gets a dialog of its own.
        first.destroy();
        // Building a second activity after destroying the first checks that the helper does not
        // reuse a dialog tied to the dead screen.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog_Constant.showProgressDialog(next);
        ProgressDialog nextProgress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(next, nextProgress.getOwnerActivity());
        assertTrue(nextProgress.isShowing());
        // hideProgressDialog takes no argument, so Dialog_Constant must keep the dialog it last
        // showed.
        Dialog_Constant.hideProgressDialog();
        assertFalse(nextProgress.isShowing());
    }

    @Test
    public void testsAreCountedInTwentiesAndNamedByTheirBaseOperation() {
        assertEquals(0, AppConstants.getTestNumber(0));
        assertEquals(1, AppConstants.getTestNumber(20));
        // The three values fit a count of 20 questions per test, rounded up: 0 gives 0, 20 gives
        // 1, and 45 (2.25 twenties) gives 3.
        assertEquals(3, AppConstants.getTestNumber(45));
        assertEquals("", AppConstants.getName(6));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The missing-number division variant gets the same DivisionTest name as plain division.
        assertEquals(activity.getString(R.string.DivisionTest), CommonFunction.getChapterName(AppConstants.DIVISION_MISSING, activity));
        // An operation these lookups do not know gives the empty string, not an exception.
        assertEquals("", AppConstants.getTitle("PERCENTAGE", activity));
    }
}
