/*
 * Reorders a list of File objects in place by ascending last-modified time; VideoCache uses it to
 * list videos oldest first.
 */
package com.tencent.ad.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class FileSorter {
	/**
	 * A null list or one of size 0 or 1 is returned untouched. Every element must be a File, or
	 * the cast throws.
	 */
	public static void sortByModifiedTime(ArrayList list) {
		if ((list == null) || (list.size() < 2))
			return;
		long[] times = new long[list.size()];
		int times_len = 0;

		Object temp = list.iterator();
		while (((Iterator) temp).hasNext()) {
			File file = (File) ((Iterator) temp).next();
			times[(times_len++)] = file.lastModified();
		}
		temp = new ArrayList(times.length);
		boolean[] marked = new boolean[times.length];
		// selection sort: pick the oldest unmarked file each round
		while (((ArrayList) temp).size() < times.length) {
			// Each round starts from the first unmarked slot, which exists because the loop runs
			// only while some file is still unpicked.
			int minIndex = 0;
			boolean[] flags = marked;
			int count = marked.length;
			for (int j = 0; j < count; j++) {
				if (!flags[j]) {
					break;
				}
				minIndex++;
			}
			long minTime = times[minIndex];
			for (int i = minIndex + 1; i < times.length; i++) {
				// Strict less-than keeps the earlier index on equal times, so ties stay in their
				// original order.
				if ((!marked[i]) && (times[i] < minTime)) {
					minTime = times[i];
					minIndex = i;
				}
			}
			marked[minIndex] = true;
			((ArrayList) temp).add((File) list.get(minIndex));
		}
		list.clear();
		list.addAll((Collection) temp);
	}
}
