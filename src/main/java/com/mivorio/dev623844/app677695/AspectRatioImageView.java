/*
 * An ImageView that sizes itself from its drawable's own aspect ratio, with an optional cap taken
 * from a chosen ancestor's size. The constructor reads the attributes once: which axes to fit,
 * which ancestor to use and what fraction of its size to use. onMeasure first shrinks the
 * available content area to that ancestor's scaled size. It then turns the drawable's proportions
 * into EXACTLY specs and hands them to ImageView's own measuring. With no drawable, no fit flag or
 * an unknown intrinsic size, it measures like a plain ImageView.
 */
package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	/**
	 * Resource id of the ancestor whose size caps the content area; -1 when the attribute is
	 * absent, which turns the cap off.
	 */
	private final int ratioParentId;
	private final boolean fitWidth;
	private final boolean fitHeight;
	/**
	 * Fractions of that ancestor's width and height, each 1.0 by default; the cap is applied only
	 * when at least one of them differs from 1.0.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a =
			context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

		// fit is a bit set: 1 fits the width, 2 fits the height, and 3 fits both.
		fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 1) == 1;
		fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fit, 0) & 2) == 2;

		ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int horizontalPadding = getPaddingLeft() + getPaddingRight();
		final int verticalPadding = getPaddingTop() + getPaddingBottom();

		// Only the spec sizes are used and the spec modes are ignored, so an UNSPECIFIED spec of
		// size 0 leaves zero or negative room here.
		double useWidth = widthSize - horizontalPadding;
		double useHeight = heightSize - verticalPadding;

		if (ratioParentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
			// Find the parent with the correct id
			View view = (View)getParent();
			while (view != null) {
				if (view.getId() == ratioParentId) {
					final ViewGroup.LayoutParams params = view.getLayoutParams();
					if (params != null) {
						double tmpWidth = -1.0;
						double tmpHeight = -1.0;
						// A positive layout width is a fixed size; otherwise (MATCH_PARENT and
						// WRAP_CONTENT are negative constants) the ancestor's last measured width
						// is used. Example: ancestor 1000 px wide, widthRatio 0.5 and padding 20
						// give 480.
						if (params.width > 0)
							tmpWidth = params.width * widthRatio - horizontalPadding;
						else
							tmpWidth = view.getMeasuredWidth() * widthRatio - horizontalPadding;
						if (params.height > 0)
							tmpHeight = params.height * heightRatio - verticalPadding;
						else
							tmpHeight = view.getMeasuredHeight() * heightRatio - verticalPadding;

						// The cap can only shrink the area: a computed value of zero or less is
						// ignored, and a smaller available size is kept.
						if (tmpWidth > 0 && useWidth > tmpWidth) useWidth = tmpWidth;
						if (tmpHeight > 0 && useHeight > tmpHeight) useHeight = tmpHeight;
					}

					// Stops at the first ancestor with a matching id, even when it has no layout
					// params and no cap is applied.
					break;
				}

				// Keep looking
				view = (View)view.getParent();
			}
		}

		final Drawable drawable = getDrawable();
		if (drawable != null) {
			if (fitWidth && fitHeight) {
				final double drawableWidth = drawable.getIntrinsicWidth();
				final double drawableHeight = drawable.getIntrinsicHeight();
				// Drawables without an intrinsic size, such as plain colours that report -1, can't
				// give a ratio, so normal measuring is used.
				if (drawableWidth <= 0 || drawableHeight <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}

				// Scales the drawable evenly by the smaller factor so that it fits both axes.
				// Example: a 400x200 drawable in a 300x300 area gives rX 0.75 and rY 1.5, so the
				// ratio is 0.75 and the size 300x150 plus padding. Adding 0.5 before the int cast
				// rounds to the nearest pixel.
				final double rX = Math.abs(useWidth / drawableWidth);
				final double rY = Math.abs(useHeight / drawableHeight);
				final double ratio = Math.min(rX, rY);

				super.onMeasure(
					MeasureSpec.makeMeasureSpec((int) ((drawableWidth * ratio) + 0.5) + horizontalPadding,
						MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) ((drawableHeight * ratio) + 0.5) + verticalPadding,
						MeasureSpec.EXACTLY));

			} else if (fitWidth) {
				final double drawableWidth = drawable.getIntrinsicWidth();
				if (drawableWidth <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				final double drawableHeight = drawable.getIntrinsicHeight();

				// The width spec passes through unchanged, and the height follows from the
				// available width. Example: width 300 with a 400x200 drawable gives 150 plus
				// vertical padding.
				super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec((int) (useWidth * drawableHeight /
						drawableWidth + 0.5) + verticalPadding, MeasureSpec.EXACTLY));

			} else if (fitHeight) {
				final double drawableHeight = drawable.getIntrinsicHeight();
				if (drawableHeight <= 0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}
				final double drawableWidth = drawable.getIntrinsicWidth();

				// The mirror of the width case: the height spec passes through, and the width is
				// the available height times the drawable's width-to-height ratio.
				super.onMeasure(
					MeasureSpec.makeMeasureSpec((int) (useHeight * drawableWidth /
						drawableHeight + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
					heightMeasureSpec);

			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
