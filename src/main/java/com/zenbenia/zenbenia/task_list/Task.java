package com.zenbenia.zenbenia.task_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbenia.zenbenia.network.LuL;

public class Task implements Parcelable {

    private String title, detail, categoryName, subcategory, subtitle, categoryId;
    private int level, xp, points, taskId, goalId;
    private boolean done, hidden, locked, available;
    private int[] stats = new int[7];

    public Task(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        categoryId = in.readString();
        detail = in.readString();
        categoryName = in.readString();
        subcategory = in.readString();
        level = in.readInt();
        xp = in.readInt();
        points = in.readInt();
        goalId = in.readInt();
        taskId = in.readInt();
        done = in.readByte() != 0;
        hidden = in.readByte() != 0;
        locked = in.readByte() != 0;
        available = in.readByte() != 0;
        stats = new int[7];
        in.readIntArray(stats);
    }

    public Task() {}

    public void setTaskId(int taskId) { this.taskId = taskId; }

    public void setGoalId(int goalId) {
        this.goalId = goalId;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setDetail(String detail) { this.categoryId = detail; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getGoalId() {
        return goalId;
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

    public int getXp() {
        return xp;
    }

    public int getPoints() {
        return points;
    }

    public int getLevel() {
        return level;
    }

    public void setDetailText(String detail) {
        this.detail = detail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAvailable(boolean available) { this.available = available;}

    public boolean isAvailable() { return available;}

    public boolean isHidden() {
        return hidden;
    }

    public int getStatByKey(String com) {
        int out = 0;
        if (com.equals("STR")) {
            out = stats[1];
        } else if (com.equals("CUL")) {
            out = stats[2];
        } else if (com.equals("ENV")) {
            out = stats[3];
        } else if (com.equals("CHA")) {
            out = stats[4];
        } else if (com.equals("TAL")) {
            out = stats[5];
        } else if (com.equals("INT")) {
            out = stats[6];
        }

        return out;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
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

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDetail() {
        return detail;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryLabel() {
        return LuL.categoryIcon(categoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(categoryId);
        dest.writeString(detail);
        dest.writeString(categoryName);
        dest.writeString(subcategory);
        dest.writeInt(level);
        dest.writeInt(xp);
        dest.writeInt(points);
        dest.writeInt(goalId);
        dest.writeInt(taskId);
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeIntArray(stats);
    }

    @Override
    public String toString() {
        return "\n";
    }

    public static final Parcelable.Creator<Task> CREATOR = new TasklistParcelCreator();
}
