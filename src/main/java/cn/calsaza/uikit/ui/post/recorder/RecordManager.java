/*
 * Records audio to MP3 through one process-wide instance, built lazily from the first context
 * passed in. Construction prepares a temp file under the cache's "record" folder and an
 * MP3Recorder bound to it. The first startRecord records into that file. Every later start builds
 * a new file and recorder, so each take gets its own file. getRecordPath, stopRecord and
 * deleteRecord always act on the latest file and recorder.
 */
package cn.calsaza.uikit.ui.post.recorder;

import android.content.Context;

import cn.calsaza.function.util.FileUtils;
import cn.calsaza.function.util.Logger;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class RecordManager {
    /**
     * Held weakly so the long-lived instance does not keep an activity alive.
     */
    private final WeakReference<Context> contextRef;
    private static RecordManager instance;
    private File recordFile;
    private MP3Recorder recorder;
    private static final String logTag = "c";
    /**
     * Counts successful starts; any value above zero means the current file is already used, so
     * the next start needs a fresh one.
     */
    private int startCount = 0;

    private RecordManager(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        initRecorder();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager(context);
                }
            }
        }
        return instance;
    }

    private void initRecorder() {
        Context context = contextRef.get();
        // If the context has been collected, the current file and recorder are left as they are.
        if (context == null) return;

        File cacheDir = new File(context.getCacheDir().getPath() + File.separator + "record");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        try {
            // createTempFile adds a unique part to the name, so files from successive takes never
            // clash; if it throws, neither the file nor a recorder is kept, so no earlier take is
            // reused.
            recordFile = File.createTempFile("HN_Post_" + System.currentTimeMillis(), ".mp3", cacheDir);
            recordFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            recordFile = null;
            this.recorder = null;
            return;
        }

        this.recorder = new MP3Recorder(recordFile);
    }

    private void beginRecording() {
        if (this.recorder == null) return;
        try {
            this.recorder.start();
            // Incremented only after start returns without throwing, so a failed start does not
            // force a new file next time.
            startCount++;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(logTag + ", " + e.toString());
        }
    }

    public void deleteRecord() {
        if (FileUtils.deleteFile(recordFile)) {
            Logger.i(logTag + ", 录音删除成功");
        } else {
            Logger.i(logTag + ", 录音删除失败");
        }
    }

    public String getRecordPath() {
        // Returns an empty string instead of null, for example after deleteRecord removed the
        // file.
        if (recordFile == null || !recordFile.exists()) {
            Logger.i(logTag + ", recordFile return null");
            return "";
        }
        Logger.i(logTag + ", recordFile path:" + recordFile.getPath());
        return recordFile.getPath();
    }

    public void startRecord() {
        // Starting while already recording does nothing.
        if (this.recorder != null && this.recorder.isRecording()) return;

        // After the first recording, a new file and recorder are prepared before starting again
        if (this.recorder != null && startCount == 0) {
            beginRecording();
        } else if (this.recorder == null || startCount > 0) {
            // For a second start, startCount is 1, so a new file replaces recordFile and the
            // earlier take stays on disk.
            initRecorder();
            beginRecording();
        }
    }

    public void stopRecord() {
        // Guarded so that calling stop twice, or before any start, does nothing.
        if (this.recorder != null && this.recorder.isRecording()) {
            this.recorder.stop();
        }
    }
}
