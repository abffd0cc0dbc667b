/*
 * A custom FrameLayout that previews a video with its own sound muted while a separately chosen
 * music track plays, lets the user pick a time range, and builds ffmpeg argument lists for
 * replacing audio, trimming, reversing or extracting audio. setVideoURI must run first: it starts
 * and binds FFmpegProcessService, loads the video and fetches MediaInfo. Each time the video is
 * prepared, playVideo sizes the view, sets the initial range once, and starts the video and the
 * music. The static _StartPosition and _EndPosition (milliseconds) are the shared range; the
 * seek-bar handlers write them, and the progress callbacks and command builders read them. Jobs
 * run through FfmpegRunner with FfmpegListener callbacks or through the bound service, and report into processDialog
 * before opening a preview activity.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo;

import android.annotation.SuppressLint;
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
import android.media.AudioManager;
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

import androidx.annotation.NonNull;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra.FileUtils;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.service.CreateVideoService;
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
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.exec.core.FfmpegListener;
import ffmpeg.exec.core.FfmpegRunner;

import media.ffmpeg.IFFmpegProcessService;

public class ChangeAudio extends FrameLayout implements View.OnClickListener {
    /**
     * Bundle keys that IncomingMessageHandler reads from a finished job: the output file and MIME
     * type on success, the failure text otherwise.
     */
    public static final String FFMPEG_OUTPUT_FILE = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FFMPEG_OUTPUT_FILE";
    public static final String OUTPUT_MIMETYPE = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.OUTPUT_MIMETYPE";
    public static final String FFMPEG_FAILURE_MSG = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FFMPEG_FAILURE_MSG";
    /**
     * Extra under which setVideoURI passes the service a Messenger that wraps
     * IncomingMessageHandler, so job messages come back to this view.
     */
    public static final String MESSENGER_INTENT_KEY = "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MESSENGER_INTENT_KEY";

    public static final String TAG = "ConvertVideoToAudio";

    /**
     * Minimum range in milliseconds; onSaveClicked widens a shorter selection to this length, e.g.
     * a 600 ms range gains 400 ms.
     */
    public static final int MIN_TIME_FRAME = 1000;
    /**
     * The what value of the first message that starts the progress loop. handleMessage re-posts
     * with what 0, so removeMessages(SHOW_PROGRESS) only drops a first message that has not been
     * handled yet; the loop itself stops once the video is no longer playing.
     */
    public static final int SHOW_PROGRESS = 2;
    public static final String PICKER_DIR_PREF = "picker-start-path";
    public static final String SEND_INTENT_TMP_FILENAME = "ConvertVideoToAudio-send-intent-file.tmp";
    /**
     * Evaluated once at class load, against the public Movies directory.
     */
    public static final File SEND_INTENT_TMP_FILE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), SEND_INTENT_TMP_FILENAME);

    /**
     * Selected range in milliseconds. Being static, it is shared by every instance and persists
     * between screens; the progress code divides by the range length.
     */
    public static float _StartPosition = 0;
    public static float _EndPosition = 0;
    public static final String SHARED_PREFS_KEY = "protect.videotranscoder";
    /**
     * onSaveClicked passes true as getPosition's third argument only when this equals 2.
     */
    public int _TotalTrack;
    public long _OriginSizeFile;
    public String _videoPath;
    public String _finalVideoPath;
    /**
     * Video length in milliseconds from VideoView.getDuration. It stays 0 until the first prepare,
     * and setProgressBarPosition and notifyProgressUpdate skip their work while it is 0.
     */
    public int _Duration = 0;
    public TimeLineView _TimeLineView;
    public RelativeLayout _LinearVideo;
    public SeekBar _HolderTopView;
    public K4LProgressBarViewK4L k4LProgressBarViewK4L1;
    public K4LProgressBarViewK4L k4LProgressBarViewK4L2;
    public RangeSeekBarView _RangeSeekBarView;
    public TextView _txtStartTime, _txtEndTime;
    public TextView _mTextTime;
    public ImageView _PlayView;
    /**
     * Length of the selected range in milliseconds; setSeekBarPosition sets it to the whole
     * duration and onSeekThumbs sets it to end minus start.
     */
    public float _timeVideo = 0;
    /**
     * Stays 0 until the first prepare, so setSeekBarPosition runs once and later prepares keep the
     * user's range.
     */
    public int _seekFlag;
    /**
     * When true, the next play or thumb release seeks back to _StartPosition before starting;
     * updateVideoProgress sets it when playback reaches the range end.
     */
    public boolean _ResetSeekBar = true;
    public Context _Context;
    public VideoView _VideoView;
    public Uri _cuturi;
    public MediaPlayer _mediaPlayer;
    public Uri _uri;
    /**
     * Maximum window in milliseconds, set through setMaxDuration; it decides whether
     * setSeekBarPosition centres a window or selects the whole video.
     */
    public int _maxDuration;
    /**
     * Progress loop handler; it holds this view only weakly.
     */
    public final MessageHandler _MessageHandler = new MessageHandler(this);
    public float _defaultSpeed = 1.0f;
    /**
     * The order is fixed by setUpListeners: index 0 forwards to updateVideoProgress, and indexes 1
     * and 2 are the two progress bar views. notifyProgressUpdate(false) updates index 1 only.
     */
    public List<OnK4LProgressVideoListener> onK4LProgressVideoListeners;
    public OnK4LTrimVideoListener onK4LTrimVideoListener;
    public OnK4LVideoListener onK4LVideoListener;
    public String destinationPath;

    public Dialog processDialog;
    public Spinner spinnerFormat, spinnerBitrate;
    public MediaInfo videoInfo;
    /**
     * Index 2 ("AAC (Fast)") switches getFfmpegEncodingArgs to stream copy and disables the
     * Advanced button; indexes 1 and 2 both choose the AAC codec.
     */
    public String[] formatArray = {"Mp3", "AAC", "AAC (Fast)"};
    public String[] bitrateArray = {"32kb/s CBR", "64kb/s CBR", "128kb/s CBR", "192kb/s CBR", "256kb/s CBR", "320kb/s CBR", "130kb/s VBR(slow)", "190kb/s VBR(slow)", "245kb/s VBR(slow)"};
    /**
     * Parallel to bitrateArray by index, e.g. position 2 gives "128", which becomes "-b:a 128k".
     */
    public String[] bitrateArrayInt = {"32", "64", "128", "192", "256", "320", "130", "190", "245"};
    public String[] freqArray = {"8000Hz", "16000Hz", "22050Hz", "44100Hz", "48000Hz"};
    /**
     * Parallel to freqArray by index; the chosen value becomes freq and is passed as the -ar
     * value.
     */
    public int[] freqArrayInt = {8000, 16000, 22050, 44100, 48000};
    public String[] channelArray = {"Stereo", "Mono"};
    public String[] FadeinArray = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public String[] FadeoutArray = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public String[] genreArray = {"Unknown","Classical","Blues","Country","Disco","Hip-Hop","Jazz","Metal","Pop","R&B","Rap","Rock","Electronic","Other"};
    /**
     * Parallel to the fade arrays by spinner position, e.g. "3s(Recommend)" at position 3 gives 3
     * seconds.
     */
    public int[] FadeSecInt = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Defaults that stay in effect until the Advanced dialog's OK overwrites them; channel is
     * passed unchanged as the -ac value.
     */
    public int freq = 44100;
    public String channel = "1";
    public float volume = 1.0f;
    public int fadein, fadeout;
    /**
     * Tag values that updateTags writes to MediaStore; the Edit Tag dialog sets them, and
     * setVideoURI sets title.
     */
    public String artist = "unknown";
    public String album = "unknown";
    public String title;
    public String genre;
    public EditText editVideoname;
    /**
     * Music player that plays alongside the muted video; it is null until reinitMusic, and
     * playMusic and pauseMusic do nothing while it is null.
     */
    public MediaPlayer mPlayer;
    /**
     * Non-null once reinitMusic has picked a track. That switches Convert to the title dialog,
     * picks the mux branch in execFFmpegBinary's onFinish, and maps reported progress into 50–100
     * in executeBinaryResponseHandler.
     */
    public String output_oudio_path, video_output_path;
    public String video_output_path_reverse;
    /**
     * Concat output written by joinAudio. Once it is non-null, openSetTitleDialog builds the
     * replace-audio command instead of opening the viewer directly.
     */
    public File audioFile;
    public File audioIp;
    /**
     * Divisor for durationToprogtess. reinitMusic sets it from _Duration, and joinAudio then
     * immediately replaces it with _EndPosition.
     */
    public float toatalSecond;
    public float startThumbPos;
    /**
     * Music position in whole seconds, recorded when the video completes.
     */
    public int musicEndDur = 0;
    public TextView txt_music_change;
    /**
     * Set when the bind completes and cleared on disconnect; startEncode calls through it.
     */
    public IFFmpegProcessService ffmpegService;
    /**
     * Last command string; it is later split on single spaces, so each embedded path becomes one
     * argument only when it contains no spaces.
     */
    public String coomandStr = "";
    public String destinationPathTemp;
    /**
     * Base name for the reversed output, stored by startVideoTrimmer and read when the trim
     * finishes.
     */
    public String reverse_name;
    /**
     * Last value durationToprogtess produced, returned again for output lines that carry no time.
     */
    public int last;

    /**
     * Bound in setVideoURI; converts the binder to the AIDL interface through Stub.asInterface.
     */
    public ServiceConnection ffmpegServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Bound to service");
            ffmpegService = IFFmpegProcessService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ffmpegService = null;
            Log.i(TAG, "Service disconnected");
        }

    };
    /**
     * End thumb position as a percentage of the duration; the end plus and minus buttons step it
     * by one percent.
     */
    public float endthumbPos;

    /**
     * Used for XML inflation; delegates with defStyleAttr 0.
     */
    public ChangeAudio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeAudio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        this._Context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_changeaudio, this, true);
        FacebookAds.showNativeFB(_Context,(LinearLayout) findViewById(R.id.nativeAdll));

        _HolderTopView = findViewById(R.id.handlerTop);
        k4LProgressBarViewK4L1 = findViewById(R.id.timeVideoView);
        k4LProgressBarViewK4L2 = findViewById(R.id.timeVideoView1);
        _RangeSeekBarView = findViewById(R.id.timeLineBar);
        _LinearVideo = findViewById(R.id.layout_surface_view);
        _VideoView = findViewById(R.id.video_loader2);
        _VideoView.setVisibility(VISIBLE);
        _PlayView = findViewById(R.id.icon_video_play_trim);
        _txtStartTime = findViewById(R.id.txtstartTime);
        _txtEndTime = findViewById(R.id.txtendTime);
        _mTextTime = findViewById(R.id.txtrunningTime);
        _TimeLineView = findViewById(R.id.timeLineView);

        final ImageView btnSave = findViewById(R.id.btnSaveCut);
        ImageView imgClose = findViewById(R.id.imgCloseCut);
        final TextView txtBitrate = findViewById(R.id.txtBitrate);
        final TextView txtFormat=findViewById(R.id.txtFormat);
        final LinearLayout llAudioSettings=findViewById(R.id.llAudioSettings);
        final LinearLayout cutLayout = findViewById(R.id.linearLayout3);

        // In trim mode this closes the activity held in ChangeAudioActivity.context.
        // Otherwise it resets the static range to the whole video and switches back from the cut
        // panel to the settings panel; the thumbs are left where they are.
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChangeAudioActivity.isFromTrim) {
                    ((Activity) ChangeAudioActivity.context).finish();
                } else {
                    _EndPosition = _Duration;
                    _StartPosition = 0;
                    cutLayout.setVisibility(GONE);
                    llAudioSettings.setVisibility(VISIBLE);
                }
            }
        });

        // Placeholder player; onVideoPrepared replaces it with the VideoView's own player.
        _mediaPlayer = new MediaPlayer();


        final TextView txtAdvanced = findViewById(R.id.txtAdvanced);
        TextView txtEditTag = findViewById(R.id.txtEditTag);

        txtEditTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditTagDialog(context);
            }
        });

        txtAdvanced.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openAdvanceDialog(context);
            }
        });

        Log.e("sdasgahjdsgadhajs"," ---- "+ChangeAudioActivity.isFromTrim);
        final TextView txtCut = findViewById(R.id.txtCut);
        // Pauses only the music, then shows the cut panel in place of the settings panel; the
        // video keeps its current state.
        txtCut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseMusic();
                cutLayout.setAlpha(1);

                cutLayout.setVisibility(VISIBLE);
                llAudioSettings.setVisibility(GONE);
            }
        });


        // In trim mode, if showFacebookFullScreenAd returns true, the title dialog waits until the
        // interstitial is dismissed; otherwise it opens at once. Outside trim mode, reinitMusic
        // loads the chosen track and the settings panel comes back.
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChangeAudioActivity.isFromTrim) {
                    if (FacebookAds.showFacebookFullScreenAd(_Context,true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                FacebookAds.showFacebookFullScreenAd(_Context,false);
                                openSetTitleDialog();
                            }
                        });
                    } else {
                        openSetTitleDialog();
                    }
                } else {
                    reinitMusic();
                    cutLayout.setVisibility(GONE);
                    llAudioSettings.setVisibility(VISIBLE);
                }
            }
        });
        txt_music_change = findViewById(R.id.txt_music_change);
        spinnerFormat = findViewById(R.id.spinnerFormat);
        spinnerBitrate = findViewById(R.id.spinnerBitrate);

        // Choosing Fast (position 2) disables Advanced, because the stream-copy arguments ignore
        // volume, fade, rate and channel. The transparent text color hides the spinner's own text
        // behind the separate label.
        spinnerFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFormat.setText(formatArray[position]);
                if(position==2){
                    txtAdvanced.setClickable(false);
                    txtAdvanced.setEnabled(false);
                    txtAdvanced.setAlpha(.5f);
                }else{
                    txtAdvanced.setClickable(true);
                    txtAdvanced.setEnabled(true);
                    txtAdvanced.setAlpha(1f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(context, R.layout.item_spinner, formatArray);
        adapterSpinner.setDropDownViewResource(R.layout.item_spinner);
        spinnerFormat.setAdapter(adapterSpinner);
        // The default is Fast, which matches the disabled Advanced button set below.
        spinnerFormat.setSelection(2);

        spinnerBitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtBitrate.setText(bitrateArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        ArrayAdapter<String> adapterSpinnerBit = new ArrayAdapter<>(context, R.layout.item_spinner, bitrateArray);
        adapterSpinnerBit.setDropDownViewResource(R.layout.item_spinner);
        spinnerBitrate.setAdapter(adapterSpinnerBit);
        // The default is position 2, "128kb/s CBR".
        spinnerBitrate.setSelection(2);

        // Matches the default Fast selection, so Advanced is already disabled before the spinner
        // reports a selection.
        txtAdvanced.setClickable(false);
        txtAdvanced.setEnabled(false);
        txtAdvanced.setAlpha(.5f);
        // setUpMargins runs after the views are found, because it reads thumb bitmap widths and
        // the existing layout params.
        setUpListeners();
        setUpMargins();

        final Button btnConvert = findViewById(R.id.btnConvert);
        // Pauses the preview first. With music chosen it opens the title dialog; otherwise it
        // opens VideoViewActivity on the unchanged source. FLAG_ACTIVITY_NEW_TASK is required when
        // _Context is not an Activity.
        btnConvert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if(_VideoView.isPlaying()){
                    onClickVideoPlayPause();
                }
                if(output_oudio_path!=null) {
                    openSetTitleDialog();
                }
                else {

                    Intent intent = new Intent(_Context, VideoViewActivity.class);
                    intent.putExtra("filepath", _videoPath);
                    intent.putExtra("backpressed", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _Context.startActivity(intent);
                }


            }
        });

        TextView txtMinusStart = findViewById(R.id.txtMinusStart);
        TextView txtPlusStart = findViewById(R.id.txtPlusStart);
        TextView txtMinusEnd = findViewById(R.id.txtMinusEnd);
        TextView txtPlusEnd = findViewById(R.id.txtPlusEnd);

        // Fine steps of one percent: with a 60000 ms video, moving from 10 to 11 sets
        // _StartPosition to 6600. This handler passes the value on without clamping it.
        txtPlusStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startThumbPos++;
                onSeekThumbs(0, startThumbPos);
                _RangeSeekBarView.setThumbValue(0, startThumbPos);
            }
        });

        txtMinusStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startThumbPos--;
                onSeekThumbs(0, startThumbPos);
                _RangeSeekBarView.setThumbValue(0, startThumbPos);
            }
        });

        // Same step for the end thumb; onSeekThumbs turns the percentage into _EndPosition.
        txtPlusEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                endthumbPos++;
                onSeekThumbs(1, endthumbPos);
                _RangeSeekBarView.setThumbValue(1, endthumbPos);
            }
        });

        txtMinusEnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                endthumbPos--;
                onSeekThumbs(1, endthumbPos);
                _RangeSeekBarView.setThumbValue(1, endthumbPos);
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private String getDestinationPath() {
        // Lazily defaults to the LoopVid/video folder on external storage, with a trailing
        // separator; setDestinationPath overrides it.
        if (_finalVideoPath == null) {
            String storagePath = String.valueOf(Environment.getExternalStorageDirectory());
            _finalVideoPath = new File(storagePath + "/LoopVid/video/").getPath() + File.separator;
            Log.d(TAG, "Using default _videoPath " + _finalVideoPath);
        }
        return _finalVideoPath;
    }

    /**
     * Repeats the chosen track enough times to cover the range and concatenates the copies into
     * audioFile. On each pass it appends one "file '<track>'" line and checks whether div track
     * lengths reach toatalSecond. Example: toatalSecond 25000 with a track of 10000 in the same
     * units passes on div 3, after three lines. The loop exits only through the returns in the
     * matching branch.
     */
    private void joinAudio() {
        toatalSecond = _EndPosition;
        audioIp = new File(FileUtils.TEMP_DIRECTORY, "audio.txt");
        audioFile = new File(FileUtils.APP_DIRECTORY, "audio.mp3");
        // Deletes any earlier output and list, so nothing from a previous run carries over.
        audioFile.delete();
        audioIp.delete();
        Log.e("in_joinAudio", toatalSecond + "_in_joinAudio");
        int div = 1;
        while (true) {
            String value = String.format("file '%s'", ChangeAudioActivity.application.getMusicData().track_data);

            CreateVideoService.appendAudioLog(value);
            Log.e("audio", div + " is D  " + toatalSecond + "___" + ChangeAudioActivity.application.getMusicData().track_duration);
            if (toatalSecond <= ((float) (ChangeAudioActivity.application.getMusicData().track_duration * div))) {
                Log.e("in_joinAudio1", toatalSecond + "in_joinAudio1");
                // When this check returns false, the only effect is a toast saying the device is
                // not supported.
                if (FfmpegRunner.getInstance(_Context).isSupported()) {
                    try {
                        // Concat demuxer with stream copy; "-safe 0" lets the list hold absolute
                        // paths. The callback only logs, so nothing here waits for audioFile to be
                        // written.
                        FfmpegRunner.getInstance(_Context).execute(new String[]{"-f", "concat", "-safe", "0", "-i", audioIp.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()}, new FfmpegListener() {
                            @Override
                            public void onFailure(String s) {
                                Log.e("=*=*=*=*=*=*", "onFailure: " + s);
                            }

                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onProgress(String s) {
                                Log.e("=*=*=*=*=*=*", s);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {
                                Log.e("=*=*=*=*=*=*", "onFinish: Doneeeee");
                            }
                        });
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    Toast.makeText(_Context, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            div++;
        }
    }

    /**
     * Pauses the preview and shows a non-cancelable dialog. The choices reach the fields only
     * through OK, and Cancel discards them. The spinners start at their first item each time the
     * dialog opens.
     */
    private void openAdvanceDialog(Context context) {
        if(_VideoView.isPlaying()){
            onClickVideoPlayPause();
        }
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_advance);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myDialog.setCancelable(false);
        final TextView txtCancel = myDialog.findViewById(R.id.txtCancel);
        final TextView txtOk = myDialog.findViewById(R.id.txtOk);
        final TextView txtFreq = myDialog.findViewById(R.id.txtFrequency);
        final TextView txtChannel = myDialog.findViewById(R.id.txtChannel);
        final TextView txtFadein=myDialog.findViewById(R.id.txtFadein);
        final TextView txtFadeOut=myDialog.findViewById(R.id.txtFadeOut);

        final Spinner spinnerFreq = myDialog.findViewById(R.id.spinnerFrequency);
        final Spinner spinnerChan = myDialog.findViewById(R.id.spinnerChannel);
        final Spinner spinnerFin = myDialog.findViewById(R.id.spinnerFadein);
        final Spinner spinnerFout = myDialog.findViewById(R.id.spinnerFadeout);

        ArrayAdapter<String> adapterSpinnerFreq = new ArrayAdapter<>(context, R.layout.item_spinner, freqArray);
        adapterSpinnerFreq.setDropDownViewResource(R.layout.item_spinner);
        spinnerFreq.setAdapter(adapterSpinnerFreq);
        spinnerFreq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFreq.setText(freqArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });

        spinnerChan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtChannel.setText(channelArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });

        spinnerFin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFadein.setText(FadeinArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });

        spinnerFout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtFadeOut.setText(FadeoutArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });

        ArrayAdapter<String> adapterSpinnerChan = new ArrayAdapter<>(context, R.layout.item_spinner, channelArray);
        adapterSpinnerChan.setDropDownViewResource(R.layout.item_spinner);
        spinnerChan.setAdapter(adapterSpinnerChan);

        ArrayAdapter<String> adapterSpinnerFin = new ArrayAdapter<>(context, R.layout.item_spinner, FadeinArray);
        adapterSpinnerFin.setDropDownViewResource(R.layout.item_spinner);
        spinnerFin.setAdapter(adapterSpinnerFin);

        ArrayAdapter<String> adapterSpinnerFout = new ArrayAdapter<>(context, R.layout.item_spinner, FadeoutArray);
        adapterSpinnerFout.setDropDownViewResource(R.layout.item_spinner);
        spinnerFout.setAdapter(adapterSpinnerFout);

        final SeekBar seekVolume = myDialog.findViewById(R.id.seekVolume);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        // Converts the choices through the parallel arrays. Slider progress 80 gives volume 0.8,
        // Stereo (position 0) gives channel "2" and Mono gives "1", and fade position 3 gives 3
        // seconds.
        txtOk.setOnClickListener(view -> {
            fadeout = FadeSecInt[spinnerFout.getSelectedItemPosition()];
            fadein = FadeSecInt[spinnerFin.getSelectedItemPosition()];
            freq = freqArrayInt[spinnerFreq.getSelectedItemPosition()];
            volume = seekVolume.getProgress() / 100.0f;
            channel = spinnerChan.getSelectedItemPosition() == 0 ? "2" : "1";
            Log.e("sadsadjahsdsa", " --- " + fadeout + " innnn " + fadein);
            myDialog.dismiss();
        });


        myDialog.show();

    }

    /**
     * Requires setVideoURI to have run, because editVideoname is only found there. The title
     * starts from the current file name field.
     */
    private void openEditTagDialog(Context context) {
        if(_VideoView.isPlaying()){
            onClickVideoPlayPause();
        }
        final Dialog myDialog = new Dialog(context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_tag);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myDialog.setCancelable(false);
        final TextView txtCancel = myDialog.findViewById(R.id.txtCancel);
        final TextView txtOk = myDialog.findViewById(R.id.txtOk);
        final Spinner spinnerGenre = myDialog.findViewById(R.id.spinnerGenre);
        final TextView txtGenre=myDialog.findViewById(R.id.txtGenre);
        ArrayAdapter<String> adapterSpinnerChan = new ArrayAdapter<>(context, R.layout.item_spinner, genreArray);
        adapterSpinnerChan.setDropDownViewResource(R.layout.item_spinner);
        spinnerGenre.setAdapter(adapterSpinnerChan);
        spinnerGenre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
                txtGenre.setText(genreArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.TRANSPARENT);
            }
        });
        final EditText editAlbum = myDialog.findViewById(R.id.editAlbum);
        final EditText editArtist = myDialog.findViewById(R.id.editArtist);
        final EditText editTitle = myDialog.findViewById(R.id.editTitle);

        editTitle.setText(editVideoname.getText().toString());
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        // OK stores the four tags and writes the title back into editVideoname, so the next save
        // uses it as the file name; genre stays null until this has run once.
        txtOk.setOnClickListener(view -> {
            title = editTitle.getText().toString();
            artist = editArtist.getText().toString();
            album = editAlbum.getText().toString();
            genre=genreArray[spinnerGenre.getSelectedItemPosition()];
            editVideoname.setText(title);
            myDialog.dismiss();
        });

        myDialog.show();

    }

    /**
     * Asks for the output name, defaulting to "Audio_change" plus the current milliseconds. OK
     * either muxes the joined music over the video or, without audioFile, opens the viewer on the
     * source. The progress dialog appears only while the mux runs.
     */
    private void openSetTitleDialog() {
        final Dialog myDialog = new Dialog(_Context);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_settitle);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myDialog.setCancelable(false);
        final TextView txtTitle = myDialog.findViewById(R.id.txt_title);
        txtTitle.setText("Audio Change");
        final EditText editTitle = myDialog.findViewById(R.id.editTitle);
        editTitle.setText("Audio_change" + System.currentTimeMillis());

        final TextView txtCancel = myDialog.findViewById(R.id.txtCancel);
        final TextView txtOk = myDialog.findViewById(R.id.txtOk);

        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_VideoView.isPlaying()){
                    onClickVideoPlayPause();
                }
                myDialog.dismiss();
                if (audioFile != null) {



                    // Output goes to a Video folder under getExternalDirectoryPathLast.
                    String folder_path = VideoUtils.getExternalDirectoryPathLast(null) + "/Video";

                    String title = editTitle.getText().toString();

                    File folder = new File(folder_path);

                    File destMusicFile;
                    boolean success = true;

                    if (!folder.exists()) {
                        success = folder.mkdir();
                    }

                    if (success) {

                        // _videoPath must contain a dot; otherwise lastIndexOf returns -1 and
                        // substring throws.
                        String sourceFileExt = _videoPath.substring(_videoPath.lastIndexOf("."));

                        // webm and mkv sources get an .mp4 name; every other source keeps its
                        // extension.
                        if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                            destMusicFile = new File(folder, title + ".mp4");
                        } else
                            destMusicFile = new File(folder, title + sourceFileExt);

                        // Avoids overwriting existing files: if clip.mp4 exists the name becomes
                        // clip1.mp4, then clip2.mp4, and so on.
                        int fileNo = 0;
                        while (destMusicFile.exists()) {
                            fileNo++;
                            if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                                destMusicFile = new File(folder, title + fileNo + ".mp4");
                            } else
                                destMusicFile = new File(folder, title + fileNo + sourceFileExt);
                        }

                        video_output_path = destMusicFile.getAbsolutePath();
                    }
                    // The music input loops without end (-stream_loop -1), video comes from input
                    // 0 and audio from input 1, video is copied, and -shortest ends the output
                    // when the video ends. Each path is one argument, spaces and all.
                    String[] stringArrCommand = {"-i", _videoPath, "-stream_loop", "-1", "-i", audioFile.getAbsolutePath(),
                            "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest", video_output_path};
                    coomandStr = String.join(" ", stringArrCommand);
                    // The dialog is shown first, so a mux that cannot start can dismiss it.
                    showProcessDialog();
                    if (stringArrCommand.length != 0) {
                        execFFmpegBinary2(stringArrCommand, video_output_path);
                    } else {
                        Toast.makeText(_Context, _Context.getString(R.string.empty_command_toast), Toast.LENGTH_LONG).show();
                    }
                } else {

                    Intent intent = new Intent(_Context, VideoViewActivity.class);
                    intent.putExtra("filepath", _videoPath);
                    intent.putExtra("backpressed",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _Context.startActivity(intent);

                }

            }
        });

        myDialog.show();

    }

    /**
     * Runs a command through FfmpegRunner. A failure dismisses the dialog and shows a toast. Each progress
     * line is turned into a percentage of the selected range. On a finish without failure the
     * viewer opens on savepath, after the interstitial when one is shown. An exception thrown while
     * starting the command dismisses the dialog with a toast.
     */
    private void execFFmpegBinary2(final String[] command,final String savepath) {
        try {
            FfmpegRunner.getInstance(_Context).execute(command, new FfmpegListener() {
                // onFinish follows a failure too; no savepath was written then
                boolean failed;

                @Override
                public void onFailure(String s) {
                    failed = true;
                    Log.e(TAG, "Failure command : ffmpeg " + s);
                    if (processDialog != null) {
                        processDialog.dismiss();
                    }
                    Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                }

                @Override
                public void onProgress(String s) {
                    try {
                        Log.d(TAG, "Started command : ffmpeg " + s);
                        Log.e(TAG, "Progress command : ffmpeg " + s);
                        if (s.contains("time=")) {
                            TextView iv_textProcess = processDialog.findViewById(R.id.iv_textprocess);
                            ProgressBar pBar = processDialog.findViewById(R.id.progress);
                            StringBuilder stringBuilder = new StringBuilder();
                            // Takes the 11 characters after "time=", e.g. "00:01:05.50", which
                            // progressDurationInMs turns into 65500.
                            long progressMs = progressDurationInMs(s.substring(s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16));
                            // Percent of the range: 15000 ms into a 0–30000 range gives 50. A
                            // zero-length range gives NaN or Infinity, which the casts and clamps
                            // turn into 0 or 100. Any exception, such as processDialog being null,
                            // is caught and only printed.
                            int progress = (int) (((double) progressMs) / ((double) (_EndPosition - _StartPosition)) * 100.0);
                            if (progress < 0) {
                                progress = 0;
                            }
                            if (progress > 100) {
                                progress = 100;
                            }
                            iv_textProcess.setText(stringBuilder.append(progress).append("%").toString());
                            pBar.setProgress(progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg op " + savepath);
                    if (processDialog != null) {
                        processDialog.dismiss();
                    }
                    if (failed)
                        return;
                    // When an interstitial is shown, opening the viewer waits for its dismissal;
                    // otherwise the viewer opens straight away.
                    if (FacebookAds.showFacebookFullScreenAd(_Context,true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                FacebookAds.showFacebookFullScreenAd(_Context,false);
                                Intent intent = new Intent(_Context, VideoViewActivity.class);
                                intent.putExtra("filepath", savepath);
                                intent.putExtra("backpressed",false);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                _Context.startActivity(intent);
                            }
                        });
                    }else if (FacebookAds.showFacebookFullScreenAd(_Context,true)) {
                        FacebookAds.fbinterstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                FacebookAds.showFacebookFullScreenAd(_Context,false);
                                Intent intent = new Intent(_Context, VideoViewActivity.class);
                                intent.putExtra("filepath", savepath);
                                intent.putExtra("backpressed",false);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                _Context.startActivity(intent);
                            }
                        });
                    }else{
                        Intent intent = new Intent(_Context, VideoViewActivity.class);
                        intent.putExtra("filepath", savepath);
                        intent.putExtra("backpressed",false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _Context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            if (processDialog != null) processDialog.dismiss();
            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses the preview and shows a full-screen, non-cancelable dialog with a native ad and a
     * 0–100 bar. It is stored in processDialog, where the job callbacks and IncomingMessageHandler
     * update and dismiss it.
     */
    public void showProcessDialog() {

        if(_VideoView.isPlaying()){
            onClickVideoPlayPause();
        }

        processDialog = new Dialog(_Context);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.activity_progress);
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processDialog.setCanceledOnTouchOutside(false);
        processDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        processDialog.setCancelable(false);

        FacebookAds.showNativeFB(_Context, (LinearLayout) processDialog.findViewById(R.id.lnr_native));

        ProgressBar pBar = processDialog.findViewById(R.id.progress);
        pBar.setMax(100);
        processDialog.show();
    }

    /**
     * Parses "MM:SS.ss" or "HH:MM:SS.ss" into milliseconds. For example, "01:02:03.50" gives
     * 3600000 + 120000 + 3500 = 3723500, and "02:03.5" gives 123500. Input that is not numeric
     * throws NumberFormatException.
     */
    public static long progressDurationInMs(String progress) {
        String[] arr = progress.split(":");
        if (arr.length == 2) {
            double minutes = Double.parseDouble(arr[0].trim()) * 60.0 * 1000.0;
            return (long) (Double.parseDouble(arr[1].trim()) * 1000.0 + minutes);
        }
        double hours = Double.parseDouble(arr[0].trim()) * 60.0 * 60.0 * 1000.0;
        double minutes = Double.parseDouble(arr[1].trim()) * 60.0 * 1000.0 + hours;
        return (long) (Double.parseDouble(arr[2].trim()) * 1000.0 + minutes);
    }

    /**
     * Runs the command with executeBinaryResponseHandler, which reports progress and opens the
     * reversed output; exceptions thrown while starting are swallowed.
     */
    private void execFFmpegBinary3(final String[] command) {
        try {
            FfmpegRunner.getInstance(_Context).execute(command, new executeBinaryResponseHandler(command));
        } catch (Exception e) {
        }
    }

    /**
     * Wires playback and seeking. The order of the listener list matters, because
     * notifyProgressUpdate(false) addresses index 1 directly.
     */
    public void setUpListeners() {
        onK4LProgressVideoListeners = new ArrayList<>();
        onK4LProgressVideoListeners.add(new OnK4LProgressVideoListener() {
            @Override
            public void updateProgress(int time, int max, float scale) {
                updateVideoProgress(time);
            }
        });
        onK4LProgressVideoListeners.add(k4LProgressBarViewK4L1);
        onK4LProgressVideoListeners.add(k4LProgressBarViewK4L2);

        // A confirmed single tap toggles play and pause. The touch listener always returns true,
        // so VideoView's own touch handling never runs.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickVideoPlayPause();
                return true;
            }
        });

        // A later setOnErrorListener call in this method replaces this listener, so VideoView sees
        // that one's false result.
        _VideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        _VideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        // Dragging a thumb updates the range live; releasing it resumes playback through
        // onStopSeekThumbs.
        _RangeSeekBarView.addOnRangeSeekBarListener(new OnK4LRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {

            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onStopSeekThumbs();
            }
        });
        _RangeSeekBarView.addOnRangeSeekBarListener(k4LProgressBarViewK4L1);
        _RangeSeekBarView.addOnRangeSeekBarListener(k4LProgressBarViewK4L2);

        // The top seek bar works on a 0–1000 scale, matching setProgressBarPosition.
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

        // Runs on every prepare; playVideo keeps the first prepare's range setup from repeating.
        _VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("sdajsadlksajdskj", " --->prepareed ");
                onVideoPrepared(mp, _defaultSpeed);
            }
        });

        // Records the music position in seconds, then restarts playback through onStopSeekThumbs.
        _VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (ChangeAudio.this.mPlayer != null) {
                    ChangeAudio.this.musicEndDur = ChangeAudio.this.mPlayer.getCurrentPosition() / 1000;
                }
                onStopSeekThumbs();
            }
        });

        _VideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("sdajsadlksajdskj", " --->errrror " + what);
                return false;
            }
        });
    }

    /**
     * Mutes the video's own sound, since the music plays separately, and fits the video to its
     * container. Example: a 1920x1080 video (ratio 1.78) in a 1080x1200 container (0.9) is wider,
     * so it becomes 1080x607. The range is set on the first prepare only, then video and music
     * start together.
     */
    private void playVideo(MediaPlayer mp, float videoSpeedSet) {
        mp.setVolume(0, 0);
        float videoProportion = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
        int screenWidth = _LinearVideo.getWidth();
        int screenHeight = _LinearVideo.getHeight();
        float screenProportion = (float) screenWidth / (float) screenHeight;

        ViewGroup.LayoutParams lp = _VideoView.getLayoutParams();

        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }

        _VideoView.setLayoutParams(lp);
        _Duration = _VideoView.getDuration();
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
        playMusic();
        _PlayView.setVisibility(GONE);
    }

    /**
     * Fills _vWidth and _vHeight from metadata. If a key is missing, parseInt(null) throws
     * NumberFormatException, a subclass of IllegalArgumentException, so that case is caught too.
     */
    private void gettingVideoDimension(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            _vHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            _vWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            Log.e("ConvertVideoToAudio", "Video Width:" + _vWidth + " Video Height:" + _vHeight);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    public int _vHeight;
    public int _vWidth;

    /**
     * Pauses only the music; the video is untouched.
     */
    public void PlayPause() {
        pauseMusic();
    }

    /**
     * Starts the music only when a player exists and is not already playing.
     */
    private void playMusic() {
        if (mPlayer != null) {
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
            }
        }
    }

    private void pauseMusic() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    /**
     * Seconds to milliseconds, e.g. 30 gives 30000. It must be set before the first prepare to
     * affect the range. With the default 0, setSeekBarPosition takes its first branch and puts
     * both bounds at the middle of the video.
     */
    public void setMaxDuration(int maxSeconds) {
        _maxDuration = maxSeconds * 1000;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setOnTrimVideoListener(OnK4LTrimVideoListener onK4LTrimVideoListener) {
        this.onK4LTrimVideoListener = onK4LTrimVideoListener;
    }

    public void setDestinationPath(final String finalPath) {
        _finalVideoPath = finalPath;
        Log.d(TAG, "Setting custom _videoPath " + _finalVideoPath);
    }

    /**
     * Cancels pending background tasks and UI tasks registered under the id "".
     */
    public void destroy() {
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
    }

    /**
     * Called for each progress tick through listener 0. Reaching the range end loops playback:
     * pause both players, seek video to _StartPosition, and start both again. The flag makes the
     * next play also start from the range start.
     */
    public void updateVideoProgress(int time) {
        if (_VideoView == null) {
            return;
        }

        if (time >= _EndPosition) {
            _PlayView.setVisibility(GONE);
            _MessageHandler.removeMessages(SHOW_PROGRESS);
            _VideoView.pause();
            pauseMusic();
            _ResetSeekBar = true;
            _VideoView.seekTo((int) _StartPosition);
            _VideoView.start();
            playMusic();
            return;
        }

        if (_HolderTopView != null) {
            setProgressBarPosition(time);
        }

        setTimeVideo(time);
    }

    /**
     * Maps milliseconds to the 0–1000 bar scale: 15000 of 60000 gives 250. Nothing happens while
     * the duration is unknown.
     */
    private void setProgressBarPosition(float time) {
        if (_Duration > 0) {
            final float pos = 1000f * (float) time / (float) _Duration;
            _HolderTopView.setProgress((int) pos);
        }
    }

    /**
     * Centres a window of _maxDuration on a longer video. Example: 60000 ms with a 20000 ms
     * maximum gives 20000–40000, with thumbs at about 33.3 and 66.7 percent. A shorter video
     * selects all of it, and the thumbs are not moved.
     */
    private void setSeekBarPosition() {
        if (_Duration >= _maxDuration) {
            _StartPosition = _Duration / 2 - _maxDuration / 2;
            _EndPosition = _Duration / 2 + _maxDuration / 2;
            _RangeSeekBarView.setThumbValue(0, (_StartPosition * 100) / _Duration);
            _RangeSeekBarView.setThumbValue(1, (_EndPosition * 100) / _Duration);
            startThumbPos = (_StartPosition * 100) / _Duration;
            endthumbPos = (_EndPosition * 100) / _Duration;
        } else {
            _StartPosition = 0;
            _EndPosition = _Duration;
            endthumbPos = 100;
        }

        setProgressBarPosition(_StartPosition);

        _VideoView.seekTo((int) _StartPosition);

        _timeVideo = _Duration;
        _RangeSeekBarView.initMaxWidth();
    }

    private void setTimeFrames() {
        String seconds = String.format("%s %s", TrimVideoUtils.stringForTime(_StartPosition), "");
        String endSeconds = String.format("%s %s", TrimVideoUtils.stringForTime(_EndPosition), "");
        _txtStartTime.setText(seconds);
        _txtEndTime.setText(endSeconds);
    }

    private void setTimeVideo(float position) {
    }

    private void setTimeTotaltrim(float position) {
        String seconds = String.format("%s %s", TrimVideoUtils.stringForTime(position), "");
        _mTextTime.setText(seconds);
    }

    /**
     * Converts a thumb percentage to milliseconds: 25 percent of 60000 gives 15000. Moving the
     * start thumb seeks the video so the new first frame is shown; moving the end thumb only
     * updates the labels and the range length.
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
     * Restarts the progress loop and resumes both players. The video seeks back to the range start
     * only when the reset flag is set; otherwise it continues from its current position.
     */
    public void onStopSeekThumbs() {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        if (_ResetSeekBar) {
            _ResetSeekBar = false;
            _VideoView.seekTo((int) _StartPosition);
        }
        _MessageHandler.sendEmptyMessage(SHOW_PROGRESS);
        _VideoView.start();
        playMusic();
        _PlayView.setVisibility(View.GONE);
    }

    /**
     * Maps 0–1000 bar progress to milliseconds and keeps user drags inside the range. For example,
     * progress 100 of 60000 gives 6000; with a start of 10000 the bar snaps to 166.
     */
    public void onPlayerIndicatorSeekChanged(int progress, boolean fromUser) {

        float duration = (_Duration * progress) / 1000L;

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
     * Stops the progress loop and pauses both players while the user drags the top bar.
     */
    public void onPlayerIndicatorSeekStart() {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        _VideoView.pause();
        pauseMusic();
        _PlayView.setVisibility(View.VISIBLE);
        notifyProgressUpdate(false);
    }

    /**
     * Seeks the video to the released position, e.g. progress 500 of 60000 gives 30000, and
     * refreshes progress bar 1. Playback stays paused.
     */
    public void onPlayerIndicatorSeekStop(@NonNull SeekBar seekBarView) {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        _VideoView.pause();
        pauseMusic();
        _PlayView.setVisibility(View.GONE);

        int duration = (int) ((_Duration * seekBarView.getProgress()) / 1000L);
        _VideoView.seekTo(duration);
        setTimeVideo(duration);
        notifyProgressUpdate(false);
    }

    /**
     * Integer percent: 15000 of 60000 gives 25. position * 100 stays within int for positions up
     * to 21474836 ms. It returns early while the duration is 0, which keeps the division safe.
     */
    public void notifyProgressUpdate(boolean all) {
        if (_Duration == 0) return;
        int position = _VideoView.getCurrentPosition();
        if (all) {
            for (OnK4LProgressVideoListener item : onK4LProgressVideoListeners) {
                item.updateProgress(position, _Duration, ((position * 100) / _Duration));
            }
        } else {
            onK4LProgressVideoListeners.get(1).updateProgress(position, _Duration, ((position * 100) / _Duration));
        }
    }

    /**
     * Keeps the VideoView's own player so playVideo can size and mute it.
     */
    public void onVideoPrepared(@NonNull MediaPlayer mp, float defaultSpeed) {
        // Adjust the size of the video
        // so it fits on the screen
        this._mediaPlayer = mp;
        playVideo(mp, defaultSpeed);
    }

    /**
     * Toggles both players together and starts or stops the progress loop; resuming honours the
     * reset flag.
     */
    public void onClickVideoPlayPause() {
        Log.e("playpsuse", "true..");
        if (_VideoView.isPlaying()) {
            _MessageHandler.removeMessages(SHOW_PROGRESS);
            _VideoView.pause();
            _PlayView.setVisibility(View.VISIBLE);
            pauseMusic();
        } else {
            if (_ResetSeekBar) {
                _ResetSeekBar = false;
                _VideoView.seekTo((int) _StartPosition);
            }
            _PlayView.setVisibility(View.GONE);
            _MessageHandler.sendEmptyMessage(SHOW_PROGRESS);
            _VideoView.start();
            playMusic();
        }
    }

    /**
     * Restarts the given player from the range start.
     */
    private void onVideoCompleted(@NonNull MediaPlayer mp) {
        mp.seekTo((int) _StartPosition);
        mp.start();
    }

    public void skipAction() {
        _VideoView.pause();

        if (onK4LTrimVideoListener != null) {
            onK4LTrimVideoListener.skipAction();
        }
    }

    public void onCancelClicked() {
        _VideoView.stopPlayback();
        if (onK4LTrimVideoListener != null) {
            onK4LTrimVideoListener.cancelAction();
        }
    }

    /**
     * Accepts ranges longer than 500 ms. The file's real length comes from metadata, so _uri must
     * have been set by setVideoURI. A range shorter than MIN_TIME_FRAME grows at the end when
     * there is room, otherwise at the start. Example: 5000–5600 in a 60000 ms file becomes
     * 5000–6000.
     */
    public void onSaveClicked() {

        if (_EndPosition - _StartPosition > 500) {
            _VideoView.pause();

            Log.e(TAG, "Trim");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), _uri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMilliseconds = Long.parseLong(time);

            File file = new File(_uri.getPath());
            String filePath = file.getPath();


            gettingVideoDimension(filePath);

            if (_timeVideo < MIN_TIME_FRAME) {

                if ((timeInMilliseconds - _EndPosition) > (MIN_TIME_FRAME - _timeVideo)) {
                    _EndPosition += (MIN_TIME_FRAME - _timeVideo);
                } else if (_StartPosition > (MIN_TIME_FRAME - _timeVideo)) {
                    _StartPosition -= (MIN_TIME_FRAME - _timeVideo);
                }
            }

            if (onK4LTrimVideoListener != null) {
                onK4LTrimVideoListener.onTrimStarted();
            }
            // Reports the range on a background task. Any Throwable, including one from a null
            // trim listener, goes to the default uncaught exception handler.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        if (_TotalTrack == 2) {
                            onK4LTrimVideoListener.getPosition(_StartPosition, _EndPosition, true);
                        } else {
                            onK4LTrimVideoListener.getPosition(_StartPosition, _EndPosition, false);
                        }
                    } catch (final Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
            Log.e(TAG, "Cuting Position:Start:" + _StartPosition + " End:" + _EndPosition);
        } else {
            Log.e(TAG, "Not Trim");
            Toast.makeText(getContext(), "Please select minimum 1 second Duration.", Toast.LENGTH_SHORT).show();
            _PlayView.setVisibility(View.GONE);
            onStopSeekThumbs();
        }
    }


    /**
     * Returns the DATA column of the first row for the given URI; getColumnIndexOrThrow throws
     * when that column is absent.
     */
    public String convertMediaUriToPath(Uri uri, Context activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }


    /**
     * Static and holding a WeakReference, so queued messages do not keep the view alive. Each
     * message pushes progress to every listener and posts again after 10 ms while the video plays.
     */
    public static class MessageHandler extends Handler {

        @NonNull
        public final WeakReference<ChangeAudio> mView;

        public MessageHandler(ChangeAudio view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ChangeAudio view = mView.get();
            if (view == null || view._VideoView == null) {
                return;
            }

            view.notifyProgressUpdate(true);
            if (view._VideoView.isPlaying()) {
                sendEmptyMessageDelayed(0, 10);
            }
        }
    }

    /**
     * Cuts the range into a Temp_video file, numbered like the other outputs. webm, mkv, m4v and
     * mov sources are re-encoded with -ss before -i, which seeks the input; other sources are
     * stream-copied with -ss after -i. Example: 15000–45000 ms gives "-ss 15.0 -t 30.0". The
     * parameters hide the static fields of the same names.
     */
    private void startVideoTrimmer(final float _StartPosition, final float _EndPosition, String reverse_name) {
        this.reverse_name = reverse_name;
        String folder_path = VideoUtils.getExternalDirectoryPath(null) + "/Video";
        File folder = new File(folder_path);
        if (folder.exists() || folder.mkdir()) {
            String sourceFileExt = _videoPath.substring(_videoPath.lastIndexOf("."));

            File destMusicFile;

            if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                destMusicFile = new File(folder, "Temp_video" + ".mp4");
            } else
                destMusicFile = new File(folder, "Temp_video" + sourceFileExt);

            int fileNo = 0;
            while (destMusicFile.exists()) {
                fileNo++;
                if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                    destMusicFile = new File(folder, "Temp_video" + fileNo + ".mp4");
                } else
                    destMusicFile = new File(folder, "Temp_video" + fileNo + sourceFileExt);
            }
            destinationPath = destMusicFile.getAbsolutePath();

            Log.d(TAG, "startTrim: src: " + _videoPath);
            Log.d(TAG, "startTrim: dest: " + destMusicFile.getAbsolutePath());
            Log.d(TAG, "startTrim: startMs: " + _StartPosition);
            Log.d(TAG, "startTrim: endMs: " + _EndPosition);

            String outputFile = destMusicFile.getAbsolutePath();
            String inputFile = _videoPath;

            String[] cmd;
            if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv") || sourceFileExt.equals(".m4v") || sourceFileExt.equals(".mov")) {
                cmd = new String[]{"-ss", "" + (_StartPosition / 1000f), "-y", "-i", inputFile, "-t",
                        "" + ((_EndPosition - _StartPosition) / 1000f), "-vcodec", "mpeg4", "-b:v", "2097152",
                        "-b:a", "48000", "-ac", "2", "-ar", "22050", "-strict", "-2", outputFile};
            } else {
                cmd = new String[]{"-y", "-i", inputFile, "-ss", "" + (_StartPosition / 1000f), "-t",
                        "" + ((_EndPosition - _StartPosition) / 1000f), "-c", "copy", outputFile};
            }
            execFFmpegBinary(cmd);
        }
    }

    /**
     * The second stage of a two-step job. When the cut finishes, it either muxes the chosen music
     * onto the cut file as Cut_video, or, with no music chosen, reverses the cut file under
     * reverse_name. Failures in the cut stage are only logged, and exceptions while starting are
     * swallowed.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            FfmpegRunner.getInstance(_Context).execute(command, new FfmpegListener() {
                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "FAILED with output : " + s);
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
                    if (output_oudio_path != null) {
                        String folder_path = VideoUtils.getExternalDirectoryPath(null) + "/Video";
                        String title = "Cut_video";
                        File folder = new File(folder_path);

                        File destMusicFile;
                        boolean success = true;

                        if (!folder.exists()) {
                            success = folder.mkdir();
                        }

                        if (success) {

                            // The name is based on the temporary cut file from startVideoTrimmer,
                            // so destinationPath must already hold that path.
                            String sourceFileExt = destinationPath.substring(destinationPath.lastIndexOf("."));

                            if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                                destMusicFile = new File(folder, title + ".mp4");
                            } else
                                destMusicFile = new File(folder, title + sourceFileExt);

                            int fileNo = 0;
                            while (destMusicFile.exists()) {
                                fileNo++;
                                if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                                    destMusicFile = new File(folder, title + fileNo + ".mp4");
                                } else
                                    destMusicFile = new File(folder, title + fileNo + sourceFileExt);
                            }

                            video_output_path = destMusicFile.getAbsolutePath();
                        }
                        // Same looping-music mux as the title dialog, but the input video is the
                        // cut file and the audio is the original track.
                        String command = "-i " + destinationPath
                                + " -stream_loop -1 "
                                + "-i "
                                + output_oudio_path
                                + " -map 0:v -map 1:a -c:v copy -shortest "
                                + video_output_path;

                        coomandStr = command;
                        String[] stringArrCommand = coomandStr.split(" ");
                        if (stringArrCommand.length != 0) {
                            execFFmpegBinary2(stringArrCommand, video_output_path);
                        } else {
                            Toast.makeText(_Context, _Context.getString(R.string.empty_command_toast), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        String folder_path = VideoUtils.getExternalDirectoryPath(null) + "/Video";
                        String title=reverse_name;
                        File folder = new File(folder_path);

                        File destMusicFile;
                        boolean success = true;

                        if (!folder.exists()) {
                            success = folder.mkdir();
                        }

                        if (success) {

                            String sourceFileExt = destinationPath.substring(destinationPath.lastIndexOf("."));

                            if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                                destMusicFile = new File(folder, title + ".mp4");
                            } else
                                destMusicFile = new File(folder, title + sourceFileExt);

                            int fileNo = 0;
                            while (destMusicFile.exists()) {
                                fileNo++;
                                if (sourceFileExt.equals(".webm") || sourceFileExt.equals(".mkv")) {
                                    destMusicFile = new File(folder, title + fileNo + ".mp4");
                                } else
                                    destMusicFile = new File(folder, title + fileNo + sourceFileExt);
                            }

                            video_output_path_reverse = destMusicFile.getAbsolutePath();
                        }

                        try {
                            // Reverses both video and audio and re-encodes at 25 fps with fixed
                            // bitrate limits. The progress of this run is reported by
                            // executeBinaryResponseHandler.
                            String coomandStr = "-i " + destinationPath
                                    + " -vf reverse -af areverse "
                                    + "-r 25 "
                                    + "-b:v 5000k -minrate 5000k -maxrate 5000k "
                                    + "-vcodec mpeg4 "
                                    + "-ab 48000 "
                                    + "-ac 2 "
                                    + "-ar 22050 "
                                    + "-c:v libx264 -crf 23 "
                                    + "-preset superfast "
                                    + video_output_path_reverse;
                            Log.e(TAG, "audio with video");
                            String[] stringArrCommand = coomandStr.split(" ");
                            if (stringArrCommand.length != 0) {
                                //Triggering reverse command

                                execFFmpegBinary3(stringArrCommand);
                            } else {
                                Toast.makeText(_Context, "You cannot execute empty command", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reads the last "time=HH:MM:SS.xx" in an output line as a percentage of toatalSecond. For
     * example, "time=00:00:12.50" with toatalSecond 50 gives 25. Lines without "time=" return the
     * previous value.
     */
    public int durationToprogtess(String output) {
        Pattern regex = Pattern.compile(timeRe);
        Matcher matcher = regex.matcher(output);
        String currenttime = null;
        int progress = 0;
        if (TextUtils.isEmpty(output) || !output.contains("time=")) {
            progress = last;
            Log.e("time", "not contain time " + output);
        } else {
            while (matcher.find()) {

                String temp = matcher.group();
                currenttime = temp.substring(temp.lastIndexOf('=') + 1);


                String[] totalSec = currenttime.split(":");
                String time = "totalSecond:" + currenttime;
                Log.e("time", time);
                float seconds = Float.valueOf(totalSec[0]) * 3600 + Float.valueOf(totalSec[1]) * 60 + Float.valueOf(totalSec[2]);
                Log.e("time", "totalSecond:" + seconds);
                progress = (int) ((seconds * 100) / toatalSecond);
                Log.e("progress_val", "progress:" + progress);

            }
            last = progress;
        }
        return progress;
    }

    /**
     * Requires two-digit hours; the unescaped dot matches any character before the hundredths.
     */
    public String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

    /**
     * Inner class, so it reads the view's processDialog, range and paths directly.
     */
    public class executeBinaryResponseHandler extends FfmpegListener {

        public final String[] command;

        public executeBinaryResponseHandler(String[] ffmpegCommand) {
            command = ffmpegCommand;
        }

        @Override
        public void onFailure(String s) {
            Log.e(TAG, "Failure command : ffmpeg " + s);
            if (processDialog != null) {
                processDialog.dismiss();
            }
            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String s) {
            Log.e(TAG, "Succes " + video_output_path_reverse + s);
        }

        /**
         * Runs without a try block, so processDialog must exist before the first line containing a
         * time. When music was chosen, progress is mapped into the second half: 40 becomes 70.
         */
        @Override
        public void onProgress(String output) {
            Log.e(TAG, "Progress command : ffmpeg " + output);

            if (output.contains("time=")) {

                TextView iv_textProcess = processDialog.findViewById(R.id.iv_textprocess);
                ProgressBar pBar = processDialog.findViewById(R.id.progress);
                StringBuilder theProgress = new StringBuilder();

                long progressMs = progressDurationInMs(output.substring(output.lastIndexOf("time=") + 5, output.lastIndexOf("time=") + 16));
                int progress = (int) (((double) progressMs) / ((double) (_EndPosition - _StartPosition)) * 100);
                if (progress < 0)
                    progress = 0;
                if (output_oudio_path != null) {
                    progress = (progress / 2) + 50;
                    if (progress > 100)
                        progress = 100;
                    iv_textProcess.setText(theProgress.append(progress).append("%").toString());
                } else
                    iv_textProcess.setText(theProgress.append(progress).append("%").toString());

                pBar.setProgress(progress);
            }

        }

        @Override
        public void onStart() {

            Log.d(TAG, "Started command : ffmpeg " + command);

        }

        /**
         * Opens the viewer on the reversed output, even if the run failed.
         */
        @Override
        public void onFinish() {
            Log.d(TAG, "Finished command : ffmpeg " + command);
            if (processDialog != null) {
                processDialog.dismiss();
            }

            Intent intent = new Intent(_Context, VideoViewActivity.class);
            intent.putExtra("filepath", video_output_path_reverse);
            intent.putExtra("backpressed", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _Context.startActivity(intent);

        }

    }

    /**
     * Aligns the top bar's thumb centre with the range thumbs' inner edges. A 30 px range thumb
     * and a 20 px bar thumb give margins of 30 − 10 = 20. The timeline and both progress bars are
     * inset by the full thumb width. All four views must sit in a RelativeLayout for these casts.
     */
    private void setUpMargins() {
        int widthLeft = _RangeSeekBarView.getThumbs().get(0).getWidthBitmap();

        int widthHolder = _HolderTopView.getThumb().getMinimumWidth() / 2;
        int marge = widthLeft - widthHolder;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _HolderTopView.getLayoutParams();
        lp.setMargins(marge, 0, marge, 0);

        _HolderTopView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) _TimeLineView.getLayoutParams();
        lp1.setMargins(widthLeft, 0, widthLeft, 0);

        _TimeLineView.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) k4LProgressBarViewK4L1.getLayoutParams();
        lp2.setMargins(widthLeft, 0, widthLeft, 0);
        k4LProgressBarViewK4L1.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) k4LProgressBarViewK4L2.getLayoutParams();
        lp3.setMargins(widthLeft, 0, widthLeft, 0);
        k4LProgressBarViewK4L2.setLayoutParams(lp3);
    }

    /**
     * Entry point; it must run before playback, tagging or encoding. The service is started and
     * then bound, so it keeps running after an unbind, and it reports back through the Messenger.
     * _Context becomes the activity only after startService.
     */
    public void setVideoURI(String videoPath, String destinationPath, Activity activity) {

        FFmpegUtil.init(activity);

        // Build an explicit intent for an FFmpegProcessService
        Intent intent = new Intent(activity, FFmpegProcessService.class);
        IncomingMessageHandler handler = new IncomingMessageHandler(this);
        intent.putExtra(MESSENGER_INTENT_KEY, new Messenger(handler));
        _Context.startService(intent);
        activity.bindService(intent, ffmpegServiceConnection, Context.BIND_AUTO_CREATE);

        this._Context = activity;
        _uri = Uri.fromFile(new File(videoPath));
        _cuturi = Uri.fromFile(new File(destinationPath));

        this._videoPath = videoPath;

        _VideoView.setVideoPath(videoPath);
        Log.e("sdhsajdkhsad","---- "+_uri+" --- "+activity);
        _VideoView.requestFocus();

        _TimeLineView.setVideo(_uri);
        editVideoname = findViewById(R.id.editVideoname);

        // Default output name, "Audio_" plus the current milliseconds, shown in the name field.
        title = "Audio_" + System.currentTimeMillis();

        editVideoname.setText(title);

        final String path = _uri != null ? _uri.getPath() : null;
        String baseName = null;
        // Strips the extension for the base name, e.g. "/x/clip.mp4" gives "clip"; a name without
        // a dot is kept whole.
        if (path != null) {

            File file = new File(path);
            baseName = file.getName();

            if (baseName.contains(".")) {
                baseName = baseName.substring(0, baseName.lastIndexOf("."));
            }
        }
        final String name = baseName;

        // Fills videoInfo when the details arrive; startEncode returns early until then.
        FFmpegUtil.getMediaDetails(new File(videoPath), new ResultCallbackHandler<MediaInfo>() {
            @Override
            public void onResult(MediaInfo result) {
                Log.e("sadhjskdsahdas"," --- "+result);
                videoInfo = result;
                if (result != null) {
                    String uri = Uri.fromFile(new File(path)).toString();
                    videoInfo.setFileBaseName(name);
                }
            }
        });
    }

    /**
     * Handles the service messages by their MessageId.
     */
    @SuppressLint("HandlerLeak")
    public class IncomingMessageHandler extends Handler {

        public WeakReference<ChangeAudio> activityRef;

        public IncomingMessageHandler(ChangeAudio activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            ChangeAudio activity = activityRef.get();
            if (activity == null) {
                return;
            }

            MessageId msgId = MessageId.fromInt(msg.what);

            switch (MessageId.fromInt(msg.what)) {

                case UNKNOWN_MSG: {
                    Log.w(TAG, "UNKNOWN_MSG received");
                    break;
                }

                case FFMPEG_UNSUPPORTED_MSG: {
                    Log.d(TAG, "FFMPEG_UNSUPPORTED_MSG");
                    break;
                }

                case JOB_START_MSG: {
                    Log.d(TAG, "JOB_START_MSG: " + msg.obj.toString());
                    break;
                }

                case JOB_PROGRESS_MSG: {
                    Integer progress = (Integer) msg.obj;
                    // Only positive progress is shown, and only while a dialog exists.
                    if (progress != null && progress > 0) {
                        Log.d(TAG, "JOB_PROGRESS_MSG: " + progress);
                        if (processDialog != null) {
                            ProgressBar pBar =
                                    processDialog.findViewById(R.id.progress);
                            pBar.setProgress(progress);
                            TextView iv_textProcess = processDialog.findViewById(R.id.iv_textprocess);
                            iv_textProcess.setText(progress + "%");
                        }
                    }
                    break;
                }
                case JOB_SUCCEDED_MSG:
                case JOB_FAILED_MSG: {

                    boolean success;
                    String outputFilePath, outputMimetype;
                    // Both dismiss the dialog; only a success goes on to the tagging and preview.
                    if (msgId == MessageId.JOB_SUCCEDED_MSG) {
                        success = true;
                        outputFilePath = ((Bundle) msg.obj).getString(FFMPEG_OUTPUT_FILE);
                        outputMimetype = ((Bundle) msg.obj).getString(OUTPUT_MIMETYPE);
                    } else {
                        success = false;
                        String errorMsg = ((Bundle) msg.obj).getString(FFMPEG_FAILURE_MSG);
                    }

                    Log.d(TAG, "Job complete, result: " + success);

                    if (processDialog != null) {
                        processDialog.dismiss();
                    }
                    if (!success) {
                        Toast.makeText(_Context, "Failed to save Audio", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Tags the file at destinationPath, which startEncode set, then opens
                    // ConvertedAudioPreview with that path and the bitrate label.
                    updateTags(destinationPath);

                    Intent intent = new Intent(_Context, ConvertedAudioPreview.class);
                    intent.putExtra("path", destinationPath);
                    intent.putExtra("bit", bitrateArray[spinnerBitrate.getSelectedItemPosition()]);
                    _Context.startActivity(intent);

                    break;
                }
            }
        }

    }

    /**
     * Builds an audio extraction job from the UI state. MP3 uses the MP3 codec and container, and
     * both AAC choices use AAC. Fast mode sets the rate to 22050 and bitrate to 128, which stream
     * copy ignores. Cuts are whole seconds: 15900–45100 ms gives start 15, end 45, duration
     * (int)29200 / 1000 = 29.
     */
    private void startEncode() {
        //starting encode

        AudioCodec audioCodec;
        MediaContainer mediaContainer;
        Integer audioSampleRate = freq;
        String reqChannelCount = channel;
        if (spinnerFormat.getSelectedItemPosition() == 0) {
            audioCodec = AudioCodec.MP3;
            mediaContainer = MediaContainer.MP3;
        } else {
            audioCodec = AudioCodec.AAC;
            mediaContainer = MediaContainer.AAC;
        }
        //audio part
        Integer audioBitrate = Integer.valueOf(bitrateArrayInt[spinnerBitrate.getSelectedItemPosition()]);

        if (spinnerFormat.getSelectedItemPosition() == 2) {
            audioSampleRate = 22050;
            audioBitrate = 128; // don't care in stream copy mode
        }

        Log.e("sadhsajdkhsdas", " --- " + videoInfo);
        if (videoInfo == null) {
            return;
        }

        File destinationDir = new File(VideoUtils.getExternalDirectoryPath(null)
                + "/Audio");
        Log.e("adasjdksajda", " ---- " + destinationDir.exists());
        // A failed mkdirs is only logged; the job still goes ahead.
        if (!destinationDir.exists() && !destinationDir.mkdirs()) {
            Log.w(TAG, "Unable to create destination dir: " + destinationDir.getAbsolutePath());
        }
        String newAudioFileName = editVideoname.getText().toString();
        Log.e("sadaskjdhsajd", " ---> " + mediaContainer.extension);

        // The name comes from the name field, so a title set in Edit Tag carries through, e.g.
        // "Audio_123.mp3".
        File destinationFile = new File(destinationDir, newAudioFileName + "." + mediaContainer.extension);
        String inputPath = videoInfo.file.getAbsolutePath();
        destinationPath = destinationFile.getAbsolutePath();
        Log.e("sadsahdkjshkdsa", "- --- " + destinationPath);


        String scalePartStr = "480x800";

        int startSec = (int) _StartPosition / 1000;
        int endSec = (int) _EndPosition / 1000;
        int duration = (int) (_EndPosition - _StartPosition) / 1000;

        Log.e("sadsajdlksada", "-- - " + duration + " ==== " + startSec + " ====> " + endSec);
        startEncode(
                inputPath,
                startSec,
                endSec,
                duration,
                mediaContainer,
                null, 0, scalePartStr,
                "30",
                audioCodec,
                audioSampleRate,
                reqChannelCount,
                audioBitrate,
                destinationFile.getAbsolutePath()
        );
    }

    /**
     * Builds the arguments and sends them with the expected length in milliseconds, e.g. 15 to 45
     * gives 30000. ffmpegService must already be bound; only RemoteException is caught.
     */
    private void startEncode(String inputPath,
                     Integer startSec, Integer endSec, Integer durationSecs, MediaContainer mediaContainer,
                     VideoCodec videoCodec, Integer videoBitrate, String scalePartStr, String frameRate,
                     AudioCodec audioCodec, Integer audioSampleRate, String reqChannelCount, Integer audioBitrate,
                     String outputPath) {

        List<String> ffmpegEncodingArgs = getFfmpegEncodingArgs(inputPath,
                startSec, endSec, durationSecs, mediaContainer,
                videoCodec, videoBitrate, scalePartStr, frameRate,
                audioCodec, audioSampleRate, reqChannelCount, audioBitrate,
                outputPath);

        try {
            Log.d(TAG, "Sending encode request to service");
            ffmpegService.startEncode(ffmpegEncodingArgs, outputPath, mediaContainer.mimetype,
                    (endSec - startSec) * 1000);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to send encode request to service", e);
        }
    }

    /**
     * Fast mode produces "-y -i <in> -vn -acodec copy <out>", with no cut. Otherwise the arguments
     * add volume and fade filters, cut options, the codec with its extra arguments, rate, channels
     * and bitrate. The output path always goes last.
     */
    private List<String> getFfmpegEncodingArgs(String inputPath,
                                               Integer startSec, Integer endSec, Integer durationSecs, MediaContainer mediaContainer,
                                               VideoCodec videoCodec, Integer videoBitrate, String scalePartStr, String frameRate,
                                               AudioCodec audioCodec, Integer audioSampleRate, String reqChannelCount, Integer audioBitrate,
                                               String outputPath) {
        List<String> ffmpegCommand = new LinkedList<>();
        int selectedaudio = spinnerFormat.getSelectedItemPosition();
        ffmpegCommand.add("-y"); // forces answer yes for questions that ffmpeg asks the user; this prevents ffmpeg from hanging
        ffmpegCommand.add("-i");
        ffmpegCommand.add(inputPath);

        if (selectedaudio == 2) {
            ffmpegCommand.add("-vn"); // This option disables video

            ffmpegCommand.add("-acodec");
            ffmpegCommand.add("copy");
        } else {
            // The fade-out starts fadeout seconds before the end: a 30 s range with a 3 s fade
            // starts it at 27. ffmpeg keeps only the last -af, so the filters go in one; an Off
            // fade adds no filter.
            int out_start = durationSecs - fadeout;
            String filters = "volume=" + volume;
            if (fadein > 0)
                filters += ",afade=t=in:ss=0:d=" + fadein;
            if (fadeout > 0)
                filters += ",afade=t=out:st=" + out_start + ":d=" + fadeout;
            ffmpegCommand.add("-af");
            ffmpegCommand.add(filters);

            if (startSec != null && startSec != 0) {
                ffmpegCommand.add("-ss");
                ffmpegCommand.add(Integer.toString(startSec));
            }
            // -t is added only when the passed duration differs from end minus start. In the
            // 15900–45100 example they are 29 and 30, so "-t 30" is added.
            if (startSec != null && endSec != null) {
                int trimmedDurationSecs = endSec - startSec;
                if (durationSecs != trimmedDurationSecs) { // we should add duration arg only if we cut something at the end
                    ffmpegCommand.add("-t");
                    ffmpegCommand.add(Integer.toString(trimmedDurationSecs));
                }
            }
            ffmpegCommand.add("-vn"); // This option disables video

            // Without an audio codec the output gets -an; otherwise, e.g. "-ar 44100 -ac 1 -b:a
            // 128k".
            if (mediaContainer.supportedAudioCodecs.size() > 0 && audioCodec != AudioCodec.NONE) {
                ffmpegCommand.add("-acodec");
                ffmpegCommand.add(audioCodec.ffmpegName);
                ffmpegCommand.addAll(audioCodec.extraFfmpegArgs);

                ffmpegCommand.add("-ar");
                ffmpegCommand.add(Integer.toString(audioSampleRate));

                ffmpegCommand.add("-ac");
                ffmpegCommand.add(reqChannelCount);

                ffmpegCommand.add("-b:a");
                ffmpegCommand.add(audioBitrate + "k");
            } else {
                ffmpegCommand.add("-an"); // disables audio recording in case no supported audio codec is provided
            }
            ffmpegCommand.add("-preset");
            ffmpegCommand.add("veryfast");
        }


        ffmpegCommand.add(outputPath);
        return ffmpegCommand;
    }

    /**
     * Replaces any MediaStore row for this path with a new one carrying the current tags, marked
     * as music and not as ringtone, notification or alarm. It then notifies observers of the
     * inserted URI.
     */
    private void updateTags(String path){
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, 0);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.GENRE,genre);

        _Context.getContentResolver().delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,MediaStore.MediaColumns.DATA + "=?", new String[] {path});

        Uri uri = _Context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        _Context.getContentResolver().notifyChange(uri, null);
    }


    /**
     * managedQuery leaves the cursor to the activity, so it is not closed here; the DATA value of
     * the first row is returned.
     */
    public String getRealPathFromURI(Activity context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);

        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        String returnString = cursor.getString(column_index);

        return returnString;

    }

    // method for making App folder
    public String makeAppFolder(String foldername) {
        // Both branches return external storage plus foldername; only the missing-folder branch
        // creates it, and the result of mkdirs is not checked.
        String yourFolder = String.valueOf(Environment.getExternalStorageDirectory());

        File folder = new File(yourFolder + "/" + foldername);
        //check folder if not - create new folder
        if (!folder.exists()) {
            folder.mkdirs();
            yourFolder = folder.getPath();
        } else {
            yourFolder = String.valueOf(Environment.getExternalStorageDirectory());
            folder = new File(yourFolder + "/" + foldername);
            yourFolder = folder.getPath();
        }
        return yourFolder;
    }

    public String makeSubAppFolder(String appfolder, String subfolder) {

        // Returns appfolder/subfolder in both branches, creating the folder first when it is
        // missing.
        File folder = new File(appfolder + "/" + subfolder);
        //check folder if not - create new folder
        if (!folder.exists()) {
            folder.mkdirs();

            appfolder = folder.getPath();
        } else {
            folder = new File(appfolder + "/" + subfolder);
            appfolder = folder.getPath();
        }
        return appfolder;
    }


    /**
     * Loads the chosen track: it records its path, rebuilds the joined audio through joinAudio,
     * and replaces mPlayer with a looping player that is prepared synchronously and started.
     * Without MusicData the old player is only released. An IOException or IllegalStateException
     * is only printed and leaves the new player unstarted.
     */
    public void reinitMusic() {

        // The old track stops and its player is freed, whether it was playing or paused.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        MusicData musicData = ChangeAudioActivity.application.getMusicData();

        if (musicData != null) {
            try {
                output_oudio_path = musicData.track_data;
                toatalSecond = _Duration;
                joinAudio();
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(_Context, Uri.parse(musicData.track_data));
                mPlayer.setLooping(true);
                mPlayer.prepare();
                playMusic();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
