package app.device;

/** Stands for the decoder of the module's hidden strings: it decodes nothing. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
