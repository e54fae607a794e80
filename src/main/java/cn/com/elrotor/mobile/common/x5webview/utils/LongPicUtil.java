/*
 * Captures, combines and stores screenshots as bitmaps. A page capture comes from snapshotWebView
 * and a view capture from captureViewBitmap. concatBitmapsVertically stacks two bitmaps and uses
 * scaleBitmap to bring the lower one to the upper one's width. saveBitmap encodes a bitmap, names
 * it with generateUuid and hands the bytes to saveImageToSdCard, which writes them and asks the
 * media scanner to index the file. The inflate helpers load the poster layouts without a parent
 * view.
 */
package cn.com.elrotor.mobile.common.x5webview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.elrotor.composebase.ComposeBaseApplication;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.common.R;
import cn.com.elrotor.mobile.common.x5webview.VocX5WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 长图生成工具类
 */
public class LongPicUtil {
    public static final String SAVE_DIR_RELATIVE = "/Pictures/xhn/";
    public static final String SAVE_DIR_ABSOLUTE = "/sdcard/Pictures/xhn/";
    /**
     * snapshotWebView uses this config for captures 3000 pixels high or more. Like the default
     * config it takes two bytes per pixel, but it keeps no alpha channel.
     */
    public static final Bitmap.Config LARGE_PIC_CONFIG = Bitmap.Config.RGB_565;
    public static final Bitmap.Config DEFAULT_PIC_CONFIG = Bitmap.Config.ARGB_4444;

