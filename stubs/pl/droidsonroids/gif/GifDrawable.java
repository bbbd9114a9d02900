/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served one decodes through native .so
 * files for Android ABIs only): a drawable that shows a GIF's first frame, decoded with BitmapFactory.
 * The frame count is read from the GIF's blocks; start/stop and seekToFrame keep the playback state,
 * but the picture stays the first frame.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private final int mNumberOfFrames;
    private int mCurrentFrame;
    private boolean mRunning;

    private GifDrawable(Resources res, Bitmap firstFrame, int numberOfFrames) {
        super(res, firstFrame);
        mNumberOfFrames = numberOfFrames;
    }

    /** The drawable of a GIF (or other bitmap) resource; null when it does not decode as a bitmap. */
    static GifDrawable fromResource(Resources res, int resId) throws IOException {
        byte[] data;
        try (InputStream in = res.openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        Bitmap first = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (first == null) {
            return null;
        }
        return new GifDrawable(res, first, countFrames(data));
    }

    /** Counts the image descriptors of a GIF stream; anything that is not a GIF is one frame. */
    private static int countFrames(byte[] d) {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            return 1;
        }
        int pos = 13;
        int flags = d[10] & 0xff;
        if ((flags & 0x80) != 0) {
            pos += 3 * (1 << ((flags & 0x07) + 1));
        }
        int frames = 0;
        while (pos < d.length) {
            int block = d[pos++] & 0xff;
            if (block == 0x2C) {
                frames++;
                if (pos + 9 > d.length) {
                    break;
                }
                int localFlags = d[pos + 8] & 0xff;
                pos += 9;
                if ((localFlags & 0x80) != 0) {
                    pos += 3 * (1 << ((localFlags & 0x07) + 1));
                }
                pos++; // LZW minimum code size
                pos = skipSubBlocks(d, pos);
            } else if (block == 0x21) {
                pos++; // extension label
                pos = skipSubBlocks(d, pos);
            } else {
                break; // 0x3B trailer, or a broken stream
            }
        }
        return Math.max(1, frames);
    }

    private static int skipSubBlocks(byte[] d, int pos) {
        while (pos < d.length) {
            int size = d[pos++] & 0xff;
            if (size == 0) {
                break;
            }
            pos += size;
        }
        return pos;
    }

    public int getNumberOfFrames() {
        return mNumberOfFrames;
    }

    public void seekToFrame(int frameIndex) {
        mCurrentFrame = Math.max(0, Math.min(frameIndex, mNumberOfFrames - 1));
    }

    @Override
    public void start() {
        mRunning = true;
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
