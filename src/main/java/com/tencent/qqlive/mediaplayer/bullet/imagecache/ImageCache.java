/*
 * Caches decoded bitmaps in two memory tiers keyed by cache file path, with an optional DiskCache
 * that tracks the access order of files on disk. memoryCache is an access-ordered map of strong
 * references, capped by a byte budget and by maxEntries. Entries pushed out by count move into
 * softCache as SoftBitmapRef values, which the collector may clear. getBitmap checks the strong
 * tier and then the soft tier, and putBitmap drains cleared references before storing. Byte read,
 * write and delete helpers call BulletBitmapUtils directly.
 */
package com.tencent.qqlive.mediaplayer.bullet.imagecache;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.bullet.BulletBitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCache {
	protected LinkedHashMap softCache;
	protected LinkedHashMap memoryCache;  
	protected ReferenceQueue referenceQueue;
	protected DiskCache diskCache = null;
	protected int maxEntries = 0;
	protected int diskCacheSize = 0;
	private boolean useExternalStorage = false;
	private String internalCacheDir;
	private String externalCacheDir;
	String cacheName;
	/**
	 * Estimated bytes held by memoryCache, summed as row bytes times height per bitmap.
	 */
	long currentSize ;
	long maxMemorySize = 4096; //K
	private float memoryRatio = 0.05f;

	public ImageCache(String name,String subdir,int nEntries,int diskCacheSize, boolean useExtenalStorage){
		// The budget is 5 percent of max memory, in KB: 256 MB gives 1024 * 256 * 0.05 = 13107 KB.
		maxMemorySize = (long)(1024 *BulletBitmapUtils.getMaxMemoryMb()*memoryRatio);

		memoryCache = new LinkedHashMap(nEntries,0.75f,true ){  //LRU

			private static final long serialVersionUID = 7;

			@Override
			protected boolean removeEldestEntry(@SuppressWarnings("rawtypes") Map.Entry entry){
				// Runs after each put with the eldest entry. Over the byte budget, the eldest is
				// dropped outright and its bytes are subtracted. Only one entry leaves per put, so
				// the total can stay over budget across several puts.
				if (currentSize /1024 > maxMemorySize){
					
					if ( entry != null && entry.getValue()!= null)
						currentSize -= ((Bitmap)entry.getValue()).getRowBytes()*((Bitmap)entry.getValue()).getHeight();
					
					return true;
				}
				
				
				// Over the count limit, the eldest moves to the soft tier. This runs while
				// putBitmap holds memoryCache, so locks are taken memoryCache first, then
				// softCache, as in clear.
				if (size() > maxEntries) {
					SoftBitmapRef ref = new SoftBitmapRef((String)entry.getKey(), (Bitmap) entry.getValue(), referenceQueue);
					synchronized(softCache) {
						softCache.put(entry.getKey(), ref);
					}
					return true;
				}
				return false;
				
			} 
		};
		softCache = new LinkedHashMap(nEntries*2,0.75f,true ){  //LRU
			private static final long serialVersionUID = 8;
			@Override
			protected boolean removeEldestEntry(@SuppressWarnings("rawtypes") Map.Entry entry){
				// Bounded by the same maxEntries as the strong tier.
				return (size() > maxEntries);
			} 
		};

		referenceQueue = new ReferenceQueue();
		// Set after both maps exist, and read only when entries are added later.
		maxEntries = nEntries;
		this.diskCacheSize = diskCacheSize;
		this.useExternalStorage = useExtenalStorage;
		this.cacheName = name;
		if (this.useExternalStorage){
			externalCacheDir = BulletBitmapUtils.createDirectory(BulletBitmapUtils.getExternalCacheRoot() +"ImageCache" + File.separator + subdir,true);
		}
		else
			internalCacheDir = BulletBitmapUtils.createDirectory(BulletBitmapUtils.getInternalCacheRoot() + File.separator + "ImageCache" + File.separator + subdir,true);
	}

	/**
	 * Returns null for a null key or a miss in both tiers. A hit updates LRU order, and the
	 * finally block records a disk access for it.
	 */
	public Bitmap getBitmap(String key){
		if (key == null)
			return null;
		String path = getCachePath(key);
		Bitmap bmp = null;
		try {

			if (memoryCache != null){
				synchronized(memoryCache) { 
					bmp = (Bitmap) memoryCache.get(path); 
				} 
			}

			if (bmp == null){
				synchronized(softCache) { 
					if (softCache.containsKey(path)){
						SoftBitmapRef r =  (SoftBitmapRef)softCache.get(path);
						bmp = (Bitmap)r.get();
						// A cleared soft reference is dropped so later lookups skip it.
						if (bmp == null)
							softCache.remove(path);
					}
				} 
			}
			
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ( bmp != null && diskCache != null){
				diskCache.recordAccess(path);
			}
		}
		return bmp;
	}
	public void clear()
	{
		// Locks memoryCache before softCache, the same order used by eviction during putBitmap.
		synchronized(memoryCache) {
		synchronized(softCache) { 
			memoryCache.clear();
			softCache.clear();
			currentSize = 0;
			this.memoryRatio -= 0.0002;
		}
		}
	}

	/**
	 * Records a disk access even when the path is already cached. A path already in the chosen
	 * tier keeps its first bitmap, so currentSize is not counted twice.
	 */
	public void putBitmap(String key, Bitmap bmp){
		if (bmp == null )
			return;
		String path = getCachePath(key);
		
		if (diskCache != null){
			diskCache.recordAccess(path);
		}

		try 
		{
			synchronized(softCache) { 
				SoftBitmapRef ref;
				// References on this queue had their bitmaps cleared by the collector, so their
				// keys are removed from softCache.
				while ((ref = (SoftBitmapRef) referenceQueue.poll()) != null) {
					softCache.remove(ref.key);
				}
			}

			if (memoryCache != null)
			{
				synchronized(memoryCache) { 
					if (!memoryCache.containsKey(path)) {
						memoryCache.put(path, bmp);
						currentSize += bmp.getRowBytes()*bmp.getHeight();
					}
				} 
			}
			else
			{
				synchronized(softCache) { 
					if (!softCache.containsKey(path)) {
						SoftBitmapRef t = new SoftBitmapRef(path,bmp, referenceQueue);
						softCache.put(path, t);
					}
				} 
			}

		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Disabled when diskCacheSize is zero or less. key is passed unchanged to writeFile rather
	 * than mapped through getCachePath.
	 */
	public boolean saveBytes(String key, byte[] bytes){
		if (diskCacheSize <= 0 || key == null)
			return false;		
		
		return BulletBitmapUtils.writeFile(bytes,key);
	}

	public String getCachePath( String key){
		String path = null;
		if (useExternalStorage){
			path = externalCacheDir +File.separator  + KeyUtils.toFileName(key.toString());
		}
		else
			path = internalCacheDir + File.separator + KeyUtils.toFileName(key.toString());

		return path;
	}

	/**
	 * diskCacheSize becomes the DiskCache file limit. On first open, the constructor already
	 * rebuilds the index, so the explicit rebuildIndex runs it a second time.
	 */
	public void openDiskCache(){
		if (diskCacheSize > 0)
		{
			if (diskCache == null)
			{
				File cacheDir = new File(useExternalStorage ? externalCacheDir : internalCacheDir);
				diskCache = new DiskCache(cacheDir, diskCacheSize);
			}
			diskCache.rebuildIndex();
		}
	}


	/**
	 * Puts temp files in a tmp subdirectory of the cache directory with a .tmp suffix; this method
	 * does not create that directory.
	 */
	public String getTempPath(String key){
		if (useExternalStorage){
			return  externalCacheDir + File.separator + "tmp"+ File.separator  + KeyUtils.toFileName(key.toString()) + ".tmp";
		}
		else
			return   internalCacheDir + File.separator + "tmp" + File.separator + KeyUtils.toFileName(key.toString()) + ".tmp";
	}

	public void flushDiskCache(){
		if (diskCache != null)
			diskCache.saveIndex();
	}


	public long getFileSize(String filePath){
		return BulletBitmapUtils.getFileSize(filePath);
	}

	/**
	 * Returns null when readFile reports failure.
	 */
	public byte[] readBytes(String filePath){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bytes = null;
		if (bos != null){
			boolean result = BulletBitmapUtils.readFile(filePath, bos);
			if (result)
				bytes = bos.toByteArray();
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Gated by diskCacheSize like saveBytes; the DiskCache index is not updated here.
	 */
	public boolean deleteFile(String path){
		if (this.diskCacheSize <= 0 || null == path)
			return false;		
		return BulletBitmapUtils.deleteFile(path);
	}


}
