/*
 * Robolectric tests of MainActivity: opening and closing the navigation drawer from the action
 * bar's home button, showing the fragment for each of the five drawer positions in R.id.container,
 * and the Home grid of 67 categories with the intent a tap starts. The grid menu item's column
 * switch and Weather's forecast menu item are covered as well. start() resets two statics before
 * building the activity, because statics outlive an activity and would carry state from one test
 * to the next. frames() advances the main looper in 16 ms steps and calls computeScroll so the
 * drawer's slide completes. Every action that moves the drawer is followed by frames(). menu()
 * searches the decor view for the action bar's ActionMenuView, so tests see the menu as displayed.
 */
package com.search.aroundme.placefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Fragment.Home;
import com.search.aroundme.placefinder.Fragment.Info;
import com.search.aroundme.placefinder.Fragment.Reminds;
import com.search.aroundme.placefinder.Fragment.Settings;
import com.search.aroundme.placefinder.Fragment.Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** MainActivity as an unpaid user meets it: the drawer, its five sections, the Home grid, Weather's forecast item. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    @Before
    public void start() {
        // Static selection and column mode start each test at Home with the three-column grid.
        MainActivity.mCurrentSelectedPosition = 0;
        Constant_Data.is_num_columns = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames();
    }

    /** Idles while playing the frames a screen would draw: the drawer slides on them. */
    private void frames() {
        // 40 frames of 16 ms is 640 ms of animation time, after which the tests expect the drawer
        // fully open or fully closed.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Steps the drawer's scroller; without it the drawer's position would not advance
            // between frames here.
            drawer().computeScroll();
        }
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    private boolean drawerOpen() {
        return drawer().isDrawerOpen(GravityCompat.START);
    }

    /** The action bar's home button: the window sends android.R.id.home to the activity. */
    private void pressHome() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames();
    }

    private void tapSection(int position) {
        pressHome();
        assertTrue(drawerOpen());
        ListView list = activity.findViewById(R.id.navigation_drawer);
        // Uses the child at the same index as the position, which depends on the list being
        // unscrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        frames();
    }

    private Object shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The options menu the action bar shows. */
    private Menu menu() {
        return find(activity.getWindow().getDecorView()).getMenu();
    }

    /**
     * Depth-first search that returns the first ActionMenuView found, or null when there is none,
     * in which case menu() throws NullPointerException.
     */
    private static ActionMenuView find(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeButtonOpensAndClosesTheDrawer() {
        assertFalse(drawerOpen());
        pressHome();
        assertTrue(drawerOpen());
        pressHome();
        assertFalse(drawerOpen());
    }

    @Test
    public void eachSectionOpensFromTheDrawer() {
        assertTrue(shown() instanceof Home);
        Class<?>[] sections = {Home.class, Reminds.class, Weather.class, Settings.class, Info.class};
        // Visits 1 to 4 and ends at 0, so Home, which is already shown at start, is also reached
        // by switching back from Info.
        for (int position : new int[]{1, 2, 3, 4, 0}) {
            tapSection(position);
            assertEquals(position, MainActivity.mCurrentSelectedPosition);
            assertFalse(drawerOpen());
            assertEquals(sections[position], shown().getClass());
        }
    }

    @Test
    public void drawerChecksHomeWhenTheAppIsOpenedAgain() {
        tapSection(3);
        // mCurrentSelectedPosition is static and still 3 here, so a fresh activity showing Home
        // and checking row 0 shows that startup resets it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames();
        assertTrue(shown() instanceof Home);
        assertEquals(0, ((ListView) activity.findViewById(R.id.navigation_drawer)).getCheckedItemPosition());
    }

    @Test
    public void homeShowsTheCategoriesAndATapOpensTheirList() {
        GridView grid = activity.findViewById(R.id.grid_category);
        ListAdapter adapter = grid.getAdapter();
        // One grid item per category; each icon must come from Cat_Image_Array at the same index.
        assertEquals(67, adapter.getCount());
        int[] colours = new int[67];
        for (int i = 0; i < 67; i++) {
            View item = adapter.getView(i, null, grid);
            ImageView icon = item.findViewById(R.id.img_category);
            assertEquals(Constant_Data.Cat_Image_Array[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            colours[i] = ((ColorDrawable) item.getBackground()).getColor();
        }
        // Position 30 is the gas station; 66, the last, is checked against the zoo colour.
        View gas = adapter.getView(30, null, grid);
        assertEquals("Gas Station", ((TextView) gas.findViewById(R.id.txt_category)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.Gas_Station), colours[30]);
        assertEquals(ContextCompat.getColor(activity, R.color.Zoo), colours[66]);

        // The view passed is a fresh one not attached to the grid; the click handler needs only
        // the position.
        grid.performItemClick(gas, 30, 30);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category_List_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Gas Station", next.getStringExtra("cat_name"));
        assertEquals(30, next.getIntExtra("cat_pos", -1));
        // cat_color carries the position, here 30, not a colour resource id.
        assertEquals(30, next.getIntExtra("cat_color", -1));
    }

    @Test
    public void gridItemSwitchesColumns() {
        GridView grid = activity.findViewById(R.id.grid_category);
        // Three columns because start() set is_num_columns to false.
        assertEquals(3, grid.getNumColumns());
        assertTrue(menu().findItem(R.id.grid).isVisible());
        menu().performIdentifierAction(R.id.grid, 0);
        frames();
        assertEquals(1, grid.getNumColumns());
        menu().performIdentifierAction(R.id.grid, 0);
        frames();
        assertEquals(3, grid.getNumColumns());
    }

    @Test
    public void weatherForecastItemOpensTheForecast() {
        // action_settings is hidden on Home and shown on Weather (position 2), where the grid item
        // is hidden instead.
        assertFalse(menu().findItem(R.id.action_settings).isVisible());
        tapSection(2);
        assertTrue(menu().findItem(R.id.action_settings).isVisible());
        assertFalse(menu().findItem(R.id.grid).isVisible());
        menu().performIdentifierAction(R.id.action_settings, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Weather_Forecast.class.getName(), next.getComponent().getClassName());
    }
}
