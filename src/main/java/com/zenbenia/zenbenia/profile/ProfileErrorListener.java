/*
 * Passes a failed profile fetch to the fragment's showError, then prints the error's stack trace
 * to the log.
 */
package com.zenbenia.zenbenia.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileErrorListener implements Response.ErrorListener {
  final ProfileInfoFragment owner ;

  ProfileErrorListener( ProfileInfoFragment owner ) {
     this.owner = owner;
  }

  @Override
  public void onErrorResponse( VolleyError volleyError ) {
     owner.showError( volleyError );
     volleyError.printStackTrace();
  }
}
