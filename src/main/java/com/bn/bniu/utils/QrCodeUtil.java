/*
 * Renders text as a QR code picture and saves it as a JPEG file. createQrCode asks ZXing for a
 * module matrix at the requested size and paints it into an ARGB bitmap, with dark modules in a
 * fixed colour and the rest white. It can stamp a logo in the middle through overlayLogo, then
 * writes the result to filePath. The result is false for empty content, an encoding or file error,
 * a failed overlay or a failed compress.
 */
package com.bn.bniu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * @param content       二维码中包含的文本信息,一般是一个url
     * @param width         bitmap的宽
     * @param height        bitmap的高
     * @param overlayBitmap 二维码上的覆盖图
     * @param filePath      生成二维码的地址
     * @return 生成二维码是否成功
     */
    public static boolean createQrCode(String content, int width, int height, Bitmap overlayBitmap, String filePath) {
        try {
            // Null or empty content skips all the work and reaches the false at the bottom.
            if (content != null && !"".equals(content)) {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//编码方式
                //L (7%)、M (15%)、Q (25%)、H (30%)
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//容错级别，二维码纠错
                /**
                 * 白边过大可以调整边框大小
                 */
                hints.put(EncodeHintType.MARGIN, 2);//设置空白边距的宽度
                hints.put(EncodeHintType.MAX_SIZE, 350);//设置图像的最大尺寸
                hints.put(EncodeHintType.MIN_SIZE, 100);//设置图像的最小尺寸

                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                // pixels is row-major: for width 300, the module at x 5, y 2 lands at 2 * 300 + 5
                // = 605.
                int[] pixels = new int[width * height];
                //二维码颜色
                final int color = 0xffc28721;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = color;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                if (overlayBitmap != null) {
                    bitmap = overlayLogo(bitmap, overlayBitmap);
                }

                // Returns compress()'s result and closes the file. An unwritable path throws
                // FileNotFoundException, which the IOException catch turns into false.
                try (FileOutputStream out = bitmap != null ? new FileOutputStream(filePath) : null) {
                    // With a null bitmap the resource is null, which try-with-resources allows and
                    // skips on close, and the && returns false before compress is called.
                    return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在二维码中心覆盖图片
     *
     * @param bitmap      二维码
     * @param overlayLogo 覆盖图
     * @return 二维码
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap overlayLogo) {
        if (bitmap == null) {
            return null;
        }
        if (overlayLogo == null) {
            return bitmap;
        }

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int logoWidth = overlayLogo.getWidth();
        int logoHeight = overlayLogo.getHeight();

        // A zero-sized code gives null, which createQrCode turns into false; a zero-sized logo
        // leaves the code unchanged.
        if (bWidth == 0 || bHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return bitmap;
        }

        // scaleFactor sizes the logo to a quarter of the code's width: a 400-wide code and a
        // 200-wide logo give 400 / 4 / 200 = 0.5, so the logo is drawn 100 wide. The same factor
        // applies to height, so the logo keeps its shape.
        float scaleFactor = bWidth * 1.0f / 4 / logoWidth;
        Bitmap resultBm = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(resultBm);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The canvas is scaled about its centre, so a logo drawn centred in unscaled
            // coordinates is still centred after scaling.
            canvas.scale(scaleFactor, scaleFactor, bWidth / 2, bHeight / 2);
            canvas.drawBitmap(overlayLogo, (bWidth - logoWidth) / 2, (bHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            resultBm = null;
            e.getStackTrace();
        }
        return resultBm;
    }
}
