/*
 * Rebuilds Category objects through Category's Parcel constructor and allocates Category arrays of
 * the requested size.
 */
package com.zenbenia.zenbenia.cat_list;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryCreator implements Parcelable.Creator<Category> {
	@Override
	public Category createFromParcel(Parcel parcel) {
		return new Category(parcel);
	}

	@Override
	public Category[] newArray(int size) {
		return new Category[size];
	}
}
