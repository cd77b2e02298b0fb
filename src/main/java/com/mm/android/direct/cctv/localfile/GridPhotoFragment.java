/*
 * Reuses the inherited grid for pictures: only .jpg files directly in the sub folder are listed,
 * each picture serves as its own cover, and a tap hands every listed path to the viewer.
 */
package com.mm.android.direct.cctv.localfile;

import android.content.Intent;

import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.gdmssphone.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the snapshots that preview and playback saved under snapshot/[sub folder] on external
 * storage; a tapped picture opens in ImageActivity, which pages through all of them.
 */
public class GridPhotoFragment extends GridVideoFragment {

    @Override
    protected String getFolder() {
        return StorageUtils.getExternalStoragePath() + "/snapshot/" + getSubFolder();
    }

    @Override
    protected boolean isListed(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".jpg");
    }

    @Override
    protected File getThumbnail(File file) {
        return file;
    }

    @Override
    protected void openFile(int position) {
        // The viewer gets every path in the grid's order plus the tapped index, so it starts there
        // and can page to the rest.
        ArrayList<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("index", position);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}
