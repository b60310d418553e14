/*
 * Builds and shows a configurable dialog fragment. Builder gathers settings into a
 * DefaultDialogHelper.Builder. If no custom layout or view was given, show first fills in
 * defaults. It then creates a BYDialog, copies the settings into that dialog's helper, removes an
 * earlier dialog under the shared tag and commits the new one while allowing state loss. The
 * getters that BYDialog overrides all read from that helper, so it must be filled before the
 * fragment lifecycle asks for layout, size and flags. The dismiss and child-view listeners are
 * stored on the dialog itself through the package-level static accessors.
 */
package com.obvalia.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.ResourceIds;

import java.lang.reflect.Field;

public class BYDialog extends BYBaseDialog{

    /**
     * Every BYDialog is added under this one tag, and removePreDialog looks up the earlier dialog
     * by the same tag.
     */
    private static final String MY_TAG = "BYdialogTag";
    /**
     * Built together with the fragment, so the Builder can fill it through getController before
     * the dialog is shown; onDestroy clears it and onCreate builds a fresh, unfilled one.
     */
    private DefaultDialogHelper controller = new DefaultDialogHelper(this);
    private CommonDialog.OnDialogDismissListener dismissListener;
    private CommonDialog.OnBuildChildViewListener buildListener;

    public static class Builder extends BYBaseDialog.DialogLauncher {
        private DefaultDialogHelper.Builder params;
        /**
         * These two listeners stay on the Builder rather than in params because create writes them
         * straight into the dialog's own fields instead of through params.apply.
         */
        private CommonDialog.OnDialogDismissListener dismissListener;
        private CommonDialog.OnBuildChildViewListener buildListener;
        private boolean removePreDialog = true;

        /**
         * Copies every params setting into the new dialog's helper and attaches the two listeners;
         * nothing is shown here.
         */
        private BYDialog create(){
            BYDialog dialog = new BYDialog();
            params.apply(BYDialog.getController(dialog));
            BYDialog.setBuildListener(dialog, buildListener);
            BYDialog.setDismissListener(dialog, dismissListener);
            return dialog;
        }

        /**
         * Only a FragmentActivity is accepted because its support fragment manager is the one used
         * for every later transaction, including removal of the earlier dialog.
         */
        public Builder(Context context){
            if (context == null){
                throw new IllegalArgumentException("Context can't be null");
            }
            if (!(context instanceof FragmentActivity)){
                throw new IllegalArgumentException("Context must be Activity");
            }
            params = new DefaultDialogHelper.Builder();
            params.fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
            params.context = context;
        }

        /**
         * The removal is committed in its own transaction before show adds the new dialog, so the
         * lookup by the shared tag finds the dialog already in this manager, not the one being
         * added.
         */
        private void removePreDialog(){
            if (removePreDialog){
                FragmentTransaction ft = params.fragmentManager.beginTransaction();
                Fragment prev = params.fragmentManager.findFragmentByTag(MY_TAG);
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.commitAllowingStateLoss();
            }
        }


        /**
         * Runs only when neither a layout resource nor a view was set. Widths left at 0 are
         * derived from the screen width: for a reported width of 1080, dialogWidth becomes 918
         * (0.85) and dialogPadLandscapeWidth becomes 648 (0.6).
         */
        private void setDefaultOption(){
            params.layoutRes = ResourceIds.by_dialog;
            if (params.dialogWidth == 0){
                params.dialogWidth = (int) (DeviceUtils.getDeviceScreenWidth(params.context) * 0.85f);
            }

            if(params.dialogPadLandscapeWidth == 0){
                params.dialogPadLandscapeWidth = (int)(DeviceUtils.getDeviceScreenWidth(params.context) * 0.6f);
            }
            // The default layout requires a top background, so show throws here and nothing is
            // created unless setTopBgDrawable was called.
            if (params.topBgDrawable == null){
                throw new IllegalArgumentException("请调用setTopBgDrawable方法设置顶部背景图");
            }
        }

        /**
         * dialog布局设置， 可自定义布局
         * @param layoutRes
         * @return
         */
        public Builder setDialogView(@LayoutRes int layoutRes){
            // Any positive resource here makes show skip setDefaultOption, so the 85% and 60%
            // width defaults and the top-background check no longer apply.
            params.layoutRes = layoutRes;
            return this;
        }

