/*
 * Starts MainActivity through MainActivityTest.launch and lets both real time and the main looper
 * advance. It then walks the view tree depth-first, printing each TextView's text and each
 * ProgressBar as [progress / max]. It ends with the latest toast, which prints as null when no
 * toast was shown.
 */
package com.ua.syrovio.metrotimednepr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The start of the app on this machine, not a test, left out of the default test run:
 * Robolectric, the Android host here, launches MainActivity from its launcher intent, the clock
 * runs three seconds, and the texts that the screen shows are printed. -Dnews_url=ADDRESS points
 * the news at another site, such as the stand-in under stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Launcher {
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = MainActivityTest.launch(System.getProperty("news_url")).get();
        // Each round sleeps one real second so the wall clock the timetable reads moves on, then
        // runs one second of queued main-looper work, which fires the one-second tick.
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        print(activity.getWindow().getDecorView());
        System.out.println("==== " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Buttons are TextViews too, so their labels print; other views without children print
     * nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            System.out.println("[" + bar.getProgress() + " / " + bar.getMax() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
