/*
 * Crops the photo being edited to a square: Global's bitmap is shown inside a square frame, the
 * user moves, scales and rotates it through MultiTouchListener, and Done replaces Global's bitmap
 * with a capture of that frame before finishing with RESULT_OK.
 */
package com.priverex.square.images.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.CommonDataUtils.RatioRelativeLayout;
import com.priverex.square.images.MultiTouchListener;
import com.priverex.square.images.R;

/**
 * Shows Global's bitmap in a square, where it is moved and zoomed by touch. Done puts a capture of
 * the square in Global and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {

    private RatioRelativeLayout cropFrame;
    private ImageView cropImage;
    private Button doneButton;
    private Global appGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        appGlobal = (Global) getApplication();

        cropFrame = (RatioRelativeLayout) findViewById(R.id.cropFrame);
        cropImage = (ImageView) findViewById(R.id.imgCrop);
        cropImage.setImageBitmap(appGlobal.getBitmap());
        // The listener changes the image view's own translation, scale and rotation, so what the
        // frame clips is what the capture gets.
        cropImage.setOnTouchListener(new MultiTouchListener());

        doneButton = (Button) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Global's bitmap is replaced before finishing, so whoever reads it after
                // RESULT_OK gets the cropped square.
                appGlobal.setBitmap(InstaSquareActivity.captureView(cropFrame));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity; set afterwards it would have
        // no effect.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
