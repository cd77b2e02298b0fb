package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * A picture code to type: its id and the picture as hex text.
 */
public class UniImageValidCodeInfo implements Serializable {
    private String codeId;
    private String image;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
