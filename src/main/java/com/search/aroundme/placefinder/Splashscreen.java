/*
 * Shows a splash screen for 3.5 seconds, then opens the subscription screen or the main screen
 * depending on the stored "Ad_Remove_Count" flag. On creation it starts a Play Billing connection
 * that clears the stored product id and that flag when no subscription purchase is found. It also
 * logs the app's signing-certificate digest, applies a supported app language taken from the
 * device locale, and logs compass support. The shared billing client field is reassigned by each
 * connect path and used by the purchase-update callback and the acknowledgement listener.
 * handlePurchases verifies monthly purchases, stores the product id and, once acknowledged, sets
 * the flag and opens the main screen.
 */
package com.search.aroundme.placefinder;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.InAppBilling.Security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unchecked")
public class Splashscreen extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Delay in milliseconds before the timer task leaves the splash screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3500;
    private Timer timer;
    private TimerTask timerTask;
    private String str_path;


    //Subscription Status
    private SharedPreference fm_sharedPreference;
    private String TAG = "Splashscreen";
    /**
     * Local copy of the stored ad-free flag, read only when the timer fires.
     */
    private boolean Ad_Remove_Flag = false;

    /**
     * Product ids compared against purchase SKUs; handlePurchases checks only the monthly one.
     */
    private static final String SKU_YEARLY = "com.search.aroundme.placefinder.yearlysubscription";
    private static final String SKU_MONTHLY = "com.search.aroundme.placefinder.monthlysubscription";
    private BillingClient billingClient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        fm_sharedPreference = SharedPreference.getInstance(this);
        // This client gets this activity as its purchase listener, but the next call replaces the
        // field with a newly built client that it connects.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // Returns at once; the connection result arrives later on a billing callback,
        // independently of the splash timer.
        Check_Subscription_Exits_or_not();


        // For Get SHA Key
        try {
            // Logs a Base64 digest of each signing certificate; a lookup or digest failure is only
            // logged and does not stop the splash flow.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NameNotFoundException:", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("NoSuchAlgorithmException:", e.toString());
        }

        setLanguage();

        PackageManager packageManager = getPackageManager();
        Log.e("has_compass: ", "" + packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS));

        //Timer
        if (timer != null) timer.cancel();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread after SPLASH_DISPLAY_LENGTH; cancelling
                // ends that thread after its single run.
                if (timer != null) timer.cancel();

                // Read at fire time, so a flag cleared or set by a billing callback that finished
                // within the 3.5 seconds decides the route.
                Ad_Remove_Flag = fm_sharedPreference.getBoolean("Ad_Remove_Count");

                if (!Ad_Remove_Flag) {
                    Splashscreen.this.startActivity(new Intent(Splashscreen.this, Subscription_Activity.class));
                    finish();
                } else {
                    callMainActivity();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, SPLASH_DISPLAY_LENGTH);

    }

    private void setLanguage() {
        try {
            // Chinese is matched on language plus country, so zh_CN and zh_TW are kept, while
            // other Chinese regions and any unlisted language fall back to "en"; for example ja_JP
            // gives "ja" and zh_HK gives "en".
            String lang = null;
            Locale locale = Locale.getDefault();

            Log.e("Language code:- ", "" + locale.getLanguage());

            if (locale.getLanguage().equals("ar")) {
                lang = "ar";
            } else if (locale.getLanguage().equals("de")) {
                lang = "de";
            } else if (locale.getLanguage().equals("en")) {
                lang = "en";
            } else if (locale.getLanguage().equals("es")) {
                lang = "es";
            } else if (locale.getLanguage().equals("fr")) {
                lang = "fr";
            } else if (locale.getLanguage().equals("he")) {
                lang = "he";
            } else if (locale.getLanguage().equals("in")) {
                lang = "in";
            } else if (locale.getLanguage().equals("iw")) {
                lang = "iw";
            } else if (locale.getLanguage().equals("it")) {
                lang = "it";
            } else if (locale.getLanguage().equals("ja")) {
                lang = "ja";
            } else if (locale.getLanguage().equals("ko")) {
                lang = "ko";
            } else if (locale.getLanguage().equals("pt")) {
                lang = "pt";
            } else if (locale.getLanguage().equals("ru")) {
                lang = "ru";
            } else if (locale.getLanguage().equals("tr")) {
                lang = "tr";
            } else if ((locale.getLanguage() + "_" + locale.getCountry()).equals("zh_CN")) {
                lang = "zh_CN";
            } else if ((locale.getLanguage() + "_" + locale.getCountry()).equals("zh_TW")) {
                lang = "zh_TW";
            } else {
                lang = "en";
            }

            // Stored in the shared static field before being applied to this context.
            Constant_Data.language = lang;
            Log.e("Default Locale: ", lang);
            Constant_Data.set_locale_lang(this, lang);
        } catch (Exception e) {
            // Any failure is only logged and the language is left unchanged.
            Log.e("Default Locale: ", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops the pending task from opening another screen after the user has left.
        if (timer != null) timer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same cancellation as on back press, so a destroyed splash never starts the next screen.
        if (timer != null) timer.cancel();
        finish();
    }


    private void purchaseSubscriptionItem() {

        // Rebuilds and reconnects only when the current client is not ready; a failed setup just
        // shows a toast with the debug message.
        if (!billingClient.isReady()) {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {


                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

    }

    protected void RestoringPurchases() {
        // Asks asynchronously for the owned subscriptions and only logs the result or the error.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("queryPurchasesAsync list", list.toString());
                } else {
                    Log.e(TAG, "Problem getting subscriptions: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    public void Check_Subscription_Exits_or_not() {
        /*----------------------------------------------- check subcription ----------------------------------------------------------*/
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful connection leads to a query; on an error or a disconnect the
                // stored values stay as they were. When purchases are found nothing is written
                // either, so an earlier true flag stays set.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Synchronous query of the subscriptions the library already knows about, made
                    // inside the setup callback once the connection is up.
                    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                    List<Purchase> list = queryPurchase.getPurchasesList();
                    // No active subscription: clear the stored product and ad-free flag
                    if (list == null || list.size() <= 0) {
                        fm_sharedPreference.putString("KEY_Subcription_Product_id", null);
                        fm_sharedPreference.putBoolean("Ad_Remove_Count", false);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Only a non-OK result or a null list enters here, and only the already-owned case queries
        // the owned subscriptions again.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                List<Purchase> purchases = queryPurchase.getPurchasesList();
            }
        }

    }

    /**
     * For each purchase and each of its SKUs, a PURCHASED monthly SKU is signature-checked through
     * Security, its id is stored, and then it is either acknowledged (ackPurchase finishes the
     * flow) or, if already acknowledged, the flag is set and the main screen opens.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            Log.e("handlePurchases productId ", purchase.getSkus() + " ");
            Log.e("handlePurchases purchaseState ", purchase.getPurchaseState() + " ");
            Log.e("handlePurchases acknowledged ", purchase.isAcknowledged() + " ");

            for (int i = 0; i < purchase.getSkus().size(); i++) {
                if (SKU_MONTHLY.equals(purchase.getSkus().get(i)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    if (!Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                        // Returning here also skips every remaining purchase in the list.
                        return;
                    }
                    fm_sharedPreference.putString("KEY_Subcription_Product_id", purchase.getSkus().get(i));

                    if (!purchase.isAcknowledged()) {


                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        // Acknowledgement is asynchronous; the flag is set only in ackPurchase
                        // after an OK response.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

                    } else {
                        fm_sharedPreference.putBoolean("Ad_Remove_Count", true);

                        callMainActivity();

                    }
                }
            }

            // Looks for the PURCHASED state constant in the raw purchase JSON text and only logs
            // the outcome.
            if (purchase.getOriginalJson().contains(String.format("\"purchaseState\":%s", Purchase.PurchaseState.PURCHASED))) {
                Log.e("handlePurchases Success  ", "True " + purchase.getOriginalJson());
            } else if (SKU_MONTHLY.equals(purchase.getSkus()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Log.e("handlePurchases Success  ", "False " + purchase.getOriginalJson());
            } else if (SKU_MONTHLY.equals(purchase.getSkus()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                fm_sharedPreference.putString("KEY_Subcription_Product_id", null);
                fm_sharedPreference.putBoolean("Ad_Remove_Count", false);
            }


        }
    }


    /**
     * An OK acknowledgement sets the ad-free flag and opens the main screen; any other response
     * clears the flag and stays on this screen.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                fm_sharedPreference.putBoolean("Ad_Remove_Count", true);
                callMainActivity();


            } else {


                Log.i(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
                fm_sharedPreference.putBoolean("Ad_Remove_Count", false);
            }
        }
    };

    /**
     * Reached from the timer task, from handlePurchases and from the acknowledgement listener;
     * finishing keeps the splash out of the back stack.
     */
    private void callMainActivity() {
        Intent mainIntent = new Intent(Splashscreen.this, MainActivity.class);
        Splashscreen.this.startActivity(mainIntent);
        finish();


    }


}
