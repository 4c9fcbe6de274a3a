/*
 * Turns JSON text, whether from the server or from bundled files, into app data in two ways. The
 * static parse methods each take a payload whose "data" array is mapped row by row into
 * ContentValues. Each of them clears one VideoDao table and bulk-inserts the new rows, so a call
 * replaces that table's content; ParseTask picks one of them by its type code. The instance
 * methods read a named config file, first from the app's private storage through readFile and
 * otherwise from assets through readAssetText, and keep the result in roomData or topicalInfo for
 * the getters. Parse errors are printed and swallowed, so callers get an empty or partial result
 * instead of an exception.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.teltaria.esportsgo.settings.ContentItem;
import com.teltaria.esportsgo.settings.GridPage;
import com.teltaria.esportsgo.videolist.TagInfo;
import com.teltaria.esportsgo.videolist.VideoDao;
import com.teltaria.esportsgo.videolist.VideoItem;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParser {

    /**
     * Static, so each constructor call replaces it; only clearTable uses it, while every static
     * parse method opens its own VideoDao.
     */
    private static VideoDao db;
    private Context context;

    public DataParser(Context context) {
        this.context = context;
        db = new VideoDao(context);
    }

    // asset 分类配置表
    private GridPage roomData;
    /**
     * Set by parseTopical when a matching topical entry exists; otherwise it keeps its previous
     * value, which is null at first.
     */
    private TagInfo topicalInfo;

    public GridPage getRoomData() {
        return roomData;
    }

    public TagInfo getTopicalInfo() {
        return topicalInfo;
    }

    // 读取 asset 文件内容
    public static String readAssetText(Context context, String fileName) {
        // The asset is read in 15000-byte chunks until the end of the stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte buf[] = new byte[15000];
        int readNum = 0;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            int n;
            // The loop ends when read returns -1 at end of stream, and each read gives at most
            // 15000 bytes, so a 40000-byte asset takes at least three reads. If opening or reading
            // fails, whatever was buffered so far is still decoded, so a missing asset yields an
            // empty string, never null.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
                readNum += n;
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = "";
        try {
            json = bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("JsonParser", "JSON load =" + readNum);
        return json;
    }

    /**
     * Reads a file from the app's private storage in one read sized by available(). Returns null
     * when the file cannot be opened or read, and callers take that as the cue to fall back to the
     * asset of the same name.
     */
    private String readFile(String fileName) {
        byte[] buffer = null;
        String json = null;

        try {
            FileInputStream fis = context.openFileInput(fileName);
            int size = fis.available();
            buffer = new byte[size];
            fis.read(buffer);
            json = "";
            try {
                json = new String(buffer, "UTF-8");
                new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Replaces the DemandVideo table with the rows of the payload's "data" array.
     */
    public static void parseDemandList(String json, Context context) {
        Log.d("JsonParser", "parseDemandListJSONtoDB start");
        ArrayList tagTaskList = new ArrayList();
        VideoDao db = new VideoDao(context);

        try {
            JSONObject demands = new JSONObject(json);
            JSONArray jArray = demands.getJSONArray("data");
            int len = jArray.length();

            // The table is cleared only once "data" has been found. If a later record lacks a
            // required key, the exception skips insertAll, so the cleared table receives none of
            // this payload.
            db.clearTable("DemandVideo");
            ContentValues contentValues;
            for (int i = 0; i < len; i++) {
                JSONObject dObj = jArray.getJSONObject(i);
                contentValues = new ContentValues();

                String sourceType = dObj.getString("SourceType");
                contentValues.put("Id", dObj.getInt("Id"));
                contentValues.put("Title", dObj.getString("Title"));
                // The JSON key is spelled pingyin while the column is Pinyin.
                contentValues.put("Pinyin", dObj.getString("pingyin"));
                contentValues.put("Viewer", dObj.getInt("Viewer"));
                if (dObj.has("Duration")) {
                    contentValues.put("Duration", dObj.getString("Duration"));
                }

                contentValues.put("Date", dObj.getString("Date"));
                contentValues.put("SourceType", sourceType);
                contentValues.put("IsTop", dObj.getString("IsTop"));
                contentValues.put("SortNo", dObj.getInt("SortNo"));

                // url
                if (sourceType.equals("1")) {
                    contentValues.put("Url", dObj.getString("Url"));
                } else {
                    if (dObj.has("TxVid"))
                        contentValues.put("TxVid", dObj.getString("TxVid"));

                    if (dObj.has("PreviewImage"))
                        contentValues.put("PreviewImage", dObj.getString("PreviewImage"));
                }

                if(dObj.has("qrCode")) {
                    contentValues.put("QrUrl", dObj.getString("qrCode"));
                }

                tagTaskList.add(contentValues);
            }

            db.insertAll(tagTaskList, "DemandVideo");
            Log.d("JsonParser", "parseDemandListJSONtoDB finish, Len = " + len);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseTagCategory(String json, Context context) {
        Log.d("JsonParser", "parseTagCategoryJSONtoDB start");
        ArrayList tagTaskList = new ArrayList();
        VideoDao db = new VideoDao(context);

        try {
            JSONObject tagJobj = new JSONObject(json);
            JSONArray jArray = tagJobj.getJSONArray("data");
            int len = jArray.length();

            db.clearTable("TagCategory");

            // 全部分类插入
            ContentValues least = new ContentValues();
            least.put("Id", -1);
            least.put("ParentId", 0);
            least.put("Enable", 1);
            least.put("SortNo", 0);
            least.put("Name", "全部视频");
            tagTaskList.add(least);

            for (int i = 0; i < len; i++) {
                JSONObject dObj = jArray.getJSONObject(i);
                ContentValues contentValues = new ContentValues();

                contentValues.put("Id", dObj.getInt("Id"));
                contentValues.put("ParentId", dObj.getInt("ParentId"));
                contentValues.put("Enable", dObj.getInt("Enable"));
                contentValues.put("SortNo", dObj.getInt("SortNo"));
                contentValues.put("Name", dObj.getString("Name"));
                tagTaskList.add(contentValues);
            }

            db.insertAll(tagTaskList, "TagCategory");
            Log.d("JsonParser", "parseTagCategoryJSONtoDB finish, Len = " + len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces TagDemand with VideoId/TagId link rows, one per element of "data".
     */
    public static void parseTagDemand(String json, Context context) {
        Log.d("JsonParser", "parseTagDemandJSONtoDB start");
        ArrayList tagTaskList = new ArrayList();
        VideoDao db = new VideoDao(context);

        try {
            JSONObject userJobj = new JSONObject(json);
            JSONArray jArray = userJobj.getJSONArray("data");
            int len = jArray.length();

            db.clearTable("TagDemand");
            for (int i = 0; i < len; i++) {
                JSONObject dObj = jArray.getJSONObject(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("VideoId", dObj.getInt("VideoId"));
                contentValues.put("TagId", dObj.getInt("TagId"));
                tagTaskList.add(contentValues);
            }
            db.insertAll(tagTaskList, "TagDemand");
            Log.d("JsonParser", "parseTagDemandJSONtoDB , len = " + len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live payload uses lowercase keys that are mapped onto capitalized LiveVideo columns;
     * qrCode is the only optional key, and a missing required key aborts the whole batch after the
     * clear.
     */
    public static void parseLive(String json, Context context) {
        Log.d("JsonParser", "parseLiveJSONtoDB start");
        ArrayList tagTaskList = new ArrayList();
        VideoDao db = new VideoDao(context);
        try {
            JSONObject demands = new JSONObject(json);
            JSONArray jArray = demands.getJSONArray("data");
            int len = jArray.length();

            db.clearTable("LiveVideo");
            for (int i = 0; i < len; i++) {
                JSONObject dObj = jArray.getJSONObject(i);
                ContentValues contentValues = new ContentValues();

                contentValues.put("Id", dObj.getInt("id"));
                contentValues.put("Uid", dObj.getInt("uid"));
                contentValues.put("Title", dObj.getString("title"));
                contentValues.put("Pinyin", dObj.getString("pingyin"));
                contentValues.put("Status", dObj.getInt("status"));
                contentValues.put("NickName", dObj.getString("nickname"));
                contentValues.put("Gender", dObj.getInt("gender"));
                contentValues.put("Spic", dObj.getString("spic"));
                contentValues.put("Online", dObj.getInt("online"));
                contentValues.put("NickNamePY", dObj.getString("nickpy"));
                if(dObj.has("qrCode")) {
                    contentValues.put("QrUrl", dObj.getString("qrCode"));
                }
                contentValues.put("IsTop", dObj.getString("isTop"));
                contentValues.put("SortNo", dObj.getInt("sortNo"));
                tagTaskList.add(contentValues);
            }

            db.insertAll(tagTaskList, "LiveVideo");
            Log.d("JsonParser", "parseLiveJSONtoDB finish, Len = " + len);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseTagLive(String json, Context context) {
        Log.d("JsonParser", "parseTagLiveJSONtoDB start");
        ArrayList tagTaskList = new ArrayList();
        VideoDao db = new VideoDao(context);

        try {
            JSONObject userJobj = new JSONObject(json);
            JSONArray jArray = userJobj.getJSONArray("data");
            int len = jArray.length();

            db.clearTable("TagLive");
            for (int i = 0; i < len; i++) {
                JSONObject dObj = jArray.getJSONObject(i);
                ContentValues contentValues = new ContentValues();

                // Live links arrive under the key liveTelId but are stored in the VideoId column,
                // which gives TagLive the same layout as TagDemand.
                contentValues.put("VideoId", dObj.getInt("liveTelId"));
                contentValues.put("TagId", dObj.getInt("TagId"));
                tagTaskList.add(contentValues);
            }
            db.insertAll(tagTaskList, "TagLive");
            Log.d("JsonParser", "parseTagLiveJSONtoDB finish, Len = " + len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the parsed count, or 0 when the JSON cannot be parsed at all.
     */
    public static int parseLoadingCount(String json, Context context) {
        int count = 0;
        String timeStamp = "";
        try {
            JSONObject jObj = new JSONObject(json);
            count = jObj.getInt("count");
            timeStamp = jObj.getString("timeStamp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将 loading 时间戳保存起来
        if(count > 0) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor et = settings.edit();
            et.putString("LoadingImg", timeStamp);
            et.apply();
        }

        return count;
    }


    /**
     * Returns the Channel names in "data" order and prefers the private file over the asset. An
     * unreadable or malformed source gives an empty list, and an error partway through keeps the
     * names read so far.
     */
    public ArrayList getChannels(String fileName) {
        String json = readFile(fileName);
        if (null == json || json.length() == 0) {
            json = readAssetText(context, fileName);
        }

        ArrayList<String> arr = new ArrayList<>();
        if (null != json && json.length() > 0) {
            try {
                JSONObject jObj = new JSONObject(json);
                JSONArray jArray = jObj.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject o = jArray.getJSONObject(i);
                    arr.add(o.getString("Channel"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arr;
    }


    /**
     * Builds roomData from the page at index pos of the "data" array.
     */
    public void parseRoomData(String fileName, int  pos) {
        String json = readFile(fileName);
        if (null == json || json.length() == 0) {
            json = readAssetText(context, fileName);
        }

        // After the asset fallback json cannot be null, because readAssetText returns at least an
        // empty string.
        if (json.length() > 0) {
            try {
                JSONObject jObj = new JSONObject(json);
                JSONArray jArray = jObj.getJSONArray("data");
                // roomData is replaced before the page is read. An out-of-range pos or a bad item
                // therefore leaves an empty or partial page, and its title and design size, which
                // are set after the loop, stay unset.
                roomData = new GridPage();
                roomData.items = new ArrayList();
                JSONObject dataJObj = jArray.getJSONObject(pos);
                JSONArray dataDetail = dataJObj.getJSONArray("contentData");

                for (int i = 0; i < dataDetail.length(); i++) {
                    ContentItem m = new ContentItem();
                    JSONObject o = dataDetail.getJSONObject(i);
                    m.id = o.getInt("Id");
                    m.contentId = o.getInt("ContentId");
                    m.title = o.getString("title");
                    m.type = o.getString("Type");
                    m.left = o.getInt("X1");
                    m.top = o.getInt("Y1");
                    m.right = o.getInt("X2");
                    m.bottom = o.getInt("Y2");
                    m.imageUrl = o.getString("Icon");
                    // Child is optional, and -1 marks an item that has no banner order.
                    if (o.has("Child")) {
                        m.bannerOrder = o.getInt("Child");
                    } else {
                        m.bannerOrder = -1;
                    }
                    roomData.items.add(m);
                }
                roomData.title = dataJObj.getString("Channel");
                roomData.designWidth = dataJObj.getInt("Width");
                roomData.designHeight = dataJObj.getInt("Height");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads only the private file, with no asset fallback. Returns null when the file is missing
     * or has no timeStamp, since the exception is caught.
     */
    public String readTimeStamp(String fileName) {
        String json = readFile(fileName);
        String timeStamp = null;

        try {
            JSONObject obj = new JSONObject(json);
            timeStamp = obj.getString("timeStamp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public void parseTopical(String fileName, int tagId) {
        String json = readFile(fileName);
        if (null == json || json.length() == 0) {
            json = readAssetText(context, fileName);
        }

        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray jArray = jObj.getJSONArray("data");

            // 读取更新json
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject o = jArray.getJSONObject(i);

                // The first entry whose topicalId equals tagId is used, and the loop stops there.
                if (o.getInt("topicalId") == tagId) {
                    topicalInfo = new TagInfo();
                    topicalInfo.groupName = o.getString("topicalName");
                    topicalInfo.background = o.getString("Background");
                    topicalInfo.tags = new ArrayList();

                    JSONArray dataDetail = o.getJSONArray("contentData");
                    for (int j = 0; j < dataDetail.length(); j++) {
                        JSONObject details = dataDetail.getJSONObject(j);
                        VideoItem item = new VideoItem();
                        // Key names and fields differ here: url comes from imgUrl, type from
                        // target, tagId from sortNo and sortNo from type. Code that reads these
                        // items must follow this mapping.
                        item.videoId = details.getInt("Id");
                        item.url = details.getString("imgUrl");
                        item.type = details.getInt("target");
                        item.tagId = details.getInt("sortNo");
                        item.title = details.getString("contentName");
                        item.sortNo = details.getInt("type");
                        topicalInfo.tags.add(item);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the static VideoDao set by the most recent constructor call.
     */
    public void clearTable(String table) {
        db.clearTable(table);
    }
}
