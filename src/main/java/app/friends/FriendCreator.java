/*
 * Builds Friend objects and arrays for Friend.CREATOR, passing each Parcel to Friend's Parcel
 * constructor.
 */
package app.friends;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendCreator implements Parcelable.Creator<Friend> {
    public Friend createFromParcel(Parcel in) {
        return new Friend(in);
    }

    public Friend[] newArray(int size) {
        return new Friend[size];
    }
}
