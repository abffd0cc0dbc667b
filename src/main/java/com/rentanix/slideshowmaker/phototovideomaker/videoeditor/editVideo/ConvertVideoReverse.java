/*
 * Shows a chosen video inside a custom view and lets the user pick a time range and an optional
 * looping background track, then saves a reversed copy by running ffmpeg commands one after
 * another. The range thumbs, the top seek bar and the time labels all work in milliseconds, held
 * in the static _StartPosition and _EndPosition, while a Handler polls the player to move the
 * indicator and loop playback inside the range. Saving runs up to three ffmpeg commands in order,
 * each started from the previous one's onFinish: trim the range to a temporary file, optionally
 * mux the selected music over it, then reverse video and audio into the named output. One shared
 * process dialog shows percentage progress across those stages, and the last stage opens a player
 * activity on the result. setVideoURI must run after construction to load the video, bind the
 * encoding service whose replies reach the inner message handler, and find the name field that the
 * dialogs read.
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
import android.widget.AdapterView.OnItemSelectedListener;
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

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FbAds.FacebookAds;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Model.MusicData;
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

/**
 * Built only through the two AttributeSet constructors, so it is meant to be inflated from a
 * layout; every control gets its own click listener in init.
 */
public class ConvertVideoReverse extends FrameLayout implements View.OnClickListener {
    public static final String SHARED_PREFS_KEY = "protect.videotranscoder";
    public static final String PICKER_DIR_PREF = "picker-start-path";
    public static final String TAG = "ConvertVideoToAudio";
    public static final int MIN_TIME_FRAME = 1000;
    /**
     * Message code that starts the polling loop in MessageHandler; removeMessages with this code
     * drops a poll that is queued but not yet handled.
     */
    public static final int SHOW_PROGRESS = 2;

