/*
 * Renders a string as a square QR code bitmap. ZXing encodes the text as UTF-8 with no quiet zone
 * into a bit matrix, and each set bit becomes an opaque black pixel.
 */
package com.tuya.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * @name 位图 工具类
 * @describe  将字符串这些位图 二维码
 */
public class TuyaBitmapUtils {
    public static Bitmap createQRCode(String str, int width) throws WriterException {

        //生成二维矩阵,编码时指定大小,不要生成了图片以后又进行缩放,这样会模糊导致识别失败
        Hashtable hints = new Hashtable();
        //字符转码格式设置
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //默认是白色部分是否需要保留留白
        hints.put(EncodeHintType.MARGIN, 0);

        // The matrix is requested at the final size so that no later scaling blurs the modules;
        // its actual size is read back from the matrix below.
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, width, hints);
        int reWidth = matrix.getWidth();
        int reHeight = matrix.getHeight();
        // Pixels left at 0 are fully transparent, not white, so the code shows only where drawn on
        // a light background.
        int[] byteRgb = new int[reWidth * reHeight];
        for (int y = 0; y < reHeight; y++) {
            for (int x = 0; x < reWidth; x++) {
                if (matrix.get(x, y)) {//true的时候，设置为黑色
                    // Row-major index: with reWidth 200, x 3 and y 2 give 2 * 200 + 3 = 403.
                    byteRgb[y * reWidth + x] = 0xFF000000;
                }
            }
        }
        Bitmap bmp = Bitmap.createBitmap(reWidth, reHeight, Bitmap.Config.ARGB_8888);
        bmp.setPixels(byteRgb, 0, reWidth, 0, 0,
                reWidth, reHeight);
        return bmp;
    }
}
