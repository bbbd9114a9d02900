/*
 * Server reply model (Gson): PushProductBody.
 */
package cn.calsaza.nativeui.server.resp;

public class PushProductBody {


}
