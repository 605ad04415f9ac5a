/* Stand-in for the Facebook SDK's ProfileTracker (served by no registry): without a real sign-in
 * there is no profile, so it is never told of a change. */
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
