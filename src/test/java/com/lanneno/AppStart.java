package com.lanneno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the app as Android would (the manifest's Application, then an activity),
 * prints the visible text of the screen and saves a PNG of it under target/screens.
 * mvn -q test -Dtest=AppStart -Dactivity=com.lanneno.ui.SplashScreenActivity [-Dextras=key=value,key2=value2]
 * [-Dlocation=19.07,72.87] With no activity it starts the manifest's launcher. The app is installed as `adb install -g` does it:
 * with the runtime permissions its manifest asks for granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        grantRequestedPermissions();
        giveLocation(System.getProperty("location", ""));
        Intent intent = launchIntent(System.getProperty("activity", ""), System.getProperty("extras", ""));
        Activity activity = open(intent);
        if (activity.isFinishing()) {
            System.out.println("== " + activity.getClass().getName() + " closed itself: nothing to show ==");
            return;
        }
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.println(visibleText(activity));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), text);
            System.out.println(text);
        }
        File png = savePng(activity);
        System.out.println("screen saved: " + png);
    }

    /** The launcher's intent, or one for the named activity, with extras given as key=value pairs. */
    public static Intent launchIntent(String activity, String extras) {
        Intent intent;
        if (activity == null || activity.trim().isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity.trim());
        }
        if (extras != null) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return intent;
    }

    /** Grants every permission the manifest asks for, as an install with -g does. */
    public static void grantRequestedPermissions() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(app).grantPermissions(asked);
    }

    /**
     * A position given as "lat,lng" is the fix the device last had. Play services' fused provider, which the
     * app asks first, is absent here, so the app's location code falls back to the fix it stored
     * ("lastKnownLocation"), as it does on a device whose fused provider can't be reached.
     */
    public static void giveLocation(String latLng) {
        if (latLng != null && latLng.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*")) {
            com.garrerel.common.persistance.SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(),
                    "lastKnownLocation", latLng.replace(" ", ""));
        }
    }

    /**
     * Starts the activity of the intent, lets its posted work run and follows its hand-overs to the next screens.
     * A screen that closes itself in onCreate goes no further, as on a device, and is named as closed.
     */
    public static Activity open(Intent intent) throws Exception {
        Activity activity = null;
        // Frames come at a device's pace (one per 16 ms of the looper's clock) and not at once, so a
        // screen that rebinds on every frame (the booking screen's fare) still settles.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        for (int hop = 0; hop < 3 && intent != null; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            activity = controller.get();
            if (activity.isFinishing()) {
                System.out.println("(" + type.getName() + " closed itself in onCreate)");
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            // 12 s of the looper's clock in steps, with real time between them, so that answers that come
            // from other threads in real time (the location look-up, downloads) arrive as they would.
            for (int step = 0; step < 120; step++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            intent = null;
            if (next != null && next.getComponent() != null && activity.isFinishing()) {
                System.out.println("-> " + next.getComponent().getClassName());
                intent = next;
            }
        }
        return activity;
    }

    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        if (activity.getTitle() != null) {
            out.append("[title] ").append(activity.getTitle()).append('\n');
        }
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static File savePng(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return png;
    }
}
