package com.mm.Common;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

/**
 * Helpers that slide an AbsoluteLayout child toward an absolute x/y target using a
 * TranslateAnimation expressed as an offset from its current layout position.
 */
public class CommonAnimation
{
    /**
     * On animation end, commits the final x and y into the layout params unless told to snap back, then
     * optionally removes the view from its parent.
     */
    public static class MoveListener implements Animation.AnimationListener
    {
        AbsoluteLayout mView = null;
        boolean mBackToPostion = false;
        int mDesX = 0;
        int mDesY = 0;
        boolean mDetach = false;
        
        public MoveListener(AbsoluteLayout view, float desX, float desY, boolean detach)
        {
            mView = view;
            // Both x and y are kept so onAnimationEnd commits the full target position.
            mDesX = (int)desX;
            mDesY = (int)desY;
            
            mDetach = detach;
        }
        public void setBackFlag(boolean flag)
        {
            mBackToPostion = flag;
        }
        @Override
        public void onAnimationEnd(Animation animation)
        {
            // With the back flag set, the layout params are left untouched and the view returns to
            // where it started.
            if (!mBackToPostion)
            {
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mView.getLayoutParams();
                lp.x = mDesX;
                lp.y = mDesY;
                // Clearing the fill-after animation before setting params stops the old
                // translation being added on top of the new position.
                mView.clearAnimation();
                mView.setLayoutParams(lp);
            }
            
            // Read after any relayout; a view already detached has no parent, and then removal is
            // skipped.
            AbsoluteLayout parent = (AbsoluteLayout) mView.getParent();
            if (mDetach && (null != parent))
            {
                parent.removeView(mView);
            }
        }
        
        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }
        
        @Override
        public void onAnimationStart(Animation animation)
        {
        }
        
    }
    
    /**
     * Unlike moveWindow, fill-after is off and the caller's listener decides what happens at the
     * end.
     */
    public void moveWindowWithListener(AbsoluteLayout view, float desX, float desY, Animation.AnimationListener listener,long duration)
    {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        
        // Deltas are relative to the current params: lp.x 100 and desX 300 give a 200 px slide.
        final TranslateAnimation anim = new TranslateAnimation(0, desX - lp.x, 0, desY
                - lp.y);
        anim.setDuration(duration);
        anim.setFillAfter(false);
        
        anim.setAnimationListener(listener);
        
        view.startAnimation(anim);
    }
    
    public void moveWindow(AbsoluteLayout view, float desX, float desY, boolean bClose)
    {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        
        // Duration is fixed at 500 ms; bClose makes the listener remove the view when the slide
        // ends.
        final TranslateAnimation anim = new TranslateAnimation(0, desX - lp.x, 0, desY
                - lp.y);
        anim.setDuration(500);
        anim.setFillAfter(true);
        
        anim.setAnimationListener(new MoveListener(view, desX, desY, bClose));
        
        view.startAnimation(anim);
    }
    
}
