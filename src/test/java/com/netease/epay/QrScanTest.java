/*
 * Holds shared scanner helpers and one test. The helpers open the scanner, render text as a QR
 * code into a camera preview frame, and read and tap the confirm popup; QrLoginTest uses them too.
 * The test toggles the torch, has an outside link refused with a beep, rejects content without a
 * login part, and sends a login code for an account with QR login off to account security with no
 * notice. A pay URL finally opens the pay page and releases the camera.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.zxing.CaptureActivity;
import com.common.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.epay.activities.AccountSecurityActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;
import com.netease.epay.views.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * Its l object's i and p reach the sign-in service as uuid and product, as QrLoginTest
     * asserts.
     */
    static final String LOGIN_CODE = "{\"s\":\"b81c4e2f\",\"a\":\"lee@example.com\",\"l\":{\"p\":\"epay\",\"i\":\"9d1f77aa30\"}}";

    /** Logs in, taps the home page's scan button: the scanner opens with the camera's preview running. */
    static CaptureActivity openScanner(Host host, String account, String password) {
        Steps.logInToTabs(host, account, password);
        Steps.tap(host, Steps.tab(host, 0).findViewById(R.id.btn_right));
        CaptureActivity scanner = host.top(CaptureActivity.class);
        // The preview must already run, or show would have no callback to feed.
        assertTrue(shadowOf(camera()).isPreviewing());
        assertTrue(scanner.findViewById(R.id.viewfinder_view).isShown());
        return scanner;
    }

    static Camera camera() {
        // CameraManager's camera field by reflection; it is null once the scanner has released the
        // camera.
        return ReflectionHelpers.getField(CameraManager.get(), "camera");
    }

    /**
     * Holds a QR code of this text before the camera: the next preview frame (NV21, luminance first)
     * shows it and goes to the preview callback the app set; waits until the app has decoded it.
     */
    static void show(Host host, String text) throws Exception {
        Camera.Size size = camera().getParameters().getPreviewSize();
        // The code is a square as tall as the preview, centred across its width. For a 640 by 480
        // preview it is 480 by 480 and starts at column (640 − 480) / 2 = 80.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame has width × height luminance bytes followed by half as many chroma bytes:
        // 640 × 480 × 3 / 2 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 leaves the chroma bytes neutral; the loop below writes only the luminance part.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - size.height) / 2;
                // Dark modules get 16 and light ones 235. Columns outside the square stay light,
                // which gives the code a blank margin on both sides.
                frame[y * size.width + x] = (byte) (cx >= 0 && cx < size.height && code.get(cx, y) ? 16 : 235);
            }
        }
        Vibrator vibrator = (Vibrator) host.app().getSystemService(Context.VIBRATOR_SERVICE);
        host.advance(1000);
        shadowOf(camera()).invokePreviewCallback(frame);
        // The app vibrates for 200 ms once it has decoded a code, so the vibration marks that
        // decoding finished.
        host.waitUntil(() -> shadowOf(vibrator).isVibrating(), 10000);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    /** The message of the confirm popup, once it shows. */
    static String dialogText(Host host) {
        // Other dialogs may appear, so the wait holds until the latest one is a PopupDialog that
        // is showing.
        host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_hint)).getText().toString();
    }

    static void tapDialog(Host host, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails fast rather than tapping a dialog that has already closed.
        assertTrue(dialog.isShowing());
        Steps.tap(host, dialog.findViewById(button));
    }

    @Test
    public void aPayLinkOpensThePayPageAndOtherCodesAreRefused() throws Exception {
        Host host = new Host();
        CaptureActivity scanner = openScanner(host, "demo@example.com", "demo1234");
        Button flash = (Button) scanner.findViewById(R.id.id_flash_mode);
        assertEquals(View.VISIBLE, flash.getVisibility());
        Steps.tap(host, flash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        Steps.tap(host, flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        // A link outside the app's pay address: the beep plays and the popup refuses it.
        show(host, "https://shop.example/pay?orderid=T20240518001");
        MediaPlayer beep = ReflectionHelpers.getField(scanner, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
        assertEquals("非示例支付认定地址，为保障你的安全，阻止打开该网页", dialogText(host));
        tapDialog(host, R.id.id_right_btn);

        // Scanning goes on after each refusal.
        show(host, "{\"s\":\"b81c4e2f\",\"a\":\"demo@example.com\"}");
        assertEquals("{\"s\":\"b81c4e2f\",\"a\":\"demo@example.com\"}:无效的识别内容", dialogText(host));
        tapDialog(host, R.id.id_right_btn);
        // demo has QR login off: the code offers account security.
        show(host, LOGIN_CODE);
        assertEquals("您尚未打开二维码登录功能，请到我的账户>账户安全中打开", dialogText(host));
        tapDialog(host, R.id.id_right_btn);
        assertTrue(host.top() instanceof AccountSecurityActivity);
        // A code refused for this reason sends no notice to the sign-in service.
        assertTrue(StandIns.signIn.qrNotices.isEmpty());
        // Returns to the scanner, so the next show finds a camera again.
        host.back();

        String pay = AppConfig.tradePayViewUrl + "T20240518001";
        show(host, pay);
        // The pay URL is loaded as scanned, without change.
        assertEquals(pay, WebPageTest.loaded(host.top(BaseWebViewActivity.class)));
        // Leaving the scanner released the camera.
        assertNull(camera());
    }
}
