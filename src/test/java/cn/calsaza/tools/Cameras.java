package cn.calsaza.tools;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.TextureView;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's cameras (registered in robolectric.properties; {@link #install} for each start): a back camera
 * (id 0, mounted at 90°) and a front one (id 1, 270°) as a phone has, each recording 720p video, and the camera app that takes pictures
 * (ACTION_IMAGE_CAPTURE resolves to it; the start command's "photo" plays it). The back camera sees a picture
 * (-Dstubs.camera=code.png, or {@link #see}; a plain grey scene when none is given, as the front camera sees),
 * held upright before the portrait screen: while it previews, a frame comes 10 times a second on the looper that
 * opened it, as NV21 in the preview size (the sensor on its side, as mounted) to the preview callback, and onto
 * the preview texture, which its TextureView shows turned by the display orientation. Its {@link Recorder} records video.
 */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class Cameras extends ShadowCamera {
    private static final int PLAIN = 0xff9e9e9e;
    /** What the back camera sees; null: a plain scene. */
    private static Bitmap scene;
    /** The picture each preview texture holds (its last frame), turned as it shows (a camera's, or a player's: {@link Media.Player}). */
    static final Map<SurfaceTexture, Bitmap> frames = Collections.synchronizedMap(new WeakHashMap<>());

    private SurfaceTexture texture;
    private Handler looper;
    private final Runnable frame = this::frame;
    private byte[] nv21;
    private Bitmap shown, seen;

    /** The device's two cameras, the camera app, and what the back camera sees (-Dstubs.camera). */
    public static void install() {
        ShadowCamera.clearCameraInfo();
        int[][] mounted = {{Camera.CameraInfo.CAMERA_FACING_BACK, 90}, {Camera.CameraInfo.CAMERA_FACING_FRONT, 270}};
        for (int id = 0; id < mounted.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = mounted[id][0];
            info.orientation = mounted[id][1];
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
                    MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 12_000_000, 30, 1280, 720,
                    MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1)); // what its recordings are made of
        }
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.CaptureActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter takes = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, takes);
        String picture = System.getProperty("stubs.camera", "");
        scene = picture.isEmpty() ? null : BitmapFactory.decodeFile(new File(picture).getAbsolutePath());
        if (!picture.isEmpty() && scene == null) throw new IllegalArgumentException("-Dstubs.camera: no picture in " + picture);
    }

    /** The back camera sees this picture from now on (null: a plain scene). */
    public static void see(Bitmap picture) {
        scene = picture;
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        texture = surfaceTexture;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        nv21 = null;
        if (looper == null) looper = new Handler(Looper.myLooper());
        looper.removeCallbacks(frame);
        looper.post(frame);
    }

    private void frame() {
        if (!isPreviewing() || isReleased()) return;
        Bitmap sees = (int) ReflectionHelpers.getField(this, "id") == 0 ? scene : null;
        if (nv21 == null || sees != seen) { // the frames of what it sees now
            Camera.Size size = getParameters().getPreviewSize();
            seen = sees;
            if (ShadowView.useRealGraphics()) {
                Bitmap sensor = sensor(sees, size.width, size.height);
                nv21 = nv21(sensor);
                Matrix turn = new Matrix();
                turn.postRotate(getDisplayOrientation());
                shown = Bitmap.createBitmap(sensor, 0, 0, sensor.getWidth(), sensor.getHeight(), turn, true);
            } else { // no pixels to draw with (legacy graphics): a plain grey frame
                nv21 = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(nv21, (byte) 128);
                Arrays.fill(nv21, 0, size.width * size.height, (byte) 152);
            }
        }
        if (texture != null && shown != null) frames.put(texture, shown);
        invokePreviewCallback(nv21);
        looper.postDelayed(frame, 100);
    }

    /**
     * The sensor's picture of the scene held upright before the portrait screen: the scene fitted in the middle of
     * the view (on grey), turned a quarter back as the sensor lies (its top at the sensor's right).
     */
    private static Bitmap sensor(Bitmap scene, int width, int height) {
        Bitmap upright = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        upright.eraseColor(PLAIN);
        if (scene != null) {
            float scale = Math.min((float) height / scene.getWidth(), (float) width / scene.getHeight());
            float w = scene.getWidth() * scale, h = scene.getHeight() * scale;
            new Canvas(upright).drawBitmap(scene, null, new RectF((height - w) / 2, (width - h) / 2, (height + w) / 2, (width + h) / 2), null);
        }
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        return Bitmap.createBitmap(upright, 0, 0, height, width, turn, true);
    }

    /** The picture as a camera hands it over: NV21 (luminance, then V and U of each 2x2 block). */
    private static byte[] nv21(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            int r = px[i] >> 16 & 0xff, g = px[i] >> 8 & 0xff, bl = px[i] & 0xff;
            out[i] = (byte) ((66 * r + 129 * g + 25 * bl + 128 >> 8) + 16);
            int y = i / w, x = i % w;
            if (y % 2 == 0 && x % 2 == 0) {
                int at = w * h + y / 2 * w + x;
                out[at] = (byte) ((112 * r - 94 * g - 18 * bl + 128 >> 8) + 128);
                out[at + 1] = (byte) ((-38 * r - 74 * g + 112 * bl + 128 >> 8) + 128);
            }
        }
        return out;
    }

    /**
     * A TextureView as the display's compositor gives it: its surface once it is laid out (its listener told,
     * as a device tells it on the frame after), and the last frame its texture holds drawn over it.
     */
    @Implements(TextureView.class)
    public static class Preview extends ShadowTextureView {
        /** The surfaces the display's compositor gave. */
        static final Map<SurfaceTexture, Boolean> textures = Collections.synchronizedMap(new WeakHashMap<>());
        @RealObject private TextureView view;

        @Implementation
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            reflector(Real.class, view).onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0 && view.getSurfaceTexture() == null) view.post(() -> {
                if (view.getSurfaceTexture() != null || !view.isAttachedToWindow()) return;
                SurfaceTexture surface = new SurfaceTexture(false);
                textures.put(surface, Boolean.TRUE);
                ReflectionHelpers.setField(view, "mSurface", surface);
                if (view.getSurfaceTextureListener() != null) view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            });
        }

        @Implementation
        protected void draw(Canvas canvas) {
            reflector(Real.class, view).draw(canvas);
            Bitmap f = view.getSurfaceTexture() == null ? null : frames.get(view.getSurfaceTexture());
            if (f != null) canvas.drawBitmap(f, null, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
        }
    }

    /**
     * The device's video recorder: from start to stop (the clock's time) it records what its camera sees, turned
     * upright by the orientation hint as it plays, and stop writes that to the output file as an MP4 (H.264 by
     * jcodec, in the size and frame rate set; no sound: the device's microphone hears nothing here).
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private int degrees;
        private long started;

        @Implementation
        protected void setOrientationHint(int degrees) {
            this.degrees = degrees;
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            boolean recorded = getState() == STATE_RECORDING;
            super.stop();
            if (!recorded) return;
            Cameras camera = Shadow.extract(getCamera());
            Bitmap sees = (int) ReflectionHelpers.getField(camera, "id") == 0 ? scene : null;
            int fps = getVideoFrameRate(), w = degrees % 180 == 0 ? getVideoWidth() : getVideoHeight(), h = getVideoWidth() * getVideoHeight() / w;
            int[] px = new int[w * h];
            Arrays.fill(px, PLAIN); // no pixels to draw with (legacy graphics): a plain grey frame
            if (ShadowView.useRealGraphics()) {
                Matrix turn = new Matrix();
                turn.postRotate(degrees);
                Bitmap.createBitmap(sensor(sees, getVideoWidth(), getVideoHeight()), 0, 0, getVideoWidth(), getVideoHeight(), turn, true).getPixels(px, 0, w, 0, 0, w, h);
            }
            encode(new File(getOutputPath()), px, w, h, fps, Math.max(1, Math.round((SystemClock.uptimeMillis() - started) * fps / 1000.0)));
        }

        /** Writes an MP4 of that picture (w x h pixels), n frames at fps, as the recorder writes its recordings. */
        static void encode(File out, int[] px, int w, int h, int fps, long n) {
            Picture picture = Picture.create(w, h, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            for (int i = 0; i < px.length; i++) {
                rgb[3 * i] = (byte) ((px[i] >> 16 & 0xff) - 128);
                rgb[3 * i + 1] = (byte) ((px[i] >> 8 & 0xff) - 128);
                rgb[3 * i + 2] = (byte) ((px[i] & 0xff) - 128);
            }
            try {
                SequenceEncoder mp4 = new SequenceEncoder(NIOUtils.writableChannel(out), Rational.R(fps, 1), Format.MOV, Codec.H264, null);
                for (; n > 0; n--) mp4.encodeNativeFrame(picture);
                mp4.finish();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @ForType(TextureView.class)
    interface Real {
        @Direct void onSizeChanged(int w, int h, int oldw, int oldh);

        @Direct void draw(Canvas canvas);
    }
}
