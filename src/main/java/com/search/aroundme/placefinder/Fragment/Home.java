/*
 * Shows a grid of category cells, each with a white-tinted icon, a name and a coloured background
 * taken from three parallel arrays indexed by the same position. Tapping a cell starts
 * Category_List_Activity with that category's name and position. A menu item flips a shared flag
 * between one and three columns; because the flag lives in Constant_Data, the choice survives
 * recreation of this fragment while the process lives. onCreate also makes the images folder under
 * the app's files directory and keeps it in the static field direct.
 */
package com.search.aroundme.placefinder.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.search.aroundme.placefinder.Category_List_Activity;
import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.R;

import java.io.File;

/**
 * The first screen: the categories of Constant_Data.Cat_Image_Array with their names and colours.
 * A tap opens the list of nearby places of that category.
 */
public class Home extends Fragment
{
    /**
     * The folder where BitmapManager saves downloaded images.
     */
    public static File direct;
    /**
     * Refreshed in every onResume, so it refers to the action bar of the activity currently
     * showing this fragment.
     */
    public static ActionBar mActionBar;
    private GridView grid_category;
    private CategoryAdapter categoryAdapter;
    private String[] cat_names;
    private int[] cat_color;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The result of mkdirs is not checked, so an existing folder is simply kept.
        direct = new File(getActivity().getFilesDir(), "images");
        direct.mkdirs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        grid_category = rootView.findViewById(R.id.grid_category);

        // Names and colours are in the order of Constant_Data.Cat_Image_Array, so one position
        // indexes all three.
        cat_names = getResources().getStringArray(R.array.category_names);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.category_color);
        // Each entry is read as a colour resource id, not a colour value; getView resolves it with
        // ContextCompat.getColor. An entry that is not a resource gives 0.
        cat_color = new int[typedArray.length()];
        for (int i = 0; i < cat_color.length; i++)
        {
            cat_color[i] = typedArray.getResourceId(i, 0);
        }
        // recycle hands the TypedArray back to the system, so it must come after the last read.
        typedArray.recycle();

        // True means one column, false three; since the flag is static, the layout chosen on an
        // earlier visit is kept.
        grid_category.setNumColumns(Constant_Data.is_num_columns ? 1 : 3);
        categoryAdapter = new CategoryAdapter();
        grid_category.setAdapter(categoryAdapter);
        grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getActivity(), Category_List_Activity.class);
                intent.putExtra("cat_name", cat_names[position]);
                intent.putExtra("cat_pos", position);
                intent.putExtra("cat_color", position);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.app_name));
    }

    public ActionBar getActionBar()
    {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The grid item switches between one column and three.
        if (item.getItemId() == R.id.grid)
        {
            Constant_Data.is_num_columns = !Constant_Data.is_num_columns;
            // Flips the flag and applies it at once, for example from three columns a tap gives a
            // single column of full-width cells.
            grid_category.setNumColumns(Constant_Data.is_num_columns ? 1 : 3);
            categoryAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class CategoryAdapter extends BaseAdapter
    {
        private LayoutInflater layoutInflater;

        public CategoryAdapter()
        {
            // The inflater comes from the hosting activity, so the adapter must be built while the
            // fragment is attached.
            this.layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // The count comes from the image array, so cat_names and cat_color need at least as
            // many entries, or getView throws ArrayIndexOutOfBoundsException.
            return Constant_Data.Cat_Image_Array.length;
        }

        @Override
        public Object getItem(int position)
        {
            return cat_names[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Caches a cell's two child views in its tag, so findViewById runs once per inflated cell
         * rather than on every bind.
         */
        public class ViewHolder
        {
            ImageView img_category;
            TextView txt_category;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            View view = convertView;

            // A new cell is inflated only when the grid offers no recycled view; a recycled one
            // already carries its holder in the tag.
            if (view == null)
            {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.home_grid_item, parent, false);
                holder.img_category = view.findViewById(R.id.img_category);
                holder.txt_category = view.findViewById(R.id.txt_category);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            holder.img_category.setImageResource(Constant_Data.Cat_Image_Array[position]);
            // The icon is drawn in white, so it shows on the cell's category colour.
            holder.img_category.setColorFilter(Color.WHITE);
            holder.txt_category.setText(cat_names[position]);
            // The stored resource id is turned into a colour int at bind time, using the
            // activity's theme.
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), cat_color[position]));
            return view;
        }
    }
}