    /**
     * PNG is lossless, so the quality value of 100 has no effect, and the whole encoded image is
     * held in memory as one array.
     */
    public static byte[] bitmapToPngBytes(Bitmap input) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //压缩图片
        byte[] bitmapByte = baos.toByteArray();
        return bitmapByte;
    }

    /**
     * 快照x5webview
     *
     * @param x5WebView    支持x5内核的webview
     * @param picWidth     图片宽度
     * @param picWholeHigh 图片整体高度
     * @return 返回内存中快照的bitmap
     */
    public static Bitmap snapshotWebView(VocX5WebView x5WebView, int picWidth, int picWholeHigh) {
        if (x5WebView == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Captures below 3000 pixels high keep alpha through ARGB_4444, and taller ones use
            // RGB_565. Either way a 1080 x 5000 capture needs about 1080 * 5000 * 2 = 10.8 MB.
            if (picWholeHigh < 3000) {
                //绘制缓存图片，这里范围可以是整张图片的尺寸也可以比整张图片的尺寸小
                bitmap = Bitmap.createBitmap(picWidth, picWholeHigh, DEFAULT_PIC_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(picWidth, picWholeHigh, LARGE_PIC_CONFIG);
            }
            Canvas mCanvas = new Canvas(bitmap);
            //绘制并返回整张图
            //mCanvas:你需要将图绘制到的目标画布
            //onScreen:是否只取当前可视区域，还是绘制整个长图
            //isShowScrollBarAndFadingEdge:是否显示滚动条和边框渐变
            x5WebView.getX5WebViewExtension().snapshotWholePage(mCanvas, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If createBitmap throws, for instance for a width or height of zero, null is returned. If
        // only the snapshot fails, the blank or partly drawn bitmap is still returned.
        return bitmap;

    }

    /**
     * 生成Uuid
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }


    /**
     * Renders the view through its drawing cache. A view with no size yields no cache, and the
     * method then returns null.
     */
    public static Bitmap captureViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // A separate bitmap is taken from the cache before the cache is switched off below.
            bitmap = Bitmap.createBitmap(bitmap);
        } else {
            return null;
        }
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * bitmap缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scaleX, int scaleY) {
        //得到新的图片
        float scaleWidth = (float) scaleX / bitmap.getWidth();
        // scaleX and scaleY are target sizes in pixels, not factors. A 200 x 100 bitmap with 100
        // and 50 gives factors 0.5 and 0.5 and a 100 x 50 result, smoothed by the filter flag.
        float scaleHeight = (float) scaleY / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    public static View inflateReporterPosterLayout(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.share_reporter_poster_layout, null);
        return layout;
    }

    public static View inflatePosterLayout(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.share_poster_layout, null);
        return layout;
    }

    public static View inflatePosterLayoutFromContext(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.share_poster_layout, null);
        return layout;
    }

    /**
     * 拼接bitmaps，上下排列
     */
    public static Bitmap concatBitmapsVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
        if (topBitmap == null || bottomBitmap == null) {
            return null;
        }
        Bitmap largeBitmap = null;
        int width = topBitmap.getWidth();
        //固定宽度
        if (width != bottomBitmap.getWidth()) {
            // The bottom image keeps its aspect ratio at the top image's width. A top width of 720
            // with a 360 x 200 bottom gives 720 * 200 / 360 = 400, so the result is 720 wide and
            // the top height plus 400 high. Integer division drops any fraction.
            int changeHigh = width * bottomBitmap.getHeight() / bottomBitmap.getWidth();
            largeBitmap = Bitmap.createBitmap(width, topBitmap.getHeight() + changeHigh, LongPicUtil.DEFAULT_PIC_CONFIG);
            Canvas canvas = new Canvas(largeBitmap);
            //修改宽度
            bottomBitmap = LongPicUtil.scaleBitmap(bottomBitmap, width, changeHigh);
            canvas.drawBitmap(topBitmap, 0, 0, null);
            // The bottom image starts exactly at the top image's height, so the two meet with no
            // gap or overlap. The output is ARGB_4444 whatever the input configs are.
            canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);
        } else {
            //总长度
            int largeHigh = topBitmap.getHeight() + bottomBitmap.getHeight();
            largeBitmap = Bitmap.createBitmap(width, largeHigh, LongPicUtil.DEFAULT_PIC_CONFIG);
            Canvas canvas = new Canvas(largeBitmap);
            canvas.drawBitmap(topBitmap, 0, 0, null);
            canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);
        }
        return largeBitmap;
    }

    /**
     * Writes the bytes under the given name into an xhn folder at the root of external storage and
     * creates the folder if it is missing. When storage is not mounted, nothing is written, a
     * toast is shown and no exception is thrown.
     */
    public static void saveImageToSdCard(String fileOutPath, byte[] bitmapByte) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //判断是否挂载了SD卡
            String storageDirectory = Environment.getExternalStorageDirectory().getCanonicalPath() + "/xhn";
            File file = new File(storageDirectory);
            if (!file.exists()) {
                //创建文件夹
                file.mkdirs();
            }
            String outFileName = storageDirectory + "/" + fileOutPath;
            FileOutputStream outStream = new FileOutputStream(outFileName);
            outStream.write(bitmapByte);
            outStream.close();
            // 最后通知图库更新
            File newFile = new File(outFileName);
            // The scan broadcast makes the media store index the new file so gallery apps can list
            // it.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(newFile);
            scannerIntent.setData(uri);
            ComposeBaseApplication.getAppContext().sendBroadcast(scannerIntent);
            MyToast.INSTANCE.show(ComposeBaseApplication.getAppContext(), "图片已成功保存到" + storageDirectory);
        } else {
            MyToast.INSTANCE.show(ComposeBaseApplication.getAppContext(), "SD卡不存在或者不可读写");
        }
    }


    public static String saveBitmapAsJpeg(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        String savePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = SAVE_DIR_ABSOLUTE;
        } else {
            savePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + SAVE_DIR_RELATIVE;
        }

        String fileName;
        // The extension follows the format, and the bytes are encoded in that format.
        if (format == Bitmap.CompressFormat.PNG) {
            fileName = generateUuid() + ".png";
        } else {
            fileName = generateUuid() + ".jpg";
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, baos);
            // The image is compressed fully in memory and then written in one go by
            // saveImageToSdCard, which decides the folder.
            saveImageToSdCard(fileName, baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives an empty string. On success only the bare file name is returned,
            // not a path. If storage is not mounted, saveImageToSdCard writes nothing but returns
            // normally, so the name is still returned.
            return "";
        }
        //返回文件名
        return fileName;
    }
}
