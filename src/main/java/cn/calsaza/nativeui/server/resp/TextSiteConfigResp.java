/*
 * The app's text table from the language pack (json.php?action=lang, object siteConfig): one
 * String per screen text, read by key. A key the pack lacks reads as null.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * No code in the class assigns a field, so every value comes from reflective filling of the
 * private fields when the pack is parsed, and nothing here changes it afterwards. Each getter
 * hands back its own field untouched, with no default, trimming or formatting. An empty string in
 * the pack therefore reaches the screen as an empty string, and a null check alone does not catch
 * it.
 */
public class TextSiteConfigResp {

    /**
     * The text group is declared in ASCII order of the names, with capitals before lower case.
     * That is why textATooLate sits before textAd and textIWantSettle before textIamDriver. The
     * getters repeat the same order, so a new key belongs at the matching place in both lists.
     */
    private String textATooLate;
    /**
     * No field carries an annotation, so the field name itself is all that can bind to a pack key.
     * A key spelled differently, even only in case, leaves its field unfilled. Renaming a field
     * breaks that binding as well as every caller of its getter.
     */
    private String textAd;
    private String textAddFriend;
    /**
     * textAddFriendFailed and textAddFriendSuccess are separate keys filled independently, so
     * either can be null while the other is set. Treating them as a pair does not guarantee both
     * exist.
     */
    private String textAddFriendFailed;
    private String textAddFriendSuccess;
    private String textAge;
    private String textAgree;
    private String textAgreePrivacyAndProtocol;
    private String textAirTicket;
    private String textAlbum;
    /**
     * textAll and the unprefixed all field near the end are different keys with different getters,
     * getTextAll and getAll. A pack that sets one leaves the other untouched.
     */
    private String textAll;
    private String textAllCountOfReply;
    private String textAllLeftMessage;
    private String textAllPics;
    private String textAllRead;
    private String textAllReply;
    /**
     * The digits belong to the names, so textAm0To6, textAm6To12, textPm12To18 and textPm18To24
     * are four unrelated keys here. No code in the class maps any value onto one of them.
     */
    private String textAm0To6;
    private String textAm6To12;
    private String textApplyAddFriend;
    private String textApplyMsg;
    private String textArea;
    private String textAveragePriceUnitEN;
    private String textBack;
    private String textBackCamera;
    private String textBaiduMap;
    private String textBargainKuangHuan;
    private String textBargainSuccessJustNow;
    private String textBeauty;
    /**
     * The names built around Tuan, such as textBeingTuanCount, textHasTuanCount, textTuanCount and
     * textNumberOfTuan, are distinct fields. None is derived from another, and no counting of any
     * kind happens in this class.
     */
    private String textBeingTuanCount;
    private String textBrand;
    private String textBrandSelection;
    private String textBrowse;
    private String textBusiness;
    private String textBusinessHomepage;
    private String textBuySellRentRental;
    private String textBySales;
    /**
     * textCallPhone, textDialTelePhone, textPhone, textPhoneContact and textCustomerPhone each
     * read a separate key, so filling one leaves the rest null.
     */
    private String textCallPhone;
    private String textCameHere;
    private String textCancel;
    /**
     * The two Cannot-select texts mirror each other in name only. Each is its own key, and either
     * may be missing without the other.
     */
    private String textCannotSelectPicInVideo;
    private String textCannotSelectVideoInPic;
    private String textCannotUpSelfHint;
    /**
     * textCapture, textCaptureRetry and textCaptureVideoRetry are independent. When a retry text
     * is missing it does not fall back to the base text.
     */
    private String textCapture;
    private String textCaptureRetry;
    private String textCaptureVideoRetry;
    private String textCarNews;
    private String textCarRental;
    private String textCareerNews;
    private String textCategory;
    private String textCertificateBusiness;
    private String textChat;
    /**
     * textCheckCurrentCity, textCurrentLocCity and textToggleCity are plain strings. The class
     * holds no city or location value, so whatever city a screen names beside them comes from
     * elsewhere.
     */
    private String textCheckCurrentCity;
    private String textChiHeWanLe;
    private String textChiHuang;
    private String textChooseAddressHint;
    private String textChooseAlbumStyle;
    private String textChooseCategoryHint;
    private String textChooseCityHint;
    private String textChooseFromPhoneAlbum;
    private String textChooseVideo;
    private String textCityAtivity;
    private String textCityBuy;
    private String textCityDelivery;
    private String textCityResold;
    private String textCitySent;
    private String textClassifiedInfo;
    /**
     * Names ending in Ads are separate keys from the same names without Ads; this covers
     * textClassifiedInfoAds, textDatingAds, textJobApplyRecruitAds, textRecommendBusinessAds and
     * textRentHouseResAds. The suffix does not make one derive from the other.
     */
    private String textClassifiedInfoAds;
    /**
     * textClear, textClearAll and textClearTitle are three keys, and nothing here picks one of
     * them when another is missing.
     */
    private String textClear;
    private String textClearAll;
    private String textClearTitle;
    private String textClickAndViewDetail;
    private String textClickStart;
    private String textCollect;
    /**
     * textConTool belongs to the text group. The conTool-prefixed fields at the end form their own
     * group without the text prefix, and their getters are get plus that name with its first
     * letter raised; for example, conToolGym gives getConToolGym.
     */
    private String textConTool;
    private String textConcern;
    private String textConfirm;
    private String textConfirmDeleteLastVideoPart;
    private String textConfirmNotFollow;
    private String textConsume;
    private String textContinueLive;
    private String textCopyLink;
    private String textCopySuccess;
    private String textCountDownRetry;
    /**
     * The CountOf texts hold words only. No count is stored beside them and the class does no
     * substitution, so a caller that joins a number to one of them does so itself.
     */
    private String textCountOfHasPin;
    private String textCountOfHasSale;
    private String textCountOfInLive;
    private String textCountOfJia;
    private String textCountOfJianHasSale;
    private String textCountOfParticipateDiscuss;
    private String textCountOfPeopleHasFollowed;
    private String textCountOfPersonCollect;
    private String textCountOfPersonFollow;
    private String textCountOfPersonGetRed;
    private String textCountOfPersonSign;
    private String textCountOfPersonSigned;
    private String textCountOfTiao;
    private String textCountOfYongCheInfo;
    private String textCoupons;
    private String textCurrentLocCity;
    private String textCurrentPassword;
    private String textCustomerPhone;
    private String textDaoDian;
    private String textDataException;
    private String textDating;
    private String textDatingAds;
    private String textDeal;
    /**
     * textDelegateDirectly and the other free-standing phrases in this group carry no behavior.
     * Reading one has no side effect beyond returning the field.
     */
    private String textDelegateDirectly;
    private String textDelete;
    /**
     * These two share words with the deliveryDuration and deliveryPrice fields of
     * TakeOutBusinessResp, but nothing connects the classes. Each value is read from its own
     * reply.
     */
    private String textDeliveryDuration;
    private String textDeliveryPrice;
    private String textDialTelePhone;
    /**
     * textAgree, textDisagree and textAgreePrivacyAndProtocol are separate keys, so one can be set
     * while another is null.
     */
    private String textDisagree;
    private String textDisclaimer;
    private String textDiscountInfo;
    private String textDiscountValue;
    private String textDistanceToNearest;
    private String textDownloadMapHint;
    private String textDriverLookForCargo;
    private String textDriverPublishTripHint;
    private String textEndPoint;
    private String textEndSale;
    private String textEnterPasswordAtHere;
    /**
     * textEnterShop and textEnterStore differ by a single word yet are still two keys. A pack that
     * fills only one leaves the other's getter returning null.
     */
    private String textEnterShop;
    private String textEnterStore;
    private String textEnvironmentSpecial;
    /**
     * The Estate texts, including the unit in textEstatePriceUnit, are strings too. The class
     * performs no unit conversion or number formatting.
     */
    private String textEstateAvgPrice;
    private String textEstateMarketNews;
    private String textEstateNews;
    private String textEstatePriceUnit;
    private String textEstateSize;
    private String textEstateTotalPrice;
    private String textEverydayStart;
    private String textExcellentOrganizer;
    private String textExcpectLocation;
    private String textExit;
    private String textExpectPosition;
    private String textExtensionAtOnce;
    private String textFactory;
    private String textFans;
    private String textFast;
    private String textFenTao;
    private String textFile;
    private String textFillInContactPhone;
    private String textFillInPostContent;
    private String textFillInReportHint;
    private String textFillInTitle;
    private String textFilter;
    private String textFilterCityBusiness;
    private String textFindCommunity;
    private String textFindGood;
    private String textFindGoodDesc;
    private String textFindManager;
    private String textFinish;
    private String textFinishPicNum;
    private String textFirstDiscountInfo;
    private String textFlashLight;
    /**
     * textFlashSale, textFlashSaleHourField, textFlashSaleQiang and textFlashSalesHour are four
     * keys whose names overlap. Code must call the exact getter it needs, since none maps to
     * another.
     */
    private String textFlashSale;
    private String textFlashSaleHourField;
    private String textFlashSaleQiang;
    private String textFlashSalesHour;
    private String textFollowSuccess;
    private String textForFree;
    private String textForSale;
    private String textForgetPassword;
    private String textFreeReservation;
    /**
     * textFreeShipForWholeShop and textFreeShipping are unrelated to each other here, as is
     * textForFree just above them.
     */
    private String textFreeShipForWholeShop;
    private String textFreeShipping;
    private String textFromTheEndOfField;
    private String textFrontCamera;
    private String textFullReduction;
    private String textFullTimeJob;
    private String textFullView;
    private String textGaodeMap;
    private String textGarage;
    /**
     * textGeneralSort and the other sort-like labels, such as textBySales, textGoodReviewsFirst,
     * textSalesFirst, textPriceAscending and textPriceDescending, are text only. No ordering or
     * comparison is defined in this class.
     */
    private String textGeneralSort;
    private String textGetItNow;
    private String textGetRedFailed;
    private String textGoAndSee;
    private String textGoPurchase;
    private String textGoSetting;
    private String textGoSpecific;
    private String textGoToUse;
    private String textGoodReviewsFirst;
    private String textGoogleMap;
    private String textGrabRed;
    private String textGroupTour;
    private String textGroupTuanAd;
    private String textGuarantee;
    private String textHaiLan;
    /**
     * The Has texts, from textHasConcern to textHasTuanCount, are plain strings. No state flag
     * lives beside them in this class.
     */
    private String textHasConcern;
    private String textHasFilterCityBusiness;
    private String textHasGrabRed;
    private String textHasInvalid;
    private String textHasSale;
    private String textHasSaveImageToAlbum;
    private String textHasTuanCount;
    private String textHighQualityBusiness;
    private String textHighestPrice;
    private String textHistorySearch;
    private String textHomeDSearchHint;
    private String textHomeDelivery;
    private String textHomepage;
    private String textHongRun;
    private String textHotCourse;
    /**
     * textHotGroupTuan and textHotTuanGou overlap in wording but bind to different keys. Choose
     * between them by the exact getter name.
     */
    private String textHotGroupTuan;
    private String textHotHuoDong;
    private String textHotRecommend;
    private String textHotService;
    private String textHotTopic;
    private String textHotTuanGou;
    private String textHotTuanGouDesc;
    private String textHotVehicleModel;
    private String textHotelOrHomeStay;
    private String textHouseActivity;
    private String textHouseInfo;
    private String textHouseMap;
    private String textHui;
    private String textHuiBai;
    private String textHuoDong;
    private String textHurry;
    private String textIWantSettle;
    private String textIamDriver;
    private String textImage;
    private String textImagePost;
    private String textImgNum;
    private String textImgOriginal;
    private String textInHotPin;
    private String textInHotSale;
    /**
     * The In texts, textInLoading through textInUploadVoice, are plain strings with no value
     * attached. Any percentage or count a screen adds to them is outside this class.
     */
    private String textInLoading;
    private String textInLocate;
    private String textInOpening;
    private String textInParse;
    private String textInSearchImage;
    private String textInStoreOffers;
    private String textInUpload;
    private String textInUploadPic;
    private String textInUploadVideo;
    private String textInUploadVoice;
    private String textInfoCommentNum;
    private String textInfoDetail;
    private String textInfoTotalCount;
    private String textInputKeyword;
    private String textInputServiceKeyword;
    private String textInstitution;
    private String textInteractiveDating;
    private String textIntermediaryStore;
    private String textJingDian;
    private String textJobApplyRecruit;
    private String textJobApplyRecruitAds;
    private String textJobHunting;
    private String textJobRecruit;
    private String textJourneyVideo;
    private String textKan;
    private String textLeaveMessage;
    private String textLiShen;
    private String textLifeInfo;
    /**
     * textLiveCharsLimit is a string as well, not a number. Nothing here counts characters or caps
     * input.
     */
    private String textLiveCharsLimit;
    private String textLiveExitHint;
    private String textLiveGiftMsg;
    private String textLiveImageMsg;
    private String textLiveRedPacketMsg;
    private String textLiveRewardMsg;
    private String textLiveTimeExpired;
    private String textLoadMoreLeftMessage;
    private String textLocRetry;
    private String textLocalBusiness;
    private String textLocalNews;
    private String textLocalNewsDesc;
    private String textLocalYouhui;
    private String textLocation;
    /**
     * The login texts, such as textLoginErrorHint, textLoginFirstHint, textPasswordLogin,
     * textPhoneLogin, textSmsLogin, textQuickLogin, textOneKeyLogin and textUsernamePasswordLogin,
     * are all separate keys. A pack may fill any subset of them.
     */
    private String textLoginErrorHint;
    private String textLoginFirstHint;
    private String textLoginUsernameHint;
    private String textLongAndRecord;
    private String textLongPressIdentifyQrcode;
    /**
     * textLookForCargo and textDriverLookForCargo are two keys, and so are textLookForPassenger
     * and textLookForPassengerCar. A shorter name is never used in place of a longer one.
     */
    private String textLookForCargo;
    private String textLookForCargoCar;
    private String textLookForJob;
    private String textLookForPassenger;
    private String textLookForPassengerCar;
    private String textLowestPrice;
    private String textMaiCha;
    private String textManager;
    /**
     * Despite Limit in its name, this field holds text, not a number. The class enforces no limit,
     * so a screen that needs the actual bound must get it from another source.
     */
    private String textMaxRewardsLimit;
    private String textMediaNum;
    private String textMessage;
    private String textMessageNoDataHint;
    private String textMonthRental;
    private String textMonthSales;
    private String textMore;
    private String textMoreBrand;
    private String textMoreNews;
    private String textMoreOfflineStore;
    private String textMorePersonalCars;
    private String textMortgageCalculation;
    private String textMyAlbum;
    private String textNaviSomeWhere;
    private String textNearby;
    private String textNearbyDynamic;
    private String textNearbyFood;
    private String textNetworkOffline;
    private String textNetworkRefreshHint;
    private String textNewHouse;
    private String textNewShop;
    private String textNewest;
    private String textNewestEnterprise;
    private String textNewestPost;
    private String textNextCategory;
    /**
     * textNoData, textNoMore, textNoRelatedResults and the two longer ChangeKeyword names are
     * separate keys. A missing one is not replaced by a shorter sibling.
     */
    private String textNoData;
    private String textNoFoundRelatedCommodityAndChangeKeywordToTry;
    private String textNoLocation;
    private String textNoMessageLeft;
    private String textNoMore;
    private String textNoRating;
    private String textNoRelatedResults;
    private String textNoRelatedResultsAndChangeKeywordTry;
    private String textNongLie;
    private String textNotCertificate;
    private String textNotificationNoDataHint;
    private String textNumberOfComment;
    private String textNumberOfPhotos;
    private String textNumberOfReply;
    private String textNumberOfSameCommodity;
    private String textNumberOfTuan;
    private String textOfficeBuilding;
    private String textOfflineStore;
    private String textOkNews;
    private String textOkNewsDesc;
    private String textOnLineNum;
    private String textOnSale;
    private String textOnSaleCount;
    private String textOneDayTour;
    private String textOneKeyLogin;
    private String textOnlyLeft;
    /**
     * The 24 in textOpenFor24Hours is part of the name, so its getter is getTextOpenFor24Hours.
     */
    private String textOpenFor24Hours;
    private String textOpenTuan;
    private String textOpeningTime;
    private String textOtherMoneyRewards;
    private String textOutOfDateTime;
    private String textOutOfSale;
    private String textParseFailed;
    private String textPartTimeJob;
    private String textPassengerPublishTripHint;
    private String textPassengerWithItem;
    private String textPassengerYongChe;
    private String textPasswordLogin;
    private String textPayOnDelivery;
    private String textPending;
    private String textPeopleHunting;
    private String textPersonReadNum;
    private String textPersonalVehicle;
    private String textPhone;
    private String textPhoneContact;
    private String textPhoneLogin;
    private String textPinTuan;
    private String textPinTuanSpecial;
    /**
     * Each PleaseInput text is its own key. No input is checked here, so none of these texts is
     * shown automatically.
     */
    private String textPleaseInputCorrectPhoneNumber;
    private String textPleaseInputPassword;
    private String textPleaseInputPhoneNumber;
    private String textPleaseInputUsernameHint;
    private String textPleaseInputVerifyCode;
    private String textPm12To18;
    private String textPm18To24;
    private String textPost;
    private String textPostCategory;
    private String textPostContentHint;
    private String textPostTitleHint;
    private String textPostUserCount;
    private String textPostViewCount;
    private String textPractiseJob;
    private String textPreview;
    private String textPriceAscending;
    private String textPriceDescending;
    /**
     * textPriceNegotiate, textPricePending and textPriceRange are separate keys, and textPending,
     * further up, is yet another.
     */
    private String textPriceNegotiate;
    private String textPricePending;
    private String textPriceRange;
    private String textPrivacyGuide;
    /**
     * textPrivacyTip1 and textPrivacyTip2 are two fields, not an indexed list. A third tip would
     * need a new field and a new getter.
     */
    private String textPrivacyTip1;
    private String textPrivacyTip2;
    private String textPrizeHasArrive;
    private String textProfessionalMatcher;
    private String textPublish;
    private String textPublishCountOfInfo;
    private String textPublishPost;
    private String textPublishTrip;
    private String textPublishVideoHint;
    private String textQi;
    private String textQiangGou;
    private String textQualityCertification;
    private String textQuan;
    private String textQueren;
    private String textQuickLogin;
    /**
     * textFast, textQuiteFast, textQuiteSlow and textSlow are four keys, and the class orders or
     * ranks nothing among them.
     */
    private String textQuiteFast;
    private String textQuiteSlow;
    private String textRailwayTicket;
    private String textReadNum;
    private String textRealCertificate;
    private String textRealPrice;
    /**
     * The capitals in textRecVIP are part of the name and the getter keeps them, as getTextRecVIP.
     * A key spelled with other capitals would not bind to this field.
     */
    private String textRecVIP;
    private String textReceive;
    private String textReceiveVerifyCode;
    private String textRecentDealCount;
    private String textRecentOrderCount;
    private String textRecentStart;
    /**
     * The Recommend texts, from textRecommend to textRecommendVehicleModel, overlap heavily in
     * name. Each is still read from its own key, and textRelatedRecommend and textSpotRecommend
     * are further separate keys.
     */
    private String textRecommend;
    private String textRecommendBusiness;
    private String textRecommendBusinessAds;
    private String textRecommendEstate;
    private String textRecommendForYou;
    private String textRecommendFriend;
    private String textRecommendTop;
    private String textRecommendTuan;
    private String textRecommendTuanAd;
    private String textRecommendVehicleModel;
    private String textRecord;
    private String textRecordTimeTooShort;
    private String textRecruitApply;
    /**
     * The Red texts, such as textRedFrom, textRedHasGetOut, textRedHasOut and textTotalRed, are
     * independent strings. Any amount shown with them is not held here.
     */
    private String textRedFrom;
    private String textRedHasGetHint;
    private String textRedHasGetOut;
    private String textRedHasOut;
    private String textRedKeTiXian;
    private String textRedMotivationHint;
    private String textRedPrize;
    private String textRefresh;
    private String textRegisterOffHint;
    private String textRelatedRecommend;
    /**
     * textRent, textRentHouse, textRentHouseRes, textRentHouseResAds and textRentSize are five
     * keys with shared prefixes, each filled only by an exact match.
     */
    private String textRent;
    private String textRentHouse;
    private String textRentHouseRes;
    private String textRentHouseResAds;
    private String textRentSize;
    private String textReply;
    private String textReplySomeone;
    private String textReport;
    private String textReportSomeOneVideo;
    /**
     * Only a text. No permission is requested or tracked in this class.
     */
    private String textRequestPermission;
    private String textReruitPositionNum;
    private String textReservationFee;
    private String textReset;
    private String textResoldHouse;
    private String textResoldInfo;
    private String textResou;
    private String textRetweetForPrizeHint;
    private String textRewards;
    private String textRewardsToSomeone;
    private String textRob;
    private String textSalesFirst;
    private String textSandTable;
    /**
     * textSaveImage, textSaveTheImage and textHasSaveImageToAlbum are three distinct keys, however
     * close their names are.
     */
    private String textSaveImage;
    private String textSaveTheImage;
    private String textSaveTimeAndConvenient;
    private String textSaySomething;
    private String textSceneryTicket;
    /**
     * textSearch, textSearchAround, textSearchHint and textSearchLocation are separate keys, as
     * are the other search hints such as textHomeDSearchHint and textTravelSearchHint.
     */
    private String textSearch;
    private String textSearchAround;
    private String textSearchHint;
    private String textSearchLocation;
    private String textSeasonalHot;
    /**
     * The Select and Selection texts are independent keys. None of them is built from another by
     * adding a word.
     */
    private String textSelectAddress;
    private String textSelectArea;
    private String textSelectCity;
    private String textSelectReportCategory;
    private String textSelectVideo;
    private String textSelection;
    private String textSelectionBusiness;
    private String textSelectionGoods;
    private String textSelectionHotel;
    private String textSelectionHouse;
    private String textSelectionSet;
    private String textSell;
    private String textSend;
    private String textSendLocation;
    private String textServiceDiscount;
    /**
     * textSettle, textSettleBusiness, textSuccessSettle, textIWantSettle and
     * textWelcomeSuccessSettle are five keys with no link between them in this class.
     */
    private String textSettle;
    private String textSettleBusiness;
    private String textShare;
    private String textShareSuccess;
    private String textShippingCostStartAt;
    private String textShop;
    /**
     * textSign, textSignImmediately, textSignIn, textSignNum and textSignUp share a prefix only.
     * textCountOfPersonSign and textCountOfPersonSigned are two more separate keys.
     */
    private String textSign;
    private String textSignImmediately;
    private String textSignIn;
    private String textSignNum;
    private String textSignUp;
    private String textSlow;
    private String textSmsLogin;
    private String textSoSorry;
    private String textSoldCount;
    private String textSpeakYourOpinion;
    private String textSpecialArea;
    private String textSpecialEstate;
    private String textSpecialPrice;
    private String textSpotRecommend;
    private String textStandard;
    private String textStart;
    private String textStartOff;
    private String textStartPoint;
    private String textStartPrice;
    /**
     * textSticky, textTop, textTopNews and textRecommendTop are read independently of one another.
     */
    private String textSticky;
    private String textSubmit;
    private String textSuccessSettle;
    /**
     * These share words with SystemAnnounceInfoResp but are unrelated to it. That class's content
     * and link come from a different reply.
     */
    private String textSystemAnnounce;
    private String textSystemNotification;
    private String textTable;
    private String textTap;
    private String textTeam;
    private String textTemporaryJob;
    private String textTicket;
    private String textTieba;
    private String textTiebaCommunity;
    private String textTimeOfStart;
    private String textTimePoint;
    private String textTips;
    private String textToastAccountOffline;
    private String textTodayPostCount;
    private String textToggleCity;
    private String textTop;
    private String textTopNews;
    private String textTotalBrowseCount;
    private String textTotalRed;
    private String textTourStrategy;
    private String textTourVideo;
    private String textTravel;
    private String textTravelAgency;
    private String textTravelSearchHint;
    private String textTuanCount;
    private String textTuanGou;
    private String textTuanRank;
    /**
     * textType and the three longer textType names are four separate keys. textType being set says
     * nothing about the others.
     */
    private String textType;
    private String textTypeCommodityKeywords;
    private String textTypeSearchCity;
    private String textTypeTitle;
    private String textUploadFailed;
    private String textUserHasCancel;
    private String textUsernamePasswordLogin;
    /**
     * The Video texts, such as textVideoTooLarge, are messages only. No size or length limit is
     * stored or checked here.
     */
    private String textVideo;
    private String textVideoLive;
    private String textVideoPost;
    private String textVideoTooFullToDelete;
    private String textVideoTooLarge;
    /**
     * The View texts, from textViewAllCourses to textViewNum, each bind to their own key.
     * textViewMore is not used for the longer ViewMore names when they are missing.
     */
    private String textViewAllCourses;
    private String textViewAllInstitutions;
    private String textViewAllManager;
    private String textViewComment;
    private String textViewDetail;
    private String textViewMore;
    private String textViewMoreBusiness;
    private String textViewMoreHouseRes;
    private String textViewMoreInfo;
    private String textViewMoreJobs;
    private String textViewNum;
    private String textVisa;
    /**
     * textWan, textWanBelow, textWanKm and textWanOver are stored as given. No number is combined
     * with them here.
     */
    private String textWan;
    private String textWanBelow;
    private String textWanKm;
    private String textWanOver;
    private String textWareHouse;
    /**
     * The Wedding texts are independent keys kept in ASCII order. textWeddingDV precedes
     * textWeddingDress because capital V sorts before lower-case r.
     */
    private String textWeddingCarRent;
    private String textWeddingDV;
    private String textWeddingDress;
    private String textWeddingFilm;
    private String textWeddingHost;
    private String textWeddingHotel;
    private String textWeddingJewelry;
    private String textWeddingMakeup;
    private String textWeddingPhoto;
    private String textWeddingPlan;
    private String textWeeklyHot;
    private String textWelcome;
    private String textWelcomeSuccessSettle;
    private String textWithCargo;
    private String textWithPassenger;
    private String textYear;
    private String textYellowBook;
    /**
     * textYouHui and textYouHuiValue differ in case from textLocalYouhui earlier. Matching is
     * exact, so the lower-case h there and the capital here are not interchangeable.
     */
    private String textYouHui;
    private String textYouHuiValue;
    private String textZhe;
    /**
     * all lacks the text prefix and sits after the whole text group. Its getter is getAll, and it
     * is not the same key as textAll.
     */
    private String all;
    /**
     * The conTool fields form their own group in name order, without the text prefix. textConTool,
     * in the text group, is a separate key.
     */
    private String conToolBookStore;
    private String conToolBusStation;
    private String conToolGasStation;
    private String conToolGym;
    private String conToolHospital;
    private String conToolMarket;
    private String conToolPark;
    private String conToolPoliceStation;
    private String conToolServiceHall;
    /**
     * The tab fields close the list. Each is its own key, and a pack that spells a tab key
     * differently leaves the matching field null.
     */
    private String tabEnterpriseRecruit;
    private String tabEstateRecommend;
    private String tabEstateRent;
    private String tabEstateResold;
    private String tabNewestResume;
    private String tabShortApply;
    private String tabShortRecruit;

