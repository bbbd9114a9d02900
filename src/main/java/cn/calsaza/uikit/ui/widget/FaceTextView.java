/*
 * Shows mixed text-and-face content. setMixedText clears the field and splits the input on '△'.
 * For each piece that FaceRepository knows as a face, it inserts a 22dp ImageSpan; any other piece
 * is inserted as plain text at the cursor. Both insertion helpers are private, so setMixedText is
 * the only way content enters through this class.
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

import androidx.appcompat.widget.AppCompatEditText;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.uikit.ui.post.face.FaceItem;
import cn.calsaza.uikit.ui.post.face.FaceRepository;

public class FaceTextView extends AppCompatEditText {

    private final int emojiWidth;
    private final int emojiHeight;
    
    public FaceTextView(Context context) {
        this(context, null);
    }

    public FaceTextView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with style 0, which is where the face size is
        // computed.
        this(context, attrs, 0);
    }

    public FaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emojiWidth = DensityUtil.dp2px(context, 22.0F);
        // Faces are square, so the height equals the width.
        emojiHeight = emojiWidth;
    }

    /**
     * 在光标处插入表情
     */
    private void insertFace(FaceItem faceItem) {
        int faceResId = faceItem.getResId();
        String faceTag = faceItem.getTag();
        SpannableString spannableString = new SpannableString(faceTag);

        Drawable drawable = getResources().getDrawable(faceResId);
        drawable.setBounds(0, 0, emojiWidth, emojiHeight);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        // The tag text stays in the field under the image.
        spannableString.setSpan(imageSpan, 0, faceTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 获取光标所在位置
        int index = getSelectionStart();
        Editable text = getEditableText();
        // A cursor of -1, or one at or past the end, appends the face; otherwise the face goes in
        // at the cursor.
        if (index < 0 || index >= text.length()) {
            text.append(spannableString);
        } else {
            text.insert(index, spannableString);
        }
    }

    /**
     * 在光标处插入文本
     */
    private void insertText(String inputText) {
        Editable text = getEditableText();
        int index = getSelectionStart();
        text.insert(index, inputText);
    }

    /**
     * 将以特殊字符分隔开的表情文本解析成表情
     */
    public void setMixedText(String mixedText) {
        // Clearing first makes each call replace the earlier content instead of adding to it.
        setText("");
        String[] texts = mixedText.split("△");
        for (String chunk : texts) {
            FaceItem faceItem = FaceRepository.getInstance().findFace(chunk);
            if (faceItem == null) {
                // Empty pieces, such as the one in front of a leading '△', insert nothing.
                if (null == chunk || TextUtils.isEmpty(chunk)) {
                    insertText("");
                } else {
                    insertText(chunk);
                }
            } else {
                insertFace(faceItem);
            }
        }
    }
}
