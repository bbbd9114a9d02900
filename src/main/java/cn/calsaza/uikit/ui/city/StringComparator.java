/*
 * Orders strings by natural lexicographic order; used to sort pinyin initials.
 */
package cn.calsaza.uikit.ui.city;

import java.util.Comparator;

class StringComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
