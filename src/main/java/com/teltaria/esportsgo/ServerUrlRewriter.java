package com.teltaria.esportsgo;

import com.android.volley.toolbox.HurlStack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends the requests for the app's hosts to the host:port in the system property
 * "esportsgo.server" when it is set. Unset, every URL stays as it is.
 */
public class ServerUrlRewriter implements HurlStack.UrlRewriter {
    private static final Pattern HOSTS = Pattern.compile(
            "^http://(api\\.example|www\\.stream\\.example|www\\.zhanqi\\.tv|login\\.example|203\\.0\\.113\\.89)(:\\d+)?(?=[/?#]|$)");

    public static String rewrite(String url) {
        String server = System.getProperty("esportsgo.server");
        if (url == null || server == null || server.length() == 0) {
            return url;
        }
        Matcher matcher = HOSTS.matcher(url);
        return matcher.find() ? "http://" + server + url.substring(matcher.end()) : url;
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        return rewrite(originalUrl);
    }
}
