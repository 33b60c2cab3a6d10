/*
 * A GridLayoutManager that may raise its column count to suit the attached RecyclerView's width.
 * setSpanCount records the requested count. On attach, and again after the first layout if the
 * view still had no width, calculateSpanCount searches upward from that count and picks the count
 * whose column width is closest to a reference width per column. The result goes straight to the
 * superclass, so the requested count is left as it was. The view is held weakly and cleared on
 * detach.
 */
package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class ColumnGridLayoutManager extends GridLayoutManager {

	protected int spanCount;
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);

		recyclerViewRef = new WeakReference<RecyclerView>(view);

		final int spanCount = calculateSpanCount(this.spanCount);
		super.setSpanCount(spanCount);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@SuppressWarnings("deprecation")
	protected final int calculateSpanCount(int startCount) {
		final RecyclerView view = recyclerViewRef.get();
		if (view == null)
			return startCount;

		// Width is 0 before the first layout pass, so the start count is used for now and a
		// one-shot listener runs the calculation again once layout has happened.
		if (view.getWidth() == 0) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(view));
			return startCount;
		}

		final Context context = view.getContext();
		if (DeviceUtils.usesDynamicColumns(context)) {
			final int viewWidth = view.getWidth();
			final int idealWidth = DeviceUtils.getReferenceWidth(context) / startCount;

			int count = startCount;
			int lowestValue = Integer.MAX_VALUE;
			int prevValue = Integer.MAX_VALUE;
			// Tries up to 9 counts from startCount upward and stops once the gap starts to grow.
			// Example: view 1080, reference 720, start 2 give an ideal of 360; n=2 gives 540
			// (delta 180), n=3 gives 360 (delta 0), and n=4 gives 270 (delta 90, larger than
			// before), so the loop stops and 3 wins.
			for (int ix = 0; ix < 9; ix++) {
				final int n = startCount + ix;
				final int width = viewWidth / n;
				final int delta = Math.abs(width - idealWidth);
				if (delta < lowestValue) {
					lowestValue = delta;
					count = n;

				} else if (delta > prevValue) {
					// Stop searching
					break;
				}

				prevValue = delta;
			}

			// Return the best match
			return count;
		}

		return startCount;
	}

	protected final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public LayoutListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// The listener removes itself before recalculating, so it runs only once per
				// registration.
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			final int spanCount = calculateSpanCount(ColumnGridLayoutManager.this.spanCount);
			// Goes to the superclass directly so the stored requested count is not replaced by the
			// computed one and can be used again on the next attach.
			ColumnGridLayoutManager.super.setSpanCount(spanCount);
		}
	}
}
