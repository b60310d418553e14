package com.alvevel.business.picture;

/**
 * The events the picture picker posts with the chosen pictures (SelectedData).
 */
public enum EventType {
    kMessageImageSelected,
    kPhotoAlbumAddImageSelected,
    kInnerPhotoSelected
}
