package com.tencent.qqlive.mediaplayer.bullet.imagecache;

/**
 * One cache strategy: its name (also its directory), the memory entry count and the disk file
 * count, both before scaling by screen density.
 */
class CacheSpec {
    final String name;
    final int minSize;
    final int maxSize;

    CacheSpec(String name, int minSize, int maxSize) {
        this.name = name;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }
}
