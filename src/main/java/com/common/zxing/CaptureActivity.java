/*
 * Runs the QR scanning screen. The camera opens once the preview surface exists, and decoding is
 * handed to a handler; each result beeps, vibrates and is routed by its text. Text starting with
 * the configured pay view URL opens in a web view, other URLs are blocked with a dialog, and
 * anything else is parsed as a login session sent to the server once the account has QR login
 * enabled. With no account signed in, a pending flag is set and the login screen opens; onResume
 * continues only if an account now exists. The helper listeners and callbacks share this
 * activity's package-private fields and methods to show dialogs, restart scanning or finish.
 */
package com.common.zxing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.zxing.camera.CameraManager;
import com.common.zxing.decoding.CaptureActivityHandler;
import com.common.zxing.decoding.InactivityTimer;
import com.common.zxing.view.ViewfinderView;
import com.google.zxing.Result;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.activities.BaseActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.api.QrCodeNotifyRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.OperationLog;
import com.netease.epay.model.SessionData;
import com.netease.epay.util.AppUtil;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.ToastUtil;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set by ScanLayoutListener after the viewfinder has been given the scan area's height, so
     * that height is passed only once.
     */
    boolean layoutDone;

    /**
     * Null whenever the camera is closed, so getHandler() can return null between onPause and the
     * next initCamera.
     */
    private CaptureActivityHandler decoder;

    ViewfinderView viewfinderView;
    /**
     * True only between surfaceCreated and surfaceDestroyed; startScanning opens the camera at
     * once only when it is true, and otherwise waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * These are always null when the handler is built: startScanning is the only place that
     * assigns them, and it sets both to null.
     */
    private Vector decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    RelativeLayout scanParent; // 布局
    private Button flashButton;// 开启或关闭闪光灯
    private ImageButton backButton;
    private ImageView flashIcon;
    private static final float BEEP_VOLUME = 0.10f;// 播放时声音的音量
    // 二维码包含的url
    private String url;
    // 二维码扫描参数
    private SessionData scanResult;
    // 记录二维码登陆信息
    OperationLog loginInfo;
    // 当前Activity
    CaptureActivity activity;
    // 提示信息
    private String urlMessage;
    // 二维码地址
    private String qrCodeText;
    // 用户操作 0：非认定网址显示网页操作；1：去开启二维码登录操作。
    private int actionType;
    // 扫描界面页面id
    String scanPageId = "扫码";
    // 登录返回后继续二维码登录
    private boolean pendingQrLogin = false;
    // 登录返回后打开网页
    private boolean pendingWebOpen = false;

    /**
     * If opening the camera throws (busy, or no permission), this says so and closes the screen
     * without creating the decode handler. The handler is only built when none exists.
     * closeCamera() nulls it, so each reopen gets a fresh one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtil.show(this, "无法打开相机");
            finish();
            return;
        } catch (RuntimeException e) {
            ToastUtil.show(this, "无法打开相机");
            finish();
            return;
        }
        if (decoder == null) {
            decoder = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    private View.OnClickListener loadingCancelListener
            = new LoadingCancelListener(this);

    View.OnClickListener cancelLoginListener = new CancelLoginListener(this);

    View.OnClickListener confirmLoginListener = new ConfirmLoginListener(this);

    View.OnClickListener dismissListener = new DismissListener(this);

    /**
     * The request in flight; QrLoginRequestCallback clears it when a reply arrives, while
     * QrLoginConfirmCallback leaves it set.
     */
    QrCodeNotifyRequest loginRequest;

    /**
     * The second argument is a step code: checkLoginState sends "0" for the first request, and
     * confirmQrLogin sends "9" for the confirmation. A 201 reply to this request leads to the
     * confirm dialog.
     */
    private void requestQrLogin(SessionData loginSession, String message) {
        loginRequest = new QrCodeNotifyRequest(loginSession, message);
        showMessage("正在提交，请稍候...", loadingCancelListener);
        loginRequest.send(new QrLoginRequestCallback(this));
    }

    /**
     * The decode handler is quit before the driver closes, and it is set to null so the next
     * initCamera builds a new one.
     */
    final void closeCamera() {
        if (decoder != null) {
            decoder.quit();
            decoder = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Opens the camera now if the surface already exists, otherwise registers this activity as the
     * surface callback so that surfaceCreated opens it. The beep is re-decided on each call: any
     * ringer mode other than normal turns it off.
     */
    final void startScanning() {
        SurfaceView surfaceView = (SurfaceView) this
                .findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Older Android versions need the push buffers type for a camera preview surface.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;
    }

    // 检查二维码登录
    private void checkLoginState() {
        // Callers reach this only after checking that getAccountInfo() is non-null. A state of 1
        // sends the request at once; any other value asks the user to open the setting or to
        // rescan.
        if (AppState.getAccountInfo().getQrLoginState() == 1) {
            requestQrLogin(scanResult, "0");
        } else {
            actionType = 1;
            showConfirmDialog(
                    "暂不设置",
                    "立即设置",
                    "您尚未打开二维码登录功能，请到我的账户>账户安全中打开",
                    restartScanListener,
                    securitySettingsListener);
        }
    }

    private View.OnClickListener securitySettingsListener = new SecuritySettingsListener(this);

    private View.OnClickListener restartScanListener
            = new RestartScanListener(this);


    // 确认二维码登录请求
    final void confirmQrLogin() {
        // Reuses the session kept from the scan. QrLoginConfirmCallback finishes the activity on a
        // 200 reply.
        loginRequest = new QrCodeNotifyRequest(scanResult, "9");
        showMessage("正在确认，请稍候...", loadingCancelListener);
        loginRequest.send(new QrLoginConfirmCallback(this));
    }

    // 打开网页
    private void openWebPage() {
        // handleDecode sets url before every path that leads here, including the deferred path
        // through pendingWebOpen in onResume.
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The player is built at most once and only when the beep is on. On IOException mediaPlayer
     * stays null, so playBeepAndVibrate skips the sound but still vibrates.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds the player after each beep so the next start() plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener
            = new PlayerCompletionListener(this);

    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // vibrate is set to true in startScanning, so every decode vibrates for 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        activity = this;
        backButton = (ImageButton) findViewById(R.id.id_qrscan_leftback);
        backButton.setOnClickListener(this);
        backTitleView = (TextView) this
                .findViewById(R.id.tv_qrscan_title_back);
        backTitleView.setOnClickListener(this);
        flashIcon = (ImageView) findViewById(R.id.iv_qrscan_title_flash);
        flashButton = (Button) this.findViewById(R.id.id_flash_mode);
        flashButton.setOnClickListener(this);
        scanParent = (RelativeLayout) findViewById(R.id.id_scan_parent);
        // 将Application Context传给CameraManager，使CameraManager能够取得Context
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) this
                .findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Heights are zero until the first layout pass, so the scan area's height is read in a
        // layout listener that removes itself after it runs.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ScanLayoutListener(this));
        // The flash toggle is shown only on devices that report a camera flash.
        if (AppUtil.hasCameraFlash(this)) {
            flashButton.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer and releases the beep player, which initBeep would otherwise
        // keep for the activity's lifetime.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs each time the screen leaves the foreground, including when the login screen opens,
        // so the camera is released while the user is away.
        closeCamera();
    }

    @Override
    protected void onResume() {
        // Scanning restarts first. If a pending flag is set and an account now exists, the camera
        // is closed again and the deferred flow runs. If the user came back without signing in,
        // the flag is still cleared and scanning simply continues.
        super.onResume();
        startScanning();
        if (pendingQrLogin) {
            pendingQrLogin = false;
            if (AppState.getAccountInfo() != null) {
                closeCamera();
                checkLoginState();
            }
        }
        if (pendingWebOpen) {

            pendingWebOpen = false;
            if (AppState.getAccountInfo() != null) {
                closeCamera();
                openWebPage();
            }
        }
    }

    Runnable finishTask = new FinishRunnable(this);

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is closed.
     */
    public Handler getHandler() {
        return decoder;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private TextView backTitleView;

    @Override
    public void onClick(View v) {
        if (v == backButton || v == backTitleView) {
            activity.finish();
        } else if (v == flashButton) {
            // The label shows the current flash state. For example, with "关闭" the press turns the
            // flash on and sets the label to "开启"; any other label turns the flash off and sets it
            // to "关闭".
            String string = flashButton.getText().toString();
            if ("关闭".equals(string)) {
                flashButton.setText("开启");
                flashIcon.setImageResource(R.drawable.icon_flash_on);
                if (!CameraManager.get().isFlashOn()) {
                    CameraManager.get().openFlash();
                }
            } else {
                flashButton.setText("关闭");
                flashIcon.setImageResource(R.drawable.icon_flash_off);
                if (!CameraManager.get().isFlashOff()) {
                    CameraManager.get().closeFlash();
                }
            }
        }
    }

    /**
     * Restarts the inactivity timer, gives feedback, then branches on the decoded text. The camera
     * is reopened only through the dialogs' restart listener or through onResume.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // 如果解析结果为网址
        if (rawResult.getText().startsWith("http://")
                || rawResult.getText().startsWith("https://")
                || rawResult.getText().startsWith("www.")) {
            if (rawResult.getText().startsWith(AppConfig.tradePayViewUrl)) {
                // 地址正确，将url传给webview，由H5页面完成后续操作
                url = rawResult.getText();
                if (AppState.getAccountInfo() != null) {
                    openWebPage(); // 打开网页
                }
                // 打开网页需要先登录
                else {
                    pendingWebOpen = true;
                    Navigator.openLogin(this);
                }
            } else {
                // 地址不正确，提醒忽略
                urlMessage = "已识别该二维码为网址：" + rawResult.getText();
                qrCodeText = rawResult.getText();
                // The dialog's single button restarts scanning. qrCodeText and urlMessage are
                // stored, but the dialog shows fixed text.
                actionType = 0; // 拦截非认定网址
                Logger.debug("CaptureActivity.java.handleDecode() : qrCode = " + qrCodeText);
                showConfirmDialog(null, "确认", "非示例支付认定地址，为保障你的安全，阻止打开该网页", null, restartScanListener);
            }
        } else {
            // Non-URL text is parsed as a login session. It is accepted only when getExtra() is
            // non-null.
            String ret = rawResult.getText();
            Logger.verbose("QrScanResult", "ret is " + ret);
            SessionData result = new SessionData(ret);
            if (result == null) {
                Logger.verbose("QrScanResult", "result==null ");
            } else if (result.getExtra() == null) {
                Logger.verbose("QrScanResult", "result.getL()==null");
            }
            if (result == null || result.getExtra() == null) {
                ThreadUtil.getInstance().logEvent("扫码-非法地址确认", scanPageId, "");
                showConfirmDialog(
                        null, "确定", rawResult.getText() + ":无效的识别内容", null,
                        restartScanListener);
            } else {
                // Kept so that confirmQrLogin can send the same session later with code "9".
                scanResult = result;
                // 未登录时先跳转登录
                if(AppState.getAccountInfo() != null){
                    checkLoginState();
                }else{
                    // Consumed by onResume when the login screen returns.
                    pendingQrLogin = true;
                    Navigator.openLogin(this);
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
    }

}
