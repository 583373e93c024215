package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.a.b;
import org.a.c;

public class MicroPayLimitResponse extends TaskResult {

	public String microPayStatus, limitPerDay, limitPerPay;
	public MicroPayLimitResponse(String json) {
		super(json);
		
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				limitPerDay = jsonObject.q("limitPerDay");
				limitPerPay = jsonObject.q("limitPerPay");
				microPayStatus = jsonObject.q("microPayStatus");
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

}
