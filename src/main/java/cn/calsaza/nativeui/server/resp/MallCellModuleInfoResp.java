/*
 * Server reply model (Gson): MallCellModuleInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Each section has its own flag and, for most sections, its own list. Gson fills the flags and
 * lists separately and nothing here ties them together, so a flag can be true while its list is
 * null or empty.
 */
public class MallCellModuleInfoResp {

    /**
     * Of the five counts, only secondKillCount has a getter. Each setter overwrites whatever Gson
     * parsed for that key, so a count set after parsing replaces the server's value.
     */
    private int bargainCount;
    private int pintuanCount;
    private int flashSaleCount;
    private int hotTuanCount;
    private int secondKillCount;
    /**
     * flashSaleExist is the only section flag without a list field in this class.
     */
    private boolean flashSaleExist;
    private boolean specialSecondKillExist;
    private List<MallSpecialSecondKillResp> specialSecondKillList;
    private boolean bargainBingeExist;
    private List<MallBargainBingeResp> bargainBingeList;
    private boolean pinTuanSpecialExist;
    private List<MallPinTuanSpecialResp> pinTuanSpecialList;
    private boolean hotTuanExist;
    private boolean findGoodExist;
    /**
     * hotTuanList and findGoodList both hold MallHotTuanResp items, so the same JSON item shape is
     * expected under both keys.
     */
    private List<MallHotTuanResp> hotTuanList;
    private List<MallHotTuanResp> findGoodList;

    public boolean isFlashSaleExist() {
        return flashSaleExist;
    }

    public boolean isSpecialSecondKillExist() {
        return specialSecondKillExist;
    }

    /**
     * Returns the parsed value, or the last value passed to setSecondKillCount if that was called
     * after parsing.
     */
    public int getSecondKillCount() {
        return secondKillCount;
    }

    public List<MallSpecialSecondKillResp> getSpecialSecondKillList() {
        return specialSecondKillList;
    }

    public boolean isBargainBingeExist() {
        return bargainBingeExist;
    }

    public List<MallBargainBingeResp> getBargainBingeList() {
        return bargainBingeList;
    }

    public boolean isPinTuanSpecialExist() {
        return pinTuanSpecialExist;
    }

    public List<MallPinTuanSpecialResp> getPinTuanSpecialList() {
        return pinTuanSpecialList;
    }

    public boolean isHotTuanExist() {
        return hotTuanExist;
    }

    public boolean isFindGoodExist() {
        return findGoodExist;
    }

    public List<MallHotTuanResp> getHotTuanList() {
        return hotTuanList;
    }

    public List<MallHotTuanResp> getFindGoodList() {
        return findGoodList;
    }

    public void setBargainCount(int bargainCount) {
        this.bargainCount = bargainCount;
    }

    public void setPintuanCount(int pintuanCount) {
        this.pintuanCount = pintuanCount;
    }

    public void setFlashSaleCount(int flashSaleCount) {
        this.flashSaleCount = flashSaleCount;
    }

    public void setHotTuanCount(int hotTuanCount) {
        this.hotTuanCount = hotTuanCount;
    }

    public void setSecondKillCount(int secondKillCount) {
        this.secondKillCount = secondKillCount;
    }
}
