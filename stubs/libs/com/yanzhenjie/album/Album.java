/*
 * Stand-in for Album 1.x (com.yanzhenjie.album), which no registry here serves (only 2.x, with
 * another API). Picking is handed to the device's own image picker; parseResult reads the paths
 * of the picked images from its answer, at most selectCount of them.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Album {
    /** How many pictures the last started picker may hand back. */
    private static int selectLimit = Integer.MAX_VALUE;

    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(activity, true);
    }

    public static AlbumWrapper albumRadio(Activity activity) {
        return new AlbumWrapper(activity, false);
    }

    public static CameraWrapper camera(Activity activity) {
        return new CameraWrapper(activity);
    }

    public static ArrayList<String> parseResult(Intent intent) {
        ArrayList<String> paths = new ArrayList<>();
        if (intent == null) {
            return paths;
        }
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < selectLimit; i++) {
                // Returns the path part of each returned URI, while the library returns the picked
                // files' paths from its own result extra.
                paths.add(clip.getItemAt(i).getUri().getPath());
            }
        } else if (intent.getData() != null) {
            paths.add(intent.getData().getPath());
        }
        return paths;
    }

    public static class AlbumWrapper {
        private final Activity activity;
        private final boolean multiple;
        private int count = Integer.MAX_VALUE;

        AlbumWrapper(Activity activity, boolean multiple) {
            this.activity = activity;
            this.multiple = multiple;
        }

        public AlbumWrapper toolBarColor(int color) {
            // These styling, title, column, camera and checked-list setters are ignored here; the
            // library's 1.x picker screen applies them.
            return this;
        }

        public AlbumWrapper statusBarColor(int color) {
            return this;
        }

        public AlbumWrapper navigationBarColor(int color) {
            return this;
        }

        public AlbumWrapper title(String title) {
            return this;
        }

        public AlbumWrapper selectCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumWrapper columnCount(int count) {
            return this;
        }

        public AlbumWrapper camera(boolean camera) {
            return this;
        }

        public AlbumWrapper checkedList(ArrayList<String> checked) {
            return this;
        }

        public void start(int requestCode) {
            selectLimit = multiple ? count : 1;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class CameraWrapper {
        private final Activity activity;

        CameraWrapper(Activity activity) {
            this.activity = activity;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        }
    }
}
