/*
 * Wraps an LruCache of bitmaps, weighed in kilobytes, and parks each cache in a RetainFragment
 * found by name. Asking for the same name through the same FragmentManager therefore returns the
 * same cache, even after a rotation. Callers build ImageCacheParams, optionally size it, and then
 * call getInstance before getting or adding any bitmaps.
 */
package com.wm.savemypets.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

/**
 * A memory cache of bitmaps, kept in a retained fragment so that it outlives the adapters and
 * configuration changes.
 */
public class ImageCache {

	private static final String TAG = "ImageCache";
	private final LruCache<String, Bitmap> memoryCache;

	private ImageCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are weighed in kilobytes to match memCacheSize. A 100x100 ARGB_8888
				// bitmap is 40000 bytes, which counts as 39 units, and anything under 1 KB still
				// counts as 1 so it can't be held for free.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * The cache of the given name in the fragment manager, made when there is none yet.
	 */
	public static ImageCache getInstance(FragmentManager fm, ImageCacheParams params) {
		// Each uniqueName gets its own fragment tag, so caches with different names never share
		// entries.
		String tag = TAG + params.uniqueName;
		RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = new RetainFragment();
			// commitAllowingStateLoss lets this run even after the activity's state has been
			// saved.
			fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
		}
		// A retained fragment that is found again keeps its cache; a new fragment gets a fresh
		// cache sized from params.
		if (fragment.cache == null) {
			fragment.cache = new ImageCache(params);
		}
		return fragment.cache;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/**
	 * Name and size (in kilobytes) of a cache.
	 */
	public static class ImageCacheParams {

		final String uniqueName;
		/**
		 * The default is 5120 KB, that is 5 MB.
		 */
		int memCacheSize = 1024 * 5;

		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
		}

		/**
		 * Sizes the cache to a part (0.01 to 0.8) of the memory the app may use.
		 */
		public void setMemCacheSizePercent(float percent) {
			// Example: 0.25 of a 64 MB limit (67108864 bytes) gives 16777216 / 1024 = 16384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/**
	 * Holds the cache across configuration changes.
	 */
	public static class RetainFragment extends Fragment {

		ImageCache cache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this fragment instance, and with it the cache field, through activity
			// recreation.
			setRetainInstance(true);
		}
	}
}
