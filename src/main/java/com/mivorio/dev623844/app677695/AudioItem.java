/*
 * A Parcelable with no fields. Writing stores nothing, and reading builds a fresh empty instance
 * through the private constructors, so only the object's type survives a round trip through a
 * parcel.
 */
package com.mivorio.dev623844.app677695;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR =
		new Parcelable.Creator<AudioItem>() {
			@Override
			public AudioItem createFromParcel(Parcel in) {
				return new AudioItem(in);
			}

			@Override
			public AudioItem[] newArray(int size) {
				return new AudioItem[size];
			}
		};

	private AudioItem() {
	}

	private AudioItem(Parcel in) {
		this();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
