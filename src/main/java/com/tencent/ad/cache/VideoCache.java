/*
 * Manages cached ad videos on external storage, stored as vid_format.mp4 files. findVideoByQuality
 * looks up a file and refreshes its modified time through markCachedFile. trimVideoCache then
 * deletes files oldest first, by count and by age.
 */
package com.tencent.ad.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoCache {
	private static final String separator = File.separator;
	private static String cacheDir = null;

	/**
	 * Counts the direct entries ending in ".mp4"; returns 0 when the directory is unavailable.
	 */
	public static int countVideoFiles() {
		int count = 0;

		String dirPath = getVideoCacheDir();
		if (dirPath != null) {
			File dir = new File(dirPath);
			if (dir.exists()) {
				File[] files = dir.listFiles();

				if (files != null) {
					File[] entries = files;
					int j = files.length;
					for (int i = 0; i < j; i++) {
						File file = entries[i];
						if ((file != null) && (file.getName().endsWith(".mp4"))) {
							count++;
						}
					}
				}
			}
		}

		return count;
	}

	/**
	 * Returns null while no cache directory resolves. Example: vid "abc" with format "hd" gives
	 * the directory followed by abc_hd.mp4.
	 */
	public static String buildVideoPath(String vidFromFlv, String format) {
		String path = null;

		path = getVideoCacheDir();
		if (path == null) {
			return null;
		}

		path = path + vidFromFlv + "_" + format + ".mp4";

		return path;
	}

	public static void trimVideoCache(int maxVideoCacheCount,
			int cacheExpiredDay) {
		Logger.logDebugWithTag("AdVideoCache", "maxVideoCacheCount: "
				+ maxVideoCacheCount + ", cacheExpiredDay: " + cacheExpiredDay);

		// 24L forces long arithmetic, so 30 days gives 2,592,000,000 ms without int overflow.
		long cacheExpiredTime = cacheExpiredDay * 24L * 60 * 60 * 1000;
		ArrayList files = listVideoFiles();
		long currentTime = System.currentTimeMillis();

		int count = 0;
		if (files != null) {
			count = files.size();
			Iterator iterator = files.iterator();
			// Files come oldest first, so the count limit removes the oldest ones; after that, a
			// file is deleted only if it is expired. Example: with 5 files and a maximum of 3, the
			// two oldest go and the other three are checked by age. count drops even when delete
			// fails.
			while (iterator.hasNext()) {
				File file = (File) iterator.next();
				if (file != null) {
					if (count > maxVideoCacheCount) {
						Logger.logDebugWithTag("AdVideoCache",
								"file deleted: " + file.getName());
						file.delete();
						count--;
					} else if (currentTime - file.lastModified() > cacheExpiredTime){
						Logger.logDebugWithTag("AdVideoCache",
								"file deleted: " + file.getName());
						file.delete();
						count--;
					}
				}
			}
		}
	}

	/**
	 * Returns true only for an existing file, and then sets its modified time to now, so trimming
	 * treats it as fresh.
	 */
	public static boolean markCachedFile(String vidPath) {
		boolean isCached = false;

		if (vidPath != null) {
			File file = new File(vidPath);
			if (file.exists()) {
				file.setLastModified(System.currentTimeMillis());
				Logger.logDebugWithTag("AdVideoCache", "file cached: "
						+ vidPath);
				isCached = true;
			}
		} else {
			isCached = false;
		}

		return isCached;
	}

	public static long getOldestVideoTime() {
		long time = 0;

		String dirPath = getVideoCacheDir();
		if (dirPath != null) {
			File dir = new File(dirPath);
			if (dir.exists()) {
				File[] files = dir.listFiles();

				if (files != null) {
					File[] entries = files;
					int j = files.length;
					for (int i = 0; i < j; i++) {
						File file = entries[i];
						if ((file != null) && (file.getName().endsWith(".mp4"))) {
							long fileTime = file.lastModified();
							if ((fileTime < time) || (time == 0))
								time = fileTime;
						}
					}
				}
			}

			// Converts milliseconds to seconds. The result stays 0 when there is no .mp4 file or
			// no directory.
			time /= 1000L;
		}

		return time;
	}

	public static String findVideoByQuality(String vidFromFlv, String quality) {
		String vidPath = null;

		String[] qualities = { "fhd", "shd", "hd", "sd", "msd" };
		int indexOfMax = -1;
		int i = 0;
		int value = 0;
		int qualLevel = 0;

		// Finds the requested quality's index, ignoring case. An unknown quality leaves indexOfMax
		// at -1 and takes the exact-path branch.
		for (int j = qualities.length; value < j; value++) {
			String qual = qualities[value];
			if (qual.equalsIgnoreCase(quality)) {
				indexOfMax = qualLevel;
				break;
			}
			qualLevel++;
		}

		if (indexOfMax > -1) {
			String path = null;
			File file = null;

			// keep the first cached quality at or above the requested one,
			// delete every cached file found after it
			i = 0;
			value = indexOfMax;
			qualLevel = 0;
			// Example: a request for "hd" (index 2) with shd and sd cached keeps and returns shd
			// and deletes sd. With only sd cached, nothing is kept or deleted and null is
			// returned.
			for (int k = qualities.length; qualLevel < k; qualLevel++) {
				path = buildVideoPath(vidFromFlv, qualities[qualLevel]);
				if (markCachedFile(path)) {
					if ((i != 0) || (qualLevel > value)) {
						if (i != 0) {
							file = new File(path);
							if (file != null) {
								Logger.logDebugWithTag("AdVideoCache",
										"file deleted: " + file.getName());
								file.delete();
							}
						}
					} else {
						i = 1;
						vidPath = path;
					}
				}
			}
		} else {
			vidPath = buildVideoPath(vidFromFlv, quality);
			if (!markCachedFile(vidPath)) {
				vidPath = null;
			}
		}

		return vidPath;
	}

	/**
	 * Stays null, and is retried on the next call, while the context or external files directory
	 * is unavailable. The directory is created the first time it resolves.
	 */
	public static String getVideoCacheDir() {
		if ((cacheDir == null) && (StringUtils.context != null)) {
			File externalFilesDir = StringUtils.context
					.getExternalFilesDir(null);
			if (externalFilesDir != null) {
				cacheDir = externalFilesDir.getAbsoluteFile() + separator
						+ "ad" + separator + "video" + separator;

				File videoFile = new File(cacheDir);
				if (!videoFile.exists()) {
					videoFile.mkdirs();
				}
			}
		}

		return cacheDir;
	}

	/**
	 * Returns null when there is no cache directory, and an empty list when the directory is
	 * missing. Otherwise it returns the .mp4 entries, which FileSorter sorts oldest first unless
	 * StringUtils.isSorted reports them already in order.
	 */
	private static ArrayList listVideoFiles() {
		ArrayList videoFiles = null;
		String dirPath = getVideoCacheDir();

		if (dirPath == null) {
			return null;
		}

		File dir = new File(dirPath);
		videoFiles = new ArrayList();
		if (dir.exists()) {
			File[] files = dir.listFiles();

			if (files != null) {
				File[] entries = files;
				int j = files.length;
				for (int i = 0; i < j; i++) {
					File file = entries[i];
					if ((file != null) && (file.getName().endsWith(".mp4"))) {
						videoFiles.add(file);
					}
				}
			}

			if (!StringUtils.isSorted(videoFiles)) {
				FileSorter.sortByModifiedTime(videoFiles);
			}
		}

		return videoFiles;
	}
}
