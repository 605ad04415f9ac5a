package com.zenbenia.zenbenia.task_list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Task from a Parcel and makes typed arrays for Parcelable.
 */
final class TasklistParcelCreator implements Parcelable.Creator<Task> {
    @Override
    public Task createFromParcel(Parcel parcel) {
        return new Task(parcel);
    }

    @Override
    public Task[] newArray(int size) {
        return new Task[size];
    }
}
