/*
 * A splash screen whose only work is a delayed hand-off. The three-second task is posted on a
 * handler held in a field, and onDestroy clears all of its callbacks so a destroyed splash cannot
 * start MainActivity.
 */
package com.priverex.square.images.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.priverex.square.images.R;

/**
 * Shows the splash layout, then opens MainActivity after a fixed delay and closes. Leaving it
 * before then cancels the opening.
 */
public class SplashActivity extends Activity {

    private final Handler handler = new Handler();
    private Activity activity;

    private void openMainActivity(){
        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
