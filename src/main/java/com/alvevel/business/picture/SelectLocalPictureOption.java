package com.alvevel.business.picture;

import java.io.Serializable;

/**
 * What the local picture picker offers and how it hands the choice back.
 */
public class SelectLocalPictureOption implements Serializable {
    /** Where the chosen pictures go: back as the activity result, or posted for a chat or album. */
    public enum PictureSelectType {
        kDefault,
        kChatImage,
        kPhotoAlbumImage,
        kInnerPhoto,
        kImageAndVideo
    }

    /** At most this many; 0 or less for no limit. */
    public int mSelectCount;
    /** Whether the choice is confirmed on a bottom bar (through the big-picture view) first. */
    public boolean bNeedConfirmSelect;
    /** Pictures, else videos. */
    public boolean bIsSelectImage = true;
    public PictureSelectType mType = PictureSelectType.kDefault;
    /** Whether a blank white board is offered (single choice only). */
    public boolean bNeedBlankWhiteBoard;
    public boolean bIsScreenOrientationLandScape;
    /** Straight to the camera, without the album. */
    public boolean bJustTakePhoto;
    /** Handed back with the posted choice. */
    public String mTag;
}
