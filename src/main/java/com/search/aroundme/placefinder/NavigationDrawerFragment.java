/*
 * Serves the navigation drawer's list: a click records the position in
 * MainActivity.mCurrentSelectedPosition, checks the row, closes the drawer and reports the
 * position to the hosting activity through NavigationDrawerCallbacks. The home button toggles the
 * drawer. setUp must be called with the DrawerLayout before any click or home press, since both
 * use mDrawerLayout.
 */
package com.search.aroundme.placefinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * The drawer list of the five sections, in the positions MainActivity.onNavigationDrawerItemSelected
 * reads: 0 Home, 1 Reminders, 2 Weather, 3 Settings, 4 Info.
 */
public class NavigationDrawerFragment extends Fragment {

    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting activity to implement NavigationDrawerCallbacks; otherwise
        // attaching throws ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected, which opens and closes the drawer from the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.drawer_row, android.R.id.text1,
                getResources().getStringArray(R.array.drawer_sections)));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // The inflated layout's root is the ListView itself, so it is returned as the fragment's
        // whole view.
        return mDrawerListView;
    }

    /**
     * Stores the drawer that selectItem closes and the home button opens or closes.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, FrameLayout container) {
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the checked row from the static position, so the highlight matches the shown
        // section after the view is recreated.
        mDrawerListView.setItemChecked(MainActivity.mCurrentSelectedPosition, true);
    }

    /**
     * The static position is updated before the callback runs, so the activity already sees the
     * new value when it swaps content.
     */
    private void selectItem(int position) {
        MainActivity.mCurrentSelectedPosition = position;
        mDrawerListView.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
