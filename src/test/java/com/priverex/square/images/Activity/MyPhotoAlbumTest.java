/*
 * Tests the album screen on a generated picture folder. openOnPictures writes the files and starts
 * the activity, cells reads the grid, tap opens a picture's dialog and shown reads the pager page
 * in view. byWidth ties each listed picture's pixel width back to its file, so the share and
 * delete tests can find the file they acted on. The helpers idle the main looper before reading
 * views, because binding and image loading finish there.
 */
package com.priverex.square.images.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.priverex.square.images.R;
import com.priverex.square.images.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.priverex.square.images.TestSupport.makePhoto;
import static com.priverex.square.images.TestSupport.writePng;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album as the editor's save opens it, on pictures in Pictures/PhotoSquare. Each picture has its
 * own width, so the width of a shown bitmap tells which file a cell or page shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotoAlbumTest {

    /**
     * It sits under the external storage directory, which each test gets afresh, so the folder is
     * missing until openOnPictures creates it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/PhotoSquare");
    /**
     * Only openOnPictures fills this map, and only with the three pictures the album must list.
     * The delete test removes the deleted picture from it.
     */
    private final Map<Integer, File> byWidth = new HashMap<>();

    /**
     * Runs both before and after each test, so roots read from one test's storage folder never
     * serve another test's URIs.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        TestSupport.forgetFileProviderRoots();
    }

    /** A JPEG 30 px wide, PNGs 50 and 70 px wide, and files the album's rule does not take. */
    private MyPhotoAlbum openOnPictures() throws Exception {
        // mkdirs creates the whole Pictures/PhotoSquare path, which a fresh test lacks.
        folder.mkdirs();
        File jpg = new File(folder, "a.jpg");
        FileOutputStream out = new FileOutputStream(jpg);
        makePhoto(30, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed before the album opens, so the file is complete when it is read.
        // JPEG changes pixels but keeps the 30 px width exact.
        out.close();
        byWidth.put(30, jpg);
        byWidth.put(50, writePng(makePhoto(50, 20), new File(folder, "b.png")));
        byWidth.put(70, writePng(makePhoto(70, 20), new File(folder, "c.png")));
        // Written but kept out of byWidth: no cell or page may be 90 px wide, and notes.txt must
        // not show either.
        writePng(makePhoto(90, 20), new File(folder, "D.PNG"));
        Files.write(new File(folder, "notes.txt").toPath(), "notes".getBytes());
        return open();
    }

    private static MyPhotoAlbum open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoAlbum.class);
        return Robolectric.buildActivity(MyPhotoAlbum.class, intent).setup().get();
    }

    private static int width(View imageView) {
        // Works only while the album shows its pictures as BitmapDrawables in ImageViews; any
        // other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getWidth();
    }

    /** Widths of the pictures in the grid's cells, in their order. */
    private static List<Integer> cells(MyPhotoAlbum album) {
        // Lets queued binding and image loads run, so each cell has its bitmap before it is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        List<Integer> widths = new ArrayList<>();
        // Reads the laid-out children, not the adapter, so only cells on screen count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            widths.add(width(grid.getChildAt(i).findViewById(R.id.imgThumb)));
        }
        return widths;
    }

    /** Taps the grid's cell at the position; returns the pager of the dialog that opens. */
    private static ViewPager tap(MyPhotoAlbum album, int position) {
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.pager);
    }

    /** Width of the picture on the page in view. */
    private static int shown(ViewPager pager) {
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbour pages as children, so a child's index is not its page. The
            // page in view is the child whose left edge equals the scroll offset: with pages of
            // width w and page 2 current, scrollX is 2w and only that child starts there.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return width(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void gridShowsOneCellPerPictureOfTheFolder() throws Exception {
        List<Integer> cells = cells(openOnPictures());
        // Sorted because the test fixes which pictures appear, not their order.
        Collections.sort(cells);
        assertEquals(Arrays.asList(30, 50, 70), cells);
    }

    @Test
    public void withoutFolderTheAlbumOpensOnAnEmptyGrid() {
        // A fresh test has no such folder, and opening must neither finish the activity nor show
        // cells.
        assertFalse(folder.exists());
        MyPhotoAlbum album = open();
        assertFalse(album.isFinishing());
        assertEquals(0, cells(album).size());
    }

    @Test
    public void tappedCellOpensPagerAtItsPictureAndSwipingShowsTheOthers() throws Exception {
        MyPhotoAlbum album = openOnPictures();
        List<Integer> cells = cells(album);
        // Tapping the middle cell checks that the pager opens at the tapped picture and not simply
        // at page 0.
        ViewPager pager = tap(album, 1);
        assertEquals((int) cells.get(1), shown(pager));
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Without smooth scrolling the offset moves at once, so shown finds the new page after
            // one idle.
            pager.setCurrentItem(i, false);
            pages.add(shown(pager));
        }
        // Comparing in order shows that the pager and the grid list the pictures the same way.
        assertEquals(cells, pages);
    }

    @Test
    public void shareOffersShownPictureThroughFileProvider() throws Exception {
        MyPhotoAlbum album = openOnPictures();
        ViewPager pager = tap(album, 0);
        pager.setCurrentItem(2, false);
        // Looked up by what page 2 shows, not by a fixed name.
        File file = byWidth.get(shown(pager));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();

        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.priverex.square.images.provider", uri.getAuthority());
        // Reading through the provider must give the file's exact bytes, so the URI resolves to
        // the shown picture.
        try (InputStream in = album.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void deleteRemovesShownPictureFromStorageGridAndPagerAndClosesDialog() throws Exception {
        MyPhotoAlbum album = openOnPictures();
        ViewPager pager = tap(album, 0);
        pager.setCurrentItem(1, false);
        int deleted = shown(pager);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDelete).performClick();

        assertFalse(dialog.isShowing());
        // remove both checks that the deleted file is gone and leaves byWidth holding the two that
        // must stay.
        assertFalse(byWidth.remove(deleted).exists());
        for (File kept : byWidth.values()) {
            assertTrue(kept.exists());
        }
        List<Integer> kept = new ArrayList<>(byWidth.keySet());
        Collections.sort(kept);
        List<Integer> pages = new ArrayList<>();
        // Two pages remain, and ViewPager's default offscreen limit of one keeps both as children,
        // so the children list every page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(width(pager.getChildAt(i)));
        }
        Collections.sort(pages);
        assertEquals(kept, pages);
        List<Integer> cells = cells(album);
        Collections.sort(cells);
        assertEquals(kept, cells);
    }

    @Test
    public void backImageAndBackKeyCloseTheAlbum() {
        MyPhotoAlbum album = open();
        album.findViewById(R.id.imgBack).performClick();
        assertTrue(album.isFinishing());

        album = open();
        // Only a key-down is sent, while Activity's default back handling acts on the key-up. The
        // test passes only because the album handles back on the down itself.
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(album.isFinishing());
    }
}
