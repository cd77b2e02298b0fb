/*
 * Wraps the Universal Image Loader singleton to show local image files in ImageViews, configuring
 * it on the first displayImage call.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片的加载工具类
 */
public class ImageLoaderHelper {
    private static ImageLoader imageLoader;

    private static void initImageLoader(Context context) {
        imageLoader = ImageLoader.getInstance();

        // MD5 disk-cache file names, normal thread priority, a 3 MB memory cache and
        // first-in-first-out task order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheSize(3 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(ImageView imageView, String imagePath, DisplayImageOptions options) {
        // The first call configures the singleton with the ImageView's context; later calls reuse
        // the stored instance.
        if (imageLoader == null) {
            Context context = imageView.getContext();

            initImageLoader(context);
        }

        imagePath = "file://" + imagePath;

        imageLoader.displayImage(imagePath, imageView, options);
    }
}
