/*
 * getSha1, getMD5 and getSHA256 differ only in the algorithm name they pass to one helper. The
 * helper reads this package's signatures with GET_SIGNATURES, digests the first one and formats
 * the bytes. A failed lookup, an unknown algorithm or an empty signature array all go to
 * IxvoVexLog.Error.
 */
package com.ixvovex.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Digests of the app's signing certificate, as upper-case hex pairs joined by ':' the way keytool
 * prints them. An empty string when the certificate cannot be read.
 */
public class AppSigning {
    private static final String TAG = "AppSigning";

    public static String getSha1(Context context) {
        return getSignatureDigest(context, "SHA-1");
    }

    public static String getMD5(Context context) {
        return getSignatureDigest(context, "MD5");
    }

    public static String getSHA256(Context context) {
        return getSignatureDigest(context, "SHA-256");
    }

    private static String getSignatureDigest(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only signatures[0] is used; an empty array throws here and ends up in the catch.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // A separator goes before every byte but the first, so the two bytes 0x0A, 0xFF
                // give "0A:FF".
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // %02X prints a negative byte as its unsigned value, so (byte) 0xFF gives FF and
                // no & 0xff mask is needed.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            IxvoVexLog.Error(TAG, algorithm + " of the signature failed: " + e);
            return "";
        }
    }
}
