/*
 * Drives the main timetable screen. The station and direction spinners feed chooseStation, which
 * builds a new TimeMetroActivity for the current moment. A runnable on the main looper reposts
 * itself and calls showCountdown every second, copying that object's clock, countdown, progress
 * and following trains into the views. Buttons open a dialog with a whole day's list, select the
 * station nearest the last location fix, or show a time picker. News is fetched on a worker thread
 * and appended to the list on the UI thread. The countdown runs only between onResume and onPause.
 */
package com.ua.syrovio.metrotimednepr;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ua.syrovio.metrotimednepr.controller.MyLocation;
import com.ua.syrovio.metrotimednepr.controller.ParseHtml4;
import com.ua.syrovio.metrotimednepr.controller.PermissionsLocation;
import com.ua.syrovio.metrotimednepr.controller.TimePickerFragment;
import com.ua.syrovio.metrotimednepr.model.ModelCurrentLocation;
import com.ua.syrovio.metrotimednepr.model.ModelLocationStations;
import com.ua.syrovio.metrotimednepr.model.NameStation;
import com.ua.syrovio.metrotimednepr.model.NewBoxAdapter;
import com.ua.syrovio.metrotimednepr.model.NewsItemModel;
import com.ua.syrovio.metrotimednepr.view.SplashScreenActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    // Расписание выбранной станции и направления на сегодня
    public static String[] baseStation;

    /**
     * Bound to the main looper, so the tick runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<NewsItemModel> news = new ArrayList<>();
    private NewBoxAdapter newsAdapter;
    /**
     * Rebuilt on every selection and again at midnight; it holds the countdown state that
     * showCountdown reads.
     */
    private TimeMetroActivity timeMetro;
    /**
     * Built once with only a context and used only to fetch whole lists for the timetable dialog.
     */
    private TimeMetroActivity timetable;
    private NameStation nameStation;
    private MyLocation myLocation;
    private Spinner stationSpinner;
    private Spinner directionSpinner;
    private TextView timeTextView;
    private TextView dayTextView;
    private TextView countdownTextView;
    private TextView nextTrainsTextView;
    private TextView nearestTextView;
    private ProgressBar trainProgressBar;
    /**
     * Day of year on which timeMetro was built; showCountdown compares it with the clock to notice
     * midnight.
     */
    private int dayOfYear;

    // Обновление отсчёта раз в секунду
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showCountdown();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A null bundle means a fresh start; when the activity is recreated, the splash is not
        // shown again.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, SplashScreenActivity.class));
        }
        PermissionsLocation.getLocationPermission(this);
        myLocation = new MyLocation((LocationManager) getSystemService(LOCATION_SERVICE), this);
        nameStation = new NameStation(this);
        timetable = new TimeMetroActivity(this);

        stationSpinner = findViewById(R.id.stationSpinner);
        directionSpinner = findViewById(R.id.directionSpinner);
        timeTextView = findViewById(R.id.timeTextView);
        dayTextView = findViewById(R.id.dayTextView);
        countdownTextView = findViewById(R.id.countdownTextView);
        nextTrainsTextView = findViewById(R.id.nextTrainsTextView);
        nearestTextView = findViewById(R.id.nearestTextView);
        trainProgressBar = findViewById(R.id.trainProgressBar);

        // There are six stations with ids 1 to 6, so spinner position p holds the name of id p +
        // 1.
        String[] names = new String[6];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameStation.nameStationIntToString(i + 1);
        }
        stationSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        // One listener serves both spinners, so changing either one rebuilds the timetable for the
        // new station and direction pair.
        AdapterView.OnItemSelectedListener choose = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseStation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        stationSpinner.setOnItemSelectedListener(choose);
        directionSpinner.setOnItemSelectedListener(choose);
        // Called directly so that timeMetro exists before the first tick, whatever order the
        // spinners report their first selection in.
        chooseStation();

        findViewById(R.id.workButton).setOnClickListener(v -> showTimetable(1));
        findViewById(R.id.weekendButton).setOnClickListener(v -> showTimetable(2));
        findViewById(R.id.nearestButton).setOnClickListener(v -> chooseNearestStation());
        findViewById(R.id.timeButton).setOnClickListener(v ->
                new TimePickerFragment().show(getSupportFragmentManager(), "timePicker"));

        // The adapter keeps the same list object that loadNews later appends to, so
        // notifyDataSetChanged is all it needs.
        newsAdapter = new NewBoxAdapter(this, news);
        ((ListView) findViewById(R.id.newsListView)).setAdapter(newsAdapter);
        loadNews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myLocation.onResume();
        // post runs the first tick right away instead of after a one-second delay.
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        myLocation.onPause();
        handler.removeCallbacks(tick);
    }

    /**
     * Position 0 maps to station id 1.
     */
    private int station() {
        return stationSpinner.getSelectedItemPosition() + 1;
    }

    // Направление true - на Вокзальную
    private boolean direction() {
        return directionSpinner.getSelectedItemPosition() == 0;
    }

    private void chooseStation() {
        // Stored before the timetable is built, so that showCountdown can tell when the date has
        // moved on.
        dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        timeMetro = new TimeMetroActivity(this, station(), direction());
        showCountdown();
    }

    private void showCountdown() {
        // После полуночи расписание нового дня выбирается заново
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != dayOfYear) {
            // chooseStation ends with its own showCountdown, so returning here avoids a second
            // refresh; dayOfYear is updated first, so this does not recurse.
            chooseStation();
            return;
        }
        timeMetro.updateFirstTrainHMs();
        timeTextView.setText(timeMetro.getCurrentTime());
        // isDayString returns text, and anything other than "true" (in any case) counts as a
        // weekend.
        dayTextView.setText(Boolean.parseBoolean(timeMetro.isDayString()) ? R.string.workday : R.string.weekend);
        countdownTextView.setText(timeMetro.tempFirstTrainHMsString);
        // The bar fills as the next train nears. Max is the gap between trains in seconds, and
        // progress is that gap less the seconds still left; a 600 s gap with 460 s left shows 140.
        trainProgressBar.setMax(timeMetro.getpFinishHMs());
        trainProgressBar.setProgress(timeMetro.getpFinishHMs() - timeMetro.getCompareTrainHMs());
        StringBuilder nextTrains = new StringBuilder();
        // Empty slots (null) are skipped; entries are joined by three spaces, and trim drops the
        // trailing ones.
        for (String train : timeMetro.firstTrainHMsMas) {
            if (train != null) {
                nextTrains.append(train).append("   ");
            }
        }
        nextTrainsTextView.setText(nextTrains.toString().trim());
    }

    // workDay: 1 - будни, 2 - выходные
    private void showTimetable(int workDay) {
        // Titled with the selected station's name; the items are that day's times and have no
        // click handler.
        new AlertDialog.Builder(this)
                .setTitle(nameStation.nameStationIntToString(station()))
                .setItems(timetable.getBaseTimeArray(station(), direction(), workDay), null)
                .show();
    }

    private void chooseNearestStation() {
        // Only when both the GPS and the network provider are off does it show a message and leave
        // the selection as it was.
        if (!myLocation.checkEnabledGps() && !myLocation.checkEnabledNet()) {
            Toast.makeText(this, R.string.turn_location_on, Toast.LENGTH_SHORT).show();
            return;
        }
        ModelCurrentLocation location = myLocation.getCurrentLocation();
        int nearest = ModelLocationStations.whatIsShorter(location.getLatitude(), location.getLongitude());
        // setSelection fires the spinner listener, so the countdown switches to the nearest
        // station as well.
        stationSpinner.setSelection(nearest - 1);
        nearestTextView.setText(nameStation.nameStationIntToString(nearest));
    }

    // Новости загружаются в фоне; адрес можно заменить extra "news_url"
    private void loadNews() {
        String extraUrl = getIntent().getStringExtra("news_url");
        // The extra lets a launcher or a test point the news elsewhere; without it, the address
        // comes from resources.
        String url = extraUrl != null ? extraUrl : getString(R.string.news_url);
        // Network access must stay off the main thread, where Android rejects it.
        new Thread(() -> {
            ArrayList<NewsItemModel> loaded;
            try {
                loaded = ParseHtml4.parseNews(url);
            } catch (Exception e) {
                // Any failure, such as a bad address or an unreachable host, becomes null and
                // therefore a message.
                loaded = null;
            }
            // Copied to an effectively final local so that the UI lambda can capture it.
            ArrayList<NewsItemModel> result = loaded;
            // The list and its adapter belong to the UI thread, so the result is handed back
            // there.
            runOnUiThread(() -> {
                if (result == null) {
                    Toast.makeText(this, R.string.news_failed, Toast.LENGTH_SHORT).show();
                } else {
                    // Entries are appended, not replaced; loadNews runs only once, from onCreate.
                    news.addAll(result);
                    newsAdapter.notifyDataSetChanged();
                }
            });
        }).start();
    }
}
