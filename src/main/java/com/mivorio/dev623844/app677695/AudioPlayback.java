package com.mivorio.dev623844.app677695;

public final class AudioPlayback {

	public enum State {
		Preparing, Stopped, Playing, Paused
	}
}
