/*
 * Translates a numeric error code into a Chinese message for display through one switch with no
 * other state, and returns null for any code without a case, so callers must handle null.
 */
package com.netease.epay.api;

public class ErrorMessages {
	
	/**
	 * 根据错误码返回错误信息，未知错误码返回null
	 */
	public static String getErrorMessage(int errorCode) {
		String message = null;
		// Several codes share one message. Codes 412, 414, 415, 418 and 419 fall through to the
		// retry-limit text. Codes 401, 500, 502 and 503 reach the same system-error text through
		// separate branches.
		switch (errorCode) {
		case 400:
			message = "请重新登录";
			break;
		case 401:
			message = "系统错误，请稍候再试";
			break;
		case 402:
			message = "请输入正确的验证码";
			break;
		case 404:
			message = "uuid过期";
			break;
		case 412:
		case 414:
		case 415:
		case 418:
		case 419:
			message = "您今天登录重试次数已经太多,请明天再试";
			break;
		case 420:
			message = "请输入正确的用户名";
			break;
		case 422:
		case 423:
			message = "当前用户已被锁定，请解锁后再试";
			break;
		case 424:
			message = "靓号服务已到期";
			break;
		case 427:
			message = "";
			break;
		case 428:
			message = "请重新登录";
			break;
		case 433:
			message = "Referer受限";
            break;
        case 460:
            message = "请输入正确的用户名或密码";
            break;
		case 480:
			message = "动态密码错误";
			break;
		case 481:
			message = "该密码已经被正确验证过或该token一段时间内验证次数过多";
			break;
		case 482:
			message = "将军令没有被启用";
			break;
		case 500:
			message = "系统错误，请稍候再试";
			break;
		case 501:
			message = "您今天获取验证码次数过多,请明天再试";
			break;
		case 502:
		case 503:
			message = "系统错误，请稍候再试";
			break;
		case 505:
			message = "将军令认证系统错误";
			break;
		default:
			break;
		}
		return message;
	}
}
