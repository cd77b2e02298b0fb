/*
 * Plain data holder for one ring tone; index and checked default to 0 and false and ringsName to
 * null until a parser or caller sets them.
 */
package com.cloud.bean;

/** One ring tone a door bell offers (JsonUtil.parseBellMusicList): its index, name, and whether it is the one in use. */
public class RingsInfo {
    private int index;
    private String ringsName;
    /**
     * Nothing here keeps a single entry checked; that is up to whoever fills the list.
     */
    private boolean checked;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getRingsName() { return ringsName; }
    public void setRingsName(String ringsName) { this.ringsName = ringsName; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
