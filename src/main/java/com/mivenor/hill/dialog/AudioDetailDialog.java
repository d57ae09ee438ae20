/*
 * Shows one recorded audio remind in a bottom-anchored dialog and plays its file with a play/pause
 * button, a stop button and a seek bar. The constructor sets the inflated layout as content, then
 * applies margins, window style, view bindings and labels in that order. Playback state is shared
 * by mediaPlayer, isPlaying, paused and isSeeking. startPlayback creates the player and a 10 ms
 * progress timer, pause and resume toggle it, and stopPlayback releases both and restores the idle
 * controls. Completion, the stop button and dismiss() all lead to stopPlayback, while focus
 * changes pause or restart the player.
 */
package com.mivenor.hill.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivenor.calendar.R;
import com.mivenor.common.dialog.DialogCallback;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.dialog.swipe.SwipeDismissTouchListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioDetailDialog extends Dialog {

    private TextView fileLabel;
    /**
     *show the last edit data info
     */
    private TextView lastEditLabel;
    private LinearLayout fullWindow;
    private LinearLayout bottomDialog;
    View contentView;
    AudioRemind audioItem;
    private TopMenuBar4DialogLayout topMenuBar;

    /**
     * Both are set to 4 dp in pixels by applyWindowMargins.
     */
    private int bottomMargin;
    private    int sideMargin;
    private LinearLayout llPlayStatusLine;
    private TextView tvPlayHint;

    private MediaPlayer mediaPlayer;
    private ImageButton ibStartPlayAudio;
    private ImageButton ibStopPlayAudio;
    private SeekBar seekbar;
    /**
     * Created per playback by startPlayback and cancelled and nulled by cancelTimers, since a
     * cancelled Timer cannot schedule again.
     */
    Timer progressTimer;
    TimerTask progressTask;
    /**
     * Set only by the play button and true while the user has paused; it keeps setPlaybackFocus
     * from restarting a paused player, and stopPlayback clears it.
     */
    boolean paused = false;
    /**
     * True from the moment startPlayback finds the file until stopPlayback, a failed start or a
     * focus loss; while it is false, the play button starts playback afresh instead of pausing.
     */
    private boolean isPlaying = false;
    /**
     * True while the user drags the seek bar, which stops ProgressTask from moving the thumb under
     * the finger.
     */
    private boolean isSeeking = false;
    private Button deleteButton;
    /**
     * Notified by the delete button before the dialog dismisses; when it is null, deleting only
     * closes the dialog.
     */
    OnDeleteListener listener;
    private DialogCallback callback;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus pauses the player and regaining it starts it again. This only happens while
        // a player exists and the user has not paused it, and isPlaying follows the focus.
        setPlaybackFocus(hasFocus);
    }

    public AudioRemind getAudio() {
        return audioItem;
    }

    public AudioDetailDialog(Context context, AudioRemind audio) {
        // Passes no callback, so the top bar buttons only dismiss.
        this(context, null, true, audio);
    }

    public AudioDetailDialog(Context context, DialogCallback cb, boolean outside, AudioRemind audio) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.audioItem = audio;
        this.callback = cb;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_bottom_audio_detail, null);
        // Content must be set before applyWindowMargins, which reads the layout params
        // setContentView gives the view, and before bindViews, whose findViewById calls search
        // that content.
        setContentView(contentView);
        applyWindowMargins();
        setupWindow();
        bindViews();
        bindLabels();
    }

    private void applyWindowMargins() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
        // 4 dp in pixels: density 2.0 gives 8 px, and the int cast drops fractions, so density
        // 2.625 gives 10.5, which becomes 10.
        float density = getContext().getResources().getDisplayMetrics().density;
        sideMargin = bottomMargin = (int) (4 * density);
        ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
        ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (4 * density);
        ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (4 * density);
        contentView.setLayoutParams(params);
    }

    /**
     * Bind contentView with logic data and set OnClickListeners to fullWindow and bottom bar
     */
    protected void bindViews() {
        fileLabel = (TextView) findViewById(R.id.tvAudioFileLabel);
        lastEditLabel = (TextView) findViewById(R.id.lastEditTMLabel);
        fullWindow = (LinearLayout) findViewById(R.id.fullWindow);
        // A tap on the outer area of the layout closes the dialog, and dismiss() stops playback
        // first.
        fullWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        topMenuBar = (TopMenuBar4DialogLayout) findViewById(R.id.top_menu_bar);
        topMenuBar.setTitle("录音详情");
        topMenuBar.setOkButtonVisible(false);
        topMenuBar.setOnTopMenuClickListener(new TopMenuBar4DialogLayout.OnTopMenuClickListener() {
            @Override
            public void onClose() {
                // The callback is optional; both buttons dismiss whether or not it is set.
                if (callback != null) {
                    callback.onTopLeftAction();
                }
                Log.d("Dialog", "Dialog should be closed by on beforeClose().");
                dismiss();
            }

            @Override
            public void onOk() {
                if (callback != null) {
                    callback.onTopRightAction();
                }
                Log.d("Dialog", "Dialog should be closed by on beforeOk().");
                dismiss();
            }

        });
        bottomDialog = (LinearLayout) findViewById(R.id.bottom_dialog);
        // Swipes on the bottom panel go to SwipeDismissTouchListener, which is given this dialog.
        bottomDialog.setOnTouchListener(new SwipeDismissTouchListener(this));

        fileLabel  =(TextView)findViewById(R.id.tvAudioFileLabel);
        llPlayStatusLine = (LinearLayout)findViewById(R.id.llPlayStatusLine);
        ibStartPlayAudio = (ImageButton)findViewById(R.id.ibStartPlayAudio);
        tvPlayHint = (TextView)findViewById(R.id.tvPlayHint);
        tvPlayHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();

            }
        });
        ibStopPlayAudio = (ImageButton)findViewById(R.id.ibStopPlayAudio);
        seekbar = (SeekBar)findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBarListener());
        ibStartPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: playing and paused resumes, playing and not paused pauses, and not
                // playing starts. paused is flipped after the call so that it matches the new
                // player state.
                if (isPlaying) {
                    if (paused) {
                        resumePlayback();
                        paused = false;
                    } else {
                        pausePlayback();
                        paused = true;
                    }
                } else {
                    startPlayback();

                }

            }
        });

        ibStopPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
            }
        });
        deleteButton = (Button) findViewById(R.id.delete_4bottom_dialog);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it sees the dialog still open and
                // playback not yet stopped.
                if (listener != null) {
                    listener.onDelete();
                }

                dismiss();
            }
        });
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    private void stopPlayback(){
        // Does nothing unless isPlaying is true; otherwise the timer is cancelled first so that no
        // further progress updates are posted, and then the player is released.
        if (isPlaying){
            cancelTimers();
            if (mediaPlayer != null) {
                // stop, reset and release in that order, then the reference is cleared so later
                // null checks see no player.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            ibStartPlayAudio.setImageResource(R.drawable.play);
            ibStopPlayAudio.setVisibility(View.GONE);
            seekbar.setVisibility(View.GONE);
            tvPlayHint.setVisibility(View.VISIBLE);
            isPlaying=false;
            paused = false;
        }
    }

    private void startPlayback(){
        if (!isPlaying){

            // The file is found by the remind's name inside the audio directory; for example,
            // directory /data/audio and name a.amr give /data/audio/a.amr. A missing file changes
            // nothing.
            String path = (RecordUtil.getAudioDir()).concat(
                    File.separator).concat(getAudio().getName());
            File file = new File(path);
            if (file.exists()){
                // Set before the player is prepared; the catch block sets it back if preparing
                // fails.
                isPlaying = true;
                // An existing player, such as one kept after a focus loss, is reset and reused
                // rather than replaced.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.reset();
                }

                // At the end of the file, stopPlayback releases the player and resets the
                // controls.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayback();

                    }
                });

                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    progressTimer = new Timer();
                    progressTask = new ProgressTask();
                    // The first progress update runs at once, then one runs every 10 ms.
                    progressTimer.schedule(progressTask, 0, 10);

                } catch (Exception ignore) {
                    // An unreadable file leaves the dialog unchanged, as a missing one does.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    isPlaying = false;
                    return;
                }
                ibStartPlayAudio.setImageResource(R.drawable.pause);
                ibStopPlayAudio.setVisibility(View.VISIBLE);
                Log.d("Note", "SHOW BUTTON ibStopPlayAudio");

                tvPlayHint.setVisibility(View.GONE);
                seekbar.setVisibility(View.VISIBLE);
                // getDuration is in milliseconds, so the seek bar's range and progress are player
                // positions in milliseconds.
                seekbar.setMax(mediaPlayer.getDuration());
            }}
    }
    private void pausePlayback() {
        // Changes only the player and the icon; the play button's click handler sets paused.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            ibStartPlayAudio.setImageResource(R.drawable.play);
        }
    }

    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            ibStartPlayAudio.setImageResource(R.drawable.pause);
        }
    }

    private void cancelTimers() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void setPlaybackFocus(boolean isCurrentWindow) {
        if (mediaPlayer != null && !paused) {
            if (isCurrentWindow) {
                mediaPlayer.start();
                isPlaying = true;
            } else {
                mediaPlayer.pause();
                isPlaying = false;
            }
        }
    }

    /**
     * Fill the file label (name and duration) and the last edit label
     */
    protected void bindLabels() {
        // The name, a tab, then the duration text that RecordUtil formats from the file name.
        String text = getAudio().getName().concat("\t").concat(RecordUtil.formatAudioDuration(getAudio().getName()));
        fileLabel.setText(text);

        lastEditLabel.setText(getAudio().formatDate());
    }

    /**
     * Setup window style: zero padding, full width, bottom gravity and animation
     */
    public void setupWindow() {
        Window win = getWindow();
        // getWindow() can be null, and then no window style is applied.
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = win.getAttributes();
            /* Note that the use of MATCH_PARENT instead of 'fill_parent' */
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            /* Set bottom gravity to the window */
            win.setGravity(Gravity.BOTTOM);
            /* Access the right animation style to the window */
            win.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    @Override
    public void dismiss() {
        // Playback and timers are stopped before the window goes away, so the audio does not
        // outlive the dialog.
        stopAll();
        super.dismiss();
    }

    public void stopAll() {
        // Timers are cancelled even when there is no player; stopPlayback runs only when a player
        // exists and itself acts only while isPlaying is true.
        cancelTimers();
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null) {
                // Progress is in milliseconds, the unit seekTo takes.
                mediaPlayer.seekTo(seekbar.getProgress());
                isSeeking = false;
                Log.d("Note", "mPlayer.seekTo(seekbar.getProgress())=="+seekbar.getProgress());
            }
        }


    }

    private class ProgressTask extends TimerTask {

        @Override
        public void run() {
            // The player is read on the main thread, where stopPlayback() releases it.
            seekbar.post(new Runnable() {
                @Override
                public void run() {
                    // Skips while the user drags the thumb or after the player is released; while
                    // isPlaying is false, as after a focus loss, the position is read but the bar
                    // is left as it is.
                    if (!isSeeking&&mediaPlayer != null) {
                        int duration = mediaPlayer.getCurrentPosition();
                        if (isPlaying) {
                            seekbar.setProgress(duration);
                        }

                    }
                }
            });
        }
    }

    /**
     * Implemented by the caller and called from the delete button; the dialog dismisses itself
     * afterwards.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
