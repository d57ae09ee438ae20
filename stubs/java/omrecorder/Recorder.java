/*
 * Stand-in for OmRecorder's Recorder (omrecorder, not served).
 */
package omrecorder;

import java.io.IOException;

public interface Recorder {
    void startRecording();

    /** Returns once the file is complete. */
    void stopRecording() throws IOException;

    void pauseRecording();

    void resumeRecording();
}
