/*
 * The language pack (json.php?action=lang): its siteConfig object holds the app texts.
 */
package cn.calsaza.nativeui.server.resp;

public class MultiLanguageTextResp {

    private TextSiteConfigResp siteConfig;

    public TextSiteConfigResp getSiteConfig() {
        return siteConfig;
    }
}
