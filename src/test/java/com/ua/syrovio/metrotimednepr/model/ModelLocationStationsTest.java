/*
 * Checks whatIsShorter on points at both ends of the line, well beyond one end, and between two
 * stations.
 */
package com.ua.syrovio.metrotimednepr.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelLocationStationsTest {
    @Test
    public void nearestStationAtEachEndAndBetweenTwo() {
        assertEquals(6, ModelLocationStations.whatIsShorter(48.479301, 34.926576));
        assertEquals(1, ModelLocationStations.whatIsShorter(48.475336, 35.015883));
        // A point well east of the line still maps to station 1, so the nearest station is
        // returned whatever the distance.
        assertEquals(1, ModelLocationStations.whatIsShorter(48.47, 35.10));
        // Between Zavodska (34.960137) and Metalurhiv (34.981728), nearer Metalurhiv.
        assertEquals(3, ModelLocationStations.whatIsShorter(48.4763, 34.9740));
    }
}
