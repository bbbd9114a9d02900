/*
 * Holds integer IDs for a set of image resources, each a compile-time constant that javac copies
 * into its callers. The values run from 0x7F0F0000 to 0x7F0F0048, which uses a different type byte
 * from the other resource classes. They are numbered from zero in ascending name order.
 */
package cn.calsaza.resource;

public final class DrawableRes3 {
  /**
   * 2131689472 is 0x7F0F0000, entry 0, and every later constant is exactly one more than the one
   * above it.
   */
  public static final int autofs_example = 2131689472;
  public static final int beauty_ic_smooth = 2131689473;
  public static final int cfg_auto_beauty = 2131689474;
  public static final int cfg_auto_makeup = 2131689475;
  public static final int cfg_auto_shap = 2131689476;
  public static final int cfg_diy = 2131689477;
  public static final int disable = 2131689478;
  public static final int focus = 2131689479;
  public static final int gt3logogray = 2131689480;
  public static final int gt3logogreen = 2131689481;
  public static final int gt3logored = 2131689482;
  public static final int ic_baoming = 2131689483;
  public static final int ic_grbm = 2131689484;
  public static final int ic_heard = 2131689485;
  public static final int ic_js = 2131689486;
  public static final int ic_jsys = 2131689487;
  public static final int ic_launcher = 2131689488;
  public static final int ic_launcher_round = 2131689489;
  public static final int ic_magagame_banner_bg = 2131689490;
  public static final int ic_magagame_xg_bg = 2131689491;
  public static final int ic_megagame_shop_buy = 2131689492;
  public static final int ic_my_account = 2131689493;
  public static final int ic_my_anli = 2131689494;
  public static final int ic_my_baoming = 2131689495;
  public static final int ic_my_canyu = 2131689496;
  public static final int ic_my_care = 2131689497;
  public static final int ic_my_circle = 2131689498;
  public static final int ic_my_collect = 2131689499;
  public static final int ic_my_dasai = 2131689500;
  public static final int ic_my_dasai2 = 2131689501;
  public static final int ic_my_dashang = 2131689502;
  public static final int ic_my_fans = 2131689503;
  public static final int ic_my_fq = 2131689504;
  public static final int ic_my_hehuo = 2131689505;
  public static final int ic_my_hongbao = 2131689506;
  public static final int ic_my_jianli = 2131689507;
  public static final int ic_my_media = 2131689508;
  public static final int ic_my_msg = 2131689509;
  public static final int ic_my_official = 2131689510;
  public static final int ic_my_order = 2131689511;
  public static final int ic_my_play_live = 2131689512;
  public static final int ic_my_push = 2131689513;
  public static final int ic_my_quan = 2131689514;
  public static final int ic_my_shenqing = 2131689515;
  public static final int ic_my_shoucang = 2131689516;
  public static final int ic_my_topic = 2131689517;
  /**
   * ic_my_tougao comes before ic_my_tougao_1 because a name that is a prefix of another sorts
   * first, giving them 2131689518 and 2131689519.
   */
  public static final int ic_my_tougao = 2131689518;
  public static final int ic_my_tougao_1 = 2131689519;
  public static final int ic_my_yaoqing = 2131689520;
  public static final int ic_phb = 2131689521;
  public static final int ic_pinpai_logo = 2131689522;
  public static final int ic_product_select = 2131689523;
  public static final int ic_progress_indicator = 2131689524;
  public static final int ic_progress_value_bg = 2131689525;
  public static final int ic_project_luyan = 2131689526;
  public static final int ic_push_delete = 2131689527;
  public static final int ic_push_img_add = 2131689528;
  public static final int ic_px = 2131689529;
  public static final int ic_qyyx = 2131689530;
  public static final int ic_video_add_live = 2131689531;
  public static final int ic_xiangcunzhenxing = 2131689532;
  public static final int ic_xpsj = 2131689533;
  public static final int ic_xpzq = 2131689534;
  public static final int ic_xssd = 2131689535;
  /**
   * The underscore sorts before letters in this ordering, so every ic_ name comes before icon.
   * icon is entry 64, since 2131689536 minus 2131689472 is 64.
   */
  public static final int icon = 2131689536;
  public static final int icon_full = 2131689537;
  public static final int icon_noselect = 2131689538;
  public static final int icon_reduce = 2131689539;
  public static final int icon_selected = 2131689540;
  public static final int live_default_head_img = 2131689541;
  /**
   * Every value has to equal the ID that the packaged resource table gives the same name. A
   * mismatched number loads whichever resource owns that ID, or fails with
   * Resources.NotFoundException if none does.
   */
  public static final int loading = 2131689542;
  public static final int qrcode_default_grid_scan_line = 2131689543;
  /**
   * This is the last entry, at offset 72 (0x48), so this block holds 73 IDs.
   */
  public static final int qrcode_default_scan_line = 2131689544;
}
