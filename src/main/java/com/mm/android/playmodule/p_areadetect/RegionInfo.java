/*
 * Public fields with no checks: nothing ties byRegion's sizes to nRegionRow and nRegionCol, so
 * whoever writes them must keep them consistent.
 */
package com.mm.android.playmodule.p_areadetect;

import java.io.Serializable;

/**
 * A motion detection area as a grid: nRegionRow rows of nRegionCol cells, a cell of byRegion set
 * to 1 when it is part of the area. It travels between the detect area screens as "regionInfo".
 */
public class RegionInfo implements Serializable {
    public int nRegionRow;
    public int nRegionCol;
    public byte[][] byRegion;
}
