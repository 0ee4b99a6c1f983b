/*
 * Keeps the app's files under one root, StorageUtils.getAppStoragePath() plus "/bitcoin", with
 * apk, images and share subfolders, and reads, writes and deletes files there. The static
 * initializer creates the subfolders once, when the class is first used, and only if external
 * storage is mounted; this class never creates a folder missing at that moment later on.
 * saveBitmap, saveBytes, loadBitmap and deleteImage take a bare name inside IMAGE_DIR, while
 * readBytes, fileExists and deleteFile take a full path. I/O errors are printed or logged rather
 * than thrown.
 */
package com.bn.bniu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil{
	public static final String APP_DIR_NAME = "bitcoin";
	private static final String TAG = "FileUtil";

	private static final String ROOT_DIR = new StringBuffer(StorageUtils.getAppStoragePath()).append("/").append(APP_DIR_NAME).toString();

	public static final String APK_DIR = new StringBuffer(ROOT_DIR).append("/apk").toString();

	public static final String IMAGE_DIR = new StringBuffer(ROOT_DIR).append("/images").toString();

	public static final String SHARE_DIR = new StringBuffer(ROOT_DIR).append("/share").toString();

	static{
		createDirs();
	}

	private static void createDirs() {
		if (StorageUtils.isExternalStorageMounted()){
			makeDir(APK_DIR);
			makeDir(IMAGE_DIR);
			makeDir(SHARE_DIR);
		}
	}

	/**
	 * mkdirs also creates missing parents, so ROOT_DIR appears along with the first subfolder; its
	 * boolean result is ignored.
	 */
	private static void makeDir(String dir) {
		File f = new File(dir);
		if (!f.exists()){
			f.mkdirs();
		}
	}

	/**
	 * Writes bm as PNG to IMAGE_DIR/picName and replaces any file of that name; the caller gets no
	 * sign of a failed write.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			File f = new File(IMAGE_DIR, new StringBuffer(picName).toString());
			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null){
					bos.close();
				}
				if (fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like saveBitmap but copies the bytes unchanged; a null array throws inside the try and
	 * is only printed.
	 */
	public static void saveBytes(byte[] bytes, String fileName) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			File f = new File(IMAGE_DIR, new StringBuffer(fileName).toString());
			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes, 0, bytes.length);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null){
					bos.close();
				}
				if (fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null both when IMAGE_DIR/picName is missing and when BitmapFactory cannot decode it.
	 */
	public static Bitmap loadBitmap(String picName) {
		Bitmap bm = null;
		String path = new StringBuffer(IMAGE_DIR).append("/").append(picName).toString();
		File file = new File(path);
		if (!file.exists())
			return null;
		bm = BitmapFactory.decodeFile(path);
		return bm;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Unlike saveBytes, fileName here is a full path. The file is copied into memory in 4096-byte
	 * chunks; null means the file was missing or a read failed.
	 */
	public static byte[] readBytes(String fileName) {
		byte[] bytes = null;
		String path = fileName;
		File file = new File(path);
		if (!file.exists())
			return null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;

		try {
			fis = new FileInputStream(path);
			bis = new BufferedInputStream(fis);
			baos = new ByteArrayOutputStream();
			bos = new BufferedOutputStream(baos);
			int len;
			byte[] buf = new byte[4096];
			while ((len = bis.read(buf)) != -1){
				bos.write(buf, 0, len);
			}
			// The buffered wrapper must be flushed before toByteArray, or bytes still in its
			// buffer would be left out.
			bos.flush();
			bytes = baos.toByteArray();
		} catch (IOException e) {
			LogUtils.d(TAG, TAG, e);
			e.printStackTrace();
		} finally {
			try {
				if (fis != null){
					fis.close();
				}
				if (bis != null){
					bis.close();
				}
				if (baos != null){
					baos.close();
				}

				if (bos != null){
					bos.close();
				}
			} catch (IOException e) {
				LogUtils.d(TAG, TAG, e);
				e.printStackTrace();
			}
		}
		return bytes;
	}

	public static void deleteImage(String picName) {
		StringBuffer sb = new StringBuffer(IMAGE_DIR);
		sb.append("/").append(picName);
		File file = new File(sb.toString());
		if (file.exists()) {
			file.delete();
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
