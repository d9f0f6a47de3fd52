/*
 * Runs the editor's Crop tool end to end under Robolectric with native graphics. Each test
 * instance puts a 200x120 photo into the application's Global, starts the editor, clicks its crop
 * button and starts CropActivity from the intent the editor asked to start for a result. Field
 * initialisers run in declaration order, so photo and global must exist before crop is opened, and
 * image is looked up only after that. One test pinches, drags and clicks done, then hands the
 * crop's reply to the editor; the other drags, presses back and hands over a cancel.
 */
package com.priverex.square.images.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static com.priverex.square.images.TestSupport.makePhoto;
import static com.priverex.square.images.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's Crop tool: CropActivity shows the photo in a square, where it is zoomed and moved;
 * done hands the square back to the editor, back leaves the photo as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    private final Bitmap photo = makePhoto(200, 120);
    private final Global global = (Global) RuntimeEnvironment.getApplication();
    /**
     * Assigned inside openCrop while the fields are initialised, and kept so that each test can
     * deliver the crop's reply back to the editor.
     */
    private InstaSquareActivity editor;
    /**
     * The request the editor started for a result; its intent goes back into receiveResult so the
     * editor can match the reply to that request.
     */
    private ShadowActivity.IntentForResult request;
    /**
     * This field must stay after photo and global, because openCrop reads both, and image below
     * reads crop.
     */
    private final CropActivity crop = openCrop();
    private final ImageView image = crop.findViewById(R.id.imgCrop);

    private CropActivity openCrop() {
        global.setBitmap(photo);
        editor = Robolectric.buildActivity(InstaSquareActivity.class).setup().get();
        editor.findViewById(R.id.llcrop).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        // The request code and target class are checked before the crop is built, so a wrong
        // button fails here and not in a later assert.
        assertEquals(10, request.requestCode);
        assertEquals(CropActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
    }

    /**
     * Assumes an ImageView showing a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void zoomedAndMovedSquareComesBackAsTheEditorsPhoto() {
        View square = crop.findViewById(R.id.cropFrame);
        // c is the centre on both axes, which holds because the next line requires the square's
        // height to equal its width.
        int size = square.getWidth(), c = size / 2;
        assertEquals(size, square.getHeight());
        // The crop opens on the very bitmap the editor put in Global, compared by identity.
        assertSame(photo, shown(image));

        // two fingers spread from 100 to 200 px apart (zoom 2x), then one moves 100 px right
        touch(image, ACTION_DOWN, c - 50, c);
        // Pointer index 1 goes down, shifted into the action's index bits, with the fingers 100 px
        // apart and centred on c.
        touch(image, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, c - 50, c, c + 50, c);
        touch(image, ACTION_MOVE, c - 100, c, c + 100, c);
        touch(image, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, c - 100, c, c + 100, c);
        // Once the second finger is up, only the first finger's moves count, from c - 100 to c.
        touch(image, ACTION_MOVE, c - 100, c);
        touch(image, ACTION_MOVE, c, c);
        touch(image, ACTION_UP, c, c);
        crop.findViewById(R.id.btnDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = global.getBitmap();
        assertEquals(size, cropped.getWidth());
        assertEquals(size, cropped.getHeight());
        // zoomed, the photo fills the corner that was white; moved, its red half reaches c + 100
        assertEquals(Color.RED, cropped.getPixel(5, 5));
        assertEquals(Color.RED, cropped.getPixel(c + 60, c));
        assertEquals(Color.BLUE, cropped.getPixel(c + 140, c));

        // The editor receives the crop's own result intent with RESULT_OK, as it would on return
        // from the crop.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap foreground = shown(editor.findViewById(R.id.child));
        // The foreground is the square plus 3 px, white at its corner, with the crop's pixels
        // offset by one on each axis: (c + 60, c) in the crop is read at (c + 61, c + 1) here.
        assertEquals(size + 3, foreground.getWidth());
        assertEquals(Color.WHITE, foreground.getPixel(0, 0));
        assertEquals(Color.RED, foreground.getPixel(c + 61, c + 1));
        assertEquals(Color.BLUE, foreground.getPixel(c + 141, c + 1));
        // The background is the same square at its own size, so red also reaches its left edge at
        // mid-height.
        Bitmap background = shown(editor.findViewById(R.id.mainimg));
        assertEquals(size, background.getWidth());
        assertEquals(Color.RED, background.getPixel(5, c));
    }

    @Test
    public void backLeavesThePhotoAsItWas() {
        // Taken before the drag so that, after the cancel, it can be compared by identity.
        Bitmap foreground = shown(editor.findViewById(R.id.child));
        touch(image, ACTION_DOWN, 10, 10);
        touch(image, ACTION_MOVE, 90, 90);
        crop.onBackPressed();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // A cancel carries no intent, and both Global's bitmap and the editor's foreground must
        // stay the same objects.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertSame(photo, global.getBitmap());
        assertSame(foreground, shown(editor.findViewById(R.id.child)));
    }
}
