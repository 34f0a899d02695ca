/*
 * Asks the user for fine location, coarse location and internet access when any of them is
 * missing. The request is made only on API 23 and above, where runtime permissions exist. The
 * answer reaches the activity's permission result callback.
 */
package com.ua.syrovio.metrotimednepr.controller;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionsLocation {
    /**
     * Request code that the activity's result callback receives to match this request.
     */
    private static final int REQUEST_LOCATION = 5622;

    // Сhecking and obtaining permissions for access
    public static void getLocationPermission(AppCompatActivity activity) {
        if ((ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET)
                        != PackageManager.PERMISSION_GRANTED)) {

            // Below API 23, permissions are granted at install time, so nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Toast.makeText(activity, "Allow location access. Please", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET}, REQUEST_LOCATION);
            }
        }
    }
}
