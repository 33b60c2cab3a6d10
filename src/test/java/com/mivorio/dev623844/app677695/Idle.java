package com.mivorio.dev623844.app677695;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until the condition holds, while background photo loads finish. */
final class Idle {
	static void until(Callable<Boolean> condition) throws Exception {
		for (int tries = 0; tries < 250; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}
}
