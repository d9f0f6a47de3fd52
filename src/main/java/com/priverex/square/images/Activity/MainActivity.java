/*
 * Starts editing from a chosen photo. The button asks the system for any image through
 * ACTION_GET_CONTENT, onActivityResult checks the reply, and decodePhoto reads the image at
 * reduced size. The bitmap is then left in Global and InstaSquareActivity is started. The intent
 * carries nothing else, so Global must be set before the editor starts.
 */
package com.priverex.square.images.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.priverex.square.images.CommonDataUtils.Global;
import com.priverex.square.images.R;

import java.io.InputStream;

/**
 * The start of the editing flow: picks a photo, puts it in Global, sampled down to at most
 * MAX_SIZE px on its longer side, and opens the editor. A cancelled pick changes nothing.
 */
public class MainActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;
    private static final int MAX_SIZE = 1024;

    private Button selectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        selectButton = (Button) findViewById(R.id.btnSelectPhoto);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a non-OK result or a reply with no uri returns here before
        // anything is decoded.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = decodePhoto(data.getData());
        // A failed decode starts no editor, so the editor is never started from here with a null
        // bitmap.
        if (bitmap != null) {
            ((Global) getApplication()).setBitmap(bitmap);
            startActivity(new Intent(MainActivity.this, InstaSquareActivity.class));
        }
    }

    /**
     * Reads the photo's size, then decodes it with the smallest power-of-two sample that brings
     * its longer side to MAX_SIZE or less. Null when the uri cannot be read or decoded. Works for
     * file: and content: uris.
     */
    private Bitmap decodePhoto(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass has already read from the stream, so a second stream is opened for
            // the real decode.
            in.close();

            int longerSide = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // For a 4000 x 3000 photo, 4000 is over 1024, so the sample goes to 2 (2000) and then
            // 4 (1000), and the decode comes out at about 1000 x 750.
            while (longerSide / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
