/*
 * Tracks the device position through LocationManager. updateLocation registers one listener for
 * both the GPS and network providers. The listener writes each fix into a single
 * ModelCurrentLocation, the same object that updateLocation and getCurrentLocation return. onPause
 * unregisters the listener and onResume registers it again. Provider status changes are kept as
 * text.
 */
package com.ua.syrovio.metrotimednepr.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.ua.syrovio.metrotimednepr.model.ModelCurrentLocation;

public class MyLocation {
    // тэг для лога GPS:
    private static final String LOG_LOCATION = "MyLocation";
    // переменные GPS:
    private LocationManager locationManager;
    // для статуса gps и network:
    private String statusGPS;
    private String statusNet;

    private Context context;

    // Возвращаем класс значений координат
    private ModelCurrentLocation currentLocation;
    /**
     * Created once in the constructor and updated in place, so a reference a caller already holds
     * keeps seeing newer coordinates.
     */
    public ModelCurrentLocation getCurrentLocation() {
        return currentLocation;
    }

    // Основной класс GPS:
    public MyLocation (LocationManager locationManager, Context context) {
        this.locationManager = locationManager;
        this.context = context;
        currentLocation = new ModelCurrentLocation();
    }

    protected Location mCurrentLocation;

    /**
     * Asks for fixes at most every 10 ms and 10 m. If registration throws, for example without
     * location permission, the method returns null instead of the model, and a GPS failure also
     * skips the network registration.
     */
    public ModelCurrentLocation updateLocation() {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 10, locationListener);	// Min 10 мс, min 10 метров
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10, locationListener);
        } catch (Exception e) { return null; }
        return currentLocation;
    }

    public void onPause() {
        // Stops both providers, since the same listener was registered for each.
        locationManager.removeUpdates(locationListener);
    }

    public void onResume() {
        updateLocation();
    }

    // Объект слушателя:
    private LocationListener locationListener = new LocationListener() {
        // Изменение местоположения:
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {	}

        @Override
        public void onProviderEnabled(String provider) {
            // Needs at least one of the fine or coarse permissions; the provider's last known fix
            // is then pushed into the model, and showLocation ignores a null fix.
            if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // TODO: Consider calling ActivityCompat#requestPermissions
                return;
            }
            showLocation(locationManager.getLastKnownLocation(provider));
        }

        @Override
        // Изменение статуса:
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Блок для статуса gps:
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                statusGPS = "Status: " + String.valueOf(status);
            }
            // Блок для статуса сети:
            else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                statusNet = "Status: " + String.valueOf(status);
            }
        }
    };

    // Показ получаемых координат gps или network
    private void showLocation(Location location) {
        // Only fixes from the GPS or network provider update the model; fixes from other providers
        // are ignored.
        if (location == null)
            return;

        if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            currentLocation.setLatitude(getLatitude(location));
            currentLocation.setLongitude(getLongitude(location));
        }
        else if (location.getProvider().equals(
                LocationManager.NETWORK_PROVIDER)) {
            currentLocation.setLatitude(getLatitude(location));
            currentLocation.setLongitude(getLongitude(location));
        }
    }

    // Определение широты (latitude):
    private double getLatitude(Location location) {
        if (location == null)
            return 0;
        return location.getLatitude();
    }
    // Определение долготы (longitude):
    private double getLongitude(Location location) {
        if (location == null)
            return 0;
        return location.getLongitude();
    }

    // Проверка $ определение состояния GPS:
    public boolean checkEnabledGps() {
        // Returns false both when GPS is off and when the query throws; the error is logged at
        // verbose level.
        boolean checkEnableGpsState = false;
        try {
            checkEnableGpsState = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.v(LOG_LOCATION, "Err: " + "checkEnabledGps() = " + e.getMessage());
        }
        return checkEnableGpsState;
    }

    // Проверка $ определение состояния Network
    public boolean checkEnabledNet() {
        boolean checkEnableNetState = false;
        try {
            checkEnableNetState = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.v(LOG_LOCATION, "Err: " + "checkEnabledNet() = " + e.getMessage());
        }
        return checkEnableNetState;
    }
}
