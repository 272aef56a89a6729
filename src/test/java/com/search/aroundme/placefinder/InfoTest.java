/*
 * Robolectric tests that start MainActivity, check what it does on launch, then open the Info
 * section through the drawer handler and tap its rows, checking the intents they start. setUp
 * empties the two remote values and resets the selected drawer position, so the launch test can
 * show that MainActivity fills them in. openInfo must run before any row is tapped, since it sets
 * the info view. tap and unwrap replace a chooser with the intent it wraps, so each row's target
 * can be compared directly.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.search.aroundme.placefinder.Data.Constant_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** MainActivity's start and the Info section (drawer position 4). */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Expected both as the remote link loaded at launch and as the page the subscription dialog
     * opens.
     */
    private static final String LINK = "https://play.google.com/store/account/subscriptions";
    private MainActivity main;
    private View info;

    @Before
    public void setUp() {
        // Emptied first, so the launch test can only pass if MainActivity loads both values
        // itself.
        Constant_Data.Android_google_api_key = "";
        Constant_Data.Android_Cancel_subscription_link = "";
        // A static field, reset so a drawer choice from an earlier test cannot carry into this
        // launch.
        MainActivity.mCurrentSelectedPosition = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything posted to the main looper during setup before any test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openInfo() {
        // Position 4 opens Info. The fragment is looked up by its tag once the looper has run the
        // transaction.
        main.onNavigationDrawerItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("Info");
        info = fragment.getView();
    }

    /** Taps the row and returns the activity it started, unwrapping a chooser. */
    private Intent tap(int id) {
        info.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return unwrap(shadowOf(main).getNextStartedActivity());
    }

    private static Intent unwrap(Intent intent) {
        // A chooser carries the real intent in EXTRA_INTENT; any other intent is returned as it
        // is.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void mainLoadsRemoteConfigStartsReminderServiceAndAsksForLocation() {
        // After launch the key and the link hold the loaded values instead of the empties from
        // setUp.
        assertEquals("standin-places-key-4f8c21d7", Constant_Data.Android_google_api_key);
        assertEquals(LINK, Constant_Data.Android_Cancel_subscription_link);
        assertEquals(ReminderService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // containsAll allows the request to ask for more permissions than these two.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)));
    }

    @Test
    public void rowsOpenTheirPages() {
        openInfo();
        String pkg = main.getPackageName();
        assertEquals("http://www.placefinder-dev.example", tap(R.id.ll_AboutUS).getDataString());
        assertEquals("https://www.google.com/policies/privacy/", tap(R.id.ll_terms).getDataString());
        assertEquals("https://www.placefinder-dev.example/apps/placefinder/privacy.html", tap(R.id.ll_privacy).getDataString());
        // Rate uses the market scheme with this app's package; for more apps only the start of the
        // search link is checked.
        assertEquals("market://details?id=" + pkg, tap(R.id.ll_Rate_This_App).getDataString());
        assertTrue(tap(R.id.ll_more_app).getDataString().startsWith("http://play.google.com/store/search?q=pub:"));
    }

    @Test
    public void privacyFallsBackToWebViewWithoutBrowser() {
        openInfo();
        // With activity checking on, an intent that no registered activity handles cannot start,
        // so the privacy row must fall back to WebViewActivity and pass the page in its URL extra.
        shadowOf(TestDevice.app()).checkActivities(true);
        Intent next = tap(R.id.ll_privacy);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("URL").endsWith("/privacy.html"));
    }

    @Test
    public void contactUsOpensMailChooser() {
        openInfo();
        Intent mail = tap(R.id.ll_ContactUS);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // getSchemeSpecificPart drops the mailto scheme and leaves only the address.
        assertEquals("info@placefinder-dev.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Contact from - "));
    }

    @Test
    public void shareAppSendsTheEditedText() {
        openInfo();
        info.findViewById(R.id.ll_Share_App).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edtName);
        // The dialog opens with text that includes this app's store link, and the share must send
        // whatever the text holds when the positive button is pressed.
        assertTrue(text.getText().toString().contains("details?id=" + main.getPackageName()));
        text.setText("edited text");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = unwrap(shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("edited text", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void manageSubscriptionShowsRemoteLinkAndOpensIt() {
        openInfo();
        info.findViewById(R.id.ll_Cancel_subscription).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView link = dialog.findViewById(R.id.tv_cance_via_link);
        // The dialog text ends with the remote link.
        assertTrue(link.getText().toString().endsWith(" " + LINK));
        link.performClick();
        assertEquals(LINK, shadowOf(main).getNextStartedActivity().getDataString());
        // Tapping the link opens it and closes the dialog.
        assertFalse(dialog.isShowing());

        // Reopened; this time the button opens the store's subscriptions page for this package.
        info.findViewById(R.id.ll_Cancel_subscription).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_subscription_button).performClick();
        assertEquals("http://play.google.com/store/account/subscriptions?package=" + main.getPackageName() + "&sku=null",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
