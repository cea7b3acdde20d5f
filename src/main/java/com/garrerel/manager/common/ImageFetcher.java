package com.garrerel.manager.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.garrerel.internal.TRFLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads report and profile images into image views off the UI thread, from app resources, from a
 * file on the device or from the web, scaled down near the requested size. A view shows its
 * placeholder resource (if given) until the image arrives; a view reused for another image drops
 * the earlier answer.
 */
public class ImageFetcher {

	private static ImageFetcher instance;
	private final Context context;
	/** The image each view waits for; a view reused for another image drops the earlier answer. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private ImageFetcher(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFetcher(context);
		}
		return instance;
	}

	public void loadBitmapFromResource(int resId, ImageView imageView, int reqWidth, int reqHeight) {
		load(Integer.toString(resId), 0, imageView, null, reqWidth, reqHeight);
	}

	public void loadBitmapFromSDCard(String path, ImageView imageView, Integer placeholder, int reqWidth, int reqHeight) {
		load(path, 1, imageView, placeholder, reqWidth, reqHeight);
	}

	public void loadBitmapFromServer(String url, ImageView imageView, Integer placeholder, int reqWidth, int reqHeight) {
		load(url, 2, imageView, placeholder, reqWidth, reqHeight);
	}

	private void load(String source, int type, ImageView imageView, Integer placeholder, int reqWidth, int reqHeight) {
		if (imageView == null || source == null) {
			return;
		}
		if (placeholder != null) {
			imageView.setImageResource(placeholder);
		}
		wanted.put(imageView, source);
		new LoadTask(imageView, source, type, reqWidth, reqHeight).execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final WeakReference<ImageView> viewRef;
		private final String source;
		private final int type;
		private final int reqWidth;
		private final int reqHeight;

		LoadTask(ImageView imageView, String source, int type, int reqWidth, int reqHeight) {
			this.viewRef = new WeakReference<ImageView>(imageView);
			this.source = source;
			this.type = type;
			this.reqWidth = reqWidth;
			this.reqHeight = reqHeight;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				decode(bounds);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
				return decode(options);
			} catch (Exception e) {
				TRFLog.e("ImageFetcher", e);
				return null;
			}
		}

		private Bitmap decode(BitmapFactory.Options options) throws Exception {
			switch (type) {
			case 0:
				return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(source), options);
			case 1:
				return BitmapFactory.decodeFile(source.startsWith("file://") ? source.substring(7) : source, options);
			default:
				InputStream in = new TRFWebServiceBase().invokeWebserviceCall(source);
				if (in == null) {
					return null;
				}
				try {
					return BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = viewRef.get();
			if (bitmap != null && imageView != null && source.equals(wanted.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/** The largest power of two that keeps the image at least the requested size. */
	static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}
}
