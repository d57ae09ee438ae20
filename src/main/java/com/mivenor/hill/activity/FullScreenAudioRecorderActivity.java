/*
 * Records a WAV clip for a chosen date, lets the user play it back, and stores it as an
 * AudioRemind when OK is tapped. A tap on the record area requests permissions, then
 * startRecording, which starts the recorder engine and a RecordTimerTask 100 ms later; the tap
 * that stops it runs endRecording, which publishes the file name and refreshes the info row.
 * Recording and playback share one timer and task pair, and cancelTimers clears whichever is
 * running. Three BehaviorSubjects enable OK only when the activity is idle and a file exists.
 * onPause and onResume feed pauseSubject to pause or resume the engine and player, and onDestroy
 * deletes any unsaved file.
 */
package com.mivenor.hill.activity;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import com.mivenor.calendar.R;
import com.mivenor.common.EventBus;
import com.mivenor.common.VersionUtil;
import com.mivenor.common.activity2.BaseFullScreenActivity;
import com.mivenor.common.layout.TopMenuBarLayout;
import com.mivenor.hill.activity.dialog.AlertDialogHelper;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.setting.avatar.AppSettingsLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.joda.time.DateTime;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.PullableSource;
import omrecorder.Recorder;

public class FullScreenAudioRecorderActivity extends BaseFullScreenActivity {
  @BindView(R.id.llSwitchRecord)
  LinearLayout llSwitchRecord = null;

  @BindView(R.id.llRecordInfo)
  LinearLayout llRecordInfo;

  @BindView(R.id.tvRecordDuration)
  TextView tvRecordDuration;

  @BindView(R.id.tvRecordedFileName)
  TextView tvRecordedFileName;

  @BindView(R.id.tvRecordedFileDurationTime)
  TextView tvRecordedFileDurationTime;

  @BindView(R.id.seekbar)
  SeekBar seekbar;

  @BindView(R.id.recordBtnTint)
  TextView recordBtnTint = null;

  @BindView(R.id.ivRecordSound)
  ImageView ivRecordSound;

  @BindView(R.id.tvAudioDate)
  TextView tvAudioDate;

  @BindView(R.id.ivPlaySound)
  ImageView ivPlaySound;

  @BindView(R.id.top_menu_bar)
  TopMenuBarLayout topMenuBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The date and file name go into the bundle so restoreInstanceState can bring them back after
    // the activity is recreated.
    outState.putInt("currentYear", selectedYear);
    outState.putInt("currentMonth", selectedMonth);
    outState.putInt("currentDay", selectedDay);

    outState.putString("sAudioFileName", audioFileName);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void restoreInstanceState(Bundle savedInstanceState) {
    super.restoreInstanceState(savedInstanceState);

    if (savedInstanceState != null) {
      selectedYear = savedInstanceState.getInt("currentYear");
      selectedMonth = savedInstanceState.getInt("currentMonth");
      selectedDay = savedInstanceState.getInt("currentDay");

      audioFileName = savedInstanceState.getString("sAudioFileName");

      // The restored flag makes initSelectedDate keep these values instead of reading the intent
      // extras again.
      setRestored(true);
    }
  }

  /**
   * initSelectedDate reads these extras, and any extra that is missing falls back to today's date.
   */
  public static void launch(Context context, int year, int month, int day) {
    Intent intent = new Intent(context, FullScreenAudioRecorderActivity.class);
    intent.putExtra("YEAR_PARAM", year);
    intent.putExtra("MONTH_PARAM", month);
    intent.putExtra("DAY_PARAM", day);
    context.startActivity(intent);
  }

  /**
   * A single timer serves both recording and playback; the class of timerTask tells
   * stopRecordTimer and stopPlaybackTimer which one is running.
   */
  Timer timer;

  TimerTask timerTask;

  @BindView(R.id.bottom_dialog)
  LinearLayout bottomDialog;

  /**
   * BehaviorSubjects replay their latest value, and combineLatest in observeOkButtonState emits
   * nothing until all three have a value.
   */
  BehaviorSubject<Boolean> recordingSubject = BehaviorSubject.create();

