/*
 * Holds two image sets in a process-wide singleton that is created lazily and built once. The
 * constructor pairs each face drawable with its name string in faces, and each emoji drawable with
 * its code string in emojis, keyed by position 0..n-1. findFace looks up a face by its name
 * without the delimiter characters. getEmojiCount and getEmojiRange let FaceView slice the emojis
 * into pages. Nothing changes either map after construction.
 */
package cn.calsaza.uikit.ui.post.face;

import android.util.SparseArray;

import cn.calsaza.resource.DrawableRes2;

import java.util.ArrayList;
import java.util.List;

public class FaceRepository {
    /**
     * Holds 96 emoji drawables in three groups of 32; position i pairs with emojiCodes[i], so the
     * two arrays must keep the same order and length.
     */
    private final int[] emojiResIds = {
            DrawableRes2.img_emoj1_1, DrawableRes2.img_emoj1_2, DrawableRes2.img_emoj1_3,
            DrawableRes2.img_emoj1_4, DrawableRes2.img_emoj1_5, DrawableRes2.img_emoj1_6,
            DrawableRes2.img_emoj1_7, DrawableRes2.img_emoj1_8, DrawableRes2.img_emoj1_9,
            DrawableRes2.img_emoj1_10, DrawableRes2.img_emoj1_11, DrawableRes2.img_emoj1_12,
            DrawableRes2.img_emoj1_13, DrawableRes2.img_emoj1_14, DrawableRes2.img_emoj1_15,
            DrawableRes2.img_emoj1_16, DrawableRes2.img_emoj1_17, DrawableRes2.img_emoj1_18,
            DrawableRes2.img_emoj1_19, DrawableRes2.img_emoj1_20, DrawableRes2.img_emoj1_21,
            DrawableRes2.img_emoj1_22, DrawableRes2.img_emoj1_23, DrawableRes2.img_emoj1_24,
            DrawableRes2.img_emoj1_25, DrawableRes2.img_emoj1_26, DrawableRes2.img_emoj1_27,
            DrawableRes2.img_emoj1_28, DrawableRes2.img_emoj1_29, DrawableRes2.img_emoj1_30,
            DrawableRes2.img_emoj1_31, DrawableRes2.img_emoj1_32,

            DrawableRes2.img_emoj2_1, DrawableRes2.img_emoj2_2, DrawableRes2.img_emoj2_3,
            DrawableRes2.img_emoj2_4, DrawableRes2.img_emoj2_5, DrawableRes2.img_emoj2_6,
            DrawableRes2.img_emoj2_7, DrawableRes2.img_emoj2_8, DrawableRes2.img_emoj2_9,
            DrawableRes2.img_emoj2_10, DrawableRes2.img_emoj2_11, DrawableRes2.img_emoj2_12,
            DrawableRes2.img_emoj2_13, DrawableRes2.img_emoj2_14, DrawableRes2.img_emoj2_15,
            DrawableRes2.img_emoj2_16, DrawableRes2.img_emoj2_17, DrawableRes2.img_emoj2_18,
            DrawableRes2.img_emoj2_19, DrawableRes2.img_emoj2_20, DrawableRes2.img_emoj2_21,
            DrawableRes2.img_emoj2_22, DrawableRes2.img_emoj2_23, DrawableRes2.img_emoj2_24,
            DrawableRes2.img_emoj2_25, DrawableRes2.img_emoj2_26, DrawableRes2.img_emoj2_27,
            DrawableRes2.img_emoj2_28, DrawableRes2.img_emoj2_29, DrawableRes2.img_emoj2_30,
            DrawableRes2.img_emoj2_31, DrawableRes2.img_emoj2_32,

            DrawableRes2.img_emoj3_1, DrawableRes2.img_emoj3_2, DrawableRes2.img_emoj3_3,
            DrawableRes2.img_emoj3_4, DrawableRes2.img_emoj3_5, DrawableRes2.img_emoj3_6,
            DrawableRes2.img_emoj3_7, DrawableRes2.img_emoj3_8, DrawableRes2.img_emoj3_9,
            DrawableRes2.img_emoj3_10, DrawableRes2.img_emoj3_11, DrawableRes2.img_emoj3_12,
            DrawableRes2.img_emoj3_13, DrawableRes2.img_emoj3_14, DrawableRes2.img_emoj3_15,
            DrawableRes2.img_emoj3_16, DrawableRes2.img_emoj3_17, DrawableRes2.img_emoj3_18,
            DrawableRes2.img_emoj3_19, DrawableRes2.img_emoj3_20, DrawableRes2.img_emoj3_21,
            DrawableRes2.img_emoj3_22, DrawableRes2.img_emoj3_23, DrawableRes2.img_emoj3_24,
            DrawableRes2.img_emoj3_25, DrawableRes2.img_emoj3_26, DrawableRes2.img_emoj3_27,
            DrawableRes2.img_emoj3_28, DrawableRes2.img_emoj3_29, DrawableRes2.img_emoj3_30,
            DrawableRes2.img_emoj3_31, DrawableRes2.img_emoj3_32
    };
    /**
     * Holds 40 face drawables, paired by position with faceNames.
     */
    private final int[] faceResIds = {
            DrawableRes2.i_f01, DrawableRes2.i_f02, DrawableRes2.i_f03, DrawableRes2.i_f04,
            DrawableRes2.i_f05, DrawableRes2.i_f06, DrawableRes2.i_f07, DrawableRes2.i_f08,
            DrawableRes2.i_f09, DrawableRes2.i_f10, DrawableRes2.i_f11, DrawableRes2.i_f12,
            DrawableRes2.i_f13, DrawableRes2.i_f14, DrawableRes2.i_f15, DrawableRes2.i_f16,
            DrawableRes2.i_f17, DrawableRes2.i_f18, DrawableRes2.i_f19, DrawableRes2.i_f20,
            DrawableRes2.i_f21, DrawableRes2.i_f22, DrawableRes2.i_f23, DrawableRes2.i_f24,
            DrawableRes2.i_f25, DrawableRes2.i_f26, DrawableRes2.i_f27, DrawableRes2.i_f28,
            DrawableRes2.i_f29, DrawableRes2.i_f30, DrawableRes2.i_f31, DrawableRes2.i_f32,
            DrawableRes2.i_f33, DrawableRes2.i_f34, DrawableRes2.i_f35, DrawableRes2.i_f36,
            DrawableRes2.i_f37, DrawableRes2.i_f38, DrawableRes2.i_f39, DrawableRes2.i_f40
    };
    /**
     * Gives the tag for each face, in faceResIds order; each name has a delimiter character at
     * both ends, which findFace strips before comparing.
     */
    private final String[] faceNames = {
            "△/static/images/ui/emot/baidu/i_f01.png△",
            "△/static/images/ui/emot/baidu/i_f02.png△",
            "△/static/images/ui/emot/baidu/i_f03.png△",
            "△/static/images/ui/emot/baidu/i_f04.png△",
            "△/static/images/ui/emot/baidu/i_f05.png△",
            "△/static/images/ui/emot/baidu/i_f06.png△",
            "△/static/images/ui/emot/baidu/i_f07.png△",
            "△/static/images/ui/emot/baidu/i_f08.png△",
            "△/static/images/ui/emot/baidu/i_f09.png△",
            "△/static/images/ui/emot/baidu/i_f10.png△",
            "△/static/images/ui/emot/baidu/i_f11.png△",
            "△/static/images/ui/emot/baidu/i_f12.png△",
            "△/static/images/ui/emot/baidu/i_f13.png△",
            "△/static/images/ui/emot/baidu/i_f14.png△",
            "△/static/images/ui/emot/baidu/i_f15.png△",
            "△/static/images/ui/emot/baidu/i_f16.png△",
            "△/static/images/ui/emot/baidu/i_f17.png△",
            "△/static/images/ui/emot/baidu/i_f18.png△",
            "△/static/images/ui/emot/baidu/i_f19.png△",
            "△/static/images/ui/emot/baidu/i_f20.png△",
            "△/static/images/ui/emot/baidu/i_f21.png△",
            "△/static/images/ui/emot/baidu/i_f22.png△",
            "△/static/images/ui/emot/baidu/i_f23.png△",
            "△/static/images/ui/emot/baidu/i_f24.png△",
            "△/static/images/ui/emot/baidu/i_f25.png△",
            "△/static/images/ui/emot/baidu/i_f26.png△",
            "△/static/images/ui/emot/baidu/i_f27.png△",
            "△/static/images/ui/emot/baidu/i_f28.png△",
            "△/static/images/ui/emot/baidu/i_f29.png△",
            "△/static/images/ui/emot/baidu/i_f30.png△",
            "△/static/images/ui/emot/baidu/i_f31.png△",
            "△/static/images/ui/emot/baidu/i_f32.png△",
            "△/static/images/ui/emot/baidu/i_f33.png△",
            "△/static/images/ui/emot/baidu/i_f34.png△",
            "△/static/images/ui/emot/baidu/i_f35.png△",
            "△/static/images/ui/emot/baidu/i_f36.png△",
            "△/static/images/ui/emot/baidu/i_f37.png△",
            "△/static/images/ui/emot/baidu/i_f38.png△",
            "△/static/images/ui/emot/baidu/i_f39.png△",
            "△/static/images/ui/emot/baidu/i_f40.png△"
    };
    /**
     * Faces are keyed 0..39; findFace needs the keys to run without gaps from 0, because it looks
     * entries up by key, not by slot.
     */
    private final SparseArray<FaceItem> faces = new SparseArray<>();
    /**
     * Emojis are keyed 0..95 in array order; page slicing uses these keys as indices.
     */
    private final SparseArray<FaceItem> emojis = new SparseArray<>();

