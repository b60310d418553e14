/*
 * Shows a list of pictures in a full-screen pager, in one of two modes chosen by the caller of the
 * static open methods. In viewer mode it is a plain viewer with download and share buttons. In
 * picker mode a checkbox adds the current picture to a selection, which is returned as the
 * activity result. open stores the pictures in the static sPics list and passes the start index,
 * mode, selection, limit and scene id as intent extras; initData reads these back before initViews
 * builds the pager. The page callbacks keep mCurrentIndex and the checkbox in step with the
 * selection, and ignoreCheckChange stops checkbox changes made by code from editing the selection.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.util.StatusBarUtils;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppComponentHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ViewModuleShare;
import com.alvevel.business.widget.banner.RoundDotIndicatorView;
import com.alvevel.business.widget.standdlg.DialogListenerAdapter;
import com.alvevel.business.widget.standdlg.OvalButtonPictureDlg;
import com.obvalia.data.EventReporter;
import com.obvalia.data.SocialConfig;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.log.LogFacade;
import com.obvalia.router.Router;
import com.obvalia.utils.permission.MediaSaver;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

import java.io.File;
import java.util.ArrayList;

public class ShowBigPictureActivity extends BaseActivity implements androidx.viewpager.widget.ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Builds one ViewZoomAndCover per page on demand, looking the picture up by the path stored at
     * that index of sPics. The view itself is the key object, so isViewFromObject is an identity
     * check.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sPics == null ? 0 : sPics.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            ViewZoomAndCover cover = new ViewZoomAndCover(ShowBigPictureActivity.this, mSelectAble);
            // The selectable flag is passed on so that in viewer mode a tap on the picture
            // finishes this activity.
            cover.setPicture(AppComponentHolder.getAppComponent().getPictureManager().getPicture(ShowBigPictureActivity.this, PictureImpl.Type.kOrdinaryUri, sPics.get(position).getPath()));
            container.addView(cover);
            return cover;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it, and ViewZoomAndCover unregisters its download
            // listener on detach.
            container.removeView((View)object);
        }
    }

    /**
     * These intent extra keys are written by open and read back by initData. kSelectedPictures is
     * also the key of the selection in the result intent.
     */
    private final static String KEY_BUSINESS_SCENE = "business_scene";

    private final static String kObjectCurrentIndex = "index";
    private final static String kObjectSelectAble = "select_able";
    private final static String kObjectLandScape = "landscape";
    private final static String kKeyMaxSelectCount = "count";
    /**
     * Public because it is also the result-intent key under which the caller reads the returned
     * selection.
     */
    public final static String kSelectedPictures = "selected_pics";

    //显示的Picture
    private static ArrayList<LoadPictureTask.Picture> sPics = new ArrayList<>();

    //当前显示的Picture 序号
    private int mCurrentIndex = 0;

    private ViewPagerFixed viewPager;
    private RoundDotIndicatorView mIndicatorView;

    private CheckBox checkBox;
    private ImageView ivBack;
    private ImageView ivDownload;
    private ImageView ivShare;
    private LinearLayout llOperatorContainer;
    private TextView bnSend;

    private ViewModuleShare mShareView;

    //是否可选择属性
    private boolean mSelectAble;
    //是否是横屏属性
    private boolean bIsScreenOrientationLandScape;
    //选中的图片
    private ArrayList<LoadPictureTask.Picture> mSelectedPictures;
    private View vgTop;
    private View vgBottom;
    private String mSceneId;

    /**
     * Treats a limit of zero or below as no limit. Otherwise it returns false and shows a toast
     * once the selection already holds _maxSelectCount pictures. With a limit of 3, two selected
     * gives true and three selected gives false.
     */
    private boolean checkIsCanAdd() {
        if (_maxSelectCount <= 0) {
            return true;
        }

        if (mSelectedPictures.size() >= _maxSelectCount) {
            ToastManager.showLENGTH_SHORT(getString(StringRes.select_x_pics_at_most, _maxSelectCount));
            return false;
        }

        return true;
    }

    /**
     * Asks for storage permission. Once it is granted, it decodes the cached file of the page
     * shown at that moment and saves it under the file's name plus ".jpg". If the picture has no
     * local file yet, nothing is saved and no toast appears.
     */
    private void dealDownloadCurPicture() {
        PermissionHelper.instance().requestStoragePermission(this, new PermissionHelper.SinglePermissionListener() {
            @Override
            public void permissionRequestResult(boolean granted) {
                if (granted) {
                    // The page index is read when the permission result arrives, not when the
                    // button was pressed.
                    LoadPictureTask.Picture pic = sPics.get(viewPager.getCurrentItem());
                    Picture picture = AppComponentHolder.getAppComponent().getPictureManager().getPicture(ShowBigPictureActivity.this, PictureImpl.Type.kOrdinaryUri, pic.getPath());
                    if (picture.hasLocalFile()) {
                        File file = new File(picture.cachePath());
                        MediaSaver.INSTANCE.saveImage(BitmapFactory.decodeFile(picture.cachePath()), file.getName() + ".jpg");
                        ToastManager.showLENGTH_LONG(DeviceUtil.isLanguageChinese() ? "已保存" : "Saved");
                        reportUmEvent("下载图片成功");
                    }
                } else {
                    //没有权限
                    ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_save);
                }
            }
        });
    }

    /**
     * If storage permission is already granted, the request goes straight through. Otherwise the
     * rationale dialog is shown first, and the request follows when it is dismissed, whichever way
     * it was closed.
     */
    private void downloadCurPicture() {
        reportUmEvent("点击下载图片");
        if (PermissionHelper.instance().checkStoragePermission(this)) {
            dealDownloadCurPicture();
        } else {
            OvalButtonPictureDlg.showPermissionDlg(this, DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    dealDownloadCurPicture();
                }
            });
        }
    }

    /**
     * Matches by path rather than by object, so a selected entry read back from the intent still
     * matches the sPics entry with the same path.
     */
    private boolean isSelected(LoadPictureTask.Picture picture) {
        for (LoadPictureTask.Picture pic : mSelectedPictures) {
            if (pic.getPath().equals(picture.getPath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The result is RESULT_OK here, even for a plain back press. The "send" extra tells the caller
     * whether the confirm button was used, and the selection is returned in both cases.
     */
    private void onBackPressed(boolean send) {
        Intent it = new Intent();
        it.putExtra(kSelectedPictures, mSelectedPictures);
        it.putExtra("send", send);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 打开看图界面
     * @param context     上下文
     * @param pictureList 图片列表
     * @param currentIndex 当前打开的Index
     */
    public static void open(Context context, ArrayList<Picture> pictureList, int currentIndex) {
        open(context, pictureList, currentIndex, null);
    }

    /**
     * Converts Picture objects into path entries, preferring the locally cached file and falling
     * back to the download URL. It then opens plain viewer mode: not selectable, no landscape
     * lock, no selection, no limit and request code 0.
     */
    public static void open(Context context, ArrayList<Picture> pictureList, int currentIndex, String sceneId) {
        ArrayList<LoadPictureTask.Picture> pics = new ArrayList<>();
        if (null != pictureList) {
            for (Picture picture : pictureList) {
                if (picture.hasLocalFile()) {
                    pics.add(new LoadPictureTask.Picture(picture.cachePath()));
                } else {
                    pics.add(new LoadPictureTask.Picture(picture.downloadUrl()));
                }
            }
        }
        open(context, pics, currentIndex, false,
                false, null, 0, 0, sceneId);
    }

    /**
     * 打开看图界面
     * @param context    上下文
     * @param pics       显示的图片列表
     * @param currentIndex 当前打开的index
     * @param selectAble  是否可以选择
     * @param screenLandScape 是否横屏显示
     * @param selectedList 当前选中的图片列表
     * @param maxSelectCount 可以选择的最大图片数
     * @param selectedPicturesCode   返回选择图片的CODE
     */
    public static void open(Context context, ArrayList<LoadPictureTask.Picture> pics, int currentIndex, boolean selectAble,
                            boolean screenLandScape, ArrayList<LoadPictureTask.Picture> selectedList, int maxSelectCount, int selectedPicturesCode) {
        open(context, pics, currentIndex, selectAble, screenLandScape, selectedList, maxSelectCount, selectedPicturesCode, null);
    }

    /**
     * 打开看图界面
     * @param context    上下文
     * @param pics       显示的图片列表
     * @param currentIndex 当前打开的index
     * @param selectAble  是否可以选择
     * @param screenLandScape 是否横屏显示
     * @param selectedList 当前选中的图片列表
     * @param maxSelectCount 可以选择的最大图片数
     * @param selectedPicturesCode   返回选择图片的CODE
     * @param sceneId  场景ID，用于打点上报
     */
    public static void open(Context context, ArrayList<LoadPictureTask.Picture> pics, int currentIndex, boolean selectAble,
                            boolean screenLandScape, ArrayList<LoadPictureTask.Picture> selectedList, int maxSelectCount, int selectedPicturesCode, String sceneId) {
        Intent intent = new Intent(context, ShowBigPictureActivity.class);
        // A null or empty list starts nothing; the intent built above is simply dropped.
        if (null == pics || pics.size() == 0) {
            return;
        }
        // The list is copied, so later changes to the caller's list do not alter the pages. The
        // copy replaces any list left by an earlier open.
        sPics = new ArrayList<>(pics);
        intent.putExtra(kObjectCurrentIndex, currentIndex);
        intent.putExtra(kObjectSelectAble, selectAble);
        intent.putExtra(kSelectedPictures, selectedList);
        intent.putExtra(kKeyMaxSelectCount, maxSelectCount);
        intent.putExtra(kObjectLandScape, screenLandScape);
        intent.putExtra(KEY_BUSINESS_SCENE, sceneId);
        // Registers this class's route path with the router before the activity is started.
        Router.instance().addUrl(new Pair(ShowBigPictureActivity.class.getName(), "/app/util/show_big_picture"));
        if (selectAble) {
            // In picker mode the context must be an Activity, because the result comes back to it
            // under selectedPicturesCode.
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, selectedPicturesCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Events are reported only when a scene id was passed to open.
     */
    private void reportUmEvent(String eventName) {
        if (!TextUtils.isEmpty(mSceneId)) {
            EventReporter.reportEvent(mSceneId, eventName);
        }
    }

    /**
     * Shares the picture on the current page. The share view is created on first use and reused
     * after that, with its content set again on each call.
     */
    private void sharePicture() {
        reportUmEvent("点击分享图片");
        if (mShareView == null) {
            mShareView = new ViewModuleShare(this, ViewModuleShare.WXMediaType.kImage);
        }

        LoadPictureTask.Picture pic = sPics.get(viewPager.getCurrentItem());
        Picture picture = AppComponentHolder.getAppComponent().getPictureManager().getPicture(this, PictureImpl.Type.kOrdinaryUri, pic.getPath());

        // The picture's path fills both the content slot and the cache path. The bitmap comes from
        // the same picture-manager lookup that the pager uses.
        mShareView.setShareContent("", "", pic.path, picture.getActualBitmap(), pic.path);
        mShareView.setCachePath(pic.path);

        mShareView.setShareReturnListener(new WebBridge.ShareListener() {
            @Override
            public void onShareReturn(boolean success, SocialConfig.SocialType socialType) {
                if (success) {
                    reportUmEvent("分享图片成功");
                }
            }

            @Override
            public void onShareClick(SocialConfig.SocialType socialType) {
            }
        });

        mShareView.show("", false);
    }

    /**
     * Sets the label of the confirm button in picker mode. With a limit of 9 and 3 selected, it
     * reads the ok string plus "(3/9)". With no limit it reads the ok string plus "(3)", or just
     * the ok string when nothing is selected. In viewer mode the label is left as it is.
     */
    private void updateTextConform() {
        if (mSelectAble) {
            if (_maxSelectCount > 0) {
                bnSend.setText(getString(StringRes.ok) + "(" + mSelectedPictures.size() + "/" + _maxSelectCount + ")");
            } else {
                if (mSelectedPictures.isEmpty()) {
                    bnSend.setText(getString(StringRes.ok));
                } else {
                    bnSend.setText(getString(StringRes.ok) + "(" + mSelectedPictures.size() + ")");
                }
            }
        }
    }

    /**
     * Keeps the checkbox matching whether the page under scroll is selected. ignoreCheckChange is
     * raised first, so the listener skips the setChecked this causes. When the box already has the
     * right state no callback follows, so the flag is dropped at once; otherwise it would swallow
     * the user's next tap.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ignoreCheckChange = true;
        // mCurrentIndex is the index the checkbox listener acts on.
        mCurrentIndex = position;
        // initData supplies an empty list when the caller passed no selected list.
        if (mSelectedPictures != null && isSelected(sPics.get(position))) {
            if (checkBox.isChecked()) {
                ignoreCheckChange = false;
            } else {
                checkBox.setChecked(true);
            }
        } else {
            if (!checkBox.isChecked()) {
                ignoreCheckChange = false;
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.activity_show_big_picture;
    }

    @Override
    protected void getViews() {
        viewPager = findViewById(IdRes.viewPager);
        checkBox = findViewById(IdRes.checkBox);
        ivBack = findViewById(IdRes.ivBack);
        ivDownload = findViewById(IdRes.ivDownload);
        ivShare = findViewById(IdRes.ivShare);
        llOperatorContainer = findViewById(IdRes.llOperatorContainer);
        mIndicatorView = findViewById(IdRes.indicator);
        bnSend = findViewById(IdRes.bnSend);
        vgTop = findViewById(IdRes.vgTop);
        vgBottom = findViewById(IdRes.vgBottom);
    }

    /**
     * Reads back the extras written by open, and returns true in every case.
     */
    @Override
    protected boolean initData() {
        // Zero when the extra is missing, which checkIsCanAdd treats as no limit.
        _maxSelectCount = getIntent().getIntExtra(kKeyMaxSelectCount, 0);
        // Replaced by an empty list if the caller passed no selected list.
        mSelectedPictures = (ArrayList<LoadPictureTask.Picture>)(getIntent().getSerializableExtra(kSelectedPictures));
        if (mSelectedPictures == null) {
            mSelectedPictures = new ArrayList<>();
        }
        mCurrentIndex = getIntent().getIntExtra(kObjectCurrentIndex, 0);
        mSelectAble = getIntent().getBooleanExtra(kObjectSelectAble, false);
        bIsScreenOrientationLandScape = getIntent().getBooleanExtra(kObjectLandScape, false);
        mSceneId = getIntent().getStringExtra(KEY_BUSINESS_SCENE);
        return true;
    }

    @Override
    protected void initViews() {
        mIndicatorView.setPosition(mCurrentIndex, sPics.size());
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(mCurrentIndex);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // Viewer mode hides both bars. Picker mode shows the top and bottom bars with the checkbox
        // and confirm button, and hides the dot indicator and the download and share buttons.
        if (!mSelectAble) {
            vgTop.setVisibility(View.GONE);
            vgBottom.setVisibility(View.GONE);
        } else {
            vgTop.setVisibility(View.VISIBLE);
            vgBottom.setVisibility(View.VISIBLE);
            mIndicatorView.setVisibility(View.GONE);
            llOperatorContainer.setVisibility(View.GONE);
        }

        setSmartPadding(vgTop);
        updateTextConform();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == IdRes.bnSend) {
            onBackPressed(true);

        } else if (id == IdRes.ivBack) {
            onBackPressed(false);

        } else if (id == IdRes.ivDownload) {
            downloadCurPicture();

        } else if (id == IdRes.ivShare) {
            sharePicture();

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.showStatusBar(this, false);
        // A recreated instance finishes at once. The picture list lives only in the static sPics
        // field, not in the intent or the saved state, so it cannot be rebuilt here.
        if (savedInstanceState != null) {
            LogFacade.d("crashTrace", "reinstall activity");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed(false), so a back press still returns the current
        // selection, with send set to false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator follows the page once it settles; the checkbox is handled in
        // onPageScrolled instead.
        mIndicatorView.setPosition(position, sPics.size());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The landscape request is made again on every resume when the flag is set; portrait is
        // never forced.
        if (bIsScreenOrientationLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void registerListeners() {
        ivBack.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        bnSend.setOnClickListener(this);

        // Applies the user's checkbox taps to the selection for the picture at mCurrentIndex. A
        // change caused by onPageScrolled is consumed through the flag and ignored.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (ignoreCheckChange) {
                    ignoreCheckChange = false;
                    return;
                }

                if (isChecked) {
                    // With a limit of one, checking a new picture while another is selected swaps
                    // it in instead of hitting the limit. For example, with A selected, checking B
                    // leaves the selection as [B].
                    if (_maxSelectCount == 1) {
                        if (!mSelectedPictures.isEmpty()
                                && !isSelected(sPics
                                .get(mCurrentIndex))) {
                            mSelectedPictures.clear();
                            mSelectedPictures.add(sPics
                                    .get(mCurrentIndex));
                        } else {
                            if (checkIsCanAdd()) {
                                // 如果没有添加,做添加操作
                                if (!isSelected(sPics
                                        .get(mCurrentIndex))) {
                                    mSelectedPictures.add(sPics
                                            .get(mCurrentIndex));
                                }
                            }
                        }
                    } else {
                        if (checkIsCanAdd()) {
                            // 如果没有添加,做添加操作
                            if (!isSelected(sPics.get(mCurrentIndex))) {
                                mSelectedPictures.add(sPics
                                        .get(mCurrentIndex));
                            }
                        } else if (!isSelected(sPics.get(mCurrentIndex))) {
                            // setChecked called from this listener fires no callback, so the flag
                            // is cleared again at once.
                            ignoreCheckChange = true;
                            // At the limit, the box is unchecked again so that an unselected
                            // picture is not shown as checked.
                            checkBox.setChecked(false);
                            ignoreCheckChange = false;
                        }
                    }
                } else {
                    // 如果是按下CheckBox,当前图片已经被选中,要去除该图片
                    if (isSelected(sPics.get(mCurrentIndex))) {
                        removePicture(sPics
                                .get(mCurrentIndex));
                    }
                }

                // The label is refreshed after every handled change, even one that left the
                // selection unchanged.
                updateTextConform();
            }
        });
    }

    /**
     * Removes the first entry with the same path. It returns right after remove, which ends the
     * loop before the iterator touches the changed list; continuing would throw
     * ConcurrentModificationException.
     */
    private boolean removePicture(LoadPictureTask.Picture picture) {
        for (LoadPictureTask.Picture pic : mSelectedPictures) {
            if (pic.getPath().equals(picture.getPath())) {
                mSelectedPictures.remove(pic);
                return true;
            }
        }

        return false;
    }

    /**
     * True while a checkbox change made by code is pending, so the listener skips that change; the
     * listener clears the flag when it consumes it.
     */
    private boolean ignoreCheckChange = false;
    private int _maxSelectCount;

}
