/*
 * Holds a private copy of a byte array with its length and CRC32 checksum, and orders instances by
 * a string sort key. The byte-array constructor builds that key from the time and process id, then
 * checksums the data through setData.
 */
package app.device;

import java.util.Properties;
import java.util.zip.CRC32;

public final class CrcProperties extends Properties implements Comparable {


    /**
     * 並び順の比較に使うキー
     */
    public String sortKey;
    /**
     * セットされたデータのコピー
     */
    public byte[] data;
    /**
     * データ長（バイト数）
     */
    public int length;
    /**
     * CRC32 で算出された値
     */
    public int crc;
    /**
     * CRC32
     */
    public java.util.zip.CRC32 crc32;

    /**
     * コンストラクタ
     *
     * @param sortKey ソートキー
     */
    public CrcProperties(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * コンストラクタ
     *
     * @param data
     */
    public CrcProperties(byte[] data) {
        // The key looks like 12345_678. It is compared as a string, so the order follows time only
        // while the millisecond counts have the same number of digits.
        this(String.valueOf((System.currentTimeMillis() + "_" + Long.toString(android.os.Process.myPid()))));
        crc32 = new java.util.zip.CRC32();
        setData(data);
    }

    /**
     * ソートキーの比較
     *
     * @param object
     * @return 比較結果;int
     */
    @Override
    public final int compareTo(Object object) {
        int result = 0;
        result = sortKey.compareTo(((CrcProperties) object).sortKey);
        return result;
    }

    /**
     * データのセット
     *
     * @param data ;byte[]
     */
    public final void setData(byte[] data) {
        // Null input is ignored, so the earlier data, length and crc stay as they were.
        if (data == null) return;
        // The String-only constructor leaves crc32 null, so it is created here on first use.
        if (crc32 == null) crc32 = new java.util.zip.CRC32();
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
        length = this.data.length;
        crc32.reset();
        crc32.update(this.data);
        // getValue returns the unsigned checksum as a long; the cast keeps its low 32 bits, so
        // checksums above Integer.MAX_VALUE become negative.
        crc = (int) crc32.getValue();
    }

}
