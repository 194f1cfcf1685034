/*
 * Callback that receives the adapter position of the tapped photo in the index grid.
 */
package com.ixlerel.dev931550.app1116698;

/**
 * Told when a photo in the index is tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
