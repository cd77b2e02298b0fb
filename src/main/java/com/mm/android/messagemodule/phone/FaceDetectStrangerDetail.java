/*
 * Shows the detail screen for one face-detection or face-comparison push message, which arrives as
 * a "::"-joined string in the "msg" extra and is read field by field by position. onCreate
 * inflates the layout, initViews finds the views and wires the clicks, and then bindData fills in
 * the text, the attribute icons and which views are visible. bindData also starts a
 * PictureLoadTask and, when the screen was opened from a notification, saves the message back to
 * the "pushMessage" preferences with one status field switched to "1". The task reports back
 * through onPictureLoaded, which shows each image and adds its path to imagePaths so a tapped
 * thumbnail can open ImageActivity at the right position. The playback, picture and live buttons
 * pass the original message on to another screen, and the result button opens a dialog built from
 * the same fields.
 */
package com.mm.android.messagemodule.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.messagemodule.common.PictureLoadTask;
import com.mm.android.messagemodule.phone.image.ImageActivity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.db.ChannelDbManager;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushMsgDao;

import java.io.File;
import java.util.ArrayList;

public class FaceDetectStrangerDetail extends BaseMvpActivity implements View.OnClickListener, PictureLoadTask.PictureLoadListener {

    private TextView titleText;
    private ImageView capturePic, originalPic, databasePic;
    private ImageView fdPic;
    private Dialog resultDialog;
    private TextView deviceName, stateText, similarityText, timeText;
    private TextView personName, personAge;
    private Device device;

    private String message;
    private boolean isFaceDetection;

    private View personInfo, fcPicView;
    private ImageView genderIcon;
    private View glassesIcon, smileIcon, maskIcon, beardIcon;

    /**
     * Position of each loaded picture within imagePaths. The value -1 means that picture did not
     * load, so tapping its thumbnail does nothing.
     */
    private int capturePicIndex = -1, databasePicIndex = -1, originalPicIndex = -1;
    /**
     * The message id found by PushMsgDao and passed to PictureLoadTask. It stays -1 if that lookup
     * throws.
     */
    private int alarmKey = -1;
    /**
     * Created on the first picture that loads, with entries in the order capture, database,
     * original for those present. For example, if only capture and original load, their indexes
     * are 0 and 1 and databasePicIndex stays -1.
     */
    private ArrayList<String> imagePaths;
    /**
     * True when field 12 is empty or "null". It is set in bindData before the picture task starts.
     */
    private boolean isPictureEmpty = false;



    /**
     * The four base hooks are empty; all setup runs from onCreate.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageModuleResources.layout.message_module_face_detect_stranger_detail);
        // initViews must run before bindData, because bindData writes into the views that
        // initViews assigns.
        initViews();
        bindData();
    }

    private void initViews() {
        View leftButton = findViewById(MessageModuleResources.id.title_left_image);
        leftButton.setBackgroundResource(MessageModuleResources.drawable.title_back_btn_s);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = (TextView) findViewById(MessageModuleResources.id.title_center);
        titleText.setText(getString(MessageModuleResources.string.push_detail));

        databasePic = findItemView(MessageModuleResources.id.dataBase_pic);

        capturePic = findItemView(MessageModuleResources.id.capture_pic);
        deviceName = findItemView(MessageModuleResources.id.device_name);
        stateText = findItemView(MessageModuleResources.id.state);
        similarityText = findItemView(MessageModuleResources.id.similarity);
        timeText = findItemView(MessageModuleResources.id.time);
        originalPic = findItemView(MessageModuleResources.id.original_pic);
        personName = findItemView(MessageModuleResources.id.person_name);
        personAge = findItemView(MessageModuleResources.id.person_age);
        genderIcon = findItemView(MessageModuleResources.id.activity_face_detect_man);
        glassesIcon = findItemView(MessageModuleResources.id.activity_face_detect_glasses);
        smileIcon = findItemView(MessageModuleResources.id.activity_face_detect_smile);
        maskIcon = findItemView(MessageModuleResources.id.activity_face_detect_mask);
        beardIcon = findItemView(MessageModuleResources.id.activity_face_detect_beard);
        personInfo = findItemView(MessageModuleResources.id.person_info);
        fcPicView = findItemView(MessageModuleResources.id.fc_pic);
        fdPic = findItemView(MessageModuleResources.id.fd_pic);


        // Each thumbnail passes the whole list of loaded paths together with its own index, so the
        // viewer can start on that picture.
        capturePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (capturePicIndex != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("index", capturePicIndex);
                    intent.putExtra("paths", imagePaths);
                    intent.setClass(FaceDetectStrangerDetail.this, ImageActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        databasePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (databasePicIndex != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("index", databasePicIndex);
                    intent.putExtra("paths", imagePaths);
                    intent.setClass(FaceDetectStrangerDetail.this, ImageActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        originalPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (originalPicIndex != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("index", originalPicIndex);
                    intent.putExtra("paths", imagePaths);
                    intent.setClass(FaceDetectStrangerDetail.this, ImageActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // These four buttons share this activity's onClick, which tells them apart by view id.
        findViewById(MessageModuleResources.id.playback).setOnClickListener(this);
        findViewById(MessageModuleResources.id.picture).setOnClickListener(this);
        findViewById(MessageModuleResources.id.live).setOnClickListener(this);
        findViewById(MessageModuleResources.id.face_detect_result).setOnClickListener(this);
    }

    /**
     * The unchecked cast takes its type from the field being assigned. A layout id whose view is
     * of another type fails with ClassCastException when it is assigned.
     */
    private <T extends View> T findItemView(int viewId) {
        return (T) findViewById(viewId);
    }

