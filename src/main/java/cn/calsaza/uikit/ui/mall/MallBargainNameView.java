/*
 * Builds one flipper row that shows a user name followed by a "bargain success" text, fitted into
 * a 180 dp width. The success text comes from the site config, or from a string resource when
 * there is no config. When name plus text is too wide, the name is cut to the longest prefix that
 * fits before "***" and the text.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;

public class MallBargainNameView extends BaseComponent {

    private final Context context;
    /**
     * 用户名
     */
    private String name;
    /**
     * 砍价成功文字
     */
    private String bargainSuccessText;

    public MallBargainNameView(@NonNull Context context, String name) {
        this.context = context;
        this.name = name;
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        bargainSuccessText = null == siteConfig ? context.getString(StringResources.recent_bargain_success) : siteConfig.getTextBargainSuccessJustNow();
    }

    public View createView() {
        final View itemView = View.inflate(context, LayoutRes2.flipper_item_mall_bargain_name, null);

        TextView tvBargainInfo = itemView.findViewById(ViewIds.tv_bargain_info);
        Paint paint = tvBargainInfo.getPaint();
        float nameWidth = paint.measureText(name);
        float asteriskWidth = paint.measureText("***");
        final int VIEW_FLIPPER_WIDTH = DensityUtil.dp2px(context, 180);
        float bargainSuccessTextWidth = TextUtils.isEmpty(bargainSuccessText) ? 0 : paint.measureText(bargainSuccessText);
        // Width left for the name once the success text is placed in the 180 dp row.
        float restWidth = VIEW_FLIPPER_WIDTH - bargainSuccessTextWidth;

        if (restWidth < nameWidth) {
            restWidth -= asteriskWidth;
            // Looks for the first prefix wider than the room left after "***" and keeps one
            // character less. For example, with 270 px of room and prefixes measuring 100, 200 and
            // 300 px, i is 3 and two characters are kept.
            for (int i = 1, j = name.length(); i <= j; i++) {
                String prefix = name.substring(0, i);
                if (paint.measureText(prefix) > restWidth) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(name.substring(0, i - 1));
                    builder.append("***");
                    builder.append(bargainSuccessText);
                    tvBargainInfo.setText(builder.toString());
                    break;
                }
            }
        } else {
            tvBargainInfo.setText(name + bargainSuccessText);
        }
        return itemView;
    }
}
