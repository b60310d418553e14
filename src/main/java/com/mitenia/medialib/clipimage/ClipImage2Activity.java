/*
 * Loads the image whose path the caller passes under TEMP_FILE_PATH, rotates it upright, and shows
 * it in a CropImageView with a 4:3 crop frame. On commit, the crop is saved to the cache directory
 * on an I/O thread, and the saved path is returned as the activity result. onCreate must call
 * setContentView before initView, because initView looks up the views. The loading dialog is
 * shared by onClick and finishWithResult, and onDestroy ends the save subscription.
 */
package com.mitenia.medialib.clipimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.medialib.utils.ImageUtils;
import com.mitenia.medialib.utils.WindowUtils;
import com.obvalia.utils.toast.ToastManager;

import app.config.IdRes;
import app.config.LayoutRes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 新版的图片裁剪工具
 */
public class ClipImage2Activity extends Activity implements View.OnClickListener {

    /**
     * Extra key under which finishWithResult returns the saved file path to the caller.
     */
    public static String OUTPUT_PATH = "OUTPUT_PATH";

    /**
     * Extra key the caller sets to the source image path; initView reads it.
     */
    public static String TEMP_FILE_PATH = "TEMP_FILE_PATH";

    private CropImageView mClipImage = null;

    /**
     * Kept so onDestroy can end a save that is still running.
     */
    private Disposable observeOnDataChange;
    private ProgressDialog loadingDialog;
    private ViewGroup clipRoot;
    private ImageView imageView;

    /**
     * Runs on the I/O thread: writes a PNG named by the current milliseconds, then compresses it.
     * Returns the compressed file's path, or an empty string when compress yields null.
     */
    private String saveCropBitmap(Bitmap bitmap) throws Exception {
        String outFileName = getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        ImageUtils.savePhotoToSDCard(bitmap, outFileName);
        File file = ImageUtils.compress(outFileName);
        if (null != file) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Runs on the main thread; the result is RESULT_OK even when the path is empty.
     */
    private void finishWithResult(String outFileName) throws Exception {
        loadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra(OUTPUT_PATH, outFileName);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void initView() {
        TextView btn_back = findViewById(IdRes.btn_back);
        Button btn_commit = findViewById(IdRes.commit);
        mClipImage = findViewById(IdRes.clipImage);
        clipRoot = findViewById(IdRes.clipImageRoot);
        imageView = findViewById(IdRes.testIv);
        btn_commit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
            }
        });
        String path = getIntent().getStringExtra(TEMP_FILE_PATH);
        loadingDialog = new ProgressDialog(this);
        int pictureDegree = ImageUtils.readPictureDegree(path);
        Bitmap bitmap = ImageUtils.getBitmap(path, 1280 * 1440);

        // The frame is 85% of screen width at a 4:3 ratio; a 1080 px screen gives 918 x 688 (688.5
        // truncated).
        int clipWidth = (int) (0.85F * getResources().getDisplayMetrics().widthPixels);
        int clipHeight = (int) (clipWidth * 3.0F / 4.0F);

        if (bitmap != null) {
            if (pictureDegree == 0) {
                mClipImage.setDrawable(bitmap, clipWidth, clipHeight);
            } else {
                // Rotation happens before setDrawable, so the crop is taken from the upright
                // image.
                bitmap = ImageUtils.rotaingImageView(pictureDegree, bitmap);
                mClipImage.setDrawable(bitmap, clipWidth, clipHeight);
            }
        } else {
            // With no decodable bitmap the activity closes; the return stops the scaling step from
            // using null.
            finish();
            return;
        }
        Bitmap finalBitmap = bitmap;
        // Scale the crop view so the image fits the clip area, at most 2.5x
        mClipImage.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until clipRoot has its laid-out size. For example, a
                // 1080x1500 root with a 400x800 bitmap gives 1500/800 = 1.875; the width becomes
                // 750, which fits, so 1.875 stays.
                float scale;
                if (1.0F * finalBitmap.getWidth() / finalBitmap.getHeight() >= 1) {
                    scale = 1.0F * clipRoot.getWidth() / finalBitmap.getWidth();
                } else {
                    scale = 1.0F * clipRoot.getHeight() / finalBitmap.getHeight();
                    if (finalBitmap.getWidth() * scale > clipRoot.getWidth()) {
                        scale = 1.0F * clipRoot.getWidth() / finalBitmap.getWidth();
                    }
                }
                if (scale > 2.5) {
                    scale = 2.5F;
                }
                mClipImage.setScaleX(scale);
                mClipImage.setScaleY(scale);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.commit) {
            loadingDialog.setMessage("正在剪切...");
            loadingDialog.show();

            final Bitmap bitmap;
            try {
                // The crop is taken on the main thread; on failure the user is told and the dialog
                // closes so they can retry.
                bitmap = mClipImage.getCropImage();
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.showLENGTH_SHORT("剪切异常，请重试...");
                loadingDialog.dismiss();
                return;
            }
            // Saving runs on the I/O thread and the result comes back on the main thread; an error
            // toasts and dismisses the dialog instead of finishing.
            observeOnDataChange = Observable.just(bitmap).subscribeOn(Schedulers.io())
                    .map(bitmapObject -> saveCropBitmap(bitmapObject)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(outFileName -> finishWithResult(outFileName), throwable -> {
                        throwable.printStackTrace();
                        ToastManager.showLENGTH_SHORT("剪切异常，请重试...");
                        loadingDialog.dismiss();
                    });

        } else if (v.getId() == IdRes.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtils.setStatusBarColor(this, 0xFF505153);

        setContentView(LayoutRes.activity_media_clip_image2);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the subscription to WindowUtils.dispose so that a late result does not reach the
        // destroyed activity.
        WindowUtils.dispose(observeOnDataChange);
    }
}
