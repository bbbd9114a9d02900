/*
 * Carries the data for one row of a multi-type home list. The row's itemType decides which fields
 * a caller fills. Every field stays null until its setter is called, and nothing here checks that
 * the data matches the type. getType and getItemType return the same itemType, and getItemType is
 * the one the multi-item list reads.
 */
package cn.calsaza.uikit.ui.megagame.filter;

import cn.calsaza.nativeui.server.resp.MegagameDtModel;
import cn.calsaza.nativeui.server.resp.MegagameSchoolModel;
import cn.calsaza.nativeui.server.resp.MegagameShopModel;
import cn.calsaza.nativeui.server.resp.VideoListModel;
import cn.calsaza.uikit.model.Banner;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 多类型列表项数据
 * <p>
 * 实现 MultiItemEntity 接口，getItemType 返回 itemType
 */
public class MegagameHomeEntity implements MultiItemEntity {

    /**
     * This is set through setItemType and is 0 if it is never set.
     */
    private int itemType;

    /**
     * There are three separate Banner lists so that banners for the top, centre and bottom
     * positions are kept apart.
     */
    private List<Banner> topBanners;
    private List<Banner> centerBanners;
    private List<Banner> bottomBanners;

    private List<MegagameBannerItem> bannerItems;
    private List<CompetitionItem> aboutItems;

    /**
     * Shop and school are single models rather than lists, unlike the other sections.
     */
    private MegagameShopModel shop;
    private MegagameSchoolModel school;


    /**
     * The setters store the caller's list itself, so later changes to that list show through the
     * getters.
     */
    private List<VideoListModel> videos;
    private List<MegagameDtModel> dynamics;

    public List<CompetitionItem> getAboutItems() {
        return aboutItems;
    }

    public List<MegagameBannerItem> getBannerItems() {
        return bannerItems;
    }

    public List<Banner> getCenterBanners() {
        return centerBanners;
    }

    public List<MegagameDtModel> getDynamics() {
        return dynamics;
    }

    public MegagameSchoolModel getSchool() {
        return school;
    }

    public MegagameShopModel getShop() {
        return shop;
    }

    public List<Banner> getBottomBanners() {
        return bottomBanners;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<Banner> getTopBanners() {
        return topBanners;
    }

    public int getType() {
        return itemType;
    }

    public List<VideoListModel> getVideos() {
        return videos;
    }

    public void setAboutItems(List<CompetitionItem> aboutItems) {
        this.aboutItems = aboutItems;
    }

    public void setBannerItems(List<MegagameBannerItem> bannerItems) {
        this.bannerItems = bannerItems;
    }

    public void setDynamics(List<MegagameDtModel> dynamics) {
        this.dynamics = dynamics;
    }

    public void setSchool(MegagameSchoolModel school) {
        this.school = school;
    }

    public void setShop(MegagameShopModel shop) {
        this.shop = shop;
    }

    public void setBottomBanners(List<Banner> bottomBanners) {
        this.bottomBanners = bottomBanners;
    }

    public void setTopBanners(List<Banner> topBanners) {
        this.topBanners = topBanners;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setVideos(List<VideoListModel> videos) {
        this.videos = videos;
    }

    /**
     * The title is declared apart from the other fields but is only an optional label, null unless
     * setTitle is called.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCenterBanners(List<Banner> centerBanners) {
        this.centerBanners = centerBanners;
    }


}
