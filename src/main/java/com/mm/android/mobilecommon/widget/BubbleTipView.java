/*
 * A FrameLayout that inflates a tip bubble holding a text and two arrow images, adds itself to a
 * caller's parent group, then, after the next layout pass, re-adds itself with RelativeLayout
 * margins so it sits near a target view or near the bottom screen edge. Both show methods set the
 * text, attach the view, position it in a one-shot global layout listener, make it visible and
 * schedule a hide after 5000 ms. A shared Handler runs hideRunnable, which hides the view,
 * animates it and detaches it from the last parent. Any touch reschedules that hide with zero
 * delay.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;
import com.mm.android.mobilecommon.utils.DensityUtils;

public class BubbleTipView extends FrameLayout {
	/**
	 * Created in initView and shared by scheduleHide and cancelHide, so at most one hide is
	 * pending at a time.
	 */
	protected Handler handler;
	private TextView tipText;
	private ImageView arrowImage;
	private ImageView arrowImageDown;
	
	/**
	 * Set by each show call; hideRunnable removes this view from it.
	 */
	private ViewGroup parentView;
	private Animation alphaAnimation;
	private Context context;

	public BubbleTipView(Context context) {
		super(context);
		initView(context);
	}

	public BubbleTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BubbleTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Inflation into this must come before findViews, since the three child lookups search the
	 * inflated layout.
	 */
	private void initView(Context context) {
		this.context = context;
		handler = new Handler();
		alphaAnimation = AnimationUtils.loadAnimation(context, AppResources.Anim.alpha_over);
		LayoutInflater.from(context).inflate(AppResources.Layout.bubble_tip_layout, this);
		findViews();
	}

	private void findViews() {
		tipText = (TextView) findViewById(AppResources.Id.bubble_tip_txt);
		arrowImage = (ImageView) findViewById(AppResources.Id.arrorw_img);
		arrowImageDown = (ImageView) findViewById(AppResources.Id.arrorw_img_down);
	}

	/**
	 * Removing the pending callback first makes repeated calls restart the delay instead of
	 * stacking hides.
	 */
	private void scheduleHide(long delay) {
		cancelHide();
		handler.postDelayed(hideRunnable, delay);
	}

	public void cancelHide() {
		handler.removeCallbacks(hideRunnable);
	}

	/** 隐藏控件动画 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
			startAnimation(alphaAnimation);
			if(parentView != null){
				parentView.removeView(BubbleTipView.this);
			}
		}
	};
	
	public void showAboveView(String text, final ViewGroup parent, final int viewId){
		parentView = parent;
		tipText.setText(text);
		parent.addView(this);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Positioning waits for onGlobalLayout because this view's width is 0 until the
				// first addView, made without params, has been laid out.
				View v= parent.findViewById(viewId);
				int arrowX = 0;
				int bubbleLeft = 0;
				int bubbleTop = 0;
				if(v!=null){
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					arrowX=location[0];
					// The bubble's left margin: location[0], the target's screen X, minus half this
					// view's width and 20dp.
					bubbleLeft=location[0]-BubbleTipView.this.getWidth()/2-DensityUtils.dp2px(getContext(), 20.0F);
					// The bubble's top sits at the target's vertical middle, or at its full height
					// when the target is at screen Y 0. Example: target at y=400 with height 80
					// gives a top margin of 440.
					bubbleTop=location[1]+v.getHeight()/2;
					if(location[1]==0)
						bubbleTop=v.getHeight();
					
					// The arrow aims a quarter of the target's width in from its left edge: screen
					// X 100 and width 80 give arrowX 120.
					arrowX+=v.getWidth()/4;
				}
				RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin=bubbleLeft;
				layoutParams.topMargin=bubbleTop;
				// Removing and re-adding is what applies the computed margins.
				parent.removeView(BubbleTipView.this);
				parent.addView(BubbleTipView.this,layoutParams);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowImage.getLayoutParams();
				// The arrow offset is relative to the bubble's left edge, hence arrowX minus
				// bubbleLeft. With arrowX=120 and bubbleLeft=60, it sits 60px in.
				params.leftMargin = arrowX - bubbleLeft;
				arrowImage.setLayoutParams(params);
				setVisibility(View.VISIBLE);
				scheduleHide(5000);
				// The listener removes itself so later layout passes don't re-add the view or
				// restart the timer.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	/**
	 * @param factor     屏幕宽度的除数，如2、3、4
	 * @param leftMargin	左边距
	 * @param bottomMargin	底部距离
	 */
	public void showAtScreenEdge(String text, final ViewGroup parent, final int factor, final int leftMargin, final int bottomMargin){
		arrowImage.setVisibility(View.GONE);
		arrowImageDown.setVisibility(View.VISIBLE);
		parentView = parent;
		tipText.setText(text);
		parent.addView(this);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(outMetrics);
				int width = outMetrics.widthPixels;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				// Left margin is screen width divided by factor, minus leftMargin dp. Example:
				// width 1080, factor 2, 20dp at density 3 gives 540-60=480px.
				params.setMargins(width/factor-DensityUtils.dp2px(context, leftMargin), 0, 0, DensityUtils.dp2px(context, bottomMargin) );
				parent.removeView(BubbleTipView.this);
				parent.addView(BubbleTipView.this, params);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)arrowImageDown.getLayoutParams();
				// The leftMargin in px cancels the amount subtracted from the bubble's own margin,
				// so the arrow's centre lands near width/factor.
				layoutParams.leftMargin = DensityUtils.dp2px(context, leftMargin) - arrowImageDown.getWidth()/2;
				arrowImageDown.setLayoutParams(layoutParams);
				setVisibility(View.VISIBLE);
				scheduleHide(5000);
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits. Down, up, cancel and move each hide at once, and
		// the event still reaches the children.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_MOVE:
			scheduleHide(0);
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
