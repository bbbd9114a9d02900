/*
 * Server reply model (Gson): MegagameSchoolModel.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Wraps the JSON array under the key "list". Each element becomes a ListDTO.
 */
public class MegagameSchoolModel {

    /**
     * Null when the key "list" is absent.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * Static, so Gson can create it without an enclosing MegagameSchoolModel instance.
     */
    public static class ListDTO {

        private String logo;
        private String name;
        private String intro;
        private String url;
        /**
         * Read from the key "pinyin" like the other fields, and exposed as given.
         */
        private String pinyin;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getUrl() {
            return url;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
