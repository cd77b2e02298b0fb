/*
 * Displays local photos full screen in a swipeable pager. The list of file paths and the starting
 * index come from the launching intent, and the index is clamped to the list before the pager is
 * built. The system back key and the title back icon both take the same exit path. That path
 * finishes the activity with a reverse slide animation. Page changes keep position in step with
 * the visible page.
 */
package com.mm.android.direct.cctv.localfile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private JazzyViewPager         viewPager;
    private int                    position;
    private PhotoViewPagerAdapter  adapter;
    /**
     * Replaced in readIntent, where a missing extra becomes an empty list so the adapter count is
     * 0 rather than a null access.
     */
    private ArrayList<String>      paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loaclfile_image_layout);
        readIntent();
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void readIntent() {
        position = getIntent().getIntExtra("index", 0);
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths == null) {
            paths = new ArrayList<String>();
        }
        // Clamps an index past the end, for example index 5 with 3 paths becomes 2. An empty list
        // yields -1.
        if(position >= paths.size()) {
            position = paths.size()-1;
        }
    }

    private void initViewPager() {
        // The title bar is set up before the pager, and the pager is then built over the
        // already-read paths and position.
        initTitleBar();

        viewPager = (JazzyViewPager) findViewById(R.id.viewpager);
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        adapter = new PhotoViewPagerAdapter(ImageActivity.this, paths, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Must follow setAdapter, since the pager can only move to an item once it knows the page
        // count.
        viewPager.setCurrentItem(position);
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.title_layout);
        ImageView backButton = (ImageView) titleView.findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(R.drawable.title_btn_back);
        backButton.setOnClickListener(this);

        TextView title = (TextView) titleView.findViewById(R.id.title_center);
        title.setText(R.string.localfile_image_tab);
    }

    /**
     * overridePendingTransition is called right after finish so the exit uses these animations
     * instead of the default ones.
     */
    private void goBack() {
        ImageActivity.this.finish();
        ImageActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        position = page;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                this.goBack();
                break;
            default:
                break;
        }
    }
}
