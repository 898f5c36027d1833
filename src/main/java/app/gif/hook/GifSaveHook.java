package app.gif.hook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.article.base.image.encoder.AnimatedGifEncoder;

import de.robv.android.xposed.XC_MethodHook;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.luckypray.dexkit.DexKitBridge;

import app.activity.AbstractStringCallback;

import app.device.DeviceUtils;
import app.device.StringDecoder;
import app.floating.FloatingButton;
import app.hook.util.HookHelper;
import app.hook2.HookEnvironment;
import app.hook2.IntentHelper;
import app.hooks3.HookInstaller;
import app.hooks3.ItemType;
import app.hooks3.StoragePaths;
import app.prefs.PrefsAccessKt;
import app.hook3.DexKitHookModule;

import app.util.Preconditions;
import app.util.Ref;
import app.util.ArrayUtils;
import app.dexkit.query.MethodQuery;
import app.dexkit.query.MemberQuery;
import app.dexkit.spec.HookSpec;
import app.dexkit.spec.ParamMatcher;
import app.dexkit.spec.TypeMatcher;
import app.invoke.MemberRef;
import app.invoke.DexTarget;

public final class GifSaveHook extends AbstractStringCallback {

    public static final void readListItem(Ref textRef, Object holder, int index) {
        List list = (List) HookHelper.getFieldValue(holder,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (list != null) {
            if (!list.isEmpty()) {
                Object item = list.get(index);
                List entries = null;
                if (Preconditions.isEqual(item != null
                        ? (Boolean) HookHelper.getFieldValue(item,
                        StringDecoder.decode(new byte[]{}, new byte[]{})) : null,
                        Boolean.TRUE)) {
                    Object selectedItem = list.get(index);
                    if (selectedItem != null) {
                        entries = (List) HookHelper.getFieldValue(selectedItem,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (entries != null && !entries.isEmpty()) {
                        Object first = entries.get(0);
                        String text;
                        if (first == null || (text = (String) HookHelper.getObjectField(first,
                                StringDecoder.decode(new byte[]{}, new byte[]{}))) == null) {
                            text = "";
                        }
                        textRef.value = text;
                    }
                }
            }
        }
    }

    @Override
    public final void accept(String packageName) {
        StringDecoder.decode(new byte[]{}, new byte[]{});

        if (PrefsAccessKt.getBoolean(ItemType.GIF_SAVE)) {

            DexKitBridge bridge = DexKitHookModule.bridge;
            Preconditions.requireNonNull(bridge);
            MethodQuery classQuery = new MethodQuery();
            classQuery.names = ArrayUtils.asList(new String[]{StringDecoder.decode(new byte[]{},
                    new byte[]{})});
            classQuery.exactMatch = true;
            HookSpec spec = new HookSpec();
            HookInstaller.addHookEntry(spec,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            classQuery.spec = spec;
            DexTarget target = bridge.findClass(classQuery).getFirst();
            Method method = null;
            if (target != null) {

                // Look up a boolean method of the found class taking a single parameter of the given type.
                MemberQuery methodQuery = new MemberQuery();
                TypeMatcher matcher = new TypeMatcher();
                matcher.clearParameters();
                matcher.setReturnType(boolean.class);
                ParamMatcher paramMatcher = new ParamMatcher();
                ParamMatcher.setTypeName(paramMatcher,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                List<ParamMatcher> parameters = matcher.parameters;
                if (parameters == null) {
                    parameters = new ArrayList<>();
                }
                matcher.parameters = parameters;
                parameters.add(paramMatcher);
                methodQuery.matcher = matcher;
                methodQuery.descriptor = DeviceUtils.toDescriptor(target);
                MemberRef methodRef = target.bridge.findMethod(methodQuery).getFirst();
                if (methodRef != null) {
                    ClassLoader loader = HookEnvironment.classLoader;
                    if (loader == null) {
                        Preconditions.fail(StringDecoder.decode(new byte[]{75, 37}, new byte[]{}));
                        throw null;
                    }
                    HookHelper.hookMethod(methodRef.getMethod(loader), AlwaysFalseHook.INSTANCE);
                }
            }
            HookHelper.hookMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{},
                    AlwaysTrueHook.INSTANCE
            );

            Class targetClass = HookHelper.findClass(StringDecoder.decode(new byte[]{}, new byte[]{}), null, 3);
            if (targetClass != null) {
                HookHelper.hookClassMethod(targetClass,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new Object[]{},
                        ComputedResultHook.INSTANCE
                );
                HookHelper.hookClassMethod(targetClass,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new Object[]{},
                        FilteredListHook.INSTANCE
                );
            }

            DexKitBridge methodBridge = DexKitHookModule.bridge;
            Preconditions.requireNonNull(methodBridge);
            MemberQuery textQuery = new MemberQuery();
            TypeMatcher textMatcher = new TypeMatcher();
            TypeMatcher.setMethodName(
                    textMatcher,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    0,
                    6
            );
            textMatcher.setMemberInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            TypeMatcher.setDeclaringClass(
                    textMatcher,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            textQuery.matcher = textMatcher;
            MemberRef textMethodRef = methodBridge.findMethod(textQuery).getFirst();
            if (textMethodRef != null) {
                ClassLoader loader = HookEnvironment.classLoader;
                if (loader == null) {
                    Preconditions.fail(StringDecoder.decode(new byte[]{75, 37}, new byte[]{}));
                    throw null;
                }
                method = textMethodRef.getMethod(loader);
            }
            if (method != null) {
                HookHelper.hookMethodObject(
                        method,
                        SetTextHook.INSTANCE
                );
            }
            HookHelper.hookMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{},
                    EnabledCheckHook.INSTANCE
            );
            HookHelper.callMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{Bundle.class}
            );
        }

        if (PrefsAccessKt.getBoolean(ItemType.RESULT_OVERRIDE)) {
            HookHelper.hookMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{},
                    ResultOverrideHook.INSTANCE
            );
        }

        if (PrefsAccessKt.getBoolean(ItemType.HIDE_VIEW)) {

            // Shared state between the two hooks: the selected text and the floating button.
            Ref textRef = new Ref<>();
            textRef.value = "";
            Ref<FloatingButton> buttonRef = new Ref<>();
            HookHelper.hookMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{int.class},
                    new HideViewHook(buttonRef, textRef)
            );
            HookHelper.hookMethod(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Object[]{Bundle.class},
                    new ActivityResumeHook(buttonRef, textRef, this)
            );
        }
    }

    public static final void fetchImage(GifSaveHook hook, Activity activity, String url) {

        DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build())
                        .build(),
                null
        );
        dataSource.subscribe(new ImageFetchSubscriber(hook, activity), CallerThreadExecutor.getInstance());
    }

    // Encodes every frame of the decoded animated image into a GIF file and reports the outcome.
    public static final void saveGif(GifSaveHook hook, Context ctx, DataSource dataSource) {
        CloseableReference result = (CloseableReference) dataSource.getResult();
        CloseableImage closeableImage;
        if (result != null) {
            closeableImage = (CloseableImage) result.get();
        } else {
            closeableImage = null;
        }
        String message;
        if (closeableImage instanceof CloseableAnimatedImage) {

            CloseableAnimatedImage image = (CloseableAnimatedImage) closeableImage;
            AnimatedImage animatedImage = image.getImage();
            int width = image.getWidth();
            int height = image.getHeight();
            if (animatedImage != null && animatedImage.getFrameCount() > 0 && width > 0 && height > 0) {

                AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                encoder.setSize(width, height);
                encoder.setRepeat(0);

                File file = new File(
                        StoragePaths.getDirPath() + System.currentTimeMillis() + ".gif");

                OutputStream os = null;
                try {

                    DrawableFactory drawableFactory = Fresco.getImagePipelineFactory()
                            .getAnimatedDrawableFactory(ctx);
                    AnimatedDrawable2 animDrawable = (AnimatedDrawable2) (drawableFactory != null
                            ? drawableFactory.createDrawable(closeableImage) : null);
                    if (animDrawable == null) {
                        image.close();
                        IntentHelper.showToast(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        CloseableReference.closeSafely(result);
                        return;
                    }

                    os = new BufferedOutputStream(new FileOutputStream(file));
                    encoder.start(os);

                    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Preconditions.checkNotNull(bmp,
                            StringDecoder.decode(new byte[]{}, new byte[]{}));

                    AnimationBackend animationBackend = animDrawable.getAnimationBackend();
                    String resultMessage;
                    if (animationBackend != null && animationBackend.getFrameCount() > 0) {

                        int frameCount = animatedImage.getFrameCount();

                        for (int i = 0; i < frameCount; i++) {
                            animationBackend.drawFrame(null, new Canvas(bmp), i);
                            encoder.addFrame(bmp, animatedImage.getFrame(i).getDurationMs());
                        }

                        animationBackend.clear();
                        bmp.recycle();
                        encoder.finish();
                        String absolutePath = file.getAbsolutePath();
                        Preconditions.checkNotNull(absolutePath,
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        IntentHelper.scanMediaFile(absolutePath);
                        resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        resultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }

                    IntentHelper.showToast(resultMessage);
                    os.close();
                    image.close();
                    CloseableReference.closeSafely(result);
                    return;
                } catch (Exception e) {
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (Error e) {
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                } finally {
                    try {
                        if (os != null) os.close();
                    } catch (IOException e) {
                    }
                    image.close();
                }
            } else {
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
            }

        } else {
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        CloseableReference.closeSafely(result);
        IntentHelper.showToast(message);
    }

    public static final Object resolveHolder(XC_MethodHook.MethodHookParam param) {

        Object thisObject = param.thisObject;
        Preconditions.checkNotNull(thisObject, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object holder = HookHelper.findFieldValue(thisObject,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (holder == null) {
            Object fallbackObject = param.thisObject;
            Preconditions.checkNotNull(fallbackObject,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{})
            );
            holder = HookHelper.findFieldValue(fallbackObject,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return holder;
    }

}
