/*
 * Returns the device position as a "longitude,latitude" string, or an empty string when
 * permission, the location service or a usable provider is missing. getLocationInfo picks a
 * provider and seeds a shared Ref holder with a cached fix. It then starts a thread that prepares
 * a Looper and asks for one update, and that update's listener overwrites the holder. After a
 * fixed sleep the caller removes the listener and quits the worker's looper, then formats whatever
 * the holder carries. The two Ref holders are the only state shared between the threads.
 */
package com.alvoto.ctp.info

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.jvm.internal.Ref

object LocationUtil {

    fun getLocationInfo(context: Context): String {
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23, either fine or coarse permission is enough; only when both are denied
            // does it return empty, and below 23 no runtime check is made.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                LogHelper.logger.log(
                    "LocationUtil",
                    "Can not get location,does not have required permission."
                )
                return ""
            }
        }

        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: return ""
        // A null or empty name here means none of the network, GPS or passive providers is
        // enabled.
        val providerName = getEnabledProvider(lm)
        LogHelper.logger.log("LocationUtil", "Get the enable provider:$providerName")
        if (providerName == null || providerName.isEmpty()) {
            LogHelper.logger.log(
                "LocationUtil",
                "Can not get location causes :No provider enabled."
            )
            return ""
        }

        val ref = Ref.ObjectRef<Location?>()
        // This cached fix is what gets returned if no fresh update arrives during the wait.
        ref.element = findLastKnownLocation(context)
        LogHelper.logger.log("LocationUtil", "getLastKnownLocation:${ref.element}")

        // Request a fresh fix on a worker looper thread and wait up to two seconds for it.
        val lis = LastLocationListener(ref)
        val looper = Ref.ObjectRef<Looper?>()
        val t = Thread(LocationRequestRunnable(looper, lm, providerName, lis))
        t.start()
        try {
            // The full wait always elapses, even when a fix arrives early.
            Thread.sleep(2000)
        } catch (e: Exception) {
            e.printStackTrace()
            // After an interrupt, the stack trace is printed and the interrupt flag is cleared,
            // and the method carries on as if the wait had finished.
            Thread.interrupted()
        }

        lm.removeUpdates(lis)
        // Quitting the worker's looper ends Looper.loop so that thread can finish.
        looper.element?.quit()

        ref.element?.let {
            // Locale.US keeps the dot as separator; longitude 116.40739 and latitude 39.9042 give
            // "116.407,39.904", while 0.5 becomes ".500" because "#" drops a leading zero.
            val df = DecimalFormat("#.000", DecimalFormatSymbols(Locale.US))
            var ll = df.format(it.longitude)
            ll += ",${df.format(it.latitude)}"
            return ll
        }
        return ""
    }

    /**
     * Among enabled providers the preference is network, then GPS, then passive; an empty list or
     * any other set yields null.
     */
    private fun getEnabledProvider(lm: LocationManager): String? {
        val valids = lm.getProviders(true)
        if (valids.isNullOrEmpty()) {
            return null
        }
        if (valids.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER
        }
        if (valids.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER
        }
        if (valids.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER
        }
        return null
    }

    /**
     * Uses the same order, but moves to the next provider only when the current one is disabled or
     * has no cached fix.
     */
    private fun findLastKnownLocation(context: Context): Location? {
        val locationServiceName = Context.LOCATION_SERVICE
        val locationManager =
            context.getSystemService(locationServiceName) as LocationManager? ?: return null

        var location: Location? = null
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        if (location != null) {
            return location
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        }
        if (location != null) {
            return location
        }

        if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        }
        if (location != null) {
            return location
        }

        return location
    }

    /**
     * Callbacks run on the worker thread, and the caller reads ref after its sleep.
     */
    private class LastLocationListener(private val ref: Ref.ObjectRef<Location?>) :
        LocationListener {
        override fun onLocationChanged(location: Location) {
            if (location == null) {
                LogHelper.logger.log("LocationUtil", "onLocationChanged->the new location is null.")
            } else {
                LogHelper.logger.log("LocationUtil", "onLocationChanged->$location")
                ref.element = location
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

        override fun onProviderEnabled(provider: String) {
            if (provider != null) {
                LogHelper.logger.log("LocationUtil", "onProviderEnabled->$provider")
            }
        }

        override fun onProviderDisabled(provider: String) {
            if (provider != null) {
                LogHelper.logger.log("LocationUtil", "onProviderDisabled->$provider")
            }
        }
    }

    private class LocationRequestRunnable(
        private val ref: Ref.ObjectRef<Looper?>,
        private val lm: LocationManager,
        private val prov: String,
        private val lis: LocationListener
    ) : Runnable {
        override fun run() {
            // prepare must come first so myLooper is non-null and requestSingleUpdate has a looper
            // to deliver callbacks on.
            Looper.prepare()
            ref.element = Looper.myLooper()
            lm.requestSingleUpdate(prov, lis, Looper.myLooper())
            // Blocks this thread until getLocationInfo calls quit.
            Looper.loop()
        }
    }


}
