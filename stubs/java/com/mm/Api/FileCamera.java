package com.mm.Api;

import com.google.gson.Gson;

/** Stand-in for the player component's camera of a local recorded file (not served anywhere). */
public class FileCamera extends Camera {
    public static final String CLASS_NAME = "FileCamera";
    private String filePath;

    public FileCamera() {
        className = CLASS_NAME;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toJsonString() {
        return new Gson().toJson(this, getClass());
    }
}
