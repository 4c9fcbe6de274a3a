/*
 * Downloads images by URL into an app-private directory, naming each file from StringUtils.md5 of
 * its URL. A file's MD5 can optionally be checked before it is decoded, and the directory is
 * pruned by age and size. getImageCacheDir stores the directory once StringUtils.context is set;
 * until then every path method returns null and nothing is cached.
 */
package com.tencent.ad.cache;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageCache {
	public static final String separator = File.separator;
	private static String cacheDir = null;

	/**
	 * When an MD5 is given, a cached file that fails validateImage is deleted, which forces a
	 * fresh download. Without an MD5, any file at the path is decoded as is.
	 */
	public static Bitmap loadCachedImage(String imgUrl, String imgMd5) {
		Bitmap bitmap = null;
		String imgPath = getImagePath(imgUrl);

		if ((imgPath != null)
				&& ((imgMd5 == null) || (validateImage(imgPath, imgMd5)))) {
			bitmap = StringUtils.decodeBitmap(imgPath);
		}

		if (bitmap == null) {
			String dirPath = getImageCacheDir();

			if (dirPath != null) {
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				imgPath = getImagePath(imgUrl);

				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				if (imgPath != null) {
					File imgFile = new File(imgPath);
					// Downloads only when nothing exists at the path, so an undecodable file kept
					// without an MD5 check is never fetched again.
					if (!imgFile.exists()) {
						try {
							HttpGet httpRequest = new HttpGet(imgUrl);
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpResponse httpResponse = httpClient
									.execute(httpRequest);

							// Only status 200 yields a stream. Other statuses shut down the
							// connection manager and leave inputStream null, so nothing is
							// written.
							if (httpResponse.getStatusLine().getStatusCode() == 200)
								inputStream = httpResponse.getEntity()
										.getContent();
							else
								httpClient.getConnectionManager().shutdown();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (inputStream != null)
						try {
							fileOutputStream = new FileOutputStream(
									imgFile);
							byte[] buffer = new byte[16384];

							while (true) {
								int numRead = inputStream.read(buffer);
								if (numRead == -1)
									break;
								fileOutputStream.write(buffer, 0, numRead);
							}

							fileOutputStream.flush();
							fileOutputStream.close();

							inputStream.close();
							Logger.logDebugWithTag("ImageCache",
									"saveInputStreamToFile for image: "
											+ imgUrl);
						} catch (Exception e) {
							e.printStackTrace();
							// A failed copy deletes the partial file, because any leftover file at
							// the path would block the next download.
							IOUtils.closeQuietly(fileOutputStream);
							IOUtils.closeQuietly(inputStream);
							if (imgFile != null) {
								imgFile.delete();
							}
						}
				}
			}

			// The downloaded file is validated again when an MD5 is given; a mismatch deletes it
			// and leaves bitmap null.
			if ((imgMd5 == null) || (validateImage(imgPath, imgMd5))) {
				bitmap = StringUtils.decodeBitmap(imgPath);
			}
		}

		return bitmap;
	}

	/**
	 * Returns null while no context exists and tries again on later calls. Once built, the path
	 * ends in a separator so file names can be appended.
	 */
	public static String getImageCacheDir() {
		if (cacheDir != null) {
			return cacheDir;
		}

		if (StringUtils.context == null) {
			return null;
		}

		cacheDir = StringUtils.context.getFilesDir().getAbsolutePath()
				+ separator + "ad_cache" + separator;

		return cacheDir;
	}

	/**
	 * Returns the lowercase 32-digit hex MD5 of the file, read in 1024-byte chunks. Returns null
	 * when the path is not a regular file or reading fails.
	 */
	public static String computeFileMd5(File file) {
		String fileMd5 = null;

		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			byte[] buffer = new byte[1024];

			int len = 0;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);

				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}

				in.close();
				byte[] md5Bytes = digest.digest();

				return bytesToHex(md5Bytes, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return fileMd5;
	}

	/**
	 * Writes each byte as two lowercase hex digits followed by delim, including after the last
	 * byte. k & 0xFF turns -1 into 255, giving "ff", and 10 becomes "0a" through the zero pad.
	 */
	public static String bytesToHex(byte[] bytes, String delim) {
		StringBuilder buffer = new StringBuilder();
		byte[] source = bytes;
		int i = bytes.length;
		for (int j = 0; j < i; j++) {
			int k = source[j];
			if ((k & 0xFF) < 16)
				buffer.append("0" + Integer.toHexString(k & 0xFF))
						.append(delim);
			else {
				buffer.append(Integer.toHexString(k & 0xFF)).append(delim);
			}
		}

		return buffer.toString();
	}

	public static String getImagePath(String imgUrl) {
		String imgPath = null;
		if (getImageCacheDir() == null) {
			return null;
		}

		String imgName = StringUtils.md5(imgUrl) + ".pic";
		imgPath = getImageCacheDir() + imgName;

		return imgPath;
	}

	public static Bitmap loadImage(String imgUrl) {
		return loadCachedImage(imgUrl, null);
	}

	public static void trimImageCache() {
		File[] files = null;
		String cacheDir = getImageCacheDir();

		if (cacheDir != null) {
			File dir = new File(cacheDir);
			if (dir != null && dir.exists()) {
				files = dir.listFiles();
				long currentTime = System.currentTimeMillis();
				if (files != null) {
					for (File file : files) {
						if (file != null) {
							long diff = currentTime - file.lastModified();
							// 604800000 ms is 7 days (7 × 24 × 3600 × 1000). Files older than that
							// are removed whatever the cache size.
							if (diff > 604800000L) {
								file.delete();
							}
						}
					}
				}

				File path = Environment.getDataDirectory();
				StatFs stat = new StatFs(path.getPath());

				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();

				long availableSize = blockSize * availableBlocks;

				long cacheSize = getImageCacheSize();
				Logger.logDebugWithTag("ImageCache", "availableSize: "
						+ availableSize + " cacheSize: " + cacheSize);

				// 10485760 bytes is 10 MiB. Example: with a 12 MiB cache and 50 MiB free, deleting
				// a 3 MiB oldest file leaves 9 MiB and ends the loop.
				if ((cacheSize > 10485760L) || (availableSize < 10485760L)) {
					// oldest files first
					files = null;
					String sortDirPath = getImageCacheDir();
					if (sortDirPath != null) {
						File sortDir = new File(sortDirPath);
						if (sortDir.exists()) {
							files = sortDir.listFiles();
							if (files != null) {
								Arrays.sort(files, new LastModifiedComparator());
							}
						}
					}

					if (files != null) {
						for (File file : files) {
							if (file != null) {
								Logger.logDebugWithTag("ImageCache",
										"file deleted: " + file.getName());
								long fileSize = file.length();
								// cacheSize drops even when delete fails, while free space grows
								// only on success.
								cacheSize -= fileSize;
								if (file.delete())
									availableSize += fileSize;
							}
							if ((cacheSize > 10485760L)
									|| (availableSize < 10485760L))
								continue;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only when both hashes exist and match ignoring case; otherwise the file is
	 * deleted. A null path returns false and deletes nothing.
	 */
	public static boolean validateImage(String imgPath, String imgMd5) {
		boolean isOK = false;

		if (imgPath != null) {
			File file = new File(imgPath);
			String fileMd5 = computeFileMd5(file);

			if ((imgMd5 == null) || (fileMd5 == null)
					|| (!imgMd5.equalsIgnoreCase(fileMd5))) {
				isOK = false;
				file.delete();
				Logger.logDebugWithTag("ImageCache",
						"validate image failed for img: " + imgPath);
			} else {
				isOK = true;
				Logger.logDebugWithTag("ImageCache",
						"validate image succeed for img: " + imgPath);
			}
		}

		return isOK;
	}

	/**
	 * Sums the lengths of the directory's direct entries, giving 0 when the directory is missing.
	 */
	private static long getImageCacheSize() {
		long cacheSize = 0L;
		String cacheDir = getImageCacheDir();

		if (cacheDir != null) {
			File dir = new File(cacheDir);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (File file : files) {
						cacheSize += file.length();
					}
				}
			}
		}

		return cacheSize;
	}
}
