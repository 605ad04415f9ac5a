/*
 * Holds one row of the task list: either a subcategory heading with only header set, or a task
 * with its display flags. It implements Parcelable so FragmentTasklist can save and restore rows
 * across recreation. writeToParcel and the Parcel constructor must use the same field order, and
 * stats keeps seven slots with the six skill values at indexes 1 to 6.
 */
package com.zenbenia.zenbenia.task_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbenia.zenbenia.network.LuL;

public class Task implements Parcelable {

    private String title, header, status, subcategory, category, iconKey;
    private int xp, tasknum, who, limit, level;
    private boolean goal, hidden, locked, limitReached;
    /**
     * Index 0 is not a skill; setStats zeroes it, and getStatByKey reads only indexes 1 to 6.
     */
    private int[] stats = new int[7];

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    public Task(Parcel in) {
        title = in.readString();
        category = in.readString();
        iconKey = in.readString();
        header = in.readString();
        status = in.readString();
        subcategory = in.readString();
        xp = in.readInt();
        tasknum = in.readInt();
        who = in.readInt();
        level = in.readInt();
        limit = in.readInt();
        goal = in.readByte() != 0;
        hidden = in.readByte() != 0;
        locked = in.readByte() != 0;
        limitReached = in.readByte() != 0;
        // A fresh seven-slot array is needed because Parcel.readIntArray fills an existing array
        // and fails when the lengths differ.
        stats = new int[7];
        in.readIntArray(stats);
    }

    public Task() {}

    public void setLimit(int limit) { this.limit = limit; }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTasknum(int tasknum) {
        this.tasknum = tasknum;
    }

    public void setWho(int who) {
        this.who = who;
    }

    public void setIconKey(String iconKey) { this.iconKey = iconKey; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getLimit() {
        return limit;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public int[] getStats() {
        return stats;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public int getTasknum() {
        return tasknum;
    }

    public int getWho() {
        return who;
    }

    public int getXp() {
        return xp;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLimitReached(boolean limitReached) { this.limitReached = limitReached;}

    public boolean isLimitReached() { return limitReached;}

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Maps a three-letter key to its skill slot; "ENV" returns stats[3], and any unknown key
     * returns 0.
     */
    public int getStatByKey(String key) {
        int out = 0;
        if (key.equals("STR")) {
            out = stats[1];
        } else if (key.equals("CUL")) {
            out = stats[2];
        } else if (key.equals("ENV")) {
            out = stats[3];
        } else if (key.equals("CHA")) {
            out = stats[4];
        } else if (key.equals("TAL")) {
            out = stats[5];
        } else if (key.equals("INT")) {
            out = stats[6];
        }

        return out;
    }

    public void setGoal(boolean goal) {
        this.goal = goal;
    }

    public boolean isGoal() {
        return goal;
    }

    public void setStats(int ski1, int ski2, int ski3, int ski4, int ski5, int ski6) {
        stats[0] = 0;
        stats[1] = ski1;
        stats[2] = ski2;
        stats[3] = ski3;
        stats[4] = ski4;
        stats[5] = ski5;
        stats[6] = ski6;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public String getHeader() {
        return header;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Resolved on each call from iconKey, which FragmentTasklist sets from the subcategory prefix
     * or the category.
     */
    public int getIconResource() {
        return LuL.categoryIcon(iconKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(iconKey);
        dest.writeString(header);
        dest.writeString(status);
        dest.writeString(subcategory);
        dest.writeInt(xp);
        dest.writeInt(tasknum);
        dest.writeInt(who);
        dest.writeInt(level);
        dest.writeInt(limit);
        dest.writeByte((byte) (goal ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (limitReached ? 1 : 0));
        // Writes the length along with the values, matching the seven-slot array the constructor
        // reads into.
        dest.writeIntArray(stats);
    }

    @Override
    public String toString() {
        return "\n";
    }

    /**
     * Parcelable requires this static CREATOR; getParcelableArrayList in FragmentTasklist relies
     * on it to rebuild saved rows.
     */
    public static final Parcelable.Creator<Task> CREATOR = new TasklistParcelCreator();
}
