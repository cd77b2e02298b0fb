package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the window component's resources (not served anywhere). Its art is not served:
 * each control is a solid placeholder in a colour of its own (open green, replay blue, lock
 * orange, refresh teal, PTZ arrows grey, zoom purple), the window black and a focused cell
 * framed in blue.
 */
public class PlayWindowResource implements IResource {
    private final float mDensity;
    private float mToolbarHeight;

    public PlayWindowResource(Context context, AttributeSet attrs) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mToolbarHeight = 24 * mDensity;
    }

    @Override
    public float getToolbarHeight() {
        return mToolbarHeight;
    }

    @Override
    public void setToolbarHeight(int height) {
        mToolbarHeight = height;
    }

    @Override
    public void setToolbarImage(String background, int type) {
    }

    @Override
    public void setControlImage(ResourceType type, ImageView view) {
        int color;
        switch (type) {
            case Open_Image:
                color = 0xFF43A047;
                break;
            case Replay_Image:
                color = 0xFF1E88E5;
                break;
            case Lock_Image:
                color = 0xFFFB8C00;
                break;
            case Reflash_Image:
                color = 0xFF00897B;
                break;
            case Cloud_InImage:
            case Cloud_OutImage:
                color = 0xFF8E24AA;
                break;
            default:
                color = 0xFF9E9E9E;
                break;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        shape.setSize((int) (40 * mDensity), (int) (40 * mDensity));
        view.setImageDrawable(shape);
        view.setContentDescription(type.name());
    }

    @Override
    public void setControlText(ResourceType type, TextView view) {
        view.setTextColor(Color.WHITE);
    }

    @Override
    public void setPlayWinBackground(View view) {
        view.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setSurfaceFocusBackground(View view) {
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.BLACK);
        frame.setStroke((int) Math.max(1, 2 * mDensity), 0xFF1E88E5);
        view.setBackground(frame);
    }

    @Override
    public void setSurfaceNormalBackground(View view) {
        view.setBackground(new ColorDrawable(0xFF202020));
    }
}
