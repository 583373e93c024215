package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.BillRecord;

import org.a.b;
import org.a.c;

import java.util.List;

public class AccountDetailListResponse extends TaskResult {

	public int totalCount;
	public List accountDetailList;

	public AccountDetailListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				totalCount = jsonObject.m("total_count");
				accountDetailList = BillRecord.parseList(jsonObject.n("accountDetailList"));
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

}
