/*
 * Holds one friend's username, status, user id, level and fbid so the entry can be stored in a
 * Parcel or Bundle. writeToParcel writes the five values, and the Parcel constructor, reached
 * through CREATOR and FriendCreator, reads them back by position.
 */
package app.friends;

import android.os.Parcel;
import android.os.Parcelable;

public class Friend implements Parcelable {

    private String username;
    private String fbid;
    private String status;
    private int userId;
    private int level;

    /**
     * Blank instance to be filled in through the setters, as parseFriends in FriendsFragment does.
     */
    public Friend() {}

    public void setFbid(String fbid) {
        this.fbid = fbid;}
    public void setStatus(String status) {
        this.status = status;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }


    /**
     * Android finds this field by name when it reads Friend objects back from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<Friend> CREATOR = new FriendCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The field order here must match the Parcel constructor exactly: username, status, userId,
     * level, fbid.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(username);
        out.writeString(status);
        out.writeInt(userId);
        out.writeInt(level);
        out.writeString(fbid);
    }

    /**
     * Each read advances the Parcel, so afterwards it points just past this Friend's five values,
     * ready for the next entry of a list.
     */
    public Friend(Parcel in) {
        username = in.readString();
        status = in.readString();
        userId = in.readInt();
        level = in.readInt();
        fbid = in.readString();
    }

    public String getFbid() {
        return fbid;
    }

    public void setUserId(int id) {
        this.userId = id;
    }
    public int getUserId() {
        return userId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "\n";
    }


}
