/*
 * Finds a last known position and stores its latitude and longitude as strings in PreferenceStore
 * under s_latitude and s_longitude, where DeviceInfo reads them. locate picks the first enabled
 * provider in the order network, GPS, passive, and records the choice as i_location_type 1, 2 or
 * 3. If there is no cached fix, it subscribes locationListener for updates, which saves the first
 * non-null fix and then unsubscribes itself.
 */
package com.calsator.libs.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class LocationHelper {
    private LocationManager locationManager;
    private Context context;
    /**
     * Unsynchronized lazy singleton; the context passed on the first call is kept for the
     * instance's whole lifetime.
     */
    private static LocationHelper instance;

    private LocationHelper(Context context){
        this.context = context;
    }

    public static LocationHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * Returns without storing a position when no provider is enabled or, on M and later, when
     * neither location permission is granted; i_location_type is written before the permission
     * check, so it can change even when no position is stored.
     */
    public void locate(){
        String locationProvider;

        // 获取地理位置管理器
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        // 获取所有可用的地理位置提供器
        List<String> providers = locationManager.getProviders(true);

        // getProviders(true) lists only enabled providers, so a disabled GPS is skipped even if
        // the device has one.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
            PreferenceStore.getInstance().putInt("i_location_type", 1);

        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
            PreferenceStore.getInstance().putInt("i_location_type", 2);
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            locationProvider = LocationManager.PASSIVE_PROVIDER;
            PreferenceStore.getInstance().putInt("i_location_type", 3);
        } else {
            return;
        }

        // 获取Location
        Location location = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(locationProvider);
            } else {
                return;
            }
        } else {
            location = locationManager.getLastKnownLocation(locationProvider);
        }

        if (location != null) {
            // 不为空,保存地理位置经纬度
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            PreferenceStore.getInstance().putString("s_latitude", String.valueOf(latitude));
            PreferenceStore.getInstance().putString("s_longitude",String.valueOf(longitude));
        } else {
            // 监视地理位置变化
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, this.locationListener);
        }
    }

    /**
     * onLocationChanged removes this listener after saving one fix, using the locationManager
     * field that locate assigned.
     */
    public LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            Logger.debug("GPS", "onStatusChanged:" + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.debug("GPS","onProviderEnabled:" + provider);

        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.debug("GPS","onProviderDisabled:" + provider);

        }

        @Override
        public void onLocationChanged(Location location) {
            Logger.debug("GPS","onProviderEnabled:");
            if (location != null) {
                // 如果不为空,保存地理位置经纬度
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                PreferenceStore.getInstance().putString("s_latitude", String.valueOf(latitude));
                PreferenceStore.getInstance().putString("s_longitude",String.valueOf(longitude));
                locationManager.removeUpdates(this);
            }
        }
    };
}
