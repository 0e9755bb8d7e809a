/*
 * Keeps imsi and imei strings that start as "0" behind a private constructor, so no outside code
 * can create an instance, and nests a checked exception that carries a message string.
 */
package com.cynezo.xiuxiu.net;

public class CTelephoneInfo {
   private static final String TAG = "CTelephoneInfo";
   private String imsi = "0";
   private String imei = "0";

   private CTelephoneInfo() {
   }

   //自定义异常
   private static class GeminiMethodNotFoundException extends Exception {
      private static final long serialVersionUID = -3241033488141442594L;

      public GeminiMethodNotFoundException(String info) {
         super(info);

      }
   }

}