        /**
         * dialog布局
         * @param view
         * @return
         */
        public Builder setDialogView(View view){
            // A non-null view also makes show skip setDefaultOption, just as a layout resource
            // does.
            params.dialogView = view;
            return this;
        }

        /**
         * 设置取消按钮（文字为“取消”）和监听
         * @param listener
         * @return
         */
        public Builder setNegativeButton(OnButtonClickListener listener){
            // Delegates with fixed default text; like the two-argument form, it also turns on the
            // left button.
            return setNegativeButton("取消", listener);
        }

        public Builder setNegativeButtonBackgroundDrawable(int res){
            params.negativeBackground = res;
            return this;
        }

        /**
         * 设置确定按钮（文字为“确定”）和监听
         * @param listener
         * @return
         */
        public Builder setPositiveButton(OnButtonClickListener listener){
            // Delegates with fixed default text and turns on the right button through the
            // two-argument form.
            return setPositiveButton("确定", listener);
        }

        public Builder setPositiveButtonBackgroundDrawable(int res){
            params.positiveBackground = res;
            return this;
        }

        /**
         * 设置取消按钮，并设置按钮上文字和监听
         * @param negativeBtnStr 要显示在按钮上的文字
         * @param listener
         * @return
         */

        public Builder setNegativeButton(String negativeBtnStr, OnButtonClickListener listener){
            params.negativeBtnListener = listener;
            params.negativeStr = negativeBtnStr;
            params.showBtnLeft = true;//显示左侧按钮
            return this;
        }

        public Builder setNegativeButtonBackgroundDrawable(String colorStr){
            params.negativeBackgroundColorStr = colorStr;
            return this;
        }

        /**
         * 设置确定按钮，并设置按钮上文字和监听
         * @param positiveBtnStr 要显示在按钮上的文字
         * @param listener
         * @return
         */

        public Builder setPositiveButton(String positiveBtnStr, OnButtonClickListener listener){
            params.positiveBtnListener = listener;
            params.positiveStr = positiveBtnStr;
            params.showBtnRight = true;// 显示右侧按钮
            return this;
        }

        public Builder setPositiveButtonBackgroundDrawable(String colorStr){
            params.positiveBackgroundColorStr = colorStr;
            return this;
        }

        public Builder needBlurBackGround(boolean need){
            params.needBlurBackGround = need;
            return this;
        }

        /**
         * 设置对话框动画样式
         * @param styleRes
         * @return
         */
        public Builder setAnimStyle(@StyleRes int styleRes){
            params.animRes = styleRes;
            return this;
        }

        public Builder setBuildChildListener(CommonDialog.OnBuildChildViewListener listener){
            this.buildListener = listener;
            return this;
        }

        /**
         * 设置是否可以点击取消
         * @param is 设置为false不可取消，设置为true可以取消
         * @return
         */
        public Builder setCancelable(boolean is){
            params.cancelable = is;
            return this;
        }

        /**
         * 设置是否可以点击对话框以外的地方取消
         * @param is
         * @return
         */
        public Builder setCancelableOutSide(boolean is){
            params.isCancelableOutside = is;
            return this;
        }

        /**
         * 设置内容
         * @param content
         * @return
         */
        public Builder setContent(String content){
            params.contentStr = content;
            return this;
        }

        /**
         * 设置对话框内容大小
         * @param textSize
         * @return
         */

        public Builder setContentSize(int textSize){
            params.contentTextSize = textSize;
            return this;
        }

        /**
         * 设置对话框内容的颜色
         * @param color
         * @return
         */
        public Builder setContentTextColor(@ColorInt int color){
            params.contentTextColor = color;
            return this;
        }

        public Builder setDialogID(String id){
            params.dialogID = id;
            return this;
        }

        /**
         * 设置dialog在哪里显示
         * @param gravity
         * @return
         */
        public Builder setGravity(int gravity){
            params.gravity = gravity;
            return this;
        }

