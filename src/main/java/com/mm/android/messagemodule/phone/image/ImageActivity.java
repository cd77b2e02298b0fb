/*
 * Shows the image paths given in the intent as a full-screen pager with a stack transition and
 * fading. It opens at the requested index and closes on the back key or the title back button.
 * PhotoViewPagerAdapter builds the pages, and onPageSelected keeps currentIndex in step with the
 * page on screen.
 */
package com.mm.android.messagemodule.phone.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;

public class ImageActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ArrayList<String> paths = new ArrayList<String>();
    private int currentIndex;
    private JazzyViewPager viewPager;
    private PhotoViewPagerAdapter adapter;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageModuleResources.layout.message_module_loaclfile_image_layout);
        readIntent();
        setupViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void readIntent() {
        currentIndex = getIntent().getIntExtra("index", 0);
        // A missing extra gives null, which is replaced by an empty list so the adapter and the
        // clamp below always have a list.
        paths = getIntent().getStringArrayListExtra("paths");
        if (null == paths) {
            paths = new ArrayList<String>();
        }
        // Clamps an index that is too large to the last page; for example, 5 paths with index 7
        // gives 4. With no paths this gives -1, and a negative index is not raised to zero here.
        if (currentIndex >= paths.size()) {
            currentIndex = paths.size() - 1;
        }
    }

    private void setupViewPager() {
        setupTitleBar();
        viewPager = (JazzyViewPager) findViewById(MessageModuleResources.id.viewpager);
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);

        // The adapter gets the pager so it can register each page view against its position for
        // the transition effects.
        adapter = new PhotoViewPagerAdapter(this, paths, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Called after setAdapter so the requested page already exists in the adapter.
        viewPager.setCurrentItem(currentIndex);
    }

    private void setupTitleBar() {
        View titleBar = findViewById(MessageModuleResources.id.title_layout);
        View btLeft = titleBar.findViewById(MessageModuleResources.id.title_left_image);
        ((ImageView) btLeft).setBackgroundResource(MessageModuleResources.drawable.title_btn_back);
        btLeft.setOnClickListener(this);

        TextView mPlayBackTitleText = (TextView) titleBar.findViewById(MessageModuleResources.id.title_center);
        mPlayBackTitleText.setText(MessageModuleResources.string.localfile_image_tab);
    }

    private void closeActivity() {
        finish();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Tracks the page the user has swiped to.
        currentIndex = index;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MessageModuleResources.id.title_left_image) { // 返回
            closeActivity();

        }

    }
}