    /**
     * Every getter here is named get plus the field name with its first letter raised, so
     * textATooLate gives getTextATooLate. The call does nothing but read the field.
     */
    public String getTextATooLate() {
        return textATooLate;
    }

    public String getTextAd() {
        return textAd;
    }

    public String getTextAddFriend() {
        return textAddFriend;
    }

    public String getTextAddFriendFailed() {
        return textAddFriendFailed;
    }

    public String getTextAddFriendSuccess() {
        return textAddFriendSuccess;
    }

    public String getTextAge() {
        return textAge;
    }

    public String getTextAgree() {
        return textAgree;
    }

    public String getTextAgreePrivacyAndProtocol() {
        return textAgreePrivacyAndProtocol;
    }

    public String getTextAirTicket() {
        return textAirTicket;
    }

    public String getTextAlbum() {
        return textAlbum;
    }

    /**
     * Returns only textAll. When that key is missing it does not consult all, which getAll
     * returns.
     */
    public String getTextAll() {
        return textAll;
    }

    public String getTextAllCountOfReply() {
        return textAllCountOfReply;
    }

    public String getTextAllLeftMessage() {
        return textAllLeftMessage;
    }

    public String getTextAllPics() {
        return textAllPics;
    }

    public String getTextAllRead() {
        return textAllRead;
    }

