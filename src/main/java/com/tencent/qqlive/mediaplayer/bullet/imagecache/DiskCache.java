/*
 * Keeps a saved, recency-ordered index of the files in one directory and trims it when it grows
 * too large. Each path maps to a timestamp in milliseconds in lastModifiedMap, and keyOrder lists
 * the paths newest first. Both maps, totalSize and initialized change only while the lock on
 * lastModifiedMap is held. rebuildIndex runs from the constructor: it reloads the .dirinfo index,
 * adds directory files the index lacks, re-sorts, deletes the older half once the count reaches
 * maxFiles, and writes the index back. recordAccess moves a path to the front, but only after that
 * first rebuild has finished.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import com.tencent.qqlive.mediaplayer.bullet.BulletBitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache
{  
    protected File directory;  
    /**
     * Path to last-access time in milliseconds; its monitor is the lock for every index change in
     * this class.
     */
    private Map lastModifiedMap = Collections.synchronizedMap(new HashMap());  
    /**
     * Paths ordered most recent first, so trimming removes from the tail.
     */
    private ArrayList keyOrder = new ArrayList();
      
    /**
     * Sum of getEntrySize over indexed files; with the default size of 1 it is a file count.
     */
    private final AtomicLong totalSize;  
    /**
     * Once keyOrder holds at least this many paths, rebuildIndex deletes the older half.
     */
    private final int maxFiles;  
    /**
     * Stays false until rebuildIndex completes; recordAccess and saveIndex do nothing before then.
     */
    private boolean initialized = false;
      
    public DiskCache(File directory, int maxFiles)  
    {  
        this.directory = directory;  
        this.maxFiles = maxFiles;  
        this.totalSize = new AtomicLong();  
        
        rebuildIndex();
    }  
      
    
    /**
     * Reads .dirinfo as an int count followed, for each entry, by two records. Each record is an
     * int type, an int length and a payload: type 0 holds the path bytes and type 1 an 8-byte
     * timestamp. Returns false on a missing or truncated file, an unknown type or a length of zero
     * or less. Entries read before the failure stay in the map and the order list, and totalSize
     * is set only on success.
     */
    private boolean loadIndex(){
    	final String dirInfoPath = directory + "/.dirinfo";
    	long totalsizetemp = 0;
    	boolean bResult = true;
    	DataInputStream dis = null;
    	
    	synchronized (lastModifiedMap){
	        try {
	        	dis = new DataInputStream(new BufferedInputStream(new FileInputStream(dirInfoPath)));
	
	            int count = dis.readInt();
	            String path = null;
	            Long time = 0L;
	            
	            while (count != 0 && true == bResult) {
	                int subCount = 2;                
	                while(subCount != 0 && true == bResult) {
	                	int type = dis.readInt();
	            		int len = dis.readInt();
	            		
	            		//超出文件范围，保存文本内容出错
	            		if (len <= 0){
	            			bResult = false;
	            			break;
	            		}
	            		
	            		switch(type){
	            			case 0:
	                    	{
	                    		byte[] pathBuf = new byte[len];
	                    		// A short read stops parsing for the whole file.
	                    		len = dis.read(pathBuf);
	                    		
	                    		if (len == pathBuf.length)
	                    			path = new String(pathBuf);
	                    		else
	                    			bResult = false;
	                    		
	                    		break;
	                    	}
	            			case 1:
	            				// The stored length for this record is only checked to be
	            				// positive; exactly eight bytes are read.
	            				time = dis.readLong();
	            				break;
	                		default:
	                			bResult = false;
	            		}                   
	                    --subCount;
	                }
	            	
	            	// An entry is kept only if its file still has a nonzero length; kept entries
	            	// enter keyOrder in saved order.
	            	if (bResult && 0 != BulletBitmapUtils.getFileLength(path)) {
	            		lastModifiedMap.put(path, time);
	            		totalsizetemp += getEntrySize(path);
	            		keyOrder.add(path);
	            	}
	                 
	                --count;
	            }
	        } catch (final Exception e) {
	        	e.printStackTrace();
	        	bResult = false;
	        }
	        finally {
	            try {
	                if (dis != null)
	                    dis.close();
	            } catch (IOException e) { 
	            	e.printStackTrace();
	            }
	        }

	        if (bResult)
	        	totalSize.set(totalsizetemp);		

	        return bResult;
    	}
    }
  
    /**
     * Clears all state first so repeated calls do not merge old entries. The loadIndex result is
     * ignored, because the directory scan below fills in anything it missed.
     */
    public void rebuildIndex()  
    { 
		long totalsizetemp = 0;
		boolean bNeedSort = false;

    	synchronized (lastModifiedMap){
	    	lastModifiedMap.clear();  
	    	this.keyOrder.clear();
            totalSize.set(0);
	        initialized = false;
    	}
    	
    	loadIndex();
    	
    	
    	synchronized (lastModifiedMap){
	        File[] files = directory.listFiles();  
	        if (files != null) {  
	            for (File file : files)  
	            {  
	                // Marker and index files are not cache entries.
	                if (!(file.getPath().endsWith(".nomedia") || file.getPath().endsWith(".dirinfo"))) {  
	                	totalsizetemp += getEntrySize(file.getPath()); 
	                    // A file missing from the saved index gets its file modification time and
	                    // forces a full re-sort.
	                    if (lastModifiedMap.get(file.getPath()) == null) { 
	                        lastModifiedMap.put(file.getPath(), file.lastModified());
	                        bNeedSort = true;
	                    }
	                }  
	            }  
	            
	            // Recomputed from every listed file, replacing the sum loadIndex set.
	            totalSize.set(totalsizetemp);
	        }
	        
            // The re-sort orders paths newest timestamp first and replaces the loaded order;
            // without new files, the saved order is kept.
            if (bNeedSort) {
            	ArrayList arr = new ArrayList();
            	Iterator iter = this.lastModifiedMap.keySet().iterator();
            	String s;
            	long num;
            	while(iter.hasNext()) {
            		s = (String)iter.next();
            		num = (Long)lastModifiedMap.get(s);
            		arr.add(new TimestampEntry(this,s,num));
            	}
            	
            	this.keyOrder.clear();
            	Collections.sort(arr);
            	
            	TimestampEntry ele;
    	    	for (int i = 0; i < arr.size(); i++)
	        	{ 
            		ele = (TimestampEntry) arr.get(i);
            		keyOrder.add(ele.path);
	        	}
    	    	arr.clear();
            }
            
            // Example: with maxFiles 100 and 120 paths, k = 60, so indexes 119 down to 60 are
            // deleted and the 60 newest remain. Index 0 is never removed.
            if (this.maxFiles <= keyOrder.size())
            {
            	int k = keyOrder.size() / 2;
	            for (int index = keyOrder.size() - 1; index > 0 && k > 0; k--, index--)
	            {
	            	BulletBitmapUtils.deleteFile(((String)keyOrder.get(index)));
            		lastModifiedMap.remove(keyOrder.get(index));
            		totalSize.set(totalSize.get() - getEntrySize(((String)keyOrder.get(index))));
            		keyOrder.remove(index);
	            }
            }

            initialized = true;
    	}
    	
    	saveIndex();
    }  
      
    /**
     * Adds a new path, or moves a known one, to the front and stamps it with the current time.
     * ImageCache calls this on get hits and on every put.
     */
    public void recordAccess(String path)
    {
    	//索引文件还没创建完毕之前，不记录访问序列
    	if (!this.initialized)
    		return; 
    		
    	long now = System.currentTimeMillis();
        synchronized (lastModifiedMap){
	        if (lastModifiedMap.get(path) != null)
	        {
	        	lastModifiedMap.remove(path);
	            keyOrder.remove(path);
	        }
	      
	        keyOrder.add(0, path);
	        lastModifiedMap.put(path, now);
        }
    }

	/**
	 * Weight added to totalSize per entry, fixed at 1 here; it is protected, so subclasses may
	 * override it.
	 */
	protected int getEntrySize(String path)
	{
		return 1;
	}
    
    /**
     * Writes entries in keyOrder order to .dirinfo_bak, then deletes .dirinfo and renames the
     * backup into its place. The header count is the map size, and each path in keyOrder that has
     * a timestamp is written as one entry. Nothing is written before initialization or when the
     * map is empty.
     */
    public void saveIndex(){
    	
    	if (!initialized)
    		return;
    	
    	synchronized (lastModifiedMap){
    		
    		if(lastModifiedMap.size() == 0){
    			return;
    		}
    		
    		DataOutputStream dos = null;
	    	final String dirInfoPath = directory + "/.dirinfo";
	    	final String dirInfoBack = directory + "/.dirinfo_bak";
	    	
	    	try {
	    		dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dirInfoBack)));
	    		Long getter = null;
	    		String path;
	    		
	    		dos.writeInt(lastModifiedMap.size());
		    	for (int k = 0 ; k < keyOrder.size(); k++)  { 
		            path = (String)keyOrder.get(k);
		            getter = (Long)lastModifiedMap.get(path);
		            if (getter != null) { 
		                byte[] pathBytes = path.getBytes();
		                int len = pathBytes.length;
						
						dos.writeInt(0);
						dos.writeInt(len);
						dos.write(pathBytes);
						
						long time = getter;
						dos.writeInt(1);
						// Length field of the timestamp record; loadIndex only requires it to be
						// positive.
						dos.writeInt(Long.SIZE);
						dos.writeLong(time);
		            }
		        }
		    	
		    	BulletBitmapUtils.deleteFile(dirInfoPath);
		    	new File(dirInfoBack).renameTo(new File(dirInfoPath));
		    	
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    finally {
		        try {
		            if (dos != null)
		                dos.close();
		        } catch (IOException e) { 
		        	e.printStackTrace();
		        }
		    }
    	}
    }
}
