/*
 * Lazily builds one shared Volley request queue and image loader for the app. On API 16 through 19
 * the queue runs on a HurlStack built with TlsSocketFactory. If that factory cannot be built, it
 * falls back to a plain HurlStack, so a queue exists either way.
 */
package com.zenbenia.zenbenia.network;

import android.os.Build;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Singleton for Volley
 */
public class VolleySingleton {
   private static VolleySingleton instance = null;
   private RequestQueue requestQueue;
   private ImageLoader imageLoader;

   private VolleySingleton(){
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ) {

         // Create SSL/TLS compatible queue
         HurlStack stack;
         try {
            // A null UrlRewriter leaves request URLs unchanged.
            stack = new HurlStack(null, new TlsSocketFactory());
         } catch ( KeyManagementException e) {
            e.printStackTrace();
            stack = new HurlStack();
         } catch ( NoSuchAlgorithmException e) {
            e.printStackTrace();
            stack = new HurlStack();
         }

         requestQueue = Volley.newRequestQueue(LuL.getAppContext(), stack);

      } else {

         // Create regular queue
         requestQueue = Volley.newRequestQueue(LuL.getAppContext());
      }

      imageLoader = new ImageLoader(requestQueue, new BitmapCache(this));
   }

   public static VolleySingleton getInstance(){
      // The first call builds the queue, so LuL.getAppContext() must already return a context by
      // then.
      if(instance == null)
         instance = new VolleySingleton();
      return instance;
   }

   public RequestQueue getRequestQueue(){
      return requestQueue;
   }

}
