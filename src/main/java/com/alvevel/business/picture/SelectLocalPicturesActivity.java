/*
 * Shows the device's local images or videos in a grid and lets the user pick some, or take a new
 * photo, or (in single-select mode) choose a blank whiteboard. The selection is then returned as
 * an activity result or posted as an EventBus event. open and dealopen get storage permission and
 * route to this screen, and openByRoute starts it for a result. onCreate starts LoadPictureTask,
 * and onLoadPictureFinish fills the picture and bucket lists that both adapters read. The grid
 * cells (PictureItemView) add and remove entries in the shared _selectedPictures list, matching
 * them by path, and load thumbnails into a cache of soft references keyed by media ID.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.util.onlineconfig.OnlineConfigManager;
import com.alvevel.business.widget.standdlg.DialogListenerAdapter;
import com.alvevel.business.widget.standdlg.OvalButtonPictureDlg;
import com.obvalia.account.ThumbnailLoader;
import com.obvalia.log.JsonMap;
import com.obvalia.network.AsyncWorker;
import com.obvalia.router.Router;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import app.config.ColorRes;
import app.config.DimenRes;
import app.config.DrawableIds;
import app.config.IdRes;
import app.config.LayoutRes;
import app.res.StringRes;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SelectLocalPicturesActivity extends AbstractSelectPicActivity
        implements View.OnClickListener, LoadPictureTask.PictureLoadListener, AdapterView.OnItemClickListener {

    /**
     * Request codes told apart in onActivityResult: one for the camera intent, one for the
     * full-size viewer opened from the grid.
     */
    private static final int kRequestCodeTakePhoto = 1;
    private static final int kRequestCodeSelectInBigPictures = 1000;
    /**
     * Bucket ID of the synthetic "all" bucket that onLoadPictureFinish puts at the top of the
     * bucket list.
     */
    private static final int kAllPictureBucketID = -1;
    public static final String kKeySelectedPictures = "pics";
    private static final String kKeySelectOption = "option";
    /**
     * Static and first read through the application context, but initData overwrites it with the
     * image or video label before any bucket is built.
     */
    private static String kAllPictureBucketName =
            AppContext2.getContext().getString(StringRes.all_pictures);

    private ImageView takePhotoClickView;
    private ViewGroup blankWhiteBoardView;
    private TextView viewSelectCatalog;
    private GridView viewPictures;
    private TextView textConform;
    private View ll_bottom_bar;

    /**
     * Grid cell view types. getViewTypeCount returns 1, 2 or 3 so that only the types in use for
     * the current option are counted.
     */
    private final static int kTypePicture = 0;
    private final static int kTypeAddPicture = 1;
    private final static int kTypeBlankWhiteBoard = 2;

    /**
     * Camera output file path. It is saved in onSaveInstanceState and restored in onCreate so that
     * the camera result can still find the file after the activity is recreated.
     */
    private String _takePhotoPath;

    private LoadPictureTask _loadPictureTask;
    private PictureCatalogsView viewPictureCatalogs;

    /**
     * Thumbnails keyed by media ID and held through SoftReference, so the garbage collector may
     * free them under memory pressure; getFromCache then returns null and the thumbnail is loaded
     * again.
     */
    private final LongSparseArray<SoftReference<Bitmap>> _caches
            = new LongSparseArray<>();

    private ThumbnailLoader _thumbnailLoader;

    private PictureBucketAdapter _catalogListAdapter;

    private PictureGridAdapter _pictureGridAdapter;

    private SelectLocalPictureOption mOption;

    private int _selectedBucketID = kAllPictureBucketID;
    private ArrayList<LoadPictureTask.PictureBucket> _allBuckets = new ArrayList<>();
    private ArrayList<LoadPictureTask.Picture> _selectedPictures = new ArrayList<>(); // 最终确认选择的图片
    private ArrayList<LoadPictureTask.Picture> _allPictures = new ArrayList<>();
    /**
     * Holds the pictures shown in the grid. It is rebuilt from _allPictures whenever the load
     * finishes or a different bucket is picked.
     */
    private ArrayList<LoadPictureTask.Picture> _selectedBucketPictures = new ArrayList<>(); // 当前bucket图片集合

    private void addToCache(long picID, Bitmap bmp) {
        _caches.put(picID, new SoftReference<>(bmp));
    }

    /**
     * Returns true when the count is unlimited (mSelectCount of 0 or less) or when there is still
     * room. For example, with a limit of 9 and 9 already selected it shows the "at most" toast,
     * using the picture or video wording, and returns false.
     */
    private boolean checkIsCanAdd() {
        if (mOption.mSelectCount <= 0) {
            // 不做数量限制
            return true;
        }
        if (_selectedPictures.size() >= mOption.mSelectCount) {
            ToastManager.showLENGTH_SHORT(getString(
                            mOption.bIsSelectImage ? StringRes.select_x_pics_at_most : StringRes.select_x_videos_at_most,
                            mOption.mSelectCount));
            return false;
        }
        return true;
    }

    /**
     * Runs after the permission dialog or check. If camera permission is granted, it sends a
     * capture intent that writes to takePhotoPath(); the result comes back in onActivityResult
     * under kRequestCodeTakePhoto.
     */
    private void dealTakePhoto(){
        PermissionHelper.instance().requestCameraPermission(SelectLocalPicturesActivity.this, new PermissionHelper.SinglePermissionListener() {
            @Override
            public void permissionRequestResult(boolean bSuccess) {
                if(bSuccess) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // takePhotoPath() finishes the activity and returns null when no photo
                    // directory is available, so no intent is sent in that case.
                    if (takePhotoPath() == null) return;
                    File file = new File(takePhotoPath());
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider
                                .getUriForFile(SelectLocalPicturesActivity.this,
                                        getPackageName() + ".provider",
                                        file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Checks that some camera app can handle the intent, so startActivityForResult
                    // is not called when none exists.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, kRequestCodeTakePhoto);
                    } else {
                        ToastManager.showLENGTH_SHORT("相机不可用");
                    }
                }else {
                    ToastManager.showLENGTH_SHORT(StringRes.permission_camera_deny);
                }
            }
        });
    }

    /**
     * Asks for storage permission and, only if it is granted, opens the picture-selection route
     * with the option and the caller's request code. A denial only shows a toast.
     */
    private static void dealopen(final Activity activityContext, final SelectLocalPictureOption option, final int requestCode){
        PermissionHelper.instance().requestStoragePermission(activityContext, new PermissionHelper.SinglePermissionListener() {
            @Override
            public void permissionRequestResult(boolean bSuccess) {
                if(bSuccess) {
                    JsonMap params = new JsonMap();
                    params.set(kKeySelectOption, option);
                    params.set("request_code", requestCode);
                    Router.instance().openUrl(activityContext, "/app/util/select_picture", params);
                }else{
                    ToastManager.showLENGTH_SHORT(StringRes.permission_storage_deny_for_picture);
                }
            }
        });
    }

    private Bitmap getFromCache(long picID) {
        SoftReference<Bitmap> sr = _caches.get(picID);
        return sr != null ? sr.get() : null;
    }

    /**
     * Returns 6 columns in landscape and 4 in portrait. initViewPictures uses this value for both
     * the grid and the cell sizing.
     */
    private int getGridViewColumnNumber() {
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return 6;
        }
        return 4;
    }

    /**
     * Builds the whiteboard cell once and reuses it. The adapter returns this same view instance
     * at position 1 whenever the whiteboard is enabled.
     */
    private void initBlankWhiteBoardButton() {
        blankWhiteBoardView = new LinearLayout(this);

        TextView tvBlank = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        tvBlank.setLayoutParams(params);
        tvBlank.setGravity(Gravity.CENTER);
        tvBlank.setText(getString(StringRes.blank_white_board_title));
        tvBlank.setBackgroundColor(getResources().getColor(ColorRes.white));
        tvBlank.setTextColor(getResources().getColor(ColorRes.text_color_92));
        tvBlank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        blankWhiteBoardView.addView(tvBlank);
    }

    private void initTakePhotoButton() {
        takePhotoClickView = new ImageView(this);
        takePhotoClickView.setImageResource(DrawableIds.selector_take_photo_bg);
        takePhotoClickView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Splits the screen width into equal cells with a 4dp gap between them, and gives the
     * rightmost column the leftover pixels. For example, with 1081px width, 12px span and 4
     * columns: (1081-36)/4 = 261 per cell, and the right cell is 1081 - 273*3 = 262, so the row
     * fills the width exactly.
     */
    private void initViewPictures() {
        int numColumn = getGridViewColumnNumber();
        int topSpace = DeviceUtil.dpToPx(6, this);
        int pictureSpan = DeviceUtil.dpToPx(4, this);
        int pictureWidth = (widthPixels() - pictureSpan * (numColumn - 1)) / numColumn;
        int rightPictureWidth = widthPixels()
                - (pictureWidth + pictureSpan) * (numColumn - 1);
        viewPictures.setNumColumns(numColumn);
        viewPictures.setVerticalSpacing(pictureSpan);
        viewPictures.setHorizontalSpacing(pictureSpan);

        _pictureGridAdapter = new PictureGridAdapter(numColumn,
                topSpace, pictureWidth, rightPictureWidth);
        viewPictures.setAdapter(_pictureGridAdapter);
    }

    /**
     * Shows a progress HUD that onLoadPictureFinish dismisses. It runs the load on the shared
     * executor and starts the thumbnail loader that the grid cells use.
     */
    private void loadPicture() {
        XCProgressHUD.showProgressHUB(SelectLocalPicturesActivity.this, true);
        _loadPictureTask = new LoadPictureTask(getContentResolver(), mOption.bIsSelectImage,
                this);
        _loadPictureTask.executeOnExecutor(AsyncWorker.getExecuterService());
        _thumbnailLoader.start();
    }

    /**
     * Does nothing but show a toast when the selection is empty. Chat, photo-album and inner-photo
     * types post an EventBus event carrying the selected paths and the option tag. Every other
     * type returns the Picture list as RESULT_OK under kKeySelectedPictures.
     */
    private void onConfirm() {
        if (_selectedPictures != null && _selectedPictures.size() == 0) {
            // 请至少选择1张图片
            ToastManager.showLENGTH_SHORT(getString(StringRes.select_one_pic_at_least));
            return;
        }
        // 如果是发图片消息，选取图片后，直接发送，不进入确认发图的页面
        if (mOption.mType != SelectLocalPictureOption.PictureSelectType.kChatImage
                && mOption.mType != SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage
                && mOption.mType != SelectLocalPictureOption.PictureSelectType.kInnerPhoto) {
            Intent data = new Intent();
            data.putExtra(kKeySelectedPictures, _selectedPictures);
            setResult(RESULT_OK, data);
            finish();

        } else {
            // Disables the confirm button before finishing so that a second tap cannot post the
            // event twice.
            textConform.setEnabled(false);
            EventType eventType = EventType.kMessageImageSelected;
            if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage) {
                eventType = EventType.kPhotoAlbumAddImageSelected;
            } else if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kInnerPhoto) {
                eventType = EventType.kInnerPhotoSelected;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (LoadPictureTask.Picture picture : _selectedPictures) {
                paths.add(picture.getPath());
            }
            EventMessage eventMessage = new EventMessage(eventType);
            eventMessage.setData(new SelectedData(paths, mOption.mTag));
            EventBus.getDefault().post(eventMessage);
            finish();
        }
    }

    private void takePhoto() {
        if (PermissionHelper.instance().checkCameraPermission(this)) {
            dealTakePhoto();
        } else {
            OvalButtonPictureDlg.showPermissionDlg(this, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    dealTakePhoto();
                }
            });
        }
    }

    /**
     * Builds the path on first use as the photo directory plus the current milliseconds plus
     * ".jpg". After that it returns the same value, so the intent and the result handler refer to
     * one file.
     */
    private String takePhotoPath() {
        if (_takePhotoPath == null) {
            if (PathManager.instance().takePhotoDir() == null) {
                // With no photo directory the whole screen closes and null is returned. Callers
                // check for null and stop.
                finish();
                ToastManager.showLENGTH_SHORT("SD卡不可用，请打开存储权限！");
                return null;
            }
            _takePhotoPath = PathManager.instance().takePhotoDir() + System.currentTimeMillis() + ".jpg";

        }

        return _takePhotoPath;
    }

    /**
     * With a limit, the label shows count and limit, such as OK(3/9). Without a limit, it shows
     * OK(3), or plain OK when nothing is selected.
     */
    private void updateTextConform() {
        if (mOption.mSelectCount > 0) {
            textConform.setText(getString(StringRes.ok) + "(" + _selectedPictures.size()
                    + "/" + mOption.mSelectCount + ")");
        } else {
            if (_selectedPictures.isEmpty()) {
                textConform.setText(getString(StringRes.ok));
            } else {
                textConform.setText(getString(StringRes.ok) + "(" + _selectedPictures.size() + ")");
            }
        }
    }

    /**
     * Width used for cell sizing. In landscape it takes the device-reported screen height instead
     * of the width.
     */
    private int widthPixels() {
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return DeviceUtil.getDeviceScreenHeight(this);
        }
        return DeviceUtil.getDeviceScreenWidth(this);
    }

    @Override
    protected void getViews() {
        viewSelectCatalog = mNavBar.getTvCenter();
        viewSelectCatalog.setVisibility(View.VISIBLE);

        viewPictures = (GridView) findViewById(IdRes.viewPictures);
        textConform = (TextView) findViewById(IdRes.textConform);
        ll_bottom_bar = findViewById(IdRes.ll_bottom_bar);

        // The bucket list overlay is added to the root layout at runtime, below the nav bar, and
        // starts hidden.
        viewPictureCatalogs = new PictureCatalogsView(this, this);
        viewPictureCatalogs.setVisibility(View.GONE);
        // In landscape-locked mode the overlay is half the screen height wide and 216dp tall, and
        // is centered horizontally. Otherwise it fills the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mOption.bIsScreenOrientationLandScape ? DeviceUtil.getDeviceScreenHeight(this) / 2 : RelativeLayout.LayoutParams.MATCH_PARENT,
                mOption.bIsScreenOrientationLandScape ? DeviceUtil.dpToPx(216, this) : RelativeLayout.LayoutParams.MATCH_PARENT
        );
        if (mOption.bIsScreenOrientationLandScape) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        params.addRule(RelativeLayout.BELOW, IdRes.navBar);
        viewPictureCatalogs.setLayoutParams(params);
        ((ViewGroup) findViewById(IdRes.rootView)).addView(viewPictureCatalogs);
    }

    @Override
    protected boolean initData() {
        // Returning false when no option was passed leaves mOption null, and onCreate then
        // finishes the activity.
        mOption = (SelectLocalPictureOption) getIntent().getSerializableExtra(kKeySelectOption);
        if (mOption == null) {
            return false;
        }
        // 白板只有在单选的状态下有效
        if (mOption.mSelectCount != 1 || mOption.mType != SelectLocalPictureOption.PictureSelectType.kDefault) {
            mOption.bNeedBlankWhiteBoard = false;
        }
        if (mOption.bIsSelectImage) {
            kAllPictureBucketName = getString(StringRes.all_pictures);
        } else {
            kAllPictureBucketName = getString(StringRes.all_videos);
        }
        _thumbnailLoader = new ThumbnailLoader(getContentResolver());
        return true;
    }

    @Override
    protected void initViews() {
        // The take-photo and whiteboard views must exist before registerListeners sets their click
        // listeners and before the grid adapter hands them out.
        initTakePhotoButton();
        initBlankWhiteBoardButton();
        updateTextConform();
        initViewPictures();

        mNavBar.getTvCenter().setText(kAllPictureBucketName);
        _catalogListAdapter = new PictureBucketAdapter(this, _allBuckets,
                _thumbnailLoader, _selectedBucketID, mOption.bIsSelectImage);
        viewPictureCatalogs.getListCatalog().setAdapter(_catalogListAdapter);

        if (mOption.bNeedConfirmSelect) {
            ll_bottom_bar.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_bar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.activity_select_pictures;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, except that a cancelled camera call in
        // take-photo-only mode closes the screen, since that mode has no grid to return to.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case kRequestCodeTakePhoto:
                    if (takePhotoPath() == null) return;
                    // Scans the new file into the media store, then selects it and confirms at
                    // once, so a new photo is returned without a second tap.
                    MediaScannerConnection.scanFile(this, new String[]{takePhotoPath()}, null, null);
                    _selectedPictures.add(new LoadPictureTask.Picture(takePhotoPath()));
                    onConfirm();
                    break;

                case kRequestCodeSelectInBigPictures:
                    boolean bNeedConfirm = data.getBooleanExtra("send", false);
                    // The viewer sends back the full selection, which replaces the local list. If
                    // its "send" flag is set, the selection is confirmed; otherwise only the label
                    // and the grid checkmarks are refreshed.
                    _selectedPictures = (ArrayList<LoadPictureTask.Picture>) data.getSerializableExtra("selected_pics");
                    if (bNeedConfirm) {
                        onConfirm();
                    } else {
                        updateTextConform();
                        _pictureGridAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            // 如果拍照完提示缺省什么的，点取消时返回就得了
            if (requestCode == kRequestCodeTakePhoto && mOption.bJustTakePhoto) {
                finish();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (IdRes.textConform == id) {
            onConfirm();

        } else if (IdRes.tvCenter == id) {
            // The bucket overlay opens only after at least one bucket has loaded.
            if (!_allBuckets.isEmpty()) {
                toggleSelectCatalogView();
            }

        } else if (takePhotoClickView == v) {
            // 未超过可选数量时才拍照
            if (checkIsCanAdd()) {
                takePhoto();
            }

        } else if (blankWhiteBoardView == v) {
            // 如果是空白白板
            _selectedPictures.clear();
            _selectedPictures.add(
                    new LoadPictureTask.Picture(
                            OnlineConfigManager.getInstance().getString("white_board_url"),
                            false));
            onConfirm();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_photo_path", _takePhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path so that a result delivered after recreation finds the
        // same file.
        if (savedInstanceState != null) {
            _takePhotoPath = savedInstanceState.getString("take_photo_path");
        }
        // mOption is assigned only in initData; if it is still null, the activity stops before
        // anything loads.
        if (mOption == null) {
            finish();
            return;
        }
        // Take-photo-only mode goes straight to the camera through the same limit check as a tap.
        // Otherwise the media list is loaded.
        if(mOption.bJustTakePhoto){
            onClick(takePhotoClickView);
        }else {
            loadPicture();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The loader and cache are used only after loadPicture has run, so cleanup is tied to the
        // load task existing. Cached bitmaps that have not been reclaimed are recycled before the
        // map is cleared.
        if (_loadPictureTask != null) {
            _loadPictureTask.cancel(true);
            _thumbnailLoader.close();

            for (int index = 0; index < _caches.size(); ++index) {
                Bitmap b = _caches.valueAt(index).get();
                if (b != null) {
                    b.recycle();
                }
            }
            _caches.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Always closes the overlay. Picking the bucket that is already shown changes nothing
        // else.
        toggleSelectCatalogView();
        LoadPictureTask.PictureBucket bucket = _allBuckets.get(position);
        if (_selectedBucketID == bucket.bucketID) {
            return;
        }

        viewSelectCatalog.setText(bucket.displayName);
        _selectedBucketID = bucket.bucketID;
        if (kAllPictureBucketID == _selectedBucketID) {
            // The "all" bucket gets a copy of _allPictures, so clearing this list for a later
            // bucket does not empty _allPictures. Other buckets keep the pictures whose bucketID
            // matches.
            _selectedBucketPictures = new ArrayList<>(_allPictures);

        } else {
            _selectedBucketPictures.clear();

            for (LoadPictureTask.Picture picture : _allPictures) {
                if (picture.bucketID == _selectedBucketID) {
                    _selectedBucketPictures.add(picture);
                }
            }
        }
        _catalogListAdapter.setSelectedBucketId(_selectedBucketID);
        _pictureGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadPictureFinish(
            ArrayList<LoadPictureTask.Picture> allPictures,
            ArrayList<LoadPictureTask.PictureBucket> allPictureBuckets) {
        XCProgressHUD.dismiss(SelectLocalPicturesActivity.this);
        _allPictures = allPictures;
        _allBuckets = allPictureBuckets;

        // Adds the synthetic "all" bucket at index 0 only when at least one picture exists. Its
        // count is the total, and its cover is taken from the first entry of allPictures.
        if (!_allPictures.isEmpty()) {
            LoadPictureTask.Picture latestPicture = _allPictures.get(0);
            LoadPictureTask.PictureBucket allPictureBucket = new LoadPictureTask.PictureBucket();
            allPictureBucket.bucketID = kAllPictureBucketID;
            allPictureBucket.displayName = kAllPictureBucketName;
            allPictureBucket.count = _allPictures.size();
            allPictureBucket.latestMediaID = latestPicture.mediaID;
            allPictureBucket.latestMediaPath = latestPicture.path;
            _allBuckets.add(0, allPictureBucket);
        }
        // With no buckets at all, the dropdown arrow is removed from the title, since the overlay
        // cannot open.
        if (_allBuckets.isEmpty()) {
            // 如果没有图片,不显示切换右边箭头
            viewSelectCatalog.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Starts on the "all" view, whatever bucket was selected before.
        _selectedBucketPictures = new ArrayList<>(_allPictures);
        _pictureGridAdapter.notifyDataSetChanged();
        _catalogListAdapter.setBuckets(_allBuckets);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape-locked mode re-applies sensor landscape on every resume.
        if (mOption.bIsScreenOrientationLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void registerListeners() {
        textConform.setOnClickListener(this);
        takePhotoClickView.setOnClickListener(this);
        blankWhiteBoardView.setOnClickListener(this);
        viewSelectCatalog.setOnClickListener(this);
        viewPictureCatalogs.getListCatalog().setOnItemClickListener(this);
    }

    @Override
    public void toggleSelectCatalogView() {
        // The arrow shows the overlay state: down when closed, up when open.
        if (View.VISIBLE == viewPictureCatalogs.getVisibility()) {
            viewPictureCatalogs.setVisibility(View.INVISIBLE);
            viewSelectCatalog.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, DrawableIds.arrow_down, 0);
        } else {
            viewPictureCatalogs.setVisibility(View.VISIBLE);
            viewSelectCatalog.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, DrawableIds.arrorw_up, 0);
        }
    }

    /**
     * Maps grid positions to cells. In image mode position 0 is the take-photo cell, position 1 is
     * the whiteboard when enabled, and pictures follow. In video mode every position is a picture.
     */
    private class PictureGridAdapter extends BaseAdapter {

        private final int _numColumns;
        private final int _topSpace;
        private final int _picWidth;
        private final int _rightPicWidth;

        public PictureGridAdapter(int numColumns, int topSpace, int picWidth, int rightPicWidth) {
            _numColumns = numColumns;
            _topSpace = topSpace;
            _picWidth = picWidth;
            _rightPicWidth = rightPicWidth;
        }

        @Override
        public int getCount() {
            // Picture count plus the leading special cells. For example, 10 images with the
            // whiteboard give 12 cells, without it 11, and 10 videos give 10.
            return _selectedBucketPictures.size() + (mOption.bIsSelectImage ? (mOption.bNeedBlankWhiteBoard ? 2 : 1) : 0);
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return mOption.bIsSelectImage ? (mOption.bNeedBlankWhiteBoard ? 3 : 2) : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (!mOption.bIsSelectImage){
                return kTypePicture;
            }

            if (position == 0){
                return kTypeAddPicture;

            }else if(position == 1 && mOption.bNeedBlankWhiteBoard){
                return kTypeBlankWhiteBoard;
            }

            return kTypePicture;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Picture cells are reused through convertView. The special cells always return their
            // single shared view.
            if (kTypePicture == getItemViewType(position)) {
                if (null == view) {
                    view = new PictureItemView(SelectLocalPicturesActivity.this,
                            mOption.bNeedConfirmSelect);
                }
                final PictureItemView pictureView = (PictureItemView) view;
                // Subtracts the leading special cells. For example, position 5 with the whiteboard
                // maps to picture index 3.
                int index = mOption.bIsSelectImage ? (mOption.bNeedBlankWhiteBoard ? position - 2 : position - 1) : position;
                if (index < _selectedBucketPictures.size()) {
                    pictureView.setData(_selectedBucketPictures.get(index));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Under the limit, tapping a picture toggles it and then, for images,
                        // either opens the full-size viewer at that picture or confirms at once
                        // when no confirm bar is used.
                        if (mOption.mSelectCount <= 0 || _selectedPictures.size() < mOption.mSelectCount) {
                            pictureView.viewPictureFlag.performClick();
                            if (mOption.bIsSelectImage) {
                                if (mOption.bNeedConfirmSelect) {
                                    // 如果需要显示大图列表
                                    ShowBigPictureActivity.open(
                                            SelectLocalPicturesActivity.this,
                                            _selectedBucketPictures,
                                            mOption.bNeedBlankWhiteBoard ? position - 2 : position - 1,
                                            true,
                                            mOption.bIsScreenOrientationLandScape,
                                            _selectedPictures,
                                            mOption.mSelectCount,
                                            kRequestCodeSelectInBigPictures);
                                } else {

                                    onConfirm();
                                }
                            }
                            //如果已经选了一个图片了，对于单选，应该直接替换原先这个图片
                        } else if (mOption.mSelectCount == 1 && !pictureView.isSelected(pictureView.getPicture())) {
                            _selectedPictures.clear();
                            pictureView.viewPictureFlag.performClick();
                            if (mOption.bIsSelectImage) {
                                if (mOption.bNeedConfirmSelect) {
                                    ShowBigPictureActivity.open(
                                            SelectLocalPicturesActivity.this,
                                            _selectedBucketPictures,
                                            mOption.bNeedBlankWhiteBoard ? position - 2 : position - 1,
                                            true,
                                            mOption.bIsScreenOrientationLandScape,
                                            _selectedPictures,
                                            mOption.mSelectCount,
                                            kRequestCodeSelectInBigPictures);
                                } else {
                                    onConfirm();
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            // At the limit otherwise, the toggle still runs. It removes a picture
                            // that is already selected, or shows the limit toast for a new one.
                            pictureView.viewPictureFlag.performClick();
                        }
                    }
                });
            } else if (kTypeBlankWhiteBoard == getItemViewType(position)) {
                view = blankWhiteBoardView;
            } else {
                view = takePhotoClickView;
            }

            int top = 0;
            // Only the first row gets the extra top padding, and that row's height grows by the
            // same amount so the image area keeps a square size.
            if (position / _numColumns == 0) {
                top = _topSpace;
            }
            view.setPadding(0, top, 0, 0);
            // 如果这个View是每行最后一个
            int width;
            // The last cell of each row takes the wider right width computed in initViewPictures.
            if ((position + 1) % _numColumns == 0) {
                width = _rightPicWidth;
            } else {
                width = _picWidth;
            }

            int height = _picWidth + top;

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // New layout params are set only when the size differs, so reused views are not laid
            // out again each time.
            if (null == lp || width != lp.width || height != lp.height) {
                view.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }
            return view;
        }
    }

    /**
     * One grid cell: a center-cropped thumbnail, a selected-state mask, a selection flag in the
     * top-right corner, and a video badge when videos are being picked.
     */
    private class PictureItemView extends FrameLayout
            implements ThumbnailLoader.ThumbnailLoadListener {

        private final ImageView imgPicture;
        private final ImageView maskIv;
        private final ImageView viewPictureFlag;
        // 视频标志
        private ImageView imgVideo;

        private LoadPictureTask.Picture _picture;

        public PictureItemView(Context context, boolean bSelectable) {
            super(context);

            imgPicture = new ImageView(context);
            imgPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imgPicture);

            maskIv = new ImageView(context);
            LayoutParams maskParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            maskIv.setImageResource(DrawableIds.icon_selected_img_mask);
            maskIv.setVisibility(INVISIBLE);
            addView(maskIv, maskParams);

            viewPictureFlag = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int marginHW = getResources().getDimensionPixelSize(DimenRes.dp_5);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            viewPictureFlag.setLayoutParams(params);
            viewPictureFlag.setImageResource(
                    DrawableIds.bg_selector_picture);
            // The large left and bottom padding widens the flag's touch area toward the middle of
            // the cell while the icon stays in the corner.
            viewPictureFlag.setPadding(marginHW * 8, marginHW, marginHW, marginHW * 8);
            // Without a confirm bar the flag view is not added, and taps reach it only through the
            // cell's performClick calls.
            if (bSelectable) {
                addView(viewPictureFlag);
            }

            if (!SelectLocalPicturesActivity.this.mOption.bIsSelectImage) {
                // 显示视频标志
                imgVideo = new ImageView(context);
                LayoutParams videoPalyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                videoPalyParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                imgVideo.setLayoutParams(videoPalyParams);
                imgVideo.setImageResource(DrawableIds.select_video_icon);
                addView(imgVideo);
            }


            viewPictureFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In single-select mode any earlier choice is cleared before the limit check,
                    // so that check then passes for the new picture.
                    if (isSelected(_picture)) {
                        removePicture(_picture);

                    } else {
                        if (mOption.mSelectCount == 1) {
                            _selectedPictures.clear();
                            _pictureGridAdapter.notifyDataSetChanged();
                        }
                        if (!checkIsCanAdd()) {
                            return;
                        }
                        _selectedPictures.add(_picture);
                    }
                    setPictureViewSelected(isSelected(_picture));
                    updateTextConform();
                }
            });
        }

        /**
         * Compares paths rather than object identity, so a Picture returned from the full-size
         * viewer still matches the grid's own object for the same file.
         */
        private boolean isSelected(LoadPictureTask.Picture picture) {
            for (LoadPictureTask.Picture s : _selectedPictures) {
                if (s.getPath().equals(picture.getPath())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns right after the one removal, which stops the for-each from going on over a list
         * that has just changed.
         */
        private boolean removePicture(LoadPictureTask.Picture picture) {
            for (LoadPictureTask.Picture s : _selectedPictures) {
                if (s.getPath().equals(picture.getPath())) {
                    _selectedPictures.remove(s);
                    return true;
                }
            }
            return false;
        }

        private void setPictureViewSelected(boolean selected) {
            maskIv.setVisibility(selected ? View.VISIBLE : View.GONE);
            viewPictureFlag.setSelected(selected);
        }

        /**
         * Always caches the bitmap, but shows it only when this cell is still bound to the same
         * picture, since cells are reused while loads are still running.
         */
        @Override
        public void onThumbnailLoadFinish(Object data, Bitmap thumbnail) {
            if (null == thumbnail) {
                return;
            }

            LoadPictureTask.Picture picture = (LoadPictureTask.Picture) data;
            addToCache(picture.mediaID, thumbnail);
            if (_picture == data) {
                imgPicture.setImageBitmap(thumbnail);
            }
        }

        /**
         * Rebinding the same picture only refreshes the selected state. A new picture cancels the
         * load still pending for the old one, takes a cached thumbnail if there is one, and
         * otherwise starts a load that reports back to onThumbnailLoadFinish.
         */
        public void setData(LoadPictureTask.Picture picture) {
            if (_picture == picture) {
                setPictureViewSelected(isSelected(_picture));
                return;
            }

            _thumbnailLoader.cancelLoad(_picture);
            _picture = picture;
            // A null picture shows the take-photo look and hides the mask and the flag.
            if (picture == null) {
                // 如果是拍照按钮
                imgPicture.setImageResource(DrawableIds.selector_take_photo_bg);
                maskIv.setVisibility(View.INVISIBLE);
                viewPictureFlag.setVisibility(View.INVISIBLE);

            } else {
                Bitmap thumbnail = getFromCache(picture.mediaID);
                imgPicture.setImageBitmap(thumbnail);
                if (null == thumbnail) {
                    _thumbnailLoader.load(picture,
                            mOption.bIsSelectImage, picture.mediaID, picture.path, this);
                }
                viewPictureFlag.setVisibility(View.VISIBLE);
                setPictureViewSelected(isSelected(_picture));
            }
        }

        public LoadPictureTask.Picture getPicture() {
            return _picture;
        }
    } // private class PictureItemView extends FrameLayout 结束

    /**
     * If storage permission is already granted it routes straight away. Otherwise it first shows
     * an explanation dialog and asks for the permission once the dialog is dismissed. The activity
     * is cast to FragmentActivity only on that path.
     */
    public static void open(
            Activity activity, SelectLocalPictureOption option, int requestCode) {
        if (PermissionHelper.instance().checkStoragePermission(activity)) {
            dealopen(activity, option, requestCode);
        } else {
            OvalButtonPictureDlg.showPermissionDlg((FragmentActivity) activity, DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    dealopen(activity, option, requestCode);
                }
            });
        }

    }

    /**
     * Route entry point: it starts this activity for a result only when the payload is a
     * SelectLocalPictureOption, and does nothing for any other payload.
     */
    public static void openByRoute(Activity activity, Object data, int requestCode) {
        if (data instanceof SelectLocalPictureOption) {
            Intent uiIntent = new Intent(activity, SelectLocalPicturesActivity.class);
            uiIntent.putExtra(kKeySelectOption, (SelectLocalPictureOption) data);
            activity.startActivityForResult(uiIntent, requestCode);
        }
    }

}
