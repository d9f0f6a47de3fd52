package com.priverex.square.images.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.priverex.square.images.CommonDataUtils.SpaceItemDecoration;
import com.priverex.square.images.CommonDataUtils.StorageHelper;
import com.priverex.square.images.R;
import com.priverex.square.images.adapter.FullScreenPagerAdapter;
import com.priverex.square.images.adapter.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoAlbum extends AppCompatActivity implements StorageHelper.StorageListener {

    private static String logTag = "MyPhotoAlbum";
    /**
     * These are the substrings isImageFile looks for. A path matches if either one appears
     * anywhere in it, so "a.png" counts, and so does any file whose full path contains "jpg".
     */
    private static String[] extensions = {"jpg", "png"};
    ImageGridAdapter imageAdapter;
    FullScreenPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> imageTitles = new ArrayList<>();
    private String albumPath;
    private ImageView backButton;
    private Activity activity;
    private StorageHelper storageHelper;

    // Removes the "file://" prefix from a stored image path
    private String stripFilePrefix(String imagePath) {
        return imagePath.substring(7, imagePath.length());
    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // The side padding is half of the same dimension passed to SpaceItemDecoration.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0,
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        // This is built after onCreate has run loadImages, so the grid starts with the paths
        // already found.
        imageAdapter = new ImageGridAdapter(getApplicationContext(), imagePaths, imageTitles);
        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showImageDialog(position);
            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showImageDialog(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dilogviewpager);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A new adapter and pager are made on every tap and stored in fields, so deleteImage
        // refreshes the pager of the dialog opened last.
        pagerAdapter = new FullScreenPagerAdapter(activity, imagePaths);
        viewPager = (ViewPager) dialog.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Opens at the tapped grid cell, since both views index the same imagePaths positions.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ImageView btnShare = (ImageView) dialog.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the page shown when the button is tapped, not the position the dialog
                // opened on, so swiping first shares the swiped-to image.
                shareImage(viewPager.getCurrentItem());
            }
        });
        ImageView btnDelete = (ImageView) dialog.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage(viewPager.getCurrentItem());
                // The dialog closes after each delete, and the next tap builds a new pager from
                // the shortened list.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void shareImage(int currentPosOfImage) {
        String imagePath = stripFilePrefix(imagePaths.get(currentPosOfImage));
        File myImageFile = new File(imagePath);
        // FileProvider turns the stripped path into a content URI under this authority, and the
        // read-permission flag lets the chosen app open it.
        Uri myImageFileUri = FileProvider.getUriForFile(MyPhotoAlbum.this, "com.priverex.square.images.provider",
                myImageFile);
        Intent myShareIntent = new Intent(Intent.ACTION_SEND);
        myShareIntent.setType("image/*");
        myShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        myShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        myShareIntent.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
        startActivity(Intent.createChooser(myShareIntent, "Share Image using"));
    }

    private void loadImages(String myAlbumPath) {
        // Clearing first keeps a repeated call from listing the same files twice.
        if (!imagePaths.isEmpty()) {
            imagePaths.clear();
        }

        try {
            File root = new File(myAlbumPath);
            // listFiles returns null when the folder does not exist or cannot be read. The loop
            // then throws, and the catch leaves imagePaths empty.
            File[] files = root.listFiles();
            for (File file : files) {
                if (isImageFile(file.getPath())) {
                    String path = "file://" + file.getPath();
                    imagePaths.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteImage(final int currentPosOfImage) {
        try {
            // The path is read before the entry is removed. Removing it shifts every later
            // position down by one, which the two notifications then show.
            String imagePath = imagePaths.get(currentPosOfImage);
            String strippedImagePath = stripFilePrefix(imagePath);
            File file = new File(strippedImagePath);
            file.delete();
            imagePaths.remove(currentPosOfImage);
            imageAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A bad position or a failure in either notification is reported to Firebase Crash
            // instead of ending the activity.
            FirebaseCrash.logcat(Log.ERROR, logTag, "delete caught");
            FirebaseCrash.report(e);
        }

    }

    private static boolean isImageFile(String path) {
        boolean imageFile = false;
        for (String extension : extensions) {
            if (path.contains(extension)) {
                imageFile = true;
                break;
            }
        }
        return imageFile;
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album);
        activity = this;
        FirebaseCrash.logcat(Log.INFO, logTag, "MyPhotoAlbum Acitivity");
        storageHelper = new StorageHelper(MyPhotoAlbum.this);

        try {
            albumPath = Environment.getExternalStorageDirectory()
                    + "/Pictures/"
                    + getString(R.string.app_folder) + "/";
            loadImages(albumPath);

        } catch (Exception e) {
            e.printStackTrace();
            showToast("Error");
            FirebaseCrash.logcat(Log.ERROR, logTag, "MyPhotoAlbum caught");
            FirebaseCrash.report(e);
        }
        // This runs even when loading failed, so the screen still opens, with an empty grid.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        switch (keyCode) {
            // Back always closes the activity and is not passed on, while other keys go to the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                MyPhotoAlbum.this.finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
