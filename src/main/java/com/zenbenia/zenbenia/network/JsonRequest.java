package com.zenbenia.zenbenia.network;

import c.a.a.o;
import c.a.a.q;
import c.a.a.s;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extend Request to handle json responses with Volley
 */
public class JsonRequest extends q<JSONObject> {

   private s.b_2<JSONObject> listener;
   private Map<String, String> params;

   public JsonRequest( int method, String url, Map<String, String> params,
                       s.b_2<JSONObject> reponseListener, s.a_2 errorListener ) {
      super( method, url, errorListener );
      this.listener = reponseListener;
      this.params = params;
   }

   @Override
   protected Map<String, String> s() {
      // Returns the map exactly as passed to the constructor, including null.
      return params;
   }

   @Override
   protected void a( JSONObject response ) {
      // Delivers the parsed object to the listener given at construction.
      listener.a( response );
   }

   @Override
   protected s<JSONObject> a( c.a.a.m response ) {
      // An unsupported charset and malformed JSON both become an error result wrapping the
      // exception instead of throwing.
      try {
         String jsonString = new String( response.b, c.a.a.a.h.a( response.c ) );
         return s.a( new JSONObject( jsonString ), c.a.a.a.h.a( response ) );
      } catch ( UnsupportedEncodingException e ) {
         return s.a( new o( e ) );   // parsing error
      } catch (JSONException je) {
         return s.a( new o( je ) );
      }
   }

}
