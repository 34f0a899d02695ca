/*
 * Picks which of six fixed latitude/longitude points lies closest to a given position and returns
 * its integer id. whatIsShorter starts with the first point as the best match with id 6. It then
 * checks each later point in declaration order, so the ids run from 6 down to 1. Distance is the
 * straight line measured in raw degrees by calcLine.
 */
package com.ua.syrovio.metrotimednepr.model;

public final class ModelLocationStations {
    static final private double POKROVSKA_LATITUDE_LOCATION = 48.479301;
    static final private double POKROVSKA_LONGITUDE_LOCATION = 34.926576;
    static final private double PRSVOBODY_LATITUDE_LOCATION = 48.480258;
    static final private double PRSVOBODY_LONGITUDE_LOCATION = 34.943648;
    static final private double ZAVODSKAYA_LATITUDE_LOCATION = 48.475824;
    static final private double ZAVODSKAYA_LONGITUDE_LOCATION = 34.960137;
    static final private double METALLURGOV_LATITUDE_LOCATION = 48.476638;
    static final private double METALLURGOV_LONGITUDE_LOCATION = 34.981728;
    static final private double METROSTROITELEY_LATITUDE_LOCATION = 48.475286;
    static final private double METROSTROITELEY_LONGITUDE_LOCATION = 34.995748;
    static final private double VOKZALNAYA_LATITUDE_LOCATION = 48.475336;
    static final private double VOKZALNAYA_LONGITUDE_LOCATION = 35.015883;

    /**
     * Ties keep the earlier point because the test is a strict less-than, so a position exactly
     * midway between the first two points returns 6. A NaN input makes every comparison false and
     * also returns 6.
     */
    static final public int whatIsShorter(double latitude, double longitude){
        double minLine, curLine;
        int stationId = 6;
        minLine = calcLine(latitude, longitude, POKROVSKA_LATITUDE_LOCATION, POKROVSKA_LONGITUDE_LOCATION);
        curLine = calcLine(latitude, longitude, PRSVOBODY_LATITUDE_LOCATION, PRSVOBODY_LONGITUDE_LOCATION);
        if (curLine < minLine) {
            minLine = curLine;
            stationId = 5;
        }
        curLine = calcLine(latitude, longitude, ZAVODSKAYA_LATITUDE_LOCATION, ZAVODSKAYA_LONGITUDE_LOCATION);
        if (curLine < minLine){
            minLine = curLine;
            stationId = 4;
        }
        curLine = calcLine(latitude, longitude, METALLURGOV_LATITUDE_LOCATION, METALLURGOV_LONGITUDE_LOCATION);
        if (curLine < minLine) {
            minLine = curLine;
            stationId = 3;
        }
        curLine = calcLine(latitude, longitude, METROSTROITELEY_LATITUDE_LOCATION, METROSTROITELEY_LONGITUDE_LOCATION);
        if (curLine < minLine) {
            minLine = curLine;
            stationId = 2;
        }
        curLine = calcLine(latitude, longitude, VOKZALNAYA_LATITUDE_LOCATION, VOKZALNAYA_LONGITUDE_LOCATION);
        // minLine is not updated here because no later step reads it.
        if (curLine < minLine) {
            stationId = 1;
        }
        return stationId;
    }

    /**
     * Returns the plain Euclidean distance in degrees, with no correction for latitude, so a
     * degree of longitude weighs as much as a degree of latitude; for example, differences of
     * 0.003 and 0.004 give 0.005.
     */
    static final private double calcLine(double sx, double sy, double fx, double fy){
        return Math.sqrt((Math.pow((sx - fx), 2) + Math.pow((sy - fy),2)));
    }

}
