package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.ServiceItem;

import org.a.b;
import org.a.c;

import java.util.ArrayList;

public class LifeServicesResponse extends TaskResult {

	public ArrayList lifeServices;

	public LifeServicesResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				lifeServices = ServiceItem.parseList(jsonObject.n("lifeServices"));
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

}
