package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

	/**
	 * The state kept of the current page; cleared when another page is selected.
	 */
	Parcelable pageState;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
