/*
 * Exercises GifSaveHook under Robolectric, with Fresco initialised with a request listener that
 * records every requested URI. deliver() pushes a decoded image through ImageFetchSubscriber and
 * returns what lands in the save directory. The button test runs ActivityResumeHook and
 * HideViewHook against the current activity and starts a fetch with a tap. The last test runs the
 * hook's accept with a settings file that turns three flags on and expects nothing to be logged.
 * Fresco, HookEnvironment.app and XposedBridge are reset after every test.
 */
package app.gif.hook;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luckypray.dexkit.DexKitBridge;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import app.device.DeviceUtils;
import app.floating.FloatingButton;
import app.hook2.HookEnvironment;
import app.hook3.DexKitHookModule;
import app.hooks3.JsonSettings;
import app.hooks3.SettingsFileSupplier;
import app.hooks3.StoragePaths;
import app.prefs.PrefsHolder;
import app.util.Ref;
import crypto.util.Base64Aes;

@RunWith(RobolectricTestRunner.class)
public class GifSaveHookTest {
    /**
     * Filled by the listener's onRequestStart, in the order fetches start.
     */
    private final List<Uri> requested = new ArrayList<>();
    private final GifSaveHook hook = new GifSaveHook();
    private Activity activity;

    @Before
    public void setUp() {
        // The activity is fully set up, so its content frame exists for the save button.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HookEnvironment.app = activity.getApplication();
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .setRequestListeners(Collections.singleton(new BaseRequestListener() {
                    @Override
                    public void onRequestStart(ImageRequest request, Object caller, String id, boolean prefetch) {
                        requested.add(request.getSourceUri());
                    }
                })).build(), null, false);
    }

    @After
    public void tearDown() {
        // Shutting Fresco down lets the next setUp initialize it again.
        Fresco.shutDown();
        HookEnvironment.app = null;
        XposedBridge.reset();
    }

    // A decoded animated image: each frame is one colour (as Fresco's GIF decoder would hand it over).
    static final class Image implements AnimatedImage, AnimatedImageFrame {
        /**
         * Each getFrame call returns another Image holding only that frame's colour. Every frame
         * is 4 by 4 pixels and lasts 100 ms, so two colours give a 200 ms image with two frames.
         */
        final int[] colors;
        Image(int... colors) { this.colors = colors; }
        public void dispose() {}
        public int getWidth() { return 4; }
        public int getHeight() { return 4; }
        public int getFrameCount() { return colors.length; }
        public int getDuration() { return 100 * colors.length; }
        public int[] getFrameDurations() { int[] d = new int[colors.length]; Arrays.fill(d, 100); return d; }
        public int getLoopCount() { return 0; }
        public AnimatedImageFrame getFrame(int i) { return new Image(colors[i]); }
        public boolean doesRenderSupportScaling() { return false; }
        public int getSizeInBytes() { return 64; }
        public AnimatedDrawableFrameInfo getFrameInfo(int i) {
            return new AnimatedDrawableFrameInfo(i, 0, 0, 4, 4, AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND,
                    AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
        }
        public Bitmap.Config getAnimatedBitmapConfig() { return Bitmap.Config.ARGB_8888; }
        /**
         * Fills the whole bitmap with the first colour, which for a frame Image is that frame's
         * only colour.
         */
        public void renderFrame(int w, int h, Bitmap bitmap) { bitmap.eraseColor(colors[0]); }
        public int getDurationMs() { return 100; }
        public int getXOffset() { return 0; }
        public int getYOffset() { return 0; }
    }

    /**
     * Empties the save directory first, so the returned listing holds only this delivery's output.
     * The immediate data source and CallerThreadExecutor run the subscriber on this thread before
     * the directory is listed again.
     */
    private File[] deliver(CloseableImage image) {
        for (File f : new File(StoragePaths.getDirPath()).listFiles()) f.delete();
        DataSources.immediateDataSource(CloseableReference.of(image))
                .subscribe(new ImageFetchSubscriber(hook, activity), CallerThreadExecutor.getInstance());
        return new File(StoragePaths.getDirPath()).listFiles();
    }

    @Test
    public void fetchedAnimatedImageIsSavedAsGifAndScanned() throws Exception {
        // Two opaque frames, one red and one blue, so the GIF read back must hold two images.
        File[] files = deliver(new CloseableAnimatedImage(AnimatedImageResult.forAnimatedImage(new Image(0xFFFF0000, 0xFF0000FF))));
        assertEquals(1, files.length);
        // The first six bytes are the GIF89a header, read as ASCII.
        assertEquals("GIF89a", new String(Files.readAllBytes(files[0].toPath()), 0, 6, "US-ASCII"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(files[0]));
        // With true, getNumImages reads the whole stream to count frames.
        assertEquals(2, reader.getNumImages(true));
        // The saved file is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getAbsolutePath()));

        Bitmap still = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A still bitmap leaves the directory empty: only the animated image produced a file.
        assertEquals(0, deliver(new CloseableStaticBitmap(still, b -> {}, ImmutableQualityInfo.FULL_QUALITY, 0)).length);
    }

    @Test
    public void saveButtonIsAddedHiddenAndStartsFetch() throws Throwable {
        // Both hooks share these two holders: the button they add and the text they read.
        Ref<FloatingButton> button = new Ref<>();
        Ref<String> text = new Ref<>();
        XC_MethodHook.MethodHookParam p = new XC_MethodHook.MethodHookParam();
        p.thisObject = activity;
        // Robolectric's MethodHookParam is filled by hand, and the resume after-hook adds the
        // button as the last child of the content frame.
        new ActivityResumeHook(button, text, hook).afterHookedMethod(p);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(button.value, content.getChildAt(content.getChildCount() - 1));

        // The selected item's text is read through hidden field names: none is found, so the button hides.
        text.value = "stale";
        // The item position passed to the hook.
        p.args = new Object[]{0};
        new HideViewHook(button, text).afterHookedMethod(p);
        assertEquals("", text.value);
        assertEquals(View.GONE, button.value.getVisibility());

        // The tap fetches whatever URI the shared text holds, so requested must contain exactly
        // that one URI.
        text.value = "file:///missing.gif";
        button.value.performClick();
        assertEquals(Collections.singletonList(Uri.parse(text.value)), requested);
        // The fetch fails (no such file) and the subscriber logs why.
        for (int i = 0; i < 100 && XposedBridge.LOG.isEmpty(); i++) Thread.sleep(50);
        // The loop polls up to 100 times at 50 ms, about five seconds, because the failure is
        // logged asynchronously.
        assertTrue(XposedBridge.LOG.get(0).startsWith("java.io.FileNotFoundException"));
    }

    @Test
    public void acceptWithEveryFlagOn() throws Throwable {
        // A settings file as a user who saved settings before has it
        Files.write(((File) SettingsFileSupplier.INSTANCE.invoke()).toPath(), Base64Aes.encryptBase64(
                "{\"GIF_SAVE\":true,\"RESULT_OVERRIDE\":true,\"HIDE_VIEW\":true}", DeviceUtils.deriveKey("")).getBytes());
        // Registers a store that reads the file just written, so GIF_SAVE, RESULT_OVERRIDE and
        // HIDE_VIEW all read true.
        PrefsHolder.ImplRegistry.setStore(new JsonSettings());
        DexKitHookModule.bridge = new DexKitBridge(GifSaveHookTest.class);
        HookEnvironment.classLoader = getClass().getClassLoader();
        // The bridge and class loader are set only around accept and are cleared in finally even
        // if it throws.
        try {
            hook.accept("pkg");
        } finally {
            DexKitHookModule.bridge = null;
            HookEnvironment.classLoader = null;
        }
        // An empty log means accept finished with every flag on without logging a failure.
        assertEquals(Collections.emptyList(), XposedBridge.LOG);
    }
}
