/*
 * Robolectric tests of the main screen, checked through its views, dialogs and toasts. setClock
 * shifts the default time zone so the real clock reads a chosen weekday and time, and restoreClock
 * undoes this after each test. launch builds the activity from the app's launcher intent with a
 * news address; tests that need no news pass an address where nothing listens. Background work
 * reaches the UI only when the main looper is idled, which waitFor does in small steps alongside
 * real sleeps.
 */
package com.ua.syrovio.metrotimednepr;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.ua.syrovio.metrotimednepr.view.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Nothing listens there: the news load fails at once.
    private static final String NO_NEWS = "http://127.0.0.1:1/";
    /**
     * Saved when the class loads, so each test can put back the default, which is shared by the
     * whole JVM.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Moves the default time zone so that the local clock reads this day of the week and time now. */
    static void setClock(int dayOfWeek, int hour, int minute, int second) {
        long now = System.currentTimeMillis();
        // Works in UTC, so the fields set below are the target wall time with no offset of their
        // own.
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        clock.setTimeInMillis(now);
        clock.set(Calendar.HOUR_OF_DAY, hour);
        clock.set(Calendar.MINUTE, minute);
        clock.set(Calendar.SECOND, second);
        clock.set(Calendar.MILLISECOND, 0);
        // Calendar numbers Sunday as 1, so the shift stays within the current Sunday-to-Saturday
        // week and may go backwards; on a Monday (2), asking for Wednesday (4) adds two days.
        clock.add(Calendar.DAY_OF_MONTH, dayOfWeek - clock.get(Calendar.DAY_OF_WEEK));
        // The zone's offset is the target minus now, so local time equals the target; from Monday
        // 15:00 UTC, a target of Wednesday 12:00 gives +45 hours. Real time keeps running from
        // there.
        TimeZone.setDefault(new SimpleTimeZone((int) (clock.getTimeInMillis() - now), "test"));
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    static ActivityController<MainActivity> launch(String newsUrl) {
        // Picasso takes its context from this provider, so registering it first has Picasso ready
        // before the activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        // Uses the same intent a device launcher would send; a null newsUrl leaves the extra null,
        // and the activity then falls back to its own address.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume and makes the activity visible, so the tick is
        // already posted.
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra("news_url", newsUrl)).setup();
    }

    // With them granted, PermissionsLocation starts no request of its own.
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs up to 40 rounds, each a 50 ms real sleep for worker threads plus 250 ms of main-looper
     * time for what they post; after about two real seconds the final assertion fails if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(250, MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void freshStartShowsTheSplashThatClosesAfterTwoSecondsOrOnATap() {
        grantPermissions();
        ActivityController<MainActivity> main = launch(NO_NEWS);
        // A fresh start queues the splash, which the test then drives on its own.
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());

        SplashScreenActivity waited = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        // At 1.9 s the splash is still open and by 2.1 s it is finishing, so its timer fires in
        // between.
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertFalse(waited.isFinishing());
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertTrue(waited.isFinishing());

        SplashScreenActivity tapped = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        // A tap closes it at once, without waiting for the timer.
        tapped.findViewById(R.id.idexId).performClick();
        assertTrue(tapped.isFinishing());

        // Recreation passes a saved state, so no second splash is started.
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void countdownFollowsTheChosenStationAndDirection() {
        // Twenty seconds past noon on a Wednesday, a workday, so the workday lists apply.
        setClock(Calendar.WEDNESDAY, 12, 0, 20);
        MainActivity activity = launch(NO_NEWS).get();
        ((Spinner) activity.findViewById(R.id.stationSpinner)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.directionSpinner)).setSelection(1);
        // Lets the tick run with the new selection: station position 2 is id 3, and direction
        // position 1 is toward Pokrovska.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        View screen = activity.getWindow().getDecorView();

        // Metalurhiv to Pokrovska on workdays: 11:58, 12:08, 12:18, ... 12:58.
        String[] now = text(screen, R.id.timeTextView).split(":");
        // The next train is at 12:08, so at 12:00:ss the wait is 7 minutes plus 60 - ss seconds;
        // at 12:00:20 that is 460 s, shown as "7:40". The seconds are read from the screen because
        // real time moves during the test.
        int left = 7 * 60 + 60 - Integer.parseInt(now[2]);
        assertEquals("12", now[0]);
        assertEquals("00", now[1]);
        assertEquals(activity.getString(R.string.workday), text(screen, R.id.dayTextView));
        assertEquals(String.format("%d:%02d", left / 60, left % 60),
                text(screen, R.id.countdownTextView));
        ProgressBar progress = activity.findViewById(R.id.trainProgressBar);
        // Trains are ten minutes apart, so the maximum is 600 seconds.
        assertEquals(600, progress.getMax());
        assertEquals(600 - left, progress.getProgress());
        // These are waits to the trains after the next one, cut to the minute; at 12:00:20, 12:18
        // is 17 min 40 s away and shows as "0:17".
        assertEquals("0:17   0:27   0:37   0:47   0:57", text(screen, R.id.nextTrainsTextView));
    }

    @Test
    public void timetableButtonsListTheWorkdayAndTheWeekendTimes() {
        MainActivity activity = launch(NO_NEWS).get();
        ((Spinner) activity.findViewById(R.id.stationSpinner)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.directionSpinner)).setSelection(1);

        // Zavodska to Pokrovska: Vokzalna's departures plus 7 minutes.
        activity.findViewById(R.id.workButton).performClick();
        AlertDialog work = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.label_zavod), text(work.getWindow().getDecorView(), R.id.alertTitle));
        // The title comes from the dialog's alertTitle view, and the counts cover the whole day's
        // list, not only the trains still to come.
        assertEquals(114, work.getListView().getCount());
        assertEquals("5:47", work.getListView().getItemAtPosition(0));
        assertEquals("5:57", work.getListView().getItemAtPosition(1));

        activity.findViewById(R.id.weekendButton).performClick();
        AlertDialog weekend = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(88, weekend.getListView().getCount());
        assertEquals("5:59", weekend.getListView().getItemAtPosition(1));
    }

    @Test
    public void nearestStationIsTheOneNearestToTheLastFix() {
        grantPermissions();
        MainActivity activity = launch(NO_NEWS).get();
        // A fix near Zavodska, fed through the shadow LocationManager so that MyLocation records
        // it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.4760);
        fix.setLongitude(34.9590);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Delivers the location callback queued on the main looper.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.nearestButton).performClick();
        ShadowLooper.idleMainLooper();
        // Zavodska is id 4, so position 3. Selecting it also rebuilt the countdown, which is why
        // baseStation now holds station 4's list.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.stationSpinner)).getSelectedItemPosition());
        assertEquals(activity.getString(R.string.label_zavod), text(activity.getWindow().getDecorView(), R.id.nearestTextView));
        assertArrayEquals(new TimeMetroActivity(activity).getBaseTimeArray(4, true, 0), MainActivity.baseStation);
    }

    @Test
    public void nearestStationWithLocationOffAsksToTurnItOn() {
        grantPermissions();
        MainActivity activity = launch(NO_NEWS).get();
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // Both providers being off is the only case that leads to the message.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        activity.findViewById(R.id.nearestButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.turn_location_on), ShadowToast.getTextOfLatestToast());
        // The selection and the nearest-station label stay untouched.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.stationSpinner)).getSelectedItemPosition());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.nearestTextView));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void newsListShowsTheEntriesOfTheNewsPage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Serves files from a directory relative to the working directory, mapping a path that
            // ends in "/" to its index.html.
            byte[] body = Files.readAllBytes(Paths.get("stubs/metro.dp.ua", path.endsWith("/") ? path + "index.html" : path));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = launch("http://127.0.0.1:" + server.getAddress().getPort() + "/").get();
            ListView list = activity.findViewById(R.id.newsListView);
            // Waits for the worker thread and its UI post; the served page yields three rows.
            waitFor(() -> list.getChildCount() == 3);
            View row = list.getChildAt(1);
            assertEquals("Ремонт эскалатора на станции Вокзальная", text(row, R.id.newTitleTextView));
            assertEquals("10.12.2026", text(row, R.id.newDtTextView));
            assertEquals("Вход на станцию открыт, один из эскалаторов работает на спуск.", text(row, R.id.newContentTextView));
            assertEquals("Источник: http://metro.dp.ua", text(row, R.id.newMoreTextView));
            ImageView picture = row.findViewById(R.id.newTitleImageView);
            waitFor(() -> picture.getDrawable() != null);
            // The row's image is the app icon, created from its resource id.
            assertEquals(R.drawable.ic_launcher, shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId());
        } finally {
            // In a finally block, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void newsThatFailToLoadLeaveTheListEmptyWithAMessage() throws Exception {
        MainActivity activity = launch(NO_NEWS).get();
        // Nothing listens on port 1, so the connection fails quickly and the toast appears within
        // the wait.
        waitFor(() -> activity.getString(R.string.news_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.newsListView)).getCount());
        // A failed load neither crashes nor closes the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void timeButtonOpensATimeDialogSetToNow() {
        // The dialog starts at the local hour and minute, which setClock has set to 9:41.
        setClock(Calendar.WEDNESDAY, 9, 41, 20);
        MainActivity activity = launch(NO_NEWS).get();
        activity.findViewById(R.id.timeButton).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(9, shadowOf(dialog).getHourOfDay());
        assertEquals(41, shadowOf(dialog).getMinute());
    }
}
