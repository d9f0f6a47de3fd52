/*
 * Helpers shared by the tests. makePhoto and writePng create picture files, and waitFor polls the
 * main looper for background results. forgetFileProviderRoots clears FileProvider's static root
 * cache, and touch builds multi-finger touch events. None of them keeps state of its own.
 */
package com.priverex.square.images;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the photos they make, and waiting for work that the app runs on
 * background threads (AsyncTask, Glide) and reports on the main looper.
 */
public class TestSupport {

    /** A photo whose left half is red and right half blue, so a blur shows at the seam. */
    public static Bitmap makePhoto(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < height; y++) {
            // Blue starts at width / 2 rounded down, so an odd width gives blue the extra column:
            // at width 5, columns 0 and 1 are red and columns 2 to 4 blue.
            for (int x = width / 2; x < width; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        return photo;
    }

    public static File writePng(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless and ignores the quality value, so pixels read back exactly. The file is
        // returned so callers can store it in one expression.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers whatever background threads posted, and the condition is
            // always checked at least once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives background threads time to post. fail throws, which ends the loop.
            Thread.sleep(20);
        }
    }

    /**
     * FileProvider keeps the roots it has read in a static map that outlives a test, but each test
     * has its own external storage folder: a test that uses the provider forgets them first.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // The field is found by name through reflection, so if FileProvider lacks it this throws
        // NoSuchFieldException. The field is static, so get takes null.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Dispatches one touch event to the view, with a finger at each x, y pair given. */
    public static void touch(View target, int action, float... xy) {
        // Values are read in pairs, so an odd count leaves the last value unused. For example, 10,
        // 20, 30, 40 gives two fingers with ids 0 and 1.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The action is passed as given, so a second finger going down needs ACTION_POINTER_DOWN
        // with its pointer index. Down time equals event time, so events from separate calls share
        // no gesture start.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
