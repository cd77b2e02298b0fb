/*
 * A LinearLayout cell of a player grid that hosts a CellPlayWindow (video surface and overlay
 * buttons), with a CellWindowBar toolbar and, in one layout, a CellWindowRecord timer added inside
 * that play window. Touches go through dispatchTouchEvent to zoom handling, a delayed-message
 * long-press detector and a GestureDetector. Gesture, surface and control callbacks are forwarded
 * with this cell to the IMessage given at init. getPageHandle casts the parent to PlayWindow to
 * read selection, playing, PTZ and fisheye state by mPosition. A one-second handler tick averages
 * received bytes over four seconds for the toolbar bit-rate text and onStreamSpeed.
 */
package com.mm.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mm.Api.WindowControlApi;

@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class CellWindow extends LinearLayout implements ICellWinow, IWindow {

	GestureDetector mGesture;
	float mDownX, mDownY;
	CellWindowGestureListener mlistener;
	CellWindowZoomDeal mZoomDeal;
	int mChannelId;
	int mPosition;
	int mViewType;
	IWindowPolicy mPolicy;
	IResource mResource;
	IMessage mMessage;

	private PlayWindow mPlayWindow;
	private CellPlayWindow mViewContain;
	private CellWindowBar mToolbar;
	private CellWindowRecord mRecord;
	// Length of the sliding window, in one-second ticks, that the bit-rate average is taken over.
	private final int STATICS_SECONDS = 4;
	long nTotalBytes;// 接收到流的字节个数
	long nLastBytes = 0;// 上次的字节数
	// Ring of per-second byte counts; index STATICS_SECONDS - 1 holds the newest second after each
	// tick.
	long nLastBytesPerSecond[] = new long[STATICS_SECONDS];// 最近4s的数据
	Runnable m_Runnable;
	boolean mShowFocus = false;
	boolean mIsScaled = false;
	boolean isPlaying = false;

	// View ids; barID is what the record view's RelativeLayout.BELOW rule refers to.
	final int barID = 0x5F000010;
	final int recordID = 0x5F000011;

	private static final int longClickMSG_ID = 6;
	// Set when a down event starts a zoom; while set, long-press and gesture handling are skipped
	// until the next ACTION_UP, which is consumed and clears it.
	boolean bFilerTouch = false;

	// Receives the delayed long-press message queued by hitLongClick and reports the raw
	// coordinates saved at ACTION_DOWN.
	final Handler mLongMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == longClickMSG_ID) {
				CellWindow.this.onLongClick(mDownX, mDownY);
			}
		}
	};

	// This constructor builds no children, resource or policy, so the view fields stay null.
	public CellWindow(Context context) {
		super(context);
	}

	// Layout-inflation path: resources come from the XML attributes, there is no IMessage, and a
	// default WindowPolicy is used.
	public CellWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResource = new PlayWindowResource(context, attrs);
		initCellWindow(context, null, new WindowPolicy());
	}

	public CellWindow(Context context, IResource resource,
			IMessage formatMessage, IWindowPolicy policy) {
		super(context);
		mResource = resource;
		initCellWindow(context, formatMessage, policy);
	}

	public int getChannelId() {
		return mChannelId;
	}

	public void setChannelId(int channelId) {
		mChannelId = channelId;
	}

	public void setPlayWindow(PlayWindow playWindow) {
		mPlayWindow = playWindow;
	}

	public IResource getCusResource() {
		return mResource;
	}

	public CellPlayWindow getCellPlayWin() {
		return mViewContain;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}

	protected void showCellWindow() {
		setVisibility(View.VISIBLE);
		mViewContain.showCellWindow();
	}

	protected void hideCellWindow() {
		setVisibility(View.GONE);
		if (null != mViewContain) {
			mViewContain.hidPlayWindow();
		}
	}

	public void hideCellWindowbar(int visibility) {
		mToolbar.setVisibility(visibility);
	}
	
	public void showCellWindowbar() {
		mToolbar.setVisibility(View.VISIBLE);
	}

	// Posted to mHandle so the visibility change runs on the looper of the thread that created
	// this cell.
	public void hideCellWindowRecord() {
		if (null != mRecord) {
			mHandle.post(new Runnable() {
				@Override
				public void run() {
					mRecord.setVisibility(View.GONE);
				}
			});
		}
	}

	public void showCellWindowRecord() {
		if (null != mRecord) {
			mRecord.setVisibility(View.VISIBLE);
			mRecord.bringToFront();
		}
	}
	
	public void cellWindowRecordGone() {
		if (null != mRecord) {
			mRecord.setVisibility(View.GONE);
		}
	}
	
	public void reLoadReocordResource() {
		if (null != mRecord) {
			mRecord.reLoadResource();
			mRecord.refreshRecordbar();
		}
	}

	// Does nothing until the toolbar exists.
	public void setFocusCell() {
		if (null == mToolbar) {
			return;
		}
		mToolbar.requestFocus();
		CellWindow.this.showFocus();
	}

	public void lostFocusCell() {
		CellWindow.this.lostFocus();
	}

	public CellWindowBar getToolBar() {
		return mToolbar;
	}

	private CellWindowBar getBarNewInstance(Context context) {
		return new CellWindowBar(context, this);

	}

	private CellWindowRecord getRecordNewInstance(Context context) {
		return new CellWindowRecord(context, this);
	}

	protected boolean isShowFocusState() {
		return mShowFocus;
	}

	// Needs both the play container and the toolbar; otherwise mShowFocus is left unchanged.
	protected void lostFocus() {
		CellWindowBar tmpBar = mToolbar;
		if (mViewContain == null || tmpBar == null) {
			return;
		}
		mShowFocus = false;
		mViewContain.lostFocus();
		mToolbar.lostFocus();
	}

	protected void showFocus() {
		CellWindowBar tmpBar = mToolbar;
		if (mViewContain == null || tmpBar == null) {
			return;
		}
		mShowFocus = true;
		mViewContain.showFocus();
		mToolbar.showFocus();
	}

	// playVideo and stopVideo both come here, so the container shows or stops video according to
	// whether the page reports this position's window index as playing, not according to which
	// method was called. Without a page handle nothing changes.
	private void doNotifyVideoChange() {
		WindowControlApi tmpApi = getPageHandle();
		if (tmpApi != null) {
			int tmpWinIndex = tmpApi.getWinIndexByPostion(mPosition);

			if (tmpApi.isWinIndexPlaying(tmpWinIndex)) {
				mViewContain.playVideo();
			} else {
				mViewContain.stopVideo();
			}
		}
	}

	public void showPlayRander() {
		if (mViewContain != null) {
			mViewContain.playVideo();
		}
	}

	public void hidePlayRander() {
		if (mViewContain != null) {
			mViewContain.stopVideo();
		}
	}

	public SurfaceView getSurfaceView() {
		return (mViewContain == null ? null : mViewContain.getSurfaceView());
	}

	public void setToolbarImageVisible(int icon, int visible) {
		mToolbar.setToolbarImageVisible(icon, visible);
	}

	public void setToolbarImage(int icon, String path) {
		mToolbar.setToolbarImage(icon, path);
	}

	public void playVideo() {
		doNotifyVideoChange();
	}

	public void stopVideo() {
		doNotifyVideoChange();
	}

	// The first call builds the children. Later calls only reInit the existing container and
	// toolbar. The record view is created only when the policy puts the toolbar on top, so with a
	// bottom toolbar mRecord stays null and every record method here does nothing.
	public void initCellWindow(IResource res, IMessage msg, IWindowPolicy policy) {
		mResource = res;
		mMessage = msg;
		mPolicy = policy;

		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOrientation(VERTICAL);

		if (mViewContain == null) {
			mViewContain = new CellPlayWindow(getContext(), mResource,
					CellWindow.this);
			if (mPolicy.isToolbarOnTop()) {
				initCellPlayWin(getContext());
				initCellToolbarLayout(getContext());
				initCellRecordLayout(getContext());
			} else {
				initCellPlayWin(getContext());
				initCellToolbarLayout(getContext());
			}

			mZoomDeal = new CellWindowZoomDeal(this);
			mlistener = new CellWindowGestureListener(this);
			mGesture = new GestureDetector(mlistener);
		} else {
			mViewContain.reInit(res, mMessage);
			mToolbar.reInit(getContext(), res);
			invalidate();
		}

	}

	// Gives the toolbar the resource's toolbar height at full width.
	public void setToolbarPosOnButtom() {
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) mResource.getToolbarHeight());
		mToolbar.setLayoutParams(p);
		mToolbar.requestLayout();
	}

	public void setToolbarPosOnTop() {
	}

	public void setViewContainOnTop() {
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mViewContain.setLayoutParams(p);
	}

	// The toolbar is added inside the play container, not to this layout. The RelativeLayout
	// params set last replace those from setToolbarPosOnButtom and keep the same height. This must
	// run before initCellRecordLayout, which anchors the record view below mToolbar's id.
	void initCellToolbarLayout(Context mContext) {

		mToolbar = getBarNewInstance(mContext);
		mToolbar.setId(barID);
		if (!mPolicy.isToolbarOnTop()) {
			setToolbarPosOnButtom();
		} else {
			setToolbarPosOnTop();
		}
		mViewContain.addView(mToolbar);
		mToolbar.bringToFront();
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) mResource.getToolbarHeight());
		mToolbar.setLayoutParams(ll);
	}

	// The record view sits 2 px from the left and 3 px below the toolbar and starts hidden until
	// startRecordCount or showCellWindowRecord.
	void initCellRecordLayout(Context mContext) {
		mRecord = getRecordNewInstance(mContext);
		mRecord.setId(recordID);
		mViewContain.addView(mRecord);
		mRecord.bringToFront();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 3, 0, 0);
		params.addRule(RelativeLayout.BELOW, mToolbar.getId());
		mRecord.setLayoutParams(params);
		mRecord.setBackgroundColor(android.R.color.transparent);
		mRecord.setVisibility(View.GONE);
	}

	public void showDefaultView() {
		if (mViewContain != null) {
			mViewContain.showDefaultView();
		}
		if (mToolbar != null) {
			mToolbar.showDefaultView();
		}
	}

	// Record resources are reloaded only when a toolbar exists.
	public void reloadToolbarResource() {
		if (mToolbar != null) {
			mToolbar.reLoadResource();
			if (mRecord != null) {
				mRecord.reLoadResource();
			}
		}
	}
	
	// This cell takes the focus look only when the page's selected window index maps to this
	// cell's position. It then refreshes the toolbar and its placement and the record bar. Nothing
	// happens without a page handle.
	public void refreshCellWindow() {
		WindowControlApi tmpApi = getPageHandle();
		if (tmpApi != null) {
			int selectWin = tmpApi.getSelectWinIndex();
			int selectPos = tmpApi.getPositionByWinIndex(selectWin);

			if (selectPos == CellWindow.this.getPosition()) {
				showFocus();
			} else {
				lostFocus();
			}

			if (null != mToolbar) {
				mToolbar.refreshToolbar();
				if (!mPolicy.isToolbarOnTop()) {
					setToolbarPosOnButtom();
				} else {
					setToolbarPosOnTop();
				}
			}
			if (null != mRecord) {
				mRecord.reLoadResource();
				mRecord.refreshRecordbar();
			}
		}
	}

	// The weight is set after addView because the cast relies on addView having given the
	// container LinearLayout params; weight 1 lets it take the height left over.
	void initCellPlayWin(Context mContext) {
		this.addView(mViewContain);
		((LinearLayout.LayoutParams) mViewContain.getLayoutParams()).weight = 1;
		mViewContain.initCellPlayWindow();
	}

	public void onControlClick(IWindowListener.ControlType type) {
		mMessage.onControlClick(CellWindow.this, type);
	}

	public void onSurfaceCreated(SurfaceHolder holder) {
		Log.d("surface", "index:" + mPosition + " onSurfaceCreated");

		mMessage.onSurfaceCreated(CellWindow.this, holder);
	}

	public void onSurfaceChanged(SurfaceHolder holder, int width, int height) {
		Log.d("surface", "index:" + mPosition + " onSurfaceChanged, " + width
				+ ":" + height);

		mMessage.onSurfaceChanged(CellWindow.this, holder, width, height);
	}

	public void onSurfaceDestroyed(SurfaceHolder holder) {
		Log.d("surface", "index:" + mPosition + " onSurfaceDestroyed");

		mMessage.onSurfaceDestroyed(CellWindow.this, holder);
	}

	// Constructor-time init: mResource must already be set because the toolbar height is read from
	// it. The toolbar is built and added to the container before the container is added to this
	// layout, and no record view is created.
	void initCellWindow(Context context, IMessage msg, IWindowPolicy policy) {

		mMessage = msg;
		mPolicy = policy;
		Log.d("apptest", "initCellWindow win: " + CellWindow.this + " msg:"
				+ mMessage);

		this.setBackgroundColor(Color.GRAY);

		mViewContain = new CellPlayWindow(getContext(), mResource,
				CellWindow.this);

		initCellToolbarLayout(context);
		initCellPlayWin(context);

		mZoomDeal = new CellWindowZoomDeal(CellWindow.this);
		mlistener = new CellWindowGestureListener(CellWindow.this);
		mGesture = new GestureDetector(mlistener);
	}

	// region about TouchEvent
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// Every event reaches the zoom handler first. The method returns true in all cases, so the
		// parent always sees the event as consumed. A single-pointer ACTION_UP also ends the
		// listener's current task through doEndTask.
		boolean bIsZoomTouch = false;
		bIsZoomTouch = mZoomDeal.dealZoomMode(ev);
		removeLongClickMsgInMorePoint(ev);
		switch (ev.getAction() & ev.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			if (bIsZoomTouch) {
				bFilerTouch = true;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if (bFilerTouch) {
				bFilerTouch = false;
				return true;
			}
			break;
		}

		if (!bFilerTouch) {
			hitLongClick(ev);
			if (mGesture != null) {
				mGesture.onTouchEvent(ev);
			}
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (ev.getPointerCount() == 1) {
					mlistener.doEndTask(ev, ev, 0, 0);
				}
			}
			super.dispatchTouchEvent(ev);
		}
		return true;
	}
	/**
	 * remove long click event in more than one touch point
	 * */
	public void removeLongClickMsgInMorePoint(MotionEvent event){
		// A second finger means pinch or multi-touch, so any pending long-press is cancelled.
		if(event.getPointerCount() > 1){
			if(mLongMsg.hasMessages(longClickMSG_ID)){
				mLongMsg.removeMessages(longClickMSG_ID);
			}
		}
	}
	
	// Compares the squared raw distance from the down point with 300, a radius of about 17.3 px: a
	// move of (12, 12) gives 288 and still counts as still, while (13, 12) gives 313 and cancels
	// the long-press.
	boolean isMoving(MotionEvent ev) {
		float x = ev.getRawX() - mDownX;
		float y = ev.getRawY() - mDownY;
		float d2 = x * x + y * y;
		return d2 > 300;
	}

	// A long-press fires 450 ms after ACTION_DOWN unless an UP or a move past isMoving's radius
	// removes the message first. A DOWN while a message is pending neither reschedules it nor
	// moves the saved point.
	public void hitLongClick(MotionEvent ev) {
		switch (ev.getAction() & ev.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mLongMsg.hasMessages(longClickMSG_ID)) {
				Message msg = new Message();
				msg.what = longClickMSG_ID;
				mLongMsg.sendMessageDelayed(msg, 450);// 450 是长按时间
				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mLongMsg.hasMessages(longClickMSG_ID)) {
				mLongMsg.removeMessages(longClickMSG_ID);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isMoving(ev)) {
				if (mLongMsg.hasMessages(longClickMSG_ID)) {
					mLongMsg.removeMessages(longClickMSG_ID);
				}
			}
			break;
		}
	}

	/**
	 * used for IWindowListener
	 * */
	public void onLongClick(float x, float y) {
		mMessage.onLongCLick(CellWindow.this, x, y);
	}

	public void onDoubleClick() {
		mMessage.onDBCLick(CellWindow.this);
	}

	public void onZoomBegin() {
		mMessage.onZoomBegin(CellWindow.this);
	}

	public void onDoingZoom(float scale) {
		mMessage.onDoingZoom(CellWindow.this, scale);
	}

	public void onZoomEnd(final int templateID) {
		mMessage.onZoomEnd(CellWindow.this, templateID);
	}

	public void onZoom(IWindowListener.ZoomType type) {
		mViewContain.onZoom(type);
	}

	// ================IWindow====================

	public void setViewType(int viewType) {
		mViewType = viewType;
	}

	public int getViewType() {
		return mViewType;
	}

	public SurfaceView getDispalyView() {
		return (getCellPlayWin().getSurfaceView());
	}

	public void setToolBar(RelativeLayout r) {

	}

	// Showing the refresh button also hides the replay, open, lock and wait-progress overlays.
	public void showRefreshBtn() {
		getCellPlayWin().showRefreshBtn();
		getCellPlayWin().hideReplayBtn();
		getCellPlayWin().hideOpenBtn();
		getCellPlayWin().hideWaitProgress();
		getCellPlayWin().hideLockBtn();
	}

	public void hideRefreshBtn() {
		getCellPlayWin().hideRefreshBtn();
	}

	public void showHelpBack() {
		getCellPlayWin().showHelpBack();
	}
	
	public boolean isWaitProgressVisibility() {
		return getCellPlayWin().isWaitProgressVisibility();
	}

	@Override
	public void hideHelpBack() {
		getCellPlayWin().hideHelpBack();
	}

	public void showOpenBtn() {
		getCellPlayWin().showOpenBtn();
		getCellPlayWin().hideReplayBtn();
		getCellPlayWin().hideRefreshBtn();
		getCellPlayWin().hideWaitProgress();
		getCellPlayWin().hideLockBtn();
	}

	public void hideOpenBtn() {
		getCellPlayWin().hideOpenBtn();
	}
	
	public void hideAllBtn() {
		getCellPlayWin().hideWaitProgress();
		getCellPlayWin().hideReplayBtn();
		getCellPlayWin().hideRefreshBtn();
		getCellPlayWin().hideOpenBtn();
		getCellPlayWin().hideLockBtn();
	}

	public void showWaitProgress() {
		getCellPlayWin().showWaitProgress();
		getCellPlayWin().hideReplayBtn();
		getCellPlayWin().hideRefreshBtn();
		getCellPlayWin().hideOpenBtn();
		getCellPlayWin().hideLockBtn();
	}

	public void hideWaitProgress() {
		getCellPlayWin().hideWaitProgress();
	}

	// The lock button's visibility is left as it is here.
	public void showReplayBtn() {
		getCellPlayWin().showReplayBtn();
		getCellPlayWin().hideWaitProgress();
		getCellPlayWin().hideRefreshBtn();
		getCellPlayWin().hideOpenBtn();
	}

	public void hideReplayBtn() {
		getCellPlayWin().hideReplayBtn();
	}

	public boolean isReplayShow() {
		return getCellPlayWin().isReplayShow();
	}

	public void showLockBtn() {
		getCellPlayWin().showLockBtn();
		getCellPlayWin().hideWaitProgress();
		getCellPlayWin().hideRefreshBtn();
		getCellPlayWin().hideOpenBtn();
		getCellPlayWin().hideReplayBtn();
	}

	public void hideLockBtn() {
		getCellPlayWin().hideLockBtn();
	}

	public boolean isLockShow() {
		return getCellPlayWin().isLockShow();
	}

	public boolean onFlingBegin(IWindowListener.Direction type) {
		return mMessage.onFlingBegin(CellWindow.this, type);
	}

	// Always returns true, whatever the listener does.
	public boolean onFlinging(IWindowListener.Direction type) {
		mMessage.onFlinging(CellWindow.this, type);
		return true;
	}

	public boolean onFlingEnd(IWindowListener.Direction type) {
		return mMessage.onFlingEnd(CellWindow.this, type);
	}

	float preX = 0;
	float preY = 0;

	// Clears the baseline so the next onTranslate call only records a starting point.
	public boolean onTranslateBegin() {
		preX = 0;
		preY = 0;
		return mMessage.onTranslateBegin(CellWindow.this);
	}

	// The first call after a reset stores the point and returns false. Later deltas become
	// fractions of half the view size: a 100 px drag on a 400 px-wide cell gives sx = 0.5. y is
	// negated so an upward drag is positive. A point at exactly (0, 0) is also taken as "no
	// baseline".
	public boolean onTranslate(float x, float y) {
		if (preX == 0 && preY == 0) {
			preX = x;
			preY = y;
			return false;
		}
		float sx = (x - preX) * 2 / this.getWidth();
		float sy = (y - preY) * 2 / this.getHeight();

		boolean result = mMessage.onTranslate(CellWindow.this, sx, -sy);
		preX = x;
		preY = y;
		return result;
	}

	public boolean onTranslateEnd(IWindowListener.Direction type) {
		return mMessage.onTranslateEnd(CellWindow.this);
	}

	// A missing page handle counts as disabled.
	public boolean isEnableFishEye() {
		WindowControlApi handle = getPageHandle();
		return handle == null ? false : handle.isFishEyeEnable(mPosition);
	}

	public boolean onFishEyeBegin(float x, float y) {
		return mMessage.onFishEyeBegin(CellWindow.this, x, y);
	}

	public void onFishEyeDoing(float factor, float rotate) {
		mMessage.onFishEyeDoing(CellWindow.this, factor, rotate);
	}

	public boolean onFishEyeEnd() {
		return mMessage.onFishEyeEnd(CellWindow.this);
	}

	protected IMessage getEventHandle() {
		return mMessage;
	}

	protected void showDictionPic(IWindowListener.Direction type) {
		mViewContain.onFling(type);
	}

	// Returns null when the cell has no parent; a non-null parent is cast to PlayWindow.
	public WindowControlApi getPageHandle() {
		PlayWindow playWin = (PlayWindow) getParent();
		return playWin == null ? null : playWin.getPageHandle();
	}

	public boolean isEnablePTZ() {
		WindowControlApi handle = getPageHandle();
		return handle == null ? false : handle.isPTZEnable(mPosition);
	}

	public boolean isEnableEPTZ() {
		// Like the other getPageHandle callers, a null page handle is treated as disabled.
		WindowControlApi handle = getPageHandle();
		return handle == null ? false : handle.isEPTZEnable(mPosition);
	}

	public boolean onCellMoving(MotionEvent e1, MotionEvent e2, float x, float y, IWindowListener.Direction type) {
		return mMessage.onCellMoving(CellWindow.this, e1, e2, x, y, type);
	}

	public boolean onCellMoveEnd(MotionEvent e1, MotionEvent e2, float x, float y, IWindowListener.Direction type,
			boolean bMove) {
		return mMessage.onCellMoveEnd(CellWindow.this, e1, e2, x, y, type, bMove);
	}

	public boolean onCellMoveDown(MotionEvent e) {
		return mMessage.onCellMoveDown(CellWindow.this, e);
	}

	public boolean isScaled() {
		return mIsScaled;
	}

	public void setScaled(boolean isScaled) {
		mIsScaled = isScaled;
	}

	// Unlike stopRecordCount, this runs directly on the calling thread.
	public void startRecordCount() {
		if (null != mRecord) {
			mRecord.setVisibility(View.VISIBLE);
			mRecord.startTimeCount();
		}
	}

	public void stopRecordCount() {
		if (null != mRecord) {
			mHandle.post(new Runnable() {
				@Override
				public void run() {
					mRecord.stopTimeCount();
					mRecord.setVisibility(View.GONE);
				}
			});
		}
	}

	public void refreshReceivingBytes(int bytesSize) {
		nTotalBytes = nTotalBytes + bytesSize;
	}

	// Sets isPlaying so ticks report onStreamSpeed. Only one self-reposting runnable is created;
	// it sends message 0 to mHandle and reschedules itself every 1000 ms.
	public void startCalculateStreamSpeed() {
		isPlaying = true;
		if (null == m_Runnable) {
			m_Runnable = new Runnable() {
				public void run() {
					mHandle.sendEmptyMessage(0);
					mHandle.postDelayed(this, 1000);
				}
			};

			mHandle.post(m_Runnable);
		}
	}

	// Removes the tick runnable and resets the toolbar text to "0KB/s"; isPlaying is left
	// unchanged.
	public void stopCalculateStreamSpeed() {
		if (null != m_Runnable) {
			mHandle.removeCallbacks(m_Runnable);
			m_Runnable = null;
		}
		if (null != mToolbar) {			
			mToolbar.setToolbarBitRateText("0" + "KB/s");
		}
	}

	// Stream type 3 is labelled SD and 2 HD; any other value clears the label.
	public void switchStreamTypeShow(int nStreamType) {
		if (nStreamType == 3) {
			mToolbar.setToolbarVideoModeText("SD");
		} else if (nStreamType == 2) {
			mToolbar.setToolbarVideoModeText("HD");
		} else {
			mToolbar.setToolbarVideoModeText("");
		}
	}

	/** 接收数据的个数换算
	 * 
	 */
	final Handler mHandle = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// 获取最近4s
			for (int i = 0; i < STATICS_SECONDS - 1; i++) {
				nLastBytesPerSecond[i] = nLastBytesPerSecond[i + 1];
			}
			nLastBytesPerSecond[STATICS_SECONDS - 1] = nTotalBytes - nLastBytes;

			int nTotal = 0;
			if (nLastBytesPerSecond[STATICS_SECONDS - 1] > 0) {
				for (int i = 0; i < STATICS_SECONDS; ++i) {
					nTotal += nLastBytesPerSecond[i];
				}
			}
			int speedSize = nTotal / 1024 / STATICS_SECONDS;

			if (null != mToolbar) {
				mToolbar.setToolbarBitRateText(String.format("%dKB/s", speedSize));
				nLastBytes = nTotalBytes;

				if (isPlaying) {
					mMessage.onStreamSpeed(mPosition, speedSize);
				}
			}
		}
	};

	public int getToolbarVisiblity() {
		return mToolbar.getVisibility();
	}

	// Drops all pending messages and posted runnables, including the speed tick and any pending
	// long-press, then asks each child to clear its own handlers.
	public void removeAllMessageHandle() {
		if (mHandle != null) {
			mHandle.removeCallbacksAndMessages(null);
		}

		if (mLongMsg != null) {
			mLongMsg.removeCallbacksAndMessages(null);
		}
		
		if (mToolbar != null) {
			mToolbar.removeAllMsgHandle();
		}
		
		if (mViewContain != null) {
			mViewContain.removeAllMsgHandle();
		}
		
		if (mRecord != null) {
			mRecord.removeAllMsgHandle();
		}
	}

	public void setSendStreamSpeedFlag(boolean isSet) {
		isPlaying = isSet;
	}

	// Without a record view the elapsed time reads "00:00:00".
	public String getCurrentRecordTime() {
		return mRecord == null ? "00:00:00" : mRecord.getCurrentRecordTime();
	}

	public void setRecordStartTime(String startTime) {
		if (null != mRecord) {
			mRecord.setRecordStartTime(startTime);
		}
	}
	
	// After this, only the methods that null-check mViewContain can still be called.
	public void removeViewContain() {
		CellWindow.this.removeView(mViewContain);
		mViewContain = null;
	}

	// Delegates to the PlayWindow given through setPlayWindow and does nothing until one is set.
	@Override
	public void onHideRecordbar() {
		if (null != mPlayWindow) {
			mPlayWindow.hideAllRecordbar();
		}
	}
}
