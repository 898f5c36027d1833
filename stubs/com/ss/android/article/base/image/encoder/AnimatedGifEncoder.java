// Stands for the host app's GIF encoder (com.ss.android.article.base.image.encoder.AnimatedGifEncoder),
// which the app ships and the module calls. This replacement hands each frame's pixels on to
// com.madgag:animated-gif-lib, so a real GIF file is written.
package com.ss.android.article.base.image.encoder;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class AnimatedGifEncoder {

    private final com.madgag.gif.fmsware.AnimatedGifEncoder encoder = new com.madgag.gif.fmsware.AnimatedGifEncoder();

    public void setSize(int width, int height) {
        encoder.setSize(width, height);
    }

    public void setRepeat(int repeat) {
        encoder.setRepeat(repeat);
    }

    public boolean start(OutputStream os) {
        return encoder.start(os);
    }

    public boolean addFrame(Bitmap bitmap, int delayMs) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The type the library encodes from, so it takes the pixels as they are.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        encoder.setDelay(delayMs);
        return encoder.addFrame(image);
    }

    public boolean finish() {
        return encoder.finish();
    }
}
