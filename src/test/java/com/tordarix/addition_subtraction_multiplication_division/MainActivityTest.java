/*
 * Robolectric tests of the home screen as a user meets it: launch from the launcher, the nine
 * cards, the menu, the exit dialog on Back, notification text, and the update check against the
 * store version. Activities are created with AsyncTask work run inline, so the version fetch has
 * finished before any assertion runs. The update tests then feed fetch results in through
 * reflection to reach each branch of the version comparison. Started activities are read back from
 * the application's shadow in the order they were started.
 */
package com.tordarix.addition_subtraction_multiplication_division;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.tordarix.addition_subtraction_multiplication_division.Utility.AppConstants;
import com.tordarix.addition_subtraction_multiplication_division.Utility.CommonFunction;
import com.tordarix.addition_subtraction_multiplication_division.activity.Addition_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Division_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Main_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Multiplication_Activity;
import com.tordarix.addition_subtraction_multiplication_division.activity.Subtraction_Activity;
import com.tordarix.addition_subtraction_multiplication_division.db.SqlLiteDbHelper;
import com.tordarix.addition_subtraction_multiplication_division.preference.PreferenceConnector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: the first eight ids pair index by index with the expected targets in
     * cardsOpenTheirOperationsAndMoreAppsOpensTheStore, and the ninth is the more-apps card.
     */
    private static final int[] CARDS = {R.id.Addition_card_view, R.id.Subtraction_card_view,
            R.id.Multiplication_card_view, R.id.Division_card_view, R.id.AdditionMissing_card_view,
            R.id.SubtractionMissing_card_view, R.id.MultiplicationMissing_card_view,
            R.id.DivisionMissing_card_view, R.id.more_card_view};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Creates the home screen as a launcher does; the store-page check runs to its end at once. */
    private ActivityController<Main_Activity> create(Intent launchIntent) {
        // Runnable::run makes each AsyncTask's background step and result run on the calling
        // thread. The override must be in place before create, because create is where the task
        // starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(Main_Activity.class, launchIntent).create();
    }

    private Main_Activity launch(Intent launchIntent) {
        // The lifecycle runs all the way to visible so that menus and dialogs can be shown.
        return create(launchIntent).start().postCreate(null).resume().visible().get();
    }

    private Intent launcherIntent() {
        // Resolving the launcher intent from the manifest checks that Main_Activity really is the
        // launch target, rather than only building the activity by its class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main_Activity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Main_Activity launch() {
        return launch(launcherIntent());
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so the next call sees the activity started
        // after it.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherShowsHomeScreen() {
        ActivityController<Main_Activity> home = create(launcherIntent());
        Main_Activity activity = home.get();
        // Colours are checked as membership only: each card must use some colour from
        // androidcolors, not a particular one.
        List<Integer> colours = Arrays.stream(activity.getResources().getIntArray(R.array.androidcolors)).boxed().toList();
        for (int id : CARDS) {
            View card = activity.findViewById(id);
            assertTrue(colours.contains(((ColorDrawable) card.getBackground()).getColor()));
            // These checks run right after create and before start, so the colour and the
            // animation must already be set during creation.
            assertNotNull(card.getAnimation());
        }
        home.start().postCreate(null).resume().visible();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        System.out.println("Home screen: " + activity.getSupportActionBar().getTitle() + " | " + title.getText());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertNotNull(title.getTypeface());
        for (int id : CARDS) {
            TextView label = (TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
            System.out.println("  card: " + label.getText().toString().replace('\n', ' '));
            assertNotNull(label.getTypeface());
        }
        // The store key is derived and kept under AKBEDYbcd without its last 28 characters.
        String derived = CommonFunction.getMixCapSMSP(activity);
        assertEquals(derived.substring(0, derived.length() - 28), PreferenceConnector.readString(activity, "AKBEDYbcd", ""));
        // The database file exists after launch, so starting the home screen creates the question
        // store.
        assertTrue(app.getDatabasePath(SqlLiteDbHelper.DATABASE_NAME).exists());
        // The first child of the bottom banner container must be an AdView.
        assertTrue(((ViewGroup) activity.findViewById(R.id.bottomAddView_lout)).getChildAt(0) instanceof AdView);
        // The store page cannot be fetched here, so no update dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardsOpenTheirOperationsAndMoreAppsOpensTheStore() {
        Main_Activity activity = launch();
        Object[][] expected = {
                {Addition_Activity.class, AppConstants.ADDITION}, {Subtraction_Activity.class, AppConstants.SUBTRACTION},
                {Multiplication_Activity.class, AppConstants.MULTIPLICATION}, {Division_Activity.class, AppConstants.DIVISION},
                {Addition_Activity.class, AppConstants.ADDITION_MISSING}, {Subtraction_Activity.class, AppConstants.SUBTRACTION_MISSING},
                {Multiplication_Activity.class, AppConstants.MULTIPLICATION_MISSING}, {Division_Activity.class, AppConstants.DIVISION_MISSING}};
        for (int i = 0; i < expected.length; i++) {
            // Each click must start exactly one activity. nextStarted removes it, so an extra
            // start would shift every later pairing.
            activity.findViewById(CARDS[i]).performClick();
            Intent started = nextStarted();
            assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
            assertEquals(expected[i][1], started.getStringExtra(AppConstants.ACTION_FOR));
            // The enter animation read here is the latest pending transition, so it is checked
            // again after every click.
            assertEquals(R.anim.pull_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        }
        activity.findViewById(R.id.more_card_view).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Until checkActivities is turned on, Robolectric records a started intent without
        // resolving it, so the store link is taken as it is.
        assertEquals("market://search?q=pub:Example+Apps", store.getDataString());

        // Without a store app the market link fails and the web address opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/developer?id=Example+Apps"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A made-up browser is registered for exactly this web intent, so only the fallback intent
        // can resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.more_card_view).performClick();
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void menuSharesTheAppOpensMoreAppsAndChecksTheNetwork() {
        Main_Activity activity = launch();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        // Menu items are handled by calling onOptionsItemSelected directly with items from the
        // toolbar's inflated menu.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_shareapp));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.app_share_message)));
        // The shared text must end with the store details query for the app's own package name.
        assertTrue(text.endsWith("details?id=" + activity.getPackageName()));

        activity.onOptionsItemSelected(menu.findItem(R.id.action_moreapp));
        assertEquals("market://search?q=pub:Example+Apps", nextStarted().getDataString());

        // With a network the notification item does nothing; without one it warns.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_notification));
        assertNull(ShadowDialog.getLatestDialog());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads to the app as having no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_notification));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(CommonFunction.NETWORK_CONNECTIVITY_TITLE, shadowOf(alert).getTitle());
    }

    @Test
    public void backAsksBeforeExiting() {
        Main_Activity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" only closes the dialog; the activity keeps running.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Rate-us opens the store details page for this package.
        dialog.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationTextOpensInADialog() {
        // The "dataa" extra carries notification text, and launching with it must open a dialog
        // that shows that text.
        Intent intent = new Intent(app, Main_Activity.class).putExtra("dataa", "New quizzes are ready");
        launch(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New quizzes are ready", ((TextView) dialog.findViewById(R.id.notification_text)).getText().toString());
        dialog.findViewById(R.id.customDialogCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Hands a store version to the update check as its background fetch would. */
    @SuppressWarnings("unchecked")
    private void storeAnswers(Main_Activity activity, String version) throws Exception {
        // The task's constructor takes the enclosing Main_Activity as its only parameter. Both the
        // constructor and onPostExecute are reached through setAccessible.
        Class<?> task = Class.forName(Main_Activity.class.getName() + "$GetVersionCode");
        Constructor<?> constructor = task.getDeclaredConstructor(Main_Activity.class);
        constructor.setAccessible(true);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        // Calling onPostExecute directly skips the background fetch and hands the given version
        // straight to the comparison.
        onPostExecute.invoke(constructor.newInstance(activity), version);
    }

    @Test
    public void newerStoreVersionOffersAnUpdate() throws Exception {
        Main_Activity activity = launch();
        // No dialog may open for "1.0", for the non-numeric store text or for null.
        storeAnswers(activity, "1.0");
        storeAnswers(activity, "Varies with device");
        storeAnswers(activity, null);
        assertNull(ShadowDialog.getLatestDialog());

        storeAnswers(activity, "1.1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the store version with a "V" prefix, for example "V1.1".
        assertTrue(((TextView) dialog.findViewById(R.id.txt_version_detail)).getText().toString().contains("V1.1"));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());

        storeAnswers(activity, "2.0");
        // "Update now" opens the store details page for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updatenow).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // The installed version is set before launch, so the check compares store versions against
        // "1.10".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        Main_Activity activity = launch();
        // Compared part by part as numbers, 1.9 is older than 1.10 because 9 < 10, so no dialog
        // opens; a plain string comparison would put "1.9" after "1.10".
        storeAnswers(activity, "1.9");
        assertNull(ShadowDialog.getLatestDialog());
        // "1.10.1" matches "1.10" in both parts and has one more part, so it counts as newer and
        // the dialog shows.
        storeAnswers(activity, "1.10.1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
