/*
 * Reads a package's first signing certificate and returns its SHA-1 fingerprint as uppercase hex
 * with a colon between bytes, or an empty string if the package or certificate cannot be read.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SignatureUtil {

    /**
     * Hashes the certificate's DER encoding to 40 uppercase hex characters. If SHA1 is
     * unavailable, the digest stays empty and "" is returned; an encoding failure returns null.
     */
    public static String toSha1Hex(X509Certificate cert) {
        try {
            byte[] data = cert.getEncoded();
            byte[] sha1 = new byte[0];
            try {
                sha1 = MessageDigest.getInstance("SHA1").digest(data);
            } catch (NoSuchAlgorithmException e) {
            }
            String hex = "0123456789ABCDEF";
            StringBuilder buffer = new StringBuilder(sha1.length * 2);
            for (int i = 0; i < sha1.length; i++) {
                // The mask stops negative bytes from sign-extending; a byte of 0xA3 gives 'A',
                // then '3'.
                buffer.append(hex.charAt((byte) ((sha1[i] & 0xf0) >> 4)));
                buffer.append(hex.charAt((byte) (sha1[i] & 0x0f)));
            }
            return buffer.toString();
        } catch (CertificateEncodingException e) {
        }
        return null;
    }

    public static String getSignatureHash(Context context, String packagename) {
        String result = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            // Only the first signature is used when several are present.
            Signature sig = pi.signatures[0];
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream input = new ByteArrayInputStream(sig.toByteArray());
            X509Certificate x509Certificate = (X509Certificate) cf.generateCertificate(input);
            result = toSha1Hex(x509Certificate);
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length(); i++) {
            sb.append(result.charAt(i));
            // A colon follows each odd index except the last, so "A1B2C3" becomes "A1:B2:C3"; an
            // empty result stays empty.
            if ((i > 0) && (i % 2 == 1) && (i < (result.length() - 1))) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

}
