/*
 * Shows a single image file full-screen in a GestureImageView, with the path taken from the
 * "PicPath" extra. onCreate reads the path, wires the two click targets and then decodes the file,
 * halving the resolution for very large images or when memory runs out. Tapping the image view
 * closes the screen, while tapping its parent layout does nothing.
 */
package com.mm.android.messagemodule.phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.messagemodule.MessageModuleResources;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.GestureImageView;

public class FacePictureActivity extends BaseMvpActivity implements View.OnClickListener, GestureImageView.OnGestureClickListener {


    private String picPath;
    private GestureImageView gestureImage;
    private LinearLayout gestureParent;
    private Bitmap bitmap;


    /**
     * The base hooks are empty; setup runs from onCreate.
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
        setContentView(MessageModuleResources.layout.message_module_push_face_picture);
        readPicPath();
        initViews();
        showPicture(picPath);
    }

    private void readPicPath() {
        // Is null when the extra is absent. decodeBitmap then returns null and the view is left
        // empty.
        picPath = getIntent().getStringExtra("PicPath");
    }

    private void initViews() {
        gestureParent = (LinearLayout) findViewById(MessageModuleResources.id.gesture_parent);
        gestureParent.setOnClickListener(this);
        gestureImage = (GestureImageView) findViewById(MessageModuleResources.id.gesture);
        gestureImage.setOnGestureClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on the parent layout are consumed with no action; only a click on the image view
        // finishes the screen.
        if (id == MessageModuleResources.id.gesture_parent) {

        } else if (id == MessageModuleResources.id.gesture) {
            finish();
        }
    }


    private void showPicture(String path) {
        bitmap = decodeBitmap(path);
        // A failed decode leaves the image view untouched.
        if (bitmap != null) {
            gestureImage.setBitmap(bitmap);
        }
    }

    /**
     * Decodes the file at half size when it is very large or when memory runs out.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        if (path != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the width and height and returns no bitmap. Both are
                // -1 when the file cannot be decoded, and in that case the null bitmap is
                // returned.
                opts.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(path, opts);
                if (opts.outWidth != -1 && opts.outHeight != -1) {
                    int upperBound = 5 * 1024 * 1024;
                    // The limit is 10,485,760 pixels. For example, 4000×3000 is 12,000,000 pixels,
                    // so it gets sample size 2 and decodes at 2000×1500, while 3000×2000 decodes
                    // at full size.
                    opts.inSampleSize = opts.outWidth * opts.outHeight > (2 * upperBound) ? 2 : 1;
                    opts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path, opts);
                }
            } catch (OutOfMemoryError e) {
                // Retries with fresh options at half size. This retry is outside the try, so a
                // second OutOfMemoryError reaches the caller.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(path, opts);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return bitmap;
    }


}
