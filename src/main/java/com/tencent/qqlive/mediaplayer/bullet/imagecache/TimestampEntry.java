/*
 * Pairs a cache path with its timestamp so DiskCache can sort entries. compareTo negates the Long
 * comparison, so sorting puts 200 before 100: newest first.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

class TimestampEntry implements Comparable {  

    public String path;  
    public Long timestamp;  
    final DiskCache cache;
      
    public TimestampEntry(DiskCache cache, String path, Long timestamp)  
    {  
    	this.cache = cache;
        this.path = path;  
        this.timestamp = timestamp;  
    }  
      
    public int compareTimestamp(TimestampEntry other)  
    {  
    	return -(this.timestamp.compareTo(other.timestamp));
    }  
      
    @Override
    public int compareTo(Object another)  
    {  
        return compareTimestamp((TimestampEntry) another);  
    }  
}
