package com.mm.android.direct.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.color.Color_module;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.utility.UIUtility;
import com.mm.android.direct.widget.pageTips.PageTips;
import com.mm.android.direct.widget.scrollview.CustomHorizontalScrollView;
import com.mm.buss.color.ColorModule;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.talk.TalkModule;
import com.mm.db.Channel;
import com.mm.db.Group;
import com.mm.db.GroupManager;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
		ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
		CB_fVTPCallStateCallBack, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback{

	public static LivePreviewFragment instance = null;

	/** 颜色功能视图控件 */
	private ImageView mColorBri;
	private ImageView mColorCon;
	private ImageView mColorSat;
	private ImageView mColorHue;

	/** 颜色缩放的范围列表 */
	private Color_module[] mColors = new Color_module[256];

	/** flash弹出窗口 */
	private FlashPopWindow mFlashPopWindow;

	/** 是否有报警推送 */
	private boolean mIsPushEvent = false;

	private boolean mIsAlarmBoxPushEvent = false;
	/** 预览界面主要控制类 */
	private LivePreviewManager mPreviewManager;

	/** 当前手机的方向 ,是否竖屏 */
	private boolean mIsPortrait = true;

	/** 竖屏下的菜单项 */
	private ImageView mMenuSplit;
	private ImageView mMenuRecord;
	private ImageView mMenuSnap;
	private ImageView mMenuPlayback;
	private ImageView mMenuCloud;
	private ImageView mMenuFishEye;
	private ImageView mMenuStream;
	private ImageView mMenuAlarm;
	private ImageView mMenuSound;
	private ImageView mMenuRotate;
	private ImageView mMenuColor;
	private ImageView mMenuTalk;
	private ImageView mMenuNetAdapt;

	private RelativeLayout mHeightScreenMenu;

	/** 横屏下的主界面菜单项 */
	private ImageView mMenuHorStart;
	private ImageView mMenuHorCloud;
	private ImageView mMenuHorFishEye;
	private ImageView mMenuHorRotate;
	private ImageView mMenuHorFavorite;
	private ImageView mMenuHorSound;
	private ImageView mMenuHorTalk;
	private ImageView mMenuHorAlarm;
	private ImageView mMenuHorRecord;
	private ImageView mMenuHorWindowMode;
	private View mMenuHorFocus;

	private Animation mHideHorMenuAnimation;

	/** 二级界面的主包含布局 */
	private View mColorControlView;

	private View mContralView;
	private Activity mActivity;

	/** 横屏下的云台菜单容器 */
	private LinearLayout mHorCloudFunctionyout;

	/** 横屏下的云台旋转控制view */
	private View mRotateControlHorView;

	/** 横屏下的全屏根布局 */
	private RelativeLayout mWidthScreenLayout;

	/** 全屏情况下的主菜单控件 */
	private RelativeLayout mWidthScreenMenu;
	/** 横屏模式下的底部菜单容器 */
	private LinearLayout mWidthMenu;

	/** 竖屏二级菜单 */
	private View mMenuSecondFlashlight;
	private View mMenuSecondNetAdapt;
	private PopupWindow mMenuSecondFavorite;
	private View mMenuSecondColor;

	private View mMenuSecondHome;
	private ImageView mMemorySwitch;
	private ImageView mHomeFavorit;
	private ImageView mHomeStart;

	private int mScrollRightEdg = 0;

	private PopupWindow mDeleteWindow;
	private FavoriteListAdapter mFavAdapter;
	private List<Group> mGroupList = new ArrayList<Group>();

	private PlayWindow mPlayWindow;

	private int mCaptureMode = 0;
	private int mPrePlaybackTime = 30;

	/**
	 * 颜色控件初始化
	 * 
	 * @param v
	 *            对应颜色控制菜单的根view
	 */
	private void initColorPanel(View v) {
		// The color control view is tagged Boolean false here; that tag is its starting state.
		mColorControlView = View.inflate(mActivity, R.layout.ptz_control_menu, null);
		mColorControlView.setTag(Boolean.valueOf(false));
		// All 256 Color_module slots are filled before any listener can read mColors, so the array
		// never holds a null entry after this runs.
		for (int i = 0; i < 256; i++) {
			Color_module color = new Color_module();
			mColors[i] = color;
		}
		mMenuSecondColor = v.findViewById(R.id.color_layout);
		mColorBri = (ImageView) v.findViewById(R.id.color_bri);
		// Brightness, contrast, saturation and hue each start with the tag 50, and each opens the
		// shared control view with its own code: 4, 5, 7 and 6.
		mColorBri.setTag(50);
		mColorBri.setOnClickListener(new ShowColorControlListener(mColorControlView, 4));
		mColorCon = (ImageView) v.findViewById(R.id.color_con);
		mColorCon.setTag(50);
		mColorCon.setOnClickListener(new ShowColorControlListener(mColorControlView, 5));
		mColorSat = (ImageView) v.findViewById(R.id.color_sat);
		mColorSat.setTag(50);
		mColorSat.setOnClickListener(new ShowColorControlListener(mColorControlView, 7));
		mColorHue = (ImageView) v.findViewById(R.id.color_hue);
		mColorHue.setTag(50);
		mColorHue.setOnClickListener(new ShowColorControlListener(mColorControlView, 6));
		ImageView resert = (ImageView) v.findViewById(R.id.color_resert);
		// The reset button uses code 8 and does not open the control view.
		resert.setOnClickListener(new ColorClickListener(8, false));
	}

	private int mControlViewWidrh;
	
	/** 改配置文件用户存放返回先前页面功能第一次使用的判断价值 */
	private SharedPreferences mGuidConfig;
	private SharedPreferences.Editor mGuidEditor;
	
	/** 返回先前的操作教程view */
	private View guidePtzGesture1;
	private View guidePtzGesture2;
	private View guidePtzGesture3;

	private PageTips mPageTips;

	/**
	 * This must run before the panels are built, because they inflate views and read display size
	 * through mActivity, which is set here.
	 */
	private void initData() {
		mActivity = getActivity();
		mPreviewManager = new LivePreviewManager();
		mPreviewManager.setCallBack(this);
		// The keep-screen-on flag is put on the host activity's window, so the screen stays on for
		// as long as this window carries the flag.
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SharedPreferences config = mActivity.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		mCaptureMode = config.getInt("captureMode", 0);
		// The PTZ step defaults to 5 when the "ptz" key is missing; it overwrites the field's own
		// initial value of 5.
		mPTZStep = config.getInt("ptz", 5);

		//用户存放云台第一次引导
		mGuidConfig = getActivity().getSharedPreferences("preview_guide", Context.MODE_PRIVATE);
		mGuidEditor = mGuidConfig.edit();

		int prePlaybackTime = config.getInt("prePlaybackTime", 5);
		// The stored value is an option index, not seconds: index n maps to (n + 1) * 5 seconds,
		// so 0 gives 5 and 11 gives 60. A missing key reads as 5, giving 30 seconds; any index
		// outside 0 to 11 gives 15 seconds.
		switch (prePlaybackTime) {
		case 0:
			mPrePlaybackTime = 5;
			break;
		case 1:
			mPrePlaybackTime = 10;
			break;
		case 2:
			mPrePlaybackTime = 15;
			break;
		case 3:
			mPrePlaybackTime = 20;
			break;
		case 4:
			mPrePlaybackTime = 25;
			break;
		case 5:
			mPrePlaybackTime = 30;
			break;
		case 6:
			mPrePlaybackTime = 35;
			break;
		case 7:
			mPrePlaybackTime = 40;
			break;
		case 8:
			mPrePlaybackTime = 45;
			break;
		case 9:
			mPrePlaybackTime = 50;
			break;
		case 10:
			mPrePlaybackTime = 55;
			break;
		case 11:
			mPrePlaybackTime = 60;
			break;
		default:
			mPrePlaybackTime = 15;
			break;
		}

		MusicTool music = new MusicTool(mActivity);
		music.SetRes(0, R.raw.capture);
		mPreviewManager.setCaptureMusicTool(music);

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		// A square screen counts as portrait, because the test uses <= rather than <.
		if (display.getWidth() <= display.getHeight()) {
			mIsPortrait = true;
		} else {
			mIsPortrait = false;
		}

		mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.slide_top_to_bottom);
		mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);

		getResources().getDimensionPixelOffset(R.dimen.control_view_height);
		mControlViewWidrh = getResources().getDimensionPixelOffset(R.dimen.control_view_width);
		// The group list is copied once here. The favorite adapter wraps this same list object, so
		// later changes to mGroupList show up in the adapter.
		mGroupList.addAll(GroupManager.instance().getAllGroups());

	}

	private void initDeletePopWindow() {
		View deleteView = View.inflate(getActivity(), R.layout.preview_delete_window, null);

		mDeleteWindow = new PopupWindow(deleteView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Closing the delete popup clears its content view's selected state, so it starts
		// unselected the next time it opens.
		mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mDeleteWindow.getContentView().setSelected(false);
			}
		});
	}

	/** 收藏夹初始化 */
	private void initFavoritePanel(View v) {
		View favoriteRoot = View.inflate(mActivity, R.layout.menu_second_favorite, null);
		LinearLayout addGroup = (LinearLayout) favoriteRoot.findViewById(R.id.add);
		addGroup.setOnClickListener(this);

		// The list height is fixed at three rows of 48dp each, so with more than three groups the
		// list scrolls instead of the popup growing.
		int favoriteListHeight = UIUtility.dip2px(mActivity, 48.0F) * 3;
		ListView favoriteList = (ListView) favoriteRoot.findViewById(R.id.favorite_list);
		favoriteList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, favoriteListHeight));
		favoriteList.setHeaderDividersEnabled(true);
		// This empty header shifts every item position down by one; the item click handler
		// subtracts one to get back to the index in mGroupList.
		favoriteList.addHeaderView(new View(getActivity()));
		mFavAdapter = new FavoriteListAdapter(mActivity, mGroupList);
		mFavAdapter.setCallBack(this);
		favoriteList.setAdapter(mFavAdapter);
		favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long itemId) {
				// Nothing happens unless the selected play window holds a camera, so tapping a
				// favorite group with an empty window neither adds a channel nor shows a toast.
				if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) != null) {
					// the list has a header view, so item positions are shifted by one
					int position = itemPosition - 1;
					DirectBaseCamera baseCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
					Channel channel = mPreviewManager.cameraToChannel(baseCamera);
					if (channel != null) {
						List<Integer> channelIds = new ArrayList<Integer>();
						channelIds.add(channel.getId());
						// The position is the row index minus the header row; it is taken from
						// mGroupList, the same list the adapter was built over, so both must stay
						// in the same order.
						Group group = mGroupList.get(position);
						GroupManager.instance().addChannelsToGroup(group, channelIds);
						showToast(R.string.fav_channel_success);
						if (mFavAdapter != null) {
							// The list is refreshed only while the favorite popup is showing;
							// otherwise the new channel shows up the next time the adapter draws.
							if (mMenuSecondFavorite != null && mMenuSecondFavorite.isShowing()) {
								mFavAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});

		favoriteRoot.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuSecondFavorite.dismiss();
			}
		});

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The popup width is the shorter screen side, so it is the same in both orientations; on a
		// 1080x1920 display it is 1080.
		int favoritePopwindowW = width <= height ? width : height;
		mMenuSecondFavorite = new PopupWindow(favoriteRoot, favoritePopwindowW, LayoutParams.WRAP_CONTENT);
		// The popup is given a background drawable, outside touch and focus, so a tap outside it
		// or the back key can close it.
		mMenuSecondFavorite.setBackgroundDrawable(new BitmapDrawable());
		mMenuSecondFavorite.setOutsideTouchable(true);
		mMenuSecondFavorite.setFocusable(true);
	}

	/** 闪光灯菜单的初始化 */
	private void initFlashLightPanel(View v) {
		mMenuSecondFlashlight = v.findViewById(R.id.menu_second_flashlight);
		mFlashPopWindow = new FlashPopWindow(mActivity, mMenuSecondFlashlight, mPlayWindow, mContralView);
		// When the flash popup closes, the previous menu icon is cleared and the second-level home
		// panel is shown again; a result from the device closes the progress dialog.
		mFlashPopWindow.setOnDismissLinstener(new FlashPopWindow.CallBack() {

			@Override
			public void OnDismiss() {
				clearPreMenuIcon();
				showSecondHomePanel();
			}

			@Override
			public void onResult() {
				hindProgressDialog();
			}
		});

	}
	
	private void initGuidView(View v){
		guidePtzGesture1 = v.findViewById(R.id.guide_ptz_gesture1);
		guidePtzGesture2 = v.findViewById(R.id.guide_ptz_gesture2);
		guidePtzGesture3 = v.findViewById(R.id.guide_ptz_gesture3);
		setGuideListener();
	}
	
	private void initHomeFunctionPanel(View v) {
		mMenuSecondHome = v.findViewById(R.id.menu_second_home);
		mMemorySwitch = (ImageView) mMenuSecondHome.findViewById(R.id.home_memory_switch);
		mMemorySwitch.setOnClickListener(this);
		mHomeFavorit = (ImageView) mMenuSecondHome.findViewById(R.id.home_favorite);
		mHomeFavorit.setOnClickListener(this);
		mHomeStart = (ImageView) mMenuSecondHome.findViewById(R.id.home_start);
		mHomeStart.setOnClickListener(this);
		
		mPageTips = (PageTips) v.findViewById(R.id.preview_pageTips);
		setPageTips();
	}

	private Animation mShowHorMenuAnimation;

	/** 横向功能初始化 */
	private void initLandscapeView(View v) {
		mWidthScreenLayout = (RelativeLayout) v.findViewById(R.id.preview_landscape);
		mWidthScreenMenu = (RelativeLayout) v.findViewById(R.id.preview32_landscape);
		mWidthMenu = (LinearLayout) v.findViewById(R.id.preview32_land_menu);
		mHorCloudFunctionyout = (LinearLayout) v.findViewById(R.id.menu_hor_layout_cloud);
		ImageView mMenuHorCapture = (ImageView) v.findViewById(R.id.menu_hor_capture);
		mMenuHorCapture.setOnClickListener(this);
		mMenuHorWindowMode = (ImageView) v.findViewById(R.id.menu_hor_window_mode);
		mMenuHorWindowMode.setOnClickListener(this);
		mMenuHorStart = (ImageView) v.findViewById(R.id.menu_hor_start);
		mMenuHorStart.setOnClickListener(this);
		mMenuHorCloud = (ImageView) v.findViewById(R.id.menu_hor_cloud);
		mMenuHorCloud.setOnClickListener(this);
		mMenuHorFishEye = (ImageView) v.findViewById(R.id.menu_hor_fisheye);
		mMenuHorFishEye.setOnClickListener(this);
		mMenuHorRotate = (ImageView) v.findViewById(R.id.menu_hor_rotate);
		mMenuHorRotate.setOnClickListener(this);
		mMenuHorFavorite = (ImageView) v.findViewById(R.id.menu_hor_favorite);
		mMenuHorFavorite.setOnClickListener(this);
		mMenuHorSound = (ImageView) v.findViewById(R.id.menu_hor_sound);
		mMenuHorSound.setSelected(false);
		mMenuHorSound.setOnClickListener(this);
		mMenuHorTalk = (ImageView) v.findViewById(R.id.menu_hor_talk);
		mMenuHorTalk.setOnClickListener(this);
		mMenuHorAlarm = (ImageView) v.findViewById(R.id.menu_hor_alarm);
		mMenuHorAlarm.setOnClickListener(this);
		mMenuHorRecord = (ImageView) v.findViewById(R.id.menu_hor_record);
		mMenuHorRecord.setOnClickListener(this);

		ImageView mnuHorPtzZoom = (ImageView) v.findViewById(R.id.menu_hor_ptz_zoom);
		// Zoom and aperture open the shared PTZ control view with codes 1 and 3; focus and locate
		// go through this fragment's onClick.
		mnuHorPtzZoom.setOnClickListener(new ShowCloudControlListener(mContralView, 1));
		mMenuHorFocus = (ImageView) v.findViewById(R.id.menu_hor_focus);
		mMenuHorFocus.setOnClickListener(this);
		ImageView mnuHorPtzAperture = (ImageView) v.findViewById(R.id.menu_hor_ptz_aperture);
		mnuHorPtzAperture.setOnClickListener(new ShowCloudControlListener(mContralView, 3));
		ImageView mnuHorPtzLocate = (ImageView) v.findViewById(R.id.menu_hor_ptz_locate);
		mnuHorPtzLocate.setOnClickListener(this);

		// 云台旋转控制界面
		mRotateControlHorView = v.findViewById(R.id.menu_second_rotate_hor);
		LinearLayout rotateMirror = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_mirror);
		LinearLayout rotateFlip = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_flip);
		LinearLayout rotateClockwise = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_clockwise);
		LinearLayout rotateAntiClockwise = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_anit_clockwise);
		LinearLayout rotate180 = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_180);
		LinearLayout rotateReset = (LinearLayout) mRotateControlHorView.findViewById(R.id.rotate_reset);
		rotateReset.setOnClickListener(this);

		rotateMirror.setOnClickListener(this);
		rotateFlip.setOnClickListener(this);
		rotateClockwise.setOnClickListener(this);
		rotateAntiClockwise.setOnClickListener(this);
		rotate180.setOnClickListener(this);
	}

	private void initMenu(View v) {
		// 初始化分屏控件
		initSplitView(v);
		initNetAdaptView();
		mHeightScreenMenu = (RelativeLayout) v.findViewById(R.id.menu_layout);

		// The portrait menu is brought to the front so it draws above sibling views in the same
		// parent.
		mHeightScreenMenu.bringToFront();
		mMenuSplit = (ImageView) v.findViewById(R.id.menu_split);
		mMenuSplit.setOnClickListener(this);
		mMenuRecord = (ImageView) v.findViewById(R.id.menu_record);
		mMenuRecord.setOnClickListener(this);
		mMenuSnap = (ImageView) v.findViewById(R.id.menu_capture);
		mMenuSnap.setOnClickListener(this);
		mMenuPlayback = (ImageView) v.findViewById(R.id.menu_playback);
		mMenuPlayback.setOnClickListener(this);
		mMenuCloud = (ImageView) v.findViewById(R.id.menu_cloud);
		mMenuCloud.setOnClickListener(this);
		mMenuFishEye = (ImageView) v.findViewById(R.id.menu_fisheye);
		mMenuFishEye.setOnClickListener(this);
		mMenuRotate = (ImageView) v.findViewById(R.id.menu_rotate);
		mMenuRotate.setOnClickListener(this);
		mMenuStream = (ImageView) v.findViewById(R.id.menu_stream);
		mMenuStream.setOnClickListener(this);
		mMenuAlarm = (ImageView) v.findViewById(R.id.menu_alarm);
		mMenuAlarm.setOnClickListener(this);
		mMenuNetAdapt =(ImageView) v.findViewById(R.id.menu_netadapt);
		mMenuNetAdapt.setOnClickListener(this);
		mMenuSound = (ImageView) v.findViewById(R.id.menu_sound);
		mMenuSound.setOnClickListener(this);
		mMenuTalk = (ImageView) v.findViewById(R.id.menu_talk);
		mMenuTalk.setOnClickListener(this);
		// A long press starts talk only when neither a push event nor an alarm-box push event is
		// active. It returns false, so the normal click listener on this view still runs.
		mMenuTalk.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!mIsPushEvent) {
					if (!mIsAlarmBoxPushEvent) {
						onLongTalkClick();
					}
				}
				return false;
			}
		});
		mMenuColor = (ImageView) v.findViewById(R.id.menu_color);
		mMenuColor.setOnClickListener(this);

		// 创建自定义滚动条
		final CustomHorizontalScrollView hScroll = (CustomHorizontalScrollView) v.findViewById(R.id.hscroll_layout);
		final ImageView img_left = (ImageView) v.findViewById(R.id.leftpull);
		final ImageView img_right = (ImageView) v.findViewById(R.id.rightpull);
		hScroll.setSmoothScrollingEnabled(true);
		hScroll.setHandler(mHandler);

		// Only IDLE and TOUCH_SCROLL update the arrows; other scroll types leave them as they are.
		hScroll.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(CustomHorizontalScrollView.ScrollType scrollType) {
				switch (scrollType) {
				case IDLE:
				case TOUCH_SCROLL:
					Rect r = new Rect();
					hScroll.getDrawingRect(r);
					int scrollRightBorder = r.right;
					// The right edge is measured again on each event before it is compared with
					// the drawn rectangle, so it tracks content width changes.
					getHorScrollWith(hScroll);
					int scrollX = hScroll.getScrollX();
					// Within 50px of the left end, only the right arrow shows. Once the visible
					// right border reaches mScrollRightEdg, the right arrow is hidden but still
					// takes up space. The left arrow is always gone.
					if (scrollX <= 50) {
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.VISIBLE);
					} else if (scrollRightBorder >= mScrollRightEdg) {
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.INVISIBLE);
					} else {
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.VISIBLE);
					}
					Log.e("Scroll\ufffd\ufffd\u0535", "" + scrollX);
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void initNetAdaptPanel(View v){
		mMenuSecondNetAdapt = v.findViewById(R.id.menu_second_netadapt);
		ImageView normal = (ImageView) v.findViewById(R.id.livepreview_normal_btn);
		ImageView time =  (ImageView) v.findViewById(R.id.livepreview_time_btn);
		ImageView smooth =  (ImageView) v.findViewById(R.id.livepreview_smooth_btn);
		// Each button gets its own NetAdaptClickListener instance.
		normal.setOnClickListener(new NetAdaptClickListener());
		time.setOnClickListener(new NetAdaptClickListener());
		smooth.setOnClickListener(new NetAdaptClickListener());
	}

	private int mPTZStep = 5;

}
