package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AverageLinearLayout extends ViewGroup {
	public AverageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AverageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AverageLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure only sizes this view, so children must be measured here before onLayout
		// reads their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);	//测量子视图的宽高
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();													//获取控件的宽度
		int height = getMeasuredHeight();												//获取控件的高度
		int count = this.getChildCount();												//获取子视图的个数

		int childrenWidth = 0;															//所有可见子视图的总宽度
		int gapCount = count - 1;														//可见子视图之间的间隔个数
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				childrenWidth += view.getMeasuredWidth();
			} else {
				gapCount--;
			}
		}
		
		// Spare width is split evenly across the gaps between visible children. Example: inner
		// width 300, children 50+50+50, gapCount=2 gives gapWidth=75. With one or no visible
		// child gapWidth is 0. gapCount starts at count-1, so it assumes at least one visible child.
		int gapWidth = gapCount > 0 ? (width - this.getPaddingLeft() - this.getPaddingRight() - childrenWidth) / gapCount : 0;		//相邻两个子视图之间的间距
		int currentLeft = getPaddingLeft();												//记录当前子视图的位置

		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				int w = view.getMeasuredWidth();
				int h = view.getMeasuredHeight();
				// Children are vertically centered inside the padded area, but top omits
				// getPaddingTop(), so the offset is relative to the view's top edge.
				int top = (height - getPaddingTop() - getPaddingBottom() - h) / 2;
				if (i != count - 1) {
					view.layout(currentLeft, top, currentLeft + w, top + h);
					currentLeft += gapWidth;
				} else {
					// The last child by index is pinned to the right padding edge instead of
					// currentLeft, so integer-division remainder of gapWidth never shifts it. It uses
					// the local width, not r, a parent coordinate.
					view.layout(width - getPaddingRight() - w, top, width - getPaddingRight(), top + h);
				}
				currentLeft += w;
			}
		}
	}
}
