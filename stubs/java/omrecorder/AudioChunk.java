/*
 * Stand-in for OmRecorder's AudioChunk (omrecorder, not served): one buffer pulled from the
 * microphone.
 */
package omrecorder;

public interface AudioChunk {
    /** Level of the loudest sample in decibels (20·log10 of its magnitude), 0 for silence. */
    double maxAmplitude();

    byte[] toBytes();

    class Bytes implements AudioChunk {
        private final byte[] bytes;
        private final int bitsPerSample;

        public Bytes(byte[] bytes, int bitsPerSample) {
            this.bytes = bytes;
            this.bitsPerSample = bitsPerSample;
        }

        @Override
        public double maxAmplitude() {
            int max = 0;
            if (bitsPerSample == 8) {
                for (byte b : bytes) {
                    max = Math.max(max, Math.abs((b & 0xff) - 128));
                }
            } else {
                for (int i = 0; i + 1 < bytes.length; i += 2) {
                    max = Math.max(max, Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8))));
                }
            }
            return max > 0 ? 20 * Math.log10(max) : 0;
        }

        @Override
        public byte[] toBytes() {
            return bytes;
        }
    }
}
