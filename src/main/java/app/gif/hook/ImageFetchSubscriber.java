/*
 * Receives the outcome of an image fetch made for an activity. A result hands the data source,
 * with the hook and activity this subscriber was built with, to GifSaveHook.saveGif. A failure
 * only logs its cause through Xposed.
 */
package app.gif.hook;

import android.app.Activity;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

import de.robv.android.xposed.XposedBridge;

// Receives the fetched image: saves it as a GIF, or logs why the fetch failed.
public final class ImageFetchSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    private final GifSaveHook hook;
    private final Activity activity;

    public ImageFetchSubscriber(GifSaveHook hook, Activity activity) {
        this.hook = hook;
        this.activity = activity;
    }

    @Override
    protected final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        GifSaveHook.saveGif(hook, activity, dataSource);
    }

    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Nothing is shown to the user and no retry is made; the cause goes only to the Xposed
        // log.
        XposedBridge.log(dataSource.getFailureCause());
    }
}
