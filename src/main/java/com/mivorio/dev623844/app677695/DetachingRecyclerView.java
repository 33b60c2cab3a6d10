/*
 * A RecyclerView that drops its adapter when it leaves the window: swapAdapter(null, true) removes
 * and recycles the existing item views along with the adapter.
 */
package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs,
		int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		swapAdapter(null, true);
	}
}
