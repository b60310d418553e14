/*
 * ImageView that shows a Picture: a local bitmap at once, a downloaded one when its listener
 * fires, or in blur mode a blurred copy made on a worker thread, with a placeholder until then.
 * mPicture, mIsBlur and mDownloadingPic describe the current request. clear resets them on every
 * new request and on detach, and a late blur result for an old request is dropped. A styleable
 * flag can force a square size.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obvalia.image.BitmapHelper;
import com.obvalia.image.Picture;
import com.obvalia.network.AsyncWorker;
import com.obvalia.utils.Logger;

import app.config.StyleableRes;

public class PictureView extends ImageView implements Picture.PictureDownloadListener {

    private Bitmap mBitmap;
    private Picture mPicture;
    /**
     * The picture this view is registered with as download listener; null when no download is
     * pending.
     */
    private Picture mDownloadingPic;
    private boolean mIsBlur;
    /**
     * Blurred bitmap made by this view, which recycles it when replacing it or in clear.
     */
    private Bitmap mBlurBitmap;
    private boolean mIsSquare;
    private Context mContext;


    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWithAttr(attrs);
        setPictureScaleType(ScaleType.CENTER_CROP);
    }

    private void clear() {

        mIsBlur = false;
        mPicture = null;
        mBitmap = null;
        setImageBitmap(null);
        recycleBlurBitmap();
        // Unregistering here means a late completion for the old picture is not delivered to this
        // view.
        unregisterPictureDownloadListener();
    }

    private void initWithAttr(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.PictureView);
        mIsSquare = a.getBoolean(StyleableRes.PictureView_square, false);
        a.recycle();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    private void asyncSetBlurBitmap(final Bitmap bitmap) {
        // Captured so the result can be matched against the picture the view holds when the blur
        // completes.
        final Picture target = mPicture;
        AsyncWorker work = new AsyncWorker() {
            private Bitmap mResult;

            @Override
            protected void doInBackground() {
                mResult = BitmapHelper.fastBlur(bitmap, 50, false);
            }

            @Override
            protected void onPostExecute() {
                // A stale result is recycled here because no field holds it.
                if (!mIsBlur || mPicture != target) {
                    Logger.i("has clear when blur finish");
                    // the view was cleared or given another picture while blurring
                    if (mResult != null) {
                        mResult.recycle();
                        mResult = null;
                    }
                }
                else if (mResult != null) {
                    // blur finished
                    recycleBlurBitmap();
                    mBlurBitmap = mResult;
                    setImageBitmap(mBlurBitmap);
                }
            }
        };
        work.execute();
    }

    private void recycleBlurBitmap() {
        if (mBlurBitmap != null) {
            mBlurBitmap.recycle();
            mBlurBitmap = null;
        }
    }

    private void setLocalFileImage(Picture pic) {
        mBitmap = pic.getActualBitmap();
        if (mBitmap != null) {
            if (mIsBlur) {
                asyncSetBlurBitmap(mBitmap);
                // In blur mode the sharp bitmap is not kept, so mBitmap stays null and only the
                // blurred copy is ever shown.
                mBitmap = null;
            } else {
                setImageBitmap(mBitmap);
            }
        }
    }

    private void unregisterPictureDownloadListener() {
        if (mDownloadingPic != null) {
            mDownloadingPic.unregisterPictureDownloadListener(this);
            mDownloadingPic = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mIsSquare) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int oldWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int oldHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int oldWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int oldHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int newSize;
        // Takes the smaller size, except that when the modes differ an UNSPECIFIED side yields to
        // the other. Example: width EXACTLY 300 with height UNSPECIFIED gives 300 by 300; AT_MOST
        // 300 with AT_MOST 500 also gives 300 by 300.
        if (oldWidthMode != oldHeightMode) {
            if (oldWidthMode == MeasureSpec.UNSPECIFIED) {
                newSize = oldHeightSize;
            } else if (oldHeightMode == MeasureSpec.UNSPECIFIED) {
                newSize = oldWidthSize;
            } else {
                newSize = Math.min(oldWidthSize, oldHeightSize);
            }
        } else {
            newSize = Math.min(oldWidthSize, oldHeightSize);
        }

        setMeasuredDimension(newSize, newSize);
    }

    @Override
    public void onPictureDownloadFinish(Picture pic, boolean isSuccess, int code, String message) {
        // On failure nothing changes: the placeholder stays and the listener remains registered.
        if (isSuccess) {
            setLocalFileImage(pic);
            unregisterPictureDownloadListener();
        }
    }

    public void setData(Picture pic) {
        setData(pic,false);
    }

    public void setPictureScaleType(ScaleType s){
        super.setScaleType(s);
    }
    @Deprecated
    @Override
    public void setScaleType(ScaleType s){
        super.setScaleType(s);
    }

    public void setData(Picture pic, boolean isBlur) {
        // The same picture with the same blur flag does nothing, so a repeated bind keeps the
        // current image and any pending work.
        if (mPicture == pic&&mIsBlur == isBlur) {
            return;
        }
        clear();
        mPicture = pic;
        mIsBlur = isBlur;
        if (pic == null) {
            return;
        }
        if (pic.hasLocalFile()) {
            setLocalFileImage(pic);
        } else if (pic.canDownload()) {
            mDownloadingPic = pic;
            pic.registerPictureDownloadListener(this);
            pic.download(mContext, false);
        }
        // The placeholder goes on after loading starts. In blur mode the blur placeholder shows
        // until the async result arrives; otherwise the plain one is used only when no bitmap was
        // set synchronously.
        if (mIsBlur)
            setImageBitmap(pic.getBlurPlaceholderBitmap());
        else {
            if (mBitmap == null) {
                setImageBitmap(pic.getPlaceholderBitmap());
            }
        }
    }

}
