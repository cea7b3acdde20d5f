/*
 * Loads bitmaps into ImageViews on background tasks and caches downloaded images as files.
 * loadImage cancels any task bound to the view, shows an AsyncDrawable holding an optional
 * placeholder and a weak link to a new task, and starts it. The task decodes a resource id, a file
 * path or a URL by type; a URL is read from the file cache first and otherwise downloaded into it.
 * Each decode is subsampled toward the requested size, and a result is applied only if the view's
 * drawable still points at that task.
 */
package com.lanneno.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.garrerel.common.logging.TRFLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher2
  {
    private static ImageFetcher2 instance;
    FileCache fileCache;

    ExecutorService executor;
    Context context;

    private ImageFetcher2(Context ctx)
      {
        context = ctx;
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
      }

    /**
     * The first caller's context is kept for the whole process; later calls return the same
     * instance whatever context they pass.
     */
    public static ImageFetcher2 getInstance(Context ctx)
      {
        if (instance == null)
          {
            instance = new ImageFetcher2(ctx);
          }
        return instance;
      }

    /**
     * Loads an image from the web (or the file cache) into an image view.
     * 
     * @param data -
     *            image url to be downloaded.
     * @param imageView -
     *            image view on which the download bitmap has to be set.
     * @param res -
     *            optional drawable resource shown while loading.
     */
    @SuppressWarnings("deprecation")
    public void loadImage(String data, ImageView imageView, Integer res,
        int reqWidth, int reqHeight)
      {
        // If the view is still loading a different URL, that task is cancelled. If it is loading
        // the same URL, that task is cancelled and replaced.
        if (cancelPotentialWork(data, imageView) == true)
          {
            Bitmap resBitmap = null;
            // With no placeholder the AsyncDrawable wraps a null bitmap, so the view shows nothing
            // until loading finishes; a placeholder is decoded at full size.
            if (res != null)
              {
                resBitmap = BitmapFactory.decodeResource(
                    context.getResources(), res);
              }
            // type 2: fetch from the web
            ImageLoadTask task = new ImageLoadTask(imageView,
                2, reqWidth, reqHeight);
            // Binding the task to the view through its drawable is what lets cancelPotentialWork
            // and applyBitmap find it later.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(
                context.getResources(), resBitmap, task);
            imageView.setImageDrawable(asyncDrawable);
            // The URL is the only parameter; type 2 sends it through downloadBitmap.
            task.execute(new String[]
              {data});
          }
      }

    /**
     * Returns true on every path, so loadImage always starts a new task; data is not compared.
     */
    public static boolean cancelPotentialWork(String data, ImageView imageView)
      {
        final ImageLoadTask task = getLoadTask(imageView);

        if (task != null)
          {
            // whatever is still loading into this view, the same image or a different one
            task.cancel(true);
            return true;
          }
        // No task associated with the ImageView
        return true;
      }

    /**
     * Returns null when the view is null, its drawable is no longer an AsyncDrawable, as after
     * setImageBitmap replaced it, or the task has been collected.
     */
    private static ImageLoadTask getLoadTask(ImageView imageView)
      {
        if (imageView != null)
          {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable)
              {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
              }
          }
        return null;
      }

    static class AsyncDrawable extends BitmapDrawable
      {
        /**
         * Held weakly so the drawable does not keep a task alive; getTask can therefore return
         * null.
         */
        private final WeakReference<ImageLoadTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask task)
          {
            super(res, bitmap);

            taskReference = new WeakReference<ImageLoadTask>(task);
          }

        public ImageLoadTask getTask()
          {
            return taskReference.get();
          }
      }

    private class ImageLoadTask extends AsyncTask<String, Integer, Bitmap>
      {
        private final WeakReference<ImageView> imageViewRef;
        // 0: resource id, 1: local file path, 2: web url
        final int type;
        private int resId = 0;
        private String data = "";
        /**
         * These 32 defaults are always overwritten by the only constructor.
         */
        int reqWidth = 32;
        int reqHeight = 32;

        public ImageLoadTask(ImageView imageView, int type, int reqWidth,
            int reqHeight)
          {
            imageViewRef = new WeakReference<ImageView>(imageView);

            this.type = type;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
          }

        @Override
        protected void onPostExecute(Bitmap result)
          {
            applyBitmap(result);
          }

        @Override
        protected Bitmap doInBackground(String... data)
          {
            return decodeInBackground(data);
          }

        /**
         * Types 1 and 2 store the path or URL in data; any other type returns null.
         */
        protected Bitmap decodeInBackground(String... params)
          {
            Bitmap bitmap = null;
            switch (type)
              {
                case 0:
                  // For type 0, params[0] must be a decimal resource id, otherwise parsing throws.
                  resId = Integer.valueOf(params[0]);
                  bitmap = decodeResource(context.getResources(), resId,
                      reqWidth, reqHeight);
                  break;

                case 1:
                  this.data = params[0];
                  File destination = new File(this.data);
                  bitmap = decodeFile(destination, reqWidth, reqHeight);
                  break;

                case 2:
                  this.data = params[0];
                  bitmap = downloadBitmap(this.data, reqWidth, reqHeight);
                  break;

                default:
                  break;
              }
            return bitmap;
          }

        protected void applyBitmap(Bitmap bitmap)
          {
            // A cancelled task drops its result so it cannot overwrite a newer image.
            if (isCancelled())
              {
                bitmap = null;
              }

            if (imageViewRef != null && bitmap != null)
              {
                final ImageView imageView = imageViewRef.get();
                final ImageLoadTask bitmapWorkerTask = getLoadTask(imageView);
                // The view may have been reused for another URL since this task began; only the
                // task its drawable still points to may set the bitmap.
                if (this == bitmapWorkerTask && imageView != null)
                  {
                    imageView.setImageBitmap(bitmap);
                  }
              }
          }
      }

    /**
     * Decodes twice: a bounds-only pass fills outWidth and outHeight, then the real pass uses the
     * sample size derived from them.
     */
    private Bitmap decodeResource(Resources r, int resId, int reqWidth,
        int reqHeight)
      {
        TRFLog.i("ImageFetcher", "<<< Bitmap from Resources >>>");

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
            reqHeight);

        options.inPurgeable = true;

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(r, resId, options);
      }

    private Bitmap downloadBitmap(String url, int reqWidth, int reqHeight)
      {
        // The cache file name comes from the URL, so a repeat request is served from disk;
        // decodeFile returns null for an absent file, which counts as a miss.
        File f = fileCache.getCacheFile(url);

        Bitmap bm = decodeFile(f, reqWidth, reqHeight);

        if (bm != null)
          {
            Log.i("ImageFetcher", "<<< Bitmap from SD Cache >>>");
          }
        else
          {
            Log.i("ImageFetcher", "<<< Bitmap from web >>>");

            HttpURLConnection conn = null;
            InputStream is = null;
            OutputStream os = null;
            try
              {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each time out after 30 seconds, which ends in the catch below.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                is = conn.getInputStream();
                os = new FileOutputStream(f);
                copyStream(is, os);
                // Closed before decoding so every byte is on disk; the later closeQuietly call on
                // the same stream is harmless.
                os.close();
                bm = decodeFile(f, reqWidth, reqHeight);
              }
            catch (Throwable ex)
              {
                TRFLog.e("ImageFetcher", "IOException: " + ex);
                bm = null;
                // Any Throwable, including OutOfMemoryError and the RuntimeException from
                // copyStream, deletes the partly written file so the next request downloads again.
                f.delete();

                if (ex instanceof OutOfMemoryError)
                  {
                    TRFLog.i("ImageLoader", "<<< FUCK out of memory >>>");
                  }
              }
            finally
              {
                closeQuietly(is);
                closeQuietly(os);
                if (conn != null)
                  {
                    conn.disconnect();
                  }
              }
          }
        return bm;
      }

    // decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f, int reqWidth, int reqHeight)
      {
        // Any exception, a missing file included, yields null instead of propagating;
        // downloadBitmap relies on this for cache misses.
        Bitmap b = null;
        try
          {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            final InputStream iStream = new FileInputStream(f);
            // With inJustDecodeBounds set only the dimensions are read and no pixels are
            // allocated.
            BitmapFactory.decodeStream(iStream, null, o);
            iStream.close();

            int scale = calculateInSampleSize(o, reqWidth, reqHeight);

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            o2.inPurgeable = true;

            // A fresh stream is opened because the bounds pass consumed and closed the first.
            FileInputStream stream = new FileInputStream(f);
            b = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, o2);

            stream.close();
          }
        catch (Exception e)
          {
            TRFLog.e("ImageFetcher", "IOException: " + e);
            b = null;
          }
        return b;
      }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, and any error is
     * rethrown unchecked.
     */
    public static void copyStream(InputStream inputStream,
        OutputStream outputStream)
      {
        try
          {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1)
              {
                outputStream.write(buffer, 0, bytesRead);
              }
          }
        catch (Exception ex)
          {
            throw new RuntimeException(ex);
          }
      }

    /**
     * Ignores null and swallows close errors so cleanup in finally cannot replace the outcome
     * already decided.
     */
    private static void closeQuietly(Closeable c)
      {
        if (c == null)
          {
            return;
          }
        try
          {
            c.close();
          }
        catch (Exception e)
          {
          }
      }

    /**
     * For an image 800 high and 1000 wide with a 100 by 100 request, the halves are 400 and 500;
     * the loop goes 1, 2, 4 and stops since 400/4 is not above 100, so 4 gives a 200 by 250
     * bitmap. An image within the request in both dimensions keeps 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
        int reqWidth, int reqHeight)
      {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
          {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power
            // of
            // 2 and keeps both
            // height and width larger than the requested height and
            // width.
            while ((halfHeight / inSampleSize) > reqHeight
                && (halfWidth / inSampleSize) > reqWidth)
              {
                inSampleSize *= 2;
              }
          }

        return inSampleSize;
      }

  }
