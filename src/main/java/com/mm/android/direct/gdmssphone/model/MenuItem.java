/*
 * Plain data for one menu row. A selectedImageId of 0 makes the list adapter show imageID even
 * when the row is selected.
 */
package com.mm.android.direct.gdmssphone.model;

/**
 * One entry of the main screen's side menu, built from the menu list resource.
 */
public class MenuItem {
    public int id;
    public int imageID;
    public int selectedImageId;
    public String title;

    public int getId() {
        return id;
    }
}
