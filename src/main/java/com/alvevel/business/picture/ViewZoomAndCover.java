/*
 * Displays one picture as a page: a zoomable PhotoView with a spinning progress image over it.
 * setPicture shows the picture's cached bitmap at once, or clears the image, starts the spinner
 * and downloads the picture; the result is drawn in onPictureDownloadFinish. clear, which also
 * runs on detach, unregisters the download listener so that a removed page stops getting
 * callbacks. A long press offers to save the picture after a storage permission request, and in
 * non-selectable mode a tap finishes the host activity.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cydevex.ui.Clearable;
import cn.cydevex.ui.ViewUtils;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.standdlg.DialogListenerAdapter;
import com.alvevel.business.widget.standdlg.OvalButtonPictureDlg;
import com.obvalia.image.Picture;
import com.obvalia.utils.permission.MediaSaver;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewZoomAndCover extends FrameLayout implements Picture.PictureDownloadListener, Clearable, View.OnLongClickListener {

    /**
     * Tag that identifies the save item in the long-press sheet.
     */
    private static final int kTagSavePic = 100;

    private PhotoView photoView;
    private ImageView imageProgress;
    private RotateAnimation animation;
    private final Context _context;
    private Picture _pic;

    public ViewZoomAndCover(Context context, boolean selectAble) {
        super(context);
        _context = context;
        // Inflation must come before anything else, since photoView stays null until it is done.
        commetInit();
        photoView.setOnLongClickListener(this);

        if (!selectAble) {
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
    }

    @Override
    public void clear() {
        if (null != _pic) {
            _pic.unregisterPictureDownloadListener(this);
            _pic = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    /**
     * Shows a one-item sheet. When the item is picked, the activity is taken from the pressed
     * view, and the flow stops if that activity is destroyed. If permission is already granted it
     * is requested straight away; otherwise a rationale dialog comes first and the request follows
     * when it is dismissed. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(final View v) {
        ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
        items.add(new XCEditSheet.EditSheetItem(kTagSavePic, DeviceUtil.isLanguageChinese() ? "保存图片" : "Save to Phone"));
        XCEditSheet.show((Activity) _context, null, items, new XCEditSheet.EditSheetListener() {
            @Override
            public void onEditItemSelected(int tag) {
                if (kTagSavePic == tag) {
                    final Activity activity = ViewUtils.getActivityFromView(v);
                    if (BaseActivity.isDestroy(activity)) {
                        return;
                    }

                    if (PermissionHelper.instance().checkStoragePermission(activity)) {
                        requestPermission(activity);
                    } else {
                        // This cast requires the host to be a FragmentActivity.
                        OvalButtonPictureDlg.showPermissionDlg((androidx.fragment.app.FragmentActivity) activity,
                                DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                                    @Override
                                    public void onDialogDismiss() {
                                        super.onDialogDismiss();
                                        requestPermission(activity);
                                    }
                                });
                    }
                }
            }
        });

        return true;
    }

    /**
     * Reads _pic when the permission result arrives, decodes its cached file and saves it under
     * the file's name plus ".jpg". If the file is not local, nothing is saved.
     */
    private void requestPermission(final Activity activity) {
        PermissionHelper.instance().requestStoragePermission(activity, new PermissionHelper.SinglePermissionListener() {
            @Override
            public void permissionRequestResult(boolean granted) {
                if (granted) {
                    if (_pic.hasLocalFile()) {
                        File file = new File(_pic.cachePath());
                        MediaSaver.INSTANCE.saveImage(BitmapFactory.decodeFile(_pic.cachePath()), file.getName() + ".jpg");

                        ToastManager.showLENGTH_LONG(DeviceUtil.isLanguageChinese() ? "已保存" : "Saved");
                        ToastManager.showLENGTH_LONG(DeviceUtil.isLanguageChinese() ? "已保存到" : "Saved to ");
                    }
                } else {
                    //没有权限
                    ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_save);
                }
            }
        });
    }

    /**
     * Spins one full turn around the view's center every 1500 ms at a constant speed, repeating
     * until hideAni clears it.
     */
    private void buildAni() {
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1500);
        animation.setRepeatCount(RotateAnimation.INFINITE);
    }

    private void commetInit() {
        LayoutInflater.from(_context).inflate(LayoutRes.zoom_image_layout, this);
        photoView = findViewById(IdRes.zoom_image_view);
        imageProgress = findViewById(IdRes.imageProgress);
        buildAni();
    }

    private void hideAni() {
        imageProgress.setVisibility(INVISIBLE);
        imageProgress.clearAnimation();
    }

    public void setPicture(Picture picture) {
        // clear runs first, so the previous picture's listener is removed before the new picture
        // is stored.
        clear();
        _pic = picture;
        if (picture.hasLocalFile()) {
            hideAni();
            setLocalFileImage(picture);
        } else {
            showAni();
            // Blanks the view so that the previous page's bitmap is not shown while loading.
            photoView.setImageBitmap(null);
            picture.registerPictureDownloadListener(this);
            picture.download(_context, true);
        }
    }

    private void setLocalFileImage(Picture picture) {
        photoView.setImageBitmap(picture.getActualBitmap());
    }

    @Override
    public void onPictureDownloadFinish(Picture picture, boolean success, int errorCode, String reason) {
        // Ignores callbacks for a picture this view no longer shows, for example after another
        // setPicture call or after clear set _pic to null.
        if (_pic != picture) {
            return;
        }

        hideAni();
        // The listener is removed once the result arrives, so each download notifies this view
        // once.
        picture.unregisterPictureDownloadListener(this);
        if (success) {
            setLocalFileImage(picture);
        } else {
            ToastManager.showLENGTH_SHORT(reason);
        }
    }

    private void showAni() {
        imageProgress.setVisibility(VISIBLE);
        imageProgress.startAnimation(animation);
    }
}
