/*
 * Edit field for composing a post that mixes text with face images. insertFace lays an ImageSpan
 * over a face's tag text at the cursor, and setMixedText rebuilds such content from a string split
 * on '△'. getPostText turns the current text back into a string, with newlines written as '<br />'
 * and every '△' removed. A key listener counts delete presses made while the field is empty and
 * posts EventOnPostEditIsEmpty on the second one. postTextBuilder is reused across getPostText
 * calls and cleared at the start of each.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.event.EventOnPostEditIsEmpty;
import cn.calsaza.uikit.ui.post.face.FaceItem;
import cn.calsaza.uikit.ui.post.face.FaceRepository;

import org.greenrobot.eventbus.EventBus;

public class FaceEditText extends AppCompatEditText {
    private static final String TAG = FaceEditText.class.getName();

    private final Context context;
    
    /**
     * Face images are drawn as squares; init sets both sizes to 22dp, converted to pixels for this
     * context.
     */
    private int emojiWidth;
    private int emojiHeight;
    /**
     * Counts delete presses made while the field is empty. It is reset when delete is pressed with
     * text present and after the event below is posted, when the count reaches 2.
     */
    private int emptyDeleteCount = 0;
    private final StringBuilder postTextBuilder = new StringBuilder();

    public FaceEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        emojiWidth = emojiHeight = DensityUtil.dp2px(context, 22.0F);
        
        setOnKeyListener((v, keyCode, event) -> {
            Editable text = getText();
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && text != null) {
                if (TextUtils.isEmpty(text.toString())) {
                    emptyDeleteCount++;
                    if (emptyDeleteCount == 2) {
                        emptyDeleteCount = 0;
                        //删除二次文本为空，回调结束
                        EventBus.getDefault().post(new EventOnPostEditIsEmpty());
                    }
                } else {
                    emptyDeleteCount = 0;
                }
            }
            // Returning false leaves the key to normal handling, so deleting still works when
            // there is text.
            return false;
        });
    }

    /**
     * 在光标处插入文本
     */
    private void insertText(String inputText) {
        Editable text = getEditableText();
        int index = getSelectionStart();
        // The text goes in at the selection start, so a selection must exist when this runs.
        text.insert(index, inputText);
    }

    /**
     * 在光标处插入表情
     */
    public void insertFace(FaceItem faceItem) {
        int faceResId = faceItem.getResId();
        String faceTag = faceItem.getTag();
        // The span covers the whole tag, so the tag characters stay in the text, and in
        // getPostText, while the image is drawn in their place.
        SpannableString spannableString = new SpannableString(faceTag);

        Drawable drawable = getResources().getDrawable(faceResId);
        drawable.setBounds(0, 0, emojiWidth, emojiHeight);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the face out of the span.
        spannableString.setSpan(imageSpan, 0, faceTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 获取光标所在位置
        int index = getSelectionStart();
        Editable text = getEditableText();
        // A missing cursor (-1), or one at or past the end, appends. For example, with 5
        // characters a cursor at 5 appends the face, while a cursor at 2 inserts it before the
        // third character.
        if (index < 0 || index >= text.length()) {
            text.append(spannableString);
        } else {
            text.insert(index, spannableString);
        }
    }

    /**
     * 获取表情以特殊字符隔开的纯文本（待发布的文本）
     */
    public String getPostText() {
        Editable s = getText();
        // Null or empty text gives an empty string.
        if (s == null || TextUtils.isEmpty(s.toString())) {
            return "";
        }
        String postTextContent = s.toString();
        postTextBuilder.delete(0, postTextBuilder.length());
        if (postTextContent.contains("\n")) {
            Logger.i(TAG + ", 包含换行符，开始替换.....");
            // split drops trailing empty pieces, and every piece gets '<br />' after it. So 'a\nb'
            // becomes 'a<br />b<br />', and 'a\n' becomes 'a<br />'.
            String[] contentArr = postTextContent.split("\n");
            for (String item : contentArr) {
                postTextBuilder.append(item).append("<br />");
            }
        } else {
            postTextBuilder.append(postTextContent);
        }
        Logger.i(TAG + ", afterTextChanged:" + postTextBuilder.toString() + "  length=" + postTextBuilder.length());
        // The '△' separator is stripped only from the returned string; the text logged above still
        // contains it.
        return postTextBuilder.toString().replace("△", "");
    }

    /**
     * 将以特殊字符分隔开的表情文本解析成表情
     */
    public void setMixedText(String mixedText) {
        // Existing text is kept, and the pieces below are added at the cursor one after another.
        requestFocus();
        // Each '△'-separated piece that FaceRepository finds as a face becomes an image; any other
        // piece is inserted as plain text, keeping the input order.
        String[] texts = mixedText.split("△");
        for (String chunk : texts) {
            FaceItem faceItem = FaceRepository.getInstance().findFace(chunk);
            if (faceItem == null) {
                insertText(chunk);
            } else {
                insertFace(faceItem);
            }
        }
    }
}
