/*
 * Copies a raw PCM file into a new WAV file. It reads the PCM file's size, writes a 44-byte header
 * built from that size and the fixed 8000 Hz mono 16-bit format, then copies the samples unchanged
 * in 4 KB blocks. I/O errors are printed and swallowed, so the caller gets no signal and a partial
 * file may remain.
 */
package com.elvano.h5sdklib.speech.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps raw PCM in a WAV file, in the capture format of SpeechControl: 8000 Hz, mono, 16-bit.
 */
public class PcmToWavUtil {
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    public void pcmToWav(String pcmPath, String wavPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(pcmPath);
            out = new FileOutputStream(wavPath);
            // The size is read once, before copying, so the PCM file must already be complete;
            // bytes added afterwards would not be counted in the header.
            long dataLen = in.getChannel().size();
            out.write(header(dataLen));
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The 44-byte RIFF header; multi-byte fields are little-endian.
     */
    private byte[] header(long dataLen) {
        // 8000 samples per second × 1 channel × 2 bytes = 16000 bytes per second.
        long byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data, e.g. 32000 data bytes (2 s) give 32036.
        putInt(h, 4, dataLen + 36, 4);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16, 4);// fmt chunk size
        putInt(h, 20, 1, 2);// PCM
        putInt(h, 22, CHANNELS, 2);
        putInt(h, 24, SAMPLE_RATE, 4);
        putInt(h, 28, byteRate, 4);
        putInt(h, 32, CHANNELS * BITS / 8, 2);// block align
        putInt(h, 34, BITS, 2);
        put(h, 36, "data");
        putInt(h, 40, dataLen, 4);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Lowest byte first, e.g. 16000 (0x3E80) in 4 bytes becomes 0x80, 0x3E, 0, 0.
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
