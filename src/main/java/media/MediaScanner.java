package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Adds a saved file to the media store, so the gallery shows it.
 */
public class MediaScanner {
    public MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
