/*
 * Rebuilds Comment objects from a Parcel by delegating to Comment's Parcel constructor, and
 * allocates typed arrays for parcelled lists.
 */
package com.zenbenia.zenbenia.comments;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator<Comment> {
    @Override
    public Comment createFromParcel(Parcel parcel) {
        return new Comment(parcel);
    }

    @Override
    public Comment[] newArray(int size) {
        return new Comment[size];
    }
}