    public String getTextAllReply() {
        return textAllReply;
    }

    /**
     * Returns the stored text for this key alone. Choosing which of the four Am and Pm getters to
     * call is left to the caller.
     */
    public String getTextAm0To6() {
        return textAm0To6;
    }

    public String getTextAm6To12() {
        return textAm6To12;
    }

    public String getTextApplyAddFriend() {
        return textApplyAddFriend;
    }

    public String getTextApplyMsg() {
        return textApplyMsg;
    }

    public String getTextArea() {
        return textArea;
    }

    public String getTextAveragePriceUnitEN() {
        return textAveragePriceUnitEN;
    }

    public String getTextBack() {
        return textBack;
    }

    public String getTextBackCamera() {
        return textBackCamera;
    }

    public String getTextBaiduMap() {
        return textBaiduMap;
    }

    public String getTextBargainKuangHuan() {
        return textBargainKuangHuan;
    }

    public String getTextBargainSuccessJustNow() {
        return textBargainSuccessJustNow;
    }

    public String getTextBeauty() {
        return textBeauty;
    }

    public String getTextBeingTuanCount() {
        return textBeingTuanCount;
    }

    public String getTextBrand() {
        return textBrand;
    }

    public String getTextBrandSelection() {
        return textBrandSelection;
    }

