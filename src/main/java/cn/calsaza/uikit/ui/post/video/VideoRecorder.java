/*
 * Records camera video in segments and joins them into one MP4. bindTextureView waits for the
 * preview surface, then opens the back camera and sizes the CamcorderProfile to fit the view.
 * toggleRecording prepares a MediaRecorder that writes each segment to its own timestamped file in
 * the directory. stopSegment stops the recorder and keeps the path of the finished segment.
 * finishRecording appends all audio tracks and all video tracks into directory/fileName.
 * setDirectory and setFileName must be called before recording and merging, because both paths are
 * built from them.
 */
package cn.calsaza.uikit.ui.post.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.TextureView;

import cn.calsaza.function.util.Logger;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class VideoRecorder {

    private static final String TAG = "l";

    private CamcorderProfile profile;
    private MediaRecorder mediaRecorder;

    private SurfaceTexture surfaceTexture;
    private Camera camera;
    private TextureView textureView;
    private File directory;
    private File outputFile;

    private boolean recording;
    private String fileName;
    /**
     * Paths of segments that stopped cleanly, in the order they were recorded; the merge follows
     * this order. The list is never cleared here, so every such segment over the object's life is
     * merged.
     */
    private final List<String> segments = new ArrayList<>();

    public VideoRecorder() {
        mediaRecorder = new MediaRecorder();
    }

    private void setupOutputFile() {
        // The millisecond timestamp gives each segment a file name different from the one before
        // it.
        outputFile = new File(directory, "HNCache_" + System.currentTimeMillis() + ".mp4");
        // Include output filename
        mediaRecorder.setOutputFile(outputFile.getPath());
    }

    //合并视频和音频
    private void mergeSegments() {
        //需要合并的视频片段
        List<Movie> movies = new ArrayList<>();
        // A segment that fails to parse is skipped, so the merged video simply lacks it.
        for (String segment : segments) {
            try {
                Movie movie = MovieCreator.build(segment);
                movies.add(movie);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //把所有视频及音频轨道提取出来
        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();
        for (Movie movie : movies) {
            //获取整个Movie的音频及视频轨道
            for (Track track : movie.getTracks()) {
                // "soun" and "vide" are the ISO base media handler types for audio and video.
                // Tracks of any other type are dropped.
                if (track.getHandler().equals("soun")) {
                    audioTracks.add(track);
                }
                if (track.getHandler().equals("vide")) {
                    videoTracks.add(track);
                }
            }
        }
        //把全部轨道放入一个movie内
        Movie result = new Movie();
        //生成合并后的音频并放入movie
        if (!audioTracks.isEmpty()) {
            try {
                // AppendTrack plays its tracks back to back, so segment audio is joined in list
                // order; the video below is joined the same way.
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //生成合并后的视频并放入movie
        if (!videoTracks.isEmpty()) {
            try {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //在指定的输出目录生成合并好的视频文件
        Container outPutFile = new DefaultMp4Builder().build(result);

        FileChannel fileChannel = null;
        try {
            // The merged file is written to directory/fileName, the same path that getOutputFile
            // reads. Mode "rw" creates the file if it does not exist.
            fileChannel = new RandomAccessFile(new File(directory, fileName), "rw").getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            outPutFile.writeContainer(fileChannel);
            fileChannel.truncate(fileChannel.position());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Releases any open camera, then opens camera 1 when switchCamera is true or camera 0
     * otherwise. It links the camera to the preview surface and sets the profile's frame size from
     * CameraSizes. textureView must already be bound, because its measured size is the target.
     */
    private void openCamera(boolean switchCamera, SurfaceTexture surface) {
        if (camera != null) {
            releaseCamera();
            camera = null;
        }

        if (!switchCamera) {
            camera = Camera.open(0);
        } else {
            camera = Camera.open(1);
        }

        if (camera != null) {
            // 90 degrees suits a portrait screen; the recorder receives the same hint when it is
            // prepared.
            camera.setDisplayOrientation(90);
            try {
                camera.setPreviewTexture(surface);
                Camera.Parameters parameters = camera.getParameters();
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
                Camera.Size optimalSize = CameraSizes.chooseOptimalSize(videoSizes,
                        previewSizes, textureView.getMeasuredWidth(), textureView.getMeasuredHeight());

                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                // Bitrate is 2 × width × height bits per second. For example, 1280x720 gives
                // 1,843,200.
                profile.videoBitRate = 2 * optimalSize.width * optimalSize.height;
                profile.videoFrameWidth = optimalSize.width;
                profile.videoFrameHeight = optimalSize.height;


                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null) {
                    for (String focusMode : focusModes) {
                        // Continuous-video focus is set when any supported focus mode string
                        // contains that mode's name.
                        if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                }

                // The preview uses the same size as the recorded frames.
                parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
                camera.setParameters(parameters);
                camera.startPreview();
                // Makes the view fully opaque once the preview has started.
                textureView.setAlpha(1.0f);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures MediaRecorder in the order its state machine requires: camera, sources, profile,
     * output file, then prepare. On any failure it releases the recorder, which sets the field to
     * null, and returns false; the next call creates a new recorder.
     */
    private boolean prepareRecorder() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            // Step 1: Unlock and set camera to MediaRecorder
            camera.unlock();
            mediaRecorder.setCamera(camera);

            // Step 2: Set sources
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Step 3: Set a CamcorderProfile
            mediaRecorder.setProfile(profile);
            mediaRecorder.setOrientationHint(90);

            // Step 4: Set output file
            setupOutputFile();
        } catch (Exception e) {
            Logger.e(TAG + ", prepareRecord,exception=" + e.toString() + ",cause=" + String.valueOf(e.getCause()));
            e.printStackTrace();
            releaseRecorder();
            return false;
        }

        // Step 5: Prepare configured MediaRecorder
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Logger.e(TAG + ", IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        } catch (IOException e) {
            Logger.e(TAG + ", IOException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        }

        return true;
    }

    private void releaseCamera(){
        if (camera != null){
            camera.stopPreview();
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }

    private void releaseRecorder(){
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            // Setting the field to null lets prepareRecorder and the surface-destroyed callback
            // see that a new recorder is needed.
            mediaRecorder = null;
        }
    }

    /**
     * recording becomes true only if both prepare and start succeed.
     */
    private void startRecording() {
        // initialize video camera
        if (prepareRecorder()) {
            // Camera is available and unlocked, MediaRecorder is prepared,
            // now you can start recording
            try {
                mediaRecorder.start();
                Logger.i(TAG + "=========mMediaRecorder.start==========");
                recording = true;
            } catch (RuntimeException e) {
                releaseRecorder();
                camera.lock();
                Logger.i(TAG + ", RuntimeException: start() is called immediately after stop()");
            }
        } else if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Returns the merged file only if it exists as a regular file, so the result is null until a
     * merge has written it.
     */
    public File getOutputFile() {
        File file = new File(directory, fileName);
        if (file.exists() && !file.isDirectory()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * Takes a full-screen-kind frame from the merged file, so it depends on finishRecording having
     * run.
     */
    public Bitmap getThumbnail() {
        return ThumbnailUtils.createVideoThumbnail(getOutputFile().getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    /**
     * Opens the default camera if none is open, so the torch can be set before the preview exists.
     */
    public void setTorch(boolean status){
        if (camera == null) {
            camera = Camera.open();
        }
        final Camera.Parameters p = camera.getParameters();
        if (status) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else{
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(p);
    }

    /**
     * When recording, it stops the recorder, deletes the output if the stop threw, releases the
     * recorder and locks the camera again; otherwise it starts a new segment. This stop path does
     * not add the file to segments; only stopSegment does that.
     */
    public void toggleRecording() {
        if (recording) {
            // stop recording and release camera
            try {
                mediaRecorder.stop();  // stop the recording
            } catch (RuntimeException e) {
                // RuntimeException is thrown when stop() is called immediately after start().
                // In this case the output file is not properly constructed ans should be deleted.
                Logger.e(TAG + ", RuntimeException: stop() is called immediately after start()");
                //noinspection ResultOfMethodCallIgnored
                outputFile.delete();
            }
            releaseRecorder(); // release MediaRecorder
            camera.lock();         // take camera access back from MediaRecorder
            recording = false;
        } else {
            startRecording();
        }
    }

    public void release(){
        releaseCamera();
        releaseRecorder();
    }

    public void bindTextureView(TextureView textureView) {
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera(false, surface);
                surfaceTexture = surface;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Releases both the camera and the recorder when the surface goes away; openCamera
                // runs again when a new surface becomes available.
                if (camera != null) {
                    releaseCamera();
                }
                if (mediaRecorder != null) {
                    releaseRecorder();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Only checks read and write access and logs the result; no directory is created.
     */
    public void setDirectory(File directory) {
        this.directory = directory;
        if(!this.directory.canRead()){
            Logger.i(TAG + ", can't read");
        }
        if(!this.directory.canWrite()){
            Logger.i(TAG + ", can't write");
        }
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    /**
     * Unlike toggleRecording, this releases neither the recorder nor the camera; it only stops the
     * recording.
     */
    public void stopSegment() {
        Logger.i(TAG + ", record path:" + outputFile);

        if (recording) {
            // stop recording
            recording = false;
            try {
                mediaRecorder.stop();  // stop the recording
                segments.add(outputFile.getPath());
                Logger.i(TAG + ", record path:" + outputFile.getPath() + "，videoSize=" + segments.size());
            } catch (RuntimeException e) {
                // RuntimeException is thrown when stop() is called immediately after start().
                Logger.e(TAG + ", RuntimeException: stop() is called immediately after start(), r=" + e.toString());
            }
        }
    }

    /**
     * The merge runs on the calling thread and does blocking file reads and writes.
     */
    public void finishRecording() {
        mergeSegments();
    }

    /**
     * When front is true, camera 1 is opened on the first loop pass and the method returns.
     * Otherwise camera 0 is reopened on every pass; with two cameras it is released and opened
     * twice. With no cameras, nothing is opened. The surface used is the one saved by
     * bindTextureView.
     */
    public void switchCamera(boolean front) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (front) {
                openCamera(true, surfaceTexture);
                return;
            } else {
                openCamera(false, surfaceTexture);
            }
        }
    }
}
