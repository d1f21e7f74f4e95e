/*
 * Shows the confirmation screen after a voucher redeem request. onCreate reads the
 * VoucherRedeemResponse passed by VoucherDetailFragment and shows the voucher image, the thank-you
 * texts and the email from the response. A private helper renders a string as a square QR code
 * bitmap sized to the screen width.
 */
package com.velnono.app.hotel.voucher;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.network.VoucherRedeemResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class VoucherSentActivity extends GFIActivity {
    private static final String TAG = VoucherSentActivity.class.getSimpleName();

    public static final String PARAM_VOUCHER = "PARAM_VOUCHER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_sent_fragment_layout);

        Bundle bundle = getIntent().getExtras();

        // The response comes from VoucherDetailFragment.success, which adds the voucher image id
        // before starting this activity.
        VoucherRedeemResponse voucher = (VoucherRedeemResponse) bundle.getSerializable(PARAM_VOUCHER);
        if (voucher == null) {
            throw new IllegalArgumentException("Missing parameter: " + PARAM_VOUCHER);
        }

        ImageView imageView = (ImageView) findViewById(R.id.offer_sent_image_background);
        ImageUtil.displayImageForSize(imageView, voucher.getVoucherImageId());

        TextView textView = (TextView) findViewById(R.id.text_title);
        textView.setText(GFIStringUtil.GFIgetString("requestThankYouLabel"));

        textView = (TextView) findViewById(R.id.text_description);
        textView.setText(GFIStringUtil.GFIgetString("evoucherThankyouText"));

        textView = (TextView) findViewById(R.id.text_mail);
        // The email shown is taken from the redeem response.
        textView.setText(voucher.getEmail());
    }

    /**
     * Returns a square QR bitmap of the data, or null when encoding throws a WriterException.
     */
    private Bitmap getQrCodeBitmap(String data) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        try {
            // The data is percent-encoded with Uri.encode before it is put into the QR code.
            String encodedData = Uri.encode(data, "UTF-8");

            // The side is 30% of the screen width, truncated to an int: a 1080 px screen gives 324
            // px.
            int size = (int)(0.3 * DisplayUtil.getInstance().getScreenWidth());
            BitMatrix matrix = writer.encode(encodedData, BarcodeFormat.QR_CODE, size, size);

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            for (int i = 0; i < size; i++) {//width
                for (int j = 0; j < size; j++) {//height
                    // Set modules are drawn white and the rest is left transparent, so the code
                    // shows against whatever background it is drawn on.
                    bitmap.setPixel(i, j, matrix.get(i, j) ? Color.WHITE: Color.TRANSPARENT);
                }
            }
        } catch (WriterException e) {
            Log.e("QR ERROR", ""+e);
        }

        return bitmap;
    }
}
