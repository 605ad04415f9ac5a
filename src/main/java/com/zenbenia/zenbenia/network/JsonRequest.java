/*
 * Volley request that sends a form-parameter map and turns the reply body into a JSONObject.
 * Volley calls parseNetworkResponse on a worker thread. When parsing succeeds, it hands the object
 * to deliverResponse, which forwards it to the caller's listener. Any parse failure goes instead
 * to the error listener given to the constructor.
 */
package com.zenbenia.zenbenia.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extend Request to handle json responses with Volley
 */
public class JsonRequest extends Request<JSONObject> {

   private Response.Listener<JSONObject> listener;
   private Map<String, String> params;

   public JsonRequest( int method, String url, Map<String, String> params,
                       Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener ) {
      super( method, url, errorListener );
      this.listener = reponseListener;
      this.params = params;
   }

   @Override
   protected Map<String, String> getParams() {
      // Volley form-encodes this map as the body of POST or PUT requests.
      return params;
   }

   @Override
   protected void deliverResponse( JSONObject response ) {
      listener.onResponse( response );
   }

   @Override
   protected Response<JSONObject> parseNetworkResponse( NetworkResponse response ) {
      try {
         // parseCharset takes the charset from the Content-Type header and falls back to
         // ISO-8859-1 when the header names none.
         String jsonString = new String( response.data, HttpHeaderParser.parseCharset( response.headers ) );
         return Response.success( new JSONObject( jsonString ), HttpHeaderParser.parseCacheHeaders( response ) );
      } catch ( UnsupportedEncodingException e ) {
         return Response.error( new ParseError( e ) );   // parsing error
      } catch (JSONException je) {
         return Response.error( new ParseError( je ) );
      }
   }

}
