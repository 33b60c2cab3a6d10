/*
 * Base for interstitial ad helpers that holds one pending callback and runs it at the moment
 * chosen by the subclass's getState() mode. That moment is at once, right after the showing check,
 * when the ad loads, or when it loads or fails. Subclasses supply loading, showing and display,
 * and each trigger then asks AdManager to refresh its state. Static fields and a receiver also
 * capture an audio item from a paused-state broadcast while awaitingAudioItem is set.
 */
package com.mivorio.dev623844.app677695;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Static fields are shared by every helper subclass and by the receiver below.
     */
    static AudioItem pendingAudioItem;

    /**
     * The receiver takes an item from a paused broadcast only while this is true, then clears it,
     * so it captures one item per request.
     */
    static boolean awaitingAudioItem;

    static Context context;

    static android.support.v4.content.LocalBroadcastManager audioBroadcastManager;

    static AudioServiceReceiver audioServiceReceiver;

    boolean initialized = true;
    private Runnable pendingAction;

    /**
     * Stores the callback, then runs it at once in IMMEDIATE mode, when no ad is showing, or in
     * AFTER_SHOW mode; otherwise it waits for onAdLoaded or onAdFailed. For example, in ON_LOAD
     * mode with an ad showing, nothing runs here. Returns whether an ad is showing.
     */
    public final boolean show(Runnable callback)
    {
        pendingAction = callback;

        if (getState() == AdCallbackMode.IMMEDIATE)
        {
            runPendingAction();
            AdManager.refreshState();
        }

        boolean showing = isShowing();
        if (!showing || getState() == AdCallbackMode.AFTER_SHOW)
        {
            runPendingAction();
            AdManager.refreshState();
        }

        return showing;
    }

    /**
     * Clearing before the run makes later calls from show, onAdLoaded and onAdFailed harmless,
     * and keeps a callback that the action itself stores through show.
     */
    private void runPendingAction() {
        if (pendingAction != null)
        {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Runs the pending callback in both load-based modes, but refreshes AdManager in every mode.
     */
    protected final void onAdLoaded() {
        if (getState() == AdCallbackMode.ON_LOAD || getState() == AdCallbackMode.ON_LOAD_OR_FAIL)
            runPendingAction();
        AdManager.refreshState();
    }

    /**
     * Only ON_LOAD_OR_FAIL runs the callback on failure; in ON_LOAD mode it keeps waiting for a
     * load.
     */
    protected final void onAdFailed() {
        if (getState() == AdCallbackMode.ON_LOAD_OR_FAIL) {
            runPendingAction();
        }
        AdManager.refreshState();
    }

    public String getDebugTag() { return "developer_forgot_about_this_one"; }

    protected void onActivityCreated(Activity activity) { }

    protected void onActivityDestroyed(Activity activity) { }

    protected abstract boolean isLoading();

    protected abstract boolean isShowing();

    protected abstract boolean isAvailable();

    protected abstract void requestAd();

    protected abstract int getState();

    protected abstract boolean displayAd(Activity activity);

    protected void onAdClosed() { }

    // Receives audio playback state broadcasts from the audio service.
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
                return;

            if (!"".equals(intent.getAction()))
                return;

            String state = intent.getStringExtra("");

            switch (AudioPlayback.State.valueOf(state))
            {
                case Preparing:
                {
                    break;
                }

                case Stopped:
                {
                    break;
                }

                case Playing:
                {
                    break;
                }

                case Paused:
                {
                    if (awaitingAudioItem)
                    {
                        pendingAudioItem = intent.getParcelableExtra("");
                        awaitingAudioItem = false;
                    }

                    break;
                }

                default:
                {
                    break;
                }
            }
        }
    }
}
