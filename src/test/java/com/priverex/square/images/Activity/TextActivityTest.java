/*
 * Tests each panel of the text screen by tapping its controls and reading the result off the
 * TextView: its text, typeface, shader, shadow, size and alpha. Lists are checked through item,
 * which binds an item view straight from the list's own adapter. Colours are checked by drawing
 * the view and collecting its opaque pixels. The last test goes through the editor to get the
 * screen's start intent and then checks the PNG the screen saves.
 */
package com.priverex.square.images.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;

import static com.priverex.square.images.TestSupport.makePhoto;
import static com.priverex.square.images.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text screen's tools, each started from the screen as the editor's Text tool opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    /**
     * Each test runs on a new instance, so each gets a fresh screen opened by a plain intent. The
     * save test replaces it with a screen started from the editor's request.
     */
    private TextActivity screen = start(new Intent(RuntimeEnvironment.getApplication(), TextActivity.class));
    /**
     * Bound to the first screen; after screen is reassigned it still points at the old view.
     */
    private TextView text = (TextView) screen.findViewById(R.id.textView);

    private static TextActivity start(Intent intent) {
        return Robolectric.buildActivity(TextActivity.class, intent).setup().get();
    }

    /** Taps a view and lets the panel animations end. */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        // Visibility checks after a tap see the panels' final state only once this time has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private View panel(int id) {
        return screen.findViewById(id);
    }

    /** The item view the list's own adapter binds for a position. */
    @SuppressWarnings("unchecked")
    private static View item(View list, int position) {
        // Binds a fresh holder instead of reading the list's children, so every position can be
        // checked whether or not the list has laid it out. Clicking the returned view runs
        // whatever listener the adapter attached.
        RecyclerView recycler = (RecyclerView) list;
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A tap that opened nothing fails here, because the latest dialog would be an older,
        // closed one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static EditText input(AlertDialog dialog) {
        // R.id.custom is the AlertDialog frame that holds the view given to it; its first child is
        // taken as the input field.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    private static void answer(String typed, int button) {
        AlertDialog dialog = dialog();
        input(dialog).setText(typed);
        dialog.getButton(button).performClick();
        // The dialog's buttons dismiss it through a message on the main looper, so the looper is
        // idled before checking that it closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    /** The colours of the fully opaque pixels that the text view draws. */
    private Set<Integer> textColours() {
        // Drawn at the view's laid-out size into a new, fully transparent bitmap, so only what the
        // view paints is read.
        Bitmap drawn = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(drawn));
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Only fully opaque pixels count, which drops anti-aliased glyph edges that blend
                // with transparency. The set stays free of a background colour only while the view
                // paints no opaque background.
                if (Color.alpha(drawn.getPixel(x, y)) == 255) {
                    colours.add(drawn.getPixel(x, y));
                }
            }
        }
        return colours;
    }

    @Test
    public void dialogSetsTextOnOkKeepsItOnCancelAndReopensWithCurrentText() {
        // No tap comes first, because the screen shows the text dialog as soon as it starts.
        answer("Hello", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hello", text.getText().toString());

        tap(R.id.llAddText);
        assertEquals("Hello", input(dialog()).getText().toString());
        // Cancel, even with new text typed, must keep the old text.
        answer("Other", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Hello", text.getText().toString());

        // Tapping the text itself reopens the dialog with the current text too.
        text.performClick();
        assertEquals("Hello", input(dialog()).getText().toString());
    }

    @Test
    public void fontListShowsEachFontAndTapSetsIt() {
        tap(R.id.llFont);
        assertEquals(View.VISIBLE, panel(R.id.llFontLayout).getVisibility());
        String[] fonts = screen.getResources().getStringArray(R.array.FontFamily);
        View list = panel(R.id.recyclerViewFont);
        assertEquals(fonts.length, ((RecyclerView) list).getAdapter().getItemCount());
        for (int i = 0; i < fonts.length; i++) {
            Typeface font = Typeface.createFromAsset(screen.getAssets(), fonts[i]);
            View view = item(list, i);
            // assertSame holds only if createFromAsset returns the same instance for the same
            // asset path, both here and in the adapter and text view.
            assertSame(font, ((TextView) view.findViewById(R.id.txtFont)).getTypeface());
            view.performClick();
            assertSame(font, text.getTypeface());
        }
    }

    /** At xhdpi the text's glyphs reach above and below the gradient's band (30 to 60 px). */
    @Test
    @Config(qualifiers = "xhdpi")
    public void colourListShowsColorArrayAndTapColoursTheTextInOneOrTwoColours() {
        tap(R.id.llFont);
        tap(R.id.btn_textColor);
        assertEquals(View.GONE, panel(R.id.llFontLayout).getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.llColorMultiLayout).getVisibility());
        String[] colours = screen.getResources().getStringArray(R.array.colorArray);
        View list = panel(R.id.recyclerViewColorGallery);
        assertEquals(colours.length, ((RecyclerView) list).getAdapter().getItemCount());
        for (int i = 0; i < colours.length; i++) {
            View swatch = item(list, i).findViewById(R.id.viewColor);
            // Swatches must show colorArray's entries in order, each parsed from its string.
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) swatch.getBackground()).getColor());
        }
        item(list, 2).performClick();
        // Even one colour is applied as a LinearGradient, so the set of opaque drawn colours is
        // what proves it is a single colour.
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
        assertEquals(new HashSet<>(Arrays.asList(Color.parseColor(colours[2]))), textColours());

        // Multi picks the gradient's second colour; Single goes back to one solid colour.
        tap(R.id.btn_multiColor);
        // The earlier pick, colours[2], must stay as the other end. Both colours must be drawn
        // somewhere in the glyphs.
        item(list, 4).performClick();
        Set<Integer> gradient = textColours();
        assertTrue(gradient.contains(Color.parseColor(colours[2])));
        assertTrue(gradient.contains(Color.parseColor(colours[4])));
        tap(R.id.btn_singleColor);
        // After Single, one pick replaces both ends, so colours[2] and colours[4] must both be
        // gone.
        item(list, 5).performClick();
        assertEquals(new HashSet<>(Arrays.asList(Color.parseColor(colours[5]))), textColours());
    }

    @Test
    public void shadowColourPutsShadowThatTheBarsMoveAndBlur() {
        tap(R.id.llShadowColor);
        assertEquals(View.VISIBLE, panel(R.id.textStyleLayout).getVisibility());
        // Item 4 of the shadow list is expected to be blue.
        item(panel(R.id.recyclerViewShadowcolorGallery), 4).performClick();
        assertEquals(Color.BLUE, text.getShadowColor());

        ((SeekBar) panel(R.id.shadwoXYSeekBar)).setProgress(72);
        ((SeekBar) panel(R.id.shadowRadiosSeekBar)).setProgress(26);
        // setProgress calls the bar's listener with fromUser false, so the screen must apply
        // changes made in code. One bar sets dx and dy alike.
        assertEquals(4f, text.getShadowDx(), 0);
        assertEquals(4f, text.getShadowDy(), 0);
        assertEquals(5f, text.getShadowRadius(), 0);
        // Moving the bars must keep the chosen shadow colour.
        assertEquals(Color.BLUE, text.getShadowColor());
        ((SeekBar) panel(R.id.shadwoXYSeekBar)).setProgress(3);
        // A low progress gives a negative offset, so the bar moves the shadow both ways. The
        // radius stays 5, set by the other bar.
        assertEquals(-10f, text.getShadowDx(), 0);
        assertEquals(5f, text.getShadowRadius(), 0);
    }

    @Test
    public void textureListShowsTexturesOnceAndTapFillsTheText() throws Exception {
        // The adapter must hold exactly the asset names list returns, in the same order.
        String[] names = screen.getAssets().list("textures");
        tap(R.id.llTextColor);
        assertEquals(View.VISIBLE, panel(R.id.llTextColorLayout).getVisibility());
        final RecyclerView list = (RecyclerView) panel(R.id.recyclerViewTexturnPattern);
        // The adapter arrives some time after the tap, so the test polls until it is set.
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter listed = list.getAdapter();
        assertEquals(names.length, listed.getItemCount());
        for (int i = 0; i < names.length; i++) {
            Bitmap asset = BitmapFactory.decodeStream(screen.getAssets().open("textures/" + names[i]));
            ImageView thumb = (ImageView) item(list, i).findViewById(R.id.imgThumb);
            // sameAs needs equal size and pixels, so each thumbnail must be its asset decoded
            // unscaled.
            assertTrue(asset.sameAs(((BitmapDrawable) thumb.getDrawable()).getBitmap()));
        }

        tap(R.id.llTextColor);
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order. Once this empty task has run, any
        // AsyncTask the second tap queued with execute() has finished, and the idle then delivers
        // its results.
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The same adapter instance shows the textures were listed once, not loaded again.
        assertSame(listed, list.getAdapter());
        item(list, Arrays.asList(names).indexOf("texture3.png")).performClick();
        waitFor(() -> text.getPaint().getShader() instanceof BitmapShader);
        // The text is filled from texture3.png through a BitmapShader, and every opaque glyph
        // pixel must have this one colour.
        assertEquals(new HashSet<>(Arrays.asList(0xFF1EA03C)), textColours());
    }

    @Test
    public void styleButtonsSetEachStyle() {
        tap(R.id.llTextBoldNormal);
        assertEquals(View.VISIBLE, panel(R.id.llNormalBoldLayout).getVisibility());
        int[][] steps = {{R.id.tvBold, Typeface.BOLD}, {R.id.tvNormal, Typeface.NORMAL},
                {R.id.tvItalic, Typeface.ITALIC}, {R.id.tvBItalic, Typeface.BOLD_ITALIC},
                {R.id.tvNormal, Typeface.NORMAL}};
        for (int[] step : steps) {
            tap(step[0]);
            assertEquals(step[1], text.getTypeface().getStyle());
        }
    }

    @Test
    public void sizeAndOpacityBarsSetSizeAndAlpha() {
        ((SeekBar) panel(R.id.seekBarTextSize)).setProgress(50);
        // The bar's progress is taken as sp and converted with this screen's display metrics.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, screen.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01);
        ((SeekBar) panel(R.id.textOpacitySeekBar)).setProgress(40);
        // Progress 40 must give alpha 0.4, so the bar reads as a percentage of full opacity.
        assertEquals(0.4f, text.getAlpha(), 0.0001);
    }

    @Test
    public void saveFromEditorWritesFrameAsPngAndReturnsItsPathBackCancels() {
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(makePhoto(200, 120));
        // The editor takes its photo from the application object, so the photo is set before the
        // editor starts.
        InstaSquareActivity editor = Robolectric.buildActivity(InstaSquareActivity.class).setup().get();
        editor.findViewById(R.id.llText).performClick();
        // The editor starts the text screen for a result, and its intent is reused below so the
        // screens start exactly as the editor asks.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());

        screen = start(request);
        // The dialog is already open, and OK puts text in the frame before saving.
        answer("Saved", DialogInterface.BUTTON_POSITIVE);
        View frame = screen.findViewById(R.id.textviewLayout);
        screen.findViewById(R.id.imgSave).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The file is expected in the app's internal files folder under this name, and its
        // absolute path comes back as text_path.
        File saved = new File(screen.getFilesDir(), "Text_1.png");
        assertEquals(saved.getAbsolutePath(), shadow.getResultIntent().getStringExtra("text_path"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        // A transparent corner shows the frame is saved without a filled background.
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        int inked = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            // Counts the columns with any ink along the middle row, which the text is expected to
            // cross.
            inked += Color.alpha(png.getPixel(x, png.getHeight() / 2)) > 0 ? 1 : 0;
        }
        assertTrue(inked > 0);

        TextActivity other = start(request);
        other.onBackPressed();
        assertTrue(other.isFinishing());
        // Back without saving must leave the default cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
