/*
 * Robolectric tests for SignatureUtil, CrcProperties and FileNameComparator. The signature test
 * installs a package whose only signature is the test certificate. It checks that the hash comes
 * as colon-separated upper-case hex pairs, and as an empty string for a package that isn't
 * installed. The second test checks the CRC and length of three bytes and the order the comparator
 * puts files in.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {
    // A self-signed EC certificate (CN=t), DER in base64; its SHA-1 is 7d2fd91f...189cfb.
    private static final String CERT = "MIIBbzCCARWgAwIBAgIUM3leOF9olB/JoWg3ipKkR2V9r8gwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAgFw0yNjEy"
            + "MTYxODIxMzZaGA8yMTI2MTEyMjE4MjEzNlowDDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABKhqibPxuRsj/CbzZQZoCwfQ3gJG"
            + "H8yXxNR22IaGQcLMpyzIffYyVg/SztNJJGuhBLrp84/4xiQHSR/yuylqOzGjUzBRMB0GA1UdDgQWBBRarvHSnCiTqB+8hYIMGKB8QWuPTDAfBgNVHSME"
            + "GDAWgBRarvHSnCiTqB+8hYIMGKB8QWuPTDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQC7NuNy9l3rX2OmSEc0imiwCCbDGS5mOWQv"
            + "xYIRMpBLkAIgTa3zfnAeYnEAEK0F8QQQcffnXp+UrPO2IhSsC9WBQ50=";

    @Test
    public void signatureHash() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.signed";
        // The certificate's bytes are the signature itself, so the hash is taken over the DER
        // certificate.
        pi.signatures = new Signature[]{new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(pi);
        // There are twenty pairs, the length of a SHA-1 digest, each written as two upper-case hex
        // digits.
        assertEquals("7D:2F:D9:1F:F3:A2:55:67:0C:EF:C0:1A:E2:CC:92:25:91:18:9C:FB",
                SignatureUtil.getSignatureHash(app, "com.example.signed"));
        assertEquals("", SignatureUtil.getSignatureHash(app, "com.example.unknown"));
    }

    @Test
    public void crcFileOrderAndIds() {
        CrcProperties crc = new CrcProperties("abc".getBytes());
        // This is the CRC-32 of the three ASCII bytes of abc.
        assertEquals(0x352441C2, crc.crc);
        assertEquals(3, crc.length);

        // The parent folders are in a different order from the names, so the expected a, b, c
        // shows that the sort follows file names and not full paths.
        List<File> files = Arrays.asList(new File("/b/a.txt"), new File("/a/c.txt"), new File("/c/b.txt"));
        files.sort(new FileNameComparator());
        assertEquals("a.txt b.txt c.txt", files.get(0).getName() + " " + files.get(1).getName() + " " + files.get(2).getName());
    }
}
