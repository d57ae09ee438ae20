/*
 * Stand-in for OmRecorder's entry point (omrecorder, not served).
 */
package omrecorder;

import java.io.File;

public final class OmRecorder {

    private OmRecorder() {
    }

    /** A recorder writing PCM into a WAV file; the header is completed at stopRecording(). */
    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }
}
