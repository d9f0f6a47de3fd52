/*
 * Checks what the editor lays over the photo and how it saves the result. Every instance opens the
 * editor on a 200x120 photo placed in Global, then reads the square's child count as base and its
 * centre as (cx, cy). The helpers click a view and drain the main looper so that dialogs and
 * posted work settle, tap with a down and an up, and draw a view into a fresh ARGB bitmap to read
 * its pixels. The tests cover the sticker dialog, the text tag with smileys and its delete prompt,
 * the Text tool's PNG, and the JPEG save followed by the album.
 */
package com.priverex.square.images.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.priverex.square.images.TestSupport.makePhoto;
import static com.priverex.square.images.TestSupport.touch;
import static com.priverex.square.images.TestSupport.waitFor;
import static com.priverex.square.images.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor puts over the photo: stickers, text tags and the Text tool's PNG; and the save.
 * Stickers are added last into the square (relativeLayoutParent), from child index base on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaSquareActivityOverlaysTest {

    private final InstaSquareActivity editor = open();
    private final ViewGroup canvas = editor.findViewById(R.id.relativeLayoutParent);
    /**
     * Read once, right after setup, so base counts only the children the layout already held, and
     * cx, cy are the centre in the square's own coordinates.
     */
    private final int base = canvas.getChildCount(), cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;

    private static InstaSquareActivity open() {
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(makePhoto(200, 120));
        return Robolectric.buildActivity(InstaSquareActivity.class).setup().get();
    }

    /**
     * Runs everything queued on the main looper, such as showing a dialog or posted layout, before
     * the test inspects the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the most recent dialog shown; if this click opens none, that is an older dialog, and
     * callers that open panels ignore the value.
     */
    private Dialog click(int id) {
        editor.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(View view, float x, float y) {
        touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_UP, x, y);
    }

    /**
     * The view must already be laid out, since a zero width or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap thumb(View item) {
        return ((BitmapDrawable) ((ImageView) item.findViewById(R.id.imgThumb)).getDrawable()).getBitmap();
    }

    /**
     * The asset names, in the order AssetManager lists them, must match the grid's children one to
     * one, each thumbnail pixel-equal to its decoded asset. Every item must therefore be laid out
     * as a child, so a folder longer than the grid can show fails the count.
     */
    private void assertGridShows(RecyclerView grid, String folder) throws Exception {
        idle();
        String[] names = editor.getAssets().list(folder);
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            Bitmap emoji = BitmapFactory.decodeStream(editor.getAssets().open(folder + "/" + names[i]));
            assertTrue(emoji.sameAs(thumb(grid.getChildAt(i))));
        }
    }

    @Test
    public void stickerDialogAddsTappedEmojiAsStickerInEditMode() throws Exception {
        // Polls until emoji5Items holds 3 entries, so the dialog opens only after the editor has
        // filled its sticker lists.
        waitFor(() -> editor.emoji5Items.size() == 3);
        Dialog dialog = click(R.id.llSticker);
        RecyclerView grid = dialog.findViewById(R.id.recyclerViewEmojie);
        // The dialog opens on the first folder before any tab is clicked; the loop then visits
        // every tab, including that first one again.
        assertGridShows(grid, "emoji1");
        int[] tabs = {R.id.rlEmoji1, R.id.rlEmoji2, R.id.rlEmoji3, R.id.rlEmoji4, R.id.rlEmoji5};
        for (int i = 0; i < tabs.length; i++) {
            dialog.findViewById(tabs[i]).performClick();
            assertGridShows(grid, "emoji" + (i + 1));
        }
        // The second thumbnail's pixel at (24, 24) is expected later at the square's centre, which
        // shows that the added sticker is drawn centred there.
        int colour = thumb(grid.getChildAt(1)).getPixel(24, 24);
        grid.getChildAt(1).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(colour, draw(canvas.getChildAt(base)).getPixel(cx, cy));

        Dialog second = click(R.id.llSticker);
        ((RecyclerView) second.findViewById(R.id.recyclerViewEmojie)).getChildAt(0).performClick();
        waitFor(() -> !second.isShowing());
        View last = canvas.getChildAt(base + 1);
        // The last one, on top, is dragged off the first. Only it is in edit mode: the first one's
        // delete mark (the 48 px emoji's top-right corner) does nothing. A tap on the first one
        // moves edit mode to it: the last one's mark no longer does anything, the first one's
        // removes it.
        touch(canvas, ACTION_DOWN, cx, cy);
        touch(canvas, ACTION_MOVE, cx - 80, cy + 80);
        touch(canvas, ACTION_UP, cx - 80, cy + 80);
        // A 48 px emoji centred at (cx, cy) has its top-right corner at (cx + 24, cy - 24); this
        // tap lands 4 px beyond that corner, on the first sticker's mark.
        tap(canvas, cx + 28, cy - 28);
        tap(canvas, cx, cy);
        // This is the last sticker's mark after the drag by (-80, +80): (cx - 80 + 28, cy + 80 -
        // 28); with edit mode moved to the first sticker, the tap removes nothing.
        tap(canvas, cx - 52, cy + 52);
        assertEquals(base + 2, canvas.getChildCount());
        tap(canvas, cx + 28, cy - 28);
        assertEquals(base + 1, canvas.getChildCount());
        // Removing the first sticker shifts the last one down to index base.
        assertSame(last, canvas.getChildAt(base));

        Dialog third = click(R.id.llSticker);
        // imgBack closes the dialog without adding a sticker.
        third.findViewById(R.id.imgBack).performClick();
        assertFalse(third.isShowing());
        assertEquals(base + 1, canvas.getChildCount());
    }

    @Test
    public void textTagTakesTypingAndSmileysMovesInItsFrameAndOkOnDeleteRemovesIt() {
        click(R.id.lleffects);
        click(R.id.llsnap);
        ViewGroup frame = editor.findViewById(R.id.tagframe);
        EditText tag = frame.findViewById(R.id.edtTag);
        // Key events sent to the activity land in the tag, so the tag holds focus as soon as it is
        // shown.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I));
        assertEquals("hi", tag.getText().toString());

        // opened twice, the panel still inserts one smiley a tap
        click(R.id.llsmily);
        click(R.id.llsmily);
        RecyclerView smileys = editor.findViewById(R.id.recyclerviewsmily);
        // The caret sits between h and i, which is where the smiley is inserted.
        tag.setSelection(1);
        // The tap goes through the list's touch handling, 5 px inside the third item, instead of
        // performClick.
        tap(smileys, smileys.getChildAt(2).getX() + 5, smileys.getChildAt(2).getY() + 5);
        Editable text = tag.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        // The expected string shows that the inserted character reads as a dot at index 1, that
        // the span covers 1 to 2, and that the caret has moved past it to 2.
        ImageSpan smiley = text.getSpans(0, text.length(), ImageSpan.class)[0];
        // text, the smiley's span, the caret
        assertEquals("h.i 1-2 2", text + " " + text.getSpanStart(smiley) + "-" + text.getSpanEnd(smiley) + " "
                + tag.getSelectionStart());

        click(R.id.llkeyboard);
        ShadowInputMethodManager keyboard =
                shadowOf((InputMethodManager) editor.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // llkeyboard shows the soft keyboard; lldone hides it, hides the display and smiley
        // panels, and brings back the bottom bar.
        assertTrue(keyboard.isSoftInputVisible());
        click(R.id.lldone);
        assertFalse(keyboard.isSoftInputVisible());
        assertEquals(View.GONE, editor.findViewById(R.id.lldisplaylayout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.llsmilylayout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomlayout).getVisibility());

        // dragged down 50 px it moves; dragged past the frame's bottom or top it stays
        touch(tag, ACTION_DOWN, 10, 5);
        touch(tag, ACTION_MOVE, 10, 55);
        assertEquals(50, tag.getY(), 0);
        touch(tag, ACTION_MOVE, 10, frame.getHeight() + 5);
        touch(tag, ACTION_MOVE, 10, -100);
        touch(tag, ACTION_UP, 10, -100);
        // Clamping would leave the tag at the frame's top or bottom edge; the tag is still at 50,
        // so moves past either edge are refused outright.
        assertEquals(50, tag.getY(), 0);

        // A tap on its delete icon asks: Cancel keeps the tag, Ok removes it. Asking reads the
        // activity's focus, which Robolectric reports only when told: it is the tag.
        shadowOf(editor).setCurrentFocus(editor.getWindow().getDecorView().findFocus());
        // Cancel goes first and must leave the one tag, then Ok removes it; each pass checks that
        // the frame still holds exactly one child before tapping.
        for (int button : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            assertEquals(1, frame.getChildCount());
            // The tap lands 2 px left of tag.getRight() and 5 px down, where the delete icon is.
            tap(tag, tag.getRight() - 2, 5);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Idling lets the button's work run before the next pass counts the children.
            idle();
        }
        assertEquals(0, frame.getChildCount());
    }

    /** Opaque near-black pixels: the text's ink, and not a sticker's white frame or red mark. */
    private static long ink(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads every pixel row by row in one call, with the stride equal to the width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A pixel counts as ink when its alpha is above 128 and its red, green and blue add up to
        // less than 150 out of 765.
        return Arrays.stream(pixels)
                .filter(p -> Color.alpha(p) > 128 && Color.red(p) + Color.green(p) + Color.blue(p) < 150).count();
    }

    @Test
    public void textToolsSavedPngComesBackAsSticker() {
        click(R.id.llText);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(444, request.requestCode);
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        // Saving with nothing typed must still produce a PNG with more than 50 ink pixels, and its
        // path comes back under the extra text_path.
        text.findViewById(R.id.imgSave).performClick();
        Intent result = shadowOf(text).getResultIntent();
        // The reply carries TextActivity's own result code and intent, so the editor handles
        // exactly what TextActivity set.
        shadowOf(editor).receiveResult(request.intent, shadowOf(text).getResultCode(), result);
        idle();

        long ink = ink(BitmapFactory.decodeFile(result.getStringExtra("text_path")));
        assertTrue(ink > 50);
        // The sticker at index base must show exactly as many ink pixels as the PNG holds.
        assertEquals(ink, ink(draw(canvas.getChildAt(base))));
    }

    /** How many pixels of the rectangle differ between a and b by more than JPEG's noise. */
    private static int changed(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                // Shifts 0, 8 and 16 cover blue, green and red, and alpha is skipped; the first
                // channel that is off by more than 60 counts the pixel once and stops the check.
                for (int shift = 0; shift < 24; shift += 8) {
                    if (Math.abs((a.getPixel(x, y) >> shift & 0xff) - (b.getPixel(x, y) >> shift & 0xff)) > 60) {
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }

    @Test
    public void saveWritesTheSquareWithStickerAndTagAsJpegAndTheAlbumShowsIt() throws Exception {
        // The square is captured before anything is added, as the baseline the saved JPEG is
        // compared against.
        Bitmap before = InstaSquareActivity.captureView(canvas);
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The editor receives this 60x60 green PNG through text_path without TextActivity being
        // run.
        File png = writePng(green, new File(editor.getCacheDir(), "text.png"));
        click(R.id.llText);
        // getNextStartedActivity gives the intent the Text tool's click started, and that intent
        // serves as the request the reply answers.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("text_path", png.getPath()));
        // llsnap adds the text tag, which the save must include in its top strip.
        click(R.id.llsnap);
        click(R.id.imgSave);

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/PhotoSquare").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertEquals(canvas.getHeight(), jpeg.getHeight());
        // The 60 px sticker is in, its delete mark (on its top-right corner in edit mode) is not,
        // and the tag (at the top) is.
        assertEquals(400, changed(jpeg, before, cx - 10, cy - 10, cx + 10, cy + 10));
        // The 4x4 box around (cx + 35, cy - 35) lies 5 px beyond the sticker's top-right corner at
        // (cx + 30, cy - 30), and it must match the baseline exactly.
        assertEquals(0, changed(jpeg, before, cx + 33, cy - 37, cx + 37, cy - 33));
        // The full-width strip as tall as the tag must have more than 20 changed pixels.
        assertTrue(changed(jpeg, before, 0, 0, 2 * cx, editor.findViewById(R.id.edtTag).getHeight()) > 20);

        // The save goes on to start MyPhotoAlbum, and the album is built from that same intent.
        Intent albumIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyPhotoAlbum.class.getName(), albumIntent.getComponent().getClassName());
        RecyclerView grid = Robolectric.buildActivity(MyPhotoAlbum.class, albumIntent).setup().get()
                .findViewById(R.id.recyclerView);
        assertEquals(1, grid.getChildCount());
        // The album's only thumbnail is pixel-equal to the decoded JPEG.
        assertTrue(jpeg.sameAs(thumb(grid.getChildAt(0))));
    }
}
