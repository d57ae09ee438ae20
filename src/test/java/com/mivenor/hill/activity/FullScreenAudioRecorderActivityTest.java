/*
 * Checks recording and playback of audio memos. A tone source stands in for the microphone so
 * FullScreenAudioRecorderActivity records real-time data into a WAV file; the test then saves the
 * memo for its date and checks the file's header fields. Other tests build a playable clip
 * registered with ShadowMediaPlayer, play it from ScheduleAudioAdapter's detail dialog and from
 * the recorder screen, and check pause, resume, delete and files that fail to load. players
 * collects each created player's shadow, so tests can read the player state.
 */
package com.mivenor.hill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.mivenor.calendar.R;
import com.mivenor.hill.audio.RecordUtil;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.decoration.DateGroupDecoration;
import com.mivenor.hill.dialog.AudioDetailDialog;
import com.mivenor.hill.schedule.adapter.ScheduleAudioAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAudioRecorderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener set in playableClip, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A one-second clip in the audio folder that the player plays; each player made is kept in players. */
    private File playableClip() throws IOException {
        // The file is named by its millisecond stamp in RecordUtil's audio folder, as memos are.
        File wav = new File(RecordUtil.getAudioDir(), "1773446400000.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // 44 header bytes plus 16000 data bytes, i.e. 8000 16-bit samples, one second at 8000
            // Hz; the bytes are all zero and the player's length comes from the media info below.
            out.write(new byte[44 + 16000]);
        }
        // MediaInfo(1000, 0) gives the clip a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return wav;
    }

    /** The microphone: a 440 Hz tone, delivered as fast as a real one (8000 16-bit samples a second). */
    static class ToneSource implements ShadowAudioRecord.AudioRecordSource {
        /**
         * A running sample index kept across reads, so the tone continues where the last buffer
         * ended.
         */
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                // Sleeps one millisecond per 16 bytes: size/2 samples at 8000 a second, so a
                // 1600-byte read takes 100 ms, the pace of a real microphone.
                Thread.sleep(size / 16);
            } catch (InterruptedException e) {
                // An interrupted read returns 0 bytes, so a stopping recorder is not fed further
                // data.
                return 0;
            }
            // Writes little-endian 16-bit samples two bytes at a time; with an odd size the final
            // byte is left as it was, though size is still returned.
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                // Amplitude 8000 of a 440 Hz sine sampled at 8000 Hz, e.g. sample 0 gives 0.
                short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000.0));
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            return size;
        }
    }

    @After
    public void tearDown() {
        // Clears the source so a later test does not read this tone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingIsSavedAsWavForItsDate() throws Exception {
        ShadowAudioRecord.setSource(new ToneSource());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The date extras decide the date the memo is saved under, checked below with
        // findByDate(2026, 3, 14).
        FullScreenAudioRecorderActivity activity = Robolectric.buildActivity(FullScreenAudioRecorderActivity.class,
                new Intent(app, FullScreenAudioRecorderActivity.class)
                        .putExtra("YEAR_PARAM", 2026).putExtra("MONTH_PARAM", 3).putExtra("DAY_PARAM", 14))
                .setup().get();
        Button ok = activity.findViewById(R.id.top_menu_ok_button);

        activity.findViewById(R.id.llSwitchRecord).performClick();
        // Runs the posted start-up work, after which recording runs on its own thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Real time is needed because the tone source paces itself with Thread.sleep; about 1.8 s
        // gives well over the 16000 data bytes asserted at the end.
        Thread.sleep(1800);
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = new File(RecordUtil.getAudioDir()).listFiles((dir, name) -> name.endsWith(".wav"));
        assertEquals(1, files.length);
        File wav = files[0];
        // the platform's duration reader is Robolectric's: tell it what the file holds so far
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(wav.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf((wav.length() - 44) / 16));
        // The second tap stops recording; idling lets the stop finish and enables the save button.
        activity.findViewById(R.id.llSwitchRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ok.isEnabled());
        ok.performClick();
        assertTrue(activity.isFinishing());

        List<AudioRemind> saved = AudioRemindManager.getInstance(app).findByDate(2026, 3, 14);
        assertEquals(1, saved.size());
        assertEquals(wav.getName(), saved.get(0).getName());

        byte[] header = new byte[44];
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            in.readFully(header);
        }
        // WAV header fields are little-endian: PCM format 1 at byte 20, 1 channel at 22, 8000 Hz
        // at 24, 16 bits at 34, data size at 40 and RIFF size at 4.
        ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
        assertEquals(1, h.getShort(20));
        assertEquals(1, h.getShort(22));
        assertEquals(8000, h.getInt(24));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(header, 36, 4, "US-ASCII"));
        assertEquals(wav.length() - 44, h.getInt(40));
        // The RIFF size counts everything after its own 8 bytes, so it is the file length minus 8.
        assertEquals(wav.length() - 8, h.getInt(4));
        assertTrue(h.getInt(40) >= 16000);
    }

    @Test
    public void savedMemoPlaysFromItsDetailAndDeletes() throws Exception {
        File wav = playableClip();
        AudioRemind memo = new AudioRemind();
        memo.setName(wav.getName());
        memo.setYear(2026);
        memo.setMonth(3);
        memo.setDay(14);
        AudioRemindManager.getInstance(app).insert(memo);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleAudioAdapter adapter = new ScheduleAudioAdapter(host, new DateGroupDecoration());
        // findPending must return the memo just inserted at position 0, since that is the only row
        // bound.
        adapter.setAudios(AudioRemindManager.getInstance(app).findPending());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        // Binding by hand gives the row its click handler without a laid-out RecyclerView.
        adapter.onBindViewHolder(row, 0);
        // The row click opens AudioDetailDialog, read back as the latest dialog.
        row.itemView.performClick();
        android.app.Dialog detail = ShadowDialog.getLatestDialog();

        detail.findViewById(R.id.ibStartPlayAudio).performClick();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // the user's pause outlasts a passing loss of focus (the notification shade)
        detail.findViewById(R.id.ibStartPlayAudio).performClick();
        // A focus loss and regain must not restart a player the user paused.
        detail.onWindowFocusChanged(false);
        detail.onWindowFocusChanged(true);
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

        detail.findViewById(R.id.delete_4bottom_dialog).performClick();
        assertTrue(AudioRemindManager.getInstance(app).findByDate(2026, 3, 14).isEmpty());

        // a file the player can't read does not show as playing
        new FileOutputStream(wav).close();
        ShadowMediaPlayer.addException(DataSource.toDataSource(wav.getAbsolutePath()), new IOException("unreadable"));
        // A new dialog on the same memo, so it makes a new player that hits the registered
        // exception.
        AudioDetailDialog unreadable = new AudioDetailDialog(host, memo);
        unreadable.show();
        unreadable.findViewById(R.id.ibStartPlayAudio).performClick();
        // The stop button stays hidden, so the dialog never shows the failed clip as playing.
        assertEquals(View.GONE, unreadable.findViewById(R.id.ibStopPlayAudio).getVisibility());
    }

    @Test
    public void recordingStoppedAtOnceLeavesNoClip() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullScreenAudioRecorderActivity activity = Robolectric.buildActivity(FullScreenAudioRecorderActivity.class).setup().get();
        activity.findViewById(R.id.llSwitchRecord).performClick();
        // Stopping straight after starting, with no source set, must leave no WAV file behind.
        activity.findViewById(R.id.llSwitchRecord).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, new File(RecordUtil.getAudioDir()).listFiles((dir, name) -> name.endsWith(".wav")).length);
    }

    @Test
    public void clipPlaybackResumesWithTheScreen() throws Exception {
        File wav = playableClip();
        Bundle state = new Bundle();
        // Passed as saved state, so the screen comes up showing an existing clip instead of a new
        // recording.
        state.putString("sAudioFileName", wav.getName());
        ActivityController<FullScreenAudioRecorderActivity> controller =
                Robolectric.buildActivity(FullScreenAudioRecorderActivity.class).setup(state);

        controller.get().findViewById(R.id.llRecordInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Pausing the activity pauses its player, and resuming restarts it.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // a clip the player can't read does not show as playing
        ShadowMediaPlayer.addException(DataSource.toDataSource(wav.getAbsolutePath()), new IOException("unreadable"));
        FullScreenAudioRecorderActivity unreadable =
                Robolectric.buildActivity(FullScreenAudioRecorderActivity.class).setup(state).get();
        unreadable.findViewById(R.id.llRecordInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The seek bar stays hidden when the clip fails to load.
        assertEquals(View.GONE, unreadable.findViewById(R.id.seekbar).getVisibility());
    }
}