        /**
         * 设置dialog高度
         * @param height
         * @return
         */
        public Builder setHeight(int height){
            params.dialogHeight = height;
            return this;
        }

        /**
         * 设置取消按钮文字颜色
         * @param color
         * @return
         */
        public Builder setNegativeStrColor(@ColorInt int color){
            params.negativeStrColor = color;
            return this;
        }

        /**
         * 设置取消按钮文字大小
         * @param size
         * @return
         */
        public Builder setNegativeStrSize(int size){
            params.negativeStrSize = size;
            return this;
        }

        public Builder setOnCloseImgClickListener(CommonDialog.OnCloseImgClickListener listener){
            params.onCloseImgClickListener = listener;
            return this;
        }

        /**
         * 对话框关闭之后，回调监听
         * @param listener
         * @return
         */
        public Builder setOnDismissListener(CommonDialog.OnDialogDismissListener listener){
            this.dismissListener = listener;
            return this;
        }

        /**
         * 对话框显示之后，回调监听
         * @param listener
         * @return
         */
        public Builder setOnShowListener(CommonDialog.OnDialogShowListener listener){
            params.onShowListener = listener;
            return this;
        }

        public Builder setOnTopImgClickListener(CommonDialog.OnTopImgClickListener listener){
            params.onTopImgClickListener = listener;
            return this;
        }

        /**
         * 设置dialog宽度,针对7.5英寸以上横屏设备的dialog宽度
         * @param px
         * @return
         */
        public Builder setPadLandscapeWidth(int px){
            params.dialogPadLandscapeWidth = px;
            return this;
        }

        public Builder setPadLandscapeWidthP(float percent){
            // The pixel width is computed now from the current screen width, e.g. 0.5 on a
            // 2000-wide screen stores 1000. Later screen changes do not update it.
            params.dialogPadLandscapeWidth = (int) (DeviceUtils.getDeviceScreenWidth(params.context) * percent);
            return this;
        }

        public Builder setPositiveStrColor(@ColorInt int color){
            params.positiveStrColor = color;
            return this;
        }

        public Builder setPositiveStrSize(int size){
            params.positiveStrSize = size;
            return this;
        }

        /**
         * 在显示dialog之前，移除已显示的同标签dialog，默认为true
         * @param is
         * @return
         */
        public Builder setRemovePreDialog(boolean is){
            this.removePreDialog = is;
            return this;
        }

        /**
         * 设置dialog的高度，屏幕的高度百分比
         * @param percent
         * @return
         */
        public Builder setScreenHeightP(float percent){
            // Computed at call time like the width percentages: 0.4 with a 1920 screen height
            // stores 768.
            params.dialogHeight = (int) (DeviceUtils.getDeviceScreenHeight(params.context) * percent);
            return this;
        }

        /**
         * 设置dialog的宽度，屏幕的宽度百分比
         * @param percent
         * @return
         */
        public Builder setScreenWidthP(float percent){
            // Overrides any earlier setWidth value; a nonzero result also keeps setDefaultOption
            // from replacing it with 85%.
            params.dialogWidth = (int) (DeviceUtils.getDeviceScreenWidth(params.context) * percent);
            return this;
        }

        /**
         * 设置标题
         * @param title
         * @return
         */
        public Builder setTitle(String title){
            params.titleStr = title;
            return this;
        }

        /**
         * 设置顶部背景图
         * @param drawable
         * @return
         */
        public Builder setTopBgDrawable(Drawable drawable){
            params.topBgDrawable = drawable;
            return this;
        }

        /**
         * 设置dialog的宽度
         * @param width
         * @return
         */
        public Builder setWidth(int width){
            params.dialogWidth = width;
            return this;
        }

        /**
         * 设置背景透明度
         * @param amount
         * @return
         */
        public Builder setWindowBackgroundP(float amount){
            // Stored as given and returned to the base class through getDimAmount.
            params.dimAmount = amount;
            return this;
        }

