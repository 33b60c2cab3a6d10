package com.mivorio.dev623844.app677695;

public final class AdConfig {

	/**
	 * Where on a screen a banner stands.
	 */
	public enum Placement {
		CONTENT
	}
}
