/*
 * Saves and loads single objects with Java serialization, and on top of that keeps a list of
 * KeyedPage records in one file whose values are stored encrypted through AesCipher. saveRecord,
 * findRecord and deleteRecord each load the whole list, change it and write it back, and are
 * synchronized on the class so these sequences do not interleave with each other.
 */
package com.common.crypto;

import android.text.TextUtils;

import com.common.log.Logger;
import com.netease.epay.AppConfig;
import com.netease.epay.model.KeyedPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ObjectStore {

	public static SaveResult saveObject(Object object, String filePath) {
		SaveResult rtn = SaveResult.OK;
		Logger.info("Enter loadObject,filename is " + filePath);
		try {
			if (filePath == null || object == null) {
				rtn = SaveResult.BADARGUMENTS;
			} else {
				File file = new File(filePath);
				// An existing file is replaced rather than appended to, so each save leaves
				// exactly one serialized object in it.
				if (file.exists()) {
					file.delete();
					file.createNewFile();
				} else {
					file.createNewFile();
				}
				FileOutputStream fileStream = new FileOutputStream(file);
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(
						fileStream);
				try {
					objectOutputStream.writeObject(object);
				} finally {
					objectOutputStream.close();
				}
			}
		} catch (Exception e) {
			Logger.info("accessObject failed");
			Logger.info(e.getMessage());
			e.printStackTrace();
			rtn = SaveResult.ACCESSFAIL;
		}
		return rtn;
	}

	public static Object loadObject(String filePath) {
		Object rtn = null;
		Logger.info("Enter loadObject,filename is " + filePath);

		// A null path, a missing file and any read or deserialization failure all return null, so
		// callers cannot tell them apart.
		if (filePath == null) {
			return rtn;
		}
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				Logger.info("accessObject file does not exist");
				return rtn;
			}
			FileInputStream fileStream = new FileInputStream(file);
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(
						fileStream);
				rtn = objectInputStream.readObject();
			} finally {
				fileStream.close();
			}

		} catch (Exception e) {
			Logger.info("accessObject failed");
			Logger.info(e.getMessage());
			e.printStackTrace();
		}
		return rtn;
	}

	/**
	 * 加密记录的值后，将记录保存到记录文件列表的首位
	 */
	@SuppressWarnings("unchecked")
	public static synchronized boolean saveRecord(KeyedPage lock) {
		boolean rtn;
		if (lock == null) // 记录为空，不保存
			rtn = false;
		else {
			try {
				String path = AppConfig.gestureLockFilePath;
				ArrayList<KeyedPage> locks = (ArrayList<KeyedPage>) loadObject(path);
				if (locks != null) {
					// remove uses KeyedPage.equals, so an earlier equal entry is dropped before
					// the new one goes to the front, keeping newest first without duplicates.
					locks.remove(lock);
				} else
					locks = new ArrayList<KeyedPage>();
				// The caller's object is changed in place: after saving, its value holds the hex
				// ciphertext, not the plain text.
				lock.setValue(AesCipher
						.encryptToHex("now app goes here 111",
								lock.getValue()));
				locks.add(0, lock);
				saveObject(locks, path);
				rtn = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				rtn = false;
			}
		}

		return rtn;
	}

	@SuppressWarnings("unchecked")
	public static synchronized KeyedPage findRecord(String type) {
		KeyedPage record = null;
		if( !TextUtils.isEmpty(type)) {
			try {
				ArrayList<KeyedPage> records = (ArrayList<KeyedPage>) loadObject(AppConfig.gestureLockFilePath);
				if (records != null) {
					// indexOf compares with KeyedPage.equals, so finding a record relies on that
					// equality matching a probe that carries only the type and an empty value. The
					// value is then decrypted in place on the freshly loaded copy.
					int idx = records.indexOf(new KeyedPage(type, ""));
					if (idx >= 0) {
						record = records.get(idx);
						record.setValue(AesCipher.decryptToString(
								"now app goes here 111", record.getValue()));
					}
				}
			} catch (Exception ex) {
				Logger.error("FileManager getLock() : " + ex.getMessage()
						+ " || " + ex.getCause());
				ex.printStackTrace();
			}
		}
		return record;
	}
	
	/**
	 * 从记录文件中删除指定记录
	 * @param record 要删除的记录
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static synchronized boolean deleteRecord(KeyedPage record) {
		
		boolean rtn = false;
		if( null == record) {
			rtn = false;
		} else {
			try {
				String path = AppConfig.gestureLockFilePath;
				ArrayList<KeyedPage> records = (ArrayList<KeyedPage>) loadObject(path);
				if (records != null) {
					records.remove(record);
				}
				saveObject(records, path);
				rtn = true;
			} catch (Exception ex ) {
				ex.printStackTrace();
				rtn = false;
			}
		}
		
		return rtn;
	}
}
