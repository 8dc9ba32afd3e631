/*
 * loadImage tags the view with its url and shows a cached bitmap at once; otherwise it shows the
 * loading bitmap and starts a BitmapWorkerTask. The task downloads the whole image and decodes it
 * scaled down by a power of two. It then stores the bitmap in the cache and sets it on the view
 * only if the view still carries the same url tag. setLoadingImage and addImageCache should be
 * called before loading; without a cache, every call downloads the image again.
 */
package com.wm.savemypets.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images in the background into their ImageViews, showing a loading image meanwhile and
 * keeping them in an ImageCache.
 */
public class ImageFetcher {

	private final Context context;
	private final int imageSize;
	/**
	 * Null until setLoadingImage is called, in which case the view is cleared while the image
	 * downloads.
	 */
	private Bitmap loadingBitmap;
	private ImageCache imageCache;

	/**
	 * @param imageSize the least width an image is scaled down to; 0 keeps its size
	 */
	public ImageFetcher(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public void addImageCache(FragmentManager fragmentManager,
			ImageCache.ImageCacheParams cacheParams) {
		imageCache = ImageCache.getInstance(fragmentManager, cacheParams);
	}

	/**
	 * Shows the image of the url given as data, from the cache or once it is downloaded.
	 */
	public void loadImage(Object data, ImageView imageView) {
		String url = String.valueOf(data);
		// The tag records which url the view wants now; a task that finishes for an older url sees
		// a different tag and leaves the view alone.
		imageView.setTag(url);
		Bitmap bitmap = imageCache == null ? null : imageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(loadingBitmap);
			// THREAD_POOL_EXECUTOR lets several downloads run at once instead of queueing on
			// AsyncTask's serial default.
			new BitmapWorkerTask(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		private final ImageView imageView;
		private String url;

		BitmapWorkerTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			try {
				InputStream in = new URL(url).openStream();
				// The image is buffered whole because it is decoded twice, once for its bounds and
				// once for its pixels.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				byte[] image = bytes.toByteArray();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(image, 0, image.length, options);
				options.inSampleSize = 1;
				// Doubles the sample size while the halved width still reaches imageSize. With
				// outWidth 1000 and imageSize 200, 500 and 250 pass and 125 fails, so inSampleSize
				// is 4 and the bitmap is 250 wide. If the bounds can't be decoded, outWidth is -1
				// and the sample size stays 1.
				while (imageSize > 0 && options.outWidth / (options.inSampleSize * 2) >= imageSize) {
					options.inSampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
				// Only a decoded bitmap is cached, so a failed download is tried again on the next
				// loadImage.
				if (bitmap != null && imageCache != null) {
					imageCache.addBitmapToCache(url, bitmap);
				}
				return bitmap;
			} catch (Exception e) {
				// Any network or decode failure leaves the loading image in place.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// the view may have been recycled for another row meanwhile
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
