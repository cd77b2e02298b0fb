/*
 * Supplies the photo pages for a JazzyViewPager from a list of file paths. Each page is an
 * inflated PhotoView that loads its image asynchronously and gets a double-tap listener. Every
 * created view is registered with the pager by position. destroyItem uses that registry to find
 * the view to remove.
 */
package com.mm.android.direct.cctv.localfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.commonmodule.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.direct.commonmodule.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.direct.commonmodule.widget.photoview.DoubleTapListener;
import com.mm.android.direct.commonmodule.widget.photoview.PhotoView;
import com.mm.android.direct.commonmodule.widget.photoview.PhotoViewImplementation;
import com.mm.android.direct.gdmssphone.ImageLoaderUtils;
import com.mm.android.direct.gdmssphone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter{
    Context context;
    ArrayList<String> paths;
    JazzyViewPager viewPager;
    DisplayImageOptions options;

    public PhotoViewPagerAdapter(Context context, ArrayList<String> paths, JazzyViewPager viewPager) {
        super();
        this.context = context;
        this.paths = paths;
        this.viewPager = viewPager;
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. resetViewBeforeLoading clears a
        // reused view so it does not show the previous image while loading.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading()
                .build();
    }

    @Override
    public int getCount() {
        // A null list reports 0 pages instead of throwing.
        return paths==null?0:paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // JazzyViewPager can wrap pages in an OutlineContainer, so the page object is compared
        // with the wrapper's first child rather than the wrapper itself.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added by hand. The layout root must be a PhotoView
        // or the cast below throws.
        View view = LayoutInflater.from(context).inflate(R.layout.localfile_ui_photoview, container, false);
        PhotoView photoView = (PhotoView)view;
        ImageLoaderUtils.displayImage(photoView, paths.get(position), options);
        container.addView(view);

        //设置双击事件监听器
        photoView.setOnDoubleTapListener(new DoubleTapListener((PhotoViewImplementation)photoView.getIPhotoViewImplementation()));

        // Registration lets the pager find the view for its transition effects and lets
        // destroyItem locate it later.
        viewPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position rather than from object. If nothing is registered,
        // nothing is removed and the registry is left as is.
        View view = viewPager.findViewFromObject(position);
        if (view != null) {
            container.removeView(view);
            viewPager.setObjectForPosition(null, position);
        }
    }
}
