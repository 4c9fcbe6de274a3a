/*
 * Parses and caches prompt details for an ad: title, head, click URL and parallel arrays of typed
 * content entries. loadInto looks the URL up in a shared cache keyed by StringUtils.getCacheKey
 * and sends a hit to the message's target at once. On a miss it starts a PromptFetchTask thread,
 * which downloads the content, stores it in the same cache and then sends the message. Either way
 * the message carries the raw downloaded text, not a parsed object.
 */
package com.tencent.ad.page;

import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ad.cache.StringUtils;

/**
 *
 * 此类封装广告提示更多信息
 */
public class AdPromptInfo {
    /**
     * Maps cache keys to raw prompt text. PromptFetchTask adds an entry after each successful
     * download.
     */
    static final HashMap CACHE = new HashMap();
    private String clickUrl;
    private String title;
    private String head;
    private String[] contents;
    private String[] types;

    private AdPromptInfo() {
    }

    /**
     * Reads title, head and client_click_url as strings. The content field is a JSON array stored
     * as a string, and each element fills one slot of the parallel types and contents arrays. A
     * missing key or malformed JSON returns null rather than a partial object. Example: content
     * holding the text [{"type":"a","content":"b"}] yields types ["a"] and contents ["b"].
     */
    protected static AdPromptInfo parse(String json) {
        AdPromptInfo res = null;
        try {
            res = new AdPromptInfo();
            JSONObject promptObject = new JSONObject(json);
            res.title = promptObject.getString("title");
            res.head = promptObject.getString("head");
            String rep = promptObject.getString("content");
            // content is a string that holds JSON, so it is parsed a second time instead of being
            // read with getJSONArray.
            JSONArray contentArray = new JSONArray(rep);
            String typeArray[] = new String[contentArray.length()];
            String contentArray_array[] = new String[typeArray.length];
            for (int i = 0; i < typeArray.length; i++) {
                JSONObject tmp = contentArray.getJSONObject(i);
                typeArray[i] = tmp.getString("type");
                contentArray_array[i] = tmp.getString("content");
            }
            res.types = typeArray;
            res.contents = contentArray_array;
            res.clickUrl = promptObject.getString("client_click_url");
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    public static final void loadInto(Message msg, String url) {
        // A null message or empty URL returns without sending anything, so the target never hears
        // back.
        if (msg == null || TextUtils.isEmpty(url)) {
            return;
        }
        String key = StringUtils.getCacheKey(url);
        if (CACHE.containsKey(key)) {
            // A cache hit is queued on the message's handler right away, with no thread started.
            msg.obj = CACHE.get(key);
            msg.sendToTarget();
            return;
        }
        // Each miss starts its own thread, so two misses for the same URL each download it.
        Thread th = new Thread(new PromptFetchTask(url, msg));
        th.start();
    }

    protected String getTitle() {
        return title;
    }

    protected String getHead() {
        return head;
    }

    protected String getClickUrl() {
        return clickUrl;
    }

    protected String[] getContents() {
        return contents;
    }

    protected String[] getTypes() {
        return types;
    }

    @Override
    public String toString() {
        // Renders as MP:[title=..,head=..,click=..,array[<type-content>...]]. The array part
        // appears only when both arrays are set, and contents is indexed by the length of types,
        // so the two must match, as parse makes them.
        StringBuilder sb = new StringBuilder("MP:[");
        sb.append("title").append("=").append(title).append(",");
        sb.append("head").append("=").append(head).append(",");
        sb.append("click").append("=").append(clickUrl);
        if (types != null && contents != null) {
            sb.append(",").append("array");
            sb.append("[");
            for (int i = 0; i < types.length; i++) {
                sb.append("<").append(types[i]).append("-").append(contents[i]).append(">");
            }
            sb.append("]");
        }
        sb.append("]");
        return sb.toString();
    }
}
