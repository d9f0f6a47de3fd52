/*
 * Runs each editor tool on a photo with a green strip painted over its left edge before the editor
 * opens, so each layer's start can be found by colour. Field order matters: photo is made, open
 * paints the strip and puts the photo in Global, and only then are background and foreground
 * looked up. Tools are clicked through click, which drains the main looper so panels and drawables
 * settle. Results are read from the bitmaps the image views show, or by drawing a view into a new
 * bitmap. Lists are tapped with touch events at an item's centre.
 */
package com.priverex.square.images.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.image.blur.BlurUtils;
import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static android.graphics.Color.BLUE;
import static android.graphics.Color.GREEN;
import static android.graphics.Color.RED;
import static android.graphics.Color.WHITE;
import static com.priverex.square.images.TestSupport.touch;
import static com.priverex.square.images.TestSupport.makePhoto;
import static com.priverex.square.images.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's tools, each used from the editor as the app opens it. The photo is 400x240: red
 * left half with a 20 px green strip at its left edge, blue right half, so the frame tools' layers
 * show where each begins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaSquareActivityTest {

    private final Bitmap photo = makePhoto(400, 240);
    private final InstaSquareActivity editor = open();
    private final ImageView background = view(R.id.mainimg);
    private final ImageView foreground = view(R.id.child);

    private InstaSquareActivity open() {
        Paint green = new Paint();
        green.setColor(GREEN);
        // The strip is painted into the bitmap itself, so the editor sees it as part of the photo.
        new Canvas(photo).drawRect(0, 0, 20, 240, green);
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(photo);
        return Robolectric.buildActivity(InstaSquareActivity.class).setup().get();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    /** Clicks a tool and lets the editor lay out what it showed. */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(int panel) {
        assertEquals(View.VISIBLE, view(panel).getVisibility());
    }

    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertClose(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Each of the four 8-bit channels, alpha included, may differ by up to 24.
            assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 24);
        }
    }

    /** Taps the list's item at the position, as a finger would. */
    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for an item that is not laid out, and then this
        // line throws.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void blurBarBlursTheBackgroundAnewFromWhatItShowedWhenOpened() {
        // Drawn before the bar moves, this is what the background showed when the tool opened;
        // each level must blur this snapshot, not the previous result.
        Bitmap snapshot = render(background);
        click(R.id.llBlur);
        assertShown(R.id.llblurseek);
        SeekBar bar = view(R.id.s1);
        bar.setProgress(10);
        // Level 10 must equal BlurUtils' own blur of the snapshot, pixel for pixel.
        assertTrue(shown(background).sameAs(BlurUtils.blur(snapshot, 10)));
        bar.setProgress(0);
        // Progress 0 must bring the snapshot back exactly.
        assertTrue(shown(background).sameAs(snapshot));
    }

    @Test
    public void tappedPatternFillsTheBackgroundAndResetPutsBackThePhotoBlurred() throws Exception {
        click(R.id.llPattern);
        assertShown(R.id.llBackGround);
        RecyclerView list = view(R.id.r1);
        assertEquals(10, list.getAdapter().getItemCount());
        // The pixel at (32, 32) of drawable e2 is what item 1 shows and, once tapped, what the
        // background shows at (160, 160).
        int pattern = BitmapFactory.decodeResource(editor.getResources(), R.drawable.e2).getPixel(32, 32);
        View thumbnail = list.findViewHolderForAdapterPosition(1).itemView;
        assertClose(pattern, render(thumbnail).getPixel(32, 32));

        tap(list, 1);
        // The pattern may arrive after the tap returns, as a drawable that is not a
        // BitmapDrawable, so waitFor polls for it.
        waitFor(() -> background.getDrawable() != null && !(background.getDrawable() instanceof BitmapDrawable));
        assertClose(pattern, render(background).getPixel(160, 160));

        click(R.id.reset);
        // Reset puts back the photo blurred at level 50, compared pixel for pixel.
        assertTrue(shown(background).sameAs(BlurUtils.blur(photo, 50)));
    }

    @Test
    public void effectsShowTheShadowAndThePhotoLayeredFourTimes() {
        click(R.id.lleffects);
        assertShown(R.id.lleffectlayout);

        click(R.id.llshadow);
        Bitmap shadow = shown(foreground);
        // The shadow pads the 400-wide photo equally on both sides; a 440-wide bitmap, for
        // example, gives a margin of 20.
        int margin = (shadow.getWidth() - 400) / 2;
        assertTrue(margin > 0);
        assertEquals(240 + 2 * margin, shadow.getHeight());
        assertEquals(GREEN, shadow.getPixel(margin, margin));
        assertEquals(BLUE, shadow.getPixel(margin + 399, margin + 239));
        // Two pixels left of the photo, at mid-height, some shadow must be drawn.
        assertTrue(Color.alpha(shadow.getPixel(margin - 2, margin + 120)) > 0);

        int[] insets = {0, 35, 70, 105};
        click(R.id.llframe);
        Bitmap layers = shown(foreground);
        assertEquals(400, layers.getWidth());
        assertEquals(240, layers.getHeight());
        for (int inset : insets) {
            assertEquals(GREEN, layers.getPixel(inset + 3, 120));
            // Each layer's green strip shows 3 px inside its inset, and 3 px outside it the red of
            // the layer beneath shows; at inset 0, max keeps x at 0, which is still green.
            assertEquals(inset == 0 ? GREEN : RED, layers.getPixel(Math.max(0, inset - 3), 120));
        }

        click(R.id.llframeblur);
        Bitmap soft = shown(foreground);
        assertEquals(400, soft.getWidth());
        assertEquals(240, soft.getHeight());
        // The soft frame fades the outer edge, leaving alpha below 0x90 at the left edge.
        assertTrue(Color.alpha(soft.getPixel(0, 120)) < 0x90);
        for (int inset : insets) {
            // x = inset + 3 lies inside a layer's 20 px strip and x = inset + 25 lies past it, so
            // green must fall across every strip's edge.
            assertTrue(Color.green(soft.getPixel(inset + 3, 120)) > Color.green(soft.getPixel(inset + 25, 120)));
        }
    }

    /**
     * A border of width w gives (400 + 2w + 1) by (240 + 2w + 1), so w = 10 gives 421 x 261, with
     * the photo from (w, w) to (w + 399, w + 239) and white just beyond both corners.
     */
    private void assertBorder(int width) {
        Bitmap bordered = shown(foreground);
        assertEquals(400 + 2 * width + 1, bordered.getWidth());
        assertEquals(240 + 2 * width + 1, bordered.getHeight());
        assertEquals(WHITE, bordered.getPixel(width - 1, width - 1));
        assertEquals(GREEN, bordered.getPixel(width, width));
        assertEquals(BLUE, bordered.getPixel(width + 399, width + 239));
        assertEquals(WHITE, bordered.getPixel(width + 400, width + 240));
    }

    @Test
    public void borderBarSetsTheWhiteBorderWidthAndZeroGivesTwo() {
        click(R.id.llBorder);
        assertShown(R.id.llborderseek);
        SeekBar bar = view(R.id.seekbarBorder);
        bar.setProgress(10);
        assertBorder(10);
        bar.setProgress(0);
        assertBorder(2);
    }

    @Test
    public void tappedFrameIsDrawnOverThePhoto() {
        click(R.id.llframeborder);
        assertShown(R.id.llframelayout);
        RecyclerView list = view(R.id.recyclerviewframe);
        assertEquals(10, list.getAdapter().getItemCount());
        tap(list, 2);
        Bitmap framed = shown(foreground);
        assertEquals(400, framed.getWidth());
        assertEquals(240, framed.getHeight());
        int ring = BitmapFactory.decodeResource(editor.getResources(), R.drawable.f3).getPixel(0, 50);
        // The frame drawable's pixel at (0, 50) must appear near the photo's left edge at
        // mid-height, while the centre of each half keeps the photo's colour.
        assertClose(ring, framed.getPixel(1, 120));
        assertEquals(RED, framed.getPixel(100, 120));
        assertEquals(BLUE, framed.getPixel(300, 120));
    }

    @Test
    public void rotateTurnsTheForeground90AtEachTap() {
        // Where the photo's left (red) half is after each tap: on top, on the right, at the bottom.
        for (int turn = 0; turn < 3; turn++) {
            click(R.id.llRotate);
            Bitmap turned = shown(foreground);
            int w = turned.getWidth();
            int h = turned.getHeight();
            // Only the second tap leaves a landscape bitmap; the first and third leave it
            // portrait.
            boolean upright = turn != 1;
            assertEquals(upright, h > w);
            // Portrait bitmaps are sampled a quarter and three quarters down the centre column,
            // landscape ones a quarter and three quarters along the centre row.
            int first = upright ? turned.getPixel(w / 2, h / 4) : turned.getPixel(w / 4, h / 2);
            int second = upright ? turned.getPixel(w / 2, 3 * h / 4) : turned.getPixel(3 * w / 4, h / 2);
            assertEquals(turn == 0 ? RED : BLUE, first);
            assertEquals(turn == 0 ? BLUE : RED, second);
        }
    }

    @Test
    public void oneFingerMovesTheForegroundAndTwoScaleAndRotateIt() {
        View square = view(R.id.relativeLayoutParent);
        float x = foreground.getLeft() + foreground.getWidth() / 2f;
        float y = foreground.getTop() + foreground.getHeight() / 2f;
        touch(square, MotionEvent.ACTION_DOWN, x, y);
        touch(square, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(square, MotionEvent.ACTION_UP, x + 30, y + 20);
        // The finger's travel of (30, 20) becomes the translation exactly.
        assertEquals(30, foreground.getTranslationX(), 0.01);
        assertEquals(20, foreground.getTranslationY(), 0.01);

        // Two fingers 100 px apart side by side; the second swings to 200 px below the first, and
        // stays there for a second move, which changes nothing more.
        x += 30;
        y += 20;
        touch(square, MotionEvent.ACTION_DOWN, x - 50, y);
        touch(square, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 50, y, x + 50, y);
        for (int move = 0; move < 2; move++) {
            // The gap grows from 100 to 200 px, giving scale 2, and the line between the fingers
            // turns from pointing right to pointing down, giving 90 degrees; the repeat shows that
            // both values come from the start positions and do not build up with each move.
            touch(square, MotionEvent.ACTION_MOVE, x - 50, y, x - 50, y + 200);
            assertEquals(2, foreground.getScaleX(), 0.01);
            assertEquals(2, foreground.getScaleY(), 0.01);
            assertEquals(90, foreground.getRotation(), 0.1);
        }
        // The first finger never moved, so the pinch leaves the translation at 30.
        assertEquals(30, foreground.getTranslationX(), 0.01);
    }

    @Test
    public void toolbarBackClosesTheEditor() {
        Toolbar toolbar = view(R.id.toolbar);
        // Every ImageButton child is clicked, which covers the navigation button; other children
        // are left alone.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachToolShowsItsOwnPanelAndHidesTheOthers() {
        // Each pair is a tool and its panel; 0 marks rotate, which has no panel to check.
        int[][] tools = {
                {R.id.llBlur, R.id.llblurseek}, {R.id.llPattern, R.id.llBackGround},
                {R.id.lleffects, R.id.lleffectlayout}, {R.id.llBorder, R.id.llborderseek},
                {R.id.llframeborder, R.id.llframelayout}, {R.id.llRotate, 0}};
        // Every ordered pair of tools is clicked, the same tool twice included, and that repeat
        // must still leave its panel shown.
        for (int[] before : tools) {
            for (int[] tool : tools) {
                click(before[0]);
                click(tool[0]);
                for (int[] other : tools) {
                    if (other[1] != 0) {
                        // Only the panel of the tool clicked last may be visible, matched by array
                        // identity.
                        assertEquals(other == tool, view(other[1]).getVisibility() == View.VISIBLE);
                    }
                }
            }
        }
    }
}
