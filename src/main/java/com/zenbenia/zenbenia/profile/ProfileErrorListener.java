package com.zenbenia.zenbenia.profile;

import c.a.a.s;
import c.a.a.x;

class ProfileErrorListener implements s.a_2 {
  final ProfileInfoFragment owner ;

  ProfileErrorListener( ProfileInfoFragment owner ) {
     this.owner = owner;
  }

  @Override
  public void a( x volleyError ) {
     // Lets the fragment present the failure, then logs the stack trace.
     owner.showError( volleyError );
     volleyError.printStackTrace();
  }
}