    public String getTextBrowse() {
        return textBrowse;
    }

    public String getTextBusiness() {
        return textBusiness;
    }

    public String getTextBusinessHomepage() {
        return textBusinessHomepage;
    }

    public String getTextBuySellRentRental() {
        return textBuySellRentRental;
    }

    public String getTextBySales() {
        return textBySales;
    }

    public String getTextCallPhone() {
        return textCallPhone;
    }

    public String getTextCameHere() {
        return textCameHere;
    }

    /**
     * The String returned is the object held in the field. Java strings are immutable, so a caller
     * cannot alter the stored text through it.
     */
    public String getTextCancel() {
        return textCancel;
    }

    public String getTextCannotSelectPicInVideo() {
        return textCannotSelectPicInVideo;
    }

    public String getTextCannotSelectVideoInPic() {
        return textCannotSelectVideoInPic;
    }

    public String getTextCannotUpSelfHint() {
        return textCannotUpSelfHint;
    }

    public String getTextCapture() {
        return textCapture;
    }

    public String getTextCaptureRetry() {
        return textCaptureRetry;
    }

    public String getTextCaptureVideoRetry() {
        return textCaptureVideoRetry;
    }

    public String getTextCarNews() {
        return textCarNews;
    }

    public String getTextCarRental() {
        return textCarRental;
    }

    public String getTextCareerNews() {
        return textCareerNews;
    }

    public String getTextCategory() {
        return textCategory;
    }

    public String getTextCertificateBusiness() {
        return textCertificateBusiness;
    }

    public String getTextChat() {
        return textChat;
    }

    public String getTextCheckCurrentCity() {
        return textCheckCurrentCity;
    }

    public String getTextChiHeWanLe() {
        return textChiHeWanLe;
    }

    public String getTextChiHuang() {
        return textChiHuang;
    }

    public String getTextChooseAddressHint() {
        return textChooseAddressHint;
    }

    public String getTextChooseAlbumStyle() {
        return textChooseAlbumStyle;
    }

    public String getTextChooseCategoryHint() {
        return textChooseCategoryHint;
    }

    public String getTextChooseCityHint() {
        return textChooseCityHint;
    }

    public String getTextChooseFromPhoneAlbum() {
        return textChooseFromPhoneAlbum;
    }

    public String getTextChooseVideo() {
        return textChooseVideo;
    }

    public String getTextCityAtivity() {
        return textCityAtivity;
    }

    public String getTextCityBuy() {
        return textCityBuy;
    }

    public String getTextCityDelivery() {
        return textCityDelivery;
    }

    public String getTextCityResold() {
        return textCityResold;
    }

    public String getTextCitySent() {
        return textCitySent;
    }

    public String getTextClassifiedInfo() {
        return textClassifiedInfo;
    }

    public String getTextClassifiedInfoAds() {
        return textClassifiedInfoAds;
    }

    public String getTextClear() {
        return textClear;
    }

    public String getTextClearAll() {
        return textClearAll;
    }

    public String getTextClearTitle() {
        return textClearTitle;
    }

    public String getTextClickAndViewDetail() {
        return textClickAndViewDetail;
    }

    public String getTextClickStart() {
        return textClickStart;
    }

    public String getTextCollect() {
        return textCollect;
    }

    public String getTextConTool() {
        return textConTool;
    }

    public String getTextConcern() {
        return textConcern;
    }

    /**
     * Each call reads the field afresh, with no cache and no lazy loading, so repeated calls
     * return the same object and cost only a field read.
     */
    public String getTextConfirm() {
        return textConfirm;
    }

    public String getTextConfirmDeleteLastVideoPart() {
        return textConfirmDeleteLastVideoPart;
    }

    public String getTextConfirmNotFollow() {
        return textConfirmNotFollow;
    }

    public String getTextConsume() {
        return textConsume;
    }

    public String getTextContinueLive() {
        return textContinueLive;
    }

    public String getTextCopyLink() {
        return textCopyLink;
    }

    public String getTextCopySuccess() {
        return textCopySuccess;
    }

    /**
     * Returns the text only. Any number shown with it has to be joined by the caller, since no
     * formatting happens here.
     */
    public String getTextCountDownRetry() {
        return textCountDownRetry;
    }

    public String getTextCountOfHasPin() {
        return textCountOfHasPin;
    }

    public String getTextCountOfHasSale() {
        return textCountOfHasSale;
    }

    public String getTextCountOfInLive() {
        return textCountOfInLive;
    }

    public String getTextCountOfJia() {
        return textCountOfJia;
    }

    public String getTextCountOfJianHasSale() {
        return textCountOfJianHasSale;
    }

    public String getTextCountOfParticipateDiscuss() {
        return textCountOfParticipateDiscuss;
    }

    public String getTextCountOfPeopleHasFollowed() {
        return textCountOfPeopleHasFollowed;
    }

    public String getTextCountOfPersonCollect() {
        return textCountOfPersonCollect;
    }

    public String getTextCountOfPersonFollow() {
        return textCountOfPersonFollow;
    }

    public String getTextCountOfPersonGetRed() {
        return textCountOfPersonGetRed;
    }

    public String getTextCountOfPersonSign() {
        return textCountOfPersonSign;
    }

    public String getTextCountOfPersonSigned() {
        return textCountOfPersonSigned;
    }

    public String getTextCountOfTiao() {
        return textCountOfTiao;
    }

    public String getTextCountOfYongCheInfo() {
        return textCountOfYongCheInfo;
    }

    public String getTextCoupons() {
        return textCoupons;
    }

    public String getTextCurrentLocCity() {
        return textCurrentLocCity;
    }

    public String getTextCurrentPassword() {
        return textCurrentPassword;
    }

    public String getTextCustomerPhone() {
        return textCustomerPhone;
    }

    public String getTextDaoDian() {
        return textDaoDian;
    }

    public String getTextDataException() {
        return textDataException;
    }

    public String getTextDating() {
        return textDating;
    }

    public String getTextDatingAds() {
        return textDatingAds;
    }

    public String getTextDeal() {
        return textDeal;
    }

    public String getTextDelegateDirectly() {
        return textDelegateDirectly;
    }

    public String getTextDelete() {
        return textDelete;
    }

    public String getTextDeliveryDuration() {
        return textDeliveryDuration;
    }

    public String getTextDeliveryPrice() {
        return textDeliveryPrice;
    }

    public String getTextDialTelePhone() {
        return textDialTelePhone;
    }

    public String getTextDisagree() {
        return textDisagree;
    }

    /**
     * Returns the whole text as one string. It is not split into parts and no markup is handled,
     * so line breaks in the pack text pass through unchanged.
     */
    public String getTextDisclaimer() {
        return textDisclaimer;
    }

    public String getTextDiscountInfo() {
        return textDiscountInfo;
    }

    public String getTextDiscountValue() {
        return textDiscountValue;
    }

    public String getTextDistanceToNearest() {
        return textDistanceToNearest;
    }

