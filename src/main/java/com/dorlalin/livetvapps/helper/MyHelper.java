/*
 * Declares five void callbacks; only webLoadUrl takes an argument, a URL string.
 */
package com.dorlalin.livetvapps.helper;

public interface MyHelper {

   void loading();
   void finishLoading();
   void errorLoading();
   void webGoBack();
   void webLoadUrl(String url);


}
