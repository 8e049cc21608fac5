/*
 * Shows the splash layout with its progress bar visible, then after SPLASH_TIME_OUT opens
 * Login_activity and finishes itself, so Back from the login screen does not return to the splash.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.einixinfotech.infinitiidigitals.R;

public class Splash_Screen extends AppCompatActivity {

    /**
     * Delay in milliseconds; 3000 gives three seconds before the login screen opens.
     */
    private static int SPLASH_TIME_OUT=3000;

    ImageView img_splashActivity;
    ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__screen);

        img_splashActivity = findViewById(R.id.img_splashActivity);
        progressbar = findViewById(R.id.progressbar);

        progressbar.setVisibility(View.VISIBLE);


        // The Handler is bound to the main thread's looper, so run executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in=new Intent(Splash_Screen.this, Login_activity.class);
                startActivity(in);
                finish();
            }
        },SPLASH_TIME_OUT);
    }
}
