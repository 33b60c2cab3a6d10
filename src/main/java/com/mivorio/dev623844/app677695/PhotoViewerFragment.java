package com.mivorio.dev623844.app677695;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "caption_visible";

	private ImageCache imageCache;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
		boolean captionVisible, ImageCache imageCache) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(CAPTION));
		setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

		// A page the pager restores after recreation has no cache handed in: it takes the one of
		// the process.
		if (imageCache == null) imageCache = ImageCache.getInstance(getActivity());
		final String assetPath = args.getString(ASSET_PATH);
		final ImageView imageView = view.findViewById(R.id.image);
		imageView.setTag(assetPath);
		final BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadTask(imageView, assetPath));
		if (drawable != null) imageView.setImageDrawable(drawable);
		return view;
	}

	/**
	 * Shows or hides the caption, fading only when animate is set. The choice is kept in the
	 * arguments, so a page built or restored later starts with it.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (captionView == null) return;
		captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (animate)
			captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				visible ? android.R.anim.fade_in : android.R.anim.fade_out));
	}
}
