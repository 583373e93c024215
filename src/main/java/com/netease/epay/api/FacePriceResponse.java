package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.PhoneRechargeItem;

import org.a.c;

import java.util.List;

public class FacePriceResponse extends TaskResult {

	private List products;

	public FacePriceResponse() {

	}

	public FacePriceResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				products = PhoneRechargeItem.parseList(jsonObject.n("productList"));
			} catch (Exception e) {
			}
		}
	}

	public List getProducts() {
		return products;
	}

}
