/*
 * Shows a grid of local images, videos or both, and lets the user pick items, capture new ones
 * with the camera, pick a blank white board, or filter the grid by album bucket. A LoadPictureTask
 * fills _allPictures and _allBuckets in the background and calls back onLoadPictureFinish. The
 * grid adapter then shows _selectedBucketPictures, the subset for the chosen bucket, loading
 * thumbnails through a shared ThumbnailLoader into a soft-reference cache keyed by media ID. Taps
 * on cells and on their selection flags edit the shared _selectedPictures list, which the confirm
 * label, the large-viewer round trip and onConfirm all read. onConfirm hands the choice back
 * either as an EventBus message of paths or as an activity result, depending on mOption. mOption
 * comes from the launch intent and drives nearly every branch, and onCreate finishes the screen
 * when it is still null after the base setup.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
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

import res.ColorIds;
import res.DimenIds;
import app.config.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.DeviceUtil;

import com.alvevel.business.util.onlineconfig.OnlineConfigManager;
import com.alvevel.business.widget.standdlg.DialogListenerAdapter;
import com.alvevel.business.widget.standdlg.OvalButtonPictureDlg;
import com.obvalia.account.ThumbnailLoader;
import com.obvalia.log.JsonMap;
import com.obvalia.network.AsyncWorker;
import com.obvalia.utils.AppContext2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.permission.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SelectLocalPicturesNewActivity extends AbstractSelectPicActivity implements AdapterView.OnItemClickListener, LoadPictureTask.PictureLoadListener, View.OnClickListener {
    /**
     * Bucket ID -1 marks the synthetic all-items bucket that onLoadPictureFinish puts at the head
     * of the bucket list. Selecting it copies _allPictures instead of filtering by bucketID.
     */
    private static final int kAllPictureBucketID = -1;
    /**
     * Static, so the value that initData assigns for the current mode stays in place for later
     * instances until it is assigned again. It becomes both the nav bar title and the display name
     * of the all-items bucket.
     */
    private static String kAllPictureBucketName = AppContext2.getContext().getString(StringIds.all_pictures);

    /**
     * Extra key under which the selected Picture list is returned in the result intent.
     */
    public static final String kKeySelectedPictures = "pics";
    /**
     * Extra key under which openByRoute stores the serialized option and initData reads it back.
     */
    private static final String kKeySelectOption = "option";

    /**
     * Request codes that let onActivityResult tell photo capture, video capture and the
     * large-picture viewer apart.
     */
    private static final int kRequestCodeTakePhoto = 1;
    private static final int kRequestCodeTakeVideo = 2;
    private static final int kRequestCodeSelectInBigPictures = 1000;

    /**
     * Soft references let the collector drop bitmaps under memory pressure, so a lookup may find
     * an entry whose bitmap is gone; getFromCache then returns null and the cell loads the
     * thumbnail again.
     */
    private final LongSparseArray<SoftReference<Bitmap>> _caches = new LongSparseArray<>();
    private LoadPictureTask _loadPictureTask;
    private ThumbnailLoader _thumbnailLoader;
    /**
     * Starts on the all-items bucket, which matches the full list that onLoadPictureFinish shows
     * first.
     */
    private int _selectedBucketID = kAllPictureBucketID;
    private ArrayList<LoadPictureTask.PictureBucket> _allBuckets = new ArrayList<>();
    /**
     * Shared selection in tap order, read by the confirm label, every cell's mask and flag, and
     * onConfirm, which in mixed mode looks only at index 0.
     */
    private ArrayList<LoadPictureTask.Picture> _selectedPictures = new ArrayList<>();
    private ArrayList<LoadPictureTask.Picture> _allPictures = new ArrayList<>();
    /**
     * Backing list for the grid's picture cells; it is either a fresh copy of _allPictures or a
     * filtered list built in onItemClick.
     */
    private ArrayList<LoadPictureTask.Picture> _selectedBucketPictures = new ArrayList<>();
    private PictureGridAdapter _pictureGridAdapter;
    private PictureBucketAdapter _catalogListAdapter;

    //views
    private GridView viewPictures;
    private TextView textConform;
    private TextView viewSelectCatalog;
    private PictureCatalogsView viewPictureCatalogs;
    private ImageView takePhotoClickView;
    private ImageView takeVideoClickView;
    private ViewGroup blankWhiteBoardView;
    private View ll_bottom_bar;

    private SelectLocalPictureOption mOption;
    /**
     * Counts photos taken in this session so each one gets its own negative media ID: the first is
     * -1, the second -2, and so on.
     */
    private int _takenPhotoCount;
    /**
     * Both capture paths are written in onSaveInstanceState and read back in onCreate, so
     * onActivityResult can still find the file if the activity was recreated while the camera was
     * open.
     */
    private String _takePhotoPath;
    private String _takeVideoPath;

    private void addToCache(long id, Bitmap bitmap) {
        _caches.put(id, new SoftReference<>(bitmap));
    }

    /**
     * Returns true when there is no limit (mSelectCount of 0 or less) or the selection is still
     * below it. Otherwise it shows the image or video limit toast and returns false. Example: with
     * a limit of 9 and 9 selected, adding is refused.
     */
    private boolean checkIsCanAdd() {
        if (mOption.mSelectCount <= 0) {
            return true;
        }
        int nCount = _selectedPictures.size();
        int nMaxCanSelectCount = mOption.mSelectCount;
        if (nCount >= nMaxCanSelectCount) {
            String dlgText;
            if (mOption.bIsSelectImage) {
                dlgText = getString(StringIds.select_x_pics_at_most, nMaxCanSelectCount);
            } else {
                dlgText = getString(StringIds.select_x_videos_at_most, nMaxCanSelectCount);
            }
            ToastManager.showLENGTH_SHORT(dlgText);
            return false;
        }

        return true;
    }

    /**
     * Returns null both when the ID was never cached and when the bitmap has been collected.
     */
    private Bitmap getFromCache(long id) {
        SoftReference<Bitmap> reference = _caches.get(id);
        return reference != null ? reference.get() : null;
    }

    /**
     * Six columns in landscape and four in portrait; initViewPictures and the adapter's row and
     * column math both depend on this value.
     */
    private int getGridViewColumnNumber() {
        int columnCount;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 6;
        } else {
            columnCount = 4;
        }
        return columnCount;
    }

    /**
     * Builds the blank white board cell: a full-size centred white label. The grid adapter hands
     * out this single instance, and onClick recognises it by reference.
     */
    private void initBlankWhiteBoardButton() {
        blankWhiteBoardView = new LinearLayout(this);
        TextView view = new TextView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setText(getString(StringIds.blank_white_board_title));
        view.setBackgroundColor(getResources().getColor(ColorIds.white));
        view.setTextColor(getResources().getColor(ColorIds.text_color_92));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        blankWhiteBoardView.addView(view);
    }

    private void initTakePhotoButton() {
        takePhotoClickView = new ImageView(this);
        takePhotoClickView.setImageResource(DrawableIds.selector_take_photo_bg);
        takePhotoClickView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initTakeVideoButton() {
        takeVideoClickView = new ImageView(this);
        takeVideoClickView.setImageResource(DrawableIds.selector_take_video_bg);
        takeVideoClickView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Sizes the cells so that a full row exactly fills the screen width. Integer division can
     * leave a few pixels over, and the last column absorbs them.
     */
    private void initViewPictures() {
        int xCount = getGridViewColumnNumber();
        int topSpace = DeviceUtil.dpToPx(6, this);
        int xSpace = DeviceUtil.dpToPx(4, this);
        int gridWidth = widthPixels();
        // Example: width 1082 px, 4 columns and 12 px spacing give (1082 - 36) / 4 = 261 px per
        // cell, dropping the remainder.
        int picWidth = (gridWidth - xSpace * (xCount - 1)) / xCount;
        // Continuing the example, 1082 - (261 + 12) * 3 = 263 px, so the right-hand column is 2 px
        // wider than the others.
        int pictureRightSide = widthPixels() - (picWidth + xSpace) * (xCount - 1);

        viewPictures.setNumColumns(xCount);
        viewPictures.setVerticalSpacing(xSpace);
        viewPictures.setHorizontalSpacing(xSpace);
        _pictureGridAdapter = new PictureGridAdapter(xCount, topSpace, picWidth, pictureRightSide);
        viewPictures.setAdapter(_pictureGridAdapter);
    }

    /**
     * The progress HUD shown here is dismissed in onLoadPictureFinish. The load type follows the
     * option: photos and videos in mixed mode, otherwise photos or videos by bIsSelectImage. The
     * thumbnail loader is started only on this path, so just-take-photo mode never starts it.
     */
    private void loadPicture() {
        XCProgressHUD.showProgressHUB(this,true);
        if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
            _loadPictureTask = new LoadPictureTask(getContentResolver(), LoadPictureTask.SelectType.PhotoAndVideo, this);
        } else {
            if (mOption.bIsSelectImage) {
                _loadPictureTask = new LoadPictureTask(getContentResolver(), LoadPictureTask.SelectType.Photo, this);
            } else {
                _loadPictureTask = new LoadPictureTask(getContentResolver(), LoadPictureTask.SelectType.Video, this);
            }
        }
        _loadPictureTask.executeOnExecutor(AsyncWorker.getExecuterService());
        _thumbnailLoader.start();
    }

    /**
     * An empty selection only shows a toast. Chat, album and inner-photo types post an EventBus
     * message with the selected paths and mOption.mTag, and other types return the Picture list as
     * RESULT_OK. Mixed mode picks one of the two by the first selected item.
     */
    private void onConfirm() {
        if (_selectedPictures != null && _selectedPictures.size() == 0) {
            ToastManager.showLENGTH_SHORT(getString(StringIds.select_one_pic_at_least));
            return;
        }
        if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
            if (_selectedPictures.get(0).isImage()) {
                // Disabling the label before posting means a further tap cannot post the event a
                // second time while the screen is finishing.
                textConform.setEnabled(false);

                EventType type = EventType.kInnerPhotoSelected;
                ArrayList<String> selectedPictureData = new ArrayList<>();
                for (LoadPictureTask.Picture item : _selectedPictures) {
                    selectedPictureData.add(item.getPath());
                }

                EventMessage event = new EventMessage(type);
                event.setData(new SelectedData(selectedPictureData, mOption.mTag));
                EventBus.getDefault().post(event);

                finish();
            } else {
                // A selection whose first item is a video goes back to the caller as the full
                // Picture list in the result intent.
                Intent intent = new Intent();
                intent.putExtra(kKeySelectedPictures, _selectedPictures);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kChatImage
                || mOption.mType == SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage
                || mOption.mType == SelectLocalPictureOption.PictureSelectType.kInnerPhoto) {
            textConform.setEnabled(false);

            // Chat is the default event type; the album and inner-photo types replace it.
            EventType type = EventType.kMessageImageSelected;
            if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kPhotoAlbumImage) {
                type = EventType.kPhotoAlbumAddImageSelected;
            } else if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kInnerPhoto) {
                type = EventType.kInnerPhotoSelected;
            }
            ArrayList<String> selectedPictureData = new ArrayList<>();
            for (LoadPictureTask.Picture item : _selectedPictures) {
                selectedPictureData.add(item.getPath());
            }
            EventMessage event = new EventMessage(type);
            event.setData(new SelectedData(selectedPictureData, mOption.mTag));
            EventBus.getDefault().post(event);

            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(kKeySelectedPictures, _selectedPictures);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }


    /**
     * Entry point for callers. With storage permission already held it goes straight to dealopen.
     * Otherwise it first shows an explanatory dialog and calls dealopen once the dialog is
     * dismissed, so the system request always follows the explanation.
     */
    public static void open(Activity activity, SelectLocalPictureOption options, int requestCode) {
        if (PermissionHelper.instance().checkStoragePermission(activity)) {
            dealopen(activity, options, requestCode);
        } else {
            OvalButtonPictureDlg.showPermissionDlg((FragmentActivity) activity, DrawableIds.dlg_permission_second_photo, new DialogListenerAdapter() {
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();

                    dealopen(activity, options, requestCode);
                }
            });
        }
    }

    /**
     * Asks for storage permission and launches the screen through openByRoute only when it is
     * granted; a denial ends with a toast and nothing is started.
     */
    private static void dealopen(final Activity activity, final SelectLocalPictureOption options, final int requestCode) {
        PermissionHelper.instance().requestStoragePermission(activity, new PermissionHelper.SinglePermissionListener() {

            @Override
            public void permissionRequestResult(boolean granted) {
                if (granted) {
                    JsonMap map = new JsonMap();
                    map.set(kKeySelectOption, options);
                    map.set("request_code", requestCode);
                    openByRoute(activity, options, requestCode);
                } else {
                    ToastManager.showLENGTH_SHORT(StringIds.permission_storage_deny_for_picture);
                }
            }
        });
    }

    /**
     * Does nothing unless the object is a SelectLocalPictureOption. The caller's request code is
     * passed through unchanged, so the caller receives the non-event result in its own
     * onActivityResult.
     */
    public static void openByRoute(Activity activity, Object object, int requestCode) {
        if (object instanceof SelectLocalPictureOption) {
            SelectLocalPictureOption options = (SelectLocalPictureOption) object;
            Intent intent = new Intent(activity, SelectLocalPicturesNewActivity.class);
            intent.putExtra(kKeySelectOption, options);
            activity.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * In landscape the device's screen height is used as the available width, and otherwise its
     * width.
     */
    private int widthPixels() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return DeviceUtil.getDeviceScreenHeight(this);
        }
        return DeviceUtil.getDeviceScreenWidth(this);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_select_pictures;
    }

    /**
     * The nav bar's centre title is also the bucket picker. The bucket list view is created in
     * code, starts hidden and is added to the root below the nav bar. In landscape it is half the
     * screen height wide and 216 dp tall, centred; in portrait it fills the remaining space.
     */
    @Override
    protected void getViews() {
        viewSelectCatalog = mNavBar.getTvCenter();
        viewSelectCatalog.setVisibility(View.VISIBLE);

        viewPictures = findViewById(ViewIds.viewPictures);

        textConform = findViewById(ViewIds.textConform);
        ll_bottom_bar = findViewById(ViewIds.ll_bottom_bar);

        viewPictureCatalogs = new PictureCatalogsView(this, this);
        viewPictureCatalogs.setVisibility(View.GONE);
        RelativeLayout.LayoutParams catalogLp = new RelativeLayout.LayoutParams(mOption.bIsScreenOrientationLandScape ? DeviceUtil.getDeviceScreenHeight(this) / 2 : ViewGroup.LayoutParams.MATCH_PARENT,
                mOption.bIsScreenOrientationLandScape ? DeviceUtil.dpToPx(216, this) : RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mOption.bIsScreenOrientationLandScape) {
            catalogLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        catalogLp.addRule(RelativeLayout.BELOW, ViewIds.navBar);
        viewPictureCatalogs.setLayoutParams(catalogLp);
        ViewGroup root = (ViewGroup) findViewById(ViewIds.rootView);
        root.addView(viewPictureCatalogs);
    }

    /**
     * Returns false when the launch intent carries no option. The blank white board survives only
     * for single selection of the default type, so for example a limit of 9, or any other type,
     * turns it off.
     */
    @Override
    protected boolean initData() {
        mOption = (SelectLocalPictureOption) getIntent().getSerializableExtra(kKeySelectOption);
        if (mOption == null) {
            return false;
        }
        if (mOption.mSelectCount != 1 || mOption.mType != SelectLocalPictureOption.PictureSelectType.kDefault) {
            mOption.bNeedBlankWhiteBoard = false;
        }
        if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
            // Mixed mode uses a fixed literal as the all-items title instead of a string resource.
            kAllPictureBucketName = "图片和视频";
        } else {
            if (mOption.bIsSelectImage) {
                kAllPictureBucketName = getString(StringIds.all_pictures);
            } else {
                kAllPictureBucketName = getString(StringIds.all_videos);
            }
        }
        _thumbnailLoader = new ThumbnailLoader(getContentResolver());
        return true;
    }

    @Override
    protected void initViews() {
        // The fixed cells are built before the grid adapter, whose getView returns these same
        // instances instead of creating views.
        initTakePhotoButton();
        initTakeVideoButton();
        initBlankWhiteBoardButton();
        updateTextConform();

        initViewPictures();
        mNavBar.getTvCenter().setText(kAllPictureBucketName);
        // The adapter receives the current bucket list, but onLoadPictureFinish later replaces the
        // field, so it pushes the new list through setBuckets.
        _catalogListAdapter = new PictureBucketAdapter(this, _allBuckets, _thumbnailLoader, _selectedBucketID, mOption.bIsSelectImage);
        viewPictureCatalogs.getListCatalog().setAdapter(_catalogListAdapter);
        if (mOption.bNeedConfirmSelect) {
            ll_bottom_bar.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_bar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == kRequestCodeTakePhoto) {
                if (_takePhotoPath == null) {
                    return;
                }
                String[] fileArray = new String[1];
                fileArray[0] = _takePhotoPath;
                MediaScannerConnection.scanFile(this, fileArray, null, null);

                LoadPictureTask.Picture picture = new LoadPictureTask.Picture(_takePhotoPath);
                // Negative IDs give each taken photo a distinct cache key: the first capture gets
                // -1, the second -2.
                picture.mediaID = -(++_takenPhotoCount);
                _selectedPictures.add(picture);
                _allPictures.add(0, picture);
                updateTextConform();
                // The grid is rebuilt only when all items are shown; a filtered bucket view keeps
                // its list until the next bucket change.
                if (_selectedBucketID == kAllPictureBucketID) {
                    _selectedBucketPictures = new ArrayList<>(_allPictures);
                    _pictureGridAdapter.notifyDataSetChanged();
                }
                // Clearing the path makes takePhotoPath create a fresh file name for the next
                // capture.
                _takePhotoPath = null;
                Logger.d("yyyy:onActivityResult kRequestCodeTakePhoto");
            } else if (requestCode == kRequestCodeTakeVideo) {
                String[] fileArray = new String[1];
                if (takeVideoPath() == null) {
                    return;
                }
                fileArray[0] = takeVideoPath();
                MediaScannerConnection.scanFile(this, fileArray, null, null);
                LoadPictureTask.Picture picture = new LoadPictureTask.Picture(takeVideoPath());
                // A captured video is given a duration of 1 and an mp4 MIME type so that
                // isVideo-style checks and the duration label treat it as a video.
                picture.setDuration(1);
                picture.setMimeType("video/mp4");

                _selectedPictures.add(picture);
                onConfirm();
                Logger.d("yyyy:onActivityResult kRequestCodeTakeVideo " + fileArray[0]);
            } else if (requestCode == kRequestCodeSelectInBigPictures) {
                // The viewer returns its own selection list under "selected_pics", and "send" asks
                // for immediate confirmation; without it only the label and grid are refreshed.
                boolean bAutoSend = data.getBooleanExtra("send", false);
                _selectedPictures = (ArrayList<LoadPictureTask.Picture>) data.getSerializableExtra("selected_pics");
                if (bAutoSend) {
                    onConfirm();
                } else {
                    updateTextConform();
                    _pictureGridAdapter.notifyDataSetChanged();
                }
                Logger.d("yyyy:onActivityResult kRequestCodeSelectInBigPictures");
            }
        } else if (requestCode == kRequestCodeTakePhoto) {
            // In just-take-photo mode the screen exists only for the capture, so cancelling the
            // camera leaves nothing to show.
            if (mOption.bJustTakePhoto) {
                Logger.d("yyyy:onActivityResult bJustTakePhoto=true");
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes clicks from the confirm label and the nav title by view ID, and from the fixed grid
     * cells by instance identity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.textConform == id) {
            onConfirm();
        } else if (ViewIds.tvCenter == id) {
            // The bucket list cannot open before buckets have loaded, or when none were found.
            if (!_allBuckets.isEmpty()) {
                toggleSelectCatalogView();
            }

        } else if (takePhotoClickView == v) {
            if (checkIsCanAdd()) {
                takePhoto();
            }
        } else if (takeVideoClickView == v) {
            // Video capture is refused while anything is selected, so a video never joins an
            // existing selection.
            if (_selectedPictures.size() > 0) {
                ToastManager.showLENGTH_SHORT("不能同时选择图片和视频！");
                return;
            }
            takeVideo();
        } else if (blankWhiteBoardView == v) {
            _selectedPictures.clear();
            // The white board replaces any selection with a single Picture built from the online
            // config value "white_board_url", then confirms at once.
            _selectedPictures.add(new LoadPictureTask.Picture(OnlineConfigManager.getInstance().getString("white_board_url"), false));
            onConfirm();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_photo_path", _takePhotoPath);
        outState.putString("take_video_path", _takeVideoPath);
    }

    /**
     * Restores any pending capture paths before deciding what to show. Just-take-photo mode goes
     * straight to the camera through the same click path as the photo cell, so the limit check in
     * checkIsCanAdd still applies; otherwise the media load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            _takePhotoPath = savedInstanceState.getString("take_photo_path");
            _takeVideoPath = savedInstanceState.getString("take_video_path");
        }
        if (mOption == null) {
            finish();
            return;
        }
        if (mOption.bJustTakePhoto) {
            onClick(takePhotoClickView);
        } else {
            loadPicture();
        }
    }

    /**
     * Cleanup runs only when a load task exists. It cancels the load, closes the thumbnail loader
     * and recycles every cached bitmap that has not been collected yet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (_loadPictureTask != null) {
            _loadPictureTask.cancel(true);
            _thumbnailLoader.close();

            for (int i = 0; i < _caches.size(); i++) {
                Bitmap bitmap = _caches.valueAt(i).get();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            _caches.clear();
        }
    }

    /**
     * The bucket list is closed on every pick. Picking the bucket already shown changes nothing
     * else; any other bucket rebuilds the grid list and marks the new selection in the bucket
     * list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleSelectCatalogView();
        LoadPictureTask.PictureBucket bucket = _allBuckets.get(position);
        if (_selectedBucketID == bucket.bucketID) {
            return;
        }
        viewSelectCatalog.setText(bucket.displayName);
        _selectedBucketID = bucket.bucketID;
        if (kAllPictureBucketID == _selectedBucketID) {
            // The all-items case builds a new copy, so the clear() in the other branch never
            // empties _allPictures itself.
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

    /**
     * Called when background loading ends. It prepends a synthetic all-items bucket whose count is
     * the total, and whose cover is the first loaded picture. It then resets the grid to all items
     * and hands the buckets to the list adapter. With no buckets at all, the title loses its
     * dropdown arrow.
     */
    @Override
    public void onLoadPictureFinish(ArrayList<LoadPictureTask.Picture> allPictures, ArrayList<LoadPictureTask.PictureBucket> buckets) {
        XCProgressHUD.dismiss(this);
        _allPictures = allPictures;
        _allBuckets = buckets;
        if (!_allPictures.isEmpty()) {
            LoadPictureTask.Picture p = _allPictures.get(0);
            LoadPictureTask.PictureBucket bucket = new LoadPictureTask.PictureBucket();
            bucket.bucketID = kAllPictureBucketID;
            bucket.displayName = kAllPictureBucketName;
            bucket.count = _allPictures.size();
            bucket.latestMediaID = p.mediaID;
            bucket.latestMediaPath = p.path;

            _allBuckets.add(0, bucket);
        }

        if (_allBuckets.isEmpty()) {
            viewSelectCatalog.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        _selectedBucketPictures = new ArrayList<>(_allPictures);
        _pictureGridAdapter.notifyDataSetChanged();
        _catalogListAdapter.setBuckets(_allBuckets);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape launches are held in sensor landscape each time the screen resumes.
        if (mOption.bIsScreenOrientationLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void registerListeners() {
        textConform.setOnClickListener(this);
        takePhotoClickView.setOnClickListener(this);
        takeVideoClickView.setOnClickListener(this);
        blankWhiteBoardView.setOnClickListener(this);
        viewSelectCatalog.setOnClickListener(this);
        viewPictureCatalogs.getListCatalog().setOnItemClickListener(this);
    }

    /**
     * Shows or hides the bucket list and flips the title arrow to match. Hiding uses INVISIBLE,
     * not GONE.
     */
    @Override
    public void toggleSelectCatalogView() {
        if (viewPictureCatalogs.getVisibility() == View.VISIBLE) {
            viewPictureCatalogs.setVisibility(View.INVISIBLE);
            viewSelectCatalog.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrow_down, 0);
        } else {
            viewPictureCatalogs.setVisibility(View.VISIBLE);
            viewSelectCatalog.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrorw_up, 0);
        }
    }

    /**
     * Grid adapter with fixed leading cells. Mixed mode puts add-photo at 0 and add-video at 1.
     * Image mode puts add-photo at 0 and, if enabled, the white board at 1. Video-only mode has no
     * fixed cells. Picture cells follow after the fixed cells.
     */
    private class PictureGridAdapter extends BaseAdapter {

        private static final int kTypePicture = 0;
        private static final int kTypeAddPicture = 1;
        private static final int kTypeAddVideo = 2;
        private static final int kTypeBlankWhiteBoard = 3;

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

        /**
         * Count is the pictures plus the fixed cells; for example, 10 pictures in image mode with
         * the white board give 12 cells.
         */
        @Override
        public int getCount() {
            if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
                return _selectedBucketPictures.size() + 2;
            } else {
                if (mOption.bIsSelectImage) {
                    if (mOption.bNeedBlankWhiteBoard) {
                        return _selectedBucketPictures.size() + 2;
                    } else {
                        return _selectedBucketPictures.size() + 1;
                    }
                } else {
                    return _selectedBucketPictures.size();
                }
            }
        }

        /**
         * Each count is larger than the highest type getItemViewType can return in that mode;
         * image mode with the board returns 4 because the board's type is 3.
         */
        @Override
        public int getViewTypeCount() {
            if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
                return 3;
            } else {
                if (mOption.bIsSelectImage) {
                    if (mOption.bNeedBlankWhiteBoard) {
                        return 4;
                    } else {
                        return 2;
                    }
                } else {
                    return 1;
                }
            }
        }

        /**
         * Must agree with getCount and with the index offsets in getView, since all three encode
         * the same fixed-cell layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
                if (position == 0) {
                    return kTypeAddPicture;
                } else if (position == 1) {
                    return kTypeAddVideo;
                } else {
                    return kTypePicture;
                }
            } else {
                if (mOption.bIsSelectImage) {
                    if (position == 0) {
                        return kTypeAddPicture;
                    } else if (position == 1 && mOption.bNeedBlankWhiteBoard) {
                        return kTypeBlankWhiteBoard;
                    } else {
                        return kTypePicture;
                    }
                }
                return kTypePicture;
            }
        }

        /**
         * Grid item clicks are not used; each picture cell sets its own click listener in getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PictureItemView view;
            // Each fixed cell is one shared view instance, so the recycled convertView is ignored
            // for those types.
            if (kTypeBlankWhiteBoard == getItemViewType(position)) {
                convertView = blankWhiteBoardView;
            } else if (kTypeAddPicture == getItemViewType(position)) {
                convertView = takePhotoClickView;
            } else if (kTypeAddVideo == getItemViewType(position)) {
                convertView = takeVideoClickView;
            } else {
                if (convertView == null) {
                    boolean isNeedConfirm = mOption.bNeedConfirmSelect;
                    view = new PictureItemView(SelectLocalPicturesNewActivity.this, isNeedConfirm);
                } else {
                    view = (PictureItemView) convertView;
                }
                // Maps a grid position to a list index by removing the fixed cells. Example: in
                // mixed mode, position 5 shows _selectedBucketPictures[3].
                int index;
                if (mOption.mType == SelectLocalPictureOption.PictureSelectType.kImageAndVideo) {
                    index = position - 2;
                } else {
                    if (mOption.bIsSelectImage) {
                        if (mOption.bNeedBlankWhiteBoard) {
                            index = position - 2;
                        } else {
                            index = position - 1;
                        }
                    } else {
                        index = position;
                    }
                }
                LoadPictureTask.Picture picture = null;
                // A position past the list leaves picture null, so the cell keeps its old data and
                // its click handler ignores taps.
                if (index < _selectedBucketPictures.size()) {
                    picture = _selectedBucketPictures.get(index);
                    view.setData(picture);
                }
                final LoadPictureTask.Picture p = picture;
                convertView = view;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (p == null) {
                            return;
                        }

                        // A video tap is refused while anything is selected, which keeps images
                        // and videos apart.
                        if (_selectedPictures.size() > 0 && p.isVideo()) {
                            ToastManager.showLENGTH_SHORT("不能同时选择图片和视频！");
                            return;
                        }

                        // Below the limit, or with no limit (mSelectCount 0 or less), a tap
                        // toggles through the flag's own click handler and then either opens the
                        // large viewer or confirms.
                        if (mOption.mSelectCount <= 0 || _selectedPictures.size() < mOption.mSelectCount) {
                            view.viewPictureFlag.performClick();
                            if (p.isImage()) {
                                if (mOption.bNeedConfirmSelect) {
                                    ShowBigPictureActivity.open(SelectLocalPicturesNewActivity.this,
                                            _selectedBucketPictures,
                                            index,
                                            true,
                                            mOption.bIsScreenOrientationLandScape,
                                            _selectedPictures,
                                            mOption.mSelectCount,
                                            kRequestCodeSelectInBigPictures);
                                } else {
                                    onConfirm();
                                }
                            } else {
                                onConfirm();
                            }
                        } else {
                            // At the limit with single selection, tapping an unselected item
                            // clears the old choice and selects the new one. It then opens the
                            // viewer or confirms, and redraws every cell so the old item loses its
                            // mark.
                            if (mOption.mSelectCount == 1) {
                                if (!view.isSelected(view.getPicture())) {
                                    _selectedPictures.clear();
                                    view.viewPictureFlag.performClick();
                                    if (p.isImage()) {
                                        if (mOption.bNeedConfirmSelect) {
                                            ShowBigPictureActivity.open(SelectLocalPicturesNewActivity.this,
                                                    _selectedBucketPictures,
                                                    index,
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
                                    return;
                                }
                            }
                            // At the limit, the flag's handler either deselects an already
                            // selected item or refuses the add with the limit toast.
                            view.viewPictureFlag.performClick();
                        }
                    }
                });
            }
            int paddingTop = 0;
            // Only the first row gets the top space. Example: with 4 columns, positions 0 to 3 are
            // padded.
            if ((position / _numColumns) == 0) {
                paddingTop = _topSpace;
            }
            convertView.setPadding(0, paddingTop, 0, 0);
            // Positions whose next index is a multiple of the column count are in the last column
            // and take the wider right-hand width; with 4 columns these are 3, 7, 11 and so on.
            int width = ((position + 1) % _numColumns == 0) ? _rightPicWidth : _picWidth;
            // The height includes the top padding so the picture area itself stays square at
            // _picWidth.
            int height = _picWidth + paddingTop;
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Layout params are replaced only when missing or of a different size.
            if (layoutParams == null || width != layoutParams.width || height != layoutParams.height) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }

            return convertView;
        }
    }

    /**
     * One picture cell, layered bottom to top: thumbnail, selection mask, selection flag at the
     * top right, and duration label at the bottom right. A recycled cell is pointed at a new
     * picture through setData.
     */
    private class PictureItemView extends FrameLayout implements ThumbnailLoader.ThumbnailLoadListener {

        private LoadPictureTask.Picture _picture;
        private ImageView viewPictureFlag;
        private ImageView imgPicture;
        private TextView tvDuration;
        private ImageView maskIv;

        public PictureItemView(Context context, boolean isNeedConfirm) {
            super(context);
            imgPicture = new ImageView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imgPicture.setLayoutParams(layoutParams);
            imgPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imgPicture);

            //蒙层图片
            maskIv = new ImageView(context);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            maskIv.setImageResource(DrawableIds.icon_selected_img_mask);
            maskIv.setVisibility(INVISIBLE);
            addView(maskIv, maskParams);

            //已选checkbox
            viewPictureFlag = new ImageView(context);
            FrameLayout.LayoutParams flagLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int dp5 = getResources().getDimensionPixelSize(DimenIds.dp_5);
            flagLp.gravity = Gravity.RIGHT | Gravity.TOP;
            viewPictureFlag.setLayoutParams(flagLp);
            viewPictureFlag.setImageResource(DrawableIds.bg_selector_picture);
            // The large left and bottom padding widen the flag's touch area toward the picture.
            // Example: if dp_5 is 15 px, the flag gains 120 px on those two sides.
            viewPictureFlag.setPadding(8 * dp5, dp5, dp5, 8 * dp5);
            // Toggles this cell's picture in the shared selection. With single selection, every
            // other choice is dropped first and the grid is redrawn. The add still passes through
            // checkIsCanAdd, and the cell's mask and the confirm label are then refreshed.
            viewPictureFlag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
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
            addView(viewPictureFlag);

            //时长
            tvDuration = new TextView(context);
            FrameLayout.LayoutParams tvDurationLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvDurationLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            tvDuration.setLayoutParams(tvDurationLp);
            tvDuration.setTextColor(Color.parseColor("#FFFFFF"));
            tvDuration.setBackgroundColor(Color.parseColor("#000000"));
            tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvDuration.setPadding(10, 5, 10, 5);
            addView(tvDuration);

        }

        /**
         * Matches by path, not by object identity, so separate Picture objects for the same file
         * count as the same selection.
         */
        private boolean isSelected(LoadPictureTask.Picture picture) {
            for (LoadPictureTask.Picture p : _selectedPictures) {
                if (p.getPath().equals(picture.getPath())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes only the first entry with a matching path and stops at once; returns false when
         * none matched.
         */
        private boolean removePicture(LoadPictureTask.Picture picture) {
            for (LoadPictureTask.Picture p : _selectedPictures) {
                if (p.getPath().equals(picture.getPath())) {
                    _selectedPictures.remove(p);
                    return true;
                }
            }
            return false;
        }

        private void setPictureViewSelected(boolean bIsSelected) {
            maskIv.setVisibility(bIsSelected ? VISIBLE : GONE);
            viewPictureFlag.setSelected(bIsSelected);
        }

        /**
         * Every loaded bitmap is cached, but it is shown only if this recycled cell still displays
         * the picture it was requested for.
         */
        @Override
        public void onThumbnailLoadFinish(Object target, Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            LoadPictureTask.Picture p = (LoadPictureTask.Picture) target;
            addToCache(p.mediaID, bitmap);
            if (_picture == target) {
                imgPicture.setImageBitmap(bitmap);
            }
        }

        /**
         * Rebinding the same picture only refreshes the selection state. A new picture cancels the
         * previous thumbnail request, sets up the duration label or the flag, and then shows the
         * cached bitmap or starts a load.
         */
        public void setData(LoadPictureTask.Picture picture) {
            if (_picture == picture) {
                setPictureViewSelected(isSelected(_picture));
                return;
            }

            _thumbnailLoader.cancelLoad(_picture);
            _picture = picture;

            if (_picture != null) {
                // Videos hide the selection flag and show their duration; images show the flag and
                // hide the duration.
                if (_picture.isVideo()) {
                    viewPictureFlag.setVisibility(View.GONE);
                    //设置视频时长
                    tvDuration.setVisibility(View.VISIBLE);
                    // The duration is divided by 1000 before formatting as elapsed time, so for
                    // example 75000 is shown as 01:15.
                    tvDuration.setText(DateUtils.formatElapsedTime(_picture.getDuration() / 1000));
                } else {
                    viewPictureFlag.setVisibility(View.VISIBLE);
                    tvDuration.setVisibility(View.GONE);
                }
            }

            // A null picture falls back to the take-photo drawable, with the mask and flag hidden.
            if (picture == null) {
                imgPicture.setImageResource(DrawableIds.selector_take_photo_bg);
                maskIv.setVisibility(INVISIBLE);
                viewPictureFlag.setVisibility(View.INVISIBLE);
            } else {

                Bitmap bitmap = getFromCache(picture.mediaID);
                // A cache miss first clears the image to null, so a recycled cell never shows the
                // previous picture while its own thumbnail loads.
                imgPicture.setImageBitmap(bitmap);
                if (bitmap == null) {
                    _thumbnailLoader.load(picture, picture.isImage(), picture.mediaID, picture.path, this);
                }
                setPictureViewSelected(isSelected(_picture));

            }
        }

        public LoadPictureTask.Picture getPicture() {
            return _picture;
        }
    }

    /**
     * Same check, explain and request pattern as open: with camera permission missing, the
     * explanatory dialog's dismissal leads to dealTakePhoto.
     */
    private void takePhoto() {
        if (PermissionHelper.instance().checkCameraPermission(this)) {
            dealTakePhoto();
        } else {
            OvalButtonPictureDlg.showPermissionDlg(SelectLocalPicturesNewActivity.this, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    dealTakePhoto();
                }
            });
        }
    }

    /**
     * On grant it builds a capture intent that writes to takePhotoPath. From Android N on, the
     * file is exposed through a FileProvider whose authority is the package name; earlier versions
     * use a file URI. A toast replaces the launch when no camera app can handle the intent.
     */
    private void dealTakePhoto() {
        PermissionHelper.instance().requestCameraPermission(
                this,
                new PermissionHelper.SinglePermissionListener() {

                    @Override
                    public void permissionRequestResult(boolean granted) {
                        if (granted) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A null path means takePhotoPath has already finished the screen and
                            // shown its toast.
                            if (takePhotoPath() == null) {
                                return;
                            }
                            File file = new File(takePhotoPath());
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(SelectLocalPicturesNewActivity.this, getPackageName(), file);
                            }else {
                                uri = Uri.fromFile(file);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(takePictureIntent, kRequestCodeTakePhoto);
                            } else {
                                ToastManager.showLENGTH_SHORT("相机不可用");
                            }
                        } else {
                            ToastManager.showLENGTH_SHORT(StringIds.permission_camera_deny);
                        }
                    }
                });
    }

    /**
     * Creates the path lazily and keeps it until onActivityResult clears it, so repeated calls
     * during one capture agree. When the photo directory is unavailable it finishes the screen,
     * shows a toast and returns null. Names are the directory plus the current milliseconds and
     * .jpg.
     */
    private String takePhotoPath() {
        if (_takePhotoPath == null) {
            if (PathManager.instance().takePhotoDir() == null) {
                finish();
                ToastManager.showLENGTH_SHORT("SD卡不可用，请打开存储权限！");
            } else {
                _takePhotoPath = PathManager.instance().takePhotoDir() + System.currentTimeMillis() + ".jpg";
            }
        }
        Logger.d("yyyy:takePhotoPath:" + _takePhotoPath);
        return _takePhotoPath;
    }


    /**
     * Same pattern as takePhoto, ending in dealtakeVideo.
     */
    private void takeVideo() {
        if (PermissionHelper.instance().checkCameraPermission(this)) {
            dealtakeVideo();
        } else {
            OvalButtonPictureDlg.showPermissionDlg(this, DrawableIds.dlg_permission_second_manycamera, new DialogListenerAdapter() {
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    dealtakeVideo();

                }
            });
        }
    }

    /**
     * Mirrors dealTakePhoto for video: same FileProvider and file-URI choice, with request code
     * kRequestCodeTakeVideo.
     */
    private void dealtakeVideo() {
        PermissionHelper.instance().requestCameraPermission(
                SelectLocalPicturesNewActivity.this,
                new PermissionHelper.SinglePermissionListener() {

                    @Override
                    public void permissionRequestResult(boolean granted) {
                        if (granted) {
                            Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            if (takeVideoPath() == null) {
                                return;
                            }
                            File file = new File(takeVideoPath());
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(SelectLocalPicturesNewActivity.this, getPackageName(), file);
                            }else {
                                uri = Uri.fromFile(file);
                            }
                            captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            if (captureVideoIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(captureVideoIntent, kRequestCodeTakeVideo);
                            } else {
                                ToastManager.showLENGTH_SHORT("相机不可用");
                            }
                        } else {
                            ToastManager.showLENGTH_SHORT(StringIds.permission_camera_deny);
                        }
                    }
                });
    }

    /**
     * Mirrors takePhotoPath but with an .mp4 name in the same photo directory.
     */
    private String takeVideoPath() {
        if (_takeVideoPath == null) {
            if (PathManager.instance().takePhotoDir() == null) {
                finish();
                ToastManager.showLENGTH_SHORT("SD卡不可用，请打开存储权限！");
            } else {
                _takeVideoPath = PathManager.instance().takePhotoDir() + System.currentTimeMillis() + ".mp4";
            }
        }
        return _takeVideoPath;
    }

    /**
     * With a limit, the label shows the ok text followed by (3/9) for 3 of 9. Without one, it
     * shows the ok text alone when nothing is selected, or with (3) for 3 items.
     */
    private void updateTextConform() {
        if (mOption.mSelectCount > 0) {
            this.textConform.setText(getString(StringIds.ok) + "(" + _selectedPictures.size() + "/" + mOption.mSelectCount + ")");
        } else {
            if (_selectedPictures.isEmpty()) {
                this.textConform.setText(getString(StringIds.ok));
            } else {
                this.textConform.setText(getString(StringIds.ok) + "(" + _selectedPictures.size() + ")");
            }
        }
    }
}
