/*
 * Runs the pick-then-crop flow for an avatar: startSelectAvatar opens a single-picture picker, and
 * onActivityResult sends the chosen path to the crop screen, which writes into clippedFile. A
 * successful crop is dispatched again under kRequestCodeStartPhotoZoom for a subclass to act on.
 * When the upload reports back through onSetAvatarFinish, the same clippedFile is decoded and
 * passed to showAvatar, so initData must have set clippedFile before either step runs.
 */
package com.alvevel.business.app.avator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.picture.LoadPictureTask;
import com.alvevel.business.picture.PictureCropper;
import com.alvevel.business.picture.SelectLocalPictureOption;
import com.alvevel.business.picture.SelectLocalPicturesActivity;
import com.alvevel.business.util.platfrom.PlatformConfigManager;
import com.obvalia.account.SetAvatarTask;
import com.obvalia.image.BitmapHelper;
import com.obvalia.utils.toast.ToastManager;

import app.res.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

public abstract class SetAvatarActivity extends BaseActivity implements SetAvatarTask.SetAvatarListener {
    /**
     * Request code 1001, used only to re-enter onActivityResult after a successful crop. The
     * branches in this class never match it, so only a subclass override that checks for it acts
     * on the cropped file.
     */
    protected final int kRequestCodeStartPhotoZoom = 1000 + 1;

    /**
     * Longest side in pixels, used both for compression and for the decode in onSetAvatarFinish.
     */
    protected static final int kPhotoMaxSaveSideLen = 800;

    protected File clippedFile;
    private final int kRequestCodeSelectAvatar = 1000;
    private File tempFileOfSelect;

    private Future rotateFileFuture;

    /**
     * Scales orgin into dest with its longer side capped at 800 and shows a long toast if that
     * fails. It returns false on failure so the caller can stop.
     */
    private boolean compressPhoto(File orgin, File dest) {
        if (!BitmapHelper.compressPicture(orgin, dest, kPhotoMaxSaveSideLen)) {
            ToastManager.showLENGTH_LONG(StringRes.tips_save_photo_failed);
            return false;
        }
        return true;
    }

    private void startPhotoZoom(String photoInSdcard) {
        // Clears any earlier crop output so clippedFile holds only this crop's result. The boolean
        // returned by delete is ignored, so a missing file does not matter.
        clippedFile.delete();
        File sourceFile = new File(photoInSdcard);
        Uri croppedFile = Uri.fromFile(clippedFile);
        Uri orignalFile = Uri.fromFile(sourceFile);
        PictureCropper.openCropActivity(this, orignalFile, croppedFile);
    }

    @Override
    protected boolean initData() {
        if (!PlatformConfigManager.getInstance().forbidUseAlbum()) {
            // clippedFile is left null when the platform config forbids the album, yet both the
            // crop path and the finish path call methods on it.
            clippedFile = new File(AppComponentHolder.getAppComponent().getPathManager().fileCacheDir() + "temp.clipped");
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (kRequestCodeSelectAvatar == requestCode && RESULT_OK == resultCode) {
            ArrayList<LoadPictureTask.Picture> pictures = (ArrayList<LoadPictureTask.Picture>) data.getSerializableExtra("pics");
            // Only the first picture is used, which matches mSelectCount = 1 in startSelectAvatar.
            // A null or empty list ends the flow without any message.
            if (null != pictures && !pictures.isEmpty()) {
                startPhotoZoom(pictures.get(0).getPath());
            }
        }
        // 69 is the request code of the crop activity
        if (PictureCropper.REQUEST_CROP == requestCode && RESULT_OK == resultCode) {
            Uri uri = PictureCropper.getResult(data);
            if (null == uri) {
                return;
            }
            // Forwards the crop under the subclass request code, keeping the same result code and
            // intent. A null uri from the cropper stops the flow at the check above instead.
            onActivityResult(kRequestCodeStartPhotoZoom, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != rotateFileFuture) {
            rotateFileFuture.cancel(true);
        }
    }

    protected abstract void showAvatar(Bitmap bitmap);

    @Override
    public void onSetAvatarFinish(boolean success, String message) {
        // The progress HUD is dismissed on both outcomes. On success the saved crop is decoded
        // again, capped at 800 pixels, and shown.
        XCProgressHUD.dismiss(this);
        if (success) {
            Bitmap bitmap = BitmapHelper.loadImage(clippedFile.getPath(), kPhotoMaxSaveSideLen);
            showAvatar(bitmap);
            ToastManager.showLENGTH_SHORT(StringRes.success);
        } else {
            ToastManager.showLENGTH_SHORT(message);
        }
    }

    protected void startSelectAvatar() {
        DeviceUtil.hideSoftInput(this);
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mSelectCount = 1;
        option.bNeedConfirmSelect = false;
        SelectLocalPicturesActivity.open(this, option, kRequestCodeSelectAvatar);
    }
}
