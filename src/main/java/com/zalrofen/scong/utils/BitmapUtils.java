/*
 * Static helpers that load, resize, crop, recompress and store Android Bitmap objects, plus two
 * pickers that return a random drawable id from fixed arrays. Most loaders decode twice: a
 * bounds-only pass fills outWidth and outHeight, a sample size is worked out from those and a
 * target size, and a second pass decodes the reduced pixels. getBitmap, fitBitmap, multipleBitmap,
 * scaleImage(Bitmap,…) and ImageCropWithRect recycle their input whenever createBitmap returns a
 * distinct object, and ImageCrop does so only when asked. getImage and getCompressBitmap can end
 * in compressImage, which lowers JPEG quality until the encoded data falls to about 100 KB or
 * below.
 */
package com.zalrofen.scong.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.zalrofen.scong.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BitmapUtils {
    /**
     * Fixed folder used by bitmapToSd when external storage is mounted.
     */
    private static final String SD_PATH = "/sdcard/dlzy/image/sharedImage/";
    /**
     * Suffix added to the app's internal files directory when external storage is not mounted.
     */
    private static final String IN_PATH = "/dlzy/image/sharedImage/";
    private static final String TAG = "BitmapUtil";
    /**
     * Five drawable ids that getRandomImg picks from with equal odds; headArr below plays the same
     * role for getRandomHead.
     */
    public static int[] imgArr = { R.drawable.pic_article_win_green, R.drawable.pic_article_win_blue,R.drawable.pic_article_win_grey,
            R.drawable.pic_article_win_pink, R.drawable.pic_article_win_purple };
    public static int[] headArr = { R.drawable.pic_head1, R.drawable.pic_head2,R.drawable.pic_head3,
            R.drawable.pic_head4, R.drawable.pic_head5 };
    public static Random random;

    /**
     * Creates a fresh Random on every call, stores it in the shared field, and returns imgArr at
     * an index from 0 to 4.
     */
    public static int getRandomImg(){
        random = new Random();
        int index = random.nextInt(imgArr.length);
        return imgArr[index];
    }

    public static int getRandomHead(){
        random = new Random();
        int index = random.nextInt(headArr.length);
        return headArr[index];
    }
    /**
     * 以最省内存的方式读取本地资源的图片
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap ReadBitmapById(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, which halves memory and drops the
        // alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片图片
        InputStream is = context.getResources().openRawResource(resId);
        // Returns null if the resource data cannot be decoded as an image.
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 重新定义大小
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        // 获得图片的宽高
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Both axes use width / originWidth, so the aspect ratio is kept: a 200x100 bitmap asked
        // for width 100 becomes 100x50.
        float scaleWidth = (float) width / (float) originWidth;
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth,
                originHeight, matrix, true);
        // createBitmap can hand back the same object when nothing changes, so the input is
        // recycled only when a distinct copy came back; after that, callers must not draw the
        // input.
        if (bitmap != null && !bitmap.equals(newbitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbitmap;
    }

    /**
     * Decodes image bytes so that their longer side lands near llSize: small images are decoded
     * whole and stretched exactly, while large ones are subsampled by an integer factor.
     */
    public static Bitmap scaleImage(byte[] data, float llSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating any pixels.
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        // reSize is the longer side divided by llSize; the branch switches to the height when the
        // image is taller than it is wide.
        float reSize = opts.outWidth / llSize;
        if (opts.outWidth < opts.outHeight) {
            reSize = opts.outHeight / llSize;
        }
        // A ratio of 1 or less means the image is no larger than llSize, so its longer side is set
        // to llSize exactly. Example: 300x200 with llSize 600 gives w=600 and h=600*200/300=400.
        if (reSize <= 1) {
            int h, w;
            if (opts.outWidth > opts.outHeight) {
                w = (int) llSize;
                h = w * opts.outHeight / opts.outWidth;
            } else {
                h = (int) llSize;
                w = h * opts.outWidth / opts.outHeight;
            }
            // Decoded without options so every pixel is loaded; scaleImage recycles this
            // intermediate when it returns a new bitmap.
            Bitmap data2 = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap rBmp = scaleImage(data2, w, h);
            if (rBmp == null) {
                Log.e(TAG, "convertToThumb, decode fail:" + rBmp);
                return null;
            }
            return rBmp;
        }
        // Larger images are subsampled instead: 2000x1000 with llSize 600 gives reSize 3.33,
        // truncated to an inSampleSize of 3, so the result is reduced by about that factor rather
        // than matched to llSize.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) reSize;
        Bitmap rBmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (rBmp == null) {
            Log.e(TAG, "convertToThumb, decode fail:" + rBmp);
            return null;
        }
        return rBmp;
    }

    /**
     * 裁减图片
     * @param srcBmp
     * @param isRecycled 是否回收原图
     * @return
     */
    public static Bitmap ImageCrop(Bitmap srcBmp, boolean isRecycled) {
        // Cuts the largest centred square; the source is recycled only when isRecycled is true and
        // a distinct copy came back.
        if (srcBmp == null) {
            return null;
        }
        int bmpWidth = srcBmp.getWidth(); // 获取图片宽度
        int bmpHeight = srcBmp.getHeight(); // 获取图片高度
        int bmpMin;
        int bmpMax;
        if (bmpWidth > bmpHeight) {
            bmpMin = bmpHeight;
            // bmpMax holds the offset that centres the square along the longer side: for 400x300,
            // bmpMin is 300 and the offset is (400-300)/2=50.
            bmpMax = (bmpWidth - bmpMin) / 2;
        } else {
            bmpMin = bmpWidth;
            bmpMax = (bmpHeight - bmpMin) / 2;
        }
        // The offset goes to x for landscape input and to y otherwise; a square input gets offsets
        // of 0 and its full area.
        int bmpMaxW = bmpWidth > bmpHeight ? bmpMax : 0;
        int bmpMaxH = bmpWidth > bmpHeight ? 0 : bmpMax;
        Bitmap nSrcBmp = Bitmap.createBitmap(srcBmp, bmpMaxW, bmpMaxH, bmpMin,
                bmpMin, null, false);
        if (isRecycled && srcBmp != null && !srcBmp.equals(nSrcBmp) && !srcBmp.isRecycled()) {
            srcBmp.recycle();
        }
        return nSrcBmp;
    }

    /**
     * Cuts a centred strip whose width is half the shorter side and whose height equals the
     * shorter side, and recycles the source whenever a distinct copy came back.
     */
    public static Bitmap ImageCropWithRect(Bitmap srcBmp) {
        if (srcBmp == null) {
            return null;
        }
        int bmpWidth = srcBmp.getWidth(); // 获取图片宽度
        int bmpHeight = srcBmp.getHeight(); // 获取图片高度
        int bmpMin;
        int bmpMaxW;
        int bmpMaxH;
        // Landscape example 400x200: the strip is 100 wide, x=(400-100)/2=150, y=0, and it keeps
        // the full height of 200, so it spans x 150 to 250.
        if (bmpWidth > bmpHeight) {
            bmpMin = bmpHeight / 2;
            bmpMaxW = (bmpWidth - bmpMin) / 2;
            bmpMaxH = 0;
        } else {
            // Portrait example 200x400: the strip is 100 wide, x=200/4=50, y=(400-200)/2=100, and
            // bmpHeight becomes 200, giving the same centred 100x200 strip.
            bmpMin = bmpWidth / 2;
            bmpMaxW = bmpWidth / 4;
            bmpMaxH = (bmpHeight - bmpWidth) / 2;
            bmpHeight = bmpWidth;
        }

        Bitmap nSrcBmp = Bitmap.createBitmap(srcBmp, bmpMaxW, bmpMaxH, bmpMin,
                bmpHeight, null, false);
        if (srcBmp != null && !srcBmp.equals(nSrcBmp) && !srcBmp.isRecycled()) {
            srcBmp.recycle();
        }
        return nSrcBmp;
    }

    /**
     * Subsamples image bytes by the shorter side: for 2000x1000 with llSize 250, reSize is
     * 1000/250=4 and the thumbnail decodes at about 500x250.
     */
    public static Bitmap convertToThumb(byte[] data, float llSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        float reSize = opts.outWidth / llSize;
        if (opts.outWidth > opts.outHeight) {
            reSize = opts.outHeight / llSize;
        }
        // This guards a zero or negative ratio; a fraction such as 0.5 still truncates to an
        // inSampleSize of 0, which the decoder treats like 1.
        if (reSize <= 0) {
            reSize = 1;
        }
        Log.d(TAG, "convertToThumb, reSize:" + reSize);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) reSize;
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            Log.e(TAG, "convertToThumb, recyle");
        }
        // The second pass, with inJustDecodeBounds off, decodes the subsampled pixels; null means
        // the bytes were not a decodable image.
        Bitmap rBmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (rBmp == null) {
            Log.e(TAG, "convertToThumb, decode fail:" + rBmp);
            return null;
        }
        return rBmp;
    }

    /**
     * Encodes as JPEG at quality 60 into memory; closing a ByteArrayOutputStream has no effect, so
     * toByteArray still works afterwards.
     */
    private static byte[] readBitmap(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    /**
     * read bitmap from buffer
     *
     * @param data
     * @param llSize
     * @return
     **/
    public static byte[] readBitmapFromBuffer(byte[] data, float llSize) {
        // If decoding fails, convertToThumb returns null, and so does this.
        Bitmap bitmap = convertToThumb(data, llSize);
        return bitmap == null ? null : readBitmap(bitmap);
    }

    /**
     * 获取裁剪过的图片
     *
     * @param context
     * @param data
     * @param llSize
     * @return
     */
    public static Bitmap decodeStream(Context context, Intent data,
                                      float llSize) {
        // Returns null if the Intent yields no decodable image or if any step throws.
        Bitmap bitmap = null;
        try {
            Uri uri = data.getData();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // The bounds pass consumes this stream, so a second stream is opened from the same Uri
            // for the real decode below.
            BitmapFactory.decodeStream(context.getContentResolver()
                    .openInputStream(uri), null, opts);

            // Only the width sets the factor: 3000 wide with llSize 720 gives (int)4.16=4, which
            // decodes to about 750 wide.
            float reSize = (int) (opts.outWidth / llSize);
            if (reSize <= 0) {
                reSize = 1;
            }

            Log.d(TAG, "old-w:" + opts.outWidth + ", llyt-w:" + llSize
                    + ", resize:" + reSize);

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) reSize;
            bitmap = BitmapFactory.decodeStream(
                    context.getContentResolver().openInputStream(uri), null,
                    opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 缩放图片
     *
     * @param image
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleImage(Bitmap image, int newWidth, int newHeight) {
        // Stretches to exactly newWidth x newHeight with separate x and y factors, so the aspect
        // ratio changes when they differ: 400x200 to 100x100 uses 0.25 and 0.5.
        if (image == null) {
            return null;
        }
        // 获得图片的宽高
        int width = image.getWidth();
        int height = image.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(image, 0, 0, width, height, matrix,
                true);
        boolean tag = image != null;
        // 未缩放时 createBitmap 可能返回原图，此时不能回收
        if (tag & (!image.isRecycled()) && !image.equals(newbm)) {
            image.recycle();
        }
        return newbm;
    }

    /**
     * 适配（试控件完整显示当前屏幕）
     *
     * @param bitmap
     * @param width
     * @return
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width) {
        // 获得图片的宽高
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Scales by one factor like getBitmap: the output width equals width and the height
        // follows the original ratio, e.g. 1080x1920 to width 540 gives 540x960.
        float scaleWidth = (float) width / (float) originWidth;
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth,
                originHeight, matrix, true);
        if (bitmap != null && !bitmap.equals(newbitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbitmap;
    }

    /**
     * 通过传入的bitmap，进行压缩，得到符合标准的bitmap
     *
     * @param scaleSide
     *            缩放后宽或者高，1f=原图，2f=放大一倍，0.5f=缩小到原图的一半
     */
    public static Bitmap multipleBitmap(Bitmap bitmap, float scaleSide,
                                        float scaleSide1) {
        // 获得图片的宽高
        int originWidth = bitmap.getWidth();
        // The two factors are applied directly, so 0.5 and 2 turn a 100x100 bitmap into 50x200.
        int originHeight = bitmap.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // 0.5表示缩小为原来的一半
        matrix.postScale(scaleSide, scaleSide1);
        // 得到新的图片
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth,
                originHeight, matrix, true);
        if (bitmap != null && !bitmap.equals(newbitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbitmap;
    }

    /**
     * 创键可被设置成横向重复图片
     * @param width
     * @param bitmap
     * @return
     */
    public static Bitmap createRepeater(int width, Bitmap bitmap) {
        // 计算需要重复的次数
        int count = (width + bitmap.getWidth() - 1) / bitmap.getWidth();
        // count is a ceiling division: a width of 250 with a 100-pixel tile gives 3 draws, and the
        // last one is clipped at x=250; the result has the tile's height and ARGB_8888 pixels.
        Bitmap bitmaps = Bitmap.createBitmap(width, bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmaps);
        for (int idx = 0; idx < count; ++idx) {
            canvas.drawBitmap(bitmap, bitmap.getWidth() * idx, 0, null);
        }
        return bitmaps;
    }

    /**
     * 压缩图片
     *
     * @param bitmaps
     * @return
     */
    public static Bitmap compressImage(Bitmap bitmaps) {
        // The bytes from the quality loop are decoded back into a new Bitmap, and the input is
        // always recycled at the end, so callers must drop it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The first loop pass re-encodes at 100 again, so the effective quality steps are 100,
        // 100, 90, 80 and so on. The loop keeps going while the output exceeds 100 KB, and stops
        // after quality 0 if the size never falls below that.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            bitmaps.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding without options keeps the pixel dimensions; this method reduces only JPEG
        // quality, not size in pixels.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isBm != null) {
            try {
                isBm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmaps != null && !bitmaps.isRecycled()) {
            bitmaps.recycle();
        }
        return bitmap;
    }

    /**
     * 获取一个控制大小内的Bitmap
     *
     * @param bitmaps
     * @return
     */
    public static Bitmap getImage(Bitmap bitmaps) {
        // Reduces a bitmap in two stages: a pixel subsample toward 480x800, then compressImage's
        // quality loop.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // Bounds-only decode of the encoded bytes; outWidth and outHeight match the input, since
        // JPEG encoding keeps the dimensions.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Landscape images are sampled by width and portrait ones by height; a square image fits
        // neither branch and is not subsampled. Example: 1920x1080 gives be=(int)(1920/480)=4,
        // about 480x270.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // Reads from a fresh stream over the same bytes, because the bounds pass consumed the
        // first one.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        if (isBm != null) {
            try {
                isBm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The input is recycled here, and compressImage then recycles the subsampled intermediate.
        if (bitmaps != null && !bitmaps.isRecycled()) {
            bitmaps.recycle();
        }
        return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     * @param context
     * @param resId
     * @param width
     * @param height
     * @return
     */
    public static Bitmap ReadBitmapById(Context context, int resId, int width,
                                        int height) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Unlike the one-argument overload, this keeps alpha with ARGB_8888 and then rescales
        // through getBitmap to the requested width.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        // 获取资源图片图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        return getBitmap(bitmap, width, height);
    }

    /**
     * 根据路径获取
     *
     * @param bitmaps
     * @return
     */
    public static Bitmap getCompressBitmap(Bitmap bitmaps, String uri,
                                           boolean flag) {
        // Takes an in-memory bitmap or, when that is null, a file path; subsamples toward 400x800
        // and can then run compressImage. The passed bitmap is never recycled here, so the caller
        // still owns it.
        Bitmap bitmap = null;
        ByteArrayInputStream isBm = null;
        ByteArrayOutputStream baos = null;
        BitmapFactory.Options newOpts = null;
        // When both sources are given, the bitmap wins over uri.
        if (bitmaps != null) {
            baos = new ByteArrayOutputStream();
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
                baos.reset();// 重置baos即清空baos
                bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
            }
            isBm = new ByteArrayInputStream(baos.toByteArray());
            newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        } else if (uri != null) {
            newOpts = new BitmapFactory.Options();
            // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(uri, newOpts);
        }
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        // The width threshold is 400 here, against 480 in getImage: 1600x900 gives
        // be=(int)(1600/400)=4.
        float ww = 400f;// 这里设置宽度为400f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        if (isBm != null && baos != null) {
            // Re-creates the stream over the same bytes, because the bounds pass consumed it.
            isBm = new ByteArrayInputStream(baos.toByteArray());
        }
        if (bitmaps != null) {
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        } else if (uri != null) {
            bitmap = BitmapFactory.decodeFile(uri, newOpts);
        }
        // With flag true the decoded bitmap goes through the quality loop and is recycled by
        // compressImage; otherwise it is returned as decoded.
        if (flag) {
            return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
        }
        return bitmap;
    }

    /**
     * Bitmap & uri
     * @param context
     * @param mBitmap
     * @return
     */
    public static String bitmapToSd(Context context, Bitmap mBitmap) {
        // Writes the bitmap as full-quality JPEG to one fixed file name and returns its absolute
        // path, or null on an IOException; each call overwrites the previous image.
        String pathString = "";
        String state = Environment.getExternalStorageState();
        // 物理SD没有插入
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage, the file goes under the app's internal files
            // directory plus IN_PATH.
            pathString = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + IN_PATH;
        } else {
            pathString = SD_PATH;
        }
        File myCaptureFile = null;
        FileOutputStream bos = null;
        try {
            File file = new File(pathString + "shortNewsSharedImage.jpg");
            if (file.exists()){
                myCaptureFile = file;
            }else {
                // Creates the folder chain first, because createNewFile fails when the parent
                // directory is missing.
                file.getParentFile().mkdirs();
                file.createNewFile();
                myCaptureFile = file;
            }
            bos = new FileOutputStream(myCaptureFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return myCaptureFile.getAbsolutePath();
    }

    /**
     * 将base64转换为bitmap
     * @param base64
     * @return
     */
    public static Bitmap stringToBitmap(String base64) {
        byte[] bytes;
        // A data URI carries a header before the first comma, such as data:image/png;base64, and
        // only the text after that comma is decoded.
        if (base64.contains("data:image")) {
            String data = base64.substring(base64.indexOf(",") + 1, base64.length());
            bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
        } else {
            bytes = Base64.decode(base64, Base64.DEFAULT);
        }
        // Returns null when the decoded bytes are not an image; malformed Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
