/*
 * Declares members that style toolbars, control images, texts and surface backgrounds.
 */
package com.mm.uc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Stand-in for an interface of the player's window component (not served anywhere): the look of a play window's cells. */
public interface IResource {
    enum ResourceType {
        Open_Image, Replay_Image, Lock_Image, Reflash_Image, HelpBack_Text,
        Cloud_LeftImage, Cloud_RightImage, Cloud_UpImage, Cloud_DownImage, Cloud_LeftUpImage,
        Cloud_LeftDownImage, Cloud_RightUpImage, Cloud_RightDownImage, Cloud_InImage, Cloud_OutImage
    }

    float getToolbarHeight();

    void setToolbarHeight(int height);

    void setToolbarImage(String background, int type);

    void setControlImage(ResourceType type, ImageView view);

    void setControlText(ResourceType type, TextView view);

    void setPlayWinBackground(View view);

    void setSurfaceFocusBackground(View view);

    void setSurfaceNormalBackground(View view);
}
