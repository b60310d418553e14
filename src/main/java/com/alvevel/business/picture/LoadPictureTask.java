/*
 * Scans MediaStore for photos, videos or both on a background thread and groups the results into
 * folder buckets as it goes. doInBackground runs the chosen queries; each one feeds cursorQurey,
 * which appends to _pictures and uses the SparseArray keyed by bucket id to find or create a
 * PictureBucket and count its items. sort then orders the pictures newest first and moves the
 * camera bucket to the front. Unless the task was cancelled, onPostExecute hands both lists to the
 * listener.
 */
package com.alvevel.business.picture;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvalia.utils.Logger;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 异步加载图片，同时分析出本地的AlbumFolders
 */
public class LoadPictureTask extends AsyncTask<Void, Void, Void> {
   
   /**
    * For PhotoAndVideo both queries append to the same lists and share the bucket map, so a folder
    * holding photos and videos becomes one bucket whose count covers both; the sort afterwards
    * interleaves them by date.
    */
   @Override
   protected Void doInBackground(Void... params) {
      if (mSelectType == SelectType.Photo) {
         photoCursorQuery();
      } else if (mSelectType == SelectType.Video) {
         videoCursorQuery();
      } else if (mSelectType == SelectType.PhotoAndVideo) {
         photoCursorQuery();
         videoCursorQuery();
      }
      //把所有图片按时间排序
      if (!isCancelled()) {
         sort();
      }
      
      return null;
   }
   
   @Override
   protected void onPostExecute(Void aVoid) {
      //如果任务已取消，则直接返回
      if (isCancelled()) {
         return;
      }
      //所有图片加载完毕的回调
      _listener.onLoadPictureFinish(_pictures, _buckets);
   }
   
   /**
    * 照片加载完毕的回调函数
    */
   public interface PictureLoadListener {
      void onLoadPictureFinish(ArrayList<Picture> pictures,
                               ArrayList<PictureBucket> buckets);
   }
   
   /**
    * true loads photos only and false loads videos only; use the other constructor to load both.
    */
   public LoadPictureTask(ContentResolver cr, boolean loadPhoto,
                          PictureLoadListener listener) {
      this._cr = cr;
      this._listener = listener;
      if (loadPhoto) {
         mSelectType = SelectType.Photo;
      } else {
         mSelectType = SelectType.Video;
      }
   }

   public LoadPictureTask(ContentResolver cr, SelectType selectType,
                          PictureLoadListener listener) {
      this._cr = cr;
      this._listener = listener;
      mSelectType = selectType;
   }
   
   /**
    * 把_Pictures（所有图片列表）按时间由近到远排序列，
    * 同时，如果_AlbumFolders中有"拍摄专辑"，则把它移到最上面
    */
   private void sort() {
      // Descending by dateAdded: for dates 100 and 200, comparing the 100 item with the 200 item
      // returns 1, so the 200 item comes first. Collections.sort is stable, so items with equal
      // dates keep their order.
      Collections.sort(_pictures, new Comparator<Picture>() {
         @Override
         public int compare(Picture lhs, Picture rhs) {
            if (Picture.getPictureDateAdded(lhs) == Picture.getPictureDateAdded(rhs))
               return 0;
            return Picture.getPictureDateAdded(lhs) < Picture.getPictureDateAdded(rhs) ? 1 : -1;
         }
      });
      
      // “Camera”放到第一位。
      for (PictureBucket a : _buckets) {
         if (a.isCamera()) {
            _buckets.remove(a);
            _buckets.add(0, a);
            break;
         }
      }
   }
   
   private final ArrayList<Picture> _pictures = new ArrayList<Picture>();         // 所有图片
   private final ArrayList<PictureBucket> _buckets = new ArrayList<PictureBucket>();        // 所有图片所在的文件夹
   
