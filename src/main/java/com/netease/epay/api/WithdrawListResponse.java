package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.WithdrawRecord;

import org.a.b;
import org.a.c;

import java.util.List;

public class WithdrawListResponse extends TaskResult {

	public int totalCount;
	public List withdrawList;

	public WithdrawListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				totalCount = jsonObject.m("total_count");
				withdrawList = WithdrawRecord.parseList(jsonObject.n("withdrawList"));
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

}
