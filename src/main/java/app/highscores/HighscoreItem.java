/*
 * Holds one row of a highscore list, either a player entry (user id, name, fbid, rank, xp, level)
 * or a header row that carries only a title, and can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * HighscoreItemCreator calls that constructor when a saved list is restored.
 */
package app.highscores;

import android.os.Parcel;
import android.os.Parcelable;

public class HighscoreItem implements Parcelable {
    private int level;
    private int userId;
    private String username;
    private int xp;
    private String fbid;
    private int rank;
    private String title;
    /**
     * True for section title rows; such rows set only the title and leave the player fields at
     * their defaults.
     */
    private boolean isHeader;

    public HighscoreItem() {
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getXp() {
        return xp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeInt(rank);
        dest.writeInt(xp);
        dest.writeInt(level);
        dest.writeInt(userId);
        dest.writeString(fbid);
        dest.writeString(title);
        // Boolean stored as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte((byte) (isHeader ? 1 : 0));
    }


    /**
     * Used only by HighscoreItemCreator while a parcelled list such as the saved fragment state is
     * restored.
     */
    public HighscoreItem(Parcel in) {
        username = in.readString();
        rank = in.readInt();
        xp = in.readInt();
        level = in.readInt();
        userId = in.readInt();
        fbid = in.readString();
        title = in.readString();
        isHeader = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HighscoreItem> CREATOR
            = new HighscoreItemCreator();


    public String getFbid() {
        return fbid;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    @Override
    public String toString() {
        return "\n";
    }
}
