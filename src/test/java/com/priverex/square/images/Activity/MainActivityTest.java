package com.priverex.square.images.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;

import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.priverex.square.images.TestSupport.forgetFileProviderRoots;
import static com.priverex.square.images.TestSupport.makePhoto;
import static com.priverex.square.images.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's pick: the button asks for a photo, and the photo given back opens the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Taps the button and answers the pick it started with the given result. */
    private Intent pick(int resultCode, Intent data) {
        main.findViewById(R.id.btnSelectPhoto).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadow.receiveResult(request, resultCode, data);
        // Null when MainActivity starts nothing after the result.
        return shadow.getNextStartedActivity();
    }

    private void assertEditorShows(Uri uri, int width, int height) {
        Intent editorIntent = pick(Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(InstaSquareActivity.class.getName(), editorIntent.getComponent().getClassName());
        Bitmap photo = ((Global) main.getApplication()).getBitmap();
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());

        InstaSquareActivity editor = Robolectric.buildActivity(InstaSquareActivity.class, editorIntent).setup().get();
        Bitmap foreground = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.child)).getDrawable()).getBitmap();
        // The foreground is 3 px wider than the photo, white at its corner, with red beginning at
        // (1, 1).
        assertEquals(width + 3, foreground.getWidth());
        assertEquals(Color.WHITE, foreground.getPixel(0, 0));
        assertEquals(Color.RED, foreground.getPixel(1, 1));
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainimg)).getDrawable()).getBitmap();
        // The centre of the background is neither pure red nor pure blue, while its left edge
        // stays red.
        int seam = background.getPixel(width / 2, height / 2);
        assertNotEquals(Color.RED, seam);
        assertNotEquals(Color.BLUE, seam);
        assertEquals(Color.RED, background.getPixel(0, height / 2));
    }

    @Test
    public void pickedFileOpensEditorWithBlurredBackgroundAndBorderedPhoto() throws Exception {
        File png = writePng(makePhoto(200, 120), new File(main.getCacheDir(), "photo.png"));
        assertEditorShows(Uri.fromFile(png), 200, 120);
    }

    @Test
    public void pickedContentUriOfLargePhotoIsSampledDown() throws Exception {
        File png = writePng(makePhoto(3000, 1500), new File(Environment.getExternalStorageDirectory(), "big.png"));
        forgetFileProviderRoots();
        // The file sits in external storage, and the provider's authority turns it into a content
        // uri.
        Uri uri = FileProvider.getUriForFile(main, "com.priverex.square.images.provider", png);
        assertEquals("content", uri.getScheme());
        // The 3000x1500 photo arrives as 750x375, a quarter of each side.
        assertEditorShows(uri, 750, 375);
    }

    @Test
    public void cancelledPickOpensNothing() {
        // A cancelled pick starts nothing and leaves Global without a bitmap.
        assertNull(pick(Activity.RESULT_CANCELED, null));
        assertNull(((Global) main.getApplication()).getBitmap());
    }
}
