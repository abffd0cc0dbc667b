/*
 * Hosts three tabbed pages (video, audio and photo) in a ViewPager and sends the shared toolbar
 * buttons (select all, close, delete, share) to whichever page is showing. Tapping a tab moves the
 * pager, and swiping the pager moves the tab selection, so both always point at the same index.
 * Each button listener reads the pager's current item and calls the matching fragment through the
 * activity fields that the Pager adapter keeps current. Index 0 is video, 1 is audio and anything
 * else is photo. The tab titles, getItem and instantiateItem all follow this same order.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.Utils;

public class CreationActivity extends AppCompatActivity implements Fragment_Audio.onClickAudio, Fragment_video.onClickAudio3, Fragment_Photo.onClickAudio2 {

    /**
     * The toolbar views are static, so they can be reached without a reference to the activity.
     * Each run of setContent reassigns them.
     */
    public static ImageView btnall;
    public static int is_ads_click = 1;
    public static ImageView img_close;
    public static ImageView img_delete;
    public static ImageView img_share;
    public Fragment_Audio fragment_audio;
    public Fragment_Photo fragment_photo;
    public Fragment_video fragment_video;
    /**
     * Set to this activity in onCreate before setContent runs, because method_set_tab_font reads
     * it to load the typeface.
     */
    public static Context context;
    public static RelativeLayout rel_delete;
    /**
     * Hidden the first time the adapter is asked for a page, so it stays visible only until the
     * pager starts filling.
     */
    public ProgressBar progress_bar1;
    public TabLayout tabs;
    public ViewPager viewPager;

    /**
     * Handles the tab-to-pager direction. The TabLayoutOnPageChangeListener added in setContent
     * handles the reverse, so swipes and taps stay in step. Reselecting a tab does nothing.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        TabSelectedListener() {
        }

        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        public void onTabUnselected(TabLayout.Tab tab) {
        }

        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    class SelectAllClickListener implements View.OnClickListener {
        SelectAllClickListener() {
        }

        /**
         * Sends the tap to the page showing. For example, on the Audio tab getCurrentItem returns
         * 1, so fragment_audio.allClick runs.
         */
        public void onClick(View view) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                fragment_video.allClick();
            } else if (currentItem == 1) {
                fragment_audio.allClick();
            } else {
                fragment_photo.allClick();
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        /**
         * Uses the same index-to-fragment order as the other button listeners.
         */
        public void onClick(View view) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                fragment_video.close();
            } else if (currentItem == 1) {
                fragment_audio.close();
            } else {
                fragment_photo.close();
            }
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        DeleteClickListener() {
        }

        /**
         * Only the fragment on screen is asked to delete. The other two pages are left alone.
         */
        public void onClick(View view) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                fragment_video.delete();
            } else if (currentItem == 1) {
                fragment_audio.delete();
            } else {
                fragment_photo.delete();
            }
        }
    }

    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        public void onClick(View view) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                fragment_video.share();
            } else if (currentItem == 1) {
                fragment_audio.share();
            } else {
                fragment_photo.share();
            }
        }
    }

    /**
     * Its page count comes from the tab layout, which has three tabs by the time the adapter is
     * built.
     */
    public class Pager extends FragmentStatePagerAdapter {
        public int tabCount;

        /**
         * The three fragments are created once here and kept in activity fields, and getItem hands
         * back these same instances. After a recreation the pager shows the fragments the fragment
         * manager restored instead, so instantiateItem points the fields at whatever it shows. The
         * button listeners call them directly through those fields.
         */
        public Pager(FragmentManager fm, int tabCount) {
            super(fm);
            fragment_audio = new Fragment_Audio(CreationActivity.this);
            fragment_photo = new Fragment_Photo(CreationActivity.this);
            fragment_video = new Fragment_video(CreationActivity.this);
            this.tabCount = tabCount;
        }

        public Fragment getItem(int position) {
            // Runs on every page request, so the progress bar is hidden even for a position with
            // no page.
            progress_bar1.setVisibility(View.GONE);
            if (position == 0) {
                return fragment_video;
            }
            if (position == 1) {
                return fragment_audio;
            }
            // Positions past 2 return null. With a count of 3, the pager asks only for 0, 1 and 2.
            if (position != 2) {
                return null;
            }
            return fragment_photo;
        }

        public int getCount() {
            return this.tabCount;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Either the restored instance or the one from getItem. Any position other than 0 or 1
            // is cast to the photo fragment, so this mapping must stay in step with getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                fragment_video = (Fragment_video) fragment;
            } else if (position == 1) {
                fragment_audio = (Fragment_Audio) fragment;
            } else {
                fragment_photo = (Fragment_Photo) fragment;
            }
            return fragment;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        context = this;
        setContent();
    }

    private void setContent() {
        btnall = findViewById(R.id.btnall);
        img_close = findViewById(R.id.img_close);
        img_delete = findViewById(R.id.img_delete);
        img_share = findViewById(R.id.img_share);
        rel_delete = findViewById(R.id.rel_delete);
        progress_bar1 = findViewById(R.id.progress_bar1);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        // The tabs are added before the adapter is created, because the adapter's count is read
        // from getTabCount. Adding them afterwards would give a count of 0 and an empty pager.
        TabLayout.Tab addTab = tabs.newTab();
        addTab.setText("Video");
        tabs.addTab(addTab);
        addTab = tabs.newTab();
        addTab.setText("Audio");
        tabs.addTab(addTab);
        addTab = tabs.newTab();
        addTab.setText("Photo");
        tabs.addTab(addTab);
        viewPager.setAdapter(new Pager(getSupportFragmentManager(), tabs.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabSelectedListener());
        // Walks only the tab views that exist at this point. A tab added later would keep the
        // default font.
        method_set_tab_font();
        btnall.setOnClickListener(new SelectAllClickListener());
        img_close.setOnClickListener(new CloseClickListener());
        img_delete.setOnClickListener(new DeleteClickListener());
        img_share.setOnClickListener(new ShareClickListener());
    }

    public void onclick(String strAudio, int id, int flag) {
    }

    public void onClickAudio2(String strAudio, int id, int flag) {
    }

    public void onclick3(String strAudio, int id, int flag) {
    }

    // Applies the custom typeface to every tab title view
    private void method_set_tab_font() {
        // Assumes the TabLayout's first child is the strip that holds one ViewGroup per tab. With
        // three tabs, the outer loop runs three times and styles each TextView it finds in each
        // tab.
        ViewGroup vg = (ViewGroup) this.tabs.getChildAt(0);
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
}
