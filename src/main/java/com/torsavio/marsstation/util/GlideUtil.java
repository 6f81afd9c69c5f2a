package com.torsavio.marsstation.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class GlideUtil {
    /**
     * Draws the view, which must already be laid out, into a bitmap and saves it as a jpg under
     * the app file dir. Returns that file's path; a failed write is printed, not thrown.
     */
    public static String getCachedPath(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = StorageUtil.getAppFileDir() + File.separator + "share_" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return path;
    }
}
