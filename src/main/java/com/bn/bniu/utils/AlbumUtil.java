/*
 * Launches the Album image picker and the Durban cropper from an Activity, all tinted with the
 * app's base theme colour. Each method only builds and starts the screen, and its result comes
 * back to the caller under the requestCode it passed. The crop writes into FileUtil.IMAGE_DIR.
 * Reading that field first runs FileUtil's static setup, which creates the folder when external
 * storage is mounted.
 */
package com.bn.bniu.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.bn.bniu.R;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;

public class AlbumUtil
{
	/**
	 * Multi-select picker capped at four images, three per row, with a camera tile. checkedList
	 * pre-marks earlier picks so that reopening the picker keeps them.
	 */
	public static void startAlbumChecked(Activity context,ArrayList<String> checkedList,int requestCode)
	{
		Album.album(context)
				.toolBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.statusBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.navigationBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.title(context.getString(R.string.photo_text))
				.selectCount(4)
				.columnCount(3)
				.camera(true)
				.checkedList(checkedList)
				.start(requestCode);
	}

	/**
	 * Single-choice picker with the same look, but without checkedList or a count cap.
	 */
	public static void startAlbumRadio(Activity context,int requestCode)
	{
		Album.albumRadio(context)
				.toolBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.statusBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.navigationBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.title(context.getString(R.string.photo_text))
				.columnCount(3)
				.camera(true)
				.start(requestCode);
	}

	public static void openCamera(Activity context,int requestCode){
		Album.camera(context)
				.start(requestCode);
	}

	/**
	 * Crops each path in selectFileList to a 1:1 square no larger than 500 by 500, at quality 90.
	 */
	public static void startCrop(Activity context, ArrayList<String> selectFileList, int requestCode) {
		Durban.with(context)
				.title(context.getString(R.string.image_crop_text))
				.statusBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.toolBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.navigationBarColor(ContextCompat.getColor(context, R.color.base_theme_color))
				.inputImagePaths(selectFileList)
				.outputDirectory(FileUtil.IMAGE_DIR)
				.maxWidthHeight(500, 500)
				.aspectRatio(1F, 1F)
				.compressFormat(0)
				.compressQuality(90)
				.gesture(3)
				.controller(Controller.newBuilder()
						.enable(false)
						.rotation(true)
						.rotationTitle(true)
						.scale(true)
						.scaleTitle(true)
						.build())
				.requestCode(requestCode)
				.start();
	}
}
