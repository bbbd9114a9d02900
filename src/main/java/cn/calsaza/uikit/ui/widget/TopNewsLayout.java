/*
 * Home-page block that rotates news pages in a ViewFlipper. The integer top_news_type from XML is
 * read once in the constructor. It selects the layout to inflate and decides how many news items
 * go on each flipper page. setNews rebuilds the pages and starts rotation. bindSiteConfig applies
 * configurable text, and for type 7 it also sets a two-part title and the welcome text. Every page
 * sends the tapped item's URL to the single CityTopClickListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.ui.home.listing.CityTopNewsItem;
import cn.calsaza.uikit.ui.home.listing.TopNewsItem;
import cn.calsaza.uikit.ui.homemaking.HomeMakingTopNewsView;
import cn.calsaza.uikit.ui.house.HouseTopNewsView;
import cn.calsaza.uikit.ui.mall.TopNewsView;
import cn.calsaza.uikit.ui.recruit.RecruitNewsCenterItem;
import cn.calsaza.uikit.ui.recruit.RecruitNewsTopItem;

import java.util.ArrayList;
import java.util.List;

public class TopNewsLayout extends HomeModuleLayout {

    /**
     * Kept because inflateLayout runs from the constructor and needs a context before any other
     * setup.
     */
    private final Context context;
    /**
     * Fixed at construction from the top_news_type attribute; it drives both inflateLayout and the
     * page-building branch in setNews.
     */
    private final int newsType;
    /**
     * Assigned only for type 7, so it stays null for every other type.
     */
    private TextView titleView;
    private ViewFlipper flipper;
    /**
     * Type 7 page views, kept so bindSiteConfig can push a new welcome text to pages already
     * built.
     */
    private final List<HomeMakingTopNewsView> itemViews = new ArrayList<>();
    private TextView noDataView;
    /**
     * Starts as the string resource and is replaced by the site config text for type 7. Pages
     * built later read the current value.
     */
    private String welcomeText;

    public TopNewsLayout(Context context) {
        this(context, null);
    }

    /**
     * Picks the layout for newsType, attached directly to this view. Every layout variant must
     * contain the flipper and the no-data view, which are looked up by shared IDs after the
     * switch.
     */
    private void inflateLayout() {
        View layout = null;
        switch (newsType) {
            case 0:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_home_a_city_top, this);
                break;
            case 1:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_home_b_city_top, this);
                break;
            case 2:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_house_news_top, this);
                break;
            case 3:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_recruit_news_top, this);
                break;
            case 5:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_mall_news_top, this);
                break;
            case 6:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_home_c_news_top, this);
                break;
            case 7:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_homemaking_news_top, this);
                titleView = layout.findViewById(ViewIds.tv_title);
                break;
            case 8:
                layout = LayoutInflater.from(context)
                        .inflate(LayoutRes2.layout_recruit_news_center, this);
                break;
        }

        flipper = layout.findViewById(ViewIds.flipper_news_top);
        // Auto-start is off, so rotation begins only when setNews or startFlipping calls
        // startFlipping. Pages change every 3000 ms.
        flipper.setAutoStart(false);
        flipper.setFlipInterval(3000);
        noDataView = layout.findViewById(ViewIds.tv_no_data);
    }


    public TopNewsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        context.getString(StringResources.price_negotiable);
        welcomeText = context.getString(StringResources.welcome_business_settle);

        // The news type is read before inflateLayout, which depends on it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.TopNewsLayout);
        newsType = typedArray.getInt(StyleableRes.TopNewsLayout_top_news_type, 0);
        typedArray.recycle();

        inflateLayout();
    }

    /**
     * Sets the no-data text for every type. For type 7 it also builds the title and refreshes the
     * welcome text on the existing pages. It may run before or after setNews: pages built later
     * get welcomeText when created.
     */
    public void bindSiteConfig(TextSiteConfigResp siteConfig) {
        noDataView.setText(siteConfig.getTextNoData());

        siteConfig.getTextPriceNegotiate();

        if (7 == newsType) {
            welcomeText = siteConfig.getTextWelcomeSuccessSettle();

            String newest = siteConfig.getTextNewest();
            String settle = siteConfig.getTextSettle();

            // The title is the two texts joined together; only the first part, the length of
            // newest, gets the fixed color.
            String title = newest + settle;

            SpannableString spannableString = new SpannableString(title);

            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF222222"));
            // With SPAN_INCLUSIVE_EXCLUSIVE, the span covers 0 up to newest.length(), so the
            // settle part keeps the view's own text color.
            spannableString.setSpan(span, 0, newest.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (titleView != null) {
                titleView.setText(spannableString);
            }

            if (!itemViews.isEmpty()) {
                for (HomeMakingTopNewsView itemVew : itemViews) {
                    itemVew.setWelcomeText(welcomeText);
                }
            }
        }
    }

    /**
     * Non-empty input replaces every page and restarts rotation. Null or empty input hides the
     * flipper and shows the no-data view instead.
     */
    public void setNews(Activity context, List<TopNewsInfo> newsList) {
        if (newsList != null && !newsList.isEmpty()) {
            flipper.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // Rotation is stopped before the old pages are removed, so the flipper is not cycling
            // through children while they are cleared.
            flipper.stopFlipping();
            flipper.removeAllViews();
            flipper.removeAllViewsInLayout();
            itemViews.clear();

            switch (newsType) {

                case 8: {
                    // Four items per page, with missing slots passed as null. For example, 10
                    // items give pages starting at 0, 4 and 8, and the last page has items 8 and 9
                    // with two nulls.
                    for (int i = 0; i < newsList.size(); i+=4) {
                        TopNewsInfo news1 = newsList.get(i);

                        TopNewsInfo news2 = null;
                        int secondIndex = i + 1;
                        if (secondIndex < newsList.size()) {
                            news2 = newsList.get(secondIndex);
                        }

                        TopNewsInfo news3 = null;
                        int thirdIndex = i + 2;
                        if (thirdIndex < newsList.size()) {
                            news3 = newsList.get(thirdIndex);
                        }

                        TopNewsInfo news4 = null;
                        int forthIndex = i + 3;
                        if (forthIndex < newsList.size()) {
                            news4 = newsList.get(forthIndex);
                        }

                        RecruitNewsCenterItem gridView = new RecruitNewsCenterItem(context, news1, news2, news3, news4);
                        gridView.setListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        flipper.addView(gridView.getView());
                    }
                    break;
                }

                case 2: {
                    // Two items per page; an odd count leaves news2 null on the last page. For
                    // example, 5 items give 3 pages.
                    for (int i = 0; i < newsList.size(); i+=2) {
                        TopNewsInfo news1 = newsList.get(i);

                        TopNewsInfo news2 = null;
                        int secondIndex = i + 1;
                        if (secondIndex < newsList.size()) {
                            news2 = newsList.get(secondIndex);
                        }

                        HouseTopNewsView houseTopNewsView = new HouseTopNewsView(context, news1, news2);
                        houseTopNewsView.setListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        flipper.addView(houseTopNewsView.getView());
                    }
                    break;
                }

                case 3: {
                    for (int i = 0; i < newsList.size(); i+=2) {
                        TopNewsInfo news1 = newsList.get(i);

                        TopNewsInfo news2 = null;
                        int secondIndex = i + 1;
                        if (secondIndex < newsList.size()) {
                            news2 = newsList.get(secondIndex);
                        }

                        RecruitNewsTopItem testItem = new RecruitNewsTopItem(context, news1, news2);
                        testItem.setListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        flipper.addView(testItem.getView());
                    }
                    break;
                }

                case 5: {

                    // One item per page.
                    for (int i = 0; i < newsList.size(); i++) {
                        TopNewsInfo info = newsList.get(i);
                        TopNewsView testItem = new TopNewsView(context, info);
                        testItem.setOnNewsClickListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        flipper.addView(testItem.getView());
                    }
                    break;
                }

                case 6: {
                    for (int i = 0; i < newsList.size(); i+=2) {
                        TopNewsInfo news1 = newsList.get(i);

                        TopNewsInfo news2 = null;
                        int secondIndex = i + 1;
                        if (secondIndex < newsList.size()) {
                            news2 = newsList.get(secondIndex);
                        }

                        TopNewsItem topNewsItem = new TopNewsItem(context, news1, news2);
                        topNewsItem.setOnTopNewsClickListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        flipper.addView(topNewsItem.getView());
                    }
                    break;
                }

                case 7: {
                    // One item per page. Each page is measured with the title view's paint, is
                    // given the current welcome text, and is kept in itemViews for later
                    // bindSiteConfig updates.
                    for (int i = 0; i < newsList.size(); i++) {
                        TopNewsInfo info = newsList.get(i);

                        HomeMakingTopNewsView testItem = new HomeMakingTopNewsView(context, info);
                        testItem.setTitlePaint(titleView.getPaint());
                        testItem.setClickListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        testItem.setWelcomeText(welcomeText);

                        itemViews.add(testItem);

                        flipper.addView(testItem.getView());
                    }
                    break;
                }

                default: {
                    // Reached for any newsType without its own case; it builds two-item pages like
                    // the paired cases.
                    for (int i = 0; i < newsList.size(); i+=2) {
                        TopNewsInfo news1 = newsList.get(i);

                        TopNewsInfo news2 = null;
                        int secondIndex = i + 1;
                        if (secondIndex < newsList.size()) {
                            news2 = newsList.get(secondIndex);
                        }

                        CityTopNewsItem cityTopNewsItem = new CityTopNewsItem(context, news1, news2);
                        cityTopNewsItem.setOnCityTopNewsClickListener(news-> {
                            if (clickListener != null) {
                                clickListener.onUrlClicked(news.getUrl());
                            }
                        });
                        flipper.addView(cityTopNewsItem.getView());
                    }
                    break;
                }
            }

            // Starts rotation once all pages are in place.
            flipper.startFlipping();

        } else {
            flipper.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

            flipper.stopFlipping();
            flipper.removeAllViews();
            flipper.removeAllViewsInLayout();
            itemViews.clear();
        }

    }

    /**
     * Returns a fixed module identifier, whatever the news type.
     */
    public String getModuleType() {
        return "article";
    }

    /**
     * Resumes rotation; the null check only matters if this is called before inflateLayout has set
     * the flipper.
     */
    public void startFlipping() {
        if (flipper != null) {
            flipper.startFlipping();
        }
    }

    public void stopFlipping() {
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }


    /**
     * A single URL listener shared by every page; while it is null, taps are ignored.
     */
    private CityTopClickListener clickListener;

    public void setOnClickCityTopListener(CityTopClickListener listener) {
        this.clickListener = listener;
    }

    public interface CityTopClickListener {
        void onUrlClicked(String url);
    }

}
