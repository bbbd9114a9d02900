/*
 * Key/value pair with no setters, so each KeyValue keeps the entry it was built with;
 * BaseApiClient.toParamMap reads these into maps.
 */
package cn.calsaza.nativeui.server;

public class KeyValue {
   private String key;
   private String value;

   public KeyValue() {
   }

   public String getKey() {
      return key;
   }

   public String getValue() {
      return value;
   }

   public KeyValue(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
