/*
 * Stand-in for OmRecorder's PullTransport (omrecorder, not served): pulls chunks from the source
 * and writes them to the recorder's stream until stopped; each chunk's level goes to the listener
 * on the main thread.
 */
package omrecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public interface PullTransport {
    /** Blocks, writing the pulled audio to outputStream, until stop(). */
    void start(OutputStream outputStream) throws IOException;

    void stop();

    void pause(boolean paused);

    PullableSource pullableSource();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean pulling;
        private volatile boolean paused;

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        public Default(PullableSource source) {
            this(source, null);
        }

        @Override
        public void start(OutputStream outputStream) throws IOException {
            AudioRecord audioRecord = source.preparedToBePulled();
            pulling = true;
            byte[] buffer = new byte[source.pullSizeInBytes()];
            try {
                while (pulling) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0 || paused) {
                        continue;
                    }
                    final AudioChunk chunk = new AudioChunk.Bytes(Arrays.copyOf(buffer, read),
                            source.config().bitsPerSample());
                    outputStream.write(chunk.toBytes());
                    if (listener != null) {
                        handler.post(() -> listener.onAudioChunkPulled(chunk));
                    }
                }
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        }

        @Override
        public void stop() {
            pulling = false;
        }

        @Override
        public void pause(boolean paused) {
            this.paused = paused;
        }

        @Override
        public PullableSource pullableSource() {
            return source;
        }
    }
}
