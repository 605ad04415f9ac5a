/*
 * Data holder for one comment row, filled field by field from the server JSON. It is written to
 * and read from a Parcel so CommentsFragment can keep its list in saved state. A Comment built
 * with the no-argument constructor has commentId 0, which CommentsAdapter shows as the new-comment
 * form instead of a comment.
 */
package com.zenbenia.zenbenia.comments;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
    private int commentId, whoCommentedId, whosTaskId, level;
    private String comment, datetime, differenceText, username, fbid;
    private boolean noComment;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setWhosTaskId(int whosTaskId) {
        this.whosTaskId = whosTaskId;
    }

    public int getWhoCommentedId() {
        return whoCommentedId;
    }

    public void setWhoCommentedId(int whoCommentedId) {
        this.whoCommentedId = whoCommentedId;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDifferenceText(String differenceText) {
        this.differenceText = differenceText;
    }

    public void setNoComment(boolean noComment) {
        this.noComment = noComment;
    }

    public Comment() {
    }

    @Override
    public String toString() {
        return "\n";
    }

    // Parcelling

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so the content flags are 0.
        return 0;
    }

    public Comment(Parcel parcel) {
        // Same order as writeToParcel.
        commentId = parcel.readInt();
        // Every read must match writeToParcel in order and type. Adding or reordering a field in
        // only one of the two methods shifts each later value into the wrong field.
        whoCommentedId = parcel.readInt();
        whosTaskId = parcel.readInt();
        level = parcel.readInt();
        comment = parcel.readString();
        datetime = parcel.readString();
        differenceText = parcel.readString();
        username = parcel.readString();
        fbid = parcel.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        noComment = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(commentId);
        parcel.writeInt(whoCommentedId);
        parcel.writeInt(whosTaskId);
        parcel.writeInt(level);
        parcel.writeString(comment);
        parcel.writeString(datetime);
        parcel.writeString(differenceText);
        parcel.writeString(username);
        parcel.writeString(fbid);
        parcel.writeByte((byte) (noComment ? 1 : 0));
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, for example
     * when CommentsFragment restores its saved list.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();
}
