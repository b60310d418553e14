/*
 * Makes JPEG thumbnails from local image files and uploads the original image of a picture
 * message. createThumbnail reads the source's size, decodes it, limits the aspect ratio to 2:1,
 * scales the result to fit a 133dp box and writes it to dst. uploadPicture parses the message JSON
 * with PictureMessageContent to find the local source path and sends that file as one multipart
 * part through the HttpRequestManager singleton. Once the server reports success it deletes the
 * local file, and it passes the outcome to an optional UploadListener.
 */
package cn.weldalor.im.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.obvalia.image.BitmapHelper;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DeviceUtils;
import com.obvalia.utils.toast.ToastManager;
import cn.weldalor.im.util.HttpRequestManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureHelper {
    /**
     * Receives one call per finished upload task, carrying either the server data as text or the
     * error message; a null listener is allowed and is skipped.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFailed(String err);
    }

    public static boolean createThumbnail(Context context, File src, File dst) {
        final int kWidthLimitDP = 133;
        final int kHeightLimitDP = 133;

        int height;
        int width;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);

        width = options.outWidth;
        height = options.outHeight;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // Caps the kept region at 2:1 before scaling: a 1000x3000 source keeps height 2000, and
        // extractThumbnail then center-crops the decoded image to that shape.
        if (height > (width * 2)) {
            height = width * 2;
        } else if (width > (height * 2)) {
            width = height * 2;
        }

        int maxWidth = DeviceUtils.dpToPx(kWidthLimitDP, context);
        int maxHeight = DeviceUtils.dpToPx(kHeightLimitDP, context);
        float maxWidthRatio = maxWidth / (float) width;
        float maxHeightRatio = maxHeight / (float) height;
        // Takes the smaller ratio so both sides fit; if dpToPx gives 266 px, a 1000x2000 region
        // yields ratio 0.133 and a 133x266 thumbnail.
        float ratio = maxHeightRatio > maxWidthRatio ? maxWidthRatio : maxHeightRatio;

        return BitmapHelper.saveBitmap2file(ThumbnailUtils.extractThumbnail(bitmap, (int) (ratio * width), (int) (ratio * height)), dst, Bitmap.CompressFormat.JPEG, 100);
    }

    public static HttpTask uploadPicture(String content, final PictureHelper.UploadListener listener) {
        final ArrayList<HttpEngine.FilePart> files = new ArrayList<>();

        final PictureMessageContent pictureContent = new PictureMessageContent().parse(content);
        files.add(new HttpEngine.FilePart(new File(pictureContent.src()), "data", "image/jpeg"));

        JSONObject obj = new JSONObject();

        try {
            obj.put("busstype", "rendavel_im_img");
        } catch (JSONException e) {
            ToastManager.showLENGTH_SHORT("");
        }

        return HttpRequestManager.instance().upload("/upload/oncepic", files, obj, new HttpTask.TaskListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result result = task.m_result;
                if (result._succ) {
                    // The local original is removed only after a successful upload; on failure it
                    // stays on disk.
                    new File(pictureContent.src()).delete();
                    if (listener != null) {
                        listener.onUploadSuccess(task.m_result._data.toString());
                    }
                } else {
                    if (listener != null) {
                        listener.onUploadFailed(result.errMsg());
                    }
                }
            }
        });
    }
}
