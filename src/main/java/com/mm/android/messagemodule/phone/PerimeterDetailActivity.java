/*
 * Shows the detail of a perimeter push message. onCreate builds the views, then parses the "msg"
 * intent extra into an image URL, an alternate URL and a channel id, and uses the id to look up
 * the Device. The image loads only if that device exists: a cached snapshot file is shown
 * directly, otherwise an ImageDownloadTask fetches it and reports back through onImageDownloaded.
 * Each of the three action buttons forwards the original extras and a push type to the push-events
 * screen, then closes this one.
 */
package com.mm.android.messagemodule.phone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.task.ImageDownloadTask;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.io.File;

public class PerimeterDetailActivity extends BaseMvpActivity implements View.OnClickListener, ImageDownloadTask.OnImageDownloadListener {
    private ImageView bigImageView;
    /**
     * Cached snapshots live here, named by the last URL path segment with ".jpg" removed.
     */
    private final String snapshotDir = Environment.getExternalStorageDirectory().getPath() + "/snapshot/perimeter/";
    private Device device;
    /**
     * Set in onDestroy so that a download finishing later does not touch the views.
     */
    private boolean isDestroyed;
    private String alternateUrl;
    private String imageUrl;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageModuleResources.layout.message_module_perimeter_detail_layout);
        initViews();
        // The order matters. loadImage needs bigImageView from initViews, and device and imageUrl
        // from loadPushMessage.
        loadPushMessage();
        if (device != null) {
            loadImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void loadPushMessage() {
        // Push message fields are separated by "::"
        String msg = getIntent().getStringExtra("msg");
        // The message must have at least 13 "::"-separated fields: index 1 is the channel id, 11
        // the alternate URL and 12 the image URL. A shorter message throws
        // ArrayIndexOutOfBoundsException, and a non-numeric field 1 throws NumberFormatException.
        alternateUrl = msg.split("::")[11];
        imageUrl = msg.split("::")[12];
        int channelId = Integer.parseInt(msg.split("::")[1]);
        // The device may be null; onCreate then skips loading the image.
        device = DeviceDbManager.getInstance().getDeviceById(channelId);
    }

    private void initViews() {
        View titleLeftImage = findViewById(MessageModuleResources.id.title_left_image);
        titleLeftImage.setBackgroundResource(MessageModuleResources.drawable.title_back_btn_s);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleCenter = findViewById(MessageModuleResources.id.title_center);
        titleCenter.setText(getString(MessageModuleResources.string.push_detail));

        findViewById(MessageModuleResources.id.playback).setOnClickListener(this);
        findViewById(MessageModuleResources.id.picture).setOnClickListener(this);
        findViewById(MessageModuleResources.id.live).setOnClickListener(this);

        bigImageView = (ImageView) findViewById(MessageModuleResources.id.big_img);
    }

    private void loadImage() {
        // An empty URL or the literal text "null" means there is no image, so nothing is shown or
        // downloaded.
        if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
            return;
        }
        String localImagePath = getLocalImagePath(imageUrl);
        File fImg = new File(localImagePath);
        if (fImg.exists()) {
            bigImageView.setImageURI(Uri.fromFile(fImg));
        } else {
            // This activity is passed as the listener, so the result arrives in onImageDownloaded.
            new ImageDownloadTask(device, imageUrl, this).execute("");
        }
    }

    /**
     * Example: "a/b/pic123.jpg" splits into "a", "b" and "pic123.jpg". The last part becomes
     * "pic123", and the result is snapshotDir plus "pic123".
     */
    private String getLocalImagePath(String imageUrl) {
        String[] strs = imageUrl.split("/");
        String name = strs[strs.length - 1].replace(".jpg", "");
        return snapshotDir + name;
    }


    @Override
    public void onImageDownloaded(int errorNo, String savePath, String imageUrl) {
        if (isDestroyed) {
            return;
        }
        // A nonzero errorNo means the download failed; the user sees a short toast.
        if (errorNo != 0) {
            showToast(MessageModuleResources.string.download_image_error, Toast.LENGTH_SHORT);
        } else if (imageUrl != alternateUrl && imageUrl == this.imageUrl) {
            File fImg = new File(savePath);
            if (fImg.exists()) {    //显示图片
                bigImageView.setImageURI(Uri.fromFile(fImg));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Playback maps to 0, picture to 1 and live to 2. Any other id keeps 0.
        int pushType = 0;
        if (id == MessageModuleResources.id.playback) {
            pushType = 0;
        } else if (id == MessageModuleResources.id.picture) {
            pushType = 1;
        } else if (id == MessageModuleResources.id.live) {
            pushType = 2;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msg", getIntent().getStringExtra("msg"));
        bundle.putInt("pushType", pushType);
        bundle.putIntArray("linkChannelNums", getIntent().getIntArrayExtra("linkChannelNums"));
        // Routes by path through ARouter, then closes this detail screen.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle).navigation();
        finish();
    }
}
