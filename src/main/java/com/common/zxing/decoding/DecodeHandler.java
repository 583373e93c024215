package com.common.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.netease.epay.R;

import java.util.Hashtable;

/**
 * Decodes one preview frame per decode message on the decode thread and reports back to the
 * CaptureActivityHandler with decode_succeeded or decode_failed.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivityHandler resultHandler;
    private final MultiFormatReader reader;

    DecodeHandler(CaptureActivityHandler resultHandler, Hashtable<DecodeHintType, Object> hints) {
        this.resultHandler = resultHandler;
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }

    /**
     * The whole frame is searched. Its luminance plane is read as it comes from the sensor; a QR
     * code is found in any orientation, so the frame is not turned upright first.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }

        if (result != null) {
            Message message = Message.obtain(resultHandler, R.id.decode_succeeded, result);
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, thumbnail);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
