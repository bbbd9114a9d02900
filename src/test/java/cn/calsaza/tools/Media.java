package cn.calsaza.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media framework (registered in robolectric.properties): what its media reader
 * ({@link Reader}, MediaMetadataRetriever) and its player ({@link Player}, MediaPlayer) know of a clip is read from
 * the clip itself, a file, an address (fetched as a device's player streams it), a content address, a file descriptor
 * (from its offset, for its length) or a data source: an MP4 with an H.264 track
 * (as the device's recorder writes them), read by jcodec; the player also plays a sound recording (WAV). A source that
 * holds no such clip is left to Robolectric's own.
 */
public final class Media {
    private Media() {
    }

    /** A clip as read from its source: the file it is in, its length and picture size. */
    static final class Clip {
        final File file;
        final long millis;
        final int width, height;

        Clip(File file, long millis, int width, int height) {
            this.file = file;
            this.millis = millis;
            this.width = width;
            this.height = height;
        }
    }

    /** The file at a path or address (file:, http:, https:, fetched as a device's player streams it); null when there is none. */
    static File fetch(String source) {
        try {
            File file;
            if (source.startsWith("http://") || source.startsWith("https://")) {
                file = File.createTempFile("stream", ".mp4");
                file.deleteOnExit();
                try (InputStream in = new URL(source).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } else {
                file = new File(source.startsWith("file://") ? source.substring(7) : source);
            }
            return file.isFile() ? file : null;
        } catch (IOException e) { // not reachable
            return null;
        }
    }

    /** The clip at a path or address (file:, http:, https:); null when it holds none the device can read. */
    static Clip read(String source) {
        try {
            File file = fetch(source);
            if (file == null) return null;
            try (FileChannelWrapper in = NIOUtils.readableChannel(file)) {
                DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(in).getVideoTracks().get(0).getMeta();
                Size size = meta.getVideoCodecMeta().getSize();
                return new Clip(file, Math.round(meta.getTotalDuration() * 1000), size.getWidth(), size.getHeight());
            }
        } catch (Exception | AssertionError e) { // not an MP4 with a video track
            return null;
        }
    }

    /** A recording's length in ms, read from its WAV (RIFF) header: its data chunk's size over the byte rate of its fmt chunk; -1 when it holds none. */
    static long recording(File file) {
        if (file == null) return -1;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, StandardCharsets.US_ASCII))) return -1;
            long byteRate = 0;
            for (long at = 12; ; ) { // its chunks: an id, a little-endian size, that many bytes (padded to an even count)
                in.seek(at);
                in.readFully(id);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8); // format, channels, sample rate
                    byteRate = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                } else if (chunk.equals("data")) {
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                }
                at += 8 + size + (size & 1);
            }
        } catch (IOException e) { // ended before its data chunk
            return -1;
        }
    }

    /** The clip in an open file from that offset, for that length (to its end when longer); the file's own offset is kept. */
    static Clip read(FileDescriptor fd, long offset, long length) {
        try {
            FileChannel in = new FileInputStream(fd).getChannel(); // not closed: the descriptor stays its owner's
            File file = File.createTempFile("clip", ".mp4");
            file.deleteOnExit();
            try (FileChannel out = FileChannel.open(file.toPath(), StandardOpenOption.WRITE)) {
                in.transferTo(offset, length < 0 ? Long.MAX_VALUE : length, out); // read at its place, not moving the file's offset
            }
            return read(file.getPath());
        } catch (IOException e) { // closed, or not a file
            return null;
        }
    }

    /** The clip a data source gives, read from its start as the device's reader reads it (readAt until its end). */
    static Clip read(MediaDataSource source) {
        try {
            File file = File.createTempFile("clip", ".mp4");
            file.deleteOnExit();
            byte[] buffer = new byte[8192];
            long at = 0;
            try (FileOutputStream out = new FileOutputStream(file)) {
                for (int n; (n = source.readAt(at, buffer, 0, buffer.length)) > 0; at += n) out.write(buffer, 0, n);
            }
            return read(file.getPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The clip at an address: a content address is opened through its provider, the others read as a path or address. */
    static Clip read(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) return read(uri.toString());
        try (AssetFileDescriptor file = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return file == null ? null : read(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        } catch (IOException | RuntimeException e) { // no provider or no such file
            return null;
        }
    }

    /** The clip's picture at that time (the first at or before 0), as the decoder gives it; null when it can't be decoded. */
    static Bitmap frame(Clip clip, long timeUs) {
        try (FileChannelWrapper in = NIOUtils.readableChannel(clip.file)) {
            FrameGrab grab = FrameGrab.createFrameGrab(in);
            if (timeUs > 0) grab.seekToSecondPrecise(Math.min(timeUs / 1e6, (clip.millis - 1) / 1000.0));
            Picture decoded = grab.getNativeFrame();
            Picture rgb = Picture.create(decoded.getWidth(), decoded.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(decoded.getColor(), ColorSpace.RGB).transform(decoded, rgb);
            byte[] data = rgb.getPlaneData(0);
            int[] px = new int[clip.width * clip.height];
            for (int y = 0; y < clip.height; y++) {
                for (int x = 0; x < clip.width; x++) {
                    int at = 3 * (y * rgb.getWidth() + x);
                    px[y * clip.width + x] = 0xff000000 | (data[at] + 128) << 16 | (data[at + 1] + 128) << 8 | (data[at + 2] + 128);
                }
            }
            return Bitmap.createBitmap(px, clip.width, clip.height, Bitmap.Config.ARGB_8888);
        } catch (Exception | AssertionError e) {
            return null;
        }
    }

    /** The device's media reader: a clip's length, size and pictures, read from the clip. */
    @Implements(MediaMetadataRetriever.class)
    public static class Reader extends ShadowMediaMetadataRetriever {
        private Clip clip;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            clip = read(path);
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected void setDataSource(String uri, Map<String, String> headers) {
            clip = read(uri);
            super.setDataSource(uri, headers);
        }

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri) {
            clip = read(context, uri);
            super.setDataSource(context, uri);
        }

        @Implementation
        @Override
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            clip = read(fd, offset, length);
            super.setDataSource(fd, offset, length);
        }

        @Implementation
        @Override
        protected void setDataSource(MediaDataSource source) {
            clip = read(source);
            super.setDataSource(source);
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            if (clip == null) return super.extractMetadata(key);
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION: return String.valueOf(clip.millis);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return String.valueOf(clip.width);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return String.valueOf(clip.height);
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO: return "yes";
                case MediaMetadataRetriever.METADATA_KEY_MIMETYPE: return "video/mp4";
                default: return super.extractMetadata(key);
            }
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            return clip == null ? super.getFrameAtTime(timeUs, option) : frame(clip, timeUs);
        }

        @Implementation(minSdk = Build.VERSION_CODES.P)
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
            return clip == null ? super.getFrameAtTime(timeUs, option, params) : frame(clip, timeUs);
        }

        @Implementation
        @Override
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
            if (clip == null) return super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
            Bitmap frame = frame(clip, timeUs);
            float scale = Math.min((float) dstWidth / clip.width, (float) dstHeight / clip.height); // fitted, its shape kept
            return frame == null ? null : Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(clip.width * scale)), Math.max(1, Math.round(clip.height * scale)), true);
        }

        @Implementation(minSdk = Build.VERSION_CODES.P)
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight, MediaMetadataRetriever.BitmapParams params) {
            return getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        }
    }

    /**
     * The device's player: it plays a clip it can read from its source for the clip's length, and shows the
     * clip's picture on the surface it plays onto (a TextureView's, see {@link Cameras.Preview}), telling that
     * rendering started; a sound recording (WAV, as the recorder writes it) it plays for its length.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        private Clip clip;
        private Surface surface;

        @Override
        public void doSetDataSource(DataSource source) {
            File file = fetch(ReflectionHelpers.<String>getField(source, "dataSource"));
            clip = file == null ? null : read(file.getPath());
            long millis = clip != null ? clip.millis : recording(file); // a clip, else a sound recording (WAV)
            if (millis >= 0 && getMediaInfo(source) == null) addMediaInfo(source, new MediaInfo((int) millis, 0));
            super.doSetDataSource(source);
        }

        @Implementation
        protected void setSurface(Surface surface) {
            this.surface = surface;
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            if (clip == null) return;
            SurfaceTexture texture = texture(surface);
            Bitmap picture = texture == null ? null : frame(clip, getCurrentPosition() * 1000L);
            if (picture != null) Cameras.frames.put(texture, picture);
            invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // its first picture goes onto the surface
        }

        /** The texture a surface was made of (a Surface made of a SurfaceTexture is named after it). */
        private static SurfaceTexture texture(Surface surface) {
            Object shown = surface == null ? null : Shadow.extract(surface);
            if (shown instanceof ShadowSurface) return ((ShadowSurface) shown).getSurfaceTexture(); // legacy graphics
            String name = surface == null ? null : ReflectionHelpers.getField(surface, "mName");
            synchronized (Cameras.Preview.textures) {
                for (SurfaceTexture t : Cameras.Preview.textures.keySet()) if (t.toString().equals(name)) return t;
            }
            return null;
        }
    }
}
