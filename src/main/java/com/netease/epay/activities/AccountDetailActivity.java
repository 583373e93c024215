/*
 * Shows account details (nickname, email, masked phone, real-name status, portrait) from the
 * cached account info in AppState, and lets the user change the portrait or log out. The real-name
 * and phone rows are clickable only when updateAccountInfo enables them. Opening either page sets
 * pendingRefresh, and the next onResume calls login() so that onLoginSuccess can redraw the rows.
 * A new portrait passes through the camera or gallery and then the system crop screen. It is saved
 * as a JPEG in the image cache under the MD5 of the account id, and AccountChangeNotifier then
 * tells its listeners, this activity included, to reload it.
 */
package com.netease.epay.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.async.TaskResult;
import com.common.cache.ImageCache;
import com.common.crypto.CommonUtils;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;
import com.netease.epay.listeners.AccountChangeNotifier;
import com.netease.epay.listeners.AccountChangeListener;
import com.netease.epay.model.UserAccount;
import com.netease.epay.util.PortraitUtil;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.TextUtil;
import com.netease.epay.views.ActionSheetListener;
import com.netease.epay.views.ActionSheetView;
import com.netease.epay.views.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccountDetailActivity extends BaseActivity implements OnClickListener, AccountChangeListener,
		AccountListener, ActionSheetListener {
	/**
	 * Shared notifier: this activity listens to it and also fires it after saving a cropped
	 * portrait.
	 */
	private AccountChangeNotifier accountObserver;

	private TitleBar titleBar;

	private RelativeLayout portraitRow;
	private RelativeLayout realNameRow;
	private RelativeLayout cellphoneRow;
	private ImageView portraitView;
	private ImageView realNameArrow;
	private ImageView cellphoneArrow;
	private TextView nameText;
	private TextView emailText;
	private TextView realNameStatusText;
	private TextView cellphoneText;
	private Button logoutButton;

	/**
	 * The bitmap currently shown; onDestroy recycles it, so it must not be used after the activity
	 * is destroyed.
	 */
	private Bitmap portrait;

	/**
	 * These hold the real-name and phone-binding page URLs from the account response. When empty,
	 * the row does nothing.
	 */
	public String realNameUrl;
	public String bindPhoneUrl;

	AccountDetailActivity activity;

	String pageTitle = "账户详情";

	/**
	 * Set when a web page that can change the account is opened; the next onResume consumes it.
	 */
	private boolean pendingRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_detail);
		activity = this;

		accountObserver = AccountChangeNotifier.getInstance();
		accountObserver.addListener(this);

		AccountManager.getInstance().addListener(this);

		titleBar = (TitleBar) findViewById(R.id.atitlebar);
		titleBar.setTitleText("账户详情");
		titleBar.setBackClickListener(this);
		titleBar.hideRightButtons();
		realNameRow = (RelativeLayout) findViewById(R.id.rlay_accountdetail_realname);
		cellphoneRow = (RelativeLayout) findViewById(R.id.rlay_accountdetail_cellphone);
		portraitRow = (RelativeLayout) findViewById(R.id.rlay_accountdetail_portrait);
		portraitView = (ImageView) findViewById(R.id.iv_accountdetail_portrait);
		realNameArrow = (ImageView) findViewById(R.id.iv_next_accountdetail_realname);
		cellphoneArrow = (ImageView) findViewById(R.id.iv_next_accountdetail_cellphone);
		nameText = (TextView) findViewById(R.id.tv_accountdetail_name_number);
		emailText = (TextView) findViewById(R.id.tv_accountdetail_email_number);
		realNameStatusText = (TextView) findViewById(R.id.tv_next_accountdetail_realname_desp);
		cellphoneText = (TextView) findViewById(R.id.tv_accountdetail_cellphone_number);
		logoutButton = (Button) findViewById(R.id.btn_accountdetail_logout);

		// Without cached account info, the texts keep their layout defaults and the real-name and
		// phone rows get no click listener, because only updateAccountInfo sets those listeners.
		AccountInfoResponse response = AppState.getAccountInfo();
		if (response != null && response.getUserAccount() != null) {
			UserAccount userAccount = response.getUserAccount();

			String email = userAccount.getAccountId();
			String name = userAccount.getNickName();
			String cellphone = userAccount.getBindPhone();

			this.realNameUrl = response.realNameAuthUrl;
			this.bindPhoneUrl = response.getActiveUrl();
			boolean identified = userAccount.realNameIdentify;
			// The portrait is keyed by the account id here; the default drawable is used when
			// loadPortrait returns null.
			portrait = PortraitUtil.loadPortrait(email, 30, this);
			if (portrait != null) {
				portraitView.setImageBitmap(portrait);
			} else {
				portraitView.setImageResource(R.drawable.default_portrait_small);
			}

			emailText.setText(email);
			updateAccountInfo(cellphone, identified, name);
		}

		portraitRow.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		AccountManager.getInstance().removeListener(this);

		if (accountObserver != null) {
			accountObserver.removeListener(this);
		}

		// Runs after both listener removals above; the field is then set to null so that later
		// reads see null rather than a recycled bitmap.
		if (portrait != null) {
			portrait.recycle();
			portrait = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes account data after a real-name or phone-binding page; onLoginSuccess then
		// redraws the rows.
		if (pendingRefresh) {
			AccountManager.getInstance().login();
			pendingRefresh = false;
		}
	}

	/**
	 * confirmListener is passed to both dialogs in onClick; logoutListener is passed only to the
	 * logout dialog.
	 */
	private OnClickListener confirmListener = new AccountDetailClickListener(this);

	private OnClickListener logoutListener = new LogoutClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlay_accountdetail_portrait:
			ThreadUtil.getInstance().trackEvent("账户详情-设置头像", pageTitle, "");
			ActionSheetView actionSheet = new ActionSheetView(this);
			actionSheet.setCancelText("取消");
			// Button order matters: onItemClick treats index 0 as the camera and index 1 as the
			// gallery.
			actionSheet.setOtherButtons("拍照", "从相册中选择");
			actionSheet.setCancelable(true);
			actionSheet.setListener(this);
			actionSheet.show();
			break;
		case R.id.rlay_accountdetail_realname:
			if (!TextUtils.isEmpty(realNameUrl)) {
				Navigator.openWebUrl(this, realNameUrl);
				pendingRefresh = true;
			}
			break;
		case R.id.rlay_accountdetail_cellphone:
			// Cached account info is read without a null check; this row only gets a listener from
			// updateAccountInfo, which reads the same info.
			AccountInfoResponse response = AppState.getAccountInfo();
			// Only status 4 opens the binding page; any other status shows the incomplete-account
			// dialog instead.
			boolean clickable = response.getUserAccount().getAccountStatus() == 4;
			if (clickable) {
				if (!TextUtils.isEmpty(bindPhoneUrl)) {
					Navigator.openWebUrl(this, bindPhoneUrl);
					pendingRefresh = true;
				}
			} else {
				showConfirmDialog(null, "确定", "您的账户信息不完整\n\n请登录电脑版wallet.example安全中心进行绑定。", null,
						confirmListener);
			}
			break;
		case R.id.btn_accountdetail_logout:
			ThreadUtil.getInstance().trackEvent("账户详情-安全退出", pageTitle, "");
			// Nothing is logged out here; the dialog's listeners decide what happens next.
			showConfirmDialog("取消", "确定", "您确定要退出当前账户吗？", confirmListener, logoutListener);
			break;
		default:
			break;
		}
	}

	/**
	 * Each step of the portrait flow arrives here by request code: 11 after the camera, 12 after
	 * the gallery and 13 after cropping. Any result other than RESULT_OK ends the flow with
	 * nothing saved.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 11) {
				// This is the same path the camera intent received as EXTRA_OUTPUT in onItemClick,
				// so the photo is read back from there.
				File f = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				Uri uri = Uri.fromFile(f);
				cropImage(uri);
			} else if (requestCode == 12) {
				// A gallery result without data is ignored.
				if (data != null) {
					Uri uri = data.getData();
					cropImage(uri);
				}

			} else if (requestCode == 13) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// Present because cropImage asks for return-data, which puts the cropped
						// bitmap under "data".
						Bitmap headImage = extras.getParcelable("data");
						// The path is ImageCache.cacheDir joined directly to the MD5 of the
						// account id, with no separator added here.
						File f = new File(ImageCache.cacheDir
								+ CommonUtils.md5(AppState.getAccountInfo().getUserAccount().getAccountId()));
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(f);
							// Written as a JPEG at quality 75, overwriting any earlier portrait
							// file for the same account.
							headImage.compress(CompressFormat.JPEG, 75, fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							// The stream is closed whatever happened; write failures are only
							// printed, and listeners are still notified below.
							if (fos != null)
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						}

						// This activity is one of the listeners, so onAccountChanged reloads the
						// portrait on screen.
						accountObserver.notifyListeners();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(int index) {
		if (index == 0) {
			ThreadUtil.getInstance().trackEvent("账户详情-设置头像-拍照", pageTitle, "");
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to temp.jpg on external storage, which is read
					// back under request code 11.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, 11);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "找不到系统相机！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有存储卡不可以拍照哦！", Toast.LENGTH_LONG).show();
			}
		} else if (index == 1) {
			ThreadUtil.getInstance().trackEvent("账户详情-设置头像-从相册选择", pageTitle, "");
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 12);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "找不到系统相册！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有存储卡取不到相册哦！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onDismiss() {
	}

	/**
	 * Asks the system crop screen for a 1:1 crop whose width and height both come from
	 * CommonUtils.dpToPxRounded(this, 60), with the bitmap returned inline; the answer arrives
	 * under request code 13.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", CommonUtils.dpToPxRounded(this, 60));
		intent.putExtra("outputY", CommonUtils.dpToPxRounded(this, 60));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 13);
	}

	/**
	 * Redraws the name, phone and real-name rows and decides which of them are clickable; an empty
	 * name shows the placeholder string.
	 */
	private void updateAccountInfo(String cellphone, boolean realNameIdentified, String name) {
		if (TextUtil.isEmpty(name)) {
			nameText.setText(R.string.placeholder_nickname);
		} else {
			nameText.setText(name);
		}

		// An unbound phone keeps the row clickable; its arrow shows only for account status 4,
		// matching the branch onClick takes.
		if (TextUtils.isEmpty(cellphone)) {
			cellphoneText.setText("未绑定");
			AccountInfoResponse response = AppState.getAccountInfo();
			boolean clickable = response.getUserAccount().getAccountStatus() == 4;
			if (clickable) {
				cellphoneArrow.setVisibility(View.VISIBLE);
			} else {
				cellphoneArrow.setVisibility(View.INVISIBLE);
			}
			cellphoneRow.setOnClickListener(this);
		} else if (cellphone.length() > 9) {
			// 手机号中间四位打码显示
			String subCellphone = cellphone.substring(0, 3) + "****" + cellphone.substring(7);
			// For example, "13812345678" keeps characters 0–2 and everything from index 7, giving
			// "138****5678". A phone of 1 to 9 characters matches neither branch and leaves the
			// row as it was.
			cellphoneText.setText(subCellphone);
			cellphoneRow.setOnClickListener(null);
			cellphoneArrow.setVisibility(View.INVISIBLE);
		}

		// A verified user loses the real-name click and an unverified one regains it, so a later
		// refresh can switch the row either way.
		if (realNameIdentified) {
			realNameStatusText.setText("已认证");
			realNameArrow.setVisibility(View.INVISIBLE);
			realNameRow.setOnClickListener(null);
		} else {
			realNameStatusText.setText("未认证");
			realNameArrow.setVisibility(View.VISIBLE);
			realNameRow.setOnClickListener(this);
		}

	}

	/**
	 * Reads AppState rather than the response argument, and refreshes both URLs along with the
	 * rows.
	 */
	@Override
	public void onLoginSuccess(AccountInfoResponse response) {
		AccountInfoResponse r = AppState.getAccountInfo();
		if (r != null && r.getUserAccount() != null) {
			UserAccount ua = r.getUserAccount();
			this.realNameUrl = r.realNameAuthUrl;
			this.bindPhoneUrl = r.getActiveUrl();
			updateAccountInfo(ua.getBindPhone(), ua.realNameIdentify, ua.getNickName());
		}
	}

	/**
	 * A failed refresh keeps the rows as they were.
	 */
	@Override
	public void onLoginError(TaskResult result) {
	}

	/**
	 * Reloads the portrait keyed by the value passed in, and falls back to the default drawable
	 * when none loads.
	 */
	@Override
	public void onAccountChanged(String newToken) {
		portrait = PortraitUtil.loadPortrait(newToken, 30, this);
		if (portrait != null) {
			portraitView.setImageBitmap(portrait);
		} else {
			portraitView.setImageResource(R.drawable.default_portrait_small);
		}

	}

}
