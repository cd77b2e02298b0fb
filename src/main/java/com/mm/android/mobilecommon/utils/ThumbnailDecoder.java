package com.mm.android.mobilecommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ThumbnailDecoder {

    /**
     * Samples down by the larger side's ratio, then crops to exactly the desired size. For
     * example, 1600x900 at 400 gives inSampleSize 4.
     */
    public static Bitmap decodeThumbnail(String thumbPath, int wakeUpDesiredwidth, int wakeUpDesiredheight){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ARGB_4444;
        op.inPurgeable = true;
        op.inInputShareable = true;
        // The first decode reads only the bounds, to size inSampleSize.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath, op);
        op.inJustDecodeBounds = false;

        float thumbWidth = op.outWidth;
        float thumbHeight = op.outHeight;
        float thumbDesiredWidth = wakeUpDesiredwidth;
        float thumbDesiredHeight = wakeUpDesiredheight;
        int be = 1;
        if(thumbWidth > thumbHeight && thumbWidth > thumbDesiredWidth){
            // 缩放比,用高或者宽其中较大的一个数据进行计算
            be = (int) (op.outWidth / ((float) thumbDesiredWidth));
        }else if(thumbWidth < thumbHeight && thumbHeight > thumbDesiredHeight){
            be = (int) (op.outHeight / ((float) thumbDesiredHeight));
        }

        // Covers bounds that were not read (0) and ratios below 1.
        if(be <= 0){
            be = 1;
        }

        op.inSampleSize = be;
        Bitmap bitmapThumb = BitmapFactory.decodeFile(thumbPath, op);
        // Recycles the sampled bitmap and returns the centre-cropped copy.
        bitmapThumb = ThumbnailUtils.extractThumbnail(bitmapThumb, wakeUpDesiredwidth, wakeUpDesiredheight,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmapThumb;
    }
}
