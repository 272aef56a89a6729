/*
 * Covers Splashscreen's language choice and routing, Subscription_Activity's cards, restore link,
 * privacy link and purchase callback, and Security.verifyPurchase. setUp marks the package as
 * signed and sets Constant_Data.language to "fr", so each language assertion shows the splash
 * overwrote it. restoreLocale puts back the JVM default Locale that several tests change. The
 * purchase attempts here end in an error toast, so no test finds the paid flag set unless it
 * writes the flag itself.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.InAppBilling.Security;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

/** The launcher's subscription check and language, the subscription screen, and the purchase signature check. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * The product id placed in the purchase JSON of the signature test.
     */
    private static final String MONTHLY = "com.search.aroundme.placefinder.monthlysubscription";
    /**
     * Captured when the test instance is created, before any test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        TestDevice.signApp();
        Constant_Data.language = "fr";
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static SharedPreferences prefs() {
        // The app's own preference file; Ad_Remove_Count is the flag the tests treat as paid.
        return TestDevice.app().getSharedPreferences(Constant_Data.SharedPrefName, Context.MODE_PRIVATE);
    }

    /** Waits out the splash's 3500 ms timer and returns the screen it opened. */
    private static Intent afterSplash(Activity splash) throws InterruptedException {
        // 3800 ms passes the 3500 ms timer with a 300 ms margin on the real clock; idling then
        // runs the posted navigation.
        Thread.sleep(3800);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "de")
    public void splashSetsGermanAndSendsUnpaidUserToSubscription() throws Exception {
        // The "de" qualifier gives a German configuration, and the splash must map it to "de",
        // then route an unpaid user to Subscription_Activity and finish itself.
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        assertEquals("de", Constant_Data.language);
        Intent next = afterSplash(splash);
        assertEquals(Subscription_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue("billing unavailable: nothing stored", prefs().getAll().isEmpty());
    }

    @Test
    public void splashSendsPaidUserToMainInEnglishForUnknownLocale() throws Exception {
        // "xx" matches no supported language, so "en" is expected; commit() writes the paid flag
        // synchronously, before the splash reads it, so the user is sent to MainActivity.
        Locale.setDefault(new Locale("xx"));
        prefs().edit().putBoolean("Ad_Remove_Count", true).commit();
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        assertEquals("en", Constant_Data.language);
        assertEquals(MainActivity.class.getName(), afterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void splashSetsSimplifiedChineseForAChinaLocale() {
        Locale.setDefault(Locale.CHINA);
        // Destroying the splash at once skips its timer; the expected language joins language and
        // country, giving "zh_CN".
        Robolectric.buildActivity(Splashscreen.class).setup().destroy();
        assertEquals("zh_CN", Constant_Data.language);
    }

    @Test
    public void cardsHighlightAndPurchaseMeetsUnavailableBilling() {
        Subscription_Activity screen = Robolectric.buildActivity(Subscription_Activity.class).setup().get();
        TextView monthly = screen.findViewById(R.id.txt_monthly_value), yearly = screen.findViewById(R.id.txt_year_value);
        assertEquals(screen.getString(R.string.Monthly_price), monthly.getText().toString());
        assertEquals(screen.getString(R.string.Yearly_price), yearly.getText().toString());
        int white = screen.getResources().getColor(R.color.textwhitecolor), gray = screen.getResources().getColor(R.color.gray);

        // Tapping a card colours its price white and the other one gray, then tries to buy; the
        // attempt ends in a toast starting with "Error".
        screen.findViewById(R.id.ll_Purchase_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(white, monthly.getCurrentTextColor());
        assertEquals(gray, yearly.getCurrentTextColor());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));

        // Clearing the toast ensures that the next assertion checks a toast raised by the yearly
        // tap.
        ShadowToast.reset();
        screen.findViewById(R.id.ll_Purchase_Yearly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gray, monthly.getCurrentTextColor());
        assertEquals(white, yearly.getCurrentTextColor());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // Neither failed purchase may set the paid flag or move to another screen.
        assertFalse(prefs().getBoolean("Ad_Remove_Count", false));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void tapHereWithoutStoredProductRestoresNothing() throws Exception {
        Subscription_Activity screen = Robolectric.buildActivity(Subscription_Activity.class).setup().get();
        screen.findViewById(R.id.txt_tap_here).performClick();
        // Waits 1700 ms for the restore attempt; with no stored product it shows no dialog, starts
        // nothing and sets no flag.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(prefs().getBoolean("Ad_Remove_Count", false));
    }

    @Test
    public void privacyTextOpensThePage() {
        Subscription_Activity screen = Robolectric.buildActivity(Subscription_Activity.class).setup().get();
        screen.findViewById(R.id.txt_privacy).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // The privacy page opens as an ACTION_VIEW intent over https.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
    }

    @Test
    public void purchaseWithBadSignatureIsRefusedAndLeavesUserUnpaid() throws JSONException {
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.search.aroundme.placefinder\",\"productId\":\"" + MONTHLY
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok\",\"acknowledged\":true}";
        String forged = Base64.encodeToString(new byte[256], Base64.NO_WRAP);
        // verifyPurchase must refuse both the forged signature and an empty one.
        assertFalse(Security.verifyPurchase(json, forged));
        assertFalse(Security.verifyPurchase(json, ""));

        Subscription_Activity screen = Robolectric.buildActivity(Subscription_Activity.class).setup().get();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Even with an OK billing response, a purchase whose signature fails must leave no paid
        // flag, store no product id, and start no screen.
        screen.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, forged)));
        assertFalse(prefs().getBoolean("Ad_Remove_Count", false));
        assertNull(prefs().getString("KEY_Subcription_Product_id", null));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
