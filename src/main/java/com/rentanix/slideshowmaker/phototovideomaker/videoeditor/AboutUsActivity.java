/*
 * Shows the app's version name and offers two actions. The back image closes the screen. The
 * check-update text plays a pop-up animation and opens the Play Store details page built from this
 * app's own package name.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {
    public ImageView btn_back_save;
    public TextView txt_checkupdate;
    public TextView txt_version;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_us);
        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_checkupdate = (TextView) findViewById(R.id.txt_checkupdate);
        btn_back_save = (ImageView) findViewById(R.id.btn_back_save);
        btn_back_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsActivity.this.finish();
            }
        });
        txt_checkupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                String packageName = AboutUsActivity.this.getPackageName();
                // The package name comes from the running app, so the link follows whatever
                // application id the build uses.
                AboutUsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
        // Runs after the views are bound, because it writes into txt_version.
        getVersionInfo();
    }

    /**
     * Reads versionName for this package from the PackageManager. If the lookup throws
     * NameNotFoundException, the name stays empty and the label reads "Version ".
     */
    private void getVersionInfo() {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.txt_version.setText(String.format("Version %s", versionName));
    }
}
