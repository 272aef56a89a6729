/*
 * Shows a monthly and a yearly subscription card and runs the billing-library subscription
 * purchase for them. onCreate reads the stored product id and ad-removal flag, connects a
 * BillingClient, highlights the stored plan and then checks existing subscriptions with a second
 * client. Tapping a card records the chosen SKU in mSelectedSubscriptionPeriod, sets isPurchase
 * and calls purchaseSubscriptionItem, which queries SKU details and launches the billing flow for
 * that SKU. Completed purchases come back through onPurchasesUpdated into handlePurchases, which
 * verifies the signature, stores the SKU and acknowledges it if needed. After acknowledgement it
 * saves the ad-removal flag and restarts MainActivity, and the preference keys
 * KEY_Subcription_Product_id and Ad_Remove_Count carry this state between runs.
 */
package com.search.aroundme.placefinder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.search.aroundme.placefinder.Data.Purchase_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.InAppBilling.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"ALL", "deprecation"})
public class Subscription_Activity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    static final String TAG = "TrivialDrive";

    // SKUs for our products:
    static final String SKU_PREMIUM = "premium";
    static final String SKU_GAS = "gas";
    // Defaults to the yearly SKU, so the yearly plan is bought if neither card view method has
    // run; set_Monthly_card_view and set_Yearly_Card_view overwrite it, and initiatePurchase uses
    // it as the key into mSkuDetailsMap.
    private String mSelectedSubscriptionPeriod = "com.search.aroundme.placefinder.yearlysubscription";
    // Both ids are requested together in initiatePurchase and are the only SKUs that
    // handlePurchases grants access for.
    private static final String SKU_MONTHLY = "com.search.aroundme.placefinder.monthlysubscription";
    private static final String SKU_YEARLY = "com.search.aroundme.placefinder.yearlysubscription";
    private static final long SKU_DETAILS_REQUERY_TIME = 1000 * 60 * 60 * 4;
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L;
    LinearLayout ll_Purchase_monthly, ll_Purchase_Yearly;
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    private boolean billingSetupComplete = false;
    TextView monly_label, monthly_label, txt_monthly_value, txt_privacy, txt_year_value, year_label, txt_year_label, txt_tap_here;
    private ArrayList<Purchase_Data> purchase_data_list = new ArrayList<>();
    private String str_productId = "";
    private BillingClient billingClient;
    private ProgressDialog mProgressDialog;
    private String Default_Country, display_ProductId;
    private boolean Ad_Remove_Flag = false, Is_Login;
    private final int SPLASH_DISPLAY_LENGTH = 1500;
    private Timer timer;
    private TimerTask timerTask;
    private SharedPreference call_sharedPreference;
    // Filled by initiatePurchase with one entry per returned SKU; later queries overwrite entries
    // but never remove them.
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private Set<String> knownAutoConsumeSKUs;
    // Only onClick sets this to true; until then initiatePurchase just fills mSkuDetailsMap and
    // restores purchases without opening the billing flow.
    private boolean isPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subscription);
        call_sharedPreference = SharedPreference.getInstance(Subscription_Activity.this);
        //======>Get Already used Billing value is true or false<======//
        //---------------------------------------------------------------------------------------------------------------
        Ad_Remove_Flag = call_sharedPreference.getBoolean("Ad_Remove_Count");
        // Read before set_define, which uses it to highlight the previously bought plan;
        // set_define skips highlighting when it is null.
        display_ProductId = call_sharedPreference.getString("KEY_Subcription_Product_id");

        // The connection is asynchronous, so onCreate goes on to bind the views before setup
        // finishes.
        setUpBillingClient();

        set_define();

        //=============>Check_Subscription_Exits_or_not<================//
        //--------------------------------------------------------------------
        Check_Subscription_Exits_or_not();

    }

    // Builds the first client with this activity as the purchase listener; enablePendingPurchases
    // must be called before build. Because isPurchase is still false, a successful setup only
    // preloads SKU details and queries owned subscriptions.
    private void setUpBillingClient() {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    initiatePurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here; purchaseSubscriptionItem builds a new client
                // when it finds the current one not ready.
                Log.e(TAG, "Problem getting subscriptions: issue");

            }

        });

    }

    //    ===========================>  Start the subscription purchase, reconnecting if needed  <===============================
    //-------------------------------------------------------------------------------------------------------------------
    private void purchaseSubscriptionItem() {
        // A connected client goes straight to initiatePurchase. Otherwise a new client replaces
        // the field, the purchase continues from its setup callback, and a failed setup shows a
        // toast with the debug message.
        if (billingClient.isReady()) {
            initiatePurchase();
        }  //else: billingClient is not ready
        else {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        initiatePurchase();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }


    // Requests details for both subscription SKUs in one asynchronous call, then starts the
    // owned-subscription query through RestoringPurchases without waiting. When the detail reply
    // is OK and isPurchase is set, the flow is launched with the details stored under
    // mSelectedSubscriptionPeriod, so the card the user tapped decides which plan is bought.
    private void initiatePurchase() {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_MONTHLY);
        skuList.add(SKU_YEARLY);

        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (SkuDetails skuDetails : skuDetailsList) {

                                // Keyed by SKU id so the selected period can be looked up
                                // directly.
                                mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);

                            }
                            if (isPurchase) {
                                if (mSkuDetailsMap.size() > 0) {
                                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(mSkuDetailsMap.get(mSelectedSubscriptionPeriod))
                                            .build();
                                    // The outcome of the flow arrives later in onPurchasesUpdated,
                                    // not in this callback.
                                    billingClient.launchBillingFlow(Subscription_Activity.this, purchaseParams);
                                }

                            }
                        }
                    }
                });
        // Runs right after the detail request is sent, so both queries are in flight at once and
        // their callbacks may arrive in either order.
        RestoringPurchases();
    }

    // Only logs the result: the subscriptions listed here are not passed to handlePurchases, so
    // granting access depends on Check_Subscription_Exits_or_not and onPurchasesUpdated.
    protected void RestoringPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e("TrivialDrive", "Problem getting subscriptions: " + billingResult.getDebugMessage());
                } else {
                    Log.e("queryPurchasesAsync list", list.toString());
                }
            }
        });
    }


    // Colours the first occurrence of startstring inside completedstring and returns the whole
    // text as a Spannable. For example, "Tap here" with "here" gives firststart 4 and firstend 8.
    // A null hexcolor uses the fixed default colour. If startstring is absent, indexOf gives -1
    // and setSpan throws, and an unparsable colour makes parseColor throw; both are caught and the
    // text comes back without a span.
    public static Spannable setSpanning(String completedstring, String startstring, String hexcolor) {
        String upAllColor = completedstring;
        Spannable wordtoSpan = new SpannableString(upAllColor);

        int firststart = completedstring.indexOf(startstring);
        int firstend = firststart + startstring.length();
        try {
            if (hexcolor != null) {
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(hexcolor)), firststart, firstend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#75acce")), firststart, firstend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return wordtoSpan;

    }

    // Binds the views, fills the price labels, and registers this activity as the click listener
    // for both cards, the restore text and the privacy text. It then highlights the plan named by
    // display_ProductId; an id that matches neither SKU leaves both cards as the layout draws
    // them.
    private void set_define() {


        ll_Purchase_monthly = (LinearLayout) findViewById(R.id.ll_Purchase_monthly);
        ll_Purchase_Yearly = (LinearLayout) findViewById(R.id.ll_Purchase_Yearly);

        monly_label = (TextView) findViewById(R.id.monly_label);
        txt_monthly_value = (TextView) findViewById(R.id.txt_monthly_value);
        monthly_label = (TextView) findViewById(R.id.monly_label);

        txt_privacy = (TextView) findViewById(R.id.txt_privacy);

        txt_year_value = (TextView) findViewById(R.id.txt_year_value);
        year_label = (TextView) findViewById(R.id.year_label);
        txt_year_label = (TextView) findViewById(R.id.txt_year_label);

        txt_tap_here = (TextView) findViewById(R.id.txt_tap_here);


        display_city_state_country();
        ll_Purchase_monthly.setOnClickListener(this);
        ll_Purchase_Yearly.setOnClickListener(this);

        txt_tap_here.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);
//<======== here we check Subcription selected or not =========>
//=================================================================================//
        if (display_ProductId != null) {
            if (display_ProductId.equals(SKU_MONTHLY)) {
                set_Monthly_card_view();
            } else if (display_ProductId.equals(SKU_YEARLY)) {
                set_Yearly_Card_view();
            }
        }
//=================================================================================//

    }

    // Each card tap selects its plan before calling purchaseSubscriptionItem, so
    // mSelectedSubscriptionPeriod is already set when initiatePurchase reads it.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_Purchase_monthly) {
            isPurchase = true;
            set_Monthly_card_view();
            purchaseSubscriptionItem();

        } else if (v.getId() == R.id.ll_Purchase_Yearly) {
            isPurchase = true;
            set_Yearly_Card_view();
            purchaseSubscriptionItem();
        } else if (v.getId() == R.id.txt_tap_here) {
            // Restore only acts when an earlier purchase stored a product id. It shows a spinner
            // that cannot be cancelled and replaces any pending timer. After
            // SPLASH_DISPLAY_LENGTH, 1500 ms, it marks ads removed and opens MainActivity without
            // asking the billing service again.
            if ((call_sharedPreference.getString("KEY_Subcription_Product_id")) != null) {
                String res = getResources().getString(R.string.restore_it);
                progresbar_show(res);

                if (timer != null) {
                    timer.cancel();
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task cancels its own timer, so the Timer thread ends after this
                        // single run.
                        if (timer != null) {
                            timer.cancel();
                        }
                        mProgressDialog_dismiss();
                        call_sharedPreference.putBoolean("Ad_Remove_Count", true);
                        callMainActivity();
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, SPLASH_DISPLAY_LENGTH);
            }
        } else if (v.getId() == R.id.txt_privacy) {
            // Opens the privacy page in whichever app handles ACTION_VIEW for the link.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/apps/placefinder/privacy.html"));
            startActivity(browserIntent);
        }

    }


    // NEW_TASK combined with CLEAR_TASK empties the task's back stack, so Back from MainActivity
    // does not return to the subscription screen.
    private void callMainActivity() {

        Intent intent = new Intent(Subscription_Activity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
    // Shared by every acknowledge call in handlePurchases. Success saves the ad-removal flag and
    // moves on to MainActivity; failure clears the flag but leaves the stored product id set.
    AcknowledgePurchaseResponseListener ackPurchase =
            new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                        call_sharedPreference.putBoolean("Ad_Remove_Count", true);
                        callMainActivity();
                        // Handle the success of the consume operation.
                    } else {
                        Log.i(TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
                        call_sharedPreference.putBoolean("Ad_Remove_Count", false);
                    }
                }
            };


    // Highlights the monthly card, greys the yearly one and records the monthly SKU as the plan to
    // buy; set_Yearly_Card_view does the mirror image for the yearly plan.
    private void set_Monthly_card_view() {

        monly_label.setTextColor(getResources().getColor(R.color.textwhitecolor));
        txt_monthly_value.setTextColor(getResources().getColor(R.color.textwhitecolor));
        ll_Purchase_monthly.setBackground(getResources().getDrawable(R.drawable.background_round_green));

        year_label.setTextColor(getResources().getColor(R.color.gray));
        txt_year_value.setTextColor(getResources().getColor(R.color.gray));
        txt_year_label.setTextColor(getResources().getColor(R.color.gray));
        ll_Purchase_Yearly.setBackground(getResources().getDrawable(R.drawable.background_round_white));

        mSelectedSubscriptionPeriod = SKU_MONTHLY;
    }

    private void set_Yearly_Card_view() {

        monly_label.setTextColor(getResources().getColor(R.color.gray));
        txt_monthly_value.setTextColor(getResources().getColor(R.color.gray));
        ll_Purchase_monthly.setBackground(getResources().getDrawable(R.drawable.background_round_white));

        year_label.setTextColor(getResources().getColor(R.color.textwhitecolor));
        txt_year_value.setTextColor(getResources().getColor(R.color.textwhitecolor));
        txt_year_label.setTextColor(getResources().getColor(R.color.textwhitecolor));
        ll_Purchase_Yearly.setBackground(getResources().getDrawable(R.drawable.background_round_green));
        mSelectedSubscriptionPeriod = SKU_YEARLY;
    }

    //    this method shows the progress dialog
    //--------------------------------------------
    private void progresbar_show(String title) {

        // Each call creates a new dialog and replaces the reference; setCancelable(false) keeps it
        // on screen until mProgressDialog_dismiss runs.
        mProgressDialog = new ProgressDialog(Subscription_Activity.this);
        mProgressDialog.setMessage(title);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    //<================== dismiss progressbar =================>
    private void mProgressDialog_dismiss() {
        // Does nothing if the dialog was never created or is already closed, and any exception
        // from dismiss is ignored.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


//    ================================>here we set the monthly and yearly price labels<===============================================

    public void display_city_state_country() {
        try {

            // The labels are filled only when a country code is present, and both branches use the
            // same string resources.
            if (Default_Country != null) {
                if (Default_Country.equals("in")) {
                    txt_monthly_value.setText(getResources().getString(R.string.Monthly_price));
                    txt_year_value.setText(getResources().getString(R.string.Yearly_price));
                } else {
                    txt_monthly_value.setText(getResources().getString(R.string.Monthly_price));
                    txt_year_value.setText(getResources().getString(R.string.Yearly_price));
                }

            }
        } catch (Exception e) {
            Log.e("getFromLocation", "" + e.toString());
        }

    }

    // Receives the result of launchBillingFlow from every client built with setListener(this).
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Purchase.PurchasesResult queryAlreadyPurchasesResult =
                    billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            // Handle any other error codes.
        }

    }

    // Walks each purchase and each of its SKUs. Because && binds tighter than ||, the condition
    // reads as (monthly and purchased) or (yearly and purchased), so pending purchases are not
    // granted.
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            Log.e("handlePurchases productId ", purchase.getSkus() + " ");
            Log.e("handlePurchases purchaseState ", purchase.getPurchaseState() + " ");
            Log.e("handlePurchases acknowledged ", purchase.isAcknowledged() + " ");
            for (int i = 0; i < purchase.getSkus().size(); i++) {

                if (SKU_MONTHLY.equals(purchase.getSkus().get(i))&&purchase.getPurchaseState()== Purchase.PurchaseState.PURCHASED || SKU_YEARLY.equals(purchase.getSkus().get(i)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A failed signature check returns from the whole method, so purchases later
                    // in the list are not examined.
                    if (!Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                        // Invalid purchase
                        return;
                    }
                    // Purchase Successful
                    // Grant entitlement to the user/
                    //Set the product id to shared preference
                    call_sharedPreference.putString("KEY_Subcription_Product_id", purchase.getSkus().get(i));
                    //Acknowledge the purchase
                    if (!purchase.isAcknowledged()) {
                        // An unacknowledged subscription is acknowledged with its token; the flag
                        // and the move to MainActivity then wait for ackPurchase.
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                    } else {
                        // The purchase is already acknowledged, so access is granted at once.
                        call_sharedPreference.putBoolean("Ad_Remove_Count", true);
                        callMainActivity();
                    }
                }

            }

            // Checks the raw purchase JSON for the purchased-state value and only logs the
            // outcome.
            if (purchase.getOriginalJson().contains(String.format("\"purchaseState\":%s", Purchase.PurchaseState.PURCHASED))) {
                Log.e("handlePurchases Success  ", "True " + purchase.getOriginalJson());
            } else if (SKU_MONTHLY.equals(purchase.getSkus()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING || SKU_YEARLY.equals(purchase.getSkus()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.e("handlePurchases Success  ", "False " + purchase.getOriginalJson());
            } else if (SKU_MONTHLY.equals(purchase.getSkus()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE || SKU_YEARLY.equals(purchase.getSkus()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                call_sharedPreference.putString("KEY_Subcription_Product_id", null);
                call_sharedPreference.putBoolean("Ad_Remove_Count", false);
            }
        }

    }

    // Builds another client and stores it in billingClient, replacing the one from
    // setUpBillingClient for all later calls. On setup, the cached subscriptions from
    // queryPurchases decide the path. A non-empty list goes to handlePurchases and then
    // purchaseSubscriptionItem, which refreshes the SKU details. An empty list refreshes the
    // details and clears the stored product id and ad-removal flag, so a lapsed subscription turns
    // the ads back on.
    public void Check_Subscription_Exits_or_not() {

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    List<Purchase> subcription_list;
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    subcription_list = result.getPurchasesList();
                    if (subcription_list != null && subcription_list.size() > 0) {
                        handlePurchases(subcription_list);
                        purchaseSubscriptionItem();
                    } else {
                        initiatePurchase();
                        call_sharedPreference.putString("KEY_Subcription_Product_id", null);
                        call_sharedPreference.putBoolean("Ad_Remove_Count", false);
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }


}
