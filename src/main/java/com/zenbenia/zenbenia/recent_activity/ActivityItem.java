/*
 * Holds the data for one recent-activity card and passes it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through ActivityItemCreator, reads them back in that same order. Stats sit in a
 * seven-slot array that getStat addresses by stat code. The XP value is kept as text and turned
 * into a number by LuL.toInt when it is read.
 */
package com.zenbenia.zenbenia.recent_activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbenia.zenbenia.network.LuL;

/**
 * This class is for data inside the cards
 */
public class ActivityItem implements Parcelable {
    /**
     * xpValue keeps the raw text so getXpText can hand it back unchanged, while getXpValue
     * converts it on each call.
     */
    private String owner, type, subject, detail, picUrl, xpValue, taskTitle, headline, extraText;
    private int gainedXp,taskNum, rankChange, commentCount, heartCount, bestScore;
    private String whoFbid, category, when;
    private int whoId, userTaskId, whoLvl;
    /**
     * The local USERTASKS row's pk, the task key when editing or deleting; null for items that
     * have no local row.
     */
    private Long pk;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean flagged;
    //statvalues contain: [0] = 0, [1]=STR, [2]=CUL, [3] = ENV, [4] = CHA, [5] = TAL, [6] = INT
    private int[] statValues = new int[7];

    /**
     * Used for items filled in through setters; statValues then starts as seven zeros and pk as
     * null.
     */
    public ActivityItem() {}
    /**
     * Reads must keep exactly the order of writeToParcel. headline and extraText are not parceled,
     * so they come back null.
     */
    public ActivityItem(Parcel in){
        type = in.readString(); owner = in.readString(); subject = in.readString(); detail = in.readString();
        picUrl = in.readString(); xpValue = in.readString(); taskTitle = in.readString(); gainedXp = in.readInt();
        taskNum = in.readInt(); rankChange = in.readInt(); commentCount = in.readInt(); heartCount = in.readInt();
        // readIntArray fills an existing array in place, so the seven-slot array must be allocated
        // before the read.
        bestScore = in.readInt(); statValues = new int[7]; in.readIntArray(statValues);
        flagged = in.readByte() != 0;
        // Read with readValue rather than a primitive read, so a null pk written by writeValue
        // comes back as null.
        pk = (Long) in.readValue(Long.class.getClassLoader());
        whoFbid = in.readString(); category = in.readString(); when = in.readString();
        whoId = in.readInt(); userTaskId = in.readInt(); whoLvl = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getPk() {
        return pk;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public String getDetail() {
        return detail;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getHeadline() {
        return headline;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getBestScore() {
        return bestScore;
    }

    public String getOwner() {
        return owner;
    }

    public int getHeartCount() {
        return heartCount;
    }

    @Override
    public String toString() {
        // Shows only the type, with a newline before and after, so that a list of items prints one
        // type per line.
        return "\nActivity-type: "+ type+"\n";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field by field; adding or moving a
        // field on only one side shifts every later read onto the wrong field.
        dest.writeString(type); dest.writeString(owner); dest.writeString(subject); dest.writeString(detail);
        dest.writeString(picUrl); dest.writeString(xpValue); dest.writeString(taskTitle); dest.writeInt(gainedXp);
        dest.writeInt(taskNum); dest.writeInt(rankChange); dest.writeInt(commentCount); dest.writeInt(heartCount);
        dest.writeInt(bestScore); dest.writeIntArray(statValues); dest.writeByte((byte) (flagged ? 1 : 0));
        // writeValue also records the value's type, which lets a null pk survive the round trip.
        dest.writeValue(pk);
        dest.writeString(whoFbid); dest.writeString(category); dest.writeString(when);
        dest.writeInt(whoId); dest.writeInt(userTaskId); dest.writeInt(whoLvl);
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    public void setXpValue(String xpValue) {
        this.xpValue = xpValue;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int[] getStatValues() {
        return statValues;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Converts the stored text through LuL.toInt on every call; getXpText returns the same value
     * unconverted.
     */
    public int getXpValue() {
        return LuL.toInt(xpValue);
    }

    public String getXpText() {
        return xpValue;
    }

    public int getGainedXp() {
        return gainedXp;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public void setGainedXp(int gainedXp) {
        this.gainedXp = gainedXp;
    }

    public void setStats(int str, int cul, int env, int cha, int tal, int intel){
        // Overwrites all seven slots, and slot 0 is reset to 0 so that indexes 1 to 6 keep the
        // stat order noted at statValues.
        statValues[0] = 0; statValues[1] = str; statValues[2] = cul;    statValues[3] = env;
        statValues[4] = cha; statValues[5] = tal; statValues[6] = intel;
    }
    /**
     * Calls equals on each constant, so a null code or an unknown one such as lower-case "str"
     * falls through to 0 instead of throwing.
     */
    public int getStat(String stat) {
        if ("STR".equals(stat)) {
            return statValues[1];
        } else if ("CUL".equals(stat)) {
            return statValues[2];
        } else if ("ENV".equals(stat)) {
            return statValues[3];
        } else if ("CHA".equals(stat)) {
            return statValues[4];
        } else if ("TAL".equals(stat)) {
            return statValues[5];
        } else if ("INT".equals(stat)) {
            return statValues[6];
        }
        return 0;
    }

    public void setWhoFbid(String whoFbid) {
        this.whoFbid = whoFbid;
    }

    /**
     * The owner's fbid, the last part of the avatar URL (profilePicUrl + userId + "/" + fbid).
     */
    public String getWhoFbid() {
        return whoFbid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryIconRes() {
        // Leaves the icon lookup to LuL.categoryIcon with the stored category, which is null until
        // setCategory is called.
        return LuL.categoryIcon(category);
    }

    /**
     * Completion time, UTC "yyyy-MM-dd HH:mm:ss".
     */
    public void setWhen(String when) {
        this.when = when;
    }

    public String getWhen() {
        return when;
    }

    /**
     * Id of the user whose activity this is.
     */
    public void setWhoId(int whoId) {
        this.whoId = whoId;
    }

    public int getWhoId() {
        return whoId;
    }

    /**
     * Server id of the user task; 0 while it is not uploaded.
     */
    public void setUserTaskId(int userTaskId) {
        this.userTaskId = userTaskId;
    }

    public int getUserTaskId() {
        return userTaskId;
    }

    public void setWhoLvl(int whoLvl) {
        this.whoLvl = whoLvl;
    }

    public int getWhoLvl() {
        return whoLvl;
    }

    /**
     * Android looks this field up by name when it rebuilds an ActivityItem from a Parcel, so it
     * must stay public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<ActivityItem> CREATOR = new ActivityItemCreator();
}
