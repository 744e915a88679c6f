/*
 * Checks LocationUtil.INSTANCE.getLocationInfo under Robolectric, with fixes and provider states
 * set on the shadow location manager. The answer is "longitude,latitude" with each value rounded
 * to three decimals. It comes from the last known GPS fix, or from a network fix that arrives
 * while the call waits. It is an empty string when no provider is enabled. One case switches the
 * default locale and restores it in a finally block.
 */
package com.alvoto.ctp.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowLocationManager locationManager() {
        // Every case goes through here, so each runs with fine location already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** GPS alone is on, and its last fix is at longitude 116.40739, latitude 39.90421. */
    private void lastGpsFix() {
        ShadowLocationManager lm = locationManager();
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.40739);
        fix.setLatitude(39.90421);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void lastKnownFixIsGivenAsLongitudeLatitude() {
        lastGpsFix();

        // Rounding to three decimals: 116.40739 becomes 116.407 and 39.90421 becomes 39.904,
        // joined by a comma.
        assertEquals("116.407,39.904", LocationUtil.INSTANCE.getLocationInfo(app));
    }

    @Test
    public void commaDecimalLocaleStillGivesPointDecimals() {
        lastGpsFix();
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, which would blur into the separating
        // comma. Restoring the default in finally keeps later tests on the original locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("116.407,39.904", LocationUtil.INSTANCE.getLocationInfo(app));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void freshFixArrivingDuringTheWaitIsUsed() {
        final ShadowLocationManager lm = locationManager();
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(113.6253);
        fix.setLatitude(34.7466);
        // No last known fix is set here, so the call must wait for an update. The update arrives
        // 500 ms later from another thread.
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            lm.simulateLocation(fix);
        }).start();

        // 34.7466 rounds up to 34.747.
        assertEquals("113.625,34.747", LocationUtil.INSTANCE.getLocationInfo(app));
    }

    @Test
    public void noEnabledProviderGivesEmptyAnswer() {
        ShadowLocationManager lm = locationManager();
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The passive provider is disabled too, so every provider the manager offers is off.
        lm.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);

        assertEquals("", LocationUtil.INSTANCE.getLocationInfo(app));
    }
}