  BehaviorSubject<Boolean> playingSubject = BehaviorSubject.create();

  BehaviorSubject<String> fileNameSubject = BehaviorSubject.create();

  /**
   * 初始化被选中的日期
   */
  private void initSelectedDate() {
    if (!isRestored()) {
      Intent intent = getIntent();
      DateTime now = DateTime.now();
      selectedYear = intent.getIntExtra("YEAR_PARAM", now.getYear());
      selectedMonth = intent.getIntExtra("MONTH_PARAM", now.getMonthOfYear());
      selectedDay = intent.getIntExtra("DAY_PARAM", now.getDayOfMonth());
    }
    tvAudioDate.setText(selectedYear + "年" + selectedMonth + "月" + selectedDay + "日");
  }

  /**
   * OK is enabled only when nothing is recording, nothing is playing and the file name is
   * non-empty. For example, recording false, playing false and "123.wav" give busy false and
   * noFile false, so the button is enabled. The seed values are pushed after subscribing, so the
   * first emission disables OK.
   */
  private void observeOkButtonState() {
    Observable<Boolean> okCondition =
        Observable.combineLatest(recordingSubject,
            playingSubject,
            (r, p) -> r || p);
    Observable<Boolean> fullCondition =
        Observable.combineLatest(okCondition,
            fileNameSubject.map(s -> {
              return (s == null) || (s.length() == 0);
            }),
            (busy, noFile) -> busy || noFile);
    fullCondition.subscribe(result -> topMenuBar.setOkButtonEnabled(!result));

    //init value.
    fileNameSubject.onNext("");
    playingSubject.onNext(false);
    recordingSubject.onNext(false);
  }

  /**
   * 初始化页面的布局内容
   */
  @Override
  protected void initLayout() {
    //A:set layout's content.
    setContentView(R.layout.activity_fullscreen_auio_recorder);

    //B:init components.
    ButterKnife.bind(this);
    topMenuBar.setTitle("新建录音");
    topMenuBar.setOkButtonVisible(true);
    // The button stays disabled until observeOkButtonState emits, because no file exists yet.
    topMenuBar.setOkButtonEnabled(false);

    //C:update status.
    initSelectedDate();
    // bindSubjects has to run before the lifecycle callbacks push into pauseSubject, and
    // observeOkButtonState seeds the three state subjects.
    bindSubjects();
    bindClickListeners();
    observeOkButtonState();
  }

  private boolean audioSaved = false;
  private boolean playbackActive = false;
  private boolean seeking = false;
  private boolean recording = false;
  private long lastTickTime;
  /**
   * 1000 * 60 * 2 is 120000 ms, the recording cap; timerPeriod is the tick in ms for both timer
   * tasks.
   */
  private final long maxRecordDuration = 1000 * 60 * 2;
  private final long timerPeriod = 10;