    public String getTextDownloadMapHint() {
        return textDownloadMapHint;
    }

    public String getTextDriverLookForCargo() {
        return textDriverLookForCargo;
    }

    public String getTextDriverPublishTripHint() {
        return textDriverPublishTripHint;
    }

    public String getTextEndPoint() {
        return textEndPoint;
    }

    public String getTextEndSale() {
        return textEndSale;
    }

    public String getTextEnterPasswordAtHere() {
        return textEnterPasswordAtHere;
    }

    public String getTextEnterShop() {
        return textEnterShop;
    }

    public String getTextEnterStore() {
        return textEnterStore;
    }

    public String getTextEnvironmentSpecial() {
        return textEnvironmentSpecial;
    }

    public String getTextEstateAvgPrice() {
        return textEstateAvgPrice;
    }

    /**
     * getTextEstateMarketNews, getTextEstateNews and getTextLocalNews each return a different
     * field. None of them falls back to another when its own field is null.
     */
    public String getTextEstateMarketNews() {
        return textEstateMarketNews;
    }

    public String getTextEstateNews() {
        return textEstateNews;
    }

    public String getTextEstatePriceUnit() {
        return textEstatePriceUnit;
    }

    public String getTextEstateSize() {
        return textEstateSize;
    }

    public String getTextEstateTotalPrice() {
        return textEstateTotalPrice;
    }

    public String getTextEverydayStart() {
        return textEverydayStart;
    }

    public String getTextExcellentOrganizer() {
        return textExcellentOrganizer;
    }

    public String getTextExcpectLocation() {
        return textExcpectLocation;
    }

    public String getTextExit() {
        return textExit;
    }

    public String getTextExpectPosition() {
        return textExpectPosition;
    }

    public String getTextExtensionAtOnce() {
        return textExtensionAtOnce;
    }

    public String getTextFactory() {
        return textFactory;
    }

    public String getTextFans() {
        return textFans;
    }

    public String getTextFast() {
        return textFast;
    }

    public String getTextFenTao() {
        return textFenTao;
    }

    public String getTextFile() {
        return textFile;
    }

    public String getTextFillInContactPhone() {
        return textFillInContactPhone;
    }

    public String getTextFillInPostContent() {
        return textFillInPostContent;
    }

    public String getTextFillInReportHint() {
        return textFillInReportHint;
    }

    public String getTextFillInTitle() {
        return textFillInTitle;
    }

    public String getTextFilter() {
        return textFilter;
    }

    public String getTextFilterCityBusiness() {
        return textFilterCityBusiness;
    }

    public String getTextFindCommunity() {
        return textFindCommunity;
    }

    public String getTextFindGood() {
        return textFindGood;
    }

    public String getTextFindGoodDesc() {
        return textFindGoodDesc;
    }

    public String getTextFindManager() {
        return textFindManager;
    }

    public String getTextFinish() {
        return textFinish;
    }

    public String getTextFinishPicNum() {
        return textFinishPicNum;
    }

    public String getTextFirstDiscountInfo() {
        return textFirstDiscountInfo;
    }

    public String getTextFlashLight() {
        return textFlashLight;
    }

    /**
     * Returns textFlashSale only. Its getter is not a prefix lookup, so the longer FlashSale names
     * are never returned from here.
     */
    public String getTextFlashSale() {
        return textFlashSale;
    }

    public String getTextFlashSaleHourField() {
        return textFlashSaleHourField;
    }

    public String getTextFlashSaleQiang() {
        return textFlashSaleQiang;
    }

    public String getTextFlashSalesHour() {
        return textFlashSalesHour;
    }

    public String getTextFollowSuccess() {
        return textFollowSuccess;
    }

    public String getTextForFree() {
        return textForFree;
    }

    public String getTextForSale() {
        return textForSale;
    }

    public String getTextForgetPassword() {
        return textForgetPassword;
    }

    public String getTextFreeReservation() {
        return textFreeReservation;
    }

    public String getTextFreeShipForWholeShop() {
        return textFreeShipForWholeShop;
    }

    public String getTextFreeShipping() {
        return textFreeShipping;
    }

    public String getTextFromTheEndOfField() {
        return textFromTheEndOfField;
    }

    public String getTextFrontCamera() {
        return textFrontCamera;
    }

    public String getTextFullReduction() {
        return textFullReduction;
    }

    public String getTextFullTimeJob() {
        return textFullTimeJob;
    }

    public String getTextFullView() {
        return textFullView;
    }

    public String getTextGaodeMap() {
        return textGaodeMap;
    }

    public String getTextGarage() {
        return textGarage;
    }

    public String getTextGeneralSort() {
        return textGeneralSort;
    }

    public String getTextGetItNow() {
        return textGetItNow;
    }

    public String getTextGetRedFailed() {
        return textGetRedFailed;
    }

    public String getTextGoAndSee() {
        return textGoAndSee;
    }

    public String getTextGoPurchase() {
        return textGoPurchase;
    }

    public String getTextGoSetting() {
        return textGoSetting;
    }

    public String getTextGoSpecific() {
        return textGoSpecific;
    }

    public String getTextGoToUse() {
        return textGoToUse;
    }

    public String getTextGoodReviewsFirst() {
        return textGoodReviewsFirst;
    }

    public String getTextGoogleMap() {
        return textGoogleMap;
    }

    public String getTextGrabRed() {
        return textGrabRed;
    }

    public String getTextGroupTour() {
        return textGroupTour;
    }

    public String getTextGroupTuanAd() {
        return textGroupTuanAd;
    }

    public String getTextGuarantee() {
        return textGuarantee;
    }

    public String getTextHaiLan() {
        return textHaiLan;
    }

    public String getTextHasConcern() {
        return textHasConcern;
    }

    public String getTextHasFilterCityBusiness() {
        return textHasFilterCityBusiness;
    }

    public String getTextHasGrabRed() {
        return textHasGrabRed;
    }

    public String getTextHasInvalid() {
        return textHasInvalid;
    }

    public String getTextHasSale() {
        return textHasSale;
    }

    public String getTextHasSaveImageToAlbum() {
        return textHasSaveImageToAlbum;
    }

    public String getTextHasTuanCount() {
        return textHasTuanCount;
    }

    public String getTextHighQualityBusiness() {
        return textHighQualityBusiness;
    }

    public String getTextHighestPrice() {
        return textHighestPrice;
    }

    public String getTextHistorySearch() {
        return textHistorySearch;
    }

    /**
     * The capital D in the middle is part of the field name, and this getter keeps it. Renaming
     * either one breaks the match with callers.
     */
    public String getTextHomeDSearchHint() {
        return textHomeDSearchHint;
    }

    public String getTextHomeDelivery() {
        return textHomeDelivery;
    }

    public String getTextHomepage() {
        return textHomepage;
    }

    public String getTextHongRun() {
        return textHongRun;
    }

    public String getTextHotCourse() {
        return textHotCourse;
    }

    public String getTextHotGroupTuan() {
        return textHotGroupTuan;
    }

    public String getTextHotHuoDong() {
        return textHotHuoDong;
    }

    public String getTextHotRecommend() {
        return textHotRecommend;
    }

    public String getTextHotService() {
        return textHotService;
    }

    public String getTextHotTopic() {
        return textHotTopic;
    }

    public String getTextHotTuanGou() {
        return textHotTuanGou;
    }

    public String getTextHotTuanGouDesc() {
        return textHotTuanGouDesc;
    }

    public String getTextHotVehicleModel() {
        return textHotVehicleModel;
    }

    public String getTextHotelOrHomeStay() {
        return textHotelOrHomeStay;
    }

    public String getTextHouseActivity() {
        return textHouseActivity;
    }

    public String getTextHouseInfo() {
        return textHouseInfo;
    }

    public String getTextHouseMap() {
        return textHouseMap;
    }

    public String getTextHui() {
        return textHui;
    }

    public String getTextHuiBai() {
        return textHuiBai;
    }

    public String getTextHuoDong() {
        return textHuoDong;
    }

    public String getTextHurry() {
        return textHurry;
    }

    public String getTextIWantSettle() {
        return textIWantSettle;
    }

    public String getTextIamDriver() {
        return textIamDriver;
    }

    public String getTextImage() {
        return textImage;
    }

    public String getTextImagePost() {
        return textImagePost;
    }

    public String getTextImgNum() {
        return textImgNum;
    }

    public String getTextImgOriginal() {
        return textImgOriginal;
    }

    public String getTextInHotPin() {
        return textInHotPin;
    }

    public String getTextInHotSale() {
        return textInHotSale;
    }

    /**
     * Returns the stored text and nothing more. No loading state is kept in this class to decide
     * when the text applies.
     */
    public String getTextInLoading() {
        return textInLoading;
    }

    public String getTextInLocate() {
        return textInLocate;
    }

    public String getTextInOpening() {
        return textInOpening;
    }

    public String getTextInParse() {
        return textInParse;
    }

    public String getTextInSearchImage() {
        return textInSearchImage;
    }

    public String getTextInStoreOffers() {
        return textInStoreOffers;
    }

    public String getTextInUpload() {
        return textInUpload;
    }

    public String getTextInUploadPic() {
        return textInUploadPic;
    }

    public String getTextInUploadVideo() {
        return textInUploadVideo;
    }

    public String getTextInUploadVoice() {
        return textInUploadVoice;
    }

