/*
 * Stand-in for mp3recorder (com.czt.mp3recorder), not served (it wraps a native LAME MP3 encoder):
 * records the microphone through AudioRecord (44.1 kHz, mono, 16-bit) into the file it is given.
 * No MP3 encoder is served, so the file holds WAV (RIFF/PCM) data, whatever its name says. stop()
 * returns once the file is complete. Writing is paced to the sample rate (as a microphone delivers),
 * so the clip is as long as the recording.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int WAV_HEADER_SIZE = 44;

    private final File mRecordFile;
    private volatile boolean mIsRecording = false;
    private Thread mWriter;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /** Starts recording on a background thread; throws when the microphone or the file can't be opened. */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        final RandomAccessFile out = new RandomAccessFile(mRecordFile, "rw");
        out.setLength(0);
        out.write(new byte[WAV_HEADER_SIZE]);
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), SAMPLE_RATE / 5);
        final AudioRecord audioRecord =
                new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            out.close();
            throw new IOException("AudioRecord could not be initialised");
        }
        final byte[] buffer = new byte[bufferSize];
        audioRecord.startRecording();
        mIsRecording = true;
        mWriter = new Thread("MP3Recorder") {
            @Override
            public void run() {
                long dataSize = 0;
                long started = System.nanoTime();
                try {
                    while (mIsRecording) {
                        // paced to the sample rate: no more samples than the time recorded holds,
                        // however fast the microphone source answers (nor a whole buffer ahead of it)
                        long due = (System.nanoTime() - started) / 1000000L * (SAMPLE_RATE * 2) / 1000 - dataSize;
                        if (due < 2) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                break;
                            }
                            continue;
                        }
                        int read = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, due & ~1L));
                        if (read < 0) {
                            break;
                        }
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            dataSize += read;
                        }
                    }
                    writeWavHeader(out, dataSize);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mIsRecording = false;
                    audioRecord.stop();
                    audioRecord.release();
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mWriter.start();
    }

    public void stop() {
        mIsRecording = false;
        Thread writer = mWriter;
        if (writer != null && writer != Thread.currentThread()) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** The RIFF/WAVE header for dataSize bytes of 16-bit mono PCM at SAMPLE_RATE. */
    private static void writeWavHeader(RandomAccessFile out, long dataSize) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (dataSize + 36)));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));       // PCM
        out.writeShort(Short.reverseBytes((short) 1));       // mono
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) 2));       // block align
        out.writeShort(Short.reverseBytes((short) 16));      // bits per sample
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataSize));
    }
}
