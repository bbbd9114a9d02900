/*
 * Builds a post body as a vertical list of text editors interleaved with media blocks: picture,
 * voice record, video file and linked video. viewMap maps each key to a child at the same child
 * index, and each child's tag holds its own key, which is how delete listeners and the focused
 * editor find their slot. Every add method follows one order: restore the anchor editor's height,
 * split the focused editor at the cursor into pendingText, shift later keys down by two, insert
 * the media at rootIndex+1, then insert a new editor holding pendingText at rootIndex+2. Deletions
 * shift keys back up and remove the matching children.
 */
package cn.calsaza.uikit.ui.post.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.uikit.ui.post.face.FaceView;
import cn.calsaza.uikit.ui.widget.FaceEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostContentLayout extends LinearLayout {

    private static final String TAG = PostContentLayout.class.getSimpleName();
    private Context context;
    /**
     * Keys run without gaps and equal each child's index in this layout; the shift helpers walk
     * keys up to size() inclusive, so they rely on that.
     */
    private TreeMap<Integer, View> viewMap;
    private int topMargin;
    /**
     * Text cut from after the cursor by splitFocusedEditor, used as the content of the next editor
     * inserted.
     */
    private String pendingText;

    public PostContentLayout(Context context) {
        super(context);
        init(context);
    }

    public PostContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 移除 key 为 index 和 index+1 的item，并将其后的item及key 向前移动两位
     * @param index 移除位置
     */
    private void collapseAt(int index) {
        int count = viewMap.size();
        List<View> contentViewList = new ArrayList<>();
        // Example with keys 1..5 and index 2: views at 4 and 5 get tags 2 and 3, keys 2..5 are
        // removed, and those two views return under keys 2 and 3, so the views formerly at 2 and 3
        // leave the map.
        for (int i = index + 2; i <= count; i++) {
            View itemView = viewMap.get(i);
            itemView.setTag(i - 2);
            contentViewList.add(itemView);
        }
        // Clears every key from index on, including the two being dropped, before the survivors
        // are put back.
        for (int i = index; i <= count; i++) {
            viewMap.remove(i);
        }
        for (int i = 0; i < contentViewList.size(); i++) {
            viewMap.put(i + index, contentViewList.get(i));
        }
    }

    /**
     * 将所有 key > index 的item及key 向前移动一位
     * @param index key
     */
    private void shiftViewsUp(int index) {
        int count = viewMap.size();
        List<View> list = new ArrayList<>();
        // Example with keys 1..5 and index 2: views at 3, 4 and 5 become keys and tags 2, 3 and 4,
        // and the view that was at 2 drops out of the map.
        for (int i = index + 1; i <= count; i++) {
            View itemView = viewMap.get(i);
            itemView.setTag(i - 1);
            list.add(itemView);
        }
        for (int i = index; i <= count; i++) {
            viewMap.remove(i);
        }
        for (int i = 0; i < list.size(); i++) {
            viewMap.put(i + index, list.get(i));
        }
    }

    /**
     * 将所有 key >= index 的item和key 向后移动两位
     * @param index 开始位置
     */
    private void shiftViewsDown(int index) {
        int count = viewMap.size();
        List<View> list = new ArrayList<>();
        // Example with keys 1..5 and index 3: views at 3, 4 and 5 move to keys and tags 5, 6 and
        // 7, leaving 3 and 4 free for a media block and its editor.
        for (int i = index; i <= count; i++) {
            View itemView = viewMap.get(i);
            itemView.setTag(i + 2);
            list.add(itemView);
        }
        for (int i = index; i <= count; i++) {
            viewMap.remove(i);
        }
        for (int i = 0; i < list.size(); i++) {
            viewMap.put(i + index + 2, list.get(i));
        }
    }

    private void init(Context context) {
        this.context = context;
        viewMap = new TreeMap<>();
        // 10dp in pixels, applied as the top margin of every new editor.
        topMargin = DensityUtil.dpToPx(this.context, 10);
    }

    private void insertEditor(FaceView hideView, String text, int index) {
        // index is the slot before the new editor; when called from an add method it holds the
        // media block just added, which resetViewHeight leaves alone.
        resetViewHeight(index);
        FaceEditText rich;
        rich = new FaceEditText(context);
        // The editor goes right after index, matching the key it is registered under.
        index++;
        addView(rich, index);
        hideView.setHideToggle(rich);
        rich.setTextColor(ContextCompat.getColor(context, ColorRes2.text_dark));
        rich.setCursorVisible(true);
        rich.setMinLines(1);
        // Padding is in raw pixels, unlike topMargin.
        rich.setPadding(0, 8, 0, 8);
        rich.setBackgroundResource(0);
        // addView without params gave the editor LinearLayout default params, so the cast holds;
        // the margin is set before the first layout pass.
        LayoutParams params = (LayoutParams) rich.getLayoutParams();
        params.topMargin = topMargin;

        rich.setFocusable(true);
        rich.setFocusableInTouchMode(true);
        // Focus moves to the new editor, so the next split acts on it.
        rich.requestFocus();
        registerView(rich, index);

        rich.setMixedText(text);
        // Logs each key with its tag and class, a quick check that keys and tags agree.
        for (int i = 1; i <= viewMap.size(); i++) {
            View itemView = viewMap.get(i);
            Logger.i(TAG + ", key=" + i + ", tag=" + itemView.getTag() + ", name=" + itemView.getClass().getSimpleName());
        }
    }

    private void resetViewHeight(int index) {
        View view = viewMap.get(index);
        if (view == null) {
            return;
        }

        LayoutParams params = (LayoutParams) view.getLayoutParams();

        // Only editors are changed; media blocks keep their height.
        if (view instanceof FaceEditText) {
            if (params.height != LayoutParams.WRAP_CONTENT) {
                params.height = LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
            }
        }
    }


    private void deleteItem(int index) {
        // index is the media block's key and index+1 its trailing editor. If that editor is empty,
        // both leave the map and the layout. Otherwise only the media goes, and the editor keeps
        // its text and now follows the editor above it.
        EditText editTextView = (EditText) viewMap.get(index + 1);
        if (TextUtils.isEmpty(editTextView.getText().toString())) {
            collapseAt(index);
            // removeViewsInLayout does not request a layout itself, hence the requestLayout after
            // it.
            removeViewsInLayout(index, 2);
            requestLayout();
        }
        else {
            shiftViewsUp(index);
            removeViewsInLayout(index, 1);
            requestLayout();
        }
    }

    private void insertPendingEditor(FaceView hideView, int rootIndex) {
        insertEditor(hideView, pendingText, rootIndex);
    }

    private void splitFocusedEditor() {
        pendingText = "";
        View focusView = this.findFocus();
        if (focusView == null) {
            return;
        }
        // Every registered child's tag is its key; with no focus or no tag the method returns
        // with pendingText cleared.
        Integer rawRootIndex = (Integer)(focusView.getTag());
        if (rawRootIndex == null) {
            return;
        }
        //get current content after cursor
        EditText focusedEditView = (EditText) viewMap.get(rawRootIndex);
        int cursorIndex = focusedEditView.getSelectionStart();
        // Example: "hello world" with the cursor at 5 leaves "hello" here and puts " world" in
        // pendingText, with the cursor moved to the end of "hello".
        pendingText = focusedEditView.getText().toString().substring(cursorIndex);

        //delete content after cursor of current focused edit view
        focusedEditView.setText(focusedEditView.getText().subSequence(0, cursorIndex));
        focusedEditView.setSelection(focusedEditView.getText().toString().length());
    }

    /*** 添加视频资源 ***/
    public void addVideoLink(FaceView hideView, String videoLink, int rootIndex) {
        resetViewHeight(rootIndex);
        // With rootIndex r, the link block takes key r+1 and its new editor takes r+2; anything
        // from r+1 on moves down two keys first.
        splitFocusedEditor();

        PostLinkVideoLayout view = new PostLinkVideoLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        view.setVideoLink(videoLink);

        // The tag is read when the delete fires, so it reflects any shifts made since this block
        // was added.
        view.setOnDeleteVideoListener(_view -> deleteItem((Integer) view.getTag()));

        rootIndex++;
        // Shifts only when the slot is taken; appending at size()+1 needs no move.
        if (rootIndex <= viewMap.size()) {
            shiftViewsDown(rootIndex);
        }
        addView(view, rootIndex, layoutParams);
        registerView(view, rootIndex);

        insertPendingEditor(hideView, rootIndex);
    }

    public void addPicture(FaceView hideView, Bitmap bitmap, int rootIndex, String postUrl) {
        resetViewHeight(rootIndex);
        splitFocusedEditor();

        PostPictureLayout pictureView = new PostPictureLayout(context);
        // set postUrl
        pictureView.setPostUrl(postUrl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pictureView.showBitmap(context, bitmap);
        // Reads the tag at click time, after any later inserts or deletes.
        pictureView.setDeletePictureClickListener(v -> deleteItem((Integer) pictureView.getTag()));

        rootIndex++;
        if (rootIndex <= viewMap.size()) {
            shiftViewsDown(rootIndex);
        }
        addView(pictureView, rootIndex, layoutParams);
        registerView(pictureView, rootIndex);

        insertPendingEditor(hideView, rootIndex);
    }

    public void addRecord(FaceView hideView, int duration, String recordPath, int rootIndex, String postUrl) {
        resetViewHeight(rootIndex);
        splitFocusedEditor();

        PostRecordLayout recordView = new PostRecordLayout(context);
        // set postUrl
        recordView.setPostUrl(postUrl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recordView.setRecordTime(duration);
        recordView.setRecordPath(recordPath);
        // The block is removed from map and layout first, then its player is released and its
        // timeout cancelled.
        recordView.setDeletePictureClickListener(v -> {
            deleteItem((Integer) recordView.getTag());
            recordView.releasePlayer();
            recordView.cancelTimeout();
        });

        rootIndex++;
        if (rootIndex <= viewMap.size()) {
            shiftViewsDown(rootIndex);
        }
        addView(recordView, rootIndex, layoutParams);
        registerView(recordView, rootIndex);

        insertPendingEditor(hideView, rootIndex);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter the key bookkeeping.
     */
    public TreeMap<Integer, View> getViewMap() {

        return viewMap;
    }

    public void addVideo(Activity activity, FaceView hideView, String videoPath, Bitmap bitmap, int rootIndex, String postUrl) {
        resetViewHeight(rootIndex);
        splitFocusedEditor();

        PostVideoLayout videoLayout = new PostVideoLayout(activity);
        // set postUrl
        videoLayout.setPostUrl(postUrl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoLayout.setVideoPath(videoPath);
        videoLayout.setVideoImage(bitmap);
        // Removes the block, then releases players through PostVideoLayout.releaseVideos.
        videoLayout.setOnDeleteVideoListener(view -> {
            deleteItem((Integer) videoLayout.getTag());
            videoLayout.releaseVideos();
        });

        rootIndex++;
        if (rootIndex <= viewMap.size()) {
            shiftViewsDown(rootIndex);
        }
        addView(videoLayout, rootIndex, layoutParams);
        registerView(videoLayout, rootIndex);

        insertPendingEditor(hideView, rootIndex);
    }

    public void stopAllRecords() {

        // Only record blocks need this; cancelTimeout clears their queued stop message and
        // scheduled task.
        for (Map.Entry<Integer, View> entry : viewMap.entrySet()) {
            View view = entry.getValue();
            if (view instanceof PostRecordLayout) {
                PostRecordLayout record = (PostRecordLayout) view;
                record.cancelTimeout();
            }
        }
    }

    public void removeItem(int key) {
        // Unlike deleteItem, this removes just the one child at key, whatever its type, and closes
        // the gap by one.
        shiftViewsUp(key);
        removeViewsInLayout(key, 1);
        requestLayout();
    }

    public void registerView(View view, int rootIndex) {
        // The tag mirrors the key so listeners and splitFocusedEditor can find the slot later; the
        // caller must have added the view at the same child index.
        view.setTag(rootIndex);
        viewMap.put(rootIndex, view);

    }
}
