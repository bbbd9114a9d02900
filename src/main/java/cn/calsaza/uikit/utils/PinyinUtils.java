/*
 * 汉字转拼音（pinyin4j）：全拼小写无声调，或每个字的首字母；非汉字原样保留。
 */
package cn.calsaza.uikit.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtils {

    /**
     * One format object is configured once in the static block and shared by every conversion;
     * nothing changes it afterwards.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv" rather than a ü spelling.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    /** 全拼，如 "北京" 得到 "beijing"。 */
    public static String toPinyin(String text) {
        return convert(text, false);
    }

    /** 首字母，如 "北京" 得到 "bj"。 */
    public static String toPinyinInitials(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean initialsOnly) {
        // Null input gives an empty string, not null.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Conversion goes one char at a time. A char with no reading, such as a letter, digit or
        // half of a surrogate pair, is appended unchanged.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A format error, an unknown char or an empty reading falls back to the char itself. A
            // char with several readings uses only the first one returned.
            if (pinyins == null || pinyins.length == 0 || pinyins[0].isEmpty()) {
                sb.append(c);
            } else if (initialsOnly) {
                // The initial is the first letter of that first reading, e.g. "jing" gives 'j'.
                sb.append(pinyins[0].charAt(0));
            } else {
                sb.append(pinyins[0]);
            }
        }
        return sb.toString();
    }
}
