/*
 * Holds the integer IDs of array resources; each one is passed to a resource lookup to fetch the
 * array itself.
 */
package cn.calsaza.resource;

public final class ArrayRes {
  /**
   * The IDs run from 0x7F030000 here to 0x7F03000F at topic_type, sixteen entries numbered in name
   * order.
   */
  public static final int circle_functions = 2130903040;
  public static final int convenience_tool_list = 2130903041;
  public static final int dynamic_recommend_type = 2130903042;
  public static final int estate_tab_list = 2130903043;
  public static final int home_a_job_apply_tab_list = 2130903044;
  public static final int house_home_estate_tab_list = 2130903045;
  public static final int nearby_sex_type = 2130903046;
  public static final int nearby_type = 2130903047;
  public static final int news_category_tab_list = 2130903048;
  public static final int post_category = 2130903049;
  public static final int post_tab_list = 2130903050;
  public static final int record_tab_names = 2130903051;
  public static final int resold_recommend_tab_list = 2130903052;
  public static final int sv_report_type = 2130903053;
  public static final int takeout_special_tags = 2130903054;
  public static final int topic_type = 2130903055;
}
