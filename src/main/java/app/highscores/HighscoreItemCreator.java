/*
 * Rebuilds HighscoreItem objects and arrays from a Parcel for the CREATOR field by calling the
 * Parcel constructor.
 */
package app.highscores;

import android.os.Parcel;
import android.os.Parcelable;

final class HighscoreItemCreator implements Parcelable.Creator<HighscoreItem> {
    public HighscoreItem createFromParcel(Parcel in) {
        return new HighscoreItem(in);
    }

    public HighscoreItem[] newArray(int size) {
        return new HighscoreItem[size];
    }
}
