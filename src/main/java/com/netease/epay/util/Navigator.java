/*
 * Static methods that open the app's screens. Each builds an explicit Intent for one activity,
 * attaches the extras the target reads under string keys, and starts it from the caller's context.
 * The ForResult variants need an Activity, whose onActivityResult later gets the supplied request
 * code back. handleScheme routes scheme strings and web links onto these methods. Web-link paths
 * set update_my_account in PrefsManager before the WebView screen opens. The class keeps no state.
 */
package com.netease.epay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.prefs.PrefsManager;
import com.common.zxing.CaptureActivity;
import com.netease.epay.activities.AccountBalanceActivity;
import com.netease.epay.activities.AccountDetailActivity;
import com.netease.epay.activities.AccountSecurityActivity;
import com.netease.epay.activities.BalanceDetailActivity;
import com.netease.epay.activities.BalanceListActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.CardListActivity;
import com.netease.epay.activities.CheckHandGestureActivity;
import com.netease.epay.activities.CheckSecurityActivity;
import com.netease.epay.activities.EncashDetailActivity;
import com.netease.epay.activities.FeedBackActivity;
import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.MessageListActivity;
import com.netease.epay.activities.OrderDetailActivity;
import com.netease.epay.activities.PasswordManagerActivity;
import com.netease.epay.activities.PrepayActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.activities.SettingActivity;
import com.netease.epay.activities.ValidateLoginActivity;
import com.netease.epay.activities.ValidatePayPwdActivity;
import com.netease.epay.activities.ZengcaiBalanceActivity;
import com.netease.epay.context.AppState;
import com.netease.epay.model.BillRecord;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.model.OrderItem;
import com.netease.epay.model.WithdrawRecord;

/**
 * Methods taking a plain Context start activities without FLAG_ACTIVITY_NEW_TASK, so they expect
 * an Activity context. Only dial, and openMainTab from any other context, add that flag.
 */
public class Navigator {
	