    public static final File SEND_INTENT_TMP_FILE =
            new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    "ConvertVideoToAudio-send-intent-file.tmp");
    public static final String SEND_INTENT_TMP_FILENAME =
            "ConvertVideoToAudio-send-intent-file.tmp";
    /**
     * Bundle keys used to read the encoding service's reply messages in IncomingMessageHandler;
     * MESSENGER_INTENT_KEY carries the Messenger that delivers those replies.
     */
    public static final String FFMPEG_FAILURE_MSG =
            "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FFMPEG_FAILURE_MSG";
    public static final String FFMPEG_OUTPUT_FILE =
            "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.FFMPEG_OUTPUT_FILE";
    public static final String OUTPUT_MIMETYPE =
            "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.OUTPUT_MIMETYPE";
    public static final String MESSENGER_INTENT_KEY =
            "com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MESSENGER_INTENT_KEY";
    /**
     * Range bounds in milliseconds of the loaded video. Because they are static, every instance
     * shares them and they outlive the view, so a new screen sees the previous values until the
     * first prepare or a thumb move sets them.
     */
    public static float _StartPosition;
    public static float _EndPosition;
    /**
     * Base name typed in the title dialog; startVideoTrimmer sets it and the reverse stage names
     * the final file after it, adding a number when that name is taken.
     */
    public String reverse_name;
    /**
     * Matches the progress token ffmpeg prints, such as time=00:01:05.25; durationToprogtess uses
     * it.
     */
    public String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    public ImageView _PlayView;
    public TextView txt_music_change;
    public TextView _mTextTime;
    public TimeLineView _TimeLineView;
    public String genre;
    /**
     * Longest initial selection in milliseconds, set by setMaxDuration; on first prepare
     * setSeekBarPosition centres a window of this length when the video is at least that long.
     */
    public int _maxDuration;
    public RelativeLayout _LinearVideo;
    public K4LProgressBarViewK4L k4LProgressBarViewK4L1, k4LProgressBarViewK4L2;
    public RangeSeekBarView _RangeSeekBarView;
    public Context _Context;
    public VideoView _VideoView;
    /**
     * 0 until the first prepare; playVideo sets it to 1, so the initial range is computed once and
     * a later prepare keeps the user's thumbs.
     */
    public int _seekFlag;
    /**
     * Divisor in seconds for durationToprogtess; it must be set to a non-zero value before that
     * method runs.
     */
    public float toatalSecond;
    /**
     * Last percentage from durationToprogtess, returned again when a line has no time token.
     */
    public int last;
    public MediaInfo videoInfo;
    public Spinner spinnerFormat, spinnerBitrate;

    /**
     * Start and end thumbs on the range bar's 0–100 scale, which the plus and minus buttons step.
     */
    public float startThumbPos, endthumbPos;
    /**
     * Playback indicator on a 0–1000 scale; setProgressBarPosition and
     * onPlayerIndicatorSeekChanged convert between it and milliseconds.
     */
    public SeekBar _HolderTopView;
    public TextView _txtStartTime, _txtEndTime;
    /**
     * The one progress dialog that showProcessDialog creates; the stage listeners and the service
     * reply handler all write their percentages into it.
     */
    public Dialog processDialog;
    /**
     * Index 2, AAC (Fast), is the default selection and disables the Advanced button while it is
     * chosen.
     */
    public String[] formatArray = {"Mp3", "AAC", "AAC (Fast)"};
    public String[] bitrateArray = {
            "32kb/s CBR",
            "64kb/s CBR",
            "128kb/s CBR",
            "192kb/s CBR",
            "256kb/s CBR",
            "320kb/s CBR",
            "130kb/s VBR(slow)",
            "190kb/s VBR(slow)",
            "245kb/s VBR(slow)"
    };
    /**
     * Numeric kb/s values read at the same spinner position as bitrateArray, so position 2 gives
     * "128" for the "128kb/s CBR" label; both arrays must keep the same order and length.
     */
    public String[] bitrateArrayInt = {"32", "64", "128", "192", "256", "320", "130", "190", "245"};
    public String[] freqArray = {"8000Hz", "16000Hz", "22050Hz", "44100Hz", "48000Hz"};
    /**
     * Hz values that line up with freqArray by index; openAdvanceDialog reads both with the same
     * spinner position.
     */
    public int[] freqArrayInt = new int[]{8000, 16000, 22050, 44100, 48000};
    public String[] channelArray = {"Stereo", "Mono"};
    public String[] FadeinArray = {
            "Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"
    };
    public String[] FadeoutArray = {
            "Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"
    };
    public String[] genreArray = {
            "Unknown",
            "Classical",
            "Blues",
            "Country",
            "Disco",
            "Hip-Hop",
            "Jazz",
            "Metal",
            "Pop",
            "R&B",
            "Rap",
            "Rock",
            "Electronic",
            "Other"
    };

    /**
     * Defaults that last until the Advanced dialog is confirmed: 44100 Hz, and a volume gain of 1,
     * which leaves the level unchanged.
     */
    public int freq = 44100;
    public String channel = "1";
    public float volume = 1;

    public int fadein;
    public int fadeout;
    /**
     * Seconds for each fade entry, lined up by index with FadeinArray and FadeoutArray, so
     * "3s(Recommend)" at index 3 maps to 3 and "Off" maps to 0.
     */
    public int[] FadeSecInt = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Tag values that updateTags writes to the media store; the edit-tag dialog replaces them, and
     * setVideoURI gives title a timestamped first value.
     */
    public String title;
    public String artist = "unknown";
    public String album = "unknown";
    /**
     * Plain file path of the source video; startVideoTrimmer takes the extension from its last
     * dot, so the path must contain one.
     */
    public String _videoPath;
    public int _vHeight;
    public int _vWidth;
    public Uri _uri;
    public Uri _cuturi;
    public OnK4LTrimVideoListener onK4LTrimVideoListener;
    public OnK4LVideoListener onK4LVideoListener;

    /**
     * Path of the background track set by reinitMusic. When it is non-null, saving adds the
     * music-mux stage between trimming and reversing; when it is null, the trimmed file is
     * reversed directly.
     */
    public String output_oudio_path;
    /**
     * video_output_path is the muxed middle file on the music branch; video_output_path_reverse is
     * the final reversed file that the last stage opens.
     */
    public String video_output_path, video_output_path_reverse;
    /**
     * Proxy to the remote encoding service; null until the bind completes and null again after a
     * disconnect, so calls through it need onServiceConnected to have run first.
     */
    public IFFmpegProcessService ffmpegService;
    public ServiceConnection ffmpegServiceConnection =
            new ServiceConnection() {
                // Runs on the main thread once bindService in setVideoURI succeeds, and turns the
                // binder into the AIDL proxy.
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.i("ConvertVideoToAudio", "Bound to service");
                    ffmpegService = IFFmpegProcessService.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    ffmpegService = null;
                    Log.i("ConvertVideoToAudio", "Service disconnected");
                }
            };
    /**
     * Output of the trim stage (the Temp_video file). Later stages read it as their input, and the
     * service reply handler tags and previews it.
     */
    public String destinationPath;
    public String destinationPathTemp;
    /**
     * Unused: the trim stage's onFinish passes the mux command as an argument list.
     */
    public String coomandStr = "";
    public int musicEndDur = 0;
    public String _finalVideoPath;
    /**
     * Video length in ms read from the VideoView; it is 0 until prepared, and the progress helpers
     * return early or skip work while it is 0 so they never divide by it.
     */
    public int _Duration = 0;
    /**
     * Length of the current selection in ms; onSaveClicked uses it to pad selections shorter than
     * one second.
     */
    public float _timeVideo = 0;
    /**
     * When true, the next start seeks back to _StartPosition first. It starts true, is cleared on
     * that seek, and is set again when playback passes the range end.
     */
    public boolean _ResetSeekBar = true;
    public long _OriginSizeFile;
    /**
     * When it equals 2, onSaveClicked passes true as the third getPosition argument; any other
     * value passes false.
     */
    public int _TotalTrack;
    public float _defaultSpeed = 1.0f;
    /**
     * Posts and runs the progress polls on the thread that created the view.
     */
    public final MessageHandler _MessageHandler = new MessageHandler(this);
    public EditText editVideoname;
    /**
     * setUpListeners fills this in a fixed order: index 0 drives updateVideoProgress, and 1 and 2
     * are the two progress bar views. notifyProgressUpdate(false) addresses index 1 directly, so
     * the order must not change.
     */
    public List<OnK4LProgressVideoListener> onK4LProgressVideoListeners;
    /**
     * _mediaPlayer is the VideoView's own player once prepared; mPlayer plays the background
     * track.
     */
    public MediaPlayer _mediaPlayer;
    public MediaPlayer mPlayer;

    /**
     * Passes style 0 so both layout constructors go through the same init.
     */
    public ConvertVideoReverse(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvertVideoReverse(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Turns a content Uri into a file path by reading the DATA column of the first row. The query
     * must return a cursor with at least one row, and getColumnIndexOrThrow throws if the column
     * is missing; the cursor is closed before returning.
     */
    public String convertMediaUriToPath(Uri uri, Context activity) {
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Inflates the layout into this view and wires every control. The static isFromTrim flag on
     * the host activity picks the mode: in trim mode only the range panel shows and its save
     * button goes straight to the title dialog; otherwise the audio settings panel shows first and
     * the range panel is a sub-step reached through Cut. setUpListeners must run before playback,
     * because it creates the list that notifyProgressUpdate walks.
     */
    private void init(Context context) {
        _Context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_reverse_video, this, true);
        FacebookAds.showNativeFB(_Context, (LinearLayout) findViewById(R.id.nativeAdll));
        _HolderTopView = (SeekBar) findViewById(R.id.handlerTop);
        k4LProgressBarViewK4L1 = (K4LProgressBarViewK4L) findViewById(R.id.timeVideoView);
        k4LProgressBarViewK4L2 = (K4LProgressBarViewK4L) findViewById(R.id.timeVideoView1);
        _RangeSeekBarView = (RangeSeekBarView) findViewById(R.id.timeLineBar);
        _LinearVideo = (RelativeLayout) findViewById(R.id.layout_surface_view);
        _VideoView = (VideoView) findViewById(R.id.video_loader2);
        _VideoView.setVisibility(VISIBLE);
        _PlayView = (ImageView) findViewById(R.id.icon_video_play_trim);
        _txtStartTime = (TextView) findViewById(R.id.txtstartTime);
        _txtEndTime = (TextView) findViewById(R.id.txtendTime);
        _mTextTime = (TextView) findViewById(R.id.txtrunningTime);
        _TimeLineView = (TimeLineView) findViewById(R.id.timeLineView);
        ImageView btnSaveCut = (ImageView) findViewById(R.id.btnSaveCut);
        ImageView imgCloseCut = (ImageView) findViewById(R.id.imgCloseCut);
        TextView txtBitrate = (TextView) findViewById(R.id.txtBitrate);
        TextView txtFormat = (TextView) findViewById(R.id.txtFormat);
        LinearLayout llAudioSettings = (LinearLayout) findViewById(R.id.llAudioSettings);
        LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);

        imgCloseCut.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In trim mode, close leaves the activity. Otherwise the range goes back
                        // to the whole video and the settings panel returns.
                        if (ConvertVideoReverseActivity.isFromTrim) {
                            ((Activity) ConvertVideoReverseActivity.context).finish();
                        } else {
                            // Resets to the full range, 0 to _Duration ms; the thumbs on the bar
                            // are not moved here.
                            _EndPosition = _Duration;
                            _StartPosition = 0;
                            linearLayout3.setVisibility(View.GONE);
                            llAudioSettings.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Placeholder player; onVideoPrepared replaces it with the VideoView's own player.
        _mediaPlayer = new MediaPlayer();

        TextView txtAdvanced = (TextView) this.findViewById(R.id.txtAdvanced);
        TextView txtEditTag = (TextView) this.findViewById(R.id.txtEditTag);
        txtEditTag.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditTagDialog(context);
                    }
                });
        txtAdvanced.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAdvanceDialog(context);
                    }
                });

        Log.e("sdasgahjdsgadhajs", " ---- " + ConvertVideoReverseActivity.isFromTrim);
        if (ConvertVideoReverseActivity.isFromTrim) {
            llAudioSettings.setVisibility(GONE);
            linearLayout3.setVisibility(View.VISIBLE);
        } else {
            llAudioSettings.setVisibility(VISIBLE);
            // In settings mode the range panel keeps its visibility but is drawn fully transparent
            // until Cut sets its alpha back to 1.
            linearLayout3.setAlpha(0);
        }
        TextView txtCut = (TextView) this.findViewById(R.id.txtCut);
        txtCut.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pauses the music while the range is being set; onStopSeekThumbs starts
                        // it again after a thumb is released.
                        pauseMusic();
                        linearLayout3.setAlpha(1);
                        linearLayout3.setVisibility(View.VISIBLE);
                        llAudioSettings.setVisibility(View.GONE);
                    }
                });
        btnSaveCut.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ConvertVideoReverseActivity.isFromTrim) {
                            // In trim mode Done saves straight away. Otherwise it reloads the
                            // track from the application's current music choice and goes back to
                            // the settings panel.
                            openSetTitleDialog();
                        } else {
                            reinitMusic();
                            linearLayout3.setVisibility(View.GONE);
                            llAudioSettings.setVisibility(View.VISIBLE);
                        }
                    }
                });

        txt_music_change = (TextView) findViewById(R.id.txt_music_change);


        spinnerFormat = (Spinner) this.findViewById(R.id.spinnerFormat);
        spinnerBitrate = (Spinner) this.findViewById(R.id.spinnerBitrate);

        spinnerFormat.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    // The spinner's selected view is child 0. Its text is made transparent and the
                    // choice is copied into txtFormat, so the text the user sees comes from that
                    // TextView.
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerFormat.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        txtFormat.setText(formatArray[pos]);
                        // Position 2, AAC (Fast), greys out and disables the Advanced button; the
                        // other formats enable it again.
                        if (pos == 2) {
                            txtAdvanced.setClickable(false);
                            txtAdvanced.setEnabled(false);
                            txtAdvanced.setAlpha(0.5f);
                        } else {
                            txtAdvanced.setClickable(true);
                            txtAdvanced.setEnabled(true);
                            txtAdvanced.setAlpha(1f);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerFormat.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });

        ArrayAdapter<String> adapterFormat =
                new ArrayAdapter<String>(context, R.layout.item_spinner, formatArray);
        adapterFormat.setDropDownViewResource(R.layout.item_spinner);

        spinnerFormat.setAdapter(adapterFormat);
        // Defaults to AAC (Fast). The selection callback only fires once the spinner lays out, so
        // the lines further down disable Advanced ahead of time to match this default.
        spinnerFormat.setSelection(2);

        spinnerBitrate.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerBitrate.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        // Same mirroring as the format spinner: the hidden spinner text is copied
                        // into txtBitrate.
                        txtBitrate.setText(bitrateArray[pos]);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerBitrate.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });

        ArrayAdapter<String> adapterBitrate =
                new ArrayAdapter<String>(context, R.layout.item_spinner, bitrateArray);
        adapterBitrate.setDropDownViewResource(R.layout.item_spinner);

        spinnerBitrate.setAdapter(adapterBitrate);
        // Defaults to index 2, 128kb/s CBR, which IncomingMessageHandler later passes on as the
        // bitrate label.
        spinnerBitrate.setSelection(2);

        // Matches the AAC (Fast) default before the spinner's first selection callback arrives.
        txtAdvanced.setClickable(false);
        txtAdvanced.setEnabled(false);
        txtAdvanced.setAlpha(0.5f);

        setUpListeners();
        setUpMargins();

        Button btnSave = (Button) this.findViewById(R.id.btnConvert);
        btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onClickVideoPlayPause toggles, so the isPlaying check keeps it from
                        // starting playback when the preview is already paused.
                        if (_VideoView.isPlaying()) {
                            onClickVideoPlayPause();
                        }
                        openSetTitleDialog();
                    }
                });

        final TextView plusStart, minusStart, plusEnd, minusEnd;
        minusStart = (TextView) findViewById(R.id.txtMinusStart);
        plusStart = (TextView) findViewById(R.id.txtPlusStart);
        minusEnd = (TextView) findViewById(R.id.txtMinusEnd);
        plusEnd = (TextView) findViewById(R.id.txtPlusEnd);
        // Adds 1 to startThumbPos on the bar's 0–100 scale; on a 20000 ms video each click moves
        // the start by 200 ms. onSeekThumbs recomputes the ms bound, then the bar's thumb is moved
        // to match. The other three buttons work the same way on their own thumb.
        plusStart.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startThumbPos += 1;
                        onSeekThumbs(0, startThumbPos);
                        _RangeSeekBarView.setThumbValue(0, startThumbPos);
                    }
                });
        minusStart.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startThumbPos -= 1;
                        onSeekThumbs(0, startThumbPos);
                        _RangeSeekBarView.setThumbValue(0, startThumbPos);
                    }
                });
        plusEnd.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endthumbPos += 1;
                        onSeekThumbs(1, endthumbPos);
                        _RangeSeekBarView.setThumbValue(1, endthumbPos);
                    }
                });
        minusEnd.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endthumbPos -= 1;
                        onSeekThumbs(1, endthumbPos);
                        _RangeSeekBarView.setThumbValue(1, endthumbPos);
                    }
                });
    }

    private void onVideoCompleted(MediaPlayer mp) {
        mp.seekTo((int) _StartPosition);
        mp.start();
    }

    /**
     * Modal dialog that cannot be cancelled, for sample rate, channels, fades and volume. Nothing
     * is stored until OK, which reads each spinner's position into the fields; Cancel keeps the
     * earlier values. The spinners start at position 0 each time it opens, not at the stored
     * choice.
     */
    private void openAdvanceDialog(final Context context) {
        if (_VideoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_advance);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        final TextView txtadvancecnacel = (TextView) dialog.findViewById(R.id.txtCancel);
        final TextView txtadvanceok = (TextView) dialog.findViewById(R.id.txtOk);
        final TextView txtFrequency = (TextView) dialog.findViewById(R.id.txtFrequency);
        final TextView txtChannel = (TextView) dialog.findViewById(R.id.txtChannel);
        final TextView txtFadein = (TextView) dialog.findViewById(R.id.txtFadein);
        final TextView txtFadeOut = (TextView) dialog.findViewById(R.id.txtFadeOut);

        final Spinner spinnerFrequency = (Spinner) dialog.findViewById(R.id.spinnerFrequency);
        final Spinner spinnerChannel = (Spinner) dialog.findViewById(R.id.spinnerChannel);
        final Spinner spinnerFadein = (Spinner) dialog.findViewById(R.id.spinnerFadein);
        final Spinner spinnerFadeout = (Spinner) dialog.findViewById(R.id.spinnerFadeout);

        ArrayAdapter<String> adapterFreq =
                new ArrayAdapter<String>(context, R.layout.item_spinner, freqArray);
        adapterFreq.setDropDownViewResource(R.layout.item_spinner);

        spinnerFrequency.setAdapter(adapterFreq);
        spinnerFrequency.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerFrequency.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        // Each spinner in this dialog hides its own text and copies the label into
                        // the TextView beside it, as in init.
                        txtFrequency.setText(freqArray[pos]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerFrequency.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });
        spinnerChannel.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerChannel.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        txtChannel.setText(channelArray[pos]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerChannel.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });
        spinnerFadein.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerFadein.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        txtFadein.setText(FadeinArray[pos]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerFadein.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });
        spinnerFadeout.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerFadeout.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        txtFadeOut.setText(FadeoutArray[pos]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerFadeout.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });

        ArrayAdapter<String> adapterChannel =
                new ArrayAdapter<String>(context, R.layout.item_spinner, channelArray);
        adapterChannel.setDropDownViewResource(R.layout.item_spinner);

        spinnerChannel.setAdapter(adapterChannel);

        ArrayAdapter<String> adapterFadein =
                new ArrayAdapter<String>(context, R.layout.item_spinner, FadeinArray);
        adapterFadein.setDropDownViewResource(R.layout.item_spinner);

        spinnerFadein.setAdapter(adapterFadein);

        ArrayAdapter<String> adapterFadeOut =
                new ArrayAdapter<String>(context, R.layout.item_spinner, FadeoutArray);
        adapterFadeOut.setDropDownViewResource(R.layout.item_spinner);

        spinnerFadeout.setAdapter(adapterFadeOut);

        SeekBar seekVolume = (SeekBar) dialog.findViewById(R.id.seekVolume);
        txtadvancecnacel.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        txtadvanceok.setOnClickListener(
                v -> {
                    // Positions map through the arrays that line up by index: fade position 3
                    // gives 3 seconds, and frequency position 3 gives 44100.
                    fadeout = FadeSecInt[spinnerFadeout.getSelectedItemPosition()];
                    fadein = FadeSecInt[spinnerFadein.getSelectedItemPosition()];
                    freq = freqArrayInt[spinnerFrequency.getSelectedItemPosition()];
                    // The volume seek bar's progress is a percentage turned into a gain factor: 50
                    // becomes 0.5 and 100 becomes 1.0.
                    volume = seekVolume.getProgress() / 100f;
                    // Stereo (position 0) gives two channels and Mono one.
                    channel = spinnerChannel.getSelectedItemPosition() == 0 ? "2" : "1";
                    Log.e(
                            "sadsadjahsdsa",
                            " --- " + fadeout + " innnn " + fadein);

                    dialog.dismiss();
                });

        dialog.show();
    }

    /**
     * Tag editor for title, artist, album and genre. It reads editVideoname, which only
     * setVideoURI looks up, so it works only after a video is set. OK stores the values in the
     * fields updateTags writes and puts the title back into editVideoname, so the name field and
     * the tag title match.
     */
    private void openEditTagDialog(final Context context) {
        TextView txtGenre;

        if (_VideoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tag);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        final TextView txtadvancecnacel = (TextView) dialog.findViewById(R.id.txtCancel);
        final TextView txtadvanceok = (TextView) dialog.findViewById(R.id.txtOk);

        final Spinner spinnerGenre = (Spinner) dialog.findViewById(R.id.spinnerGenre);
        txtGenre = (TextView) dialog.findViewById(R.id.txtGenre);

        ArrayAdapter<String> adapterGenre =
                new ArrayAdapter<String>(context, R.layout.item_spinner, genreArray);
        adapterGenre.setDropDownViewResource(R.layout.item_spinner);

        spinnerGenre.setAdapter(adapterGenre);
        spinnerGenre.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) spinnerGenre.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                        txtGenre.setText(genreArray[pos]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        ((TextView) spinnerGenre.getChildAt(0))
                                .setTextColor(Color.TRANSPARENT);
                    }
                });

        final EditText editAlbum = (EditText) dialog.findViewById(R.id.editAlbum);
        final EditText editArtist = (EditText) dialog.findViewById(R.id.editArtist);
        final EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);

        editTitle.setText(editVideoname.getText().toString());

        txtadvancecnacel.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        txtadvanceok.setOnClickListener(
                v -> {
                    title = editTitle.getText().toString();
                    artist = editArtist.getText().toString();
                    album = editAlbum.getText().toString();
                    // Genre is stored as the label text; position 8 gives "Pop".
                    genre = genreArray[spinnerGenre.getSelectedItemPosition()];
                    editVideoname.setText(title);

                    dialog.dismiss();
                });

        dialog.show();
    }

    /**
     * Returns the path of a folder directly under external storage, creating it and any parents
     * when it is missing. Both branches give the same path, and the mkdirs result is not checked,
     * so the path comes back whether or not creation worked.
     */
    public String makeAppFolder(String foldername) {
        String fol = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(fol + "/" + foldername);
        if (!file.exists()) {
            file.mkdirs();
            return file.getPath();
        } else {
            String fol1 = String.valueOf(Environment.getExternalStorageDirectory());
            File file1 = new File(fol1 + "/" + foldername);
            return file1.getPath();
        }
    }

    /**
     * Same as makeAppFolder, but under the given mainFolder instead of the storage root.
     */
    public String makeSubAppFolder(String mainFolder, String foldername) {
        File file = new File(mainFolder + "/" + foldername);
        if (!file.exists()) {
            file.mkdirs();
            return file.getPath();
        } else {
            File file1 = new File(mainFolder + "/" + foldername);
            return file1.getPath();
        }
    }

    /**
     * Asks for the output name, filled in as "Vid_rev" followed by the current time in ms, so
     * repeated saves get different defaults. The name the user confirms is what the final reversed
     * file is called.
     */
    private void openSetTitleDialog() {
        final Dialog dialog = new Dialog(_Context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settitle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Video Reverse");

        final EditText editTitle = (EditText) dialog.findViewById(R.id.editTitle);
        String destFileName =
                "Vid_rev"
                        + System.currentTimeMillis();
        editTitle.setText(destFileName);
        // The view with id txtOk starts the save; the one with id txtCancel only dismisses.
        TextView txtSave = (TextView) dialog.findViewById(R.id.txtOk);
        TextView txtOk = dialog.findViewById(R.id.txtCancel);
        txtOk.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        txtSave.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_VideoView.isPlaying()) {
                            onClickVideoPlayPause();
                        }
                        // The dialog is shown first, so a trim that cannot start can dismiss it.
                        dialog.dismiss();
                        showProcessDialog();
                        startVideoTrimmer(
                                _StartPosition, _EndPosition, editTitle.getText().toString());
                    }
                });
        dialog.show();
    }

    /**
     * First save stage: runs the trim command and picks the next stage from onFinish. With a
     * background track (output_oudio_path set) it builds a numbered Cut_video file and muxes the
     * looping track over the trimmed clip through execFFmpegBinary2. Without one it builds the
     * final name from reverse_name and reverses destinationPath directly through
     * execFFmpegBinary3. Failure and progress are only logged here; an exception from starting
     * the runner dismisses the dialog with a toast.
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
                                String folderpath =
                                        VideoUtils.getExternalDirectoryPath(null) + "/" + "Video";
                                String finalfilename = "Cut_video";
                                File myFileDir = new File(folderpath);
                                boolean dirResult = true;
                                if (!myFileDir.exists()) {
                                    // create the target directory if it does not exist
                                    dirResult = myFileDir.mkdir();
                                }
                                if (dirResult) {
                                    // The extension includes the dot and comes from the trimmed
                                    // file, for example ".mp4"; webm and mkv results are named
                                    // .mp4 instead.
                                    String ext =
                                            destinationPath.substring(
                                                    destinationPath.lastIndexOf("."));

                                    int dupNum = 0;

                                    File newfile = null;
                                    if (ext.equals(".webm") || ext.equals(".mkv")) {
                                        newfile =
                                                new File(
                                                        myFileDir,
                                                        finalfilename
                                                                + ".mp4");
                                    } else {
                                        newfile =
                                                new File(myFileDir, finalfilename + ext);
                                    }
                                    /** Rename duplicate files */
                                    while (newfile.exists()) {
                                        // Numbers are added until a free name turns up:
                                        // Cut_video.mp4, then Cut_video1.mp4, Cut_video2.mp4 and
                                        // so on.
                                        dupNum++;
                                        if (ext.equals(".webm") || ext.equals(".mkv")) {
                                            newfile =
                                                    new File(
                                                            myFileDir,
                                                            finalfilename
                                                                    + dupNum
                                                                    + ".mp4");
                                        } else {
                                            newfile =
                                                    new File(
                                                            myFileDir,
                                                            finalfilename
                                                                    + dupNum
                                                                    + ext);
                                        }
                                    }

                                    video_output_path = newfile.getAbsolutePath();
                                }

                                // -stream_loop -1 repeats the music input forever and -shortest
                                // ends the output with the video. -map 0:v -map 1:a takes the
                                // picture from the clip and the sound only from the track, and
                                // -c:v copy keeps the video stream as it is.
                                // Each path is one argument, so spaces in it are kept.
                                String[] complexCommand =
                                        new String[]{
                                                "-i", destinationPath,
                                                "-stream_loop", "-1",
                                                "-i", output_oudio_path,
                                                "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-shortest",
                                                video_output_path
                                        };

                                if (complexCommand.length != 0) {
                                    execFFmpegBinary2(complexCommand, video_output_path);
                                } else {
                                    Toast.makeText(
                                                    _Context,
                                                    _Context.getString(
                                                            R.string.empty_command_toast),
                                                    Toast.LENGTH_LONG)
                                            .show();
                                }

                            } else {
                                // Without music the final file goes in the Video folder under
                                // getExternalDirectoryPathLast, named from the user's title and
                                // numbered the same way as above.
                                String sdCardDir = VideoUtils.getExternalDirectoryPathLast(null);
                                String folderpath = sdCardDir + "/" + "Video";
                                File myFileDir = new File(folderpath);
                                boolean dirResult = true;
                                if (!myFileDir.exists()) {
                                    // create the target directory if it does not exist
                                    dirResult = myFileDir.mkdir();
                                }
                                if (dirResult) {
                                    String ext =
                                            destinationPath.substring(
                                                    destinationPath.lastIndexOf("."));

                                    int dupNum = 0;

                                    File newfile = null;
                                    if (ext.equals(".webm") || ext.equals(".mkv")) {
                                        newfile =
                                                new File(
                                                        myFileDir,
                                                        reverse_name
                                                                + ".mp4");
                                    } else {
                                        newfile =
                                                new File(myFileDir, reverse_name + ext);
                                    }
                                    /** Rename duplicate files */
                                    while (newfile.exists()) {
                                        dupNum++;
                                        if (ext.equals(".webm") || ext.equals(".mkv")) {
                                            newfile =
                                                    new File(
                                                            myFileDir,
                                                            reverse_name
                                                                    + dupNum
                                                                    + ".mp4");
                                        } else {
                                            newfile =
                                                    new File(
                                                            myFileDir,
                                                            reverse_name + dupNum + ext);
                                        }
                                    }

                                    video_output_path_reverse = newfile.getAbsolutePath();
                                }
                                try {
                                    // -vf reverse and -af areverse play both streams backwards;
                                    // the clip is re-encoded at 25 fps with libx264 at CRF 23,
                                    // with 22050 Hz two-channel audio.
                                    String[] complexCommand =
                                            new String[]{
                                                    "-i", destinationPath,
                                                    "-vf", "reverse", "-af", "areverse", "-r", "25",
                                                    "-b:v", "5000k", "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4",
                                                    "-ab", "48000", "-ac", "2", "-ar", "22050",
                                                    "-c:v", "libx264", "-crf", "23", "-preset", "superfast",
                                                    video_output_path_reverse
                                            };
                                    Log.e("ConvertVideoToAudio", "audio with video");

                                    if (complexCommand.length != 0) {
                                        execFFmpegBinary3(complexCommand);
                                    } else {
                                        Toast.makeText(
                                                        _Context,
                                                        "You cannot execute empty command",
                                                        Toast.LENGTH_LONG)
                                                .show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (processDialog != null) processDialog.dismiss();
            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second stage, music branch only: runs the mux command and maps its progress onto 0–50% of
     * the dialog. From onFinish it reverses savepath (the muxed file) into a numbered reverse_name
     * file through execFFmpegBinary3. On failure it dismisses the dialog and shows a toast.
     */
    private void execFFmpegBinary2(final String[] command, final String savepath) {
        try {
            FfmpegRunner.getInstance(_Context).execute(command, new FfmpegListener() {
                        @Override
                        public void onFailure(String s) {
                            Log.e(TAG, "Failure command : ffmpeg " + s);
                            if (processDialog != null) processDialog.dismiss();
                            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT)
                                    .show();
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

                                    TextView textView =
                                            (TextView) processDialog.findViewById(R.id.iv_textprocess);
                                    ProgressBar progressBar = (ProgressBar) processDialog.findViewById(R.id.progress);
                                    int progress_val = 0;
                                    // Reads the 11 characters after the last "time=", such as
                                    // "00:00:05.00", and turns them into ms. Against a 10000 ms
                                    // selection that is 50%, halved to 25, so this stage fills
                                    // only the first half of the bar; the value is clamped to
                                    // 0–50.
                                    String time =
                                            s.substring(
                                                    s.lastIndexOf("time=") + 5, s.lastIndexOf("time=") + 16);
                                    long progress_durationInMs = progressDurationInMs(time);
                                    double currentDuration =
                                            (double) progress_durationInMs
                                                    / (double) (_EndPosition - _StartPosition);
                                    currentDuration = currentDuration * 100;
                                    progress_val = (int) currentDuration / 2;
                                    if (progress_val < 0) {
                                        progress_val = 0;
                                    }
                                    if (progress_val > 50) {
                                        progress_val = 50;
                                    }

                                    textView.setText(progress_val + "%");
                                    progressBar.setProgress(progress_val);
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
                            // The reversed output goes in the Video folder under
                            // getExternalDirectoryPathLast, the same place as on the branch
                            // without music.
                            String sdCardDir = VideoUtils.getExternalDirectoryPathLast(null);
                            String folderpath = sdCardDir + "/" + "Video";
                            File myFileDir = new File(folderpath);
                            boolean dirResult = true;
                            if (!myFileDir.exists()) {
                                // create the target directory if it does not exist
                                dirResult = myFileDir.mkdir();
                            }
                            if (dirResult) {
                                // The extension comes from the muxed file, which already carries
                                // .mp4 when the source was webm or mkv.
                                String ext = savepath.substring(savepath.lastIndexOf("."));

                                int dupNum = 0;

                                File newfile = null;
                                if (ext.equals(".webm") || ext.equals(".mkv")) {
                                    newfile = new File(myFileDir, reverse_name + ".mp4");
                                } else {
                                    newfile = new File(myFileDir, reverse_name + ext);
                                }
                                /** Rename duplicate files */
                                while (newfile.exists()) {
                                    dupNum++;
                                    if (ext.equals(".webm") || ext.equals(".mkv")) {
                                        newfile =
                                                new File(
                                                        myFileDir,
                                                        reverse_name + dupNum + ".mp4");
                                    } else {
                                        newfile =
                                                new File(
                                                        myFileDir, reverse_name + dupNum + ext);
                                    }
                                }

                                video_output_path_reverse = newfile.getAbsolutePath();
                            }
                            try {
                                String[] complexCommand =
                                        new String[]{
                                                "-i", savepath,
                                                "-vf", "reverse", "-af", "areverse", "-r", "25",
                                                "-b:v", "5000k", "-minrate", "5000k", "-maxrate", "5000k", "-vcodec", "mpeg4",
                                                "-ab", "48000", "-ac", "2", "-ar", "22050",
                                                "-c:v", "libx264", "-crf", "23", "-preset", "superfast",
                                                video_output_path_reverse
                                        };
                                Log.e("ConvertVideoToAudio", "audio with video");

                                if (complexCommand.length != 0) {
                                    execFFmpegBinary3(complexCommand);
                                } else {
                                    Toast.makeText(
                                                    _Context,
                                                    "You cannot execute empty command",
                                                    Toast.LENGTH_LONG)
                                            .show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            if (processDialog != null) processDialog.dismiss();
            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Final stage: runs the reverse command with executeBinaryResponseHandler, which drives the
     * dialog's percentage and opens the result.
     */
    private void execFFmpegBinary3(final String[] command) {
        try {
            FfmpegRunner.getInstance(_Context).execute(command, new executeBinaryResponseHandler(command));
        } catch (Exception e) {
            if (processDialog != null) processDialog.dismiss();
            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks both executors to cancel everything under the empty id, the same id that the task
     * started in onSaveClicked uses.
     */
    public void destroy() {
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
    }

    /**
     * Turns an ffmpeg time string into ms. Two fields are read as minutes:seconds and anything
     * else as hours:minutes:seconds, and the seconds may be fractional. "00:01:05.50" gives 65500
     * and "01:30" gives 90000. A string with no colon reaches the three-field branch and throws on
     * arr[1]; text that is not a number throws NumberFormatException.
     */
    public static long progressDurationInMs(String time) {
        String[] arr = time.split(":");
        long duration;

        if (arr.length == 2) {
            double minutesMs = 60 * Double.parseDouble(arr[0].trim()) * 1000;
            double secondsMs = Double.parseDouble(arr[1].trim()) * 1000;
            duration = (long) (minutesMs + secondsMs);

        } else {
            double hoursMs = 60 * 60 * Double.parseDouble(arr[0].trim()) * 1000;
            double minutesMs = 60 * Double.parseDouble(arr[1].trim()) * 1000;
            double secondsMs = Double.parseDouble(arr[2].trim()) * 1000;
            duration = (long) (hoursMs + minutesMs + secondsMs);
        }

        return duration;
    }

    /**
     * Sends the current video position to the progress listeners, with the percentage as an int:
     * 5000 ms of 20000 gives 25. With all false only listener 1 is told. It returns at once while
     * _Duration is 0, before the video is prepared, which also avoids dividing by zero.
     */
    public void notifyProgressUpdate(boolean all) {
        if (_Duration == 0) return;
        int position = _VideoView.getCurrentPosition();
        if (all) {
            for (OnK4LProgressVideoListener item : onK4LProgressVideoListeners) {
                item.updateProgress(position, _Duration, ((position * 100) / _Duration));
            }
        } else {
            onK4LProgressVideoListeners
                    .get(1)
                    .updateProgress(position, _Duration, ((position * 100) / _Duration));
        }
    }

    public void onCancelClicked() {
        _VideoView.stopPlayback();
        // stopPlayback releases the VideoView's player, so the preview cannot restart without
        // setting the video again.
        if (onK4LTrimVideoListener != null) {
            onK4LTrimVideoListener.cancelAction();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Toggles preview playback together with the background track. Pausing stops the polling loop
     * and shows the play icon. Starting seeks to the range start once when _ResetSeekBar is set,
     * hides the icon, and queues the first poll before starting the video.
     */
    public void onClickVideoPlayPause() {
        Log.e("playpsuse", "true..");
        if (_VideoView.isPlaying()) {
            _MessageHandler.removeMessages(SHOW_PROGRESS);
            _VideoView.pause();
            _PlayView.setVisibility(VISIBLE);
            pauseMusic();

        } else {
            if (_ResetSeekBar) {
                _ResetSeekBar = false;
                _VideoView.seekTo((int) _StartPosition);
            }

            _PlayView.setVisibility(GONE);

            _MessageHandler.sendEmptyMessage(SHOW_PROGRESS);
            _VideoView.start();
            playMusic();

        }
    }

    /**
     * Pauses only the background track; the video is left as it is.
     */
    public void PlayPause() {

        pauseMusic();
    }

    /**
     * Maps the 0–1000 seek bar to ms: progress 250 on a 20000 ms video gives 5000. User drags are
     * clamped to the selection and the bar snaps back to the bound it crossed. Changes made by
     * setProgressBarPosition arrive with fromUser false and are ignored, so the snap-back does not
     * trigger the clamp again.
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
     * Stops polling and pauses both players when a drag begins, so the poll cannot move the bar
     * under the finger.
     */
    public void onPlayerIndicatorSeekStart() {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        _VideoView.pause();
        pauseMusic();
        _PlayView.setVisibility(VISIBLE);
        notifyProgressUpdate(false);
    }

    /**
     * Seeks the video to the released position (progress × _Duration / 1000) and leaves both
     * players paused.
     */
    public void onPlayerIndicatorSeekStop(SeekBar seekBar) {
        _MessageHandler.removeMessages(SHOW_PROGRESS);
        _VideoView.pause();
        pauseMusic();
        _PlayView.setVisibility(GONE);

        int duration = (int) ((_Duration * seekBar.getProgress()) / 1000L);
        _VideoView.seekTo(duration);
        setTimeVideo(duration);
        notifyProgressUpdate(false);
    }

    /**
     * Passes the selection to onK4LTrimVideoListener on a background task after enforcing a
     * minimum length. Selections of 500 ms or less are refused with a toast, and the preview
     * resumes. Selections under 1000 ms are padded to one second: the end moves out when there is
     * room after it, otherwise the start moves back. Along the way it reads the video's width and
     * height into _vWidth and _vHeight.
     */
    public void onSaveClicked() {

        if ((_EndPosition - _StartPosition) > 500) {
            _VideoView.pause();
            Log.e(TAG, "Trim");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), _uri);

            // Full length of the file in ms from its metadata; this is the room limit for moving
            // the end outward.
            long duration =
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            File file = new File(_uri.getPath());
            String filePath = file.getPath();
            gettingVideoDimension(filePath);

            // Example: start 2000 and end 2600 give _timeVideo 600 on a 10000 ms video. 7400 ms
            // remain after the end, more than the 400 ms shortfall, so the end becomes 3000.
            if (_timeVideo < 1000) {
                if ((duration - _EndPosition) > (1000 - _timeVideo)) {
                    _EndPosition =
                            (_EndPosition + ((1000 - _timeVideo)));
                } else if (_StartPosition > (1000 - _timeVideo)) {
                    _StartPosition =
                            (_StartPosition - ((1000 - _timeVideo)));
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
                                if (_TotalTrack == 2) {
                                    onK4LTrimVideoListener.getPosition(_StartPosition, _EndPosition, true);
                                } else {
                                    onK4LTrimVideoListener.getPosition(_StartPosition, _EndPosition, false);
                                }

                            } catch (final Throwable e) {
                                // The background task has no caller to return errors to, so they
                                // go to the default uncaught-exception handler.
                                Thread.getDefaultUncaughtExceptionHandler()
                                        .uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    });
            Log.e(TAG, "Cuting Position:Start:" + _StartPosition + " End:" + _EndPosition);

        } else {
            Log.e(TAG, "Not Trim");
            Toast.makeText(this.getContext(), "Please select minimum 1 second Duration.", Toast.LENGTH_SHORT).show();

            _PlayView.setVisibility(GONE);
            onStopSeekThumbs();
        }
    }

    /**
     * Applies a range-bar thumb move. value is a percentage of the video: index 0 sets the start
     * and seeks the preview there, index 1 sets the end. 25 on a 20000 ms video gives 5000 ms. The
     * indicator then moves to the start, the labels refresh, and _timeVideo becomes the new
     * selection length.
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
        // The indicator always goes back to the start, even when only the end thumb moved.
        setProgressBarPosition(_StartPosition);

        setTimeFrames();
        _timeVideo = _EndPosition - _StartPosition;

        setTimeTotaltrim(_timeVideo);

        _PlayView.setVisibility(GONE);
    }

    /**
     * Resumes the looping preview after a thumb is released or playback completes: seeks to the
     * start when _ResetSeekBar is set, then restarts the polling loop, the video and the track.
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
        _PlayView.setVisibility(GONE);
    }

    public void onVideoPrepared(MediaPlayer mp, float defaultSpeed) {
        // Keeps the prepared player from the VideoView in _mediaPlayer.
        _mediaPlayer = mp;
        playVideo(mp, defaultSpeed);

    }

    /**
     * Fits the video inside _LinearVideo without stretching it, then starts it. Example: a
     * 1920×1080 video (ratio 1.78) in a 1080×1200 box (ratio 0.9) is the wider of the two, so it
     * gets width 1080 and height 607. The box must already be laid out so its width and height are
     * real.
     */
    private void playVideo(final MediaPlayer mp, final float defaultSpeed) {
        //播放比例宽度换算
        float videoRatio = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
        int width = _LinearVideo.getWidth();
        int height = _LinearVideo.getHeight();

        float screenRatio = ((float) width) / ((float) height);

        //高度获取
        ViewGroup.LayoutParams lvp = _VideoView.getLayoutParams();
        if (videoRatio > screenRatio) {

            lvp.width = width;
            lvp.height = (int) (((float) width) / videoRatio);
        } else {
            //高度等于框内高度，宽度这里为了让视频显示完整高度不能铺满全屏，但是可以以比列缩放
            lvp.width = (int) (videoRatio * ((float) height));
            lvp.height = height;
        }

        //设置大小
        _VideoView.setLayoutParams(lvp);
        // The duration is only known from this point on; every ms/percent conversion divides by
        // it.
        _Duration = _VideoView.getDuration();
        // setMaxDuration must be called before this point, because setSeekBarPosition reads
        // _maxDuration only here, on the first prepare.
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
     * Loads the track from the application's shared music choice into a new looping player and
     * plays it. Setting output_oudio_path here is what makes saving mux the music in; the earlier
     * player is released first, and when nothing is chosen the path stays as it was. The source is
     * prepared on the calling thread, and I/O or state errors are only printed.
     */
    public void reinitMusic() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        // A null result means no track has been picked, which leaves the music branch of saving
        // off.
        MusicData musicData = ConvertVideoReverseActivity.application.getMusicData();
        if (musicData != null) {
            try {
                output_oudio_path = musicData.track_data;

                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(_Context, Uri.parse(musicData.track_data));
                // Looping lets the track cover a preview longer than itself, as -stream_loop does
                // in the mux command.
                mPlayer.setLooping(true);
                mPlayer.prepare();
                playMusic();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no track is loaded or it is already playing, so callers need no checks of
     * their own.
     */
    private void playMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * Does nothing when no track is loaded or it is already paused.
     */
    private void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Converts ms to the 0–1000 seek bar: 5000 of 20000 gives 250. It is skipped while _Duration
     * is 0. Setting progress from code reaches onPlayerIndicatorSeekChanged with fromUser false,
     * so no clamping runs.
     */
    private void setProgressBarPosition(float position) {

        if (_Duration > 0) {
            int pos = (int) (1000L * position / _Duration);
            _HolderTopView.setProgress(pos);
        }
    }

    /**
     * Sets the first range on the first prepare. A video at least _maxDuration long gets a window
     * of that length centred on its middle: 20000 ms with a 10000 ms maximum gives 5000–15000 with
     * thumbs at 25 and 75. A shorter video gets the full range, and its thumbs are left where they
     * are.
     */
    private void setSeekBarPosition() {

        if (_Duration >= _maxDuration) {

            _StartPosition = (_Duration / 2) - (_maxDuration / 2);
            _EndPosition = (_Duration / 2) + (_maxDuration / 2);

            _RangeSeekBarView.setThumbValue(0, (_StartPosition * 100) / _Duration);
            _RangeSeekBarView.setThumbValue(1, (_EndPosition * 100) / _Duration);
            // Keeps both thumb positions matching the moved thumbs, so the plus and minus buttons
            // step from there.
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

    /**
     * Formats the start and end ms with TrimVideoUtils.stringForTime; the "%s %s" pattern with an
     * empty second value leaves a space after each time.
     */
    private void setTimeFrames() {
        String seconds =
                String.format(
                        "%s %s",
                        TrimVideoUtils.stringForTime(_StartPosition),
                        "");
        String endSeconds =
                String.format("%s %s", TrimVideoUtils.stringForTime(_EndPosition), "");
        _txtStartTime.setText(seconds);
        _txtEndTime.setText(endSeconds);
    }

    /**
     * Shows the given length in ms in the running-time label, in the same format as the start and
     * end labels.
     */
    private void setTimeTotaltrim(float time) {
        String leftSeconds = String.format("%s %s", TrimVideoUtils.stringForTime(time), "");
        _mTextTime.setText(leftSeconds);
    }

    private void setTimeVideo(float position) {
    }

    public void setOnK4LVideoListener(OnK4LVideoListener onK4LVideoListener) {
        this.onK4LVideoListener = onK4LVideoListener;
    }

    public void setOnTrimVideoListener(OnK4LTrimVideoListener onK4LTrimVideoListener) {
        this.onK4LTrimVideoListener = onK4LTrimVideoListener;
    }

    /**
     * Set Maximum Duration of trimmed video (in seconds)
     */
    public void setMaxDuration(int maxDuration) {
        // Converts seconds to ms: 30 becomes 30000.
        _maxDuration = maxDuration * 1000;

    }

    public void setDestinationPath(final String path) {
        _finalVideoPath = path;
        Log.d(TAG, "Setting custom _videoPath " + _finalVideoPath);
    }

    private String getDestinationPath() {
        if (_finalVideoPath == null) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/LoopVid/video/");
            _finalVideoPath = folder.getPath() + File.separator;
            Log.d(TAG, "Using default _videoPath " + _finalVideoPath);
        }
        return _finalVideoPath;
    }

    /**
     * Loads a video from a plain file path and sets up everything saving needs. It initialises the
     * ffmpeg helper, then starts and binds the encoding service with a Messenger whose replies
     * reach IncomingMessageHandler. videoPath becomes both the preview source and _uri, while
     * cutPath only becomes _cuturi. The media details arrive later, so videoInfo stays null until
     * that callback runs.
     */
    public void setVideoURI(final String videoPath, final String cutPath, final Activity context) {

        FFmpegUtil.init(context);

        Intent intent = new Intent(context, FFmpegProcessService.class);
        ConvertVideoReverse.IncomingMessageHandler handler =
                new ConvertVideoReverse.IncomingMessageHandler(this);
        // The service replies through this Messenger, so the handler must exist before the service
        // starts.
        intent.putExtra(MESSENGER_INTENT_KEY, new Messenger(handler));
        // startService keeps the service running on its own, while bindService hands the proxy to
        // ffmpegServiceConnection.
        _Context.startService(intent);
        context.bindService(intent, ffmpegServiceConnection, Context.BIND_AUTO_CREATE);


        // From here on _Context is the activity rather than the constructor's context, so later
        // dialogs and startActivity calls use the activity.
        _Context = context;
        _uri = Uri.fromFile(new File(videoPath));
        _cuturi = Uri.fromFile(new File(cutPath));
        _videoPath = videoPath;
        _VideoView.setVideoPath(videoPath);

        Log.e("sdhsajdkhsad", "---- " + _uri + " --- " + context);
        _VideoView.requestFocus();
        _TimeLineView.setVideo(_uri);

        // editVideoname is looked up here and not in init, which is why the tag dialog depends on
        // this call.
        editVideoname = (EditText) findViewById(R.id.editVideoname);

        // Default name: "Audio_" followed by the current time in ms.
        title = "Audio_" + System.currentTimeMillis();
        editVideoname.setText(title);

        // The base name drops only the last extension: clip.final.mp4 gives clip.final, and a name
        // with no dot is kept whole.
        String path = _uri != null ? _uri.getPath() : null;

        String fileBaseName = null;
        if (path != null) {
            fileBaseName = new File(path).getName();
            if (fileBaseName.contains(".")) {
                fileBaseName = fileBaseName.substring(0, fileBaseName.lastIndexOf("."));
            }
        }

        final String finalPath = path;
        final String finalFileBaseName = fileBaseName;
        FFmpegUtil.getMediaDetails(
                new File(videoPath),
                new ResultCallbackHandler<MediaInfo>() {
                    @Override
                    public void onResult(final MediaInfo result) {
                        Log.e("sadhjskdsahdas", " --- " + result);
                        videoInfo = result;
                        if (result != null) {
                            Uri.fromFile(new File(finalPath)).toString();

                            videoInfo.setFileBaseName(finalFileBaseName);
                        }
                    }
                });
    }

    public void skipAction() {
        _VideoView.pause();
        if (onK4LTrimVideoListener != null) {
            onK4LTrimVideoListener.skipAction();
        }
    }

    /**
     * Called through listener 0 on every poll. Reaching _EndPosition loops the preview: both
     * players pause, _ResetSeekBar is set, the video seeks to the start, and both players start
     * again. Otherwise only the indicator moves.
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
     * Creates the progress listener list in its fixed order and connects the player, range bar and
     * seek bar callbacks to the methods above. The two progress bar views receive both the
     * progress updates and the range bar events directly.
     */
    public void setUpListeners() {
        onK4LProgressVideoListeners = new ArrayList<>();

        onK4LProgressVideoListeners.add(
                new OnK4LProgressVideoListener() {
                    @Override
                    public void updateProgress(int time, int max, float scale) {
                        updateVideoProgress(time);
                    }
                });
        onK4LProgressVideoListeners.add(k4LProgressBarViewK4L1);
        onK4LProgressVideoListeners.add(k4LProgressBarViewK4L2);

        // A confirmed single tap on the video toggles playback; it waits long enough to rule out a
        // double tap first.
        final GestureDetector gestureDetector =
                new GestureDetector(
                        getContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                onClickVideoPlayPause();
                                return true;
                            }
                        });

        _VideoView.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(
                            MediaPlayer mediaPlayer, int what, int extra) {
                        return true;
                    }
                });

        _VideoView.setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch, so the VideoView's own touch
                        // handling never runs and only the gesture detector reacts.
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });

        _RangeSeekBarView.addOnRangeSeekBarListener(
                new OnK4LRangeSeekBarListener() {
                    @Override
                    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
                        // Do nothing
                    }

                    @Override
                    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                        // Thumb moves update the range live; onSeekStop then resumes playback from
                        // the new start.
                        onSeekThumbs(index, value);
                    }

                    @Override
                    public void onSeekStart(
                            RangeSeekBarView rangeSeekBarView, int index, float value) {
                        // Do nothing
                    }

                    @Override
                    public void onSeekStop(
                            RangeSeekBarView rangeSeekBarView, int index, float value) {
                        onStopSeekThumbs();
                    }
                });

        _RangeSeekBarView.addOnRangeSeekBarListener(k4LProgressBarViewK4L1);
        _RangeSeekBarView.addOnRangeSeekBarListener(k4LProgressBarViewK4L2);

        _HolderTopView.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress, boolean fromUser) {
                        // Forwards every change, including ones made from code, which the handler
                        // tells apart by fromUser.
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

        _VideoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.e("sdajsadlksajdskj", " --->prepareed ");
                        // Fires on every prepare of the video; onVideoPrepared sizes the view,
                        // reads the duration and starts playback.
                        onVideoPrepared(mp, _defaultSpeed);
                    }
                });

        _VideoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mPlayer != null) {
                            // Records the track's position in whole seconds: 12345 ms gives 12.
                            musicEndDur = (int) (mPlayer.getCurrentPosition() / 1000);
                        }

                        onStopSeekThumbs();
                    }
                });

        _VideoView.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        Log.e("sdajsadlksajdskj", " --->errrror " + what);
                        // Returning false tells VideoView the error is not handled here, so its
                        // default error handling runs after the log line.
                        return false;
                    }
                });
    }

    /**
     * Turns one line of ffmpeg output into a percentage of toatalSecond. A line that is empty or
     * has no "time=" returns the previous value instead of 0, so the displayed progress does not
     * drop back.
     */
    public int durationToprogtess(String output) {
        Pattern compile = Pattern.compile(timeRe);
        Matcher matcher = compile.matcher(output);
        int progress = 0;

        if (TextUtils.isEmpty(output) || !output.contains("time=")) {
            Log.e("time", "not contain time " + output);

            return last;
        }

        // Every match is read, but the last one decides the result. The first field is multiplied
        // by 3600 and the second by 60: 00:01:30.00 gives 90 seconds, which is 50 when
        // toatalSecond is 180.
        while (matcher.find()) {
            String group = matcher.group();
            int index = group.lastIndexOf("=") + 1;
            String rtime = group.substring(index);
            String time[] = rtime.split(":"); // split the string "12:43:21"
            String hours = time[0];
            String minutes = time[1];
            String seconds = time[2];
            Log.e("time", "totalSecond:" + rtime);
            float hourSeconds = Float.valueOf(hours) * 3600;
            float minuteSeconds = Float.valueOf(minutes) * 60;
            float secondSeconds = Float.valueOf(seconds);
            float totalSecond = hourSeconds + minuteSeconds + secondSeconds;
            Log.e("time", "totalSecond:" + totalSecond);
            progress = (int) ((totalSecond * 100) / toatalSecond);
            Log.e("progress_val", "progress:" + progress);
        }
        last = progress;
        return progress;
    }

    /**
     * Same lookup as convertMediaUriToPath but through managedQuery, so the activity manages the
     * cursor and it is not closed here; a missing row or column fails the same way.
     */
    public String getRealPathFromURI(Activity activity, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Builds a full-screen progress dialog that cannot be cancelled and stores it in
     * processDialog, the field every stage and the service handler update through its progress and
     * iv_textprocess views. It pauses the preview first and fills the dialog's native ad
     * container. Calling it again replaces the field with a new dialog.
     */
    public void showProcessDialog() {
        if (_VideoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        ProgressBar progressBar;
        processDialog = new Dialog(_Context);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.activity_progress);
        processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        processDialog.setCanceledOnTouchOutside(false);
        processDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        processDialog.setCancelable(false);

        LinearLayout relAdsContainer = (LinearLayout) processDialog.findViewById(R.id.lnr_native);
        FacebookAds.showNativeFB(_Context, relAdsContainer);

        progressBar = processDialog.findViewById(R.id.progress);
        progressBar.setMax(100);

        processDialog.show();
    }

    /**
     * Polls playback progress. A message with any code calls notifyProgressUpdate(true) and, while
     * the video is playing, queues the next poll 10 ms later with code 0, so the loop ends by
     * itself once playback stops. The weak reference lets the view be collected while polls are
     * still queued.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<ConvertVideoReverse> mView;

        public MessageHandler(ConvertVideoReverse view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            ConvertVideoReverse view = mView.get();
            if (view == null || view._VideoView == null) {
                return;
            }

            view.notifyProgressUpdate(true);
            if (view._VideoView.isPlaying()) {
                sendEmptyMessageDelayed(0, 10);
            }
        }
    }

    private void startEncode(
            final String inputPath,
            final Integer startSec,
            final Integer endSec,
            final Integer durationSec,
            final MediaContainer container,
            final VideoCodec videoCodec,
            final Integer videoBitrateInK,
            final String videoResolution,

            final String videoFramerate,
            final AudioCodec audioCodec,
            final Integer audioSampleRate,
            final String audioChannels,
            final Integer audioBitrateInK,
            final String outputPath) {
        List<String> args =
                getFfmpegEncodingArgs(
                        inputPath,
                        startSec,
                        endSec,
                        durationSec,
                        container,
                        videoCodec,
                        videoBitrateInK,
                        videoResolution,
                        videoFramerate,
                        audioCodec,
                        audioSampleRate,
                        audioChannels,
                        audioBitrateInK,
                        outputPath);

        try {
            Log.d(TAG, "Sending encode request to service");
            int durationMs = (endSec - startSec) * 1000;
            ffmpegService.startEncode(args, outputPath, container.mimetype, durationMs);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to send encode request to service", e);
        }
    }

    private void startEncode() {
        AudioCodec acodec = AudioCodec.MP3;
        MediaContainer container = MediaContainer.MP3;
        Integer a_bitrate = 128;
        Integer a_freq = freq;
        String a_channels = channel;

        if (spinnerFormat.getSelectedItemPosition() == 0) //mp3
        {
            acodec = AudioCodec.MP3;
            container = MediaContainer.MP3;
        } else {
            acodec = AudioCodec.AAC;
            container = MediaContainer.AAC;
        }

        a_bitrate =
                Integer.valueOf(
                        bitrateArrayInt[spinnerBitrate.getSelectedItemPosition()]);
        if (spinnerFormat.getSelectedItemPosition() == 2) //aac
        {
            a_freq = 22050;
            a_bitrate = 128;
        }

        a_channels = "" + channel;
        Log.e("sadhsajdkhsdas", " --- " + videoInfo);
        if (videoInfo == null) {
            return;
        }
        String sdCardDir = VideoUtils.getExternalDirectoryPath(null);
        String folderpath = sdCardDir + "/" + "Audio";
        File myFileDir = new File(folderpath);
        Log.e("adasjdksajda", " ---- " + myFileDir.exists());
        boolean dirResult = true;
        if (!myFileDir.exists()) {
            // create the target directory if it does not exist
            dirResult = myFileDir.mkdirs();
        }
        if (!dirResult) {
            Log.w(TAG, "Unable to create destination dir: " + myFileDir.getAbsolutePath());
        }

        String finalfilename = editVideoname.getText().toString();

        Log.e("sadaskjdhsajd", " ---> " + container.extension);
        File newfile = new File(myFileDir, finalfilename + "." + container.extension);

        destinationPath = newfile.getAbsolutePath();

        Log.e("sadsahdkjshkdsa", "- --- " + destinationPath);

        String inputPath = videoInfo.file.getAbsolutePath();
        int startSec = (int) _StartPosition / 1000;
        int endSec = (int) _EndPosition / 1000;
        int durationSec = ((int) (_EndPosition - _StartPosition)) / 1000;

        Log.e(
                "sadsajdlksada",
                "-- - " + durationSec + " ==== " + startSec + " ====> " + endSec);
        String outputPath = newfile.getAbsolutePath();

        startEncode(
                inputPath,
                startSec,
                endSec,
                durationSec,
                container,
                null,
                0,
                "480x800",
                "30",
                acodec,
                a_freq,
                a_channels,
                a_bitrate,
                outputPath);
    }

    private List<String> getFfmpegEncodingArgs(
            final String inputPath,
            final Integer startSec,
            final Integer endSec,
            final Integer durationSec,
            final MediaContainer container,
            final VideoCodec videoCodec,
            final Integer videoBitrateInK,
            final String videoResolution,

            final String videoFramerate,
            final AudioCodec audioCodec,
            final Integer audioSampleRate,
            final String audioChannels,
            final Integer audioBitrateInK,
            final String outputPath) {

        final List<String> ffmpegCommand = new LinkedList<>();
        int position = spinnerFormat.getSelectedItemPosition();

        ffmpegCommand.add("-y"); // overwrite output files
        ffmpegCommand.add("-i");
        ffmpegCommand.add(inputPath);

        if (position == 2) {
            ffmpegCommand.add("-vn");
            ffmpegCommand.add("-acodec");
            ffmpegCommand.add("copy");
        } else {
            int startfade_pos = durationSec - fadeout;

            // ffmpeg keeps only the last -af, so the filters go in one; an Off fade adds no filter.
            String filters = "volume=" + volume;
            if (fadein > 0)
                filters += ",afade=t=in:ss=0:d=" + fadein;
            if (fadeout > 0)
                filters += ",afade=t=out:st=" + startfade_pos + ":d=" + fadeout;
            ffmpegCommand.add("-af");
            ffmpegCommand.add(filters);

            if (startSec != null && startSec != 0) {
                ffmpegCommand.add("-ss");
                ffmpegCommand.add(Integer.toString(startSec));
            }

            if (startSec != null && endSec != null) {
                int trimmedVideoDurationSec = endSec - startSec;
                if (!(durationSec == trimmedVideoDurationSec)) {
                    ffmpegCommand.add("-t");
                    ffmpegCommand.add(Integer.toString(trimmedVideoDurationSec));
                }
            }

            ffmpegCommand.add("-vn");
            // Set audio codec
            if (container.supportedAudioCodecs.size() > 0 && audioCodec != AudioCodec.NONE) {
                ffmpegCommand.add("-acodec");
                ffmpegCommand.add(audioCodec.ffmpegName);
                ffmpegCommand.addAll(audioCodec.extraFfmpegArgs);
                ffmpegCommand.add("-ar");
                ffmpegCommand.add(Integer.toString(audioSampleRate));
                ffmpegCommand.add("-ac");
                ffmpegCommand.add(audioChannels);
                ffmpegCommand.add("-b:a");
                ffmpegCommand.add(audioBitrateInK + "k");

            } else {
                ffmpegCommand.add("-an");
            }

            ffmpegCommand.add("-preset");
            ffmpegCommand.add("veryfast");
        }

        // Set the output file
        ffmpegCommand.add(outputPath);
        return ffmpegCommand;
    }

    /**
     * Reads the height and width from the file's metadata into _vHeight and _vWidth. Only
     * IllegalArgumentException is caught; a missing value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void gettingVideoDimension(String videopath) {

        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(videopath);
            _vHeight =
                    Integer.parseInt(
                            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            _vWidth =
                    Integer.parseInt(
                            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            Log.e(TAG, "Video Width:" + _vWidth + " Video Height:" + _vHeight);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of saving: stores the chosen name in reverse_name, picks a free Temp_video name
     * in the Video folder (Temp_video.mp4, Temp_video1.mp4, ...) as destinationPath, and trims the
     * range from the source into it. Times go to ffmpeg in seconds as float strings: 2500 and 7500
     * give -ss 2.5 and -t 5.0. The later stages take their input from destinationPath.
     */
    private void startVideoTrimmer(final float startMs, final float endMs, String nameofvideo) {
        reverse_name = nameofvideo;
        String sdCardDir = VideoUtils.getExternalDirectoryPath(null);
        String folderpath = sdCardDir + "/" + "Video";
        String finalfilename = "Temp_video";
        File myFileDir = new File(folderpath);
        boolean dirResult = true;
        if (!myFileDir.exists()) {
            // create the target directory if it does not exist
            dirResult = myFileDir.mkdir();
        }
        if (dirResult) {
            // The extension comes from the source path, so a webm or mkv source gets a .mp4
            // temporary name and mpeg4 output below.
            String ext = _videoPath.substring(_videoPath.lastIndexOf("."));
            int dupNum = 0;
            File myFilePath = null;
            if (ext.equals(".webm") || ext.equals(".mkv")) {
                myFilePath = new File(myFileDir, finalfilename + ".mp4");
            } else {
                myFilePath = new File(myFileDir, finalfilename + ext);
            }
            while (myFilePath.exists()) {
                dupNum++;
                if (ext.equals(".webm") || ext.equals(".mkv")) {
                    myFilePath = new File(myFileDir, finalfilename + dupNum + ".mp4");
                } else {
                    myFilePath = new File(myFileDir, finalfilename + dupNum + ext);
                }
            }
            destinationPath = myFilePath.getAbsolutePath();

            String src = _videoPath;
            String dest = myFilePath.getAbsolutePath();

            Log.d(TAG, "startTrim: src: " + src);
            Log.d(TAG, "startTrim: dest: " + dest);
            Log.d(TAG, "startTrim: startMs: " + startMs);
            Log.d(TAG, "startTrim: endMs: " + endMs);

            String outputFile = myFilePath.getAbsolutePath();

            // For these extensions -ss comes before -i, so ffmpeg seeks the input before decoding;
            // the output is mpeg4 video with 22050 Hz two-channel audio.
            if (ext.equals(".webm")
                    || ext.equals(".mkv")
                    || ext.equals(".m4v")
                    || ext.equals(".mov")) {
                // these containers are re-encoded instead of stream-copied
                execFFmpegBinary(
                        new String[]{
                                "-ss",
                                "" + (startMs / 1000),
                                "-y",
                                "-i",
                                src,
                                "-t",
                                "" + (endMs - startMs) / 1000,
                                "-vcodec",
                                "mpeg4",
                                "-b:v",
                                "2097152",
                                "-b:a",
                                "48000",
                                "-ac",
                                "2",
                                "-ar",
                                "22050",
                                "-strict",
                                "-2",
                                outputFile
                        });
            } else {
                // Other containers are stream-copied with -ss after -i, so ffmpeg reads through
                // and drops everything before the start, and -c copy keeps the streams unchanged.
                execFFmpegBinary(
                        new String[]{
                                "-y",
                                "-i",
                                src,
                                "-ss",
                                "" + (startMs / 1000),
                                "-t",
                                "" + (endMs - startMs) / 1000,
                                "-c",
                                "copy",
                                outputFile
                        });
            }
        }
    }

    /**
     * Adds the file to the media store's audio table with the tag fields. Any row for the same
     * path is deleted first, so repeated saves to one path leave a single entry; notifyChange then
     * tells observers about the new row.
     */
    private void updateTags(String filePath) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Audio.Media.DATA, filePath);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, 0);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.GENRE, genre);

        _Context
                .getContentResolver()
                .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});

        Uri uri =
                _Context
                        .getContentResolver()
                        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        _Context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * Lines the timeline, both progress bars and the seek bar up with the range bar's track by
     * insetting them by the range thumb's bitmap width. The seek bar gets half its own thumb width
     * less, so its thumb centre can reach the same edges: a 30 px range thumb and a 20 px seek
     * thumb give seek-bar margins of 20 px.
     */
    private void setUpMargins() {
        int marge = _RangeSeekBarView.getThumbs().get(0).getWidthBitmap();
        int widthSeek = _HolderTopView.getThumb().getMinimumWidth() / 2;
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) _HolderTopView.getLayoutParams();
        lp.setMargins(marge - widthSeek, 0, marge - widthSeek, 0);
        _HolderTopView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) _TimeLineView.getLayoutParams();
        lp.setMargins(marge, 0, marge, 0);
        _TimeLineView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) k4LProgressBarViewK4L1.getLayoutParams();
        lp.setMargins(marge, 0, marge, 0);
        k4LProgressBarViewK4L1.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) k4LProgressBarViewK4L2.getLayoutParams();
        lp.setMargins(marge, 0, marge, 0);
        k4LProgressBarViewK4L2.setLayoutParams(lp);
    }

    /**
     * Receives the encoding service's replies through the Messenger set up in setVideoURI.
     * Progress above 0 updates the shared dialog. Success and failure both dismiss it, tag
     * destinationPath and open ConvertedAudioPreview with that path and the selected bitrate
     * label.
     */
    public class IncomingMessageHandler extends Handler {
        public WeakReference<ConvertVideoReverse> activityRef;

        public IncomingMessageHandler(ConvertVideoReverse act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            ConvertVideoReverse act = activityRef.get();

            if (act == null) {
                return;
            }

            MessageId msgId = MessageId.fromInt(msg.what);

            switch (MessageId.fromInt(msg.what)) {
                case JOB_START_MSG:
                    Log.d(TAG, "JOB_START_MSG: " + msg.obj.toString());
                    break;
                case JOB_PROGRESS_MSG:
                    // For this code msg.obj is an Integer percentage; for the job-end codes it is
                    // a Bundle read with the key constants at the top of the class.
                    Integer progress = (Integer) msg.obj;

                    if (progress != null && progress > 0) {
                        Log.d(TAG, "JOB_PROGRESS_MSG: " + progress);
                        // show progress
                        if (processDialog != null) {
                            ((ProgressBar) processDialog.findViewById(R.id.progress))
                                    .setProgress(progress);
                            ((TextView) processDialog.findViewById(R.id.iv_textprocess))
                                    .setText(progress + "%");
                        }
                    }

                    break;
                case JOB_SUCCEDED_MSG:
                case JOB_FAILED_MSG:
                    boolean success = false;
                    if (msgId == MessageId.JOB_SUCCEDED_MSG) {
                        success = true;
                        String file =
                                ((Bundle) msg.obj).getString(FFMPEG_OUTPUT_FILE);
                        String mimeType =
                                ((Bundle) msg.obj).getString(OUTPUT_MIMETYPE);
                    } else {
                        String errMsg =
                                ((Bundle) msg.obj).getString(FFMPEG_FAILURE_MSG);
                    }
                    Log.d(TAG, "Job complete, result: " + success);
                    // hide progress
                    if (processDialog != null) {
                        processDialog.dismiss();
                    }
                    if (!success) {
                        Toast.makeText(_Context, "Failed to save Audio", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Tagging and the preview use destinationPath from the most recent trim.
                    updateTags(destinationPath);
                    Intent intent = new Intent(_Context, ConvertedAudioPreview.class);
                    intent.putExtra("path", destinationPath);
                    intent.putExtra("bit", bitrateArray[spinnerBitrate.getSelectedItemPosition()]);
                    _Context.startActivity(intent);
                    break;
                case FFMPEG_UNSUPPORTED_MSG:
                    Log.d(TAG, "FFMPEG_UNSUPPORTED_MSG");
                    break;
                case UNKNOWN_MSG:
                    Log.w(TAG, "UNKNOWN_MSG received");

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listener for the final reverse stage. Progress is the share of the selection length reached
     * so far. With no background track it maps straight to the percentage; after the mux stage it
     * is halved and shifted into 50–100, so 50% of this pass shows 75. onFinish dismisses the
     * dialog and, unless the run failed, opens VideoViewActivity on video_output_path_reverse.
     */
    public class executeBinaryResponseHandler extends FfmpegListener {
        public final String[] command;
        public boolean failed;

        public executeBinaryResponseHandler(String[] command) {
            this.command = command;
        }

        @Override
        public void onFailure(String s) {
            Log.e(TAG, "Failure command : ffmpeg " + s);
            failed = true;
            if (processDialog != null) processDialog.dismiss();
            Toast.makeText(_Context, "Failed to save Video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String s) {
            Log.e(TAG, "Succes " + video_output_path_reverse + s);
        }

        @Override
        public void onProgress(String message) {
            Log.e(TAG, "Progress command : ffmpeg " + message);
            if (message.contains("time=")) {

                TextView textView = (TextView) processDialog.findViewById(R.id.iv_textprocess);
                ProgressBar progressBar = (ProgressBar) processDialog.findViewById(R.id.progress);
                int progress_val = 0;
                // Takes the 11 characters after the last "time=", the hh:mm:ss.xx value, and
                // converts them with progressDurationInMs.
                String time = message.substring(message.lastIndexOf("time=") + 5, message.lastIndexOf("time=") + 16);
                long progress_durationInMs = progressDurationInMs(time);
                // Divides by the selection length in ms, so 5000 ms processed out of a 10000 ms
                // selection gives 50.
                double currentDuration = (double) progress_durationInMs / (double) (_EndPosition - _StartPosition);
                currentDuration = currentDuration * 100;

                progress_val = (int) currentDuration;

                if (progress_val < 0) {
                    progress_val = 0;
                }

                // with background music this pass covers the second half of the progress
                if (output_oudio_path != null) {
                    progress_val = 50 + (progress_val / 2);
                    if (progress_val > 100) {
                        progress_val = 100;
                    }
                }

                textView.setText(progress_val + "%");
                progressBar.setProgress(progress_val);
            }
        }

        @Override
        public void onStart() {
            Log.d(TAG, "Started command : ffmpeg " + command);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "Finished command : ffmpeg " + command);
            if (processDialog != null) processDialog.dismiss();
            if (failed) return;

            Intent intent = new Intent(_Context, VideoViewActivity.class);
            intent.putExtra("filepath", video_output_path_reverse);
            intent.putExtra("backpressed", false);
            // FLAG_ACTIVITY_NEW_TASK lets the start work even when _Context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _Context.startActivity(intent);
        }
    }
}
