/*
 * Draws a rounded track, highlighted recorded-clip segments and a bitmap thumb, and reports drags
 * to a SeekBarListener. Progress is kept in units of max and mapped to pixels through
 * getSeekBarWidth; setProgress and onSizeChanged place the thumb from it, while drags set thumbX
 * directly in pixels. onSizeChanged supplies the width and height that every drawing step uses, so
 * sizes are only right after the first layout.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;

import java.util.ArrayList;

public class DVRSeekBar extends View {

	/**
	 * 滑动条高度
	 */
	private int barHeight = CommonHelper2.dpToPx(getContext(), 3.0F);
	/**
	 * Side inset in pixels at both ends of the track.
	 */
	private float padding = 0;
	/**
	 * 滑动按钮到视图顶部的距离
	 */
	private float thumbTop = 0;
	/**
	 * 滑动条到视图顶部的距离
	 */
	private float barTop = 0;
	/**
	 * 滑动按钮
	 */
	private Bitmap thumbBitmap;
	/**
	 * 滑动按钮原始矩形
	 */
	private Rect thumbSrcRect;
	/**
	 * 滑动按钮区域
	 */
	private RectF thumbRect;
	/**
	 * 视图宽度
	 */
	private float barWidth = 0;
	/**
	 * 视图高度
	 */
	private float viewHeight = 0;

	/**
	 * Progress value at the right end of the track; setMax keeps it above zero so the divisions by
	 * it stay defined, for example setMax(0) stores 1.
	 */
	private float max = 100;
	/**
	 * 滑动按钮坐标
	 */
	private float thumbX = padding;

	/** 录像段集合 */
	private ArrayList<ClipRect> clipRects;


	private float progress = 0;

	/** 是否是dvr */
	private boolean isDvr = true;

	/** 控件是否能够触摸 */
	private boolean canTouch = true;

	private SeekBarListener seekBarListener;

	/**
	 * The listener gets x in pixels and the view height, not progress values; getProgress gives
	 * the latter.
	 */
	public interface SeekBarListener {

		/**
		 * 进度变化回调
		 *
		 * @param x
		 *            选中的X坐标
		 * @param y
		 *            视图高度
		 */
		void onProgressChanged(DVRSeekBar seekBar, float x, float y);

		/**
		 * 开始跟踪滑动回调
		 */
		void onStartTracking(DVRSeekBar seekBar, float x, float y);

		/**
		 * 停止跟踪滑动回调
		 */
		void onStopTracking(DVRSeekBar seekBar);
	}

	/**
	 * 设置滑动监听
	 */
	public void setOnSeekBarChangeListener(SeekBarListener listener) {
		seekBarListener = listener;
	}

	public DVRSeekBar(Context context) {
		super(context);
	}

	/**
	 * Field initialisers run before this body, so thumbX already holds 0, taken from the
	 * still-unset padding.
	 */
	public DVRSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 通过属性集初始化滑动按钮
		int thumbResouceId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "thumb", 0);
		// With no thumb attribute the id is 0 and decoding gives null; onDraw then draws nothing,
		// but touch uses the bitmap unchecked.
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				thumbResouceId);
		// 滑动条离边缘距离

		int sidePadding = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "padding", 0);
		// A literal value such as 8dp yields 0 here, so only a dimension reference sets the
		// padding.
		if (sidePadding != 0) {
			// Padding is read as a dimension resource reference and resolved to pixels.
			padding = getResources().getDimensionPixelOffset(sidePadding);
		}
		// This replaces the 3dp default from the field initialiser; the one-argument constructor
		// keeps 3dp.
		barHeight = context.getResources().getDimensionPixelOffset(
				R.dimen.seekbar_height);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// After this, onDraw skips drawing and setProgress only records the value.
		if (thumbBitmap != null) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		seekBarListener = null;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
		if (this.max <= 0) {
			this.max = 1;
		}
	}

	public ArrayList<ClipRect> getClipRects() {
		return clipRects;
	}

	public void setClipRects(ArrayList<ClipRect> clipRects) {
		this.clipRects = clipRects;
	}

	/**
	 * Example: a 220 px wide view with 10 px padding gives a 200 px track.
	 */
	public float getSeekBarWidth() {
		return barWidth - 2 * padding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 滑动条居中
		if (thumbBitmap == null)
			return;
		// Centres the thumb and the bar vertically, using 0 when they are taller than the view;
		// for example, height 40 and a 20 px thumb give thumbTop 10.
		thumbTop = ((viewHeight - thumbBitmap.getHeight()) / 2) > 0 ? ((viewHeight - thumbBitmap
                .getHeight()) / 2) : 0;
		barTop = ((viewHeight - barHeight) / 2) > 0 ? ((viewHeight - barHeight) / 2)
				: 0;
		// 绘制背景
		drawBackground(canvas);

		// 绘制录像段
		drawClipRects(canvas);

		// 绘制按钮
		if (thumbSrcRect == null) {
			// Built once on the first draw; later moves only replace thumbRect.
			thumbSrcRect = new Rect(0, 0, thumbBitmap.getWidth(),
					thumbBitmap.getHeight());
			thumbRect = new RectF(thumbX, thumbTop, thumbX
					+ thumbBitmap.getWidth(), thumbTop
					+ thumbBitmap.getHeight());
		}
		Paint paint = new Paint();
		canvas.drawBitmap(thumbBitmap, thumbSrcRect, thumbRect, paint);
	}

	public void reset() {
		clipRects = null;
		setProgress(0);
		invalidate();
	}


	/** 画录像段 */
	private void drawClipRects(Canvas canvas) {
		if (clipRects == null || clipRects.size() <= 0)
			return;
		for (int i = 0; i < clipRects.size(); i++) {
			// Clip start and end use the same units as max. Example: max 100, a 200 px track and
			// padding 10 turn a clip from 25 to 50 into startX 60 and endX 110.
			float startX = clipRects.get(i).start * getSeekBarWidth() / max
					+ padding;
			float endX = clipRects.get(i).end * getSeekBarWidth() / max
					+ padding;
			RectF rect = new RectF(startX, (float) (barTop + 0.5),
					startX + barHeight, (float) (barTop + barHeight - 0.5));
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			Shader shader = new LinearGradient(0, 0, 0, barHeight, getResources().getColor(R.color.color_common_progress_bar_default_bg_h), getResources().getColor(R.color.color_common_progress_bar_default_bg_h), Shader.TileMode.CLAMP);
			paint.setShader(shader);
			// Each clip is a left half disc (from 90 to 270 degrees), a rectangle from that disc's
			// centre, and a right half disc whose right edge is at endX minus padding. Both
			// gradient colours are the same, so the fill is solid.
			canvas.drawArc(rect, 90, 180, true, paint);
			canvas.drawRect((startX + barHeight + startX) / 2 - 1,
					(float) (barTop + 0.5), endX - barHeight / 2 - padding,
					(float) (barTop + barHeight - 0.5), paint);
			canvas.drawArc(new RectF(endX - barHeight - padding, barTop, endX
					- padding, barTop + barHeight), 270, 180, true, paint);
		}
	}

	private void drawBackground(Canvas canvas) {
		// Same three-part shape as a clip, spanning from padding to barWidth minus padding.
		// barHeight / 2 is integer division, so a 7 px bar uses 3.
		RectF rect = new RectF(padding, barTop, padding + barHeight + 1,
				barTop + barHeight);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		Shader shader = new LinearGradient(0, 0, 0, barHeight,
				getResources().getColor(
						R.color.color_common_progress_bar_default_bg_n),
				getResources().getColor(
						R.color.color_common_progress_bar_default_bg_n),
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		canvas.drawArc(rect, 90, 180, true, paint);
		canvas.drawRect((padding + padding + barHeight) / 2,
				barTop,
				barWidth - barHeight / 2 - padding, barTop + barHeight, paint);
		canvas.drawArc(new RectF(barWidth - barHeight - padding, barTop,
				barWidth - padding, barTop + barHeight), 270, 180, true, paint);
	}

	public void setProgress(float progress){
		// Progress is stored before the bitmap check, so getProgress holds the value even when
		// there is no thumb.
		if(progress < 0){
			progress = 0;
		}
		this.progress = progress;
		if (thumbBitmap == null)
			return;
		// Example: max 100, a 200 px track and progress 50 give x 100; in non-DVR mode a 20 px
		// thumb shifts it to 90, so the thumb is centred on the point.
		float relProgress = progress / max * getSeekBarWidth();
		if(!isDvr && progress != 0){
			relProgress -= thumbBitmap.getWidth() / 2;
			if(relProgress < 0)
				relProgress = 0;
		}
		// Keeps the thumb's right edge inside the track: progress 100 with a 20 px thumb gives
		// 180, not 200.
		if(relProgress > (getSeekBarWidth() - thumbBitmap.getWidth())){
			relProgress = getSeekBarWidth() - thumbBitmap.getWidth();
		}
		RectF rect = new RectF(relProgress, thumbTop, relProgress + thumbBitmap.getWidth(), thumbTop + thumbBitmap.getHeight());
		thumbRect = rect;
		thumbX = relProgress;
		invalidate();
	}

	public void setDVR(boolean isDvr){
		this.isDvr = isDvr;
	}

	public float getProgress(){
		return progress;
	}

	/** 控件是否能够触摸 */
	public void setCanTouch(boolean canTouch){
		this.canTouch = canTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while disabled still consumes the gesture.
		if(!canTouch)
			return true;
		float x = event.getX();
		x = x < 0 ? 0 : x;
		// Touch progress uses the full view width, padding included, and is updated on every
		// action: x 50 on a 200 px view with max 100 gives 25.
		float relProgress = x > barWidth ? barWidth : x;
		progress = relProgress / barWidth * max;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				if (seekBarListener != null)
					seekBarListener.onStartTracking(this, relProgress, viewHeight);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (seekBarListener != null) {
					seekBarListener.onStopTracking(this);
				}
				setPressed(false);

				break;
			// Only moves reposition the thumb, clamped between padding and barWidth - padding -
			// thumb width. The listener gets this clamped x, while ACTION_DOWN reports the touch x
			// without the padding clamp.
			case MotionEvent.ACTION_MOVE:
				// 滑动X坐标
				if (relProgress <= padding) {
					relProgress = padding;
				} else if (relProgress > barWidth - padding
						- thumbBitmap.getWidth()) {
					relProgress = barWidth - padding - thumbBitmap.getWidth();
				}
				// 按照滑动坐标，画按钮等
				RectF rect = new RectF(relProgress, thumbTop, relProgress
						+ thumbBitmap.getWidth(), thumbTop + thumbBitmap.getHeight());
				thumbRect = rect;
				thumbX = relProgress;
				invalidate();

				if (seekBarListener != null) {
					seekBarListener
							.onProgressChanged(this, relProgress, viewHeight);
				}

				break;
			default:
				break;
		}
		// Returning true for ACTION_DOWN is what makes Android deliver the following MOVE and UP
		// events to this view.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
		barWidth = w;
		// Scales the thumb x by the ratio of new to old track width. On the first layout oldw is
		// 0; when a thumb bitmap exists, setProgress below replaces the value with one derived
		// from progress.
		int relProgress = (int) (thumbX / (oldw - padding * 2)
				* (w - padding * 2));
		if (thumbBitmap != null) {
			RectF rect = new RectF(relProgress, thumbTop, relProgress + thumbBitmap.getWidth(), thumbTop + thumbBitmap.getHeight());
			thumbRect = rect;
		}
		thumbX = relProgress;

		setProgress(progress);

		invalidate();
	}

}