	/**
	 * 验证支付密码，结果通过onActivityResult返回
	 */
	public static void openValidatePayPwdForResult(Activity activity ,int requestCode,String bankAccount) {
		// The card id goes under the bank_card_id key. The request code comes back unchanged in
		// onActivityResult, so the caller can tell results apart.
		Intent intent = new Intent(activity, ValidatePayPwdActivity.class);
		intent.putExtra("bank_card_id", bankAccount);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 使用WebView打开链接，结果通过onActivityResult返回
	 */
	public static void openUrlForResult(Activity activity ,String url, int requestCode) {
		// A null or empty url shows a toast and starts nothing. Otherwise update_my_account is set
		// to true in preferences before the web screen opens, just as openWebUrl does.
		if (TextUtil.isEmpty(url)) {
			ToastUtil.show(activity,"网络地址为空，请稍后重试");
			return;
		} else {
			PrefsManager.getInstance().putBoolean("update_my_account", true);
		}

		Intent intent = new Intent(activity, BaseWebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 设置手势密码，结果通过onActivityResult返回
	 */
	public static void openSetHandGestureForResult(Activity activity,boolean fromLogin,String accountDetail,int requestCode) {
		// The account string goes under the account key and the boolean under fromLogin; the
		// outcome returns under requestCode.
		Intent intent = new Intent(activity, SetHandGestureActivity.class);
		intent.putExtra("fromLogin", fromLogin);
		intent.putExtra("account", accountDetail);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 打开MainTabAcitivty
	 */
	public static void openMainTab(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainTabActivity.class);
		// If MainTabActivity is already in the task, CLEAR_TOP closes every activity above it
		// rather than pushing a new copy over them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //清除其上的Activity
		if (!(context instanceof Activity)) {
			// The crash handler opens it from the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/** 
	 * 处理跳转事件：0为应用内scheme，1为网页链接
	 * @param context
	 * @param type
	 * @param schemeValue
	 */
	public static void handleScheme(Context context, int type, String schemeValue) {
        // Type 0 only matches three exact in-app scheme strings: qrcode, recharge and zengcaibao.
        // Any other value with type 0, and any type other than 0 or 1, does nothing. Type 1 hands
        // the value to openWebUrl, so it gets the same empty check and preference flag.
        switch (type) {
            case 0:
                if ("epay163://app?qrcode".equals(schemeValue)) {
                    openCaptureScanner(context);
                } else if ("epay163://app?recharge".equals(schemeValue)) {
                    openPrepay(context);
                }else if("epay163://app?zengcaibao".equals(schemeValue)){
                	openZengcaiBalance(context);
                }
                break;
            case 1:
                openWebUrl(context, schemeValue);
                break;
        }

    }
	
	/**
     * 收支明细
     */
    public static void openBalanceDetail(Context context, BillRecord item) {
        // The record goes under the expenditure key; putExtra accepts it only as a Serializable or
        // Parcelable type.
        Intent intent = new Intent(context, BalanceDetailActivity.class);
        intent.putExtra("expenditure", item);
        context.startActivity(intent);
    }
    
    /**
     * 提现明细
     */
    public static void openEncashDetail(Context context, WithdrawRecord encashItem) {
        Intent intent = new Intent(context, EncashDetailActivity.class);
        intent.putExtra("encashItem", encashItem);
        context.startActivity(intent);
    }
    
    /**
     * 手势密码
     * 
     */
    public static void openCheckHandGesture(Context context,KeyedPage lockInfo) {
        // Differs from openHandGestureLock only by the extra is_just_finish_self set to true; both
        // pass the lock info under lockInfo.
        Intent intent = new Intent(context, CheckHandGestureActivity.class);
        intent.putExtra("lockInfo", lockInfo);
        intent.putExtra("is_just_finish_self", true);
        context.startActivity(intent);
    }
    
    /**
     * 订单详情
     */
    public static void openOrderDetail(Context context, OrderItem item) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order", item);
        context.startActivity(intent);
    }

    /**
     * 打电话
     */
    public static void dial(Context context, String phone) {
        // DIAL opens the dialer with the number filled in and places no call, so it needs no call
        // permission. NEW_TASK lets it start from any context. A null phone becomes the text
        // tel:null.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + phone));    
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        context.startActivity(phoneIntent);
    }
    
    /**
     * 充值
     * @param context
     */
    public static void openPrepay(Context context) {
        context.startActivity(new Intent(context, PrepayActivity.class));
    }
    
    /**
     * 手势密码
     * 
     */
    public static void openHandGestureLock(Context context, KeyedPage lockInfo) {
        Intent intent = new Intent(context, CheckHandGestureActivity.class);
        intent.putExtra("lockInfo", lockInfo);
        context.startActivity(intent);
    }
    
    /**
     * 采用webview打开跳转链接方式
     * 
     */
    public static void openWebUrl(Context context, String url) {
        // The empty check and the preference flag live here, so handleScheme and both account URL
        // methods share them; the actual launch happens in openWebView.
        if (TextUtil.isEmpty(url)) {
            ToastUtil.show(context,"网络地址为空，请稍后重试");
        } else {
            PrefsManager.getInstance().putBoolean("update_my_account", true);
            openWebView(context,url);
        }
    }

    /**
     * 打开增财宝余额页
     *
     * @param context
     */
    public static void openZengcaiBalance(Context context) {
        context.startActivity(new Intent(context, ZengcaiBalanceActivity.class));
    }
    
    /**
     * 使用WebView方式打开
     * @param context
     * @param url
     * 
     */
    private static void openWebView(Context context, String url) {
    	// Only openWebUrl calls this, after its empty check. openUrlForResult builds its own
    	// intent with the same url key.
    	Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    
    /**
     * 我的账户信息
     * @param context
     */
    public static void openAccountDetail(Context context) {
        context.startActivity(new Intent(context, AccountDetailActivity.class));
    }

    /**
     * 账户余额
     * @param context
     */
    public static void openAccountBalance(Context context) {
        context.startActivity(new Intent(context, AccountBalanceActivity.class));
    }
    
    /**
     * 查询银行卡列表
     * @param context
     */
    public static void openCardList(Context context) {
        context.startActivity(new Intent(context, CardListActivity.class));
    }
    
    /**
     * 账号与安全
     * @param context
     */
    public static void openAccountSecurity(Context context) {
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }

    /**
     * 安全检查
     * @param context
     */
    public static void openCheckSecurity(Context context) {
        context.startActivity(new Intent(context, CheckSecurityActivity.class));
    }
    
    /**
     * 密码管理
     * @param context
     */
    public static void openPasswordManager(Context context) {
        context.startActivity(new Intent(context, PasswordManagerActivity.class));
    }
    
    /**
     * 消息中心
     * 
     */
    public static void openMessageList(Context context) {
        context.startActivity(new Intent(context, MessageListActivity.class));
    }
    
    /**
     * 摄像头
     * 
     */
    public static void openCaptureScanner(Context context) {
    	// CaptureActivity comes from the shared zxing package; it is opened both directly and
    	// through the qrcode scheme in handleScheme.
    	context.startActivity(new Intent(context, CaptureActivity.class));
    }
    
    /**
     * 设置
     * 
     */
    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
    
    /**
     * 反馈意见
     * 
     */
    public static void openFeedback(Context context) {
    	context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    /**
     * 登录
     * @param context
     */
    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
    
    /**
     * 登录
     * 
     */
    public static void openLoginAsRoot(Context context) {
    	// The root extra set to true is the only difference from openLogin.
    	Intent intentStartLogin = new Intent(context, LoginActivity.class);
    	intentStartLogin.putExtra("root", true);
    	context.startActivity(intentStartLogin);
    }

    /**
     * 验证登录密码
     * @param context
     */
    public static void openValidateLogin(Context context) {
        context.startActivity(new Intent(context, ValidateLoginActivity.class));
    }
    
    /**
     * 验证登录密码  设置成root
     * 
     */
    public static void openValidateLoginAsRoot(Context context) {
    	// Differs from openValidateLogin only by the root extra set to true, the same pairing as
    	// openLogin and openLoginAsRoot.
    	Intent intentRoot = new Intent(context, ValidateLoginActivity.class);
    	intentRoot.putExtra("root", true);
    	context.startActivity(intentRoot);
    }
    
    /**
     * 余额
     * @param context
     */
    public static void openBalanceList(Context context) {
        // Setting the class on an empty Intent is the same as the two-argument constructor used
        // elsewhere.
        Intent intent = new Intent();
        intent.setClass(context, BalanceListActivity.class);
        context.startActivity(intent);
    }

    public static void openAccountUrl(Context context) {
        // The URL is read from the AppState account info at call time. An empty one shows the toast
        // via openWebUrl.
        openWebUrl(context,AppState.getAccountInfo().getAccountUrl());
    }

    public static void openSecondaryUrl(Context context) {
        // Reads the secondary URL from AppState at call time and passes it through the same empty
        // check in openWebUrl.
        openWebUrl(context,AppState.getAccountInfo().getSecondaryUrl());
    }
}
