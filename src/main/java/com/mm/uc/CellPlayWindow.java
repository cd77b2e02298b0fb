/*
 * Shows one video cell as a RelativeLayout: a SurfaceView at the bottom, centered overlay controls
 * (open, replay, lock, refresh, a progress spinner) and a help text, plus short-lived direction
 * and zoom icons drawn above them. The constructor only creates the views. initCellPlayWindow
 * attaches them, so it must run before the show, hide and layout methods have a visible effect.
 * Control clicks and SurfaceHolder callbacks are passed straight to the parent CellWindow. Images
 * come from the IResource held here and backgrounds from the parent's resource. showBackGround
 * uses mPlaying and mCellFocus to choose the background and whether the surface stays visible.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.Common.CommonUtils;

/**
 * 播放窗口
 */
public class CellPlayWindow extends RelativeLayout implements SurfaceHolder.Callback {
    /**
     * reInit replaces this resource. The button images are read from it only on the first
     * initCellPlayWindow, while the direction and zoom icons read it on every gesture.
     */
    private IResource mResource; // 资源管理类
    /**
     * Receives every control click and surface callback, and its getCusResource supplies the
     * normal and focus backgrounds used in showBackGround and showCellWindow.
     */
    private CellWindow mParent; // 父窗口
    private SurfaceView mSurfaceView; // 播放窗口
    private ImageView mOpenView, mReplayView, mLockView, mReflashView, mInImage, mOutImage, mLeftImage,
            mRightImage, mUpImage, mDownImage, mLeftUpImage, mLeftDownImage, mRightUpImage, mRightDownImage; // 按钮，图标
    private ProgressBar mProgressBar; // 等待框
    private TextView mHelpBack; // 返回提示
    /**
     * mCenterLayoutParams is one object shared by all centered controls, so a change to it moves
     * them all; refreshLayout replaces it with a new instance. mBottomLayoutParams is only
     * centered horizontally; its vertical place comes from a topMargin of three quarters of the
     * cell height.
     */
    private RelativeLayout.LayoutParams mCenterLayoutParams, mBottomLayoutParams; // 布局参数
    /**
     * Set by playVideo and cleared by stopVideo; while it is false, showBackGround keeps the
     * surface GONE.
     */
    private boolean mPlaying; //是否正在播放
    /**
     * Guards the one-time addView of the controls in initCellPlayWindow, because adding a view
     * that already has a parent throws; later calls take the reset-only branch.
     */
    private boolean mInitFlag = false; // 是否已初始化
    /**
     * Changed only by showFocus and lostFocus, and read by showBackGround to pick the focus or
     * normal background.
     */
    private boolean mCellFocus = false; // 是否聚焦
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this view; it carries the delayed icon removal posted by showImage.
     */
    final Handler handler = new Handler(); // 异步处理
    /**
     * Milliseconds a direction or zoom icon stays attached before the runnable posted by showImage
     * removes it.
     */
    private int mImageShowTime = 500; //图标显示时间---移动显示图标
    /**
     * Set true when onFling or onZoom accepts a gesture and reset by the delayed runnable in
     * showImage; gestures arriving while it is true are dropped.
     */
    boolean bShowImageFlag = false; // 是否显示云台图标--显示标识

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param iResource 资源管理类
     * @param cellWind  父容器
     */
    public CellPlayWindow(Context context, IResource iResource, CellWindow cellWind) {
        super(context);
        mResource = iResource;
        mParent = cellWind;

        // The icons and help text are only created here. The direction and zoom icons are attached
        // per gesture by the addCloud methods, and the help text by initCellPlayWindow.
        mOutImage = new ImageView(this.getContext());
        mInImage = new ImageView(this.getContext());
        mLeftImage = new ImageView(this.getContext());
        mLeftUpImage = new ImageView(this.getContext());
        mLeftDownImage = new ImageView(this.getContext());
        mRightImage = new ImageView(this.getContext());
        mRightUpImage = new ImageView(this.getContext());
        mRightDownImage = new ImageView(this.getContext());
        mUpImage = new ImageView(this.getContext());
        mDownImage = new ImageView(this.getContext());
        mHelpBack = new TextView(this.getContext());

        mCenterLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterLayoutParams.addRule(CENTER_HORIZONTAL);
        mCenterLayoutParams.addRule(CENTER_VERTICAL);

        // 在父控件底部居中对齐 返回提示
        mBottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only horizontal centering is set; the vertical position is a topMargin set in
        // onSizeChanged and showHelpBack, not a parent-bottom rule.
        mBottomLayoutParams.addRule(CENTER_HORIZONTAL);


        // The padding is 10dp left and right and 2dp top and bottom, converted to pixels for the
        // screen density.
        mHelpBack.setPadding(CommonUtils.dp2Px(getContext(), 10f), CommonUtils.dp2Px(getContext(), 2f),
                CommonUtils.dp2Px(getContext(), 10f), CommonUtils.dp2Px(getContext(), 2f));
        // Each control sends its own ControlType through onControlClick to the parent; this view
        // handles none of the clicks itself.
        mHelpBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onControlClick(IWindowListener.ControlType.Control_Help);
            }
        });

        mReflashView = new ImageView(this.getContext());
        mReflashView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onControlClick(IWindowListener.ControlType.Control_Reflash);
            }
        });
        mReplayView = new ImageView(this.getContext());
        mReplayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onControlClick(IWindowListener.ControlType.Control_Replay);
            }
        });

        mLockView = new ImageView(this.getContext());
        mLockView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onControlClick(IWindowListener.ControlType.Control_Lock);
            }
        });

        mOpenView = new ImageView(this.getContext());
        mOpenView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onControlClick(IWindowListener.ControlType.Control_Open);
            }
        });

        // The surface reports creation, resize and destruction to this class, which relays them to
        // the parent; RGBA_8888 requests 32-bit pixels with alpha.
        mSurfaceView = new SurfaceView(this.getContext());
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mProgressBar = new ProgressBar(this.getContext());
    }

    /**
     * Returns this cell's own resource, which can differ from the parent resource that supplies
     * backgrounds.
     */
    public IResource getCusResource() {
        return mResource;
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // Makes the surface's background drawable fully transparent (alpha 0) while playing;
        // stopVideo sets it back to 255.
        hideOpenBtn();
        mSurfaceView.setVisibility(VISIBLE);
        if (mSurfaceView.getBackground() != null) {
            mSurfaceView.getBackground().setAlpha(0);
        }
        mPlaying = true;
    }

    /**
     * 停止
     */
    public void stopVideo() {
        // The flag is cleared first because showBackGround reads it: with it false, the surface is
        // hidden and given the idle background.
        mPlaying = false;
        if (mSurfaceView != null && mSurfaceView.getBackground() != null) {
            mSurfaceView.getBackground().setAlpha(255);
        }

        showBackGround();
    }

    /**
     * onControlClick
     *
     * @param type ControlType
     */
    public void onControlClick(IWindowListener.ControlType type) {
        // Only forwards to the parent; the parent decides what each ControlType does.
        mParent.onControlClick(type);
    }

    /**
     * 控件重置初始化
     *
     * @param iResource  IResource
     * @param imsgResMgr IMessage
     */
    public void reInit(IResource iResource, IMessage imsgResMgr) {
        // The IMessage argument is not kept. After a first init, mInitFlag is already true, so
        // this takes the reset branch, which re-lays out and re-hides the controls but does not
        // load images from the new resource.
        this.mResource = iResource;
        initCellPlayWindow();
    }

    /**
     * 显示焦点
     */
    protected void showFocus() {
        // Acts only when focus was off. showCellWindow runs while mCellFocus is still false, so an
        // idle surface first gets the normal background, and showBackGround then replaces it with
        // the focus background once the flag is set.
        if (!mCellFocus) {
            showCellWindow();
            mCellFocus = true;
            showBackGround();

            // Only on releases before KitKat (API 19) are these five controls raised again above
            // their siblings at this point.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mReflashView.bringToFront();
                mOpenView.bringToFront();
                mProgressBar.bringToFront();
                mReplayView.bringToFront();
                mLockView.bringToFront();
            }
        }
    }

    /**
     * 清除焦点
     */
    protected void lostFocus() {
        // Clearing the flag before showBackGround makes it apply the normal background to the cell
        // and, when idle, to the surface.
        if (mCellFocus) {
            mCellFocus = false;
            showBackGround();
        }
    }

    /**
     * 显示焦点窗口
     */
    protected void showCellWindow() {
        // While playing, the surface is shown with a transparent background. Otherwise it only
        // receives the parent's normal background, and its visibility is left as it was.
        if (mPlaying) {
            mSurfaceView.setVisibility(VISIBLE);
            if (mSurfaceView.getBackground() != null) {
                mSurfaceView.getBackground().setAlpha(0);
            }
        } else {
            mParent.getCusResource().setSurfaceNormalBackground(mSurfaceView);
        }
    }

    /**
     * 隐藏播放窗口
     */
    protected void hidPlayWindow() {
        // GONE makes the surface take no space; Android then destroys the surface, which reaches
        // the parent through surfaceDestroyed.
        mSurfaceView.setVisibility(GONE);
    }

    /**
     * 获取播放surfaceview
     *
     * @return SurfaceView
     */
    public SurfaceView getSurfaceView() {
        return this.mSurfaceView;
    }

    /**
     * 获取图片尺寸
     *
     * @return int
     */
    public int getImageSize() {
        // One sixth of the shorter side, in integer pixels. For example, width 600 and height 400
        // gives 400 / 6 = 66; for a square cell both branches give the same value.
        return this.getHeight() > this.getWidth() ? this.getWidth() / 6 : this.getHeight() / 6;
    }

    /**
     * 初始化程序界面
     */
    public void initCellPlayWindow() {
        // The first call configures each control, loads its image or text from mResource, and
        // attaches the children.
        if (!mInitFlag) {
            mInitFlag = true;
            RelativeLayout.LayoutParams wrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceView.setLayoutParams(wrapLayoutParams);
            mSurfaceView.setVisibility(GONE);

            mOpenView.setLayoutParams(mCenterLayoutParams);
            mOpenView.setVisibility(VISIBLE);
            mResource.setControlImage(IResource.ResourceType.Open_Image, mOpenView);

            mReplayView.setLayoutParams(mCenterLayoutParams);
            mReplayView.setVisibility(GONE);
            mResource.setControlImage(IResource.ResourceType.Replay_Image, mReplayView);

            mLockView.setLayoutParams(mCenterLayoutParams);
            mLockView.setVisibility(GONE);
            mResource.setControlImage(IResource.ResourceType.Lock_Image, mLockView);

            mReflashView.setLayoutParams(mCenterLayoutParams);
            // In door mode, hidden controls are GONE and take no layout space; otherwise they are
            // INVISIBLE and keep their size.
            mReflashView.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mResource.setControlImage(IResource.ResourceType.Reflash_Image, mReflashView);

            mHelpBack.setLayoutParams(mBottomLayoutParams);
            mHelpBack.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mResource.setControlText(IResource.ResourceType.HelpBack_Text, mHelpBack);

            mProgressBar.setLayoutParams(mCenterLayoutParams);
            mProgressBar.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);

            // Add order sets drawing order: the surface goes first so that every control is drawn
            // above it.
            addView(mSurfaceView);
            addView(mOpenView);
            addView(mReplayView);
            addView(mLockView);
            addView(mReflashView);
            addView(mProgressBar);
            addView(mHelpBack);

            // The cell's own background comes from mResource here, unlike showBackGround, which
            // uses the parent's resource.
            mResource.setPlayWinBackground(this);

            mOpenView.bringToFront();
        } else {

            // Later calls only put layout parameters and visibility back to the idle state; the
            // views are already attached.
            RelativeLayout.LayoutParams wrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceView.setLayoutParams(wrapLayoutParams);

            mReflashView.setLayoutParams(mCenterLayoutParams);
            mReflashView.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mHelpBack.setLayoutParams(mBottomLayoutParams);
            mHelpBack.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mOpenView.setLayoutParams(mCenterLayoutParams);
            mOpenView.setVisibility(VISIBLE);

            mReplayView.setLayoutParams(mCenterLayoutParams);
            mReplayView.setVisibility(GONE);

            mLockView.setLayoutParams(mCenterLayoutParams);
            mLockView.setVisibility(GONE);
            mProgressBar.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mProgressBar.setLayoutParams(mCenterLayoutParams);
            mOpenView.bringToFront();
        }
        // A one-pixel padding leaves the cell's own background visible as a thin border around the
        // match-parent surface. stopVideo then sets the idle state: not playing, surface hidden,
        // backgrounds applied.
        setPadding(1, 1, 1, 1);
        stopVideo();
    }

    /**
     * 刷新容器布局
     */
    public void refreshLayout() {
        // Gives every centered control a new shared center object. The help text gets the existing
        // bottom object back, which keeps its current topMargin.
        RelativeLayout.LayoutParams wrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSurfaceView.setLayoutParams(wrapLayoutParams);

        mCenterLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterLayoutParams.addRule(CENTER_HORIZONTAL);
        mCenterLayoutParams.addRule(CENTER_VERTICAL);
        mReflashView.setLayoutParams(mCenterLayoutParams);
        mOpenView.setLayoutParams(mCenterLayoutParams);
        mReplayView.setLayoutParams(mCenterLayoutParams);
        mLockView.setLayoutParams(mCenterLayoutParams);
        mProgressBar.setLayoutParams(mCenterLayoutParams);
        mHelpBack.setLayoutParams(mBottomLayoutParams);

        setPadding(1, 1, 1, 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places the help text three quarters of the way down; for example, h = 480 gives
        // topMargin 360. It runs on every resize, so the text follows the cell height.
        mBottomLayoutParams.topMargin = h * 3 / 4;
        mHelpBack.setLayoutParams(mBottomLayoutParams);
    }

    /**
     * 重置显示状态
     */
    public void showDefaultView() {
        // Does nothing before initCellPlayWindow has run. The centered controls get a new local
        // object, so the field mCenterLayoutParams is not changed, and every control except the
        // open button is hidden again.
        if (mInitFlag) {
            RelativeLayout.LayoutParams wrapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceView.setLayoutParams(wrapLayoutParams);

            RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerLayoutParams.addRule(CENTER_HORIZONTAL);
            centerLayoutParams.addRule(CENTER_VERTICAL);
            mReflashView.setLayoutParams(centerLayoutParams);
            mReflashView.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mOpenView.setLayoutParams(centerLayoutParams);
            mOpenView.setVisibility(VISIBLE);
            mReplayView.setLayoutParams(centerLayoutParams);
            mReplayView.setVisibility(GONE);
            mLockView.setLayoutParams(centerLayoutParams);
            mLockView.setVisibility(GONE);
            mProgressBar.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
            mProgressBar.setLayoutParams(centerLayoutParams);

            // 在父控件底部居中对齐 返回提示
            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the help text to the bottom edge with a 30dp margin instead of the
            // three-quarter top margin. The next onSizeChanged, refreshLayout or showHelpBack puts
            // mBottomLayoutParams back.
            bottomLayoutParams.addRule(CENTER_HORIZONTAL);
            bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            bottomLayoutParams.bottomMargin = CommonUtils.dp2Px(getContext(), 30f);
            mHelpBack.setLayoutParams(bottomLayoutParams);
            mHelpBack.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);

            mOpenView.bringToFront();
        }
    }

    /**
     * 添加云台左方向图标
     */
    public void addCloudLeftImage() {
        // Each addCloud method anchors its icon to an edge or corner with fresh parameters, leaves
        // it INVISIBLE and attaches it. The icon must not already be a child, because addView
        // throws for a view that has a parent.
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(CENTER_VERTICAL);
        centerLayoutParams.addRule(ALIGN_PARENT_LEFT);
        mLeftImage.setLayoutParams(centerLayoutParams);
        mLeftImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_LeftImage, mLeftImage);
        this.addView(mLeftImage);
    }

    public void addCloudRightImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(CENTER_VERTICAL);
        centerLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        mRightImage.setLayoutParams(centerLayoutParams);
        mRightImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_RightImage, mRightImage);
        this.addView(mRightImage);
    }

    public void addCloudUpImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(CENTER_HORIZONTAL);
        centerLayoutParams.addRule(ALIGN_PARENT_TOP);
        mUpImage.setLayoutParams(centerLayoutParams);
        mUpImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_UpImage, mUpImage);
        this.addView(mUpImage);
    }

    public void addCloudDownImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(CENTER_HORIZONTAL);
        centerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mDownImage.setLayoutParams(centerLayoutParams);
        mDownImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_DownImage, mDownImage);
        this.addView(mDownImage);
    }

    public void addCloudLeftUpImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(ALIGN_PARENT_LEFT);
        centerLayoutParams.addRule(ALIGN_PARENT_TOP);
        mLeftUpImage.setLayoutParams(centerLayoutParams);
        mLeftUpImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_LeftUpImage, mLeftUpImage);
        this.addView(mLeftUpImage);
    }

    public void addCloudLeftDownImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(ALIGN_PARENT_LEFT);
        centerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mLeftDownImage.setLayoutParams(centerLayoutParams);
        mLeftDownImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_LeftDownImage, mLeftDownImage);
        this.addView(mLeftDownImage);
    }

    public void addCloudRightUpImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        centerLayoutParams.addRule(ALIGN_PARENT_TOP);
        mRightUpImage.setLayoutParams(centerLayoutParams);
        mRightUpImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_RightUpImage, mRightUpImage);
        this.addView(mRightUpImage);
    }

    public void addCloudRightDownImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        centerLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mRightDownImage.setLayoutParams(centerLayoutParams);
        mRightDownImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_RightDownImage, mRightDownImage);
        this.addView(mRightDownImage);
    }

    /**
     * The zoom-in and zoom-out icons are both centered; they differ only in the image taken from
     * mResource.
     */
    public void addCloudInImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(CENTER_HORIZONTAL);
        centerLayoutParams.addRule(CENTER_VERTICAL);
        mInImage.setLayoutParams(centerLayoutParams);
        mInImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_InImage, mInImage);
        this.addView(mInImage);
    }

    public void addCloudOutImage() {
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(CENTER_HORIZONTAL);
        centerLayoutParams.addRule(CENTER_VERTICAL);
        mOutImage.setLayoutParams(centerLayoutParams);
        mOutImage.setVisibility(INVISIBLE);
        mResource.setControlImage(IResource.ResourceType.Cloud_OutImage, mOutImage);
        this.addView(mOutImage);
    }

    /**
     * Attaches the icon and then shows it. Unlike onZoom, this does not set bShowImageFlag, but
     * the delayed removal still clears it.
     */
    public void showCloudOutImage() {
        addCloudOutImage();
        showImage(IResource.ResourceType.Cloud_OutImage, mOutImage);
    }

    public void showCloudInImage() {
        addCloudInImage();
        showImage(IResource.ResourceType.Cloud_InImage, mInImage);
    }

    /**
     * Sizes the icon to a getImageSize square and skips setLayoutParams when it already has that
     * size, which avoids an extra layout request. The view's layout parameters must already be
     * RelativeLayout.LayoutParams, as the addCloud methods set them.
     */
    public void setImageViewSize(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        if (layoutParams.width != getImageSize() || layoutParams.height != getImageSize()) {
            layoutParams.width = getImageSize();
            layoutParams.height = getImageSize();
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示图标
     *
     * @param resourceType ResourceType
     * @param image        ImageView
     */
    private void showImage(final IResource.ResourceType resourceType, final ImageView image) {
        // The icon is removed from the layout, not just hidden, so that the next gesture can add
        // it again. Clearing the flag inside the same runnable is what lets onFling and onZoom
        // accept input again.
        mResource.setControlImage(resourceType, image);
        image.setVisibility(VISIBLE);
        image.bringToFront();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bShowImageFlag = false;
                CellPlayWindow.this.removeView(image); //删除视图
            }

        }, mImageShowTime);
    }

    /**
     * 移除可见的图标
     */
    private void removeViews(View... objects) {
        // Detaches only icons that are VISIBLE; an attached but still INVISIBLE icon stays. If the
        // delayed runnable from showImage later removes an icon that is already gone, removeView
        // on a non-child has no effect.
        for (View item : objects) {
            if (item.getVisibility() == VISIBLE) {
                removeView(item);
            }
        }
    }

    public void hideAllCloudImage() {
        // Covers the eight direction icons only; the zoom icons are left to their delayed removal.
        removeViews(mLeftImage, mLeftDownImage, mLeftUpImage, mRightImage, mRightDownImage, mRightUpImage, mUpImage, mDownImage);
    }

    /**
     * The flag is set before the switch, so each fling within mImageShowTime of an accepted one is
     * dropped. An accepted fling attaches and shows exactly one matching icon.
     */
    public void onFling(IWindowListener.Direction direction) {
        if (!bShowImageFlag) {
            bShowImageFlag = true;
            switch (direction) {
                case Left:
                    addCloudLeftImage();
                    showImage(IResource.ResourceType.Cloud_LeftImage, mLeftImage);
                    break;
                case Left_down:
                    addCloudLeftDownImage();
                    showImage(IResource.ResourceType.Cloud_LeftDownImage, mLeftDownImage);
                    break;
                case Left_up:
                    addCloudLeftUpImage();
                    showImage(IResource.ResourceType.Cloud_LeftUpImage, mLeftUpImage);
                    break;
                case Right:
                    addCloudRightImage();
                    showImage(IResource.ResourceType.Cloud_RightImage, mRightImage);
                    break;
                case Right_down:
                    addCloudRightDownImage();
                    showImage(IResource.ResourceType.Cloud_RightDownImage, mRightDownImage);
                    break;
                case Right_up:
                    addCloudRightUpImage();
                    showImage(IResource.ResourceType.Cloud_RightUpImage, mRightUpImage);
                    break;
                case Up:
                    addCloudUpImage();
                    showImage(IResource.ResourceType.Cloud_UpImage, mUpImage);
                    break;
                case Down:
                    addCloudDownImage();
                    showImage(IResource.ResourceType.Cloud_DownImage, mDownImage);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Uses the same gate as onFling: ZOOM_IN shows the in icon and ZOOM_OUT shows the out icon.
     */
    public void onZoom(IWindowListener.ZoomType type) {
        if (!bShowImageFlag) {
            bShowImageFlag = true;
            if (type == IWindowListener.ZoomType.ZOOM_IN) {
                showCloudInImage();
            } else if (type == IWindowListener.ZoomType.ZOOM_OUT) {
                showCloudOutImage();
            }
        }

    }

    /**
     * 隐藏所有按钮
     */
    public void hideAllBtn() {
        // Replay and lock become GONE; refresh, the progress spinner and open follow the door-mode
        // rule of GONE or INVISIBLE.
        hideReplayBtn();
        hideRefreshBtn();
        hideWaitProgress();
        hideOpenBtn();
        hideLockBtn();
    }

    /**
     * 隐藏重放按钮
     */
    public void hideReplayBtn() {
        mReplayView.setVisibility(GONE);
    }

    /**
     * 显示重放按钮
     */
    public void showReplayBtn() {
        // Each show method makes its view VISIBLE and raises it above its siblings, so it is not
        // drawn beneath another centered control.
        mReplayView.setVisibility(VISIBLE);
        mReplayView.bringToFront();
    }

    /**
     * 隐藏刷新按钮
     */
    public void hideRefreshBtn() {
        mReflashView.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
    }

    /**
     * 显示锁定按钮
     */
    public void showLockBtn() {
        mLockView.setVisibility(VISIBLE);
        mLockView.bringToFront();
    }

    /**
     * 隐藏锁定按钮
     */
    public void hideLockBtn() {
        mLockView.setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    public boolean isLockShow() {
        return mLockView.getVisibility() == VISIBLE;
    }

    public boolean isReplayShow() {
        return mReplayView.getVisibility() == VISIBLE;
    }

    /**
     * 显示刷新按钮
     */
    public void showRefreshBtn() {
        mReflashView.setVisibility(VISIBLE);
        mReflashView.bringToFront();
    }

    /**
     * 隐藏返回提示
     */
    public void hideHelpBack() {
        mHelpBack.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
    }

    /**
     * 显示返回提示
     */
    public void showHelpBack() {
        // Uses the last measured height, so it is 0 before the first measure pass and the text
        // then sits at the top. A height of 400 gives a topMargin of 300.
        mBottomLayoutParams.topMargin = getMeasuredHeight() * 3 / 4;
        mHelpBack.setLayoutParams(mBottomLayoutParams);
        mHelpBack.setVisibility(VISIBLE);
        mHelpBack.bringToFront();
    }

    /**
     * 等待进度条是否可见
     */
    public boolean isWaitProgressVisibility() {
        // As with isLockShow, INVISIBLE and GONE both count as not showing.
        return mProgressBar.getVisibility() == VISIBLE;
    }

    /**
     * 隐藏等待进度条
     */
    public void hideWaitProgress() {
        mProgressBar.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
    }

    /**
     * 显示等待进度条
     */
    public void showWaitProgress() {
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.bringToFront();
    }

    /**
     * 隐藏播放按钮
     */
    public void hideOpenBtn() {
        // Called by playVideo, so in door mode the open button takes no space once playback
        // starts.
        mOpenView.setVisibility(PlayWindow.isDoorMode ? GONE : INVISIBLE);
    }

    /**
     * 显示播放按钮
     */
    public void showOpenBtn() {
        mOpenView.setVisibility(VISIBLE);
        mOpenView.bringToFront();
    }

    /**
     * 显示背景（焦点）
     */
    protected void showBackGround() {
        // The cell itself always gets the focus or normal background. When not playing, the
        // surface is also hidden and given the same kind of background. While playing, the surface
        // is left untouched.
        if (mCellFocus) {
            mParent.getCusResource().setSurfaceFocusBackground(this);
        } else {
            mParent.getCusResource().setSurfaceNormalBackground(this);
        }

        if (!mPlaying && mSurfaceView != null) {
            mSurfaceView.setVisibility(GONE);

            if (mCellFocus) {
                mParent.getCusResource().setSurfaceFocusBackground(mSurfaceView);
            } else {
                mParent.getCusResource().setSurfaceNormalBackground(mSurfaceView);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // All three surface callbacks go straight to the parent; surfaceChanged drops the format
        // argument and passes only the holder and size.
        mParent.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mParent.onSurfaceChanged(holder, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mParent.onSurfaceDestroyed(holder);
    }

    public void removeAllMsgHandle() {
        // Passing null removes every pending callback and message, including the delayed removal
        // from showImage. An icon on screen at that moment then stays attached, and bShowImageFlag
        // stays true.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
