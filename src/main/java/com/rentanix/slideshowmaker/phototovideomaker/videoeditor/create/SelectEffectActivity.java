/*
 * Shows the activity_select_effect layout and nothing more; it keeps no state and reacts to no
 * input beyond what the base activity does.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;

public class SelectEffectActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_effect);
    }
}
