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
	 * Multi-select picker: up to 4 images in 3 columns, with a camera entry. checkedList marks
	 * paths picked earlier as already selected.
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
	 * Single-choice picker with the same colours, title, column count and camera entry, but no
	 * selection count.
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
	 * Reading FileUtil.IMAGE_DIR runs FileUtil's static initializer, which creates that directory
	 * if storage is mounted. The theme colour and crop title follow the same pattern as the
	 * pickers.
	 */
	public static void startCrop(Activity context, ArrayList<String> selectFileList, int requestCode) {
		Durban.a(context)
				.a(context.getString(R.string.image_crop_text))
				.b(ContextCompat.getColor(context, R.color.base_theme_color))
				.a(ContextCompat.getColor(context, R.color.base_theme_color))
				.c(ContextCompat.getColor(context, R.color.base_theme_color))
				.a(selectFileList)
				.b(FileUtil.IMAGE_DIR)
				.a(500, 500)
				.a(1F, 1F)
				.e(0)
				.f(90)
				.d(3)
				.a(Controller.a()
						.a(false)
						.b(true)
						.c(true)
						.d(true)
						.e(true)
						.a())
				.g(requestCode)
				.c();
	}
}
