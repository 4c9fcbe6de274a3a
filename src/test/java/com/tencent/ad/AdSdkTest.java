/*
 * Exercises ad helpers under Robolectric: server config read from an XML DOM with its
 * required-node check, the request URL builder and its ciphered data parameter, report events
 * round-tripped through their string form, and the cookie handler the helper installs plus Java
 * serialization of a stored cookie. The tests share JVM-wide state through the config singleton
 * and the default CookieHandler, and the cookie test resets the handler when it is done.
 */
package com.tencent.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.ad.cache.StringUtils;
import com.tencent.ad.stat.AdConfig2;
import com.tencent.ad.stat.AdReportEvent;
import com.tencent.ad.stat.CookieHelper;
import com.tencent.net.InternetService;
import com.tencent.net.PersistentCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * Parses an XML string into the DOM form that saveConfig takes.
     */
    private static Document xml(String s) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes("UTF-8")));
    }

    @Test
    public void serverConfigIsReadByPathAndRejectedWithoutRequiredNodes() throws Exception {
        // StringUtils gets the application context before the config singleton is fetched and
        // used.
        StringUtils.init(RuntimeEnvironment.getApplication());
        AdConfig2 config = AdConfig2.getInstance();
        config.saveConfig(xml("<root><config><expiredtime>600</expiredtime></config>"
                + "<controller><ad>false</ad><totaltimeout>8</totaltimeout></controller>"
                + "<server><mediahls>http://m.example/getvmind?</mediahls></server></root>"));
        // Values are read by path: controller/ad "false" turns ads off and controller/totaltimeout
        // reads as the number 8.
        assertFalse(config.isAdEnabled());
        assertEquals(8, config.getTotalTimeout());
        assertEquals("http://m.example/getvmind?", config.getMediaHls());

        // /root/controller/ad is required: a config without it leaves the saved one in place.
        config.saveConfig(xml("<root><config><expiredtime>600</expiredtime></config>"
                + "<controller><totaltimeout>20</totaltimeout></controller></root>"));
        // The rejected config carried totaltimeout 20, yet 8 from the first one is still what the
        // config gives.
        assertEquals(8, config.getTotalTimeout());
    }

    @Test
    public void requestUrlKeepsGivenParamsAndEndsWithCipheredData() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "2");
        params.put("ty", "web");
        params.put("b", "x y");
        // The base URL already carries a=1, and a=2 is given again among the params.
        String url = InternetService.buildUrl("http://live.ads.example/p?a=1", params, true, "v1");
        // Only b among the given params appears before data, encoded as x%20y with %20 rather than
        // '+'; the URL's own a=1 is not replaced by a=2, and ty=web does not come before data.
        String prefix = "http://live.ads.example/p?a=1&b=x%20y&data=";
        assertTrue(url, url.startsWith(prefix));

        // The payload: a 0x01 byte, then DES/CBC of the value padded with '&' to 8 bytes.
        byte[] data = Base64.decode(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"), Base64.NO_WRAP);
        // A marker byte 1 sits before the ciphertext, which is why doFinal below starts at offset
        // 1.
        assertEquals(1, data[0]);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes())),
                new IvParameterSpec("12345678".getBytes()));
        // "v1" is two bytes, so six '&' bring it to the 8-byte DES block; doFinal strips the PKCS5
        // padding and leaves the '&' filler in place.
        assertEquals("v1&&&&&&", new String(cipher.doFinal(data, 1, data.length - 1), "UTF-8"));
    }

    @Test
    public void reportEventSurvivesStorageWithoutTagOrExtras() {
        AdReportEvent event = new AdReportEvent();
        event.setAdId("http://r.example/ping");
        event.setEnabled(true);
        event.setExtraInfo("{\"k\":1}");
        event.setTag("t");
        event.incrementPlayCount();
        event.incrementPlayCount();

        // After serialize and parse, the two increments read back as play count 2 and the id,
        // enabled flag and extra info are kept, while the tag set to "t" is not stored and comes
        // back null.
        AdReportEvent back = AdReportEvent.parse(event.serialize());
        assertEquals(2, back.getPlayCount());
        assertEquals("http://r.example/ping", back.getAdId());
        assertTrue(back.isEnabled());
        assertEquals("{\"k\":1}", back.getExtraInfo());
        assertNull(back.getTag());
        // parse gives null for this string rather than throwing.
        assertNull(AdReportEvent.parse("1tencent_ads_reportevent"));
    }

    @Test
    public void installedCookieStoreKeepsCookiesUntilClearedAndAStoredCookieComesBack() throws Exception {
        CookieHelper helper = CookieHelper.getInstance();
        // install makes the helper's store the default CookieHandler, which the put and get calls
        // below go through.
        helper.install();
        try {
            URI uri = new URI("http://www.adservice.example/ad");
            CookieHandler.getDefault().put(uri,
                    Collections.singletonMap("Set-Cookie", Collections.singletonList("uid=42; Path=/")));
            // Path=/ lets the cookie go with a request to another path on the same host, where it
            // is sent as name=value only.
            Map<String, List<String>> sent = CookieHandler.getDefault().get(new URI("http://www.adservice.example/other"),
                    Collections.<String, List<String>>emptyMap());
            assertEquals(Collections.singletonList("uid=42"), sent.get("Cookie"));

            helper.clearCookies();
            List<String> left = CookieHandler.getDefault().get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie");
            // After clearCookies the handler may give no Cookie header or an empty one, and either
            // passes.
            assertTrue(left == null || left.isEmpty());
        } finally {
            // The default CookieHandler is JVM-wide, so it is reset even when an assertion fails,
            // keeping it out of other tests.
            CookieHandler.setDefault(null);
        }

        HttpCookie cookie = new HttpCookie("uid", "42");
        cookie.setPath("/");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The cookie is written with Java serialization into memory and read back below.
        new ObjectOutputStream(stored).writeObject(new PersistentCookie(cookie, new Date()));
        PersistentCookie back = (PersistentCookie) new ObjectInputStream(
                new ByteArrayInputStream(stored.toByteArray())).readObject();
        // HttpCookie's constructor makes a version 1 cookie, whose toString quotes the value and
        // adds $Path, so this string shows name, value, path and version all survived.
        assertEquals("uid=\"42\";$Path=\"/\"", back.getCookie().toString());
    }
}
