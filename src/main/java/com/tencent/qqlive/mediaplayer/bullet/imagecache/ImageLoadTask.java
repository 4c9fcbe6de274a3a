/*
 * Performs one image load on a pool thread. It tries the memory cache, then the completed cache
 * file, then either an HTTP download or a file: path, and puts bitmaps found in the file,
 * downloaded or decoded from a path into memory. The cancelled flag is checked only between
 * stages. A request already cancelled on entry returns without notifying. Every path that enters
 * the try reports once, in finally: state 0 with the bitmap, or state 2 after deleting the cache
 * and temp files.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.bullet.BulletBitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

class ImageLoadTask implements Callable {
    final ImageCacheManager manager;
    final ImageRequest request;

    ImageLoadTask(ImageCacheManager manager, ImageRequest request) {
        this.manager = manager;
        this.request = request;
    }

    public ImageRequest loadImage() {
        Bitmap result = null;
        ByteArrayOutputStream outputStream = null;
        // waitTime is the time from creation to start, and loadTime later is the total minus that.
        // For example, created at 1000, started at 1300 and finished at 1800 gives a waitTime of
        // 300 and a loadTime of 500.
        request.waitTime = (int)(System.currentTimeMillis() - request.createTime);
        final String cachePath = manager.caches[request.getStrategy()].getCachePath(request.getUrl());
        if (request.cancelled) {
            return request;
        }
        try {
            result = manager.caches[request.getStrategy()].getBitmap(request.getUrl());
            // A recycled bitmap in memory is treated as a miss.
            if (null == result || result.isRecycled()) {
                // Returning here still runs finally, which with no bitmap deletes both cache files
                // and notifies state 2.
                if (request.cancelled) {
                    return request;
                }
                result = BulletBitmapUtils.decodeBitmap(manager.caches[request.getStrategy()].readBytes(cachePath));
                if (null == result) {
                    if (request.cancelled) {
                        return request;
                    }
                    // The URL serves as both cache key and fetch target.
                    if (request.getUrl().startsWith("http") || request.getUrl().startsWith("https")) {
                        outputStream = new ByteArrayOutputStream();
                        int rt = manager.download(request, request.getUrl(), request.getUrl(), request.getStrategy(), outputStream);
                        // Code 114 comes with complete bytes that must not be cached. They are
                        // decoded if any arrived, and the bitmap is returned but not put into
                        // memory.
                        if (rt == 0 || (rt == 114 && outputStream.size() > 0)) {
                            result = BulletBitmapUtils.decodeBitmap(outputStream.toByteArray());
                            if (null != result && rt != 114) {
                                manager.caches[request.getStrategy()].putBitmap(request.getUrl(), result);
                            }
                        }
                    } else if (request.getUrl().startsWith("file:")) {
                        // Strips the scheme, so "file:/sdcard/a.png" becomes "/sdcard/a.png".
                        final String filePath = request.getUrl().substring("file:".length());
                        result = BulletBitmapUtils.decodeFile(filePath);
                        if (null != result)
                            manager.caches[request.getStrategy()].putBitmap(request.getUrl(), result);
                    }
                } else {
                    manager.caches[request.getStrategy()].putBitmap(request.getUrl(), result);
                }
            }
        } catch (Exception e1) {
            result = null;
            e1.printStackTrace();
        } catch (OutOfMemoryError error) {
            // Frees memory-cached bitmaps before reporting failure.
            manager.clearMemoryCache();
            result = null;
            error.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            if (null != result) {
                request.loadTime = (int)(System.currentTimeMillis() - request.createTime) - request.waitTime;
                request.bitmap = result;
                request.notifyState(0);
            } else {
                // After any failure both the completed file and the temp file are removed, so a
                // bad file is not decoded again and the next download starts from byte 0.
                manager.caches[request.getStrategy()].deleteFile(cachePath);//delete error cache
                final String tempPath = manager.caches[request.getStrategy()].getTempPath(request.getUrl());
                manager.caches[request.getStrategy()].deleteFile(tempPath);//delete temp cache
                request.notifyState(2);
            }
        }
        return request;
    }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================

    @Override
    public Object call() {
        // Returns the same request object that was passed in, now holding the bitmap or failure
        // state.
        return loadImage();
    }
}
