package com.zenbenia.zenbenia.network;

import android.os.Build;

import c.a.a.a.k;
import c.a.a.a.l;
import c.a.a.a.p;
import c.a.a.r;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Singleton for Volley
 */
public class VolleySingleton {
   private static VolleySingleton instance = null;
   private r requestQueue;
   private l imageLoader;

   private VolleySingleton(){
      // The custom TLS socket factory is used only on API 16 through 19; newer versions get the
      // default queue.
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ) {

         // Create SSL/TLS compatible queue
         k stack;
         try {
            stack = new k(null, new TlsSocketFactory());
         } catch ( KeyManagementException e) {
            e.printStackTrace();
            // If the socket factory cannot be built, a default stack is used so a queue still
            // exists.
            stack = new k();
         } catch ( NoSuchAlgorithmException e) {
            e.printStackTrace();
            stack = new k();
         }

         requestQueue = p.a(LuL.getAppContext(), stack);

      } else {

         // Create regular queue
         requestQueue = p.a(LuL.getAppContext());
      }

      imageLoader = new l(requestQueue, new BitmapCache(this));
   }

   /**
    * Created lazily on first call; later calls return the same instance and the same queue.
    */
   public static VolleySingleton getInstance(){
      if(instance == null)
         instance = new VolleySingleton();
      return instance;
   }

   public r getRequestQueue(){
      return requestQueue;
   }

}
