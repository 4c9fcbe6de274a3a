/*
 * Caches a JSON page description and the images it names in app-private storage, and reads those
 * images back as bitmaps. An instance built with JSON and a type is run on its own thread. run
 * sets a caching flag in shared preferences and writes the JSON to a temp file. It then empties
 * and refills the type's image directory, copies the temp file to its final name and calls the
 * listener. Type 0 uses pageCache and the page files, type 1 specialCache and the special files,
 * and type 2 only the loadingCache directory. getCachedBitmap reads a file named after a URL's
 * last path segment; when that file is missing or cannot be decoded, it starts a background
 * download.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageCache implements Runnable {

    private Context context;
    /**
     * Package-visible so ImageDownloadTask can notify it; set through setListener.
     */
    CacheListener listener;
    private String json;
    /**
     * Selects files and directories: 0 page, 1 special, 2 loading. Any other value makes
     * saveJsonFile, setCachingFlag and cacheAllImages do nothing.
     */
    private int cacheType;

    /**
     * Leaves json null and type 0. run reads json.length(), so this instance suits getCachedBitmap
     * and downloads rather than run.
     */
    public PageCache(Context context) {
        this.context = context;
        this.json = null;
        this.cacheType = 0;
    }

    public PageCache(Context context, String json, int cacheType) {
        this.context = context;
        this.json = json;
        this.cacheType = cacheType;
    }

    /**
     * Decodes the first file listed in loadingCache, the type 2 directory. Returns null when the
     * directory is empty, the file is missing or decoding fails. listFiles gives no defined order,
     * so with several files which one is picked is not fixed.
     */
    public static Bitmap loadLoadingBitmap(Context context) {
        File[] files = context.getDir("loadingCache", 0).listFiles();
        if (files.length > 0) {
            try {
                FileInputStream fileInputStream = new FileInputStream(files[0]);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(fileInputStream);
                } finally {
                    // Closed whether or not decoding throws.
                    IOUtils.closeQuietly(fileInputStream);
                }
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Mode 0 is MODE_PRIVATE, so each run overwrites the previous temp file. getBytes encodes in
     * the platform default charset. Failures are printed and swallowed, so run still goes on to
     * cache images.
     */
    private void saveJsonFile() {
        try {
            FileOutputStream fileOutputStream = null;
            // Type 0 writes page_temp.json and type 1 special_temp.json. Type 2 keeps no file: the
            // loading list's time stamp is kept in the prefs.
            if (this.cacheType == 0) {
                fileOutputStream = this.context.openFileOutput("page_temp.json", 0);
            } else if (this.cacheType == 1) {
                fileOutputStream = this.context.openFileOutput("special_temp.json", 0);
            } else {
                return;
            }
            fileOutputStream.write(this.json.getBytes());
            fileOutputStream.close();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Marks in the default shared preferences whether a type 0 or 1 run is in progress. Type 2
     * writes nothing. apply persists asynchronously.
     */
    private void setCachingFlag(boolean caching) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (this.cacheType == 0) {
            editor.putBoolean("PageCaching", caching);
        } else if (this.cacheType == 1) {
            editor.putBoolean("SpecialCaching", caching);
        }
        editor.apply();
    }

    /**
     * Deletes children depth-first before the directory itself and returns false at the first
     * child that fails. A plain file is simply deleted.
     */
    public static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                if (!PageCache.deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Saves url into dir under the text after its last slash, so a URL ending in /img/logo.png
     * becomes dir/logo.png, replacing any earlier file. Returns true only after reading to end of
     * stream. Any exception is printed and returns false.
     */
    final boolean downloadFile(File file, String url) {
        String[] parts = url.split("\\/");
        try {
            HttpURLConnection httpURLConnection;
            File target = new File(file.getAbsolutePath() + File.separator + parts[-1 + parts.length]);
            target.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            httpURLConnection = null;
            InputStream inputStream = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                // Limits only the connect phase to 5000 ms.
                httpURLConnection.setConnectTimeout(5000);
                inputStream = httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] buffer = new byte[1024];
                do {
                    int read;
                    // End of stream: streams are closed and true is returned. The finally block
                    // still runs, quietly closing again and disconnecting.
                    if ((read = bufferedInputStream.read(buffer)) == -1) {
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        inputStream.close();
                        Log.d("PageCache", "Download " + url + " finish");
                        return true;
                    }
                    fileOutputStream.write(buffer, 0, read);
                } while (true);
            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(fileOutputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Parses json's data array, empties the type's directory and downloads every image it names.
     * Types 0 and 1 take each contentData entry's Icon or imgUrl; type 1 also takes each item's
     * Background, and type 2 takes only each item's url. Failed downloads are skipped, but a JSON
     * error ends the loop and keeps the images fetched so far.
     */
    private void cacheAllImages() {
        String dirName;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (this.cacheType == 0) {
                dirName = "pageCache";
            } else if (this.cacheType == 1) {
                dirName = "specialCache";
            } else {
                if (this.cacheType != 2) return;
                dirName = "loadingCache";
            }
            PageCache.deleteRecursive(this.context.getDir(dirName, 0));
            // getDir recreates the directory that was just removed, now empty.
            File file = this.context.getDir(dirName, 0);
            int i = 0;
            while (i < dataArray.length()) {
                if (this.cacheType != 2) {
                    String imageUrl;
                    JSONArray contentData = ((JSONObject)dataArray.get(i)).getJSONArray("contentData");
                    int j = 0;
                    while (j < contentData.length()) {
                        if (this.cacheType == 0) {
                            imageUrl = ((JSONObject)contentData.get(j)).getString("Icon");
                            Log.d("PageCache", "download page icon finish, i = " + i + "url = " + imageUrl);
                        } else {
                            imageUrl = ((JSONObject)contentData.get(j)).getString("imgUrl");
                        }
                        this.downloadFile(file, imageUrl);
                        ++j;
                    }
                }
                if (this.cacheType == 1) {
                    this.downloadFile(file, dataArray.getJSONObject(i).getString("Background"));
                } else if (this.cacheType == 2) {
                    this.downloadFile(file, dataArray.getJSONObject(i).getString("url"));
                }
                ++i;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Log.d("PageCache", "CachePic findish");
    }

    /**
     * Type 0 reads pageCache and every other value reads specialCache. On a miss, null is returned
     * at once and the download runs on a new thread. The listener hears of it only if the download
     * succeeds, so the caller can look again then.
     */
    public Bitmap getCachedBitmap(Context context, String url, int type) {
        String[] parts = url.split("\\/");
        String dirName;
        if (type == 0) {
            dirName = "pageCache";
        } else {
            dirName = "specialCache";
        }
        File file = context.getDir(dirName, 0);
        try {
            FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath() + File.separator + parts[-1 + parts.length]);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fileInputStream);
            } finally {
                IOUtils.closeQuietly(fileInputStream);
            }
            if (bitmap != null) {
                return bitmap;
            }
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        }
        new Thread(new ImageDownloadTask(this, file, url)).start();
        return null;
    }

    public void setListener(CacheListener cacheListener) {
        this.listener = cacheListener;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, so run must execute on a
        // thread without one, such as a new Thread.
        Looper.prepare();
        // An empty JSON string skips all work, including the caching flag.
        if (this.json.length() > 0) {
            // The flag brackets the whole run. The temp file is written before the images so the
            // copy below finds it.
            this.setCachingFlag(true);
            this.saveJsonFile();
            this.cacheAllImages();
            // Types 0 and 1 each promote their own temp file once its images are in, and notify.
            if (this.cacheType != 2) {
                try {
                    File specialTemp;
                    File pageTemp = this.context.getFileStreamPath("page_temp.json");
                    if (this.cacheType == 0 && pageTemp.exists()) {
                        // Copying keeps the temp file. page.json is replaced only after the image
                        // pass has finished.
                        org.apache.commons.io.FileUtils.copyFile(pageTemp, this.context.getFileStreamPath("page.json"));
                    }
                    if (this.cacheType == 1 && (specialTemp = this.context.getFileStreamPath("special_temp.json")).exists()) {
                        org.apache.commons.io.FileUtils.copyFile(specialTemp, this.context.getFileStreamPath("special.json"));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                Log.d("PageCache", "page cache Completely, mType = " + this.cacheType);
                // Requires a listener for type 0 and 1 runs.
                this.listener.onCacheDone();
            }
            // Still cleared when a copy fails, since those exceptions are caught above.
            this.setCachingFlag(false);
        }
    }
}
