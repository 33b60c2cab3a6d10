/*
 * STAND-IN: a plain replacement for an ad service, which is not rebuilt here. It makes no network
 * call and never has an ad: its banner is a placeholder view, and its interstitial helper reports
 * each request as failed.
 */
package adservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivorio.dev623844.app677695.InterstitialHelperBase;

public final class AdService {

	/**
	 * A placeholder banner that says where it stands.
	 */
	public static View createBanner(Context context, String placement) {
		final TextView banner = new TextView(context);
		banner.setText("Ad (" + placement + ")");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.BLACK);
		return banner;
	}

	/**
	 * An interstitial helper with no ad to show.
	 */
	public static final class InterstitialHelper extends InterstitialHelperBase {

		private final int state;

		public InterstitialHelper(int state) {
			this.state = state;
		}

		@Override
		protected boolean isLoading() {
			return false;
		}

		@Override
		protected boolean isShowing() {
			return false;
		}

		@Override
		protected boolean isAvailable() {
			return false;
		}

		@Override
		protected void requestAd() {
			onAdFailed();
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean displayAd(Activity activity) {
			return false;
		}
	}
}
