/*
 * Plane geometry on points: distance, the signed angle of a point around a center, and the point
 * at a radius along that angle; int results truncate toward zero.
 */
package com.mm.android.direct.commonmodule.utility;

import android.graphics.Point;

public class GeometryHelper {
    public static int distance(float x1, float y1, float x2, float y2) {
        return (int) Math.sqrt(Math.pow(x1 - x2, 2.0D) + Math.pow(y1 - y2, 2.0D));
    }

    public static Point getPointAtAngle(Point centerPnt, Point scrPnt, int radius) {
        float angle = getAngle(centerPnt, scrPnt);
        return new Point(centerPnt.x + (int) (radius * Math.cos(angle)), centerPnt.y + (int) (radius * Math.sin(angle)));
    }

    public static float getAngle(Point centerPnt, Point scrPnt) {
        float dx = scrPnt.x - centerPnt.x;
        float dy = scrPnt.y - centerPnt.y;
        // acos gives 0 to π and the sign follows y, so center (0,0) with point (0,-5) yields -π/2.
        float angler = (float) Math.acos(dx / (float) Math.sqrt(dx * dx + dy * dy));
        return (scrPnt.y < centerPnt.y ? -1 : 1) * angler;
    }
}
