/*
 * A custom FrameLayout that previews a video, lets the user pick a time range with a two-thumb
 * range bar, and then either extracts that range's audio to an MP3 or AAC file or cuts it into a
 * new video file. setVideoURI must be called first: it starts and binds the FFmpeg process
 * service, loads the video and fetches media details. The Convert button builds an ffmpeg argument
 * list from spinner and dialog choices and sends it to the service. The service's replies arrive
 * through a Messenger at IncomingMessageHandler, which updates the progress dialog, writes
 * MediaStore tags and opens the preview screen. The trim path instead runs ffmpeg directly through
 * FfmpegRunner and opens the video player when done. The selection lives in the static
 * _StartPosition and _EndPosition, in milliseconds, and is shared by the range bar, the play loop
 * and both export paths.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.AudioCodec;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.FFmpegUtil;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.MediaContainer;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.MediaInfo;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.ResultCallbackHandler;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoCodec;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.service.FFmpegProcessService;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.service.MessageId;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.K4LProgressBarViewK4L;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.RangeSeekBarView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.TimeLineView;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LProgressVideoListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LRangeSeekBarListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LTrimVideoListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videointerfaces.OnK4LVideoListener;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils.BackgroundExecutor;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils.TrimVideoUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.videotrimview.videoutils.UiThreadExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.ffmpeg.IFFmpegProcessService;
import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;

public class ConvertVideoToAudio extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "ConvertVideoToAudio";
    public static final String SHARED_PREFS_KEY = "protect.videotranscoder";
    public static final String PICKER_DIR_PREF = "picker-start-path";
    /**
     * Keys for the Bundle and Intent extras exchanged with FFmpegProcessService:
     * IncomingMessageHandler reads the output file, mimetype and failure message under these keys,
     * and setVideoURI puts the reply Messenger under MESSENGER_INTENT_KEY.
     */
    public static final String FFMPEG_FAILURE_MSG = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FFMPEG_FAILURE_MSG";
    public static final String FFMPEG_OUTPUT_FILE = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FFMPEG_OUTPUT_FILE";
    public static final String OUTPUT_MIMETYPE = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.OUTPUT_MIMETYPE";
    public static final String MESSENGER_INTENT_KEY = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MESSENGER_INTENT_KEY";
    public static final String SEND_INTENT_TMP_FILENAME = "ConvertVideoToAudio-send-intent-file.tmp";
    /**
     * Resolved once, when the class loads, inside the public Movies directory.
     */
    public static final File SEND_INTENT_TMP_FILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), SEND_INTENT_TMP_FILENAME);
    public Context _Context;
    public MediaPlayer _mediaPlayer;
    public final static int MIN_TIME_FRAME = 1000;
    /**
     * What-code posted to _MessageHandler when playback starts; pause paths remove messages with
     * this code.
     */
    public final static int SHOW_PROGRESS = 2;
    public String destinationPath;
    public IFFmpegProcessService ffmpegService;
    public RelativeLayout _LinearVideo;
    public ImageView _PlayView;
    public TextView _txtStartTime, _txtEndTime, _mTextTime;
    public SeekBar _HolderTopView;
    public TimeLineView _TimeLineView;
    public VideoView _VideoView;
    public RangeSeekBarView _RangeSeekBarView;
    public K4LProgressBarViewK4L k4LProgressBarViewK4L1, k4LProgressBarViewK4L2;
    /**
     * Length of the loaded video in milliseconds, set when the player is prepared; it stays zero
     * until then, and setProgressBarPosition and notifyProgressUpdate do nothing while it is zero.
     */
    public int _Duration = 0;
    public List<OnK4LProgressVideoListener> onK4LProgressVideoListeners;
    public OnK4LVideoListener onK4LVideoListener;
    public OnK4LTrimVideoListener onK4LTrimVideoListener;
    public int fadeout, fadein;
    /**
     * Zero until the first prepare; playVideo sets it to 1 so the initial selection is computed
     * only once, not on every re-prepare.
     */
    public int _seekFlag;
    /**
     * Only read in onSaveClicked, where it chooses the boolean passed to getPosition.
     */
    public int _TotalTrack;
    /**
     * Maximum selection length in milliseconds, set by setMaxDuration from seconds.
     */
    public int _maxDuration;
    public Dialog processDialog;
    public Uri _uri;
    /**
     * Length of the current selection in milliseconds; setSeekBarPosition seeds it with the whole
     * duration and onSeekThumbs recomputes it as end minus start.
     */
    public float _timeVideo = 0;
    /**
     * When true, the next play request seeks back to the selection start before starting;
     * updateVideoProgress sets it when playback reaches the selection end.
     */
    public boolean _ResetSeekBar = true;
    /**
     * Reposts a tick every 10 ms while the video plays, driving notifyProgressUpdate.
     */
    public final MessageHandler _MessageHandler = new MessageHandler(this);
    public float _defaultSpeed = 1;
    public String _finalVideoPath;
    public int _vHeight;
    public int _vWidth;
    public long _OriginSizeFile;
    public String _videoPath;
    /**
     * Both spinners are read again at encode time and in the result handler, so their current
     * selections decide the export settings.
     */
    public Spinner spinnerFormat, spinnerBitrate;
    /**
     * Tag values written to MediaStore by updateTags; artist and album default to "unknown", title
     * is set in setVideoURI, and genre stays null until the tag dialog is confirmed.
     */
    public String genre, title, artist = "unknown", album = "unknown";

    /**
     * Selection bounds in milliseconds; being static, every instance and the trim path share one
     * selection. They are floats but the thumb handlers assign whole values.
     */
    public static float _EndPosition, _StartPosition;
    /**
     * Output file name without extension; it is looked up in setVideoURI, so the tag dialog and
     * startEncode must not run before that call.
     */
    public EditText editVideoname;


    /**
     * Index 2, AAC (Fast), copies the source audio stream instead of re-encoding; index 0 selects
     * MP3, and both other indexes select AAC.
     */
    public String[] formatArray = {"Mp3", "AAC", "AAC (Fast)"};
    /**
     * Labels shown to the user; bitrateArrayInt holds the matching number at the same index, e.g.
     * position 2 gives "128kb/s CBR" and 128.
     */
    public String[] bitrateArray = {"32kb/s CBR", "64kb/s CBR", "128kb/s CBR",  "192kb/s CBR", "256kb/s CBR",
            "320kb/s CBR", "130kb/s VBR(slow)", "190kb/s VBR(slow)", "245kb/s VBR(slow)"};

    public String[] bitrateArrayInt = {"32", "64", "128", "192", "256", "320", "130", "190", "245"};

    /**
     * freqArray and freqArrayInt are parallel: position 3 shows 44100Hz and yields 44100.
     */
    public String[] freqArray = {"8000Hz", "16000Hz", "22050Hz", "44100Hz", "48000Hz"};
    public int[] freqArrayInt = {8000, 16000, 22050, 44100, 48000};

    public String[] channelArray = {"Stereo", "Mono"};

    /**
     * Fade labels map by index into FadeSecInt, so "3s(Recommend)" at position 3 becomes 3 seconds
     * and position 0, Off, gives 0.
     */
    public String[] FadeinArray = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public String[] FadeoutArray = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    /**
     * Passed to ffmpeg -ac; set from the channel spinner position in the advanced dialog.
     */
    public String channel = "1";
    /**
     * Gain factor for the volume filter; 1.0 leaves the level unchanged, and the advanced dialog
     * sets it to seek bar progress divided by 100.
     */
    public float volume = 1.0F;
    public String[] genreArray = {"Unknown" , "Classical", "Blues", "Country", "Disco", "Hip-Hop", "Jazz", "Metal", "Pop", "R&B", "Rap", "Rock", "Electronic", "Other"};
    public int[] FadeSecInt = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Output sample rate in Hz for MP3 and AAC re-encoding, 44100 by default; AAC (Fast) overrides
     * it in startEncode.
     */
    public int freq = 44100;

    /**
     * Receives job messages from FFmpegProcessService through the Messenger built in setVideoURI.
     * It is created there with the default Handler constructor, so it runs on that thread's Looper
     * and updates the dialog views directly.
     */
    public class IncomingMessageHandler extends Handler {
        public WeakReference<ConvertVideoToAudio> activityRef;

        public IncomingMessageHandler(ConvertVideoToAudio activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores messages once the view has been garbage-collected.
            if (activityRef.get() != null) {
                MessageId msgId = MessageId.fromInt(msg.what);

                switch (MessageId.fromInt(msg.what)) {
                    case JOB_START_MSG:
                        Log.d(TAG, "JOB_START_MSG: " + msg.obj.toString());
                        break;

                    case JOB_PROGRESS_MSG:
                        // Progress is an integer percentage; null and zero are ignored, so the
                        // previous value stays shown.
                        Integer percentage = (Integer) msg.obj;
                        if (percentage != null && percentage > 0) {
                            Log.d(TAG, "JOB_PROGRESS_MSG: " + percentage);
                            if (processDialog != null){
                                ProgressBar progressBar = (ProgressBar) processDialog.findViewById(R.id.progress);
                                progressBar.setProgress(percentage);
                                TextView textView = (TextView) processDialog.findViewById(R.id.iv_textprocess);
                                // Only the label is capped at 100; the bar gets the raw value, and
                                // ProgressBar keeps it within the max of 100 set in
                                // showProcessDialog.
                                if (percentage > 100){
                                    percentage = 100;}
                        
                                textView.setText(percentage+"%");
                            }

                        }
                        break;

                    case JOB_SUCCEDED_MSG:
                    case JOB_FAILED_MSG:
                        // Both dismiss the dialog; a failure then only says so, and a success
                        // rewrites MediaStore tags for destinationPath and opens the preview with
                        // destinationPath rather than the file named in the extras.
                        boolean result = false;
                        String outFile = "";
                        String mimeType = "";

                        if (msgId == MessageId.JOB_SUCCEDED_MSG) {
                            Bundle extras = (Bundle) msg.obj;
                            outFile = extras.getString(FFMPEG_OUTPUT_FILE);
                            mimeType = extras.getString(OUTPUT_MIMETYPE);
                            result = true;
                        } else {
                            Bundle extras = (Bundle) msg.obj;
                            String errMsg = extras.getString(FFMPEG_FAILURE_MSG);
                        }

                        Log.d(TAG, "Job complete, result: " + result);

                        if (processDialog != null)
                            processDialog.dismiss();
                        if (!result) {
                            Toast.makeText(_Context, "Failed to save Audio", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Runs before the preview is launched, so the MediaStore row with the
                        // chosen tags exists by then.
                        updateTags(destinationPath);
                        // When a full-screen ad is shown, the preview launch waits for the ad's
                        // dismiss callback; otherwise it starts at once. Both branches pass the
                        // output path and the bitrate label of the current spinner selection.
                        if (FacebookAds.showFacebookFullScreenAd(_Context, true)) {
                            FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad_fb) {
                                    super.onInterstitialDismissed(ad_fb);
                                    FacebookAds.showFacebookFullScreenAd(_Context, false);
                                    Intent intent = new Intent(_Context, ConvertedAudioPreview.class);
                                    intent.putExtra("path", destinationPath);
                                    intent.putExtra("bit", bitrateArray[spinnerBitrate.getSelectedItemPosition()]);
                                    _Context.startActivity(intent);
                                }
                            });
                        } else {
                            Intent intent = new Intent(_Context, ConvertedAudioPreview.class);
                            intent.putExtra("path", destinationPath);
                            intent.putExtra("bit", bitrateArray[spinnerBitrate.getSelectedItemPosition()]);
                            _Context.startActivity(intent);

                        }

                        break;

                    case FFMPEG_UNSUPPORTED_MSG:
                        Log.d(TAG, "FFMPEG_UNSUPPORTED_MSG");
                        break;

                    case UNKNOWN_MSG:
                    default:
                        Log.w(TAG, "UNKNOWN_MSG received");
                }
            }
        }


    }

    /**
     * Used when inflated from XML; delegates with a default style of 0.
     */
    public ConvertVideoToAudio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvertVideoToAudio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates and wires the whole layout; no video is loaded until setVideoURI.
        init(context);
    }


    /**
     * Static and holding only a weak reference, so a pending tick does not keep a detached view
     * reachable.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<ConvertVideoToAudio> mView;

        public MessageHandler(ConvertVideoToAudio view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ConvertVideoToAudio view = mView.get();
            // Stops ticking when the view has been collected or has no VideoView.
            if (view == null

                    || view._VideoView == null) {
                return;
            }

            // Pushes the current position to every progress listener, including the one that loops
            // the selection in updateVideoProgress.
            view.notifyProgressUpdate(true);

            if (view._VideoView.isPlaying()) {
                // Reposts only while playing, so pausing ends the loop after at most one more
                // tick.
                sendEmptyMessageDelayed(0, 10);
            }
        }
    }

    /**
     * Wires two panels: llAudioSettings (format, bitrate, tags, convert) and linearLayout3 (range
     * cutting). When ConvertVideoToAudioActivity.isFromTrim is set, the cut panel is the screen
     * and its done button exports a trimmed video; otherwise cutting only narrows the range used
     * by the audio export.
     */
    private void init(final Context context) {
        this._Context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_to_audio, this, true);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nativeAdll);
        // Fills the nativeAdll container with a native ad.
        FacebookAds.showNativeFB(_Context, linearLayout);
        _HolderTopView = (SeekBar) findViewById(R.id.handlerTop);
        k4LProgressBarViewK4L1 = (K4LProgressBarViewK4L) findViewById(R.id.timeVideoView);
        k4LProgressBarViewK4L2 = (K4LProgressBarViewK4L) findViewById(R.id.timeVideoView1);
        _RangeSeekBarView = (RangeSeekBarView) findViewById(R.id.timeLineBar);
        _LinearVideo = (RelativeLayout) findViewById(R.id.layout_surface_view);
        _VideoView = (VideoView) findViewById(R.id.video_loader2);
        _VideoView.setVisibility(View.VISIBLE);
        _PlayView = (ImageView) findViewById(R.id.icon_video_play_trim);
        _txtStartTime = (TextView) findViewById(R.id.txtstartTime);
        _txtEndTime = (TextView) findViewById(R.id.txtendTime);
        _mTextTime = (TextView) findViewById(R.id.txtrunningTime);
        _TimeLineView = (TimeLineView) findViewById(R.id.timeLineView);
        final ImageView btnDone = (ImageView) findViewById(R.id.btnSaveCut);
        final ImageView imgClose = (ImageView) findViewById(R.id.imgCloseCut);

        final TextView txtBitrate = (TextView) findViewById(R.id.txtBitrate);
        final TextView txtFormat = (TextView) findViewById(R.id.txtFormat);
        final LinearLayout llAudioSettings = (LinearLayout) findViewById(R.id.llAudioSettings);
        final LinearLayout cutLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        imgClose.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Outside trim mode, closing the cut panel resets the
                                            // selection to the whole clip before returning to the
                                            // settings panel, so a cancelled cut does not shorten
                                            // the audio export.
                                            if (ConvertVideoToAudioActivity.isFromTrim) {
                                                ((Activity) ConvertVideoToAudioActivity.context).finish();
                                            } else {

                                                _EndPosition = _Duration;
                                                _StartPosition = 0;
                                                cutLayout.setVisibility(GONE);
                                                llAudioSettings.setVisibility(VISIBLE);
                                            }
                                        }
                                    }
        );
        _mediaPlayer = new MediaPlayer();
        final TextView txtAdvanced = (TextView) findViewById(R.id.txtAdvanced);
        TextView txtEditTag = (TextView) findViewById(R.id.txtEditTag);
        txtEditTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditTagDialog(context);
            }
        });
        txtAdvanced.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdvanceDialog(context);
            }
        });
                                Log.e("sdasgahjdsgadhajs", " ---- " + ConvertVideoToAudioActivity.isFromTrim);

        // Trim mode opens straight on the cut panel. In audio mode the cut panel keeps VISIBLE but
        // gets alpha 0; the Cut button restores alpha 1 before showing it.
        if (ConvertVideoToAudioActivity.isFromTrim) {
            llAudioSettings.setVisibility(GONE);
            cutLayout.setVisibility(VISIBLE);
        } else {
            llAudioSettings.setVisibility(VISIBLE);
            cutLayout.setAlpha(0);
        }

        TextView txtCut = findViewById(R.id.txtCut);
        txtCut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cutLayout.setAlpha(1);
                cutLayout.setVisibility(VISIBLE);
                llAudioSettings.setVisibility(GONE);
            }
        });

        btnDone.setOnClickListener(new OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           // In trim mode, done asks for a file name and trims;
                                           // otherwise it keeps the chosen range and returns to
                                           // the settings panel.
                                           if (ConvertVideoToAudioActivity.isFromTrim) {
                                               openSetTitleDialog();
                                           } else {
                                               cutLayout.setVisibility(GONE);
                                               llAudioSettings.setVisibility(VISIBLE);
                                           }
                                       }
                                   }
        );
        spinnerFormat = (Spinner) findViewById(R.id.spinnerFormat);
        spinnerBitrate = (Spinner) findViewById(R.id.spinnerBitrate);
        // Each spinner listener makes the spinner's own selected text transparent, and shows the
        // choice in a separate TextView instead. Choosing AAC (Fast) at
        // position 2 greys out Advanced, since the stream-copy command ignores volume, fade,
        // sample rate and channel settings.
        spinnerFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFormat.setText(formatArray[position]);
                if (position == 2) {
                    txtAdvanced.setClickable(false);
                    txtAdvanced.setEnabled(false);
                    txtAdvanced.setAlpha(0.5f);
                } else {
                    txtAdvanced.setClickable(true);
                    txtAdvanced.setEnabled(true);
                    txtAdvanced.setAlpha(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, formatArray);
        formatAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFormat.setAdapter(formatAdapter);
        // The default format is AAC (Fast).
        spinnerFormat.setSelection(2);

        spinnerBitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtBitrate.setText(bitrateArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        ArrayAdapter<String> bitrateAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, bitrateArray);
        bitrateAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerBitrate.setAdapter(bitrateAdapter);
        // The default bitrate is position 2, 128kb/s CBR.
        spinnerBitrate.setSelection(2);
                                // Disabled right away to match the default AAC (Fast) selection,
                                // without depending on when the spinner delivers its first
                                // selection callback.
                                txtAdvanced.setClickable(false);
                                txtAdvanced.setEnabled(false);
                                txtAdvanced.setAlpha(0.5f);
        //Setup the seek bar listeners
        setUpListeners();

        //setup the margins according to the thumbs width
        setUpMargins();

        Button btnSave = (Button) findViewById(R.id.btnConvert);
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("strrttimeend", _StartPosition +".ems"+_EndPosition+"..");
                // Pauses playback, sends the encode request to the service, then shows the
                // progress dialog that JOB_PROGRESS_MSG fills in. Until the media details have
                // arrived and the service is bound, the tap does nothing.
                if (_VideoView.isPlaying()) {
                    onClickVideoPlayPause();
                }
                if (videoInfo == null || ffmpegService == null)
                    return;
                startEncode();
                showProcessDialog();
            }
        });


        TextView txtMinusStart = (TextView) findViewById(R.id.txtMinusStart);
        TextView txtPlustStart = (TextView) findViewById(R.id.txtPlusStart);
        TextView txtMinusEnd = (TextView) findViewById(R.id.txtMinusEnd);
        TextView txtPlusEnd = (TextView) findViewById(R.id.txtPlusEnd);

        // Each tap moves a thumb by one percent of the clip, which is 600 ms on a 60000 ms video.
        // The value goes through onSeekThumbs for the positions and labels, and through
        // setThumbValue to redraw the bar.
        txtPlustStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startThumbPos = startThumbPos + 1;
                onSeekThumbs(0, startThumbPos);
                _RangeSeekBarView.setThumbValue(0, startThumbPos);
            }
        });
        txtMinusStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startThumbPos = startThumbPos - 1;
                onSeekThumbs(0, startThumbPos);
                _RangeSeekBarView.setThumbValue(0, startThumbPos);
            }
        });

        txtPlusEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                endthumbPos = endthumbPos + 1;
                onSeekThumbs(1, endthumbPos);
                _RangeSeekBarView.setThumbValue(1, endthumbPos);
            }
        });
        txtMinusEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                endthumbPos = endthumbPos - 1;
                onSeekThumbs(1, endthumbPos);
                _RangeSeekBarView.setThumbValue(1, endthumbPos);
            }
        });
    }


    /**
     * Collects the title, artist, album and genre fields that updateTags writes after the export.
     * The title is prefilled from editVideoname and written back to it, so it also names the
     * output file. Cancel leaves all fields unchanged.
     */
    private void openEditTagDialog(Context context) {
        if (_VideoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tag);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);

        final Spinner spinnerGenre = (Spinner) dialog.findViewById(R.id.spinnerGenre);
        final TextView txtGenre = (TextView) dialog.findViewById(R.id.txtGenre);
        ArrayAdapter<String> genreAdapter = new ArrayAdapter<String>(context, R.layout.item_spinner, genreArray);
        genreAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerGenre.setAdapter(genreAdapter);
        spinnerGenre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtGenre.setText(genreArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });

        final EditText editAlbum = (EditText) dialog.findViewById(R.id.editAlbum);
        final EditText editArtist = (EditText) dialog.findViewById(R.id.editArtist);
        final EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);
        editTitle.setText(editVideoname.getText().toString());
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtOk.setOnClickListener(v -> {

            title = editTitle.getText().toString();
            artist = editArtist.getText().toString();
            album = editAlbum.getText().toString();
            // The genre spinner starts at its first entry, so pressing OK without choosing stores
            // "Unknown".
            genre = genreArray[spinnerGenre.getSelectedItemPosition()];
            editVideoname.setText(title);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Asks for the trimmed file's name, prefilled with "Video_cut" plus the current time in
     * milliseconds; OK pauses playback and trims the current selection.
     */
    private void openSetTitleDialog() {
        final Dialog dialog = new Dialog(_Context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settitle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        final EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);
        editTitle.setText("Video_cut" + System.currentTimeMillis());
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_VideoView.isPlaying()) {
                    onClickVideoPlayPause();
                }
                dialog.dismiss();
                startVideoTrimmer(_StartPosition, _EndPosition, editTitle.getText().toString());

            }
        });

        dialog.show();
    }

    /**
     * Loads fade, sample rate, volume and channel choices into the fields read by startEncode and
     * getFfmpegEncodingArgs. The spinners are not preset from the stored fields, so OK stores
     * whatever the dialog currently shows, and Cancel keeps the previous values.
     */
    private void openAdvanceDialog(Context context) {
        if (_VideoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_advance);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        final TextView txtFrequency = (TextView) dialog.findViewById(R.id.txtFrequency);
        final TextView txtChannel = (TextView) dialog.findViewById(R.id.txtChannel);
        final TextView txtFadein = (TextView) dialog.findViewById(R.id.txtFadein);
        final TextView txtFadeOut = (TextView) dialog.findViewById(R.id.txtFadeOut);

        final Spinner spinnerFrequency = (Spinner) dialog.findViewById(R.id.spinnerFrequency);
        final Spinner spinnerChannel = (Spinner) dialog.findViewById(R.id.spinnerChannel);
        final Spinner spinnerFadein = (Spinner) dialog.findViewById(R.id.spinnerFadein);
        final Spinner spinnerFadeout = (Spinner) dialog.findViewById(R.id.spinnerFadeout);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner, freqArray);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFrequency.setAdapter(adapter);
        spinnerFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFrequency.setText(freqArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });

        spinnerChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtChannel.setText(channelArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        spinnerFadein.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFadein.setText(FadeinArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        spinnerFadeout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFadeOut.setText(FadeoutArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        ArrayAdapter<String> channelAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, channelArray);
        channelAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerChannel.setAdapter(channelAdapter);
        ArrayAdapter<String> fadeinAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, FadeinArray);
        fadeinAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFadein.setAdapter(fadeinAdapter);
        ArrayAdapter<String> fadeoutAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, FadeoutArray);
        fadeoutAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerFadeout.setAdapter(fadeoutAdapter);

        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekVolume);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(v -> {

            // Index lookups: fade position 3 gives 3 seconds, and frequency position 3 gives
            // 44100.
            fadeout = FadeSecInt[spinnerFadeout.getSelectedItemPosition()];
            fadein = FadeSecInt[spinnerFadein.getSelectedItemPosition()];
            freq = freqArrayInt[spinnerFrequency.getSelectedItemPosition()];
            float volume1 = (float) seekBar.getProgress();
            // Progress 100 gives 1.0 and 50 gives 0.5; the division is done in float, so fractions
            // are kept.
            volume =  volume1/ 100;
            // The first channel entry, Stereo, maps to "2" and Mono to "1"; this is the value
            // later passed to -ac.
            channel = spinnerChannel.getSelectedItemPosition() == 0 ? "2" : "1";
            Log.e("sadsadjahsdsa", " --- "+fadeout+" innnn "+fadein);
            dialog.dismiss();
        });

        dialog.show();
    }


    /**
     * Sizes the VideoView to fit inside _LinearVideo at the video's aspect ratio: a 1920x1080
     * video (1.78) in a 1000x800 area (1.25) is the wider one, so it gets 1000x562; a relatively
     * taller video is fitted to the height instead. It then records the duration, sets the initial
     * selection on the first prepare only, refreshes the labels, notifies the listener and starts
     * playback.
     */
    private void playVideo(MediaPlayer mp, float defaultSpeed) {
        float videoRatio = mp.getVideoWidth()
                / (float) mp.getVideoHeight();
        int width = _LinearVideo.getWidth();
        int height = _LinearVideo.getHeight();
        float screenRatio = width
                / (float) height;
        ViewGroup.LayoutParams lp = _VideoView.getLayoutParams();

        if (videoRatio > screenRatio) {
            lp.width = width;
            lp.height = (int) ((float) width / videoRatio);
        } else {
            lp.width = (int) (videoRatio * (float) height);
            lp.height = height;
        }
        _VideoView.setLayoutParams(lp);
        int videoDuration = _VideoView.getDuration();


        _Duration = videoDuration;


        // Guarded so that a later prepare does not discard a selection the user has already made.
        if (_seekFlag == 0) {
            _seekFlag = 1;
            setSeekBarPosition();
        }
        setTimeFrames();
        setTimeVideo(0);
        setTimeTotaltrim(_EndPosition);
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onVideoPrepared();
        }

        _VideoView.start();
        _PlayView.setVisibility(View.GONE);
    }

    /**
     * The top seek bar works in thousandths of the duration: 15000 ms on a 60000 ms clip gives
     * 250. Nothing happens before the duration is known, which avoids dividing by zero.
     */
    private void setProgressBarPosition(float position) {
        if (_Duration > 0) {
            long pos = (long) (1000L * position / _Duration);
            _HolderTopView.setProgress((int) pos);
        }

    }

    /**
     * When the clip is at least _maxDuration long, a window of that length is centred on it: 60000
     * ms with a 20000 ms maximum gives 20000 to 40000, with the thumbs at 33.3 and 66.7 percent.
     * Shorter clips select everything.
     */
    private void setSeekBarPosition() {

        if (_Duration >= _maxDuration) {
            _StartPosition = _Duration / 2 - _maxDuration / 2;
            _EndPosition = _Duration / 2 + _maxDuration / 2;

            _RangeSeekBarView.setThumbValue(0, (_StartPosition * 100) / _Duration);
            _RangeSeekBarView.setThumbValue(1, (_EndPosition * 100) / _Duration);
            startThumbPos = (_StartPosition * 100F) / _Duration;
            endthumbPos = (_EndPosition * 100F) / _Duration;

        } else {
            _StartPosition = 0;
            _EndPosition = _Duration;
            endthumbPos = 100;

        }

        setProgressBarPosition(_StartPosition);
        // Seeks the player to the selection start so playback begins inside the selection.
        _VideoView.seekTo((int) _StartPosition);

        _timeVideo = _Duration;
        _RangeSeekBarView.initMaxWidth();
    }


    /**
     * Refreshes the start and end labels from the static selection; callers run it after every
     * change to either bound.
     */
    private void setTimeFrames() {
        String seconds = TrimVideoUtils.stringForTime(_StartPosition);
        String endSeconds = TrimVideoUtils.stringForTime(_EndPosition);
        _txtStartTime.setText(String.format("%s %s", seconds, ""));
        _txtEndTime.setText(String.format("%s %s", endSeconds, ""));
    }

    private void setTimeTotaltrim(float position) {
        String totalTimeTrim = TrimVideoUtils.stringForTime(position);
        _mTextTime.setText(String.format("%s %s", totalTimeTrim, ""));

    }

    private void setTimeVideo(float position) {
    }

    /**
     * Insets the timeline and both progress views by the range thumb's bitmap width, so their
     * edges line up with the thumbs. The top seek bar is inset by that width minus half its own
     * thumb width, so its thumb centre travels over the same span.
     */
    private void setUpMargins() {
        int marge = _RangeSeekBarView.getThumbs().get(0).getWidthBitmap();
        int widthSeek = _HolderTopView.getThumb().getMinimumWidth() / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _HolderTopView.getLayoutParams();
        lp.setMargins(marge - widthSeek, 0, marge - widthSeek, 0);
        _HolderTopView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) _TimeLineView.getLayoutParams();
        lp1.setMargins(marge, 0, marge, 0);
        _TimeLineView.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) k4LProgressBarViewK4L1.getLayoutParams();
        lp2.setMargins(marge, 0, marge, 0);
        k4LProgressBarViewK4L1.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) k4LProgressBarViewK4L2.getLayoutParams();
        lp3.setMargins(marge, 0, marge, 0);
        k4LProgressBarViewK4L2.setLayoutParams(lp3);
    }

    /**
     * Restarts playback from the selection start.
     */
    private void onVideoCompleted(MediaPlayer mp) {

        mp.seekTo((int) _StartPosition);
        mp.start();
    }


    public void setOnTrimVideoListener(OnK4LTrimVideoListener onK4LTrimVideoListener) {
        this.onK4LTrimVideoListener = onK4LTrimVideoListener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setDestinationPath(final String finalPath) {
        _finalVideoPath = finalPath;
        Log.d(TAG, "Setting custom _videoPath " + _finalVideoPath);
    }

    /**
     * Takes seconds and stores milliseconds: 30 becomes 30000.
     */
    public void setMaxDuration(int maxDuration) {
        this._maxDuration = maxDuration * 1000;
    }


    /**
     * Requires more than 500 ms to be selected; shorter selections show a toast and resume
     * playback. A selection under one second is widened to one second, by moving the end forward
     * when the file has room after it, otherwise by moving the start back if there is room before
     * it. The bounds then go to the trim listener on a background thread.
     */
    public void onSaveClicked() {
        if (_EndPosition - _StartPosition > 500) {
            _VideoView.pause();
            Log.e(TAG, "Trim");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), _uri);
            // The duration read from the file's metadata; it is used only to check how much room
            // there is after the end.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String path = new File(_uri.getPath()).getPath();
            gettingVideoDimension(path);
            // Example: for a 10000 ms file and a selection of 2000 to 2600, _timeVideo is 600; the
            // 400 ms shortfall fits after the end (7400 left), so the end becomes 3000.
            if (_timeVideo < 1000) {
                if (duration - _EndPosition > (1000 - _timeVideo)) {
                    _EndPosition = _EndPosition + (1000 - _timeVideo);
                } else {
                    if (_StartPosition > (1000 - _timeVideo)) {
                        _StartPosition = _StartPosition - (1000 - _timeVideo);
                    }
                }

            }
            if (onK4LTrimVideoListener != null) {
                onK4LTrimVideoListener.onTrimStarted();
            }

            BackgroundExecutor.execute(
                    new BackgroundExecutor.Task("", 0L, "") {
                        @Override
                        public void execute() {
                            try {
                                // The boolean tells the listener whether _TotalTrack equals 2; any
                                // throwable is handed to the default uncaught-exception handler
                                // instead of being dropped on the background thread.
                                if (_TotalTrack == 2) {
                                    onK4LTrimVideoListener.getPosition(_StartPosition, _EndPosition, true);
                                } else {
                                    onK4LTrimVideoListener.getPosition(_StartPosition, _EndPosition, false);
                                }

                            } catch (final Throwable e) {
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    }
            );
            Log.e(TAG, "Cuting Position:Start:" + _StartPosition + " End:" + _EndPosition);
        } else {
            Log.e(TAG, "Not Trim");
            Toast.makeText(getContext(), "Please select minimum 1 second Duration.", Toast.LENGTH_SHORT).show();
            _PlayView.setVisibility(View.GONE);
            onStopSeekThumbs();
        }

    }

    /**
     * Parses the height and width metadata into _vHeight and _vWidth. Integer.parseInt throws
     * NumberFormatException, a subclass of IllegalArgumentException, so a missing or non-numeric
     * value is caught too and the previous sizes are kept.
     */
    private void gettingVideoDimension(String file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file);
            _vHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            _vWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            Log.e(TAG, "Video Width:" + _vWidth + " Video Height:" + _vHeight);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback. When starting after the selection end was reached (_ResetSeekBar), it
     * first jumps back to the selection start; starting also posts the progress tick.
     */
    public void onClickVideoPlayPause() {
        if (_VideoView.isPlaying()) {
            _MessageHandler.removeMessages(SHOW_PROGRESS);
            _VideoView.pause();
            _PlayView.setVisibility(View.VISIBLE);
        } else {
            if (_ResetSeekBar) {
                _ResetSeekBar = false;
                _VideoView.seekTo((int) _StartPosition);
            }
            _PlayView.setVisibility(GONE);
            _MessageHandler.sendEmptyMessage(SHOW_PROGRESS);
            _VideoView.start();
        }
    }

    /**
     * Converts the seek bar's 0 to 1000 scale to milliseconds (250 on a 60000 ms clip gives
     * 15000). For user drags, it snaps the bar back inside the selection.
     */
    public void onPlayerIndicatorSeekChanged(int progress, boolean fromUser) {

        float duration = _Duration * progress / 1000L;

        if (fromUser) {
            if (duration < _StartPosition) {
                setProgressBarPosition(_StartPosition);
                duration = _StartPosition;
            } else if (duration > _EndPosition) {
                setProgressBarPosition(_EndPosition);
                duration = _EndPosition;
            }
            setTimeVideo(duration);
        }

    }

    /**
     * Pausing while the user drags stops the tick; only the first range-bar progress view is
     * refreshed.
     */
    public void onPlayerIndicatorSeekStart() {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        _VideoView.pause();
        _PlayView.setVisibility(View.VISIBLE);
        notifyProgressUpdate(false);
    }

    /**
     * On release, seeks the player to the dragged spot (progress 500 on a 60000 ms clip seeks to
     * 30000) and stays paused with the play icon hidden.
     */
    public void onPlayerIndicatorSeekStop(SeekBar seekBar) {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        _VideoView.pause();
        _PlayView.setVisibility(View.GONE);

        int duration = (int) (_Duration * seekBar.getProgress() / 1000L);
        _VideoView.seekTo(duration);
        setTimeVideo(duration);
        notifyProgressUpdate(false);
    }

    /**
     * Range thumb positions, in percent of the duration, kept so the plus and minus buttons can
     * step from the current value.
     */
    public float startThumbPos, endthumbPos;

    /**
     * Index 0 is the start thumb and 1 the end thumb; the percent is scaled to whole milliseconds,
     * so 25 on a 60000 ms clip gives 15000. Moving the start also seeks the player there. Both
     * cases then redraw the progress bar at the start and recompute _timeVideo and the labels.
     */
    public void onSeekThumbs(int index, float value) {
        Log.e("sadsahjdhsa", " --- " + index + " ==> " + value);
        switch (index) {
            case 0: {

                startThumbPos = value;
                _StartPosition = (int) ((_Duration * value) / 100L);
                _VideoView.seekTo((int) _StartPosition);
                break;
            }
            case 1: {
                _EndPosition = (int) ((_Duration * value) / 100L);
                endthumbPos = value;
                break;
            }
        }
        setProgressBarPosition(_StartPosition);
        setTimeFrames();
        _timeVideo = _EndPosition - _StartPosition;
        setTimeTotaltrim(_timeVideo);
        _PlayView.setVisibility(View.GONE);
    }

    /**
     * Resumes playback after a range drag or when the video completes, seeking to the selection
     * start first if a loop reset is pending.
     */
    public void onStopSeekThumbs() {
        _MessageHandler.removeMessages(SHOW_PROGRESS);

        if (_ResetSeekBar) {
            _ResetSeekBar = false;
            _VideoView.seekTo((int) _StartPosition);
        }
        _MessageHandler.sendEmptyMessage(SHOW_PROGRESS);
        _VideoView.start();
        _PlayView.setVisibility(View.GONE);

    }

    /**
     * Stops the player and forwards the cancel to the trim listener when one is set.
     */
    public void onCancelClicked() {
        _VideoView.stopPlayback();
        if (onK4LTrimVideoListener != null) {
            onK4LTrimVideoListener.cancelAction();
        }
    }

    public void onVideoPrepared(MediaPlayer mp, float defaultSpeed) {
        _mediaPlayer = mp;
        playVideo(mp, defaultSpeed);
    }

    /**
     * Sends the position, the duration and an integer percent to the listeners: 15000 of 60000
     * gives 25. With all set to false, only the list entry at index 1 is updated, which is
     * k4LProgressBarViewK4L1 given the add order in setUpListeners.
     */
    public void notifyProgressUpdate(boolean all) {
        if (_Duration == 0) return;
        int position = _VideoView.getCurrentPosition();
        if (all) {
            for (OnK4LProgressVideoListener item : onK4LProgressVideoListeners) {
                item.updateProgress(position, _Duration, (position * 100 / _Duration));
            }
        } else {
            onK4LProgressVideoListeners.get(1).updateProgress(position, _Duration, (position * 100 / _Duration));
        }

    }

    /**
     * Cancels the background and UI-thread tasks queued under the empty id, which is the id the
     * save task uses.
     */
    public void destroy() {
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
    }

    /**
     * Loops the selection: once playback reaches the end bound, it seeks to the start, marks
     * _ResetSeekBar and plays on. Otherwise it moves the top seek bar to the current time.
     */
    public void updateVideoProgress(int time) {
        if (_VideoView == null) {
            return;
        }

        if (time >= _EndPosition) {
            _PlayView.setVisibility(View.GONE);
            _MessageHandler.removeMessages(SHOW_PROGRESS);
            _VideoView.pause();
            _ResetSeekBar = true;
            _VideoView.seekTo((int) _StartPosition);
            _VideoView.start();
            return;
        }

        if (_HolderTopView != null) {
            setProgressBarPosition(time);
        }
        setTimeVideo(time);

    }
    /**
     * Divisor, in seconds, used by durationToprogtess.
     */
    public float toatalSecond;
    /**
     * Matches "time=" followed by two-digit hours, minutes and seconds plus two more digits, as in
     * ffmpeg progress text such as time=00:01:30.00.
     */
    public String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Turns ffmpeg log text into a percentage: with toatalSecond at 180, time=00:01:30.00 gives 90
     * seconds and therefore 50. When the text holds several matches, the last one wins. Text
     * without "time=" returns the previous result held in last; text that has "time=" but no full
     * match gives 0.
     */
    public int durationToprogtess(String timeNow) {
        Pattern durationRegex = Pattern.compile(timeRe);

        Matcher mDurationLine = durationRegex.matcher(timeNow);

        if (!TextUtils.isEmpty(timeNow) && timeNow.contains("time=")) {
            int progress = 0;
            while(mDurationLine.find()) {
                String s = mDurationLine.group();
                s = s.substring(s.lastIndexOf('=') + 1);
                String time[] = s.split(":");

                Log.e("time","totalSecond:"+s);

                float totalSecond = (Float.valueOf(time[0]) * 3600 + Float.valueOf(time[1]) * 60 + Float.valueOf(time[2]));
                Log.e("time","totalSecond:"+totalSecond);
                progress = (int) ((totalSecond * 100) / toatalSecond);
                Log.e("progress_val","progress:"+progress);
            }
            last = progress;
            return progress;
        }
        Log.e("time","not contain time "+timeNow);
        return last;
    }
    /**
     * The most recent percentage, returned for log lines that carry no time.
     */
    public int last;

    /**
     * Wires the player, touch, range bar and seek bar callbacks; init calls it once, before
     * setUpMargins.
     */
    public void setUpListeners() {
        // Order matters: index 0 loops playback, and index 1 is the first range progress view,
        // which notifyProgressUpdate(false) addresses by index.
        onK4LProgressVideoListeners = new ArrayList<>();
        onK4LProgressVideoListeners.add(new OnK4LProgressVideoListener() {
            @Override
            public void updateProgress(int time, int max, float scale) {
                updateVideoProgress(time);
            }
        });
        onK4LProgressVideoListeners.add(k4LProgressBarViewK4L1);
        onK4LProgressVideoListeners.add(k4LProgressBarViewK4L2);


        // A confirmed single tap toggles playback; the touch listener returns true, so it consumes
        // every touch on the VideoView.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickVideoPlayPause();
                return true;
            }
        });

        // This error listener is replaced by the one set at the end of this method, since the
        // setter keeps only the last listener.
        _VideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });

        _VideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


        _RangeSeekBarView.addOnRangeSeekBarListener(new OnK4LRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Thumb drags feed onSeekThumbs with a percent value; releasing a thumb resumes
                // playback from the selection start.
                onSeekThumbs(index, value);

            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onStopSeekThumbs();
            }
        });


        // The progress views also follow thumb drags directly, as range-bar listeners themselves.
        _RangeSeekBarView.addOnRangeSeekBarListener(k4LProgressBarViewK4L1);

        _RangeSeekBarView.addOnRangeSeekBarListener(k4LProgressBarViewK4L2);


        _HolderTopView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onPlayerIndicatorSeekChanged(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onPlayerIndicatorSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onPlayerIndicatorSeekStop(seekBar);
            }
        });

        // Every prepare runs playVideo, which resizes the view and restarts playback.
        _VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("sdajsadlksajdskj", " --->prepareed ");

                onVideoPrepared(mp, _defaultSpeed);
            }
        });

        // At the end of the file, playback restarts through onStopSeekThumbs.
        _VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onStopSeekThumbs();
            }
        });

        // Returning false leaves the error to VideoView's default handling; the error code is only
        // logged.
        _VideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Log.e("sdajsadlksajdskj", " --->errrror "+what);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Runs a trim command with FfmpegRunner. A failure shows a toast; after a success onFinish
     * opens VideoViewActivity on destinationPath, after a full-screen ad is dismissed if one shows,
     * and dismisses the progress dialog if one exists. FLAG_ACTIVITY_NEW_TASK allows the launch from a non-Activity
     * context.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            FfmpegRunner.getInstance(_Context).execute(command, new FfmpegListener() {
                // onFinish follows a failure too; no cut was written then
                boolean failed;

                @Override
                public void onFailure(String s) {
                    failed = true;
                    Log.d(TAG, "FAILED with output : " + s);
                    Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : ffmpeg " + s);

                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                    if (failed) {
                        if (processDialog != null)
                            processDialog.dismiss();
                        return;
                    }
                    if (FacebookAds.showFacebookFullScreenAd(_Context, true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad_fb) {
                                super.onInterstitialDismissed(ad_fb);
                                FacebookAds.showFacebookFullScreenAd(_Context, false);
                                Intent intent = new Intent(_Context, VideoViewActivity.class);
                                intent.putExtra("filepath", destinationPath);
                                intent.putExtra("backpressed", false);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                _Context.startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(_Context, VideoViewActivity.class);
                        intent.putExtra("filepath", destinationPath);
                        intent.putExtra("backpressed", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _Context.startActivity(intent);

                    }
                    if (processDialog != null)
                        processDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // errors are ignored
        }
    }

    /**
     * ffmpegService stays null until the bind from setVideoURI completes, and becomes null again
     * after a disconnect; Convert does nothing meanwhile.
     */
    public ServiceConnection ffmpegServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "Bound to service");
            ffmpegService = IFFmpegProcessService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ffmpegService = null;
            Log.i(TAG, "Service disconnected");
        }
    };


    /**
     * Prepares the view for one file path. It starts FFmpegProcessService with a Messenger
     * wrapping a new IncomingMessageHandler, so job replies come back here, then binds to get the
     * IFFmpegProcessService proxy. After that, _Context becomes the activity, the player and
     * timeline load the file, a default output name of "Audio_" plus the time in milliseconds is
     * set, and media details are fetched.
     */
    public void setVideoURI(final String videoPath, final Activity activity) {
        FFmpegUtil.init(activity);
        Intent ffmpegIntent = new Intent(activity, FFmpegProcessService.class);
        IncomingMessageHandler messageHandler = new IncomingMessageHandler(this);
        ffmpegIntent.putExtra(MESSENGER_INTENT_KEY, new Messenger(messageHandler));
        // Started as well as bound, so the service's lifetime does not depend only on the binding.
        _Context.startService(ffmpegIntent);
        activity.bindService(ffmpegIntent, ffmpegServiceConnection, Context.BIND_AUTO_CREATE);
        _Context = activity;
        _uri = Uri.fromFile(new File(videoPath));
        _videoPath = videoPath;
        _VideoView.setVideoPath(videoPath);
        Log.e("sdhsajdkhsad", "---- " + _uri + " --- " + activity);
        _VideoView.requestFocus();
        _TimeLineView.setVideo(_uri);
        editVideoname = (EditText) findViewById(R.id.editVideoname);
        title = "Audio_" + System.currentTimeMillis();
        editVideoname.setText(title);
        final String path = _uri != null ? _uri.getPath() : null;
        String fileBaseName = null;
        if (path != null) {
            File file = new File(path);
            // Strips only the last extension: clip.final.mp4 gives clip.final.
            fileBaseName = file.getName();
            if (fileBaseName.contains("."))
                fileBaseName = fileBaseName.substring(0, fileBaseName.lastIndexOf("."));
        }
        final String finalPath = path;
        final String finalFileBaseName = fileBaseName;
        FFmpegUtil.getMediaDetails(new File(videoPath), new ResultCallbackHandler<MediaInfo>() {
            @Override
            public void onResult(MediaInfo result) {
                Log.e("sadhjskdsahdas", " --- " + result);
                // May be null; startEncode returns early while it is.
                videoInfo = result;
                if (videoInfo != null) {
                    String sourcePath = Uri.fromFile(new File(finalPath)).toString();
                    videoInfo.setFileBaseName(finalFileBaseName);
                }
            }
        });
    }

    /**
     * Shows a full-screen, non-cancellable progress dialog with a max of 100 and a native ad; it
     * is dismissed only by the job messages in IncomingMessageHandler or by the trim's onFinish.
     */
    public void showProcessDialog() {
        if (_VideoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        processDialog = new Dialog(_Context);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.activity_progress);
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processDialog.setCanceledOnTouchOutside(false);
        processDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        processDialog.setCancelable(false);
        LinearLayout linearLayout = (LinearLayout) processDialog.findViewById(R.id.lnr_native);
        FacebookAds.showNativeFB(_Context, linearLayout);
        ProgressBar progressBar = (ProgressBar) processDialog.findViewById(R.id.progress);
        progressBar.setMax(100);
        processDialog.show();
    }

    /**
     * Pauses playback and forwards the skip to the trim listener when one is set.
     */
    public void skipAction() {
        _VideoView.pause();
        if (onK4LTrimVideoListener != null) {
            onK4LTrimVideoListener.skipAction();
        }
    }

    public MediaInfo videoInfo;

    /**
     * Defaults to a LoopVid/video folder on external storage the first time it is asked, then
     * keeps that value.
     */
    private String getDestinationPath() {
        if (_finalVideoPath == null) {
            final File moviesDir = new File(Environment.getExternalStorageDirectory() + "/LoopVid/video/");
            _finalVideoPath = moviesDir.getPath() + File.separator;
            Log.d(TAG, "Using default _videoPath " + _finalVideoPath);
        }
        return _finalVideoPath;
    }

    /**
     * Builds the ffmpeg argument list for the audio export; the time arguments are whole seconds,
     * as startEncode passes them. Format position 2 takes a
     * stream-copy path; the others re-encode, with the volume and fade filters, codec, sample
     * rate, channels and bitrate.
     */
    private List<String> getFfmpegEncodingArgs(String inputExternalFilePath,
                                               Integer startSec,
                                               Integer endSec,
                                               Integer durationSec,
                                               MediaContainer selectedFormat,
                                               VideoCodec selectedVideoCodec,
                                               Integer selectedVideoBitrate,
                                               String selectedVideoSize,
                                               String selectedVideoFps,
                                               AudioCodec selectedAudioCodec,
                                               Integer selectedAudioSampleRate,
                                               String selectedAudioChannels,
                                               Integer selectedAudioBitrate,
                                               String outputPath) {
        List<String> args = new LinkedList<>();
        int selectedPos = spinnerFormat.getSelectedItemPosition();

        // Overwrite existing files
        args.add("-y");

        // Add input file
        args.add("-i");
        args.add(inputExternalFilePath);

        // "AAC (Fast)" copies the audio stream of the clip without re-encoding
        if (selectedPos == 2) {
            // -ss and -t come after -i, so ffmpeg applies them to the output. -vn drops the video
            // stream, and copy keeps the audio data unchanged, so sample rate, bitrate and filters
            // do not apply.
            args.add("-ss");
            args.add(Integer.toString(startSec));
            args.add("-t");
            args.add(Integer.toString(durationSec));
            args.add("-vn");
            args.add("-acodec");
            args.add("copy");
        } else {

            // The fade-out starts fadeout seconds before the end: a 10 to 40 second range with a 3
            // second fade-out starts it at 37. ffmpeg keeps only the last -af, so the filters go
            // in one; fade times are seconds of the input, and an Off fade adds no filter.
            int outStart = endSec - fadeout;
            String filters = "volume=" + volume;
            if (fadein > 0)
                filters += ",afade=t=in:st=" + startSec + ":d=" + fadein;
            if (fadeout > 0)
                filters += ",afade=t=out:st=" + outStart + ":d=" + fadeout;
            args.add("-af");
            args.add(filters);


            args.add("-ss");
            args.add(Integer.toString(startSec));
            args.add("-t");
            args.add(Integer.toString(durationSec));
            args.add("-vn");
            // Audio arguments are added only when the container accepts an audio codec and one was
            // chosen; otherwise -an removes the audio.
            if (selectedFormat.supportedAudioCodecs.size() > 0 && selectedAudioCodec != AudioCodec.NONE) {
                // Enable audio stream
                args.add("-acodec");
                args.add(selectedAudioCodec.ffmpegName);

                // Codec-specific flags from AudioCodec follow the codec name.
                args.addAll(selectedAudioCodec.extraFfmpegArgs);

                // Add audio sample rate
                args.add("-ar");
                args.add(Integer.toString(selectedAudioSampleRate));

                // Add audio channels
                args.add("-ac");
                args.add(selectedAudioChannels);

                // Add audio bitrate
                args.add("-b:a");
                // Bitrate is in kbit/s: 128 becomes 128k.
                args.add(selectedAudioBitrate + "k");
            } else {
                // Disable audio stream
                args.add("-an");
            }
            // Set codec preset to improve encoding performance
            args.add("-preset");
            args.add("veryfast");
        }

        // Add output file
        args.add(outputPath);

        return args;
    }

    /**
     * Builds the command and hands it to the remote service together with the output path,
     * mimetype and job length; the service reports back through the Messenger from setVideoURI. A
     * RemoteException is only logged.
     */
    private void startEncode(String inputExternalFilePath,
                             Integer startSec,
                             Integer endSec,
                             Integer durationSec,
                             MediaContainer selectedFormat,
                             VideoCodec selectedVideoCodec,
                             Integer selectedVideoBitrate,
                             String selectedVideoSize,
                             String selectedVideoFps,
                             AudioCodec selectedAudioCodec,
                             Integer selectedAudioSampleRate,
                             String selectedAudioChannels,
                             Integer selectedAudioBitrate,
                             String outputPath) {
        final List<String> ffmpegCommand = getFfmpegEncodingArgs(inputExternalFilePath,
                startSec,
                endSec,
                durationSec,
                selectedFormat,
                selectedVideoCodec,
                selectedVideoBitrate,
                selectedVideoSize,
                selectedVideoFps,
                selectedAudioCodec,
                selectedAudioSampleRate,
                selectedAudioChannels,
                selectedAudioBitrate,
                outputPath);

        try {
            Log.d(TAG, "Sending encode request to service");

            // Seconds in, milliseconds out: a 10 to 40 second range gives 30000.
            int lengthMs = (endSec - startSec) * 1000;


            ffmpegService.startEncode(ffmpegCommand,
                    outputPath,
                    selectedFormat.mimetype,
                    lengthMs);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to send encode request to service", e);
        }
    }

    /**
     * Gathers the export settings from the spinners and dialog fields, builds the target path
     * <external dir>/Audio/<name>.<ext>, and forwards everything in whole seconds. Position 0
     * gives MP3; positions 1 and 2 give AAC.
     */
    private void startEncode() {
        final Integer audioSampleRate = freq;
        MediaContainer selectedFormat;
        AudioCodec selectedAudioCodec;
        if (spinnerFormat.getSelectedItemPosition() == 0){
            selectedAudioCodec = AudioCodec.MP3;
            selectedFormat = MediaContainer.MP3;
        }
        else {
            selectedAudioCodec = AudioCodec.AAC;
            selectedFormat = MediaContainer.AAC;
        }

        Integer audioBitrate = Integer.valueOf(bitrateArrayInt[spinnerBitrate.getSelectedItemPosition()]);
        Integer finalSampleRate = audioSampleRate;
        Integer finalAudioBitrate = audioBitrate;
        // AAC (Fast) fixes 22050 Hz and 128 kbit/s, although the copy branch of the command
        // builder leaves both out.
        if (spinnerFormat.getSelectedItemPosition() == 2){
            finalSampleRate = 22050;
            finalAudioBitrate = 128;
        }

                final int startMs = (int) _StartPosition;
                final int endMs = (int) _EndPosition;
                // Video settings passed to the shared argument builder; neither of its audio
                // branches reads them.
                final VideoCodec selectedVideoCodec = null;
                final Integer selectedVideoBitrate = 0;
                final String selectedVideoSize = "480x800";
                final String selectedVideoFps = "30";
                final AudioCodec finalAudioCodec = selectedAudioCodec;
                final String audioChannels = channel;


                Log.e("sadhsajdkhsdas", " --- "+videoInfo);
                // Returns without sending a request until the media details have arrived.
                if (videoInfo == null)
                    return;
                File targetDir = new File(VideoUtils.getExternalDirectoryPathLast(null) + "/Audio");
                Log.e("adasjdksajda", " ---- " + targetDir.exists());

                // A failure to create the folder is only logged; the encode is still requested.
                if (!targetDir.exists()) {
                    if (!targetDir.mkdirs()) {
                        Log.w(TAG, "Unable to create destination dir: " + targetDir.getAbsolutePath());
                    }
                }
                final String targetFileName = editVideoname.getText().toString();
                Log.e("sadaskjdhsajd", " ---> "+selectedFormat.extension);
                final String targetExt = "." + selectedFormat.extension;
                final String sourcePath = videoInfo.file.getAbsolutePath();
                // The name comes from editVideoname as typed; an existing file with that name is
                // overwritten, because the command starts with -y.
                final File targetFile = new File(targetDir, targetFileName + targetExt);
                destinationPath = targetFile.getAbsolutePath();
                Log.e("sadsahdkjshkdsa", "- --- " + destinationPath);


        int startSec;
                // Milliseconds are truncated to whole seconds: 12750 becomes 12. The length is
                // truncated separately, so 12750 to 42300 gives 29, not 42 minus 12.
                startSec = (startMs / 1000);
                int endSec;
                endSec = (endMs / 1000);
        int lengthSec = (int) (_EndPosition - _StartPosition) / 1000;
        Log.e("sadsajdlksada", "-- - "+lengthSec+" ==== "+startSec+" ====> "+endSec);
        startEncode(sourcePath, startSec, endSec, lengthSec, selectedFormat, selectedVideoCodec, selectedVideoBitrate,
                selectedVideoSize, selectedVideoFps, finalAudioCodec, finalSampleRate, audioChannels, finalAudioBitrate,
                targetFile.getAbsolutePath());

    }

    /**
     * Writes the selected range of the source video into <external dir>/Video, keeping the source
     * extension, except that webm and mkv sources become mp4. If the folder cannot be created, it
     * returns without trimming.
     */
    private void startVideoTrimmer(float startMs, float endMs, String destinationName) {
        final File moviesDir = new File(VideoUtils.getExternalDirectoryPathLast(null) + "/Video");

        if (!moviesDir.exists()) {
            if (!moviesDir.mkdir()) {
                return;
            }
        }

        // append a numeric suffix until the output file name is not taken

        String fileName = destinationName;
        String fileExtn = _videoPath.substring(_videoPath.lastIndexOf("."));
        File finalOutputFile;
        if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
            // webm/mkv sources are written as mp4
            finalOutputFile = new File(moviesDir, fileName + ".mp4");
        } else {
            finalOutputFile = new File(moviesDir, fileName + fileExtn);
        }

        // Example: with clip.mp4 and clip1.mp4 already present, the output is clip2.mp4.
        int fileNameIndex = 0;
        while (finalOutputFile.exists()) {
            fileNameIndex++;
            if (fileExtn.equals(".webm") || fileExtn.equals(".mkv")) {
                finalOutputFile = new File(moviesDir, fileName + fileNameIndex + ".mp4");
            } else {
                finalOutputFile = new File(moviesDir, fileName + fileNameIndex + fileExtn);
            }
        }


        // Stored so the finish handler opens the new file.
        destinationPath = finalOutputFile.getAbsolutePath();

        Log.d(TAG, "startTrim: src: " + _videoPath);
        Log.d(TAG, "startTrim: dest: " + finalOutputFile.getAbsolutePath());
        Log.d(TAG, "startTrim: startMs: " + startMs);
        Log.d(TAG, "startTrim: endMs: " + endMs);

        String[] cmd = null;
        String outputFile = finalOutputFile.getAbsolutePath();
        // These four formats are re-encoded with the mpeg4 video codec at 2097152 bit/s and
        // two-channel 22050 Hz audio, with -ss before -i so the input is seeked; other formats are
        // stream-copied with -ss after -i. Times are float seconds, so a start of 12750 ms becomes
        // 12.75.
        if (fileExtn.equals(".webm") || fileExtn.equals(".mkv") || fileExtn.equals(".m4v") || fileExtn.equals(".mov")) {
            cmd = new String[]{"-ss", "" + (startMs / 1000), "-y", "-i", _videoPath,
                    "-t", "" + ((endMs - startMs) / 1000),
                    "-vcodec", "mpeg4", "-b:v", "2097152","-b:a", "48000", "-ac", "2", "-ar", "22050", "-strict", "-2", outputFile};
        } else {
            cmd = new String[]{"-y", "-i", _videoPath,
                    "-ss", "" + (startMs / 1000), "-t", "" + ((endMs - startMs) / 1000), "-c", "copy",outputFile};
        }

        execFFmpegBinary(cmd);
    }

    /**
     * Re-indexes the exported file in MediaStore with the user's tags. Any existing row with the
     * same DATA path is deleted first, so exporting twice to one name leaves one row; then a music
     * row is inserted and observers of its Uri are notified.
     */
    private void updateTags(String absolutePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, absolutePath);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, 0);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.GENRE, genre);

//Delete the former media record
        _Context.getContentResolver().delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{absolutePath});
//Add the new media record with tags
        Uri uri = _Context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        _Context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Resolves a content Uri to a file path through the DATA column of the first row; the query
     * must return a cursor with at least one row.
     */
    public  String convertMediaUriToPath(Uri uri, Context _context) {
        final String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = _context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * The same lookup through Activity.managedQuery, which leaves the cursor's lifetime to the
     * activity, so the cursor is not closed here. Images.Media.DATA and Video.Media.DATA both name
     * the same MediaColumns.DATA column.
     */
    public String getRealPathFromURI(Activity activity, Uri contentUri)
    {
        String[] proj = { MediaStore.Video.Media.DATA };
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
