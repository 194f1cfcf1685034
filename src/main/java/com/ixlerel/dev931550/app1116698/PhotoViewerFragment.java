/*
 * Builds one viewer page from its argument bundle. The image comes from the shared image cache or,
 * on a miss, from a ThumbnailTask that sets it later; the title and caption text come from the
 * arguments. The caption's visibility is stored in the arguments too, so setCaptionVisible can be
 * called on a page whose view is gone and the choice is applied when onCreateView runs again.
 * While a load is pending, the image view's tag holds the asset path, and the tag is cleared once
 * a drawable is set.
 */
package com.ixlerel.dev931550.app1116698;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; the bundle is what the system keeps when it rebuilds the fragment, so every
     * value the view needs is stored there.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private GalleryPreferences imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, GalleryPreferences imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Kept only in the field, not in the bundle, so it is lost when the system rebuilds the
        // fragment.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        // A fragment restored by the system comes back without the cache it was made with.
        if (imageCache == null) {
            imageCache = GalleryPreferences.getInstance(getActivity());
        }
        ImageView imageView = view.findViewById(R.id.image);
        // Tagging before the lookup lets ThumbnailTask.onPostExecute check that this view still
        // waits for this path.
        imageView.setTag(path);
        BitmapDrawable drawable = imageCache.getBitmap(path, new ThumbnailTask(imageView, path));
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            // A cache hit clears the tag at once, the same way a finished task does.
            imageView.setTag(null);
        }
        // A long-press on the photo opens the viewer's Share / Set as wallpaper menu.
        getActivity().registerForContextMenu(imageView);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applies the stored state without a fade, since the view is only now being built.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that setCaptionVisible on a page without a view only records the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is true. The state is kept in the
     * arguments, so the page shows it again when its view is rebuilt.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written first so the state is kept even when there is no view to change.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            // The fade runs from 0 to 1 when showing and from 1 to 0 when hiding.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // Visibility is set in both cases; the animation only adds the fade.
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
