/*
 * Lists reminder titles read from the reminder table through the shared database adapter in
 * Constant_Data, and lets the user delete one after confirming. A delete looks up the row id by
 * title, removes the proximity alert registered under that id, deletes the row, and then updates
 * both the shared title list in Constant_Data and the list shown here. onCreateView also sets the
 * shared ad flag with the same 90-second preference timestamp rule used on the info screen. The
 * menu callbacks leave the options menu empty.
 */
package com.search.aroundme.placefinder.Fragment;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.Mosque_DBAdapter;
import com.search.aroundme.placefinder.Data.SharedPreference;
import com.search.aroundme.placefinder.ProximityService;
import com.search.aroundme.placefinder.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class Reminds extends Fragment
{
    private ListView list;
    /**
     * Backs the adapter, so its index matches the row position passed to the click listener.
     */
    private ArrayList<String> arrayList;
    private ArrayAdapter arrayAdapter;
    private TextView txt_noData;
    /**
     * Kept so the delete callback can remove proximity alerts after the view has been created.
     */
    private LocationManager locationManager;
    private LinearLayout llmap;
    private SharedPreference fm_sharedPreference;
    /**
     * Static, so every instance shares the action bar stored by the latest onResume.
     */
    public static ActionBar mActionBar;

    private MenuItem settingsItem;
    private Menu menu;




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fm_sharedPreference = SharedPreference.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rooView = inflater.inflate(R.layout.reminds_fragment, container, false);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        list = rooView.findViewById(R.id.list_reminder);
        txt_noData = rooView.findViewById(R.id.txt_noData);

        arrayList = new ArrayList<String>();
        // The adapter is a shared static that is created and opened only if it is still null.
        if (Constant_Data.dbAdapter == null)
        {
            Constant_Data.dbAdapter = new Mosque_DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }
        Cursor c = Constant_Data.dbAdapter.execQuery("SELECT * from reminder", null);
        if (c != null)
        {
            if (c.getCount() > 0)
            {
                // moveToNext starts before the first row, so this loop adds one title for each row
                // in cursor order.
                while (c.moveToNext())
                {
                    String str = c.getString(c.getColumnIndex("title"));
                    arrayList.add(str);
                }
            }
            c.close();
        }

        // An empty table shows the no-data text, as does deleting the last reminder below.
        if (arrayList.size() == 0)
            txt_noData.setVisibility(View.VISIBLE);

        // The adapter shows each string in reminder_row_title and holds the same arrayList, so
        // later removals show up after notifyDataSetChanged.
        arrayAdapter = new ArrayAdapter(getActivity(), R.layout.reminder_row, R.id.reminder_row_title, arrayList);
        list.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id)
            {


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                // set title
                alertDialogBuilder.setTitle(getString(R.string.place_delete));

                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.dialog_OK),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // Checked again because the shared adapter may have been
                                        // cleared between showing the list and confirming the
                                        // dialog.
                                        if (Constant_Data.dbAdapter == null)
                                        {
                                            Constant_Data.dbAdapter = new Mosque_DBAdapter(getActivity());
                                            Constant_Data.dbAdapter.open();
                                        }

                                        // Stays 0 if no row has this title.
                                        int id_ = 0;

                                        // sqlEscapeString wraps the title in quotes and escapes
                                        // it, so a quote inside a title cannot break the query.
                                        String strQuery = "SELECT id from reminder where title=" + DatabaseUtils.sqlEscapeString(String.valueOf(arrayList.get(pos)));
                                        Cursor c_ = Constant_Data.dbAdapter.execQuery(strQuery, null);
                                        if (c_ != null)
                                        {
                                            if (c_.getCount() > 0)
                                            {
                                                // When several rows share a title, each pass
                                                // overwrites id_, so the last row returned is the
                                                // one used.
                                                while (c_.moveToNext())
                                                {
                                                    id_ = c_.getInt(c_.getColumnIndex("id"));
                                                }
                                            }
                                            c_.close();
                                        }

                                        Intent intent = new Intent(ProximityService.PROX_ALERT_INTENT);
                                        // removeProximityAlert matches PendingIntents by equality,
                                        // so the action and the request code id_ must match those
                                        // used when the alert was added.
                                        PendingIntent proximityIntent = PendingIntent.getBroadcast(getActivity(), id_,
                                                intent, 0);

                                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                        {

                                        }


                                        locationManager.removeProximityAlert(proximityIntent);

                                        // Only the row whose alert was removed above is deleted, so
                                        // a reminder that shares its title keeps its row, its
                                        // alert and its list entry.
                                        Constant_Data.dbAdapter.delete("reminder", "id=?", new String[]{String.valueOf(id_)});
                                        // Reads the title before the local removal below;
                                        // removeAll drops every copy of that title from the shared
                                        // list.
                                        Constant_Data.arrayList.removeAll(Collections.singleton(arrayList.get(pos)));
                                        // remove(int) removes by position, so only the tapped
                                        // entry leaves the local list.
                                        arrayList.remove(pos);
                                        arrayAdapter.notifyDataSetChanged();
                                        if (arrayList.size() == 0)
                                            txt_noData.setVisibility(View.VISIBLE);


                                    }
                                })
                        .setNegativeButton(getString(R.string.place_Cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        dialog.cancel();
                                    }
                                }
                        );

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });


        // Cleared first, so it is true only if one of the timestamp checks below passes.
        Constant_Data.ad_show_flag = false;

        /**
         *    Show admob after certain time interval
         */
        long old_timestamp = fm_sharedPreference.getLong("Curr_Timestamp");


        long curr_timestamp = Calendar.getInstance().getTimeInMillis();
        // A stored 0 counts as no earlier timestamp.
        if (old_timestamp == 0)
        {
            Constant_Data.ad_show_flag = true;
        } else
        {

            long diffInMilliSec = curr_timestamp - old_timestamp;
            // Example: 180,400 ms elapsed converts to 180 s, which is at least 90, so the flag is
            // raised.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMilliSec);

            Log.e("curr_timestamp", " :: " + curr_timestamp);
            Log.e("old_timestamp", " :: " + old_timestamp);
            Log.e("diffInSec", " :: " + diffInSec);

            if (diffInSec >= 90L)
            {
                Constant_Data.ad_show_flag = true;
            }

        }

        Log.e("ConstantData.ad_show_flag", " :: " + Constant_Data.ad_show_flag);

        // The timestamp is saved only when the flag is raised, so the 90 s window counts from the
        // last time it was raised.
        if (Constant_Data.ad_show_flag)
        {
            fm_sharedPreference.putLong("Curr_Timestamp", curr_timestamp);
            Log.e("Frag_CallLogs", " :: ");

        }




        return rooView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public void onResume()
    {
        super.onResume();

        mActionBar = getActionBar();
        // Refreshed on each resume; this needs an AppCompatActivity host with a support action
        // bar.
        mActionBar.setTitle(getString(R.string.Place_Reminds));
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Menu.clear empties the whole menu, including items from the activity and other
        // fragments, each time it is prepared.
        menu.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.help_menu, menu);

        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.grid);
        // help_menu must define an item with id grid, or this call throws on null.
        settingsItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

}
