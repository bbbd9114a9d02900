/*
 * Builds the parts of a city picker from one list of cities: keyword matches, hot cities, an index
 * bar and cities grouped by pinyin initial. Initials are the first pinyin character of each city,
 * deduplicated, sorted and then upper-cased for display. buildIndexTitles sorts the caller's list
 * by numeric id in place, so calling it before buildAlphaCities leaves each group in id order.
 */
package cn.calsaza.uikit.ui.city;

import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.uikit.model.AlphaCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CityListUtils {
    /**
     * Keeps the input order. Every city needs a non-null pinyin and Chinese name, and a null
     * keyword throws.
     */
    static List<SiteCityResp> filterCities(List<SiteCityResp> cityList, String keyword) {
        List<SiteCityResp> filterList = new ArrayList<>();

        for (SiteCityResp city : cityList) {
            if (matchesCity(city, keyword)) {
                filterList.add(city);
            }
        }

        return filterList;
    }

    public static List<SiteCityResp> getHotCities(List<SiteCityResp> cityList) {

        List<SiteCityResp> hotCities = new ArrayList<>();

        for (SiteCityResp city : cityList) {
            if (city.getHot() == 1) {
                hotCities.add(city);
            }
        }

        return hotCities;
    }

    private static List<String> getInitials(List<SiteCityResp> cityList) {
        Set<String> initialSet = new HashSet<>();

        for (SiteCityResp city : cityList) {
            // Every pinyin must be non-empty, or substring throws.
            String initial = city.getPinyin().substring(0, 1);
            initialSet.add(initial);
        }

        List<String> initials = new ArrayList<>(initialSet);
        // Example: the pinyins beijing, baoding and shanghai give the set {b, s}, which sorts to
        // [b, s].
        Collections.sort(initials, new StringComparator());
        return initials;
    }

    static List<String> buildIndexTitles(List<SiteCityResp> cityList, String hotTitle) {
        boolean hasHot = hasHotCity(cityList);
        // Sorts the caller's own list in place; the hot check before it does not depend on order.
        Collections.sort(cityList, new CityIdComparator());
        List<String> initials = getInitials(cityList);
        List<String> indexTitles = new ArrayList<>();
        if (hasHot) {
            indexTitles.add(hotTitle);
        }
        for (String initial : initials) {
            indexTitles.add(toUpperInitial(initial));
        }

        return indexTitles;
    }

    static List<AlphaCity> buildAlphaCities(List<SiteCityResp> cityList, String hotTitle) {
        List<AlphaCity> alphaCities = new ArrayList<>();

        List<String> initials = getInitials(cityList);
        // Each initial rescans the whole list, so cities keep list order within their group, and
        // every group gets type 1.
        for (String initial : initials) {
            AlphaCity alphaCity = new AlphaCity();
            alphaCity.setAlpha(toUpperInitial(initial));
            List<SiteCityResp> indexCityList = new ArrayList<>();
            for (SiteCityResp city : cityList) {
                if (initial.equals(city.getPinyin().substring(0, 1))) {
                    indexCityList.add(city);
                }
            }
            alphaCity.setAlphaCityList(indexCityList);
            alphaCity.setType(1);
            alphaCities.add(alphaCity);
        }

        return alphaCities;
    }

    private static boolean matchesCity(SiteCityResp city, String keyword) {
        String pinyin = city.getPinyin();
        String chinese = city.getChineseName();

        // The keyword is lower-cased only for the contains checks, so a partial match ignores case
        // only when the stored text is lower case. Example: BEI matches the pinyin beijing, while
        // the equalsIgnoreCase checks also catch whole-name matches in any case.
        return pinyin.contains(keyword.toLowerCase()) || pinyin.equalsIgnoreCase(keyword)
                || chinese.contains(keyword.toLowerCase()) || chinese.equalsIgnoreCase(keyword);
    }

    private static boolean hasHotCity(List<SiteCityResp> cityList) {
        for (SiteCityResp city : cityList) {
            if (city.getHot() == 1) {
                return true;
            }
        }
        return false;
    }

    private static String toUpperInitial(String initial) {
        char c = initial.charAt(0);
        // Characters from '`' to 'z' are shifted down by 32, so 'b' becomes 'B'; any other
        // character is returned unchanged.
        if (c <= 'z' && c >= '`') {
            c -= 32;
        }
        return String.valueOf(c);
    }
}
