/*
 * Renders the h5_cloud_url string as a QR code into the layout's image view when the dialog's view
 * is set up. The side length is 400 scaled by DisplayHelper, QRCodeWriter's matrix is copied pixel
 * by pixel into a bitmap, and an encoding failure is only logged.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Shows a QR code of the H5 cloud page, so a TV user can claim a gift on a phone.
 */
public class H5CloudQrCodeDialog extends BaseDialog {

    public H5CloudQrCodeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_h5_qr_code;
    }

    @Override
    public void initView(View view) {
        ImageView ivQrCode = view.findViewById(R.id.iv_qr_code);
        // 400 is a size for a 1080-pixel short side; on a 720-pixel screen it becomes 400 * 720 /
        // 1080 = 266 pixels.
        int size = DisplayHelper.getInstance(mContext).getSizeByMinWidth(400);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(mContext.getString(R.string.h5_cloud_url), BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // Set modules become black and all others white, so every pixel of the square
                    // is written.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ivQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On failure no bitmap is set, so the image view keeps what the layout gave it.
            LOG.e("H5CloudQrCodeDialog", "qr code: " + e.getMessage());
        }
    }
}
