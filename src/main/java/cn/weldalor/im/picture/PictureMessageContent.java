/*
 * Holds the two image references of a picture message, an original ("origin": url, md5) and a
 * thumbnail ("tiny": url, md5, w, h), and converts them to and from the message JSON. Content
 * comes either from parse() on JSON or from constructors given a local path plus a thumbnail path
 * or a decoded bitmap. Alongside the stored URIs, src and thumbnail keep plain file paths for
 * upload and display. picture() and thumbnail() resolve the stored URIs through PictureCache.
 */
package cn.weldalor.im.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvalia.image.Picture;
import com.obvalia.image.PictureCache;
import com.obvalia.image.PictureImpl;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureMessageContent implements Serializable {
    private Tiny tiny;
    private Origin origin;
    private String thumbnail;
    // Stays "" where parse finds no file, so uploading such content fails instead of crashing.
    private String src = "";

    public PictureMessageContent() {
        tiny = new Tiny();
        origin = new Origin();
    }

    /**
     * The size comes from the thumbnail holder, not the original, and is 0 when nothing was parsed
     * or set.
     */
    public int height() {
        return tiny.getH();
    }

    /**
     * Mutates and returns this, so new PictureMessageContent().parse(json) works in one
     * expression. A missing "origin" or "tiny" object or malformed text throws JSONException,
     * which is shown as a long toast. Fields assigned before the failure keep their new values:
     * origin may be replaced while tiny is not. Because the return sits in finally, the object
     * comes back in every case.
     */
    public PictureMessageContent parse(String content) {
        try {
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                origin = Origin.parse(jsonObject.getJSONObject("origin"));
                tiny = Tiny.parse(jsonObject.getJSONObject("tiny"));
                // drop the "file://" scheme to get local paths
                thumbnail = tiny.getUri().startsWith("file://") ? tiny.getUri().substring(7) : tiny.getUri();
                src = origin.getUri().startsWith("file://") ? origin.getUri().substring(7) : origin.getUri();
            } else {
                origin = new Origin();
                tiny = new Tiny();
            }
        } catch (JSONException e) {
            ToastManager.showLENGTH_LONG(e.getMessage());
        } finally {
            return this;
        }
    }

    public Picture picture(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, origin.getUri());
    }

    public Picture thumbnail(Context context) {
        return PictureCache.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, tiny.getUri());
    }

    public String tinyUrl() {
        return tiny.getUri();
    }

    /**
     * Writes the keys that parse and the nested parse methods read back; the original carries no
     * size. Returns null if any put throws.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            JSONObject originJson = new JSONObject();
            JSONObject tinyJson = new JSONObject();
            originJson.put("url", origin.getUri());
            originJson.put("md5", origin.getMd5());
            json.put("origin", originJson);
            tinyJson.put("md5", tiny.getMd5());
            tinyJson.put("url", tiny.getUri());
            tinyJson.put("h", tiny.getH());
            tinyJson.put("w", tiny.getW());
            json.put("tiny", tinyJson);
            return json;
        } catch (JSONException ignore) {
            return null;
        }
    }

    public String url() {
        return origin.getUri();
    }

    public int width() {
        return tiny.getW();
    }

    public PictureMessageContent(String path, String thumbPath) {
        if (thumbPath == null || thumbPath.isEmpty()) {
            thumbnail = path;
        } else {
            thumbnail = thumbPath;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbnail, options);
        src = path;

        tiny = new Tiny();
        Tiny.setUrl(tiny, android.net.Uri.fromFile(new File(thumbnail)).toString());
        Tiny.setMd5(tiny, "");
        Tiny.setW(tiny, options.outWidth);
        Tiny.setH(tiny, options.outHeight);

        origin = new Origin();
        Origin.setUrl(origin, android.net.Uri.fromFile(new File(src)).toString());
        Origin.setMd5(origin, "");
    }

    public PictureMessageContent(String path, Bitmap bitmap) {
        thumbnail = src = path;
        tiny = new Tiny();
        Tiny.setUrl(tiny, path);
        Tiny.setMd5(tiny, "");
        Tiny.setW(tiny, bitmap.getWidth());
        Tiny.setH(tiny, bitmap.getHeight());

        origin = new Origin();
        Origin.setUrl(origin, path);
        Origin.setMd5(origin, "");
    }

    public PictureMessageContent(String content) {
        tiny = new Tiny();
        origin = new Origin();
    }

    public String src() {
        return src;
    }

    public String thumbnailStr() {
        return thumbnail;
    }

    /**
     * Thumbnail record. parse uses opt getters, so missing keys give 0 or "" instead of an
     * exception; the static setters take the instance explicitly and are used by the outer
     * constructors.
     */
    private static class Tiny implements Serializable {
        public static Tiny parse(JSONObject json) {
            Tiny tiny = new Tiny();
            tiny.h = json.optInt("h");
            tiny.w = json.optInt("w");
            tiny.md5 = json.optString("md5");
            tiny.url = json.optString("url");
            return tiny;
        }

        public int getH() {
            return h;
        }

        public String getMd5() {
            return md5;
        }

        public String getUri() {
            return url;
        }

        public int getW() {
            return w;
        }

        static void setH(Tiny instance, int h) {
            instance.h = h;
        }

        static void setMd5(Tiny instance, String md5) {
            instance.md5 = md5;
        }

        static void setUrl(Tiny instance, String url) {
            instance.url = url;
        }

        static void setW(Tiny instance, int w) {
            instance.w = w;
        }

        private int h;
        private String md5;
        private String url;
        private int w;
    }


    /**
     * Original-image record with the same parse and setter pattern as Tiny, but no size.
     */
    private static class Origin implements Serializable {
        public static Origin parse(JSONObject json) {
            Origin origin = new Origin();
            origin.md5 = json.optString("md5");
            origin.url = json.optString("url");
            return origin;
        }

        public String getMd5() {
            return md5;
        }

        public String getUri() {
            return url;
        }

        static void setMd5(Origin instance, String md5) {
            instance.md5 = md5;
        }

        static void setUrl(Origin instance, String url) {
            instance.url = url;
        }

        private String md5;
        private String url;
    }
}
