/*
 * Fills the folder field and two radio groups from MyApplication's static fields when the screen
 * is created. On save it writes the chosen values back to those fields, persists them through
 * MyApplication.preferen, and rebuilds the app folder from mSdCard. The text-to-button mapping
 * used when loading mirrors the button-to-text mapping in save(), so a round trip keeps each
 * value.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;

import java.io.File;

/**
 * Shows and saves what MyApplication reads at start through Preferen: the save folder name, the
 * output format and the export size. The new values take effect at once, and About opens from here.
 */
public class SettingActivity extends AppCompatActivity {
    public EditText edt_folder;
    public RadioGroup rg_format;
    public RadioGroup rg_size;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        edt_folder = (EditText) findViewById(R.id.edt_folder);
        rg_format = (RadioGroup) findViewById(R.id.rg_format);
        rg_size = (RadioGroup) findViewById(R.id.rg_size);
        edt_folder.setText(MyApplication.saveDirectory);
        // The match ignores case, so a stored ".jpg" also checks the JPG button; any other value
        // shows PNG.
        rg_format.check(MyApplication.outputformate.equalsIgnoreCase(".JPG") ? R.id.rb_jpg : R.id.rb_png);
        // Any size other than Regular or Low, including an unknown stored text, shows as Full, the
        // same fallback save() uses.
        if (MyApplication.exportsize.equalsIgnoreCase("Regular")) {
            rg_size.check(R.id.rb_regular);
        } else if (MyApplication.exportsize.equalsIgnoreCase("Low")) {
            rg_size.check(R.id.rb_low);
        } else {
            rg_size.check(R.id.rb_full);
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.txt_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });
        findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                save();
            }
        });
    }

    /**
     * The MyApplication fields are updated first, so the preferen calls and the folder path below
     * all use the new values.
     */
    public void save() {
        String directory = edt_folder.getText().toString().trim();
        // An empty name would put every file at the storage root, so the old folder stays.
        if (directory.isEmpty()) {
            directory = MyApplication.saveDirectory;
        }
        MyApplication.saveDirectory = directory;
        // If no button is checked, getCheckedRadioButtonId returns -1, so the format falls back to
        // ".PNG" and the size to "Full".
        MyApplication.outputformate = rg_format.getCheckedRadioButtonId() == R.id.rb_jpg ? ".JPG" : ".PNG";
        int size = rg_size.getCheckedRadioButtonId();
        MyApplication.exportsize = size == R.id.rb_regular ? "Regular" : size == R.id.rb_low ? "Low" : "Full";
        MyApplication.preferen.putDirectory(MyApplication.saveDirectory);
        MyApplication.preferen.putOutputFormate(MyApplication.outputformate);
        MyApplication.preferen.putExportsize(MyApplication.exportsize);
        // The folder is rebuilt from mSdCard and the new name. FileUtils is then repointed, so its
        // temp, audio and frame folders move under the new folder, which it also creates.
        MyApplication.APP_DIRECTORY = new File(MyApplication.mSdCard + File.separator + MyApplication.saveDirectory);
        FileUtils.setAppDirectory(MyApplication.APP_DIRECTORY);
        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
    }
}
