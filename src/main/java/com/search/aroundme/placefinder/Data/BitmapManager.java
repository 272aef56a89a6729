package com.search.aroundme.placefinder.Data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.search.aroundme.placefinder.Fragment.Home;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors are used to load bitmaps in rightway, with memory cache for fast loading.
 */

public enum BitmapManager {
	INSTANCE;
	private Bitmap placeholder;
	/**
	 * Holds the URL most recently requested for each view. Weak keys let views that are no longer
	 * referenced drop out. The map is synchronized because the UI handler and loadBitmap both use
	 * it.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Soft references let the system reclaim cached bitmaps under memory pressure. A reclaimed
	 * entry keeps its key but yields null. The map is synchronized because the pool threads write
	 * it while loadBitmap reads it.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public final ExecutorService pool = Executors.newFixedThreadPool(5);

	public void setPlaceholder(Bitmap bmp) {
		placeholder = bmp;
	}

	/**
	 * Returns null when the URL was never cached or its bitmap has been reclaimed, so the caller
	 * downloads it again.
	 */
	public Bitmap getBitmapFromCache(String url) {
		if (cache.containsKey(url))
			return cache.get(url).get();

		return null;
	}

	public void queueJob(final String url, final ImageView imageView, final int width, final int height) {
		/* Create handler in UI thread. */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A view can be rebound to another URL while a download runs. A result is applied
				// only if it is still the latest URL for that view.
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
						imageView.setImageBitmap((Bitmap) msg.obj);
					} else {
						imageView.setImageBitmap(placeholder);
						Log.d(null, "fail " + url);
					}
				}
			}
		};
		pool.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = downloadBitmap(url,width,height);
				Message message = Message.obtain();
				message.obj = bmp;
				Log.e(null, "Item downloaded: " + url);
				handler.sendMessage(message);
			}
		});
	}

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
		// The URL is recorded before anything else, so any earlier in-flight result for this view
		// is ignored.
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		// check in UI thread, so no concurrency issues
		if (bitmap != null) {
			Log.e(null, "Item loaded from cache: " + url);
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(placeholder);
			queueJob(url, imageView, width,height);
		}
	}

	private Bitmap downloadBitmap(String url,int width,int height) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			InputStream is = (InputStream) FirebasePerfUrlConnection.getContent(aURL);
			bm = BitmapFactory.decodeStream(is);
			is.close();
			if (bm == null)
				return null;
			Log.e("DDDDDDDDDDDownload image", "Download");
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// File name is the text after the last '/' up to its last '.', e.g.
			// ".../photos/abc.png" gives "abc". Text without a '.' is kept whole.
			String strimgurl=url.substring(url.lastIndexOf("/")+1);
			if (strimgurl.contains("."))
				strimgurl=strimgurl.substring(0,strimgurl.lastIndexOf("."));
			Log.e("strimgurl", strimgurl);
			File myfile=new File(Home.direct, strimgurl+".jpg");
			Log.e("load mypath", ""+myfile.toString());
			FileOutputStream fos=new FileOutputStream(myfile);
			BufferedOutputStream bos=new BufferedOutputStream(fos);
			ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();

			// The full-size decode is saved as JPEG at quality 67 before scaling. The cache holds
			// only the scaled copy.
			bm.compress(Bitmap.CompressFormat.JPEG, 67, byteArrayBitmapStream);
			byte[] b = byteArrayBitmapStream.toByteArray();
			try {
				bos.write(b);
				bos.flush();
			} finally {
				bos.close();
			}
			bm = Bitmap.createScaledBitmap(bm, width, height, true);
			cache.put(url, new SoftReference<Bitmap>(bm));
			return bm;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("IOException", e.toString());
		}
		// Reached on a malformed URL or I/O failure; the handler then shows the placeholder, as it
		// does for data that is no image.
		return null;
	}
}