   /**
    * Reads the duration column as well, so the rows become videos through isVideo(). The cursor is
    * closed here after cursorQurey has used it; an exception is printed and the task keeps
    * whatever it has collected.
    */
   private void videoCursorQuery() {
      try {
         String[] imageArray = new String[]{
                 MediaStore.Images.ImageColumns._ID,
                 MediaStore.Images.ImageColumns.DATA,
                 MediaStore.Images.ImageColumns.DATE_ADDED,
                 MediaStore.Images.ImageColumns.BUCKET_ID,
                 MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                 MediaStore.Images.ImageColumns.MIME_TYPE,
                 MediaStore.Video.VideoColumns.DURATION
         };
         Cursor c = _cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, imageArray,
                 null, null, null);
         cursorQurey(c, MediaStore.Images.ImageColumns._ID,
                 MediaStore.Images.ImageColumns.DATA,
                 MediaStore.Images.ImageColumns.DATE_ADDED,
                 MediaStore.Images.ImageColumns.BUCKET_ID,
                 MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                 MediaStore.Images.ImageColumns.MIME_TYPE,
                 MediaStore.Video.VideoColumns.DURATION
         );
         if (c != null) {
            c.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Walks the cursor rows and adds each existing file as a Picture, looking up column indexes
    * once by name. A null or empty DURATION, as in the photo query, leaves duration at 0, which
    * makes the Picture report isImage(). The walk stops early on cancellation, and an exception
    * ends it while keeping the rows already added.
    */
   private void cursorQurey(Cursor c,
                            String ID,
                            String DATA,
                            String DATE_ADDED,
                            String BUCKET_ID,
                            String BUCKET_DISPLAY_NAME,
                            String MIME_TYPE,
                            String DURATION) {
      try {
         if (c != null && c.moveToFirst()) {
            int ID_INDEX = c.getColumnIndex(ID);
            int DATA_INDEX = c.getColumnIndex(DATA);
            int DATE_ADDED_INDEX = c.getColumnIndex(DATE_ADDED);
            int BUCKET_ID_INDEX = c.getColumnIndex(BUCKET_ID);
            int BUCKET_DISPLAY_NAME_INDEX = c.getColumnIndex(BUCKET_DISPLAY_NAME);
            int MIME_TYPE_INDEX = c.getColumnIndex(MIME_TYPE);
            int DURATION_INDEX = 0;

            if (!TextUtils.isEmpty(DURATION)) {
               DURATION_INDEX = c.getColumnIndex(DURATION);
            }

            do {

               int bucketID = c.getInt(BUCKET_ID_INDEX);//分类目录id

               Picture p = new Picture();
               p.mediaID = c.getInt(ID_INDEX);
               p.bucketID = bucketID;
               p.path = c.getString(DATA_INDEX);
               Picture.setPictureMimeType(p, c.getString(MIME_TYPE_INDEX));

               // A row whose path is null or whose file is gone is skipped before its date or
               // bucket count is touched; continue in a do-while still evaluates the condition, so
               // the walk goes on to the next row.
               if (p.path == null || !new File(p.path).exists()) {
                  continue;
               }

               Picture.setPictureDateAdded(p, c.getLong(DATE_ADDED_INDEX));

               if (!TextUtils.isEmpty(DURATION)) {
                  Picture.setPictureDuration(p, c.getLong(DURATION_INDEX));
               }


               _pictures.add(p);
               Logger.d("yyyy:" + p.toString());
               // 添加该图片的文件夹信息。
               PictureBucket albumFolder = buckets.get(p.bucketID);
               if (albumFolder == null) {
                  albumFolder = new PictureBucket();
                  albumFolder.bucketID = p.bucketID;
                  albumFolder.displayName = c.getString(BUCKET_DISPLAY_NAME_INDEX);
                  buckets.put(p.bucketID, albumFolder);
                  _buckets.add(albumFolder);
               }
               // These are overwritten on every row, so they end up holding the bucket's last row
               // in cursor order.
               ++albumFolder.count;
               albumFolder.latestMediaID = p.mediaID;
               albumFolder.latestMediaPath = p.path;
            } while (!isCancelled() && c.moveToNext());
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void photoCursorQuery() {
      try {
         String[] imageArray = new String[]{
                 MediaStore.Images.ImageColumns._ID,
                 MediaStore.Images.ImageColumns.DATA,
                 MediaStore.Images.ImageColumns.DATE_ADDED,
                 MediaStore.Images.ImageColumns.BUCKET_ID,
                 MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                 MediaStore.Images.ImageColumns.MIME_TYPE,
         };
         Cursor c = _cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageArray,
                 null, null, null);

         cursorQurey(c, MediaStore.Images.ImageColumns._ID,
                 MediaStore.Images.ImageColumns.DATA,
                 MediaStore.Images.ImageColumns.DATE_ADDED,
                 MediaStore.Images.ImageColumns.BUCKET_ID,
                 MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                 MediaStore.Images.ImageColumns.MIME_TYPE,
                 null
         );

         if (c != null) {
            c.close();
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   
   private final ContentResolver _cr;
   private SparseArray<PictureBucket> buckets = new SparseArray<PictureBucket>();
   private final PictureLoadListener _listener;


   private final SelectType mSelectType;


   public static class PictureBucket {
      int bucketID;   // buckets ID
      String displayName; // buckets 名
      int count;      // 该buckets的图片数
      int latestMediaID;   // 该buckets最新的一张图片ID（通过当初迭代的时间顺序判断）
      String latestMediaPath; // 该buckets最新的一张图片路径
      
      /**
       * Treated as the camera folder only when the name is exactly "Camera" and the latest item's
       * path contains the non-empty photo directory that PathManager reports.
       */
      boolean isCamera() {
         return displayName != null
             && latestMediaPath != null
             && displayName.equals("Camera")
             && !TextUtils.isEmpty(PathManager.instance().takePhotoDir())
             && latestMediaPath.contains(PathManager.instance().takePhotoDir())
             ;
      }

   }
   
   public static class Picture implements Serializable {
      int mediaID, bucketID;
      String path;

      private String mimeType;
      private long dateAdded;
      private final boolean isLocal;
      private long duration;

      static void setPictureMimeType(Picture pic, String mimeType) {
         pic.mimeType = mimeType;
      }

      static void setPictureDateAdded(Picture pic, long dateAdded) {
         pic.dateAdded = dateAdded;
      }

      static void setPictureDuration(Picture pic, long duration) {
         pic.duration = duration;
      }

      static long getPictureDateAdded(Picture pic) {
         return pic.dateAdded;
      }

      @Override
      public String toString() {
         return "Picture{" +
                 "mediaID=" + mediaID +
                 ", bucketID=" + bucketID +
                 ", path='" + path + '\'' +
                 ", mimeType='" + mimeType + '\'' +
                 ", dateAdded=" + dateAdded +
                 ", isLocal=" + isLocal +
                 ", duration=" + duration +
                 '}';
      }

      public Picture() {
         this.isLocal = true;
      }


      public Picture(String path) {
         this.path = path;
         this.isLocal = true;
      }

      public Picture(String path, boolean isLocal) {
         this.path = path;
         this.isLocal = isLocal;
      }

      public long getDuration() {
         return duration;
      }

      public void setDuration(long duration) {
         this.duration = duration;
      }

      public String getPath() {
         return path;
      }


      public boolean isLocal() {
         return isLocal;
      }

      public String mimeType() {
         return this.mimeType;
      }

      public void setMimeType(String mimeType) {
         this.mimeType = mimeType;
      }

      /**
       * The media kind comes from duration alone: a positive duration means video and exactly 0
       * means image, so pictures built by the constructors count as images until a duration is
       * set.
       */
      public boolean isVideo() {
         return duration > 0;
      }

      public boolean isImage() {
         return duration == 0;
      }
   }

   public enum SelectType {
      Photo,
      Video,
      PhotoAndVideo
   }


}
