/*
 * Checks the hjy utilities that work without a UI flow, after setUp loads the app's config with
 * ConfigUtils.init. The checks cover the request-signing headers, the phone and ID regexes, MD5
 * and map joining, WebView setup, stored user data, package and permission helpers, and reading
 * ID-value pairs from an APK Signing Block. For the last, apk() writes a minimal ZIP by hand. The
 * config must load first because Token and WebViewUtils read the server URL from it.
 */
package com.ixnetia.hjyGameSs.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Request;

/** The hjy utilities that stand alone. */
@RunWith(RobolectricTestRunner.class)
public class HjyUtilsTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigUtils.init(app));
    }

    @Test
    public void tokenSignsActionTimeAndSdkKey() {
        Map<String, String> header = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "userLogin", header);
        String time = header.get("timestamp");
        assertTrue(Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 5);
        assertEquals("userLogin", header.get("ac"));
        assertEquals("1.0", header.get("version"));
        assertEquals(MD5Util.getMD5("userLogin" + time + "hjy-sdk-key"), header.get("apiSign"));

        // The header map is reused and overwritten; the UPMESSAGE action is signed under ac
        // "stat".
        Token.getNoHeader(ConfigUtils.getServerUrl(), URLString.UPMESSAGE, header);
        assertEquals("the launch stat is signed as ac=stat",
                MD5Util.getMD5("stat" + header.get("timestamp") + "hjy-sdk-key"), header.get("apiSign"));

        Request.Builder builder = new Request.Builder().url(ConfigUtils.getServerUrl());
        // getTokenHaveId writes the same signing headers onto a Request.Builder instead of a map.
        Token.getTokenHaveId(ConfigUtils.getServerUrl(), "order", builder);
        Request request = builder.build();
        assertEquals(MD5Util.getMD5("order" + request.header("timestamp") + "hjy-sdk-key"), request.header("apiSign"));
    }

    @Test
    public void regexAndMd5() {
        // isMobileSimple checks only the shape (11 digits fit, 10 do not); isMobileExact also
        // rejects a number the simple check lets through.
        assertTrue(RegexUtils.isMobileSimple("12345678901"));
        assertFalse(RegexUtils.isMobileExact("12345678901"));
        assertTrue(RegexUtils.isMobileExact("13912345678"));
        assertFalse(RegexUtils.isMobileSimple("1391234567"));
        // An 18-character ID may end in X; IDs of either length are rejected when their date part
        // has an impossible month.
        assertTrue(RegexUtils.isIDCard18("11010519900101123X"));
        assertFalse(RegexUtils.isIDCard18("110105199013011232"));
        assertTrue(RegexUtils.isIDCard15("110105900101123"));
        assertFalse(RegexUtils.isIDCard15("110105903201123"));

        // MD5Util gives lowercase hex, matching the standard digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc"));
        Map<String, String> map = new TreeMap<>();
        map.put("money", "6");
        map.put("ext", null);
        map.put("cpOrderId", "c1");
        // A null value joins as an empty string, and pairs follow the map's order, sorted here by
        // the TreeMap.
        assertEquals("cpOrderId=c1&ext=&money=6", MD5Util.mapToString(map, "=", "&"));
    }

    @Test
    public void webViewLoadsRelativeUrlsFromTheServerWithReferer() throws Exception {
        WebView web = new WebView(app);
        // A relative path is loaded under the server URL with a Referer holding ac=onOrderPay, and
        // JavaScript is on; an absolute URL is loaded as given.
        WebViewUtils.initWebView(web, "pay/h5?id=1", false);
        assertEquals(ConfigUtils.getServerUrl() + "pay/h5?id=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("Referer").contains("ac=onOrderPay"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        WebViewUtils.initWebView(web, "https://pay.example/x", true);
        assertEquals("https://pay.example/x", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void storeUtilsKeepsAndClearsTheUser() throws Exception {
        StoreUtils.setUserInfo(app, new JSONObject().put("access_token", "t1").put("token_type", "bearer"));
        StoreUtils.setUid(app, "42");
        StoreUtils.setDefaultUserInfo(app, "bob", "pw");
        assertEquals("t1", StoreUtils.getAccessToken(app));
        assertEquals("bearer", StoreUtils.getTokenType(app));
        assertEquals("bob", StoreUtils.getDefaultUserName(app));
        // clearUserInfo empties the token, uid and password but keeps the default user name.
        StoreUtils.clearUserInfo(app);
        assertEquals("", StoreUtils.getAccessToken(app));
        assertEquals("", StoreUtils.getUid(app));
        assertEquals("", StoreUtils.getDefaultPassword(app));
        assertEquals("bob", StoreUtils.getDefaultUserName(app));
    }

    @Test
    public void shareInstalledAndPermissions() {
        // The app's own package matches even when upper-cased; a package absent from the test
        // environment does not.
        assertTrue(ShareUtils.isInstalled(app.getPackageName().toUpperCase(), app));
        assertFalse(ShareUtils.isInstalled("com.tencent.mm", app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] wanted = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        // Only the permission not yet granted is returned; isPermissionsGranted is false while any
        // is denied and requests just the denied one under code 2001.
        assertEquals(List.of(Manifest.permission.CAMERA), PermissionUtils.getDeniedPermissions(activity, wanted));
        assertFalse(PermissionUtils.isPermissionsGranted(activity, 2001, wanted));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.isPermissionsGranted(activity, 2001, wanted));
        assertTrue(PermissionUtils.verifyPermissions(new int[]{PackageManager.PERMISSION_DENIED}));
        assertFalse(PermissionUtils.verifyPermissions(new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
        // The device id is longer than 8 characters and the same on a second call.
        String id = PermissionUtils.getDeviceId(app);
        assertTrue(id.length() > 8);
        assertEquals("the id is kept", id, PermissionUtils.getDeviceId(app));
    }

    /** A ZIP of no entries, after an APK Signing Block of the given pairs when there are any. */
    static File apk(byte[] comment, Object... idValues) throws Exception {
        // Each pair is a uint64 length (4 + value bytes), a uint32 id, then the value, all
        // little-endian; "channel=88" takes 8 + 4 + 10 = 22 bytes.
        ByteBuffer pairs = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < idValues.length; i += 2) {
            byte[] value = ((String) idValues[i + 1]).getBytes(StandardCharsets.UTF_8);
            pairs.putLong(4 + value.length).putInt((Integer) idValues[i]).put(value);
        }
        // The block is an 8-byte leading size, the pairs, an 8-byte trailing size and the 16-byte
        // magic; with no pairs there is no block. For the first test's pairs (24 + 22 bytes), 8 +
        // 46 + 24 = 78.
        int blockSize = idValues.length == 0 ? 0 : 8 + pairs.position() + 24;
        ByteBuffer out = ByteBuffer.allocate(blockSize + 22 + comment.length).order(ByteOrder.LITTLE_ENDIAN);
        if (blockSize > 0) {
            // Both size fields hold blockSize − 8, the block length without the leading size
            // field.
            out.putLong(blockSize - 8).put(pairs.array(), 0, pairs.position()).putLong(blockSize - 8)
                    .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        }
        // End-of-central-directory record: signature, zero disk numbers and entry counts, a zero
        // directory size, and a directory offset of blockSize, so the block sits just before the
        // directory. The comment length and bytes follow.
        out.putInt(0x06054b50).putInt(0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(blockSize).putShort((short) comment.length).put(comment);
        File file = File.createTempFile("hjy", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), out.array());
        return file;
    }

    @Test
    public void payloadReaderFindsIdsInTheSigningBlock() throws Exception {
        // Each id finds its own value; an absent id, or a ZIP with no block, gives null.
        File signed = apk(new byte[0], 0x7109871a, "v2-signature", 0x71777777, "channel=88");
        assertEquals("channel=88", new String(PayloadReader.get(signed, 0x71777777), StandardCharsets.UTF_8));
        assertEquals("v2-signature", new String(PayloadReader.get(signed, 0x7109871a), StandardCharsets.UTF_8));
        assertNull(PayloadReader.get(signed, 0x1234));
        assertNull("no signing block", PayloadReader.get(apk(new byte[0]), 0x71777777));
        try {
            // A ZIP with a one-byte archive comment makes get throw IllegalArgumentException.
            PayloadReader.get(apk(new byte[]{'c'}, 0x71777777, "x"), 0x71777777);
            throw new AssertionError("an archive comment is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