  private void bindClickListeners() {

    RxView.clicks(llSwitchRecord)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          // The same tap either stops the recording, or asks for permissions, and recording starts
          // only if all three are granted.
          if (recording) {
            endRecording();
            refreshRecordInfo();
          } else {
            requestRecordAccess();
          }
        });

    RxView.clicks(llRecordInfo)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          if (isPlaying()) {
            stopPlaying();
          } else {
            startPlaying();
          }
        });

    seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener());

    // onOkClick stores the current file name with the selected date, status 0 and the current time
    // as remind time. audioSaved becomes true only for a positive insert id, which keeps onDestroy
    // from deleting the file.
    topMenuBar.setOnMenuButtonClickListener(new TopMenuBarLayout.OnMenuButtonClickListener() {
      @Override
      public boolean onOkClick() {
        Log.d("FSAudioRecorderActivity", "onOk@bindViewListener");
        final DateTime now = DateTime.now();

        AudioRemind audioRemind = new AudioRemind();
        audioRemind.setName(audioFileName);
        audioRemind.setYear(selectedYear);
        audioRemind.setMonth(selectedMonth);
        audioRemind.setDay(selectedDay);
        audioRemind.setStatus(0);

        final long remindTs = now.getMillis();
        audioRemind.setRemindTime(remindTs);

        //save data.
        long id = AudioRemindManager.getInstance(FullScreenAudioRecorderActivity.this).insert(audioRemind);
        if (id > 0) {
          audioSaved = true;
        }

        EventBus.getInstance().post("REFRESH_ALL_AUDIO");
        return true;
      }

      @Override
      public void onBackClick() {
        Log.d("FSAudioRecorderActivity", "onClose@bindViewListener");
        // Clearing audioSaved makes onDestroy delete the file, even if it was saved earlier.
        audioSaved = false;
      }
    });
  }

  private boolean hasAudioFile() {
    return ((audioFileName != null) && (audioFileName.length() > 0));
  }

  /**
   * getAudioDuration returns whole seconds, and 0 when the file can't be read. Under 1 s, an empty
   * name is pushed to fileNameSubject, which disables OK while audioFileName itself is kept. Over
   * 43200 s (12 hours) the clip is discarded; any other value is shown in formatted form.
   */
  private void refreshRecordInfo() {
    if (hasAudioFile()) {
      recordBtnTint.setText("重新录制");

      tvRecordedFileName.setText(audioFileName);
      int duration = RecordUtil.getAudioDuration(audioFileName);
      if (duration < 1 ) {
        tvRecordedFileDurationTime.setText("录音时间太短，请重新录制");
        fileNameSubject.onNext("");
        tvRecordedFileDurationTime.setTextColor(Color.RED);
      }
      // longer than 12 hours: discard.
      else if(duration > 12 * 60 * 60) {
        discardRecording();
      }
      else {
        tvRecordedFileDurationTime.setText(RecordUtil.formatAudioDuration(audioFileName));
        tvRecordedFileDurationTime.setTextColor(Color.BLACK);
      }
      llRecordInfo.setVisibility(View.VISIBLE);
    } else {
      recordBtnTint.setText("开始录制");
      llRecordInfo.setVisibility(View.GONE);
    }
  }

  /**
   * pauseRecording adds the time since the last tick to recordedElapsed, and resumeRecording
   * restarts lastTickTime, so the paused interval is not counted. For example, lastTickTime 1000
   * and a pause at 1500 add 500, and a resume at 9000 sets lastTickTime to 9000.
   */
  private void pauseRecording() {
    Log.d("FSAudioRecorderActivity", "pauseRecording begin:----------");
    if ((recorder != null) && recording) {
      recorder.pauseRecording();
      Log.d("FSAudioRecorderActivity", "OK to pauseRecording");
      long current = System.currentTimeMillis();
      recordedElapsed += (current - lastTickTime);
      lastTickTime = current;
    }
    Log.d("FSAudioRecorderActivity", "pauseRecording ended.---------");
  }

  private void resumeRecording() {
    Log.d("FSAudioRecorderActivity", "resumeRecording begin:----------");
    if ((recorder != null) && recording) {
      lastTickTime = System.currentTimeMillis();
      recorder.resumeRecording();
    }
    Log.d("FSAudioRecorderActivity", "resumeRecording ended.---------");
  }


  private void pausePlaying() {
    Log.d("FSAudioRecorderActivity", "pausePlaying----------------==");
    if ((mediaPlayer != null) && isPlaying()) {
      mediaPlayer.pause();
    }
  }

  /**
   * playbackActive is checked here instead of isPlaying, because the player is not playing while
   * it is paused.
   */
  private void resumePlaying() {
    Log.d("FSAudioRecorderActivity", "resumePlaying----------------==");
    if ((mediaPlayer != null) && playbackActive) {
      mediaPlayer.start();
    }
  }

  /**
   * startPlaying does nothing while recording or playing, or when the file is missing.
   * playingSubject gets true before prepare, which disables OK. An existing player is reset and
   * reused, and its completion listener calls stopPlaying. The seek bar's max is the duration in
   * ms, the same unit PlaybackTimerTask writes as progress.
   */
  private void startPlaying() {
    Log.d("FSAudioRecorderActivity", "startPlaying----------------==");
    if (recording || isPlaying()) {
      return;
    }

    String name = RecordUtil.getAudioDir().concat(File.separator).concat(audioFileName);
    File file = new File(name);
    if (!file.exists()) {
      return;
    }

    // A file that was already saved now counts as unsaved again, so onDestroy deletes it unless OK
    // is tapped once more.
    audioSaved = false;
    cancelTimers();

    playbackActive = true;
    playingSubject.onNext(playbackActive);

    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    } else {
      mediaPlayer.reset();
    }
    mediaPlayer.setOnCompletionListener(mp -> {
      stopPlaying();
    });

    try {
      mediaPlayer.setDataSource(name);
      mediaPlayer.prepare();
      mediaPlayer.start();

      timer = new Timer();
      timerTask = new PlaybackTimerTask();
      timer.schedule(timerTask, 0, timerPeriod);
    } catch (Exception e) {
      // An unreadable file ends playback at once, so OK and the play tap work as before it.
      mediaPlayer.reset();
      playbackActive = false;
      playingSubject.onNext(playbackActive);
      return;
    }
    seekbar.setVisibility(View.VISIBLE);
    seekbar.setMax(mediaPlayer.getDuration());
  }

  /**
   * isPlaying reports false whenever the recording flag is set, and an exception from the player
   * also counts as not playing.
   */
  private boolean isPlaying() {
    boolean playing = false;
    try {
      if ((mediaPlayer != null) && mediaPlayer.isPlaying() && !recording) {
        playing = true;
      }
    } catch (Exception e) {
    }
    return playing;
  }

  private void stopPlaying() {
    Log.d("FSAudioRecorderActivity", "stopPlaying----------------==");
    // The playbackActive guard makes a second call a no-op, for example when the completion
    // listener and a tap both run.
    if (!playbackActive) {
      return;
    }
    stopPlaybackTimer();

    if (mediaPlayer != null) {
      mediaPlayer.stop();
      // reset instead of release, so that the player can be reused.
      mediaPlayer.reset();
    }
    seekbar.setVisibility(View.GONE);
    playbackActive = false;
    playingSubject.onNext(playbackActive);
  }

  /**
   * discardRecording deletes the file, resets the icon scale and clears the name before it stops
   * the engine, so stopRecorderEngine publishes an empty name and OK stays disabled. It then asks
   * the user to check permissions in the settings dialog.
   */
  private void discardRecording() {

    if (RecordUtil.audioExists(audioFileName)) {
      RecordUtil.deleteAudio(audioFileName);
    }

    ivRecordSound.animate().scaleX(1).scaleY(1).setDuration(0).start();
    audioFileName = "";
    stopRecorderEngine();

    endRecording();
    recordBtnTint.setText("开始录制");
    llRecordInfo.setVisibility(View.GONE);
    showPermissionRationale();
  }

  /**
   * recording becomes true and recordingSubject is told at once, before the engine starts, so OK
   * is disabled and the next tap stops the recording. The timer and task are created here but only
   * scheduled in the delayed block. The previous take is deleted first.
   */
  void startRecording() {
    if (isPlaying()) {
      stopPlaying();
    }
    if (recording) {
      return;
    }
    if (recorder != null) {
      endRecording();
    }
    cancelTimers();

    if (hasAudioFile()) {
      RecordUtil.deleteAudio(audioFileName);
    }

    recordBtnTint.setText("停止录音");
    tvRecordDuration.setVisibility(View.VISIBLE);
    llRecordInfo.setVisibility(View.GONE);

    recordedElapsed = 0;
    timer = new Timer();
    timerTask = new RecordTimerTask();

    recording = true;
    recordingSubject.onNext(recording);

    Handler handler = new Handler();
    final Timer recordTimer = timer;
    // Engine and timer start 100 ms later. startRecorderEngine sets lastTickTime before the first
    // tick, so elapsed time counts from engine start. A stop in between cancels this timer, and
    // then nothing starts.
    handler.postDelayed(() -> {
      // cancelTimers nulls timer, so a stop or a new start before the delay ends fails this
      // identity check.
      if (timer != recordTimer) {
        return;
      }
      //A:start recorder.
      startRecorderEngine();

      //B:start timer.
      timer.schedule(timerTask, 0, timerPeriod);
    }, 100);
  }

  /**
   * The timer tasks read this flag on the timer thread to skip ticks while the activity is paused.
   */
  boolean paused = false;

  /**
   * The engine is always stopped, which does nothing if no recorder exists, but the UI is reset
   * only when the recording flag was set. This makes repeated END_RECORD messages harmless.
   */
  private void endRecording() {
    stopRecordTimer();

    // stop recording.
    stopRecorderEngine();

    if (recording) {
      recording = false;
      recordingSubject.onNext(recording);

      tvRecordDuration.setVisibility(View.GONE);
      refreshRecordInfo();
      ivRecordSound.setScaleType(ImageView.ScaleType.CENTER);
      ivRecordSound.setScaleX(1.0f);
      ivRecordSound.setScaleY(1.0f);
      android.util.Log.d("FSAudioRecorderActivity", "ivRecordSound.setScale(1.0f);**************");
    }
  }

  /**
   * The type checks keep stopPlaying from cancelling a recording timer, and endRecording from
   * cancelling a playback timer.
   */
  private void stopRecordTimer() {
    if ((timerTask == null) || !(timerTask instanceof RecordTimerTask)) {
      return;
    }
    cancelTimers();
  }

  private void stopPlaybackTimer() {
    if ((timerTask == null) || !(timerTask instanceof PlaybackTimerTask)) {
      return;
    }
    cancelTimers();
  }

  /**
   * Both fields are nulled so startRecording's delayed block can see that its timer was cancelled.
   */
  private void cancelTimers() {
    if (timer != null) {
      timer.purge();
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
  }

  /**
   * Recorded time in ms, built from wall-clock deltas by ticks, pause and stop; it is written from
   * both the timer thread and the main thread.
   */
  private long recordedElapsed = 0;
  private static final int END_RECORD = 1012;

  private static final int PROGRESS_RECORD = 1011;

  /**
   * This Handler is created when the activity is constructed, so timer-thread messages are handled
   * on the main thread. END_RECORD comes once the cap is reached, and PROGRESS_RECORD refreshes
   * the mm:ss label.
   */
  private Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case END_RECORD:
          endRecording();
          break;
        case PROGRESS_RECORD:
          tvRecordDuration.setText(RecordUtil.formatTime(recordedElapsed));
          break;
      }
    }
  };

  public void stopAll() {
    cancelTimers();
    if (this.recorder != null) {
      endRecording();
    }
    if (this.mediaPlayer != null) {
      stopPlaying();
    }
  }

  private void deleteUnsavedAudio() {

    if (!audioSaved && (audioFileName != null) && (audioFileName.length() > 0)) {
      RecordUtil.deleteAudio(audioFileName);
    }
  }

  @Override
  protected void onDestroy() {
    Log.d("FSAudioRecorderActivity", "onDestroy");
    // The recorder and player stop before deleteUnsavedAudio runs, so the file is closed when it
    // is deleted; the subjects are nulled afterwards.
    stopAll();
    deleteUnsavedAudio();
    pauseSubject = null;
    fileNameSubject = null;
    playingSubject = null;
    recordingSubject = null;
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    Log.d("FSAudioRecorderActivity", "onPause");
    paused = true;
    // The subscriber in bindSubjects drops the first value pushed, then pauses or resumes the
    // engine and player.
    this.pauseSubject.onNext(paused);
    super.onPause();
  }

  @Override
  protected void onResume() {
    paused = false;
    this.pauseSubject.onNext(paused);
    Log.d("FSAudioRecorderActivity", "onResume");
    super.onResume();
  }

  /**
   * The constructor zeroes recordedElapsed. Each tick adds the time since lastTickTime, and ticks
   * are skipped while seeking or paused. Once the total reaches 120000 ms, END_RECORD is posted
   * instead of progress, and each later tick posts it again until endRecording cancels the timer.
   */
  private class RecordTimerTask extends TimerTask {

    RecordTimerTask() {
      recordedElapsed = 0;
    }

    @Override
    public void run() {
      if (seeking || paused) {
        return;
      }

      long current = System.currentTimeMillis();
      recordedElapsed += (current - lastTickTime);
      lastTickTime = current;

      Message msg = new Message();
      if (recordedElapsed >= maxRecordDuration) {
        msg.what = END_RECORD;
      } else {
        msg.what = PROGRESS_RECORD;
      }
      uiHandler.sendMessage(msg);
    }
  }

  /**
   * seeking stops the playback ticks from overwriting the bar while the user drags it; on release
   * the player seeks to the bar's progress in ms.
   */
  public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      if (mediaPlayer != null) {
        mediaPlayer.seekTo(seekbar.getProgress());
        seeking = false;
      }
    }
  }

  /**
   * Every 10 ms the bar is set to the player's position in ms, but only while it is really
   * playing.
   */
  private class PlaybackTimerTask extends TimerTask {
    @Override
    public void run() {
      if (seeking || paused) {
        return;
      }

      if (mediaPlayer != null) {
        int offset = mediaPlayer.getCurrentPosition();
        if (isPlaying()) {
          seekbar.setProgress(offset);
        }
      }
    }
  }

  BehaviorSubject<Boolean> pauseSubject;


  /**
   * A fresh pauseSubject is created here, and skip(1) drops the first emission, which comes from
   * the first onResume.
   */
  private void bindSubjects() {
    pauseSubject = BehaviorSubject.create();
    pauseSubject.skip(1L).subscribe(pause -> {
      Log.d("FSAudioRecorderActivity", "ready to change pause status:" + pause);
      if (pause) {
        pauseRecording();
        pausePlaying();
      } else {
        resumeRecording();
        resumePlaying();
      }
    });

    fileNameSubject.doOnError(throwable -> {
      Log.e("FSAudioRecorderActivity", "------------------------------------------------");
      throwable.printStackTrace();
      Log.e("FSAudioRecorderActivity", "------------------------------------------------");
    });

  }

  // 声音文件名
  private String audioFileName;

  private int selectedYear;
  private int selectedMonth;
  private int selectedDay;

  private Recorder recorder;

  private MediaPlayer mediaPlayer;

  /**
   * This flag stops the dialog from stacking; both buttons clear it once they run.
   */
  private boolean permissionDialogShown = false;

  private void showPermissionRationale() {
    if (!permissionDialogShown) {
      permissionDialogShown = true;
      AlertDialogHelper.showAlert(this, "app需要录音和读写存储权限！", "请在设置好权限后，再次录音操作。需要跳转到app权限设置页面吗？", false,
          "现在跳转",
          () -> {
            AppSettingsLauncher.openAppSettings(FullScreenAudioRecorderActivity.this);
            permissionDialogShown = false;
          },
          "以后再说",
          () -> permissionDialogShown = false);
    }
  }

  int permissionOkTimes = 0;
  int permissionNoTimes = 0;

  /**
   * 权限处理逻辑
   */
  private void requestPermissions() {
    RxPermissions rxPermissions = new RxPermissions(this);

    permissionOkTimes = 0;
    permissionNoTimes = 0;

    rxPermissions.requestEach(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO)
        .doOnComplete(() -> {
          if (permissionOkTimes == 3) {
            Log.e("permission", " permissionOkTimes=== " + permissionOkTimes);
            startRecording();
          } else if (permissionOkTimes + permissionNoTimes == 3) {
            Toasty.warning(FullScreenAudioRecorderActivity.this, "app需要录音和读写存储权限，否则无法完成录音的工作。请再次录音操作。", Toast.LENGTH_LONG).show();
          } else {
            showPermissionRationale();
          }
        }).subscribe(permission -> {
      if (permission.granted) {
        permissionOkTimes++;
      } else if (permission.shouldShowRequestPermissionRationale) {
        permissionNoTimes++;
      }
    });
  }

  private void requestRecordAccess() {
    requestPermissions();
  }

  private int silentCount = 0;
  private int negaiveVolumeCount = 0;
  private boolean volumeCheckEnabled = VersionUtil.isVolumeCheckRequired();

  /**
   * value is maxAmplitude / 200; amplitude 100 gives 0.5 and an icon scale of 1.0. With the check
   * enabled, the 100th non-positive reading discards the take, and louder samples never reset that
   * count. The 600000th near-zero positive reading in a row also discards it, because any louder
   * reading resets silentCount.
   */
  private void onVolumeChanged(float value) {
    Log.e("voice", value + "=======================");
    if (volumeCheckEnabled) {
      if (value <= 0) {
        negaiveVolumeCount++;
        if (negaiveVolumeCount % 50 == 0) {
          Log.e("FSAudioRecorderActivity", "negaiveVolumeCount============" + negaiveVolumeCount);
        }
        if (negaiveVolumeCount == 100) {
          Log.e("FSAudioRecorderActivity", "其他手机，未测试，可能会有权限问题。");
          discardRecording();
          return;
        }
      } else if (value <= 1E-14) {
        silentCount++;
        if (silentCount % 50 == 0) {
          Log.e("FSAudioRecorderActivity", "============" + silentCount);
        }
        //丢弃
        if (silentCount == 600000) {
          Log.e("FSAudioRecorderActivity", "其他手机，未测试，可能会有权限问题。");
          discardRecording();
          return;
        }
      } else {
        silentCount = 0;
      }
    }
    if (recording) {
      float scale = 0.5f + value;
      ivRecordSound.animate().scaleX(scale).scaleY(scale).setDuration(10).start();
    }
  }

  /**
   * A leftover recorder is stopped first. Each take gets a new timestamp file name and fresh
   * volume counters, and the pull transport calls onVolumeChanged for each chunk it reads.
   * lastTickTime is set after the engine starts, so RecordTimerTask counts time from that moment.
   */
  public void startRecorderEngine() {

    Log.d("FSAudioRecorderActivity", "realStartRecording begin:----------");

    if (recorder != null) {
      try {
        recorder.stopRecording();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }

    //init file.
    audioFileName = RecordUtil.generateFileName();
    String name = RecordUtil.getAudioDir().concat(File.separator).concat(audioFileName);

    silentCount = 0;
    negaiveVolumeCount = 0;

    recorder = OmRecorder.wav(
        new PullTransport.Default(
            buildRecorderConfig(),
            v -> onVolumeChanged((float) (v.maxAmplitude() / 200.0))
        ),
        new File(name)
    );
    recorder.startRecording();

    lastTickTime = System.currentTimeMillis();

    Log.d("FSAudioRecorderActivity", "realStartRecording ended.---------");
  }

  private PullableSource buildRecorderConfig() {
    return new PullableSource.Default(
        new omrecorder.AudioRecordConfig.Default(1, //MIC
            2,
            16,
            8000) //8KHz
    );
  }

  /**
   * When a recorder exists, the last interval is added to recordedElapsed and the file name is
   * pushed to fileNameSubject, which enables OK once nothing else is busy. The null check keeps
   * the subject from receiving null.
   */
  public void stopRecorderEngine() {
    Log.d("FSAudioRecorderActivity", "realStopRecording begin:----------");

    if (recorder != null) {
      try {
        recorder.stopRecording();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      //get recorded duration.
      long current = System.currentTimeMillis();
      recordedElapsed += (current - lastTickTime);
      lastTickTime = current;

      recorder = null;

      if (audioFileName == null) {
        audioFileName = "";
      }
      fileNameSubject.onNext(audioFileName);
    }
  }
}
