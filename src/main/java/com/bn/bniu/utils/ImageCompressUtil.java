/*
 * Shrinks an image file larger than MAX_SIZE_BYTES. It decodes the file, turns it upright from its
 * EXIF orientation and re-encodes it as JPEG into FileUtil.IMAGE_DIR, at a quality scaled to the
 * file size. compressImage runs the helpers in order: decode and rotate, then compress. Callers
 * get back either the new file's path or, on any failure, the path they passed.
 */
package com.bn.bniu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.bn.bniu.crypto.Md5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil{
	/**
	 * 2,048,000 bytes; files at or below this size are returned as they are.
	 */
	private final static int MAX_SIZE_BYTES = 1024 * 2000;

	public static String compressImage(String compressedPath){
		String finalPath = "";
		boolean compressSuccess = false;
		String rootDir = FileUtil.IMAGE_DIR;
		// The output name is Md5Util.md5Hex of the source path joined with ".jpeg".
		String fileName = SpanTextHelper.join(new String[]{Md5Util.md5Hex(compressedPath), ".jpeg"});
		File imageFile = new File(compressedPath);
		long size = imageFile.length();
		if (size > MAX_SIZE_BYTES){
			finalPath = new File(rootDir, fileName).getAbsolutePath();
			// If decoding fails the bitmap is null. compress then throws inside
			// compressBitmapToFile's try, which returns false, so the original path is sent back.
			Bitmap bitmap = decodeRotated(compressedPath);
			compressSuccess = compressBitmapToFile(bitmap, finalPath, size);
		}
		if (compressSuccess){
			return finalPath;
		} else{
			return compressedPath;
		}
	}

	private static boolean compressBitmapToFile(Bitmap bitmap, String filePath, long size){
		boolean success = true;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try{
			fos = new FileOutputStream(filePath);
			bos = new BufferedOutputStream(fos);
			// 按目标大小与原文件大小之比估算压缩质量
			int quality = (int)((double)MAX_SIZE_BYTES / size * 100.0);
			success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		} catch (Exception e){
			success = false;
			e.printStackTrace();
		} finally{
			try{
				if (bos != null){
					bos.close();
				}
				if (fos != null){
					fos.close();
				}
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		return success;
	}

	private static Bitmap decodeRotated(String filePath){
		Bitmap rotatedBitmap = null;
		Bitmap srcBitmap = BitmapFactory.decodeFile(filePath);
		int degree = readExifRotation(filePath);
		if (degree != 0 && srcBitmap != null){
			Matrix m = new Matrix();
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();
			m.setRotate(degree);
			rotatedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, m, true);
		} else{
			rotatedBitmap = srcBitmap;
		}
		return rotatedBitmap;
	}

	/**
	 * Only the three plain rotation tags map to degrees. Any other orientation value, a missing
	 * tag or an unreadable file gives 0, and the bitmap is then used as decoded.
	 */
	private static int readExifRotation(String filePath){
		int rotation = 0;
		try{
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
		} catch (IOException e){
			e.printStackTrace();
		}
		return rotation;
	}

}
