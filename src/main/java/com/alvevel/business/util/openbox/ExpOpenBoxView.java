/*
 * A full-screen overlay that plays a shaking closed box with looping sound, then an opening
 * animation, then a reward image with HTML text. The static show() method either reuses the
 * overlay already in the activity's root view or inflates and adds a new one, applies config and
 * type, and calls initView(), which cancels animators, applies the config, wires clicks, starts
 * the closed-box loop and sets the state to clickable. The caller then calls getResponse or
 * getResponseAd with the reward image URL and description, which starts the opening animation;
 * showResult follows 3 seconds later. The field mState tracks the stage, and mStreamId holds the
 * looping sound that the animation methods and lifecycle callbacks all stop, pause or resume.
 */
package com.alvevel.business.util.openbox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;
import app.config.RawRes;

import cn.cydevex.ui.HtmlSpanUtils;
import cn.cydevex.ui.ViewUtils;
import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.SoundPlayer;
import cn.cydevex.webimage.ImageLoader2;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.LoadingIndicator;

public class ExpOpenBoxView extends ConstraintLayout {
    /**
     * Stages kept in mState; box taps only act while it equals CLICABLE, and the sound callback
     * stops the shake loop once it differs.
     */
    public static final int INIT = 0;
    private static final int CLICABLE =1;
    private static final int REQUESTING = 2;
    private static final int RESPONSE = 3;
    private static final int OPENBOX = 4;
    private static final int SHOWRESULT = 5;
    public static final int Normal_Box = 1;
    public static final int Big_box = 2;
    /**
     * Looked up in the activity's view tree by isShowing and show to find an overlay that is
     * already there.
     */
    private static final int ID = IdRes.exp_open_box;
    private LottieFixView ivBoxClose;
    private LottieFixView ivBoxOpen;
    private CornerImageView ivPiece;
    private TextView tvDesc;
    private Button btnOk;
    private ImageView ivClose;
    private ImageView ivIcon;
    private View vResultContainer;
    private LoadingIndicator ivLoading;
    private TextView openIconView;//标识box为广告开启的icon

    /**
     * Set by getResponseAd; showResult reveals openIconView only when it is true.
     */
    private boolean mIsShowAd = false;
    private TextView ivShareOpenTX;
    private ExpOpenBoxConfig mConfig = new ExpOpenBoxConfig();
    private int mType;

    /**
     * These animators are cancelled in clear with their listeners removed first, so no callbacks
     * run after dismissal or detach.
     */
    private AnimatorSet mInitialAnimator;
    private ObjectAnimator mRotateAnimator;
    private ObjectAnimator mScaleXAnimator;
    private ObjectAnimator mScaleYAnimator;

    private int mState;
    private String mPieceUrl;
    private String mDesHtml;

    /**
     * Stream of the looping shake sound, or null when none plays; it is always stopped and nulled
     * before being replaced.
     */
    private Integer mStreamId;

    /**
     * Lets the asynchronous sound callback know the view is gone, so a stream that arrives late is
     * stopped at once.
     */
    private boolean mIsDetached = false;

