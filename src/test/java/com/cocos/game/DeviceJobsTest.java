/*
 * Each test calls start() and then one static IxvoVexGame method that JS would call. It then
 * checks the result: the Intent Robolectric recorded, the clipboard contents, the channel name, or
 * a signing digest. The digests are compared with the keytool helper, which formats a digest of
 * the same bytes independently.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.Signature;

import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;

import java.security.MessageDigest;

public class DeviceJobsTest extends GameTestCase {
    private void assertStartedView(String uri) {
        // getNextStartedActivity consumes the intent it returns, so repeated calls check started
        // activities in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void rateUsOpensTheMarketAndIsRemembered() throws Exception {
        start();
        IxvoVexGame.RateUsCallByJs();
        assertStartedView("market://details?id=com.cocos.game");
        assertTrue(IxvoVexGame.IsRateUsCallByJs());
        // Clearing IxvoVexGame's object statics and calling Init again stands in for a new
        // process. The rate-us flag must survive both steps for the next assert to pass.
        resetStatics(IxvoVexGame.class);
        IxvoVexGame.getInstance().Init(activity);
        assertTrue(IxvoVexGame.IsRateUsCallByJs());
    }

    @Test
    public void openSysBrowserViewsTheUrl() {
        start();
        IxvoVexGame.openSysBrowser("https://example.com/news");
        assertStartedView("https://example.com/news");
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        start();
        IxvoVexGame.JavaCopyCallByJs("GIFT-CODE");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("GIFT-CODE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void channelNameComesFromTheManifest() {
        start();
        assertEquals("uc", IxvoVexGame.getMLYChannelName());
    }

    @Test
    public void signDigestsAreThoseOfTheSigningCertificate() throws Exception {
        start();
        // These arbitrary bytes include 0x80 and 0xff, so the digests exercise the formatting of
        // negative bytes.
        byte[] certificate = {0x30, 0x0a, 0x01, 0x7f, (byte) 0x80, (byte) 0xff, 0x42};
        // The signature is swapped after start(), so the asserts hold only if each digest is
        // computed at call time rather than at launch.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.cocos.game").signatures =
                new Signature[] {new Signature(certificate)};
        assertEquals(keytool("SHA-1", certificate), IxvoVexGame.GetSignSha1CallByJs());
        assertEquals(keytool("MD5", certificate), IxvoVexGame.GetSignMD5CallByJs());
        assertEquals(keytool("SHA-256", certificate), IxvoVexGame.GetSignSHA256CallByJs());
    }

    private static String keytool(String algorithm, byte[] certificate) throws Exception {
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(certificate)) {
            // b & 0xff gives the same two hex digits that AppSigning gets by formatting the byte
            // directly.
            expected.append(expected.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
        }
        return expected.toString();
    }
}
