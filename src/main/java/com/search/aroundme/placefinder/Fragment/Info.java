/*
 * Shows an information screen whose rows each start something outside it: a website, an email
 * composer, a share dialog, store pages, policy pages or a subscription-management dialog.
 * onCreate builds the store listing link and gets the preference store that onCreateView and the
 * click handlers use later. onCreateView binds every row to the single onClick dispatcher, tints
 * the icons and decides the shared ad flag from a timestamp kept in preferences. onResume titles
 * the host's action bar, and the options-menu callbacks leave the menu empty while this fragment
 * is shown.
 */
package com.search.aroundme.placefinder.Fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.R;
import com.search.aroundme.placefinder.WebViewActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Info extends Fragment implements View.OnClickListener
{


    /**
     * Static, so the action bar stored by the latest onResume is shared by every instance of this
     * fragment.
     */
    public static ActionBar mActionBar;
    private MenuItem settingsItem;
    private Menu menu;
    private LinearLayout ll_ContactUS, ll_Share_App, ll_Rate_This_App, ll_AboutUS,ll_more_app,ll_terms,ll_privacy,ll_Cancel_subscription;
    private ImageView img_AboutUS,ll_More_Apps,img_share_app,img_rate_app,img_contact_us,img_terms;
    private SharedPreference fm_sharedPreference;
    /**
     * Store listing URL ending in this app's package id, built in onCreate and placed in the share
     * text.
     */
    private String APP_LINK;

    private static final int RC_SIGN_IN = 1;
    String account_name;
    private static final String TAG = "LoginActivity";
    private GoogleApiClient googleApiClient;
    String googleIdToken = "";
    SignInButton signInButton;
    TextView textView;
    /**
     * Kept as a field because the link's click listener in show_google_login_dialog reads it
     * later, when the text is tapped.
     */
    String cancel_instruction_url;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The fragment is attached to its activity by onCreate, so getActivity() can supply the
        // package name here.
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

        // The same store holds the ad timestamp used in onCreateView and the subscription product
        // id read when managing a subscription.
        fm_sharedPreference = SharedPreference.getInstance(getActivity());

    }

    public Info()
    {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.info_fragment, container, false);


        img_AboutUS =  rootView.findViewById(R.id.img_AboutUS);
        img_contact_us = rootView.findViewById(R.id.img_contact_us);
        img_share_app = rootView.findViewById(R.id.img_share_app);
        img_rate_app =  rootView.findViewById(R.id.img_rate_app);
        ll_More_Apps =  rootView.findViewById(R.id.ll_More_Apps);
        img_terms =  rootView.findViewById(R.id.img_terms);

        ll_AboutUS =  rootView.findViewById(R.id.ll_AboutUS);
        ll_ContactUS =  rootView.findViewById(R.id.ll_ContactUS);
        ll_Share_App =  rootView.findViewById(R.id.ll_Share_App);
        ll_Rate_This_App =  rootView.findViewById(R.id.ll_Rate_This_App);
        ll_more_app =  rootView.findViewById(R.id.ll_more_app);
        ll_terms =  rootView.findViewById(R.id.ll_terms);
        ll_privacy =  rootView.findViewById(R.id.ll_privacy);

        ll_Cancel_subscription = rootView.findViewById(R.id.ll_Cancel_subscription);


        // All eight rows share the onClick below, which tells them apart by view id.
        ll_AboutUS.setOnClickListener(this);
        ll_ContactUS.setOnClickListener(this);
        ll_Share_App.setOnClickListener(this);
        ll_Rate_This_App.setOnClickListener(this);
        ll_more_app.setOnClickListener(this);
        ll_terms.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_Cancel_subscription.setOnClickListener(this);


        img_AboutUS.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_contact_us.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_share_app.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_rate_app.setColorFilter(getResources().getColor(R.color.colorPrimary));
        ll_More_Apps.setColorFilter(getResources().getColor(R.color.colorPrimary));
        img_terms.setColorFilter(getResources().getColor(R.color.Bakery));

        // Reset first, so the flag ends up true only if this view creation passes one of the
        // checks below.
        Constant_Data.ad_show_flag = false;

        /**
         *    Show admob after certain time interval
         */
        long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");


        long curr_timestamp = Calendar.getInstance().getTimeInMillis();
        // A stored value of 0 counts as no earlier timestamp, so the flag is raised at once.
        if (old_timestamp == 0)
        {
            Constant_Data.ad_show_flag = true;
        } else
        {

            // Example: stored 1,000,000 ms and now 1,095,500 ms give 95,500 ms, which converts to
            // 95 s, so the flag is raised.
            long diffInMilliSec = curr_timestamp - old_timestamp;
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMilliSec);

            Log.e("curr_timestamp", " :: " + curr_timestamp);
            Log.e("old_timestamp", " :: " + old_timestamp);
            Log.e("diffInSec", " :: " + diffInSec);

            // The bound is inclusive: 90 s raises the flag, while 89,999 ms truncates to 89 s and
            // leaves it false.
            if (diffInSec >= 90L)
            {
                Constant_Data.ad_show_flag = true;
            }

        }

        Log.e("ConstantData.ad_show_flag", " :: " + Constant_Data.ad_show_flag);

        // The timestamp is rewritten only when the flag is raised, so the 90 s window counts from
        // the last time it was raised, not from every visit.
        if (Constant_Data.ad_show_flag)
        {
            fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
            Log.e("Frag_CallLogs", " :: ");

        }



        return rootView;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Menu.clear removes every item, including items added by the activity or other fragments,
        // each time the menu is prepared.
        menu.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.help_menu, menu);

        this.menu = menu;
        // help_menu must contain an item with id grid, or findItem returns null and setVisible
        // throws.
        settingsItem = this.menu.findItem(R.id.grid);
        settingsItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    public ActionBar getActionBar()
    {
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshed on every resume so the title is correct after this fragment returns to the
        // foreground.
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.Place_Info));

    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ll_AboutUS)
        {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.placefinder-dev.example"));
            startActivity(i);

        } else if (v.getId() == R.id.ll_ContactUS)
        {
            try
            {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                        .fromParts("mailto", "info@placefinder-dev.example", null));
                String StrSubject = "Contact from - " + getString(R.string.app_nm);

                intent.putExtra(Intent.EXTRA_SUBJECT, StrSubject);

                startActivity(Intent.createChooser(intent, "Send email..."));

            } catch (Exception ex)
            {
            }

        } else if (v.getId() == R.id.ll_Share_App)
        {
            LayoutInflater li = LayoutInflater.from(getActivity());
            // Inflated with a null parent because the dialog supplies the container through
            // setView.
            View promptsView = li.inflate(R.layout.edit, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder.setView(promptsView);

            final EditText edtText = promptsView.findViewById(R.id.edtName);
            // The prefilled text joins the top string, the app name, the middle string, the store
            // link and the bottom string, each separated by one space.
            String str_final = getString(R.string.Share_App_Body_top) + " " + getString(R.string.app_nm) + " " +
                    getString(R.string.Share_App_Body_middle) + " " + APP_LINK + " " +
                    getString(R.string.Share_App_Body_bottom);
            edtText.setText(str_final);
            // Not cancelable, so a back press or an outside tap does not close it, only Send or
            // Cancel.
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.place_Send),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Read when Send is pressed, so any edits made in the dialog
                                    // go into the shared message.
                                    final String Body_string = edtText.getText().toString();

                                    Intent Email = new Intent(Intent.ACTION_SEND);
                                    Email.setType("text/plain");
                                    Email.putExtra(Intent.EXTRA_EMAIL, "");
                                    // The new-task flag lets the chooser start outside this
                                    // activity's task.
                                    Email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Email.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_nm) + " " + getString(R.string.Share_App_Sub));
                                    Email.putExtra(Intent.EXTRA_TEXT, Body_string);
                                    try
                                    {
                                        startActivity(Intent.createChooser(Email, "Send Message..."));
                                    } catch (ActivityNotFoundException ex)
                                    {

                                    }
                                }
                            }
                    )
                    .setNegativeButton(getString(R.string.place_Cancel),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            }
                    );

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } else if (v.getId() == R.id.ll_Rate_This_App)
        {
            try
            {
                // The market scheme asks an installed store app to open this app's own details
                // page.
                final Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                startActivity(new Intent(Intent.ACTION_VIEW).setData(uri));
            } catch (Exception e)
            {
            }
        } else if (v.getId() == R.id.ll_more_app)
        {
            String developername = "Example+Studio";
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a store search limited to one publisher name.
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + developername));
                startActivity(intent);
            } catch (Exception e)
            {
            }
        } else if (v.getId() == R.id.ll_terms)
        {
            String url = "https://www.google.com/policies/privacy/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (v.getId() == R.id.ll_privacy)
        {

            String privacy_url = "https://www.placefinder-dev.example/apps/placefinder/privacy.html";
            try
            {
                // Uses an external viewer first; if starting it throws, the catch below opens the
                // same page in WebViewActivity.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(privacy_url));
                startActivity(i);
            } catch (Exception ex)
            {
                Log.e("Error ", ex.toString());

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // WebViewActivity receives the page under the "URL" extra key.
                intent.putExtra("URL", privacy_url);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.ll_Cancel_subscription)
        {
            show_google_login_dialog();
        }
    }

    /**
     * Shows a dialog with three actions: tapping the instruction text opens the cancellation URL
     * from Constant_Data, the cancel button opens the store's subscription page for this package,
     * and OK only dismisses it.
     */
    private void show_google_login_dialog()
    {

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.Manage_Subscription));
        View view = getLayoutInflater().inflate(R.layout.dilog_google_login, null);
        alertDialogBuilder.setView(view);


        TextView tv_cance_via_link = view.findViewById(R.id.tv_cance_via_link);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView cancel_subscription_button = view.findViewById(R.id.cancel_subscription_button);

        // Show the instructions text followed by the highlighted cancellation link
        StringBuilder stringBuilder = new StringBuilder();

        cancel_instruction_url = Constant_Data.Android_Cancel_subscription_link;

        stringBuilder.append(getString(R.string.To_cancel_subscription));
        stringBuilder.append(" ");
        stringBuilder.append(cancel_instruction_url);

        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies on.
        tv_cance_via_link.setText(stringBuilder.toString(), TextView.BufferType.SPANNABLE);

        Spannable mySpannable = (Spannable) tv_cance_via_link.getText();
        ForegroundColorSpan myNormalTextSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));

        // The span covers only the URL. Example: a 20-character instruction plus the space gives
        // start 21, and a 40-character URL gives end 61.
        int startIndexOfTerms = (getString(R.string.To_cancel_subscription) + " ").length();
        int endIndexOfTerms = startIndexOfTerms + (cancel_instruction_url).length();

        mySpannable.setSpan(myNormalTextSpan, startIndexOfTerms, endIndexOfTerms,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_cance_via_link.setText(mySpannable);

        // Created before the listeners are attached, so each listener can dismiss this final
        // dialog reference.
        final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        tv_cance_via_link.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(cancel_instruction_url));
                startActivity(i);
                dialog.dismiss();
            }
        });


        cancel_subscription_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                try
                {
                    String package_name = getActivity().getPackageName();
                    // The product id is read when the button is tapped, so a value saved after the
                    // dialog opened is still used.
                    String subscription_product_id = fm_sharedPreference.getString("KEY_Subcription_Product_id");
                    // The package and sku query parameters point the subscriptions page at this
                    // app's product.
                    final Uri uri = Uri.parse("http://play.google.com/store/account/subscriptions?package=" + package_name + "&sku=" + subscription_product_id);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialog.dismiss();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                    Log.e("cancel_subscription :: ", ex.toString());
                }

            }
        });

        tv_ok.setOnClickListener(v -> dialog.dismiss());
    }


}
