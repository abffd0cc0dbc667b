/*
 * Menu screen whose tiles launch the video tools. Four tiles open ChooseVideoForMp3Activity with
 * different "isFromTrim", "isFrom" and "ischangeaudio" extras, the merge tile opens
 * ChooseVideoForMergeActivity, and the gift tile opens MoreAppAtivity, possibly after an
 * interstitial ad. ButterKnife binds the tile views in onCreate, and setContent then attaches a
 * click listener to each.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MoreAppAtivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.VideoModel.VideoModel;

import java.util.ArrayList;

public class SelectOptionActivity extends AppCompatActivity {
    /**
     * ButterKnife fills these non-private fields in onCreate and cannot inject into private ones.
     */
    @BindView(R.id.rel_video_to_audio)
    public RelativeLayout rel_video_to_audio;
    @BindView(R.id.rel_video_cutter)
    public RelativeLayout rel_video_cutter;
    @BindView(R.id.rel_merge_video)
    public RelativeLayout rel_merge_video;
    @BindView(R.id.rel_reverse_video)
    public RelativeLayout rel_reverse_video;
    @BindView(R.id.rel_change_audio)
    public RelativeLayout rel_change_audio;
    @BindView(R.id.rel_gift)
    public RelativeLayout rel_gift;
    /**
     * A static list shared across screens; this class neither reads nor writes it.
     */
    public static ArrayList<VideoModel> selectedList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_option);
        // Binding has to come before setContent, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        // The native ad is placed into the lnr_native container.
        FacebookAds.showNativeFB(SelectOptionActivity.this, (LinearLayout) findViewById(R.id.lnr_native));
        setContent();
    }

    private void setContent() {
        // Video to audio sends isFromTrim false, isFrom "audio" and ischangeaudio false.
        rel_video_to_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                Intent intent = new Intent(SelectOptionActivity.this, ChooseVideoForMp3Activity.class);
                intent.putExtra("isFromTrim",false);
                intent.putExtra("isFrom", "audio");
                intent.putExtra("ischangeaudio",false);
                startActivity(intent);
            }
        });
        // The cutter is the only tile that sends isFromTrim true, and it pairs that with an empty
        // isFrom.
        rel_video_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                Intent intent = new Intent(SelectOptionActivity.this, ChooseVideoForMp3Activity.class);
                intent.putExtra("isFromTrim",true);
                intent.putExtra("isFrom", "");
                intent.putExtra("ischangeaudio",false);
                startActivity(intent);
            }
        });
        // Merge goes to its own chooser and sends no extras.
        rel_merge_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                Intent intent = new Intent(SelectOptionActivity.this, ChooseVideoForMergeActivity.class);
                startActivity(intent);
            }
        });
        // Reverse sends isFrom "video" with ischangeaudio false; only that flag tells it apart
        // from the change-audio tile.
        rel_reverse_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                Intent intent = new Intent(SelectOptionActivity.this, ChooseVideoForMp3Activity.class);
                intent.putExtra("isFromTrim",false);
                intent.putExtra("isFrom", "video");
                intent.putExtra("ischangeaudio",false);                startActivity(intent);
            }
        });
        // Change audio matches the reverse tile except that ischangeaudio is true.
        rel_change_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                Intent intent = new Intent(SelectOptionActivity.this, ChooseVideoForMp3Activity.class);
                intent.putExtra("isFromTrim",false);
                intent.putExtra("isFrom", "video");
                intent.putExtra("ischangeaudio",true);
                startActivity(intent);
            }
        });
        rel_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.animationPopUp(view);
                // Same pattern as the preview screen: with an ad shown, MoreAppAtivity opens only
                // on dismissal and the helper is called again with false; without one, it opens at
                // once.
                if (FacebookAds.showFacebookFullScreenAd(SelectOptionActivity.this, true)) {
                    FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Intent intent = new Intent(SelectOptionActivity.this, MoreAppAtivity.class);
                            startActivity(intent);
                            FacebookAds.showFacebookFullScreenAd(SelectOptionActivity.this, false);
                        }
                    });
                } else {
                    Intent intent = new Intent(SelectOptionActivity.this, MoreAppAtivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