    public ExpOpenBoxView(@NonNull Context context) {
        super(context);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpOpenBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the share text only when showShareTx is set, and replaces its label only when
     * shareButTx is non-empty; otherwise the label from the layout stays.
     */
    private void setConfig(){
        if (mConfig!=null){
            if (mConfig.showShareTx){
                ivShareOpenTX.setVisibility(VISIBLE);
            }else {
                ivShareOpenTX.setVisibility(GONE);
            }
        }

        if (mConfig!=null&& !TextUtils.isEmpty(mConfig.shareButTx)){
            ivShareOpenTX.setText(mConfig.shareButTx);
        }
    }

    /**
     * When the share text is shown, the request starts after 1000 ms; otherwise it starts
     * immediately.
     */
    private void afterClick(){
        if (mConfig.showShareTx){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            },1000);
        }else {
            startRequest();
        }

    }

    public void setmConfig(ExpOpenBoxConfig config){
        this.mConfig=config;
    }
    public ExpOpenBoxConfig getmConfig(){
        return mConfig;
    }
    /**
     * Listeners are removed before cancel because cancel would otherwise deliver cancel and end
     * callbacks.
     */
    private void clear(){
        //取消动画
        if (mInitialAnimator!=null){
            mInitialAnimator.removeAllListeners();
            mInitialAnimator.cancel();
        }
        if (mRotateAnimator!=null){
            mRotateAnimator.removeAllListeners();
            mRotateAnimator.cancel();
        }
        if (mScaleXAnimator!=null){
            mScaleXAnimator.removeAllListeners();
            mScaleXAnimator.cancel();
        }
        if (mScaleYAnimator!=null){
            mScaleYAnimator.removeAllListeners();
            mScaleYAnimator.cancel();
        }

    }

    // never reached: no box click handler is ever stored
    private void startRequest() {
        throw null;
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
    }

    //宝箱样式
    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Stores the image URL and description for showResult and moves the state past CLICABLE, so
     * box taps no longer act.
     */
    public void getResponse(String url,String desc){
        this.mPieceUrl=url;
        this.mDesHtml =desc;
        mState=RESPONSE;
        openBoxAnimation();
    }

    /**
     * When an ad applies and the button exists, the button is relabelled with 18 dip text;
     * showResult will also show the ad icon.
     */
    public void getResponseAd(String url,String desc,boolean isShowAd){
        this.mPieceUrl=url;
        this.mDesHtml =desc;
        mState=RESPONSE;
        mIsShowAd = isShowAd;
        if(isShowAd && btnOk != null) {
            btnOk.setText("观看视频免费送100贝壳");
            btnOk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        openBoxAnimation();
    }

    /**
     * Stops the shake loop, plays the box_get sound once, swaps the closed Lottie view for the
     * looping opened one, and calls showResult after 3000 ms.
     */
    private void openBoxAnimation(){

        ivShareOpenTX.setVisibility(View.GONE);
        //停止关闭
        if (mStreamId !=null) {
            SoundPlayer.stopSound(mStreamId);
            mStreamId =null;
        }
        SoundPlayer.playSound(getContext(), RawRes.box_get);

        ivBoxClose.pauseAnimation();
        ivBoxClose.clearAnimation();
        ivBoxClose.setVisibility(INVISIBLE);

        ivBoxOpen.setVisibility(VISIBLE);
        ivBoxOpen.setRepeatCount(ObjectAnimator.INFINITE);
        ivBoxOpen.playAnimation();

        ivBoxOpen.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();//奖励领取时页面展现（3秒后）
            }
        },3000);
    }

    /**
     * The stream id arrives through a listener, possibly after the activity is destroyed, the
     * state has moved on or the view is detached, so the callback checks those cases and stops the
     * stream.
     */
    private void playCloseAnimation(){
        /***设置box的声音**/
        if (mStreamId !=null) {
            SoundPlayer.stopSound(mStreamId);
            mStreamId =null;
        }
        SoundPlayer.playSoundLoop(getContext(), RawRes.box_shake, -1, new SoundPlayer.StreamIdListener() {
            @Override
            public void onStreamIdGot(int streamId) {
                mStreamId =streamId;
                // Because && binds tighter than ||, this reads as: the activity is destroyed, or
                // the state is not CLICABLE, or the view is detached.
                if (getContext() instanceof Activity && BaseActivity.isDestroy((Activity) getContext()) || mState!=CLICABLE || mIsDetached) {
                    if (mStreamId !=null) {
                        SoundPlayer.stopSound(mStreamId);
                        mStreamId =null;
                    }
                }
            }
        });
        ivBoxClose.setAnimation("box_not_open.json");
        ivBoxClose.setRepeatCount(ObjectAnimator.INFINITE);
        ivBoxClose.playAnimation();
        mState=CLICABLE;
    }


    private void show(){
    }

    /**
     * Resets and restarts the overlay; show() calls it on every use and reSet() calls it again, so
     * a reused view replays from the closed box.
     */
    public void initView() {

        clear();
        setConfig();
        setListener();
        playCloseAnimation();
        setImageView();

    }

    /**
     * Assigns both Lottie files and loads the close icon through the app image loader.
     */
    private void setImageView() {
        ivBoxClose.setAnimation("box_not_open.json");
        ivBoxOpen.setAnimation("box_opened.json");
        AppComponentHolder.getAppComponent().getImageLoader().displayCompatLocalImage(DrawableIds.pic_base_close, ivClose);
    }

    /**
     * The OK button and the close icon always dismiss the overlay. The box and the share text
     * share one listener that acts only in the CLICABLE state with a box click handler stored.
     * Taps on the background dismiss only when clickClose is set.
     */
    private void setListener() {
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View.OnClickListener boxListener=new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState==CLICABLE){
                    if (mOnBoxClick!=null){
                        afterClick();
                    }
                }
            }
        };
        ivBoxClose.setOnClickListener(boxListener);
        ivShareOpenTX.setOnClickListener(boxListener);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mConfig.clickClose) {
                    dismiss();
                }

            }
        });
    }

    public interface OnBoxClickListener {
    }

    private OnBoxClickListener mOnBoxClick;
    public void setOnBoxClickListener(OnBoxClickListener onBoxClick) {
    }

    //广告激励视频回调
    public interface ByteDanceAdClickListener {
    }
    private ByteDanceAdClickListener mByteDanceAdClickListener;
    public void setByteDanceAdListener(ByteDanceAdClickListener clickListener) {
    }

    private OnDismissListener mOnDismissListener;
    public interface OnDismissListener {
    }

    /**
     * Removing the view from an attached parent triggers onDetachedFromWindow, which stops the
     * sound; clear then cancels the animators.
     */
    public void dismiss() {
        ViewGroup view = (ViewGroup) getParent();
        if (view != null) {
            view.removeView(this);
        }
        clear();
    }



    /**
     * Swaps the opened box for the result card. The image gets 25 dp rounded top corners, the
     * loading indicator stops when the load finishes whether or not it succeeded, and the
     * description is rendered as HTML.
     */
    private void showResult(){
        if(mIsShowAd) {
            openIconView.setVisibility(VISIBLE);
        }
        ivBoxOpen.setVisibility(GONE);
        vResultContainer.setVisibility(VISIBLE);
        ivIcon.setVisibility(VISIBLE);
        ivClose.setVisibility(VISIBLE);


        int radius = DeviceUtil.dpToPx(25f,getContext());
        ivPiece.setCorner(radius, radius, 0, 0);
        AppComponentHolder.getAppComponent().getImageLoader().displayCompatImage(mPieceUrl, ivPiece, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadComplete(boolean success, Bitmap bitmap, String localPath) {
                ivLoading.stopLoading();
            }
        });

        HtmlSpanUtils.setHtmlText(tvDesc,mDesHtml);

        mState=SHOWRESULT;
    }



    /**
     * Binds child views by id. On devices over 7.5 inches the second assignment overwrites the
     * first, so the result card is 350 dp wide.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vResultContainer = findViewById(IdRes.vgResult);
        ivBoxClose = findViewById(IdRes.ivBoxClose);
        ivBoxOpen = findViewById(IdRes.ivBoxOpen);
        ivPiece = findViewById(IdRes.ivPiece);
        tvDesc = findViewById(IdRes.tvDesc);
        btnOk = findViewById(IdRes.btnOk);
        openIconView = findViewById(IdRes.openIconView);
        ivClose = findViewById(IdRes.ivClose);
        ivIcon = findViewById(IdRes.ivIcon);
        ivLoading = findViewById(IdRes.ivLoading);
        ivShareOpenTX=findViewById(IdRes.txshare);

        // Both lines set width, so only the 350 dp value takes effect.
        if (DeviceUtil.isOver7d5InchDevice(getContext())){
            vResultContainer.getLayoutParams().width =DeviceUtil.dpToPx(325f,getContext());
            vResultContainer.getLayoutParams().width =DeviceUtil.dpToPx(350f,getContext());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Stops the sound, marks the view detached for any sound callback still pending, and cancels
     * the animators.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mStreamId !=null) {
            SoundPlayer.stopSound(mStreamId);
            mStreamId =null;
        }
        mIsDetached = true;
        clear();
    }

    /**
     * Does nothing without a stream; otherwise it pauses the sound while the window is hidden and
     * resumes it when the window is visible again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(mStreamId == null) {
            return;
        }

        if(visibility == VISIBLE) {
            SoundPlayer.resume(mStreamId);
        } else {
            SoundPlayer.pause(mStreamId);
        }
    }

    /**
     * True while an overlay with ID exists anywhere in the activity's view hierarchy.
     */
    public static boolean isShowing(Activity activity) {
        return activity.findViewById(ID) != null;
    }


    /**
     * Returns null when the activity is destroyed or has no root view, and uses the parent
     * activity for embedded activities. An existing overlay is reused rather than a second one
     * being added. Inflating with attachToRoot set to false and then calling addView gives the
     * view layout params from the root.
     */
    public static ExpOpenBoxView show(Activity activity, int type, ExpOpenBoxConfig config){
        if (BaseActivity.isDestroy(activity)) return null;

        if (activity.getParent()!=null){
            activity=activity.getParent();
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup decor = ViewUtils.getRootView(activity);
        if (decor==null){
            return null;
        }
        ExpOpenBoxView view;
        if (decor.findViewById(ID) != null) {
            view = decor.findViewById(ID);
        } else {
            view = (ExpOpenBoxView) inflater.inflate(LayoutRes.exp_open_box, decor, false);
            decor.addView(view);
        }
        view.setmConfig(config);
        view.setType(type);
        view.initView();
        return view;
    }

    /**
     * Returns to INIT, shows the closed box and hides the result card; initView then sets the
     * state back to CLICABLE.
     */
    public void reSet() {
        mState = INIT;
        ivBoxClose.setVisibility(VISIBLE);
        vResultContainer.setVisibility(GONE);
        initView();
        if (mScaleYAnimator != null){
            mScaleYAnimator.cancel();
        }

        if (mScaleXAnimator != null){
            mScaleXAnimator.cancel();
        }
    }

    /**
     * showShareTx shows the share text and delays the request by one second, clickClose lets
     * background taps dismiss, and shareButTx overrides the share label.
     */
    public static class ExpOpenBoxConfig{

        public boolean showShareTx = false;
        public boolean clickClose = false;
            public String shareButTx;


            public ExpOpenBoxConfig(boolean showShare){
                this.showShareTx=showShare;
            }
            public ExpOpenBoxConfig(){

            }
        }
}
