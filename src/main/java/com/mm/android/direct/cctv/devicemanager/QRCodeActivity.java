/*
 * onCreate builds the code bitmap synchronously from the extra and shows it, and the back button
 * finishes the screen. The encode helper does the work: ZXing returns a module matrix, which is
 * copied pixel by pixel into an ARGB bitmap. A missing or empty extra, or text ZXing can't encode,
 * leaves the image view empty.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.direct.gdmssphone.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the text of the "encodeResult" extra (an encoded device card) as a QR code, for another
 * phone to scan. Back ends the screen with RESULT_CANCELED.
 */
public class QRCodeActivity extends Activity {

    /**
     * The requested side in pixels; the bitmap takes its real size from the returned matrix.
     */
    private static final int QR_SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_card_qrcode);
        findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Bitmap code = encode(getIntent().getStringExtra("encodeResult"));
        // A null bitmap leaves the image view with whatever the layout gives it.
        if (code != null) {
            ((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(code);
        }
    }

    /** The QR code of the text, black on white, or null for no text. */
    static Bitmap encode(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8 lets text beyond ASCII be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps the quiet zone around the code small.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The pixels are stored row-major: the pixel at (x, y) goes to index y * width
                    // + x, as createBitmap expects.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
