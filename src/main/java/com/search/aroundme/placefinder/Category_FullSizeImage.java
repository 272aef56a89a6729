/*
 * Builds a vertical stack of image views at run time, one for each photo reference in the intent,
 * and hands each view to an ImageLoader, which fills it later from its memory cache, its disk
 * cache or the network. The up button only finishes the activity.
 */
package com.search.aroundme.placefinder;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.search.aroundme.placefinder.Data.Constant_Data;
import com.search.aroundme.placefinder.Data.ImageLoader;

import java.util.ArrayList;

/**
 * Shows every photo of a place at full width, one under the other. The extra "PHOTOURL" holds the
 * photo references; each URL is built as the detail screen builds it.
 */
public class Category_FullSizeImage extends AppCompatActivity {

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_fullsizeimage);

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// One loader per activity, but its bitmap cache is static, so a photo already decoded by
		// another screen's loader appears without a new download.
		imageLoader = new ImageLoader(this);
		LinearLayout llFullImages = findViewById(R.id.llFullImages);
		ArrayList<String> photo = getIntent().getStringArrayListExtra("PHOTOURL");

		for (int i = 0; i < photo.size(); i++) {
			ImageView imageview = new ImageView(this);
			// Full width with wrap-content height, together with adjustViewBounds below, makes
			// each view as tall as its bitmap scaled to the screen width, so photos of different
			// shapes are not cropped.
			LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageviewParams.bottomMargin = 20;
			imageview.setLayoutParams(imageviewParams);
			imageview.setAdjustViewBounds(true);
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.DisplayImage(Constant_Data.PHOTOURL + "&photoreference="
					+ photo.get(i), imageview);
			llFullImages.addView(imageview);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
