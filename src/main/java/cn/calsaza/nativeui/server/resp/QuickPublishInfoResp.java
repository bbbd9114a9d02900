/*
 * Server reply model (Gson): QuickPublishInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

public class QuickPublishInfoResp {


}
