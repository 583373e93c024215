package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.FaqItem;

import org.a.c;

import java.util.List;

public class HelpCenterResponse extends TaskResult {
	public List helpCenterList;

	public HelpCenterResponse() {

	}

	public HelpCenterResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				helpCenterList = FaqItem.parseList(jsonObject.n("helpCenterList"));
			} catch (Exception e) {
			}
		}
	}
}
