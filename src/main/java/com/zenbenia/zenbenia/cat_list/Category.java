/*
 * Holds one category as a key and display name, plus two extra strings. It can be passed between
 * components as a Parcelable, and its CREATOR delegates to CategoryCreator. The key drives
 * getImageResource, which maps it to an icon drawable.
 */
package com.zenbenia.zenbenia.cat_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbenia.zenbenia.R;

public class Category implements Parcelable {

	private String key;
	private String name;

	// Extra Data
	private String extra;
	/**
	 * extra and unusedKey have no setters here and get values only from the Parcel constructor.
	 */
	private String unusedKey;

	public Category() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return this.name;
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes key, name, extra, unusedKey in that order. The Parcel constructor must read them in
	 * the same order or the fields receive each other's values.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.key);
		parcel.writeString(this.name);
		parcel.writeString(this.extra);
		parcel.writeString(this.unusedKey);
	}

	public Category(Parcel in) {
		this.key = in.readString();
		this.name = in.readString();
		this.extra = in.readString();
		this.unusedKey = in.readString();
	}
	
	/**
	 * Android's unparceling looks up this static field by name to rebuild Category instances.
	 */
	public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();

	public int getImageResource() {

		// The literal is compared first, so a null key passes every branch without a
		// NullPointerException and ends at cat_locked. An unknown key such as "xyz" also gets
		// cat_locked.
		if ("art".equals(this.key)) {
			return R.drawable.cat_art;
		} else if ("car".equals(this.key)) {
			return R.drawable.cat_car;
		} else if ("fit".equals(this.key)) {
			return R.drawable.cat_fit;
		} else if ("foo".equals(this.key)) {
			return R.drawable.cat_foo;
		} else if ("fun".equals(this.key)) {
			return R.drawable.cat_fun;
		} else if ("goa".equals(this.key)) {
			return R.drawable.cat_goa;
		} else if ("hou".equals(this.key)) {
			return R.drawable.cat_hou;
		} else if ("hum".equals(this.key)) {
			return R.drawable.cat_hum;
		} else if ("locked".equals(this.key)) {
			return R.drawable.cat_locked;
		} else if ("men".equals(this.key)) {
			return R.drawable.cat_men;
		} else if ("mus".equals(this.key)) {
			return R.drawable.cat_mus;
		} else if ("out".equals(this.key)) {
			return R.drawable.cat_out;
		} else if ("pho".equals(this.key)) {
			return R.drawable.cat_pho;
		} else if ("rea".equals(this.key)) {
			return R.drawable.cat_rea;
		} else if ("sch".equals(this.key)) {
			return R.drawable.cat_sch;
		} else if ("soc".equals(this.key)) {
			return R.drawable.cat_soc;
		} else if ("spo".equals(this.key)) {
			return R.drawable.cat_spo;
		} else if ("top".equals(this.key)) {
			return R.drawable.cat_top;
		} else if ("tra".equals(this.key)) {
			return R.drawable.cat_tra;
		} else if ("wri".equals(this.key)) {
			return R.drawable.cat_wri;
		} else {
			return R.drawable.cat_locked;
		}
	}
	
	public String getExtra() {
		return this.extra;
	}
	
	@Override
	public String toString() {
		// Returns only a newline, so logging or concatenating a Category shows none of its fields.
		return "\n";
	}
}
