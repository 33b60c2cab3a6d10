package com.mivorio.dev623844.app677695;

public final class AttrResources {

	public static final class Styleable {
		/** fit, heightRatio, ratioParent, widthRatio: the indices AspectRatioImageView reads. */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
	}
}
