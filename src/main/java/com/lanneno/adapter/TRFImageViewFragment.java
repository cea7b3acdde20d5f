/*
 * Shows one image inside TRFImageViewerActivity, taking its page number and image location from
 * the fragment arguments. onCreate reads the arguments, then onCreateView inflates the layout and
 * loads the image into its ImageView. A location containing "http" goes to Universal Image Loader,
 * which fetches and caches it asynchronously. Anything else is treated as a local file path,
 * decoded and scaled here to a portrait bitmap 640 pixels tall. Failures are logged, and a failure
 * while building the view leaves the fragment with no view.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanneno.R;
import com.lanneno.ui.TRFImageViewerActivity;
import com.garrerel.common.logging.TRFLog;

public class TRFImageViewFragment extends Fragment {

    private TRFImageViewerActivity viewerActivity;
    private ImageView imageView;
    
    private String imageUrl;

    int currentPage;

    /**
     * Arguments must be set before the fragment is created; a missing page number defaults to 0.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        currentPage = arguments.getInt("current_page", 0);
        imageUrl = arguments.getString("TIMELINE_IMGURL");
    }
    
    private void loadImage()
    {
        try {
            if (imageUrl != null && !imageUrl.equals("")) {
               
                // A location containing "http" anywhere counts as remote.
                if(imageUrl.contains("http")) {

                    // RGB_565 uses two bytes per pixel instead of four and drops alpha, halving
                    // the memory a large photo takes.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build();
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
                }
                else
                {
                    Bitmap decodedImage= decodeScaledBitmap(imageUrl);

                    imageView.setImageBitmap(decodedImage);
                }
            }
        } catch (Exception e) {
            TRFLog.e("TRFImageViewFragment", e);
        }
    }
    
    
    /**
     * The activity must be a TRFImageViewerActivity; any other activity fails at this cast.
     */
    public void onAttach(Activity activity) {
    	viewerActivity = (TRFImageViewerActivity) activity;
        super.onAttach(activity);
        if (!(activity instanceof TRFImageViewerActivity)) {
            throw new ClassCastException(activity.toString() + " must implemenet RouteResultPagerActivity");
        }

    }

    public void onDetach() {
        super.onDetach();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.trf_image_view, container, false);
            TRFLog.e("mCurrentPage", Integer.toString(currentPage));

            imageView = (ImageView) rootView.findViewById(R.id.image);
            // Loading needs imageView, so it must come after the findViewById call.
            loadImage();

        } catch (Exception e) {
            TRFLog.e("TRFImageViewFragment", e);
            rootView = null;
        }

        return rootView;
    }

    /**
     * Worked example: a 2000 by 1000 landscape photo is wider than tall, so there is no swap;
     * finalWidth is 1000 × 640 / 2000 = 320, the bitmap is rotated 90 degrees to 1000 by 2000, and
     * then it is scaled to 320 by 640. A 1000 by 2000 portrait photo is swapped, gives the same
     * 320, and is scaled without rotating.
     */
    private Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        Bitmap decodedImage= BitmapFactory.decodeFile(path,options);

        int originalHeight = decodedImage.getHeight();
        int originalWidth = decodedImage.getWidth();

        // Treat the longer side as the width
        if (originalWidth <= originalHeight) {
            int shorterSide = originalWidth;
            originalWidth = originalHeight;
            originalHeight = shorterSide;
        }

        // Keeps the aspect ratio by scaling the shorter side by 640 over the longer side; integer
        // division rounds down.
        int finalWidth = (originalHeight * 640) / originalWidth;
        // Resize the original bmp to fit on the screen

        if (decodedImage.getWidth() > decodedImage.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            decodedImage= Bitmap.createBitmap(decodedImage, 0, 0, decodedImage.getWidth(), decodedImage.getHeight(), matrix, true);
        }

        Bitmap resized = Bitmap.createScaledBitmap(decodedImage, finalWidth, 640, false);

        return resized;
    }
}
