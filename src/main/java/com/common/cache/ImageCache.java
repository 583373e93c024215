/*
 * Loads bitmaps from a fixed folder under external storage, resolving each name against cacheDir;
 * a successful read stamps the file's modification time, and a thrown error removes the file. The
 * static block creates the folder when the class is first loaded.
 */
package com.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ImageCache {
    // 图片存储的路径
    public static String storageDir = Environment.getExternalStorageDirectory() + File.separator + "NTESEpay2" + File.separator;
    /**
     * Every lookup and delete prefixes names with this, so it must end with the separator, as
     * storageDir does.
     */
    public static String cacheDir = storageDir;
    
    static {
    	// 设置缓存文件夹位置
    	File fileCacheDir = new File(cacheDir);
		if( !fileCacheDir.exists() ) {
			fileCacheDir.mkdirs();
			try {
				fileCacheDir.createNewFile();
			} catch (IOException e) {
			}
		}
    }

	/**
     * 装载图片
     * @param fileName
     * @return
     */
	public static Bitmap loadBitmap( String fileName ) {
    	Bitmap bitmap = null;
    	try {
    		String file = cacheDir + fileName;
    		// decodeFile returns null for a missing or undecodable file without throwing, so
    		// touchFile still runs and nothing is deleted in that case.
    		bitmap = BitmapFactory.decodeFile(file);
    		// 更新文件
    		touchFile( file );
    	} catch(Exception e) {
    		// 加载图片出错，删除缓存图片
    		deleteCache(fileName);
    	} catch(OutOfMemoryError e) {
    		// Running out of memory leaves bitmap null, the same result an unreadable file gives,
    		// but the file is kept.
    		e.printStackTrace(); 
    		System.gc(); 
    	}
    	return bitmap;
    }
	
	/**
	 * 删除缓存文件
	 * @param fileName
	 * @return
	 */
	public static boolean deleteCache( String fileName ) {
		boolean result = false;
		try {
			File file = new File(cacheDir + fileName);
			if( file.exists() ) {
				result = file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
     * 更新访问的文件时间
     * @param file
     */
    public static void touchFile( String file ) {
    	try {
    		File f = new File(file);
    		f.setLastModified(System.currentTimeMillis());
    	}catch (Exception e) {}
    }
}
