/*
 * Builds a shared AsyncHttpClient on ports 80 and 443, with a 60000 ms timeout, URL encoding
 * turned on and a fixed user-agent header. Each call replaces the static client.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;

public class GetData {
    public static AsyncHttpClient client;

    public static AsyncHttpClient GetClient(Context context, boolean unused) {
        client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(60000);
        client.setURLEncodingEnabled(true);
        isDebuggable(context);
        client.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705;)");
        return client;
    }

    /**
     * Tests this app's own ApplicationInfo for FLAG_DEBUGGABLE, and returns false if the package
     * lookup fails.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            if ((context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return debuggable;
    }
}