    public String getTextInfoCommentNum() {
        return textInfoCommentNum;
    }

    public String getTextInfoDetail() {
        return textInfoDetail;
    }

    public String getTextInfoTotalCount() {
        return textInfoTotalCount;
    }

    public String getTextInputKeyword() {
        return textInputKeyword;
    }

    public String getTextInputServiceKeyword() {
        return textInputServiceKeyword;
    }

    public String getTextInstitution() {
        return textInstitution;
    }

    public String getTextInteractiveDating() {
        return textInteractiveDating;
    }

    public String getTextIntermediaryStore() {
        return textIntermediaryStore;
    }

    public String getTextJingDian() {
        return textJingDian;
    }

    public String getTextJobApplyRecruit() {
        return textJobApplyRecruit;
    }

    public String getTextJobApplyRecruitAds() {
        return textJobApplyRecruitAds;
    }

    public String getTextJobHunting() {
        return textJobHunting;
    }

    public String getTextJobRecruit() {
        return textJobRecruit;
    }

    public String getTextJourneyVideo() {
        return textJourneyVideo;
    }

    public String getTextKan() {
        return textKan;
    }

    public String getTextLeaveMessage() {
        return textLeaveMessage;
    }

    public String getTextLiShen() {
        return textLiShen;
    }

    public String getTextLifeInfo() {
        return textLifeInfo;
    }

    /**
     * Hands back text only. The limit its name mentions is not a number anywhere in this class.
     */
    public String getTextLiveCharsLimit() {
        return textLiveCharsLimit;
    }

    public String getTextLiveExitHint() {
        return textLiveExitHint;
    }

    public String getTextLiveGiftMsg() {
        return textLiveGiftMsg;
    }

    public String getTextLiveImageMsg() {
        return textLiveImageMsg;
    }

    public String getTextLiveRedPacketMsg() {
        return textLiveRedPacketMsg;
    }

    public String getTextLiveRewardMsg() {
        return textLiveRewardMsg;
    }

    public String getTextLiveTimeExpired() {
        return textLiveTimeExpired;
    }

    public String getTextLoadMoreLeftMessage() {
        return textLoadMoreLeftMessage;
    }

    public String getTextLocRetry() {
        return textLocRetry;
    }

    public String getTextLocalBusiness() {
        return textLocalBusiness;
    }

    public String getTextLocalNews() {
        return textLocalNews;
    }

    public String getTextLocalNewsDesc() {
        return textLocalNewsDesc;
    }

    public String getTextLocalYouhui() {
        return textLocalYouhui;
    }

    public String getTextLocation() {
        return textLocation;
    }

    public String getTextLoginErrorHint() {
        return textLoginErrorHint;
    }

    public String getTextLoginFirstHint() {
        return textLoginFirstHint;
    }

    public String getTextLoginUsernameHint() {
        return textLoginUsernameHint;
    }

    public String getTextLongAndRecord() {
        return textLongAndRecord;
    }

    public String getTextLongPressIdentifyQrcode() {
        return textLongPressIdentifyQrcode;
    }

    public String getTextLookForCargo() {
        return textLookForCargo;
    }

    public String getTextLookForCargoCar() {
        return textLookForCargoCar;
    }

    public String getTextLookForJob() {
        return textLookForJob;
    }

    public String getTextLookForPassenger() {
        return textLookForPassenger;
    }

    public String getTextLookForPassengerCar() {
        return textLookForPassengerCar;
    }

    public String getTextLowestPrice() {
        return textLowestPrice;
    }

    public String getTextMaiCha() {
        return textMaiCha;
    }

    public String getTextManager() {
        return textManager;
    }

    public String getTextMaxRewardsLimit() {
        return textMaxRewardsLimit;
    }

