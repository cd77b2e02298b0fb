/*
 * Builds three equal-width segments in code and colours them in updateBar from the level that
 * levelOf derives; getLevel returns the last level set. The constructor calls updateBar(0), so a
 * new bar starts with every segment unlit.
 */
package com.mm.android.direct.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three segments that light up for a weak, medium or strong password: red for weak, orange for
 * medium, green for strong, grey when unlit. updateBar takes the score of
 * StringUtility.getPwdStrength (0 to 95).
 */
public class PwdStrengthBar extends LinearLayout {
    private static final int OFF = Color.LTGRAY;
    private static final int[] COLORS = {Color.RED, Color.rgb(255, 140, 0), Color.rgb(0, 160, 60)};

    private final View[] segments = new View[3];
    private int level;

    public PwdStrengthBar(Context context) {
        this(context, null);
    }

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 2 dp in pixels, truncated. At density 3 this gives 6 px on each side of each segment.
        int gap = (int) (2 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new View(context);
            // Width 0 with weight 1 makes the three segments split the width evenly. Each is 4 dp
            // high.
            LayoutParams params = new LayoutParams(0, (int) (4 * context.getResources().getDisplayMetrics().density), 1);
            params.setMargins(gap, 0, gap, 0);
            addView(segments[i], params);
        }
        updateBar(0);
    }

    /** 0 for an empty password, then 1 (weak) below 45, 2 (medium) below 70, else 3 (strong). */
    public static int levelOf(int strength) {
        if (strength <= 0) {
            return 0;
        }
        // Boundaries: 44 gives 1, 45 and 69 give 2, and 70 gives 3. A negative score gives 0, like
        // an empty password.
        return strength < 45 ? 1 : strength < 70 ? 2 : 3;
    }

    public void updateBar(int strength) {
        level = levelOf(strength);
        for (int i = 0; i < segments.length; i++) {
            // Every lit segment takes the colour of the level. Level 2 makes the first two orange
            // and the third grey; level 0 leaves all three grey.
            segments[i].setBackgroundColor(i < level ? COLORS[level - 1] : OFF);
        }
    }

    public int getLevel() {
        return level;
    }
}
