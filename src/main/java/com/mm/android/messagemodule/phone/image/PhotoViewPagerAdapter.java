/*
 * Pager adapter that creates one zoomable PhotoView per path and loads the image into it through
 * ImageLoaderHelper. It registers each view with the JazzyViewPager by position, and destroyItem
 * later looks the view up by that same position to remove it.
 */
package com.mm.android.messagemodule.phone.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.utils.ImageLoaderHelper;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.mobilecommon.widget.photoview.PhotoView;
import com.mm.android.mobilecommon.widget.photoview.PhotoViewDoubleTapListener;
import com.mm.android.mobilecommon.widget.photoview.PhotoViewImplementation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> paths;
    JazzyViewPager viewPager;
    DisplayImageOptions displayOptions;

    public PhotoViewPagerAdapter(Context context, ArrayList<String> paths, JazzyViewPager viewPager) {
        this.context = context;
        this.paths = paths;
        this.viewPager = viewPager;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888; resetViewBeforeLoading
        // clears the view while its image loads.
        this.displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading()
                .build();
    }

    @Override
    public int getCount() {
        return (null == paths) ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // JazzyViewPager may wrap a page in an OutlineContainer, so the wrapped child is compared
        // with the PhotoView returned by instantiateItem.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == obj;
        } else {
            return view == obj;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added explicitly, so the PhotoView itself is
        // both the page view and the returned key.
        PhotoView mCurrentImageView = (PhotoView) LayoutInflater.from(context).inflate(MessageModuleResources.layout.message_module_localfile_ui_photoview, container, false);
        ImageLoaderHelper.displayImage(mCurrentImageView, paths.get(position), displayOptions);
        container.addView(mCurrentImageView);

        mCurrentImageView.setOnDoubleTapListener(new PhotoViewDoubleTapListener((PhotoViewImplementation) mCurrentImageView.getIPhotoViewImplementation()));
        // The registration lets the pager find this view by position for its transitions and for
        // destroyItem.
        viewPager.setObjectForPosition(mCurrentImageView, position);
        return mCurrentImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found by position, not from the object argument; if nothing is registered
        // there, nothing is removed.
        View view = viewPager.findViewFromObject(position);
        if (view != null) {
            container.removeView(view);
            // Clears the position so the pager no longer refers to the removed view.
            viewPager.setObjectForPosition(null, position);
        }
    }


}