    private void bindData() {
        // Requires the "msg" extra. A null message throws on split before anything is shown.
        isFaceDetection = getIntent().getBooleanExtra("FaceDetection", false);
        message = getIntent().getStringExtra("msg");
        // The push message is a "::"-separated list of fields read by position
        String[] messageValue = message.split("::");
        titleText.setText(isFaceDetection ? getString(MessageModuleResources.string.push_type_face_detection) : getString(MessageModuleResources.string.push_type_face_comparison));

        personInfo.setVisibility(isFaceDetection ? View.GONE : View.VISIBLE);
        fcPicView.setVisibility(isFaceDetection ? View.GONE : View.VISIBLE);
        fdPic.setVisibility(isFaceDetection ? View.VISIBLE : View.GONE);


        // Fields up to index 23 are read here outside any try, so the message needs at least 24
        // fields. Field 18 shows the man icon only for "man" in any case, and anything else shows
        // the woman icon. Fields 20 to 23 set full opacity only on a match and 0.25 otherwise.
        genderIcon.setImageResource("man".equalsIgnoreCase(messageValue[18]) ? MessageModuleResources.drawable.message_body_face_contrast_man_n :
                MessageModuleResources.drawable.message_body_face_contrast_woman_n);
        glassesIcon.setAlpha("WearGlasses".equalsIgnoreCase(messageValue[20]) ? 1f : 0.25f);
        smileIcon.setAlpha("Smile".equalsIgnoreCase(messageValue[21]) ? 1f : 0.25f);
        maskIcon.setAlpha("2".equals(messageValue[22]) ? 1f : 0.25f);
        beardIcon.setAlpha("2".equals(messageValue[23]) ? 1f : 0.25f);
        // Dims the gender icon when the gender field is empty or the text "null", whichever icon
        // was chosen above.
        genderIcon.setAlpha("".equals(messageValue[18]) || "null".equals(messageValue[18]) ? 0.25f : 1f);


        // Any exception from the id lookup or the parsing of fields 1 and 2 is only logged, and
        // the finally block still fills the remaining views and starts the picture load.
        try {
            alarmKey = PushMsgDao.getInstance().getIdByParseMsg(message);
            LogHelper.d("blue", "face pic alarmKey = " + alarmKey, null);
            int channelId = Integer.valueOf(messageValue[1]);
            int deviceId = Integer.valueOf(messageValue[2]);

            // The device name from field 14 is shown only when the channel in field 1 and device
            // in field 2 are found by ChannelDbManager.
            if (ChannelDbManager.getInstance().getChannel(channelId, deviceId) != null) {
                deviceName.setText(messageValue[14]);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {

            String timeStr = messageValue[4];
            // Keeps the text after the first "-", so "A-B-C" becomes "B-C". With no "-", indexOf
            // gives -1 and the whole string is kept.
            int index = timeStr.indexOf("-");
            timeStr = timeStr.substring(index + 1);
            timeText.setText(timeStr);

            // Field 17 set to "1" hides the similarity and sets the state to stranger. Otherwise
            // comparison messages show field 9 followed by "%", while detection messages leave the
            // similarity's visibility unchanged.
            if ("1".equals(messageValue[17])) {
                similarityText.setVisibility(View.GONE);
            } else {
                if (!isFaceDetection) {
                    similarityText.setVisibility(View.VISIBLE);
                    similarityText.setText(messageValue[9] + "%");
                }
            }

            // Only the exact text "null" is replaced by the no-name string, so an empty name shows
            // as blank. The age shows "0" when it is empty or "null".
            personName.setText(messageValue[13].equals("null") ? getString(MessageModuleResources.string.common_no_name) : messageValue[13]);
            personAge.setText("".equals(messageValue[19]) || "null".equals(messageValue[19]) ? "0" : messageValue[19]);
            stateText.setText("1".equals(messageValue[17]) ? MessageModuleResources.string.common_stranger : MessageModuleResources.string.common_normal);

            // Field 1 is parsed again here; a non-numeric value is logged and leaves device unset.
            try {
                device = DeviceDbManager.getInstance().getDeviceById3(Integer.valueOf(messageValue[1]));
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // The flag depends only on field 12 being a real value, not on what the task later
            // loads.
            if (!messageValue[12].isEmpty() && !messageValue[12].equals("null")) {
                isPictureEmpty = false;
            } else {
                isPictureEmpty = true;
            }
            // device is null when its lookup failed. Fields 10 to 12 and the untrimmed field 4 are
            // passed on, and the results come back through onPictureLoaded because this activity
            // is the listener.
            PictureLoadTask task = new PictureLoadTask(device, alarmKey, messageValue[10], messageValue[11], messageValue[12], messageValue[4], this);
            task.execute();

        }
        boolean isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        if (isFromNotification) {
            SharedPreferences manager = getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
            // Field 7 is the preferences key under which the updated message is stored.
            String key = messageValue[7];

            // Switch the stored status flag from "0" to "1" and save the message back
            if (((messageValue[3].contains("FaceComparision")) && messageValue.length > 17) || (messageValue[3].equals("FaceDetection") && messageValue.length > 10)) {
                // Comparison messages with more than 17 fields and detection messages with more
                // than 10 keep the flag nine fields from the end, so a 30-field message changes
                // index 21. Other messages check the fields at length-2, then length-3, then
                // length-5, and switch only the first "0" found. If none is "0", the message is
                // saved unchanged.
                if ("0".equals(messageValue[messageValue.length - 9])) {
                    messageValue[messageValue.length - 9] = "1";
                }
            } else {
                if ("0".equals(messageValue[messageValue.length - 2])) {
                    messageValue[messageValue.length - 2] = "1";
                } else if ("0".equals(messageValue[messageValue.length - 3])) {
                    messageValue[messageValue.length - 3] = "1";
                } else if ("0".equals(messageValue[messageValue.length - 5])) {
                    messageValue[messageValue.length - 5] = "1";
                }
            }
            // Joins the fields again with "::". String.split drops trailing empty fields, so a
            // message that ended in "::" is saved without them.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < messageValue.length; i++) {
                builder.append(messageValue[i]).append("::");
            }
            // Removes the "::" added after the last field.
            builder.delete(builder.length() - 2, builder.length());
            String updatedMessage = builder.toString();
            SharedPreferences.Editor editor = manager.edit();
            editor.putString(key, updatedMessage);
            // commit writes to disk synchronously on the calling thread before returning.
            editor.commit();
        }

    }


    /**
     * A picture is shown only when its status is 0 and its path is non-null. A failed capture or
     * database picture shows the no-picture image, while a failed original leaves its view as it
     * was.
     */
    @Override
    public void onPictureLoaded(int capture, int database, int original, String fCapture, String fDatabase, String fOriginal) {
        if (capture == 0 && fCapture != null) {
            if (!isFaceDetection) {
                capturePic.setImageURI(Uri.fromFile(new File(fCapture)));
            } else {
                // In detection mode the capture goes into the single fdPic view, but its path is
                // still added to imagePaths.
                fdPic.setImageURI(Uri.fromFile(new File(fCapture)));
            }
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            imagePaths.add(fCapture);
            capturePicIndex = imagePaths.size() - 1;
        } else {
            capturePic.setImageResource(MessageModuleResources.drawable.alarm_body_no_picture_n);
        }

        if (database == 0 && fDatabase != null) {
            if (!isFaceDetection) {
                databasePic.setImageURI(Uri.fromFile(new File(fDatabase)));
            } else {
                // In detection mode a loaded database picture shows the capture path in fdPic
                // again rather than its own file, although the database path is still added to the
                // list.
                if (fCapture != null) {
                    fdPic.setImageURI(Uri.fromFile(new File(fCapture)));
                }
            }
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            imagePaths.add(fDatabase);
            databasePicIndex = imagePaths.size() - 1;
        } else {
            databasePic.setImageResource(MessageModuleResources.drawable.alarm_body_no_picture_n);
        }

        if (original == 0 && fOriginal != null) {
            originalPic.setImageURI(Uri.fromFile(new File(fOriginal)));
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            imagePaths.add(fOriginal);
            originalPicIndex = imagePaths.size() - 1;
        }

        if (capture == 0 && database == 0 && original != 0 && !isPictureEmpty) {
        }
    }

    @Override
    public void onClick(View view) {
        // playback, picture and live map to 0, 1 and 2, which are sent as pushType. Any other id
        // leaves -1, which is never sent.
        int actionType = -1;

        int id = view.getId();
        if (id == MessageModuleResources.id.playback) {
            actionType = 0;
        } else if (id == MessageModuleResources.id.picture) {
            actionType = 1;
        } else if (id == MessageModuleResources.id.live) {
            actionType = 2;
        }

        if (id == MessageModuleResources.id.playback || id == MessageModuleResources.id.picture || id == MessageModuleResources.id.live) {
            Bundle bundle = new Bundle();
            // Passes on the original "msg" extra, not the copy that bindData may have saved to
            // preferences.
            bundle.putString("msg", getIntent().getStringExtra("msg"));
            bundle.putInt("pushType", actionType);
            bundle.putIntArray("linkChannelNums", getIntent().getIntArrayExtra("linkChannelNums"));
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle).navigation();
        }

        if (id == MessageModuleResources.id.face_detect_result) {
            showResultDialog();
        }
    }


    private void showResultDialog() {
        // The dialog is created once and reused. The window feature must be requested before any
        // content is set, so that happens only when the dialog is created.
        if (resultDialog == null) {
            resultDialog = new Dialog(this);
            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The dialog is dismissed and its content rebuilt on every tap, so it always shows a
        // freshly built view.
        resultDialog.dismiss();

        View view = buildResultView(message);
        resultDialog.setContentView(view);
        resultDialog.show();
    }

    /**
     * Splits the message again independently of bindData and needs at least 24 fields.
     */
    private View buildResultView(String message) {
        View view = LayoutInflater.from(FaceDetectStrangerDetail.this).inflate(MessageModuleResources.layout.message_module_layout_face_result_intro, null);
        String[] msg = message.split("::");
        ImageView genderIcon = ((ImageView) view.findViewById(MessageModuleResources.id.gender_icon));
        genderIcon.setImageResource("man".equalsIgnoreCase(msg[18]) ? MessageModuleResources.drawable.message_body_face_contrast_man_n1 :
                MessageModuleResources.drawable.message_body_face_contrast_woman_n1);
        TextView gender = ((TextView) view.findViewById(MessageModuleResources.id.gender));
        gender.setText("man".equalsIgnoreCase(msg[18]) ? MessageModuleResources.string.face_result_sex_man : MessageModuleResources.string.face_result_sex_woman);
        TextView glasses = ((TextView) view.findViewById(MessageModuleResources.id.glasses));
        // The match on "WearGlasses" and "Smile" here is case-sensitive, while bindData ignores
        // case. For example, "smile" lights the icon but is labelled as another expression.
        glasses.setText("WearGlasses".equals(msg[20]) ? MessageModuleResources.string.face_result_has_glasses : MessageModuleResources.string.face_result_no_glasses);
        TextView expression = ((TextView) view.findViewById(MessageModuleResources.id.expression));
        expression.setText("Smile".equals(msg[21]) ? MessageModuleResources.string.face_result_expression_smile : MessageModuleResources.string.face_result_expression_other);
        TextView masks = ((TextView) view.findViewById(MessageModuleResources.id.masks));
        masks.setText("2".equals(msg[22]) ? MessageModuleResources.string.face_result_masks_have : MessageModuleResources.string.face_result_masks_no);
        TextView beard = ((TextView) view.findViewById(MessageModuleResources.id.beard));
        beard.setText("2".equals(msg[23]) ? MessageModuleResources.string.face_result_beard_have : MessageModuleResources.string.face_result_beard_no);
        return view;
    }
}
