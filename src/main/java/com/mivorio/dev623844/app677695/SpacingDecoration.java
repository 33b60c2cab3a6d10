package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts half the spacing on each side of every item, so neighbours stand the whole spacing apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public SpacingDecoration(Context context, float dp) {
		halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
			context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