    /**
     * Holds the text for each emoji, one entry per emojiResIds position. The constructor indexes
     * it by the drawable array's length, so a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String emojiCodes[] = {
            "\uD83D\uDE04", "\uD83D\uDE1D", "\uD83D\uDE1C", "\uD83D\uDE2A", "\uD83D\uDE1E", "\uD83D\uDE1A",
            "\uD83D\uDE0F", "\uD83D\uDE0E", "\uD83D\uDE0C", "\uD83D\uDE0B", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE37", "\uD83D\uDE18", "\uD83D\uDE16", "\uD83D\uDE33", "\uD83D\uDE32", "\uD83D\uDE31",
            "\uD83D\uDE30", "\uD83D\uDE29", "\uD83D\uDE28", "\uD83D\uDE2D", "\uD83D\uDE25", "\uD83D\uDE24",
            "\uD83D\uDE23", "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE20", "\uD83D\uDE06", "\uD83D\uDE05",
            "\uD83D\uDE03", "\uD83D\uDE02", "\uD83D\uDE14", "\uD83D\uDE13", "\uD83D\uDE12", "\uD83D\uDE2B",
            "\uD83D\uDE10", "\uD83D\uDE09", "\uD83D\uDE08", "\uD83D\uDE07", "\uD83D\uDE01", "\uD83D\uDC7D",
            "\uD83D\uDE4A", "\uD83D\uDC3B", "\uD83D\uDE97", "\uD83C\uDFB5", "\u2764", "\uD83D\uDC94",
            "\uD83D\uDC7B", "\uD83C\uDF81", "\uD83C\uDF89", "\uD83C\uDF82", "\uD83D\uDC40", "\uD83D\uDE4B",
            "\uD83D\uDE4F", "\uD83C\uDF39", "\uD83D\uDC34", "\uD83D\uDC36", "\uD83D\uDC20", "\uD83D\uDC14",
            "\uD83D\uDC3C", "\uD83D\uDC3A", "\uD83D\uDC2D", "\uD83D\uDC0C", "\uD83D\uDC37", "\uD83D\uDC2F",
            "\uD83D\uDC0D", "\uD83D\uDC2E", "\uD83D\uDC1D", "\u26BD", "\uD83D\uDC8A", "\uD83C\uDF54",
            "\uD83C\uDF4A", "\uD83C\uDF4E", "\uD83C\uDF49", "\u2615", "\uD83C\uDF5C", "\uD83C\uDF5A",
            "\uD83C\uDF5E", "\uD83C\uDF7A", "\u2600", "\u26C5", "\u2601", "\u2614", "\u26A1", "\u26C4",
            "\uD83D\uDCB0", "\uD83D\uDC95", "\uD83D\uDC8F", "\uD83D\uDC8E", "\uD83D\uDC8D", "\u270C",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDC4C"
    };

    private static FaceRepository instance;

    /**
     * The check outside the lock skips locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static FaceRepository getInstance() {
        if (instance == null) {
            synchronized (FaceRepository.class) {
                if (instance == null) {
                    instance = new FaceRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Each name or code is read at the same index as its drawable, so the loops run by the
     * drawable arrays' lengths.
     */
    private FaceRepository() {
        for (int i = 0; i < faceResIds.length; i++) {
            FaceItem faceItem = new FaceItem();
            faceItem.setTag(faceNames[i]);
            faceItem.setResId(faceResIds[i]);
            faces.put(i, faceItem);
        }
        for (int i = 0; i < emojiResIds.length; i++) {
            FaceItem faceItem = new FaceItem();
            faceItem.setTag(emojiCodes[i]);
            faceItem.setResId(emojiResIds[i]);
            emojis.put(i, faceItem);
        }
    }

    /**
     * Scans every face in key order and returns the first whose tag, with all delimiter characters
     * removed, equals key; it returns null when none matches. For example, a key equal to the
     * third name without its delimiters returns the item holding i_f03. A null key throws
     * NullPointerException.
     */
    public FaceItem findFace(String key) {
        for (int i = 0; i < faces.size(); i++) {
            FaceItem faceItem = faces.get(i);
            if (key.equals(faceItem.getTag().replace("△", ""))) {
                return faceItem;
            }
        }
        return null;
    }

    /**
     * Returns 96 with the arrays above; FaceView uses it to count and slice pages.
     */
    int getEmojiCount() {
        return emojis.size();
    }

    /**
     * Returns the items for keys from start (inclusive) to end (exclusive) as a new list the
     * caller may extend. Keys with no entry add null, and end <= start gives an empty list. For
     * example, (93, 96) returns the last three emojis.
     */
    List<FaceItem> getEmojiRange(int start, int end) {
        List<FaceItem> items = new ArrayList<>();
        for (int i = start; i < end; i++) {
            items.add(emojis.get(i));
        }
        return items;
    }
}
