/*
 * Hosts a two-page audio picker: the tabs and a ViewPager fed by the inner Pager show an offline
 * list and a file manager, and each page reports a chosen track through an onclick callback. The
 * chosen path is kept in filepath and, when requested, played through the shared AudioWife
 * instance, which new_method_play binds to this screen's play, pause, seek bar and time views. The
 * add-music card passes filepath to Crop_cutteraudio_activity under request code 4444, and a true
 * reply is forwarded to this activity's caller. The back button, the back key outside the file
 * manager, and destruction all end with the shared player released or the activity closed.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Utils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.music.Soundfile.CheapSoundFile;

import java.io.File;

import nl.changer.audiowife.AudioWife;

/**
 * Implements the selection callbacks of all three fragment types, including the online one, and
 * the waveform listener set in onCreate.
 */
public class audio_activity_tab2 extends AppCompatActivity implements Fragment_selectAudio.onClickAudio, OnlineMusicFragment.onClickAudio3, Fragment_FileselectAudio.onClickAudio2, WaveformView.WaveformListener {
    public Fragment_selectAudio fragment_selectAudio;
    public Fragment_FileselectAudio fragment_fileselectAudio;
    public Context context;
    public Handler mHandler;
    public MusicData selectedMusicData;
    public ViewPager viewPager;
    public TabLayout tabs;
    public OnlineMusicFragment onlineMusicFragment;
    public ProgressBar progress_bar1;
    /**
     * Last path reported by a page. The add-music card opens the cutter only when this is not
     * null.
     */
    public String filepath;
    public String startTime_music = "00";
    public String endTime_music;
    public TextView left_pointer_music;
    public TextView right_pointer_music;
    public SeekBar seekbar_music;
    public CardView card_add_music;
    public ImageView iv_play;
    public ImageView iv_music_pause;
    public Boolean plypush_music = false;
    public static MediaPlayer mp;
    public String mFilename = "record";
    public String mExtension;
    public CheapSoundFile mSoundFile;
    public File mFile;
    public Dialog progressDialog = null;
    public WaveformView mWaveformView;

    /**
     * The tabs are added before the Pager is built because its page count comes from
     * tabs.getTabCount(), which is 2 here, with Offline first and File Manager second.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_tab);
        context = audio_activity_tab2.this;
        mHandler = new Handler();
        mWaveformView = (WaveformView) findViewById(R.id.waveform);
        // Every waveform callback here has an empty body, so the waveform does not affect playback
        // or selection.
        mWaveformView.setListener(this);

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result code is RESULT_OK whether or not a track was picked, and the result
                // extra is what carries false.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        progress_bar1 = (ProgressBar) findViewById(R.id.progress_bar1);
        seekbar_music = (SeekBar) findViewById(R.id.seekbar_music);
        iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        card_add_music = (CardView) findViewById(R.id.card_add_music);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        left_pointer_music = (TextView) findViewById(R.id.left_pointer_music);
        right_pointer_music = (TextView) findViewById(R.id.right_pointer_music);
        TabLayout.Tab SecondTab = tabs.newTab();
        SecondTab.setText("Offline");
        tabs.addTab(SecondTab);
        TabLayout.Tab thirdTab = tabs.newTab();
        thirdTab.setText("File Manager");
        tabs.addTab(thirdTab);

        final audio_activity_tab2.Pager adapter = new audio_activity_tab2.Pager(getSupportFragmentManager(), tabs.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping updates the selected tab, and the listener below moves the pager when a tab is
        // tapped, so the two stay aligned.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after both addTab calls, because it styles the tab views those calls created.
        method_set_tab_font();

        card_add_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filepath != null) {
                    // The preview is paused so it does not keep playing while the cutter is shown.
                    AudioWife.getInstance().pause();
                    // Takes the text after the final slash, for example /sdcard/a/b.m4a gives
                    // b.m4a; a path with no slash is used whole, because -1 plus 1 is 0.
                    String fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
                    startActivityForResult(new Intent(audio_activity_tab2.this, Crop_cutteraudio_activity.class)
                                    .putExtra("pos", filepath)
                                    .putExtra("name", fileName)
                            , 4444);
                } else {
                    Toast.makeText(context, "Please Select Audio File", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Divides milliseconds into hours, minutes and seconds, and pads seconds below 10 with a zero.
     * 9000 gives minute 0 and second 9, so the result is 00:09 with showHour true and 0:09 without
     * it. Once hours are present the minute is not padded: 7230000 gives 2:0:30.
     */
    public static String getTimeForTrackFormat(int timeInMilli, boolean showHour) {
        int second = (timeInMilli / 1000) % 60;
        int minute = (timeInMilli / (1000 * 60)) % 60;
        int hour = timeInMilli / (1000 * 60 * 60);
        String time;
        if (hour == 0) {
            time = (showHour && minute < 10 ? "0" : "") + minute % 60 + ":";
        } else {
            time = hour + ":" + minute % 60 + ":";
        }
        if (second < 10) {
            time += "0";
        }
        time += second;

        return time;
    }

