/*
 * Stand-in for the bitmapfun sample's ImageFetcher, which no registry serves: downloads a
 * picture on a background thread, scales it down to about the given size and shows it in the
 * ImageView that asked for it. Pictures are kept in a small memory cache.
 */
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageFetcher {

	// three threads, which end when idle
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	static {
		POOL.allowCoreThreadTimeOut(true);
	}
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 << 20) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final int mSize;
	private int mLoadingImage;
	private volatile boolean mExitTasksEarly;
	// the url each view wants now (main thread only)
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	// loads skipped while tasks exit early, run again when they may not
	private final List<ImageView> mSkipped = new ArrayList<ImageView>();

	public ImageFetcher(Context context, int size) {
		mSize = size;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		if (!exitTasksEarly) {
			List<ImageView> views = new ArrayList<ImageView>(mSkipped);
			mSkipped.clear();
			for (ImageView view : views) {
				if (mWanted.containsKey(view)) {
					loadImage(mWanted.get(view), view);
				}
			}
		}
	}

	public void loadImage(final String url, final ImageView view) {
		mWanted.put(view, url);
		final String key = mSize + " " + url;
		Bitmap cached = url == null ? null : CACHE.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (mLoadingImage != 0) {
			view.setImageResource(mLoadingImage);
		} else {
			view.setImageDrawable(null);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = mExitTasksEarly ? null : fetch(url);
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(mWanted.get(view))) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else if (mExitTasksEarly && !mSkipped.contains(view)) {
							mSkipped.add(view);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.w("ImageFetcher", url + ": HTTP " + conn.getResponseCode());
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				byte[] data = out.toByteArray();
				// halve the picture while it stays at least mSize on its longer side
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int longer = Math.max(opts.outWidth, opts.outHeight);
				opts.inSampleSize = 1;
				while (longer / (opts.inSampleSize * 2) >= mSize) {
					opts.inSampleSize *= 2;
				}
				opts.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.w("ImageFetcher", url + ": " + e);
			return null;
		}
	}
}
