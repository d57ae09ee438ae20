/*
 * Stand-in for OmRecorder's WAV recorder (omrecorder, not served): pulls on a worker thread into
 * the file after a 44-byte header, which stopRecording() fills in for the data written.
 */
package omrecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class Wav implements Recorder {
    private static final int HEADER_SIZE = 44;

    private final PullTransport pullTransport;
    private final File file;
    private Thread thread;
    private volatile IOException failure;

    public Wav(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    @Override
    public void startRecording() {
        thread = new Thread(() -> {
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                out.write(new byte[HEADER_SIZE]);
                pullTransport.start(out);
            } catch (IOException e) {
                failure = e;
            }
        }, "omrecorder-wav");
        thread.start();
    }

    @Override
    public void stopRecording() throws IOException {
        pullTransport.stop();
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (failure != null) {
            throw failure;
        }
        writeHeader();
    }

    @Override
    public void pauseRecording() {
        pullTransport.pause(true);
    }

    @Override
    public void resumeRecording() {
        pullTransport.pause(false);
    }

    private void writeHeader() throws IOException {
        AudioRecordConfig config = pullTransport.pullableSource().config();
        int channels = config.channelCount();
        int bits = config.bitsPerSample();
        int rate = config.frequency();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long dataSize = raf.length() - HEADER_SIZE;
            byte[] h = new byte[HEADER_SIZE];
            put(h, 0, "RIFF");
            putInt(h, 4, (int) (dataSize + 36));
            put(h, 8, "WAVE");
            put(h, 12, "fmt ");
            putInt(h, 16, 16);
            putShort(h, 20, 1); // PCM
            putShort(h, 22, channels);
            putInt(h, 24, rate);
            putInt(h, 28, rate * channels * bits / 8);
            putShort(h, 32, channels * bits / 8);
            putShort(h, 34, bits);
            put(h, 36, "data");
            putInt(h, 40, (int) dataSize);
            raf.seek(0);
            raf.write(h);
        }
    }

    private static void put(byte[] h, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) tag.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] h, int at, int value) {
        h[at] = (byte) value;
        h[at + 1] = (byte) (value >> 8);
    }
}
