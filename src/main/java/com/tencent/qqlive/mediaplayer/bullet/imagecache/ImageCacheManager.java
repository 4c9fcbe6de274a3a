/*
 * Owns the image cache, the fixed thread pool that runs ImageLoadTask, and the HTTP download used
 * when a bitmap is neither in memory nor in a completed cache file. download sends a GET whose
 * Range header resumes from any temp file. handleResponse then either writes the full body to the
 * cache path or saves the partial bytes back to the temp path for a later resume. The strategy
 * argument indexes caches, which has one entry, so only strategy 0 is in range. The HTTP client
 * comes from clientProvider and is reset on network change.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.bullet.BulletBitmapUtils;
import com.tencent.qqlive.mediaplayer.bullet.ThreadManager;
import com.tencent.qqlive.mediaplayer.network.APN;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class ImageCacheManager {

    /**
     * The minSize and maxSize values are multiplied by screen density in the constructor; density
     * 2.0 turns 200 and 400 into 400 and 800.
     */
    static final CacheSpec[] cacheSpecs = new CacheSpec[]{new CacheSpec("middle", 200, 400)};

    ImageCache[] caches = new ImageCache[1];

    private ExecutorService executor;
    /**
     * Default and floor for the pool size.
     */
    private int threadCount = 2;
    private com.tencent.qqlive.mediaplayer.bullet.protocol.HttpClientHolder clientProvider = new com.tencent.qqlive.mediaplayer.bullet.protocol.HttpClientHolder();

    public ImageCacheManager() {
        float f2 = BulletBitmapUtils.getDensity();
        for (int i = 0; i < 1; i++) {
            caches[i] = new ImageCache(cacheSpecs[i].name, cacheSpecs[i].name, (int) (cacheSpecs[i].minSize * f2), (int) (cacheSpecs[i].maxSize * f2), false);
        }
        registerListener();
        int d = BulletBitmapUtils.getThreadFactor();

        // Uses processors times the thread factor only when that exceeds 2. For example, 4 cores
        // with factor 1 give 4, while 1 core with factor 2 stays at 2.
        if (2 < Runtime.getRuntime().availableProcessors() * d) {
            threadCount = d * Runtime.getRuntime().availableProcessors();
        }

        // The pool is fixed at threadCount, and the Dispatcher caps runningTasks with the same
        // value through getThreadCount.
        executor = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * outInFileUrl keys the cache files and inonlineUri is fetched; ImageLoadTask passes the same
     * URL for both. On success, outputStream ends up holding the whole image, including any
     * resumed temp prefix.
     */
    int download(ImageRequest request, String outInFileUrl, String inonlineUri, int strategy, ByteArrayOutputStream outputStream) {
        HttpClient httpClient = clientProvider.getClient();
        //return code:0 success; 102 connect timeout; 103 socket timeout; 104 other IOException; 105 ClientProtocolException; 106 Exception.
        HttpResponse httpResponse;
        int rc;

        final HttpGet httpGet = new HttpGet(inonlineUri);
        // Exposes the GET on the request object.
        request.httpRequest = httpGet;

        final String tempPath = caches[strategy].getTempPath(outInFileUrl);
        long downloadLength = caches[strategy].getFileSize(tempPath);

        // With 3000 bytes already saved in the temp file the header reads bytes=3000-; with 0 it
        // reads bytes=0-, asking for the whole body.
        httpGet.addHeader("Range", "bytes=" + (downloadLength) + "-");

        try {
            httpResponse = httpClient.execute(httpGet);
            rc = handleResponse(outInFileUrl, strategy, httpResponse, downloadLength, outputStream);
        } catch (ClientProtocolException e) {
            rc = 105;
        } catch (IOException e) {
            if (e instanceof ConnectTimeoutException) {
                rc = 102;
            } else if (e instanceof SocketTimeoutException) {
                rc = 103;
            } else {
                rc = 104;
            }
        } catch (Exception e) {
            rc = 106;
        }

        return rc;
    }

    /**
     * Returns 0 when the complete body was received and saved to the cache path, and 114 when it
     * is complete but the response says no-cache or no-store. It returns 111 for a null response
     * and 113 when reading throws. It returns 112 for a status other than 200 or 206, a range
     * start that does not match the saved length, an unusable temp file, or a short body.
     */
    private int handleResponse(String outInFileUrl, int strategy, HttpResponse httpResponse, long downloadLength, ByteArrayOutputStream outputStream) {
        int rc = 0;
        int contentRange = 0;
        int contentLength = 0;
        boolean noCache = false;

        if (null == httpResponse) {
            rc = 111;
            return rc;
        }

        String tempPath = caches[strategy].getTempPath(outInFileUrl);
        String complPath = caches[strategy].getCachePath(outInFileUrl);

        int response = httpResponse.getStatusLine().getStatusCode();
        if (!(HttpStatus.SC_OK == response || HttpStatus.SC_PARTIAL_CONTENT == response)) {
            consumeEntity(httpResponse);
            rc = 112;
            return rc;
        }

        Header[] headers = httpResponse.getAllHeaders();
        boolean rangeFlag = false;
        for (Header header : headers) {
            if ("Content-Range".toLowerCase().equals(header.getName().toLowerCase())) {
                rangeFlag = true;
                // Parses the start offset, so a value like "bytes 3000-9999/10000" gives 3000. If
                // the server resumes from anywhere else, the partial download is discarded.
                int start = header.getValue().indexOf("bytes ") + "bytes ".length();
                int end = header.getValue().indexOf("-");
                contentRange = Integer.valueOf(header.getValue().substring(start, end));
                if (contentRange != downloadLength) {
                    caches[strategy].deleteFile(tempPath);//delete invalid temp cache
                    consumeEntity(httpResponse);
                    return 112;
                }
            }
            if ("Content-Length".toLowerCase().equals(header.getName().toLowerCase())) {
                // Content-Length is the size of this response's body, not of the whole file.
                contentLength = Integer.valueOf(header.getValue());
            }
            if ("Cache-Control".toLowerCase().equals(header.getName().toLowerCase())) {
                if (header.getValue().toLowerCase().equals("no-cache") || header.getValue().toLowerCase().equals("no-store")) {
                    noCache = true;
                }
            }
        }

        HttpEntity httpEntity = null;
        InputStream inputStream = null;
        try {
            httpEntity = httpResponse.getEntity();
            inputStream = httpEntity.getContent();
            byte[] file8k = new byte[1024];
            int len;
            // A fresh download writes only the network body. A resume first copies the saved temp
            // bytes into outputStream, so the stream ends up holding the whole file.
            if (0 == downloadLength) {
                downloadLength = 0;
            } else {
                // A resume answered without Content-Range means the server ignored the Range
                // header, so the temp bytes cannot be used as a prefix and are deleted.
                if(!rangeFlag) {
                    caches[strategy].deleteFile(tempPath);//delete invalid temp cache
                    return 112;
                }
                byte[] byteArray = caches[strategy].readBytes(tempPath);
                if (null == byteArray) {
                    caches[strategy].deleteFile(tempPath);//delete invalid temp cache
                    return 112;
                }
                outputStream.write(byteArray, 0, byteArray.length);
            }
            while ((len = inputStream.read(file8k, 0, 1024)) != -1) {
                downloadLength += len;
                outputStream.write(file8k, 0, len);
            }

            outputStream.flush();

            // Complete when the temp prefix plus this body equal the range start plus
            // Content-Length. For example, 3000 saved bytes, start 3000 and length 7000 need 10000
            // bytes. Without a Content-Length header, contentLength stays 0 and any non-empty body
            // takes the else branch.
            if (outputStream.size() == contentLength + contentRange) {
                final byte[] bt = outputStream.toByteArray();
                caches[strategy].deleteFile(tempPath);//delete temp cache
                if (!noCache) {
                    caches[strategy].saveBytes(complPath, bt);
                } else {
                    // The bytes stay in outputStream so the caller can still decode them, but
                    // nothing is written to disk.
                    rc = 114;
                }
            } else {
                if (!noCache) {
                    // A short body is saved as the temp file, so the next download sends a Range
                    // header from its length.
                    caches[strategy].saveBytes(tempPath, outputStream.toByteArray());
                }
                rc = 112;
            }
        } catch (Exception e) {
            // On a read error, everything received so far, including any resumed prefix, is
            // written to the temp file unless caching is forbidden.
            if (null != outputStream) {
                if (!noCache) {
                    caches[strategy].saveBytes(tempPath, outputStream.toByteArray());
                }
            }
            rc = 113;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (httpEntity != null) {
                try {
                    // Consuming the entity lets the client reuse the connection.
                    httpEntity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rc;
    }

    /**
     * Reads out and discards the body of a response that is being rejected.
     */
    private void consumeEntity(HttpResponse httpResponse) {
        HttpEntity entity = httpResponse.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the in-memory cache only; loading from disk or the network happens in ImageLoadTask.
     */
    public Bitmap getBitmap(String key, int strategy) {
        return caches[strategy].getBitmap(key);
    }

    /**
     * Wraps the request in an ImageLoadTask for the pool; the task reports back through the
     * request's listeners.
     */
    public Future loadAsync(ImageRequest request) {
        ImageLoadTask task = new ImageLoadTask(this, request);
        Future future = null;
        if (null != task) {
            future = executor.submit(task);
        }
        return future;
    }

    protected void registerListener() {
        // CacheSetupTask runs on ThreadManager, not on this class's pool.
        ThreadManager.getInstance().submitTask(new CacheSetupTask(this));
    }

    public void onNetworkChange(APN apn) {
        // Resets clientProvider's client. download fetches the client from clientProvider on every
        // call.
        clientProvider.resetClient();
    }

    public void startMonitoring() {
        // Called from CacheTaskListener at most once per one-minute step; the task runs on
        // ThreadManager.
        ThreadManager.getInstance().submitTask(new CacheMonitorTask(this));
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void clearMemoryCache() {
        // ImageLoadTask calls this when decoding runs out of memory.
        caches[0].clear();
    }
}
