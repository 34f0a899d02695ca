/*
 * Shows a splash layout that closes itself after SPLASH_SCREEN_TIMEOUT milliseconds (2000), or as
 * soon as its root layout is tapped, whichever happens first.
 */
package com.ua.syrovio.metrotimednepr.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.ua.syrovio.metrotimednepr.R;

public class SplashScreenActivity extends Activity {
    private static int SPLASH_SCREEN_TIMEOUT = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        RelativeLayout idex = findViewById(R.id.idexId);
        idex.setOnClickListener(v -> finish());
        // The delayed finish is never cancelled, so it still runs after a tap has already closed
        // the screen.
        new Handler().postDelayed(this::finish, SPLASH_SCREEN_TIMEOUT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After any configuration change this method handles, it asks for portrait orientation
        // again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
