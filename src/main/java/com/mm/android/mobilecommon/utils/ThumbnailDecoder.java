/*
 * Decodes an image file into a bitmap of exactly the requested size, first shrinking it cheaply
 * while decoding and then scaling and centre-cropping it.
 */
package com.mm.android.mobilecommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ThumbnailDecoder {

    public static Bitmap decodeThumbnail(String thumbPath, int desiredWidth, int desiredHeight){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ARGB_4444;
        op.inPurgeable = true;
        op.inInputShareable = true;
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath, op);
        op.inJustDecodeBounds = false;

        float thumbWidth = op.outWidth;
        float thumbHeight = op.outHeight;
        float thumbDesiredWidth = desiredWidth;
        float thumbDesiredHeight = desiredHeight;
        int sampleSize = 1;
        // Sample size is the integer ratio of the longer side to its target, so 1600x1200 with
        // 400x400 gives 4 and decodes at 400x300; a square image skips both branches and keeps 1.
        if(thumbWidth > thumbHeight && thumbWidth > thumbDesiredWidth){
            // 缩放比,用高或者宽其中较大的一个数据进行计算
            sampleSize = (int) (op.outWidth / thumbDesiredWidth);
        }else if(thumbWidth < thumbHeight && thumbHeight > thumbDesiredHeight){
            sampleSize = (int) (op.outHeight / thumbDesiredHeight);
        }

        if(sampleSize <= 0){
            sampleSize = 1;
        }

        op.inSampleSize = sampleSize;
        Bitmap bitmapThumb = BitmapFactory.decodeFile(thumbPath, op);
        // extractThumbnail scales and centre-crops to desiredWidth by desiredHeight and recycles
        // the intermediate bitmap.
        bitmapThumb = ThumbnailUtils.extractThumbnail(bitmapThumb, desiredWidth, desiredHeight,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmapThumb;
    }
}
