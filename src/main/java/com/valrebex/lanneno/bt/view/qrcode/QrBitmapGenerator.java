package com.valrebex.lanneno.bt.view.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.HashMap;
import java.util.Map;

public class QrBitmapGenerator {

    private Context context;
    private String content;
    private int size;

    public QrBitmapGenerator(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    /**
     * Creates a QR code bitmap of the given size. If the screen density matches the screen's
     * horizontal dpi, a size computed from the screen metrics is used instead.
     *
     * @param size the size which the QR code should adjust to when no size is computed.
     * @return Bitmap of QR code, or null if encoding failed.
     */
    public Bitmap createQrBitmap(int size) {
        Bitmap qrBitmap = null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Zero margin means ZXing adds no quiet-zone modules, so the bitmap holds only the code's
        // own modules.
        hints.put(EncodeHintType.MARGIN, 0);

        // The size argument is ignored whenever the density check passes; the chosen size is kept
        // in the field.
        if(shouldAutoSize()) {
            this.size = computeAutoSize();
        } else {
            this.size = size;
        }

        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, this.size, this.size, hints);
            qrBitmap = toBitmap(bitMatrix);

        } catch (WriterException e) {
            // Encoding failure is only logged; the method then returns null.
            e.printStackTrace();
        }
        return qrBitmap;
    }

    /**
     * This methods decides if custom QR code size should be computed according screen density.
     *
     * @return <b>True</b> if QR code should have custom size, <b>False</b> otherwise.
     */
    private boolean shouldAutoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return isDensityConsistent(metrics);
    }

    /**
     * Checks whether the reported density bucket matches the screen's horizontal dpi.
     * Unknown densities are treated as inconsistent, in which case the given fixed size
     * is used for the QR code.
     *
     * @param metrics the metrics of screen.
     * @return <b>True</b> if consistency was found, <b>False</b> otherwise.
     */
    private boolean isDensityConsistent(DisplayMetrics metrics) {
        boolean isDensityConsistent;
        // Matches the float's string form, so only densities of exactly 0.75, 1, 1.5, 2, 3 or 4
        // are checked. Values such as 2.625 fall to default and use the given size.
        switch (String.valueOf(metrics.density)) {
            case "0.75":
                isDensityConsistent = metrics.xdpi < ScreenDensity.ldpi.getValue();
                break;
            // Bounds are exclusive, so an xdpi exactly on a bucket value (say 160 at density 1.0)
            // counts as inconsistent.
            case "1.0":
                isDensityConsistent = metrics.xdpi > ScreenDensity.ldpi.getValue()
                        && metrics.xdpi < ScreenDensity.mdpi.getValue();
                break;
            case "1.5":
                isDensityConsistent = metrics.xdpi > ScreenDensity.mdpi.getValue()
                        && metrics.xdpi < ScreenDensity.hdpi.getValue();
                break;
            case "2.0":
                isDensityConsistent = metrics.xdpi > ScreenDensity.hdpi.getValue()
                        && metrics.xdpi < ScreenDensity.xhdpi.getValue();
                break;
            case "3.0":
                isDensityConsistent = metrics.xdpi > ScreenDensity.xhdpi.getValue()
                        && metrics.xdpi < ScreenDensity.xxhdpi.getValue();
                break;
            case "4.0":
                isDensityConsistent = metrics.xdpi > ScreenDensity.xxhdpi.getValue()
                        && metrics.xdpi < ScreenDensity.xxxhdpi.getValue();
                break;
            default:
                isDensityConsistent = false;
                break;
        }
        return isDensityConsistent;
    }

    /**
     * Transforms a BitMatrix into a Bitmap.
     *
     * @param matrix the encoded QR code modules.
     * @return Bitmap of QR code.
     */
    private Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixelColors = new int[width * height];

        // Row-major fill: i is the row (y) and j the column (x), matching BitMatrix.get(x, y).
        for (int i = 0; i < height; i++) {
            int offset = i * width;
            for (int j = 0; j < width; j++) {
                pixelColors[offset + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because each row is packed with no gap.
        bitmap.setPixels(pixelColors, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Computes a QR code size from the screen's dpi. If the remainder of that size divided by the
     * QR code's module dimension exceeds 25, the size is rounded up to the next multiple of the
     * module dimension.
     *
     * @return Size of the QR code according density.
     */
    private int computeAutoSize() {
        float touchTargetSize = 0.0f;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Averages xdpi and ydpi and scales by 1.37. For example, xdpi 400 and ydpi 420 give (548
        // + 575.4) / 2 = 561.7, which rounds to 562.
        touchTargetSize += metrics.xdpi * 1.37f;
        touchTargetSize += metrics.ydpi * 1.37f;
        touchTargetSize /= 2;

        int touchTargetSizeInt = Math.round(touchTargetSize);
        int encodedInformationDimension;

        try {
            // Level L with no hints selects the smallest version that fits the content, the same
            // level QRCodeWriter uses when none is given. The dimension is 17 + 4 × version;
            // version 2 gives 25.
            QRCode code = Encoder.encode(this.content, ErrorCorrectionLevel.L, null);
            encodedInformationDimension = code.getVersion().getDimensionForVersion();

        } catch (WriterException e) {
            e.printStackTrace();
            encodedInformationDimension = 0;
        }

        // Zero only comes from a failed encode; returning here also avoids a modulo by zero.
        if (encodedInformationDimension == 0) {
            return touchTargetSizeInt;
        }

        // The remainder can exceed 25 only when the dimension is at least 27. For example, 548
        // with a dimension of 37 leaves 30, so the size becomes 37 × 15 = 555. A remainder of 25
        // or less leaves the size unchanged rather than rounding it down.
        int scaledSize = (touchTargetSizeInt % encodedInformationDimension);
        if (scaledSize > 25) {
            touchTargetSizeInt = encodedInformationDimension * ((touchTargetSizeInt / encodedInformationDimension) + 1);
        }

        return touchTargetSizeInt;
    }

    /**
     * Enum that gather the most common density sizes.
     */
    private enum ScreenDensity {

        /**
         * Values are in dpi and serve as the exclusive upper and lower bounds in
         * isDensityConsistent.
         */
        ldpi(120), mdpi(160), hdpi(240), xhdpi(320), xxhdpi(480), xxxhdpi(640);

        private int value;

        ScreenDensity(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