    public String getTextMediaNum() {
        return textMediaNum;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getTextMessageNoDataHint() {
        return textMessageNoDataHint;
    }

    public String getTextMonthRental() {
        return textMonthRental;
    }

    public String getTextMonthSales() {
        return textMonthSales;
    }

    public String getTextMore() {
        return textMore;
    }

    public String getTextMoreBrand() {
        return textMoreBrand;
    }

    public String getTextMoreNews() {
        return textMoreNews;
    }

    public String getTextMoreOfflineStore() {
        return textMoreOfflineStore;
    }

    public String getTextMorePersonalCars() {
        return textMorePersonalCars;
    }

    public String getTextMortgageCalculation() {
        return textMortgageCalculation;
    }

    public String getTextMyAlbum() {
        return textMyAlbum;
    }

    public String getTextNaviSomeWhere() {
        return textNaviSomeWhere;
    }

    public String getTextNearby() {
        return textNearby;
    }

    public String getTextNearbyDynamic() {
        return textNearbyDynamic;
    }

    public String getTextNearbyFood() {
        return textNearbyFood;
    }

    public String getTextNetworkOffline() {
        return textNetworkOffline;
    }

    public String getTextNetworkRefreshHint() {
        return textNetworkRefreshHint;
    }

    public String getTextNewHouse() {
        return textNewHouse;
    }

    public String getTextNewShop() {
        return textNewShop;
    }

    public String getTextNewest() {
        return textNewest;
    }

    public String getTextNewestEnterprise() {
        return textNewestEnterprise;
    }

    public String getTextNewestPost() {
        return textNewestPost;
    }

    public String getTextNextCategory() {
        return textNextCategory;
    }

    public String getTextNoData() {
        return textNoData;
    }

    /**
     * The longest name in the class still follows the get-plus-name rule. It and
     * getTextNoRelatedResultsAndChangeKeywordTry return two separate strings.
     */
    public String getTextNoFoundRelatedCommodityAndChangeKeywordToTry() {
        return textNoFoundRelatedCommodityAndChangeKeywordToTry;
    }

    public String getTextNoLocation() {
        return textNoLocation;
    }

    public String getTextNoMessageLeft() {
        return textNoMessageLeft;
    }

    public String getTextNoMore() {
        return textNoMore;
    }

    public String getTextNoRating() {
        return textNoRating;
    }

    public String getTextNoRelatedResults() {
        return textNoRelatedResults;
    }

    public String getTextNoRelatedResultsAndChangeKeywordTry() {
        return textNoRelatedResultsAndChangeKeywordTry;
    }

    public String getTextNongLie() {
        return textNongLie;
    }

    public String getTextNotCertificate() {
        return textNotCertificate;
    }

    public String getTextNotificationNoDataHint() {
        return textNotificationNoDataHint;
    }

    public String getTextNumberOfComment() {
        return textNumberOfComment;
    }

    public String getTextNumberOfPhotos() {
        return textNumberOfPhotos;
    }

    public String getTextNumberOfReply() {
        return textNumberOfReply;
    }

    public String getTextNumberOfSameCommodity() {
        return textNumberOfSameCommodity;
    }

    public String getTextNumberOfTuan() {
        return textNumberOfTuan;
    }

    public String getTextOfficeBuilding() {
        return textOfficeBuilding;
    }

    public String getTextOfflineStore() {
        return textOfflineStore;
    }

    public String getTextOkNews() {
        return textOkNews;
    }

    public String getTextOkNewsDesc() {
        return textOkNewsDesc;
    }

    public String getTextOnLineNum() {
        return textOnLineNum;
    }

    public String getTextOnSale() {
        return textOnSale;
    }

    public String getTextOnSaleCount() {
        return textOnSaleCount;
    }

    public String getTextOneDayTour() {
        return textOneDayTour;
    }

    /**
     * Returns one login label among several. The class holds no login state, so choosing which
     * label applies is up to the caller.
     */
    public String getTextOneKeyLogin() {
        return textOneKeyLogin;
    }

    public String getTextOnlyLeft() {
        return textOnlyLeft;
    }

    public String getTextOpenFor24Hours() {
        return textOpenFor24Hours;
    }

    public String getTextOpenTuan() {
        return textOpenTuan;
    }

    public String getTextOpeningTime() {
        return textOpeningTime;
    }

    public String getTextOtherMoneyRewards() {
        return textOtherMoneyRewards;
    }

    public String getTextOutOfDateTime() {
        return textOutOfDateTime;
    }

    public String getTextOutOfSale() {
        return textOutOfSale;
    }

    public String getTextParseFailed() {
        return textParseFailed;
    }

    public String getTextPartTimeJob() {
        return textPartTimeJob;
    }

    public String getTextPassengerPublishTripHint() {
        return textPassengerPublishTripHint;
    }

    public String getTextPassengerWithItem() {
        return textPassengerWithItem;
    }

    public String getTextPassengerYongChe() {
        return textPassengerYongChe;
    }

    public String getTextPasswordLogin() {
        return textPasswordLogin;
    }

    public String getTextPayOnDelivery() {
        return textPayOnDelivery;
    }

    public String getTextPending() {
        return textPending;
    }

    public String getTextPeopleHunting() {
        return textPeopleHunting;
    }

    public String getTextPersonReadNum() {
        return textPersonReadNum;
    }

    public String getTextPersonalVehicle() {
        return textPersonalVehicle;
    }

    public String getTextPhone() {
        return textPhone;
    }

    public String getTextPhoneContact() {
        return textPhoneContact;
    }

    public String getTextPhoneLogin() {
        return textPhoneLogin;
    }

    public String getTextPinTuan() {
        return textPinTuan;
    }

    public String getTextPinTuanSpecial() {
        return textPinTuanSpecial;
    }

    public String getTextPleaseInputCorrectPhoneNumber() {
        return textPleaseInputCorrectPhoneNumber;
    }

    public String getTextPleaseInputPassword() {
        return textPleaseInputPassword;
    }

    public String getTextPleaseInputPhoneNumber() {
        return textPleaseInputPhoneNumber;
    }

    public String getTextPleaseInputUsernameHint() {
        return textPleaseInputUsernameHint;
    }

    public String getTextPleaseInputVerifyCode() {
        return textPleaseInputVerifyCode;
    }

    public String getTextPm12To18() {
        return textPm12To18;
    }

    public String getTextPm18To24() {
        return textPm18To24;
    }

    public String getTextPost() {
        return textPost;
    }

    public String getTextPostCategory() {
        return textPostCategory;
    }

    public String getTextPostContentHint() {
        return textPostContentHint;
    }

    public String getTextPostTitleHint() {
        return textPostTitleHint;
    }

    public String getTextPostUserCount() {
        return textPostUserCount;
    }

    public String getTextPostViewCount() {
        return textPostViewCount;
    }

    public String getTextPractiseJob() {
        return textPractiseJob;
    }

    public String getTextPreview() {
        return textPreview;
    }

    public String getTextPriceAscending() {
        return textPriceAscending;
    }

    public String getTextPriceDescending() {
        return textPriceDescending;
    }

    public String getTextPriceNegotiate() {
        return textPriceNegotiate;
    }

    public String getTextPricePending() {
        return textPricePending;
    }

    public String getTextPriceRange() {
        return textPriceRange;
    }

    public String getTextPrivacyGuide() {
        return textPrivacyGuide;
    }

    /**
     * getTextPrivacyTip1 and getTextPrivacyTip2 are fixed getters, not an index into a list. A
     * caller cannot ask for tip number 3 here.
     */
    public String getTextPrivacyTip1() {
        return textPrivacyTip1;
    }

    public String getTextPrivacyTip2() {
        return textPrivacyTip2;
    }

    public String getTextPrizeHasArrive() {
        return textPrizeHasArrive;
    }

    public String getTextProfessionalMatcher() {
        return textProfessionalMatcher;
    }

    public String getTextPublish() {
        return textPublish;
    }

    public String getTextPublishCountOfInfo() {
        return textPublishCountOfInfo;
    }

    public String getTextPublishPost() {
        return textPublishPost;
    }

    public String getTextPublishTrip() {
        return textPublishTrip;
    }

    public String getTextPublishVideoHint() {
        return textPublishVideoHint;
    }

    public String getTextQi() {
        return textQi;
    }

    public String getTextQiangGou() {
        return textQiangGou;
    }

    public String getTextQualityCertification() {
        return textQualityCertification;
    }

    public String getTextQuan() {
        return textQuan;
    }

    public String getTextQueren() {
        return textQueren;
    }

    public String getTextQuickLogin() {
        return textQuickLogin;
    }

    public String getTextQuiteFast() {
        return textQuiteFast;
    }

    public String getTextQuiteSlow() {
        return textQuiteSlow;
    }

    public String getTextRailwayTicket() {
        return textRailwayTicket;
    }

    public String getTextReadNum() {
        return textReadNum;
    }

    public String getTextRealCertificate() {
        return textRealCertificate;
    }

    public String getTextRealPrice() {
        return textRealPrice;
    }

    /**
     * Keeps the capitals of textRecVIP exactly. A caller typing getTextRecVip would not compile,
     * because Java names are case-sensitive.
     */
    public String getTextRecVIP() {
        return textRecVIP;
    }

    public String getTextReceive() {
        return textReceive;
    }

    public String getTextReceiveVerifyCode() {
        return textReceiveVerifyCode;
    }

    public String getTextRecentDealCount() {
        return textRecentDealCount;
    }

    public String getTextRecentOrderCount() {
        return textRecentOrderCount;
    }

    public String getTextRecentStart() {
        return textRecentStart;
    }

    public String getTextRecommend() {
        return textRecommend;
    }

    public String getTextRecommendBusiness() {
        return textRecommendBusiness;
    }

    public String getTextRecommendBusinessAds() {
        return textRecommendBusinessAds;
    }

    public String getTextRecommendEstate() {
        return textRecommendEstate;
    }

    public String getTextRecommendForYou() {
        return textRecommendForYou;
    }

    public String getTextRecommendFriend() {
        return textRecommendFriend;
    }

    public String getTextRecommendTop() {
        return textRecommendTop;
    }

    public String getTextRecommendTuan() {
        return textRecommendTuan;
    }

    public String getTextRecommendTuanAd() {
        return textRecommendTuanAd;
    }

    public String getTextRecommendVehicleModel() {
        return textRecommendVehicleModel;
    }

    public String getTextRecord() {
        return textRecord;
    }

    public String getTextRecordTimeTooShort() {
        return textRecordTimeTooShort;
    }

    public String getTextRecruitApply() {
        return textRecruitApply;
    }

    public String getTextRedFrom() {
        return textRedFrom;
    }

    public String getTextRedHasGetHint() {
        return textRedHasGetHint;
    }

    public String getTextRedHasGetOut() {
        return textRedHasGetOut;
    }

    public String getTextRedHasOut() {
        return textRedHasOut;
    }

    public String getTextRedKeTiXian() {
        return textRedKeTiXian;
    }

    public String getTextRedMotivationHint() {
        return textRedMotivationHint;
    }

    public String getTextRedPrize() {
        return textRedPrize;
    }

    public String getTextRefresh() {
        return textRefresh;
    }

    public String getTextRegisterOffHint() {
        return textRegisterOffHint;
    }

    public String getTextRelatedRecommend() {
        return textRelatedRecommend;
    }

    public String getTextRent() {
        return textRent;
    }

    public String getTextRentHouse() {
        return textRentHouse;
    }

    public String getTextRentHouseRes() {
        return textRentHouseRes;
    }

    public String getTextRentHouseResAds() {
        return textRentHouseResAds;
    }

    public String getTextRentSize() {
        return textRentSize;
    }

    public String getTextReply() {
        return textReply;
    }

    public String getTextReplySomeone() {
        return textReplySomeone;
    }

    public String getTextReport() {
        return textReport;
    }

    public String getTextReportSomeOneVideo() {
        return textReportSomeOneVideo;
    }

    /**
     * Returns the text alone; calling it neither asks for nor checks any permission.
     */
    public String getTextRequestPermission() {
        return textRequestPermission;
    }

    public String getTextReruitPositionNum() {
        return textReruitPositionNum;
    }

    public String getTextReservationFee() {
        return textReservationFee;
    }

    public String getTextReset() {
        return textReset;
    }

    public String getTextResoldHouse() {
        return textResoldHouse;
    }

    public String getTextResoldInfo() {
        return textResoldInfo;
    }

    public String getTextResou() {
        return textResou;
    }

    public String getTextRetweetForPrizeHint() {
        return textRetweetForPrizeHint;
    }

    public String getTextRewards() {
        return textRewards;
    }

    public String getTextRewardsToSomeone() {
        return textRewardsToSomeone;
    }

    public String getTextRob() {
        return textRob;
    }

    public String getTextSalesFirst() {
        return textSalesFirst;
    }

    public String getTextSandTable() {
        return textSandTable;
    }

    public String getTextSaveImage() {
        return textSaveImage;
    }

    public String getTextSaveTheImage() {
        return textSaveTheImage;
    }

    public String getTextSaveTimeAndConvenient() {
        return textSaveTimeAndConvenient;
    }

    public String getTextSaySomething() {
        return textSaySomething;
    }

    public String getTextSceneryTicket() {
        return textSceneryTicket;
    }

    /**
     * Returns textSearch only. textSearchHint, textSearchAround and textSearchLocation each have
     * their own getters below.
     */
    public String getTextSearch() {
        return textSearch;
    }

    public String getTextSearchAround() {
        return textSearchAround;
    }

    public String getTextSearchHint() {
        return textSearchHint;
    }

    public String getTextSearchLocation() {
        return textSearchLocation;
    }

    public String getTextSeasonalHot() {
        return textSeasonalHot;
    }

    public String getTextSelectAddress() {
        return textSelectAddress;
    }

    public String getTextSelectArea() {
        return textSelectArea;
    }

    public String getTextSelectCity() {
        return textSelectCity;
    }

    public String getTextSelectReportCategory() {
        return textSelectReportCategory;
    }

    public String getTextSelectVideo() {
        return textSelectVideo;
    }

    public String getTextSelection() {
        return textSelection;
    }

    public String getTextSelectionBusiness() {
        return textSelectionBusiness;
    }

    public String getTextSelectionGoods() {
        return textSelectionGoods;
    }

    public String getTextSelectionHotel() {
        return textSelectionHotel;
    }

    public String getTextSelectionHouse() {
        return textSelectionHouse;
    }

    public String getTextSelectionSet() {
        return textSelectionSet;
    }

    public String getTextSell() {
        return textSell;
    }

    public String getTextSend() {
        return textSend;
    }

    public String getTextSendLocation() {
        return textSendLocation;
    }

    public String getTextServiceDiscount() {
        return textServiceDiscount;
    }

    public String getTextSettle() {
        return textSettle;
    }

    public String getTextSettleBusiness() {
        return textSettleBusiness;
    }

    public String getTextShare() {
        return textShare;
    }

    public String getTextShareSuccess() {
        return textShareSuccess;
    }

    public String getTextShippingCostStartAt() {
        return textShippingCostStartAt;
    }

    public String getTextShop() {
        return textShop;
    }

    public String getTextSign() {
        return textSign;
    }

    public String getTextSignImmediately() {
        return textSignImmediately;
    }

    public String getTextSignIn() {
        return textSignIn;
    }

    public String getTextSignNum() {
        return textSignNum;
    }

    public String getTextSignUp() {
        return textSignUp;
    }

    public String getTextSlow() {
        return textSlow;
    }

    public String getTextSmsLogin() {
        return textSmsLogin;
    }

    public String getTextSoSorry() {
        return textSoSorry;
    }

    public String getTextSoldCount() {
        return textSoldCount;
    }

    public String getTextSpeakYourOpinion() {
        return textSpeakYourOpinion;
    }

    public String getTextSpecialArea() {
        return textSpecialArea;
    }

    public String getTextSpecialEstate() {
        return textSpecialEstate;
    }

    public String getTextSpecialPrice() {
        return textSpecialPrice;
    }

    public String getTextSpotRecommend() {
        return textSpotRecommend;
    }

    public String getTextStandard() {
        return textStandard;
    }

    public String getTextStart() {
        return textStart;
    }

    public String getTextStartOff() {
        return textStartOff;
    }

    public String getTextStartPoint() {
        return textStartPoint;
    }

    public String getTextStartPrice() {
        return textStartPrice;
    }

    public String getTextSticky() {
        return textSticky;
    }

    public String getTextSubmit() {
        return textSubmit;
    }

    public String getTextSuccessSettle() {
        return textSuccessSettle;
    }

    /**
     * Reads this class's field, not anything in SystemAnnounceInfoResp, even though the names are
     * alike.
     */
    public String getTextSystemAnnounce() {
        return textSystemAnnounce;
    }

    public String getTextSystemNotification() {
        return textSystemNotification;
    }

    public String getTextTable() {
        return textTable;
    }

    public String getTextTap() {
        return textTap;
    }

    public String getTextTeam() {
        return textTeam;
    }

    public String getTextTemporaryJob() {
        return textTemporaryJob;
    }

    public String getTextTicket() {
        return textTicket;
    }

    public String getTextTieba() {
        return textTieba;
    }

    public String getTextTiebaCommunity() {
        return textTiebaCommunity;
    }

    public String getTextTimeOfStart() {
        return textTimeOfStart;
    }

    public String getTextTimePoint() {
        return textTimePoint;
    }

    public String getTextTips() {
        return textTips;
    }

    public String getTextToastAccountOffline() {
        return textToastAccountOffline;
    }

    public String getTextTodayPostCount() {
        return textTodayPostCount;
    }

    public String getTextToggleCity() {
        return textToggleCity;
    }

    public String getTextTop() {
        return textTop;
    }

    public String getTextTopNews() {
        return textTopNews;
    }

    public String getTextTotalBrowseCount() {
        return textTotalBrowseCount;
    }

    public String getTextTotalRed() {
        return textTotalRed;
    }

    public String getTextTourStrategy() {
        return textTourStrategy;
    }

    public String getTextTourVideo() {
        return textTourVideo;
    }

    public String getTextTravel() {
        return textTravel;
    }

    public String getTextTravelAgency() {
        return textTravelAgency;
    }

    public String getTextTravelSearchHint() {
        return textTravelSearchHint;
    }

    /**
     * Returns textTuanCount only. getTextHasTuanCount, getTextBeingTuanCount and
     * getTextNumberOfTuan read three other fields.
     */
    public String getTextTuanCount() {
        return textTuanCount;
    }

    public String getTextTuanGou() {
        return textTuanGou;
    }

    public String getTextTuanRank() {
        return textTuanRank;
    }

    public String getTextType() {
        return textType;
    }

    public String getTextTypeCommodityKeywords() {
        return textTypeCommodityKeywords;
    }

    public String getTextTypeSearchCity() {
        return textTypeSearchCity;
    }

    public String getTextTypeTitle() {
        return textTypeTitle;
    }

    public String getTextUploadFailed() {
        return textUploadFailed;
    }

    public String getTextUserHasCancel() {
        return textUserHasCancel;
    }

    public String getTextUsernamePasswordLogin() {
        return textUsernamePasswordLogin;
    }

    public String getTextVideo() {
        return textVideo;
    }

    public String getTextVideoLive() {
        return textVideoLive;
    }

    public String getTextVideoPost() {
        return textVideoPost;
    }

    public String getTextVideoTooFullToDelete() {
        return textVideoTooFullToDelete;
    }

    public String getTextVideoTooLarge() {
        return textVideoTooLarge;
    }

    public String getTextViewAllCourses() {
        return textViewAllCourses;
    }

    public String getTextViewAllInstitutions() {
        return textViewAllInstitutions;
    }

    public String getTextViewAllManager() {
        return textViewAllManager;
    }

    public String getTextViewComment() {
        return textViewComment;
    }

    public String getTextViewDetail() {
        return textViewDetail;
    }

    public String getTextViewMore() {
        return textViewMore;
    }

    public String getTextViewMoreBusiness() {
        return textViewMoreBusiness;
    }

    public String getTextViewMoreHouseRes() {
        return textViewMoreHouseRes;
    }

    public String getTextViewMoreInfo() {
        return textViewMoreInfo;
    }

    public String getTextViewMoreJobs() {
        return textViewMoreJobs;
    }

    public String getTextViewNum() {
        return textViewNum;
    }

    public String getTextVisa() {
        return textVisa;
    }

    public String getTextWan() {
        return textWan;
    }

    public String getTextWanBelow() {
        return textWanBelow;
    }

    public String getTextWanKm() {
        return textWanKm;
    }

    public String getTextWanOver() {
        return textWanOver;
    }

    public String getTextWareHouse() {
        return textWareHouse;
    }

    public String getTextWeddingCarRent() {
        return textWeddingCarRent;
    }

    /**
     * getTextWeddingDV keeps the two capitals of its field, and getTextWeddingDress follows it in
     * the same order the fields use.
     */
    public String getTextWeddingDV() {
        return textWeddingDV;
    }

    public String getTextWeddingDress() {
        return textWeddingDress;
    }

    public String getTextWeddingFilm() {
        return textWeddingFilm;
    }

    public String getTextWeddingHost() {
        return textWeddingHost;
    }

    public String getTextWeddingHotel() {
        return textWeddingHotel;
    }

    public String getTextWeddingJewelry() {
        return textWeddingJewelry;
    }

    public String getTextWeddingMakeup() {
        return textWeddingMakeup;
    }

    public String getTextWeddingPhoto() {
        return textWeddingPhoto;
    }

    public String getTextWeddingPlan() {
        return textWeddingPlan;
    }

    public String getTextWeeklyHot() {
        return textWeeklyHot;
    }

    public String getTextWelcome() {
        return textWelcome;
    }

    public String getTextWelcomeSuccessSettle() {
        return textWelcomeSuccessSettle;
    }

    public String getTextWithCargo() {
        return textWithCargo;
    }

    public String getTextWithPassenger() {
        return textWithPassenger;
    }

    public String getTextYear() {
        return textYear;
    }

    public String getTextYellowBook() {
        return textYellowBook;
    }

    public String getTextYouHui() {
        return textYouHui;
    }

    public String getTextYouHuiValue() {
        return textYouHuiValue;
    }

    public String getTextZhe() {
        return textZhe;
    }

    /**
     * getAll reads the unprefixed field all. It is the one getter here whose name is not built
     * from a text, conTool or tab prefix.
     */
    public String getAll() {
        return all;
    }

    /**
     * The conTool getters, from getConToolBookStore to getConToolServiceHall, follow the same
     * naming rule. Each returns its own field with no grouping or list form.
     */
    public String getConToolBookStore() {
        return conToolBookStore;
    }

    public String getConToolBusStation() {
        return conToolBusStation;
    }

    public String getConToolGasStation() {
        return conToolGasStation;
    }

    public String getConToolGym() {
        return conToolGym;
    }

    public String getConToolHospital() {
        return conToolHospital;
    }

    public String getConToolMarket() {
        return conToolMarket;
    }

    public String getConToolPark() {
        return conToolPark;
    }

    public String getConToolPoliceStation() {
        return conToolPoliceStation;
    }

    public String getConToolServiceHall() {
        return conToolServiceHall;
    }

    /**
     * The tab getters return one field each. The class offers no list of tabs, so a caller
     * building a tab row calls them one by one.
     */
    public String getTabEnterpriseRecruit() {
        return tabEnterpriseRecruit;
    }

    public String getTabEstateRecommend() {
        return tabEstateRecommend;
    }

    public String getTabEstateRent() {
        return tabEstateRent;
    }

    public String getTabEstateResold() {
        return tabEstateResold;
    }

    public String getTabNewestResume() {
        return tabNewestResume;
    }

    public String getTabShortApply() {
        return tabShortApply;
    }

    /**
     * This is the last getter in the class. The fields are private, so a new key is readable only
     * once it has both a field above and a getter here.
     */
    public String getTabShortRecruit() {
        return tabShortRecruit;
    }
}
