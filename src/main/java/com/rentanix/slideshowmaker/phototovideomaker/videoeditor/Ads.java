/*
 * Reports whether the device seems to have a network connection. It first checks the active
 * network: if that network is connected or connecting, or is connected and available, the answer
 * is true at once. Otherwise, when no active network is connected, it scans every network for a
 * WIFI or MOBILE one that is both connected and available. The remaining branch makes a real HTTP
 * request as a probe.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Ads {
    public static Boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if ((activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) && (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    // Prints each network's type name to standard output while scanning.
                    System.out.println(new StringBuilder("get network type :::").append(networkInfo.getTypeName()).toString());
                    // The type names are matched case-insensitively, and both connected and
                    // available must hold for a network to count.
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        return true;
                    }
                }
                return false;
            }
            // Connected but not reported available: probe with a real request.
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                // The connect timeout is 3000 ms. A response other than 200, or any I/O error,
                // ends in false.
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() == 200) {
                    return true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }
}
