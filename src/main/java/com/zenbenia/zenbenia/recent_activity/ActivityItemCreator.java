/*
 * Lets Android rebuild ActivityItem objects and arrays from a Parcel; reading the fields is left
 * to ActivityItem's Parcel constructor.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.os.Parcel;
import android.os.Parcelable;

final class ActivityItemCreator implements Parcelable.Creator<ActivityItem> {
    public ActivityItem createFromParcel(Parcel in) {
        return new ActivityItem(in);
    }
    public ActivityItem[] newArray(int size) {
        return new ActivityItem[size];
    }
}