    /**
     * The previous track is released before init so the shared instance holds one source. A
     * failure in the release is printed and does not stop the new setup. Exceptions from init or
     * play are also printed and not rethrown, so the caller cannot see them.
     */
    private void new_method_play(String filepath) {
        try {
            AudioWife.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudioWife mywidget = AudioWife.getInstance();
            mywidget.init(context, Uri.parse(filepath));
            mywidget.setPlayView(iv_play);
            mywidget.setPauseView(iv_music_pause);
            mywidget.setSeekBar(seekbar_music);
            // The start-time label is bound only when the shared instance does not use its default UI;
            // otherwise setRuntimeView logs a warning.
            mywidget.setRuntimeView(left_pointer_music);
            mywidget.setTotalTimeView(right_pointer_music);
            AudioWife.getInstance().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performVideoViewClick_music() {
    }

    private void handleFatalError(final CharSequence errorMessage, final CharSequence innerMessage, final Exception exception) {
    }

    private void showFinalAlert(Exception e, int message) {
        showFinalAlert(e, message);
    }

    /**
     * Returns an absolute path in FileUtils.TEMP_DIRECTORY_AUDIO, creating the directory first.
     * The extension is appended as given, so it needs its leading dot, as with record plus .wav
     * giving record.wav.
     */
    private String makeRingtoneFilename(CharSequence title, String extension) {
        FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();

        // An existing file with the same name is replaced
        File file = new File(FileUtils.TEMP_DIRECTORY_AUDIO, title + extension);
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
        return file.getAbsolutePath();
    }

    /**
     * Yields everything from the last dot to the end, so clip.final.mp3 gives .mp3. A name without
     * a dot makes lastIndexOf return -1, and substring then throws.
     */
    private String getExtensionFromFilename(String filename) {
        return filename.substring(filename.lastIndexOf('.'),
                filename.length());
    }

    /**
     * Only a RESULT_OK reply to request 4444 whose result extra is true closes this screen, and
     * the caller then receives result true. Other replies are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4444) {
                if (data.getBooleanExtra("result", false)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", true);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Receives selections from the offline page. The path is saved first, so the card can use it
     * even when playornot is 1 or any value other than 0, and only 0 starts playback.
     */
    @Override
    public void onclick(final String filepath, int pos, final int playornot) {
        this.filepath = filepath;
        if (playornot == 0) {
            new_method_play(filepath);
        } else if (playornot == 1) {
            performVideoViewClick_music();
        }

    }

    @Override
    public void onclick2(String filepath, int pos) {
        this.filepath = filepath;
        new_method_play(filepath);

    }

    /**
     * Receives selections from the online fragment, with the same playornot branches as onclick.
     */
    @Override
    public void onclick3(String filepath, int pos, int playornot) {
        this.filepath = filepath;
        if (playornot == 0) {
            new_method_play(filepath);
        } else if (playornot == 1) {
            performVideoViewClick_music();
        }
    }

    /**
     * Creates the offline, file-manager and online fragments once and stores them in the activity.
     * The online fragment is kept in its field but no page position returns it.
     */
    public class Pager extends FragmentStatePagerAdapter {
        public int tabCount;

        public Pager(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;

            fragment_selectAudio = new Fragment_selectAudio(audio_activity_tab2.this);
            fragment_fileselectAudio = new Fragment_FileselectAudio(audio_activity_tab2.this);
            onlineMusicFragment = new OnlineMusicFragment(audio_activity_tab2.this);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * Each page request hides the loading bar. Position 0 gives the offline list and 1 gives
         * the file manager, matching the tab order. Because getCount returns 2, the null branch is
         * reached only for a position of 2 or more.
         */
        @Override
        public Fragment getItem(int position) {
            progress_bar1.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    return fragment_selectAudio;
                case 1:
                    return fragment_fileselectAudio;
                default:
                    return null;
            }
        }
    }

    /**
     * Goes through each tab view in the TabLayout's first child and sets the custom typeface on
     * its direct TextView children, looking one level deep only.
     */
    private void method_set_tab_font() {
        ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Utils.customTypeface2(context));
                }
            }
        }
    }

    /**
     * The file manager is page 1 in this activity, so back is handed to that fragment there and
     * the activity stays open. On the other page, audio is paused and released and the caller gets
     * result false.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 1) {
            if (fragment_fileselectAudio != null) {
                fragment_fileselectAudio.method_breckpressed_audio();
            }
        } else {
            AudioWife.getInstance().pause();
            AudioWife.getInstance().release();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", false);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void waveformDraw() {

    }

    @Override
    public void waveformTouchStart(float x) {

    }

    @Override
    public void waveformTouchMove(float x) {

    }

    @Override
    public void waveformTouchEnd() {

    }

    @Override
    public void waveformFling(float x) {

    }

    /**
     * Stops and frees the shared AudioWife instance before the activity is torn down, so the
     * preview does not keep playing afterwards.
     */
    @Override
    public void onDestroy() {
        AudioWife.getInstance().pause();
        AudioWife.getInstance().release();
        super.onDestroy();
    }
}