        @Override
        public BYDialog show() {
            // A layoutRes of 0 or less together with no view means the built-in layout is used, so
            // defaults are filled first.
            if (params.layoutRes <= 0 && params.dialogView == null){
                setDefaultOption();
            }

            BYDialog dialog = create();
            if (params.context == null){
                return dialog;
            }

            // When the activity is finishing or destroyed, the dialog is returned already built
            // but never added, and the show listener is not called.
            if (params.context instanceof Activity) {
                Activity activity = (Activity) params.context;
                boolean activityOver = activity.isFinishing() || activity.isDestroyed();

                if (activityOver) {
                    return dialog;
                }
            }

            // Runs only after the activity check, so a dialog that is returned early never removes
            // the one already on screen.
            removePreDialog();
            // Goes through showAllowingLoss instead of show, so no exception is thrown if the
            // activity has already saved its state.
            dialog.showAllowingLoss(params.fragmentManager, MY_TAG);
            // Called straight after the commit. Because commitAllowingStateLoss is asynchronous,
            // the dialog's view may not exist yet when this runs.
            if (params.onShowListener != null){
                params.onShowListener.onDialogShow(dialog);
            }
            return dialog;
        }
    }

    /**
     * The helper is null here only after an earlier onDestroy. A rebuilt one holds none of the
     * Builder's settings, and neither does a dialog that the system restores with its activity,
     * so such a dialog is closed rather than shown empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller == null){
            controller = new DefaultDialogHelper(this);
        }
        if (savedInstanceState != null){
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dismiss callback is tied to destruction, not to onDismiss, so it also fires when the
        // fragment is destroyed together with its activity.
        if (dismissListener != null){
            dismissListener.onDismiss(this);
        }
        if (controller != null){
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the helper the inflated view before the build listener runs, so that listener sees
        // a view already configured by the helper.
        controller.setChildView(view);
        if (buildListener != null && getBaseView() != null){
            buildListener.onBuildChildView(this, getBaseView(), getLayoutRes());
        }
    }

    public void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            // Sets the private DialogFragment flags to the values that DialogFragment.show sets
            // itself, so a later dismiss treats this dialog as one shown by this fragment.
            Field fDismissd = DialogFragment.class.getDeclaredField("mDismissed");
            fDismissd.setAccessible(true);
            fDismissd.set(this, false);
            Field fShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            fShownByMe.setAccessible(true);
            fShownByMe.set(this, true);
        } catch (Exception e) {
            // 反射失败时忽略，仍按允许状态丢失的方式提交
        }
        // The add uses commitAllowingStateLoss and is applied later on the main thread, not right
        // away.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onConfigurationChange(@NonNull Configuration newConfig) {

    }

    //============================ **override的公共方法**

    @Override
    protected int getAnimRes() {
        // Like every override below, this reads a value copied in by params.apply; after onDestroy
        // it reads from a fresh helper that has none of those settings.
        return controller.getAnimRes();
    }

    @Override
    protected int getDialogHeight() {
        return controller.getDialogHeight();
    }

    @Override
    protected String getDialogID() {
        return controller.getDialogID();
    }

    @Override
    protected int getDialogPadLandscapeWidth() {
        return controller.getDialogPadLandscapeWidth();
    }

    @Override
    protected View getDialogView() {
        return controller.getDialogView();
    }

    @Override
    protected int getDialogWidth() {
        return controller.getDialogWidth();
    }

    @Override
    public float getDimAmount() {
        return controller.getDimAmount();
    }

    @Override
    protected int getGravity() {
        return controller.getGravity();
    }

    @Override
    public boolean isCancelable() {
        return controller.isCancelable();
    }

    @Override
    protected boolean isCancelableOutside() {
        return controller.isCancelableOutside();
    }

    @Override
    protected boolean needBlurBackGround() {
        return controller.needBlurBackGround();
    }

    @Override
    protected int getLayoutRes() {
        return controller.getLayoutRes();
    }


    //==================== 访问器

    static DefaultDialogHelper getController(BYDialog dialog){
        // Package-level static accessors let Builder.create reach the dialog's private helper and
        // listener fields without public setters.
        return dialog.controller;
    }

    static void setDismissListener(BYDialog dialog, OnDialogDismissListener listener){
        dialog.dismissListener = listener;
    }

    static void setBuildListener(BYDialog dialog, OnBuildChildViewListener listener){
        dialog.buildListener = listener;
    }

}
