package com.belbeto.widget.tools;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectFileStore {

	public static String CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "BelbeTo" + File.separator + "quotation";// 缓存目录

	public static String DEFAULT_FILE_NAME = "lostClost";

	/**
	 * 保存对象到本地<br/>
	 * app为null时，保存在filePath下<br/>
	 * app不为null时，如果sd卡可用，保存在filePath下;如果sd卡不可用，保存在本地缓存目录下
	 */
	public static synchronized boolean saveObject(Application app, Object object, String filePath, String fileName) {
		if (app == null) {
			ensureDirectory(filePath);
		} else {
			if (isExternalStorageMounted()) {
				ensureDirectory(filePath);
			} else {
				filePath = app.getDir("BelbeToClient", Context.MODE_PRIVATE).getAbsolutePath();
			}
		}
		File file = new File(filePath + File.separator + fileName);
		if (!file.exists()) {
			createFileIfAbsent(filePath, File.separator + fileName);
		}

		boolean result = false;
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(object);
			objectOutputStream.flush();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (objectOutputStream != null) {
					objectOutputStream.close();
				}

				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/** 判断外部存储是否挂载上 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static File ensureDirectory(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static boolean createFileIfAbsent(String dirPath, String fileName) {
		File file = new File(dirPath + fileName);
		boolean created = false;
		if (!file.exists()) {
			try {
				file.createNewFile();
				created = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return created;
	}

	public static synchronized Object loadObject(String filePath, String fileName) {
		Object result = null;
		File file = new File(filePath + File.separator + fileName);
		if (file.exists()) {
			FileInputStream fileInputStream = null;
			ObjectInputStream objectInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				objectInputStream = new ObjectInputStream(fileInputStream);
				result = objectInputStream.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (objectInputStream != null) {
					try {
						objectInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
}
