package com.zenbenia.zenbenia.network;

import com.android.volley.VolleyError;

import com.zenbenia.zenbenia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHelper {

   /**
    * The error argument is ignored, so every failure shows the same connection toast.
    */
   public static void showConnectionError( VolleyError error ) {
      AppUtils.showLongToast( LuL.getAppContext(), LuL.getResString( R.string.error_connection ) );
   }

   /**
    * Some incoming json arrays have a couple elements.  Where the first element is an object with a property called
    * 'success'.  Return this value and assume false if null or missing, etc.
    */
   public static boolean parseSuccess( JSONObject responseObject, String responseArrayName ) {
      // Only element 0 of the named array is read, e.g. {"jsonaction":[{"success":true}]}. A
      // missing array, an empty array or a non-boolean value all give false.
      boolean success = false;
      if ( responseObject != null && responseObject.length() > 0 ) {
         try {
            JSONArray resultArray = responseObject.getJSONArray( responseArrayName );
            JSONObject successObject = resultArray.getJSONObject( 0 );
            if ( successObject.has( "success" ) && !successObject.isNull( "success" ) ) {
               success = successObject.getBoolean( "success" );
            }
         } catch ( JSONException jsonEx ) {
            // Couldn't parse
         }
      }
      return success;
   }
}
