/*
 * Stores small data files in a "netease_pushservice" directory under external storage,
 * Base64-encoding the file name and every stored key and value from UTF-8. There are two formats:
 * properties files, written by writeProperty and read by readProperty or getAllValues, and
 * line-per-value files, appended to by writeValue or writeValues and read into a set by getValues.
 * Every public method resolves its file through getDataPath, which creates the directory when it
 * is absent. I/O errors are logged and swallowed, so callers see failures only as null results or
 * unchanged files.
 */
package com.netease.pushservice.util;

import android.os.Environment;

import com.common.crypto.Base64Codec;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class DataStore {

	/**
	 * Read-modify-write: the existing entries are loaded first so they survive, and then the whole
	 * file is rewritten with the new encoded pair added. The store comment contains the plain,
	 * unencoded key.
	 */
	public static void writeProperty(String filename, String key, String value) {
		Logger.debug(tag, "writeProperty()...");
	    String path = getDataPath(filename);
	    Properties properties = new Properties();
	    InputStream is = null;
	    FileOutputStream os = null;
	    
	    try {
	     File configure = new File(path);
	     // An empty file is created first so that loading it yields an empty Properties object
	     // instead of throwing FileNotFoundException.
	     if (!configure.exists()) {
	      configure.createNewFile();
	     }
	     is = new FileInputStream(configure);
	     properties.load(is);
	     is.close();
	     
	     // Opening the output stream truncates the file, so it has to happen only after the old
	     // contents are loaded.
	     os = new FileOutputStream(path);
	     properties.setProperty(encodeString(key), encodeString(value));
	     properties.store(os, "Update '" + key + "' value");
	     
	     os.close();
	    } catch (Exception e) {
	    	Logger.error(tag, "write property failed -->IOException", e);
	    } finally {
	    	close(is);
	    	close(os);
	    }
	}
	
	/**
	 * Returns null when the file is missing, the load fails, or the value is empty. For an absent
	 * key, getProperty gives null, decodeString(null) gives "", and value stays null.
	 */
	public static String readProperty(String filename, String key) {
		Logger.debug(tag, "getValue()...");
	    String value = null;
	    
	    String path = getDataPath(filename);
	    if (dataFileExists(filename)) {
	     Properties properties = new Properties();
	     InputStream is = null;
	     
	     try {
	      is = new BufferedInputStream(new FileInputStream(path));
	      properties.load(is);
	      is.close();
	      String raw = properties.getProperty(encodeString(key));
	      raw = decodeString(raw);
	      if (!raw.equals("")) {
	       value = raw;
	      }
	     } catch (IOException e) {
	    	 Logger.error(tag, "get property failed -->IOException", e);
	     } finally {
	    	 close(is);
	     }
	    }
	    return value;
	}
	   
	public static void writeValues(String filename, Set<String> values) {
		Logger.debug(tag, "writeValues()...");
		// Each value is appended in its own open-and-close cycle; duplicates are written twice to
		// the file, but getValues collapses them.
		for (String value : values) {
			writeValue(filename, value);
	    }
	}
	
	public static void writeValue(String filename, String value) {
		Logger.debug(tag, "writeValue()...");
		Logger.info(tag, "filename:" + filename + ", value:" + value);
		
		String path = getDataPath(filename);
	    try {
	     File configure = new File(path);
	     if (!configure.exists()) {
	      configure.createNewFile();
	     }
	     // The writer is opened in append mode, so each call adds exactly one line to the end of
	     // the file.
	     PrintWriter pw = new PrintWriter(new FileWriter(configure, true));
	     // A null or empty value encodes to "", which writes a blank line that getValues skips.
	     value = encodeString(value);
	     pw.println(value);
	         
	     pw.flush();
	     pw.close();
	    } catch (IOException e) {
	    	Logger.error(tag, "write value failed -->IOException", e);
	    }
	}
	
	public static boolean dataFileExists(String filename) {
		Logger.debug(tag, "dataFileExists()...");
		
	    String path = getDataPath(filename);
	    File file = new File(path);
	    return file.exists();
	}
	
	/**
	 * Returns null if the file does not exist; otherwise returns a HashSet of the distinct
	 * non-empty decoded lines, without their original order.
	 */
	public static Set<String> getValues(String filename) {
		Logger.debug(tag, "getValues()...");
	    Set<String> values = null;
	    if (dataFileExists(filename)) {
	     String path = getDataPath(filename);
	     
	     values = new HashSet<String>();
	     String value = null;
	     BufferedReader reader = null;
	     
	     try {
	      File file = new File(path);
	      reader = new BufferedReader(new FileReader(file));
	      
	      while ((value = reader.readLine()) != null) {
	       if (!value.equals("")) {
	    	   Logger.info(tag, "value is :" + value);
	       		value = decodeString(value);
		       // A line that the decoder cannot turn back into bytes decodes to "" and is dropped
		       // here.
		       if (!value.equals("") && value != null) {
	    		   values.add(value);
	       		}
	       	}
	      }
	      
	     } catch (IOException e) {
	    	 Logger.error(tag, "read value failed -->IOException", e);
	     } finally {
	    	 close(reader);
	     }
	    }
	    return values;
	}
	
	/**
	 * Unlike readProperty, the returned keys and values are still Base64-encoded. The result is
	 * null if the file is missing or the load fails.
	 */
	public static Properties getAllValues(String filename) {
		Logger.debug(tag, "getAllValues()...");

	    Properties properties = null;
	    String path = getDataPath(filename);
	    if (dataFileExists(filename)) {
	    	Properties loaded = new Properties();
	    	InputStream is = null;
	     
	     try {
	      is = new BufferedInputStream(new FileInputStream(path));
	      loaded.load(is);
	      is.close();
	      properties = loaded;
	     } catch (IOException e) {
	    	 Logger.error(tag, "get property failed -->IOException", e);
	     } finally {
	    	 close(is);
	     }
	    }
	    return properties;
	}
	
	public static void deleteFile(String filename) {
		Logger.debug(tag, "deleteFile()...");
	    if (dataFileExists(filename)) {
	     String path = getDataPath(filename);
	     File file = new File(path);
	     file.delete();

	    }
	}
	
	/**
	 * A null or empty input gives "", and anything else gives the Base64 text of its UTF-8 bytes.
	 * This is why an empty key, an empty value and a missing value are stored identically.
	 */
	public static String encodeString(String raw) {
		byte[] bytes = null;
        
        if (raw != null && !raw.equals("")) {
        	try {
        		bytes = raw.getBytes("utf-8");
        	} catch (UnsupportedEncodingException e) {
        		Logger.error(tag, "string get bytes failed -->UnsupportedEncodingException", e);
        	}
        }
        
        return (bytes == null) ? "" : Base64Codec.encode(bytes);
	}
	
	/**
	 * Inverse of encodeString: a null or empty input, or one the codec returns null for, yields ""
	 * and never null.
	 */
	public static String decodeString(String encoded) {
		String result = "";
	    byte[] bytes = null;
	    
	    if (encoded != null && !encoded.equals("")) {
	     bytes = Base64Codec.decode(encoded);
	            
	     if (bytes == null) {
	      return result;
	     }

	     try {
	      result = new String(bytes, "utf-8");
	     } catch (UnsupportedEncodingException e) {
	    	 Logger.error(tag, "new string error -->UnsupportedEncodingException", e);
	     }
	    }
	    return result;
	}
	
	/**
	 * The file name itself is encoded, so names on disk are Base64 text. mkdir creates only the
	 * last directory level, below the external storage root.
	 */
	private static String getDataPath(String filename) {
		Logger.debug(tag, "getDataPath()...");
		
	    filename = encodeString(filename);
	    String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	    sdDir = sdDir + File.separator + "netease_pushservice";
	    File sd = new File(sdDir);
	    if (!sd.exists()) {
	     sd.mkdir();
	    }
	    sdDir = sdDir + File.separator + filename;
	    return sdDir;
	}

	/**
	 * Tolerates null and streams that are already closed, which lets the finally blocks run after
	 * the try blocks have closed the same stream.
	 */
	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Logger.error(tag, "close failed -->IOException", e);
			}
		}
	}

	private static final String tag = Logger.getTag(DataStore.class);

}
