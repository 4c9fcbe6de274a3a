/*
 * Orders File objects by ascending last-modified time, returning -1, 0 or 1, so trimImageCache
 * sees the oldest files first.
 */
package com.tencent.ad.cache;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {
	@Override
	public int compare(Object f1, Object f2) {
		return ((File) f1).lastModified() <= ((File) f2).lastModified()
				|| ((File) f1).lastModified() < ((File) f2).lastModified() ? ((((File) f1)
				.lastModified() < ((File) f2).lastModified()) ? -1 : 0)
				: 1;
	}
}
