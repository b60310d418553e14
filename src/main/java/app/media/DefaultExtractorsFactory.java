/*
 * Supplies ExoPlayer with the extractor set from DefaultExtractors.create(), for both the plain
 * and the URI-aware overload.
 */
package app.media;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    /**
     * {@inheritDoc}
     *
     * @return The default extractors.
     */
    @Override
    public final Extractor[] createExtractors() {
        return DefaultExtractors.create();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        // The interface default ignores the URI and headers and calls createExtractors(), so both
        // overloads return the same extractor set.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
