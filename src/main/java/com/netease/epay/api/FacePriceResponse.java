package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.PhoneRechargeItem;

import org.json.JSONObject;

import java.util.List;

/**
 * Holds the products that PhoneRechargeItem.parseList reads from the reply's productList array.
 * Empty text, or any exception during parsing, leaves products null, so callers of getProducts
 * must check for null.
 */
public class FacePriceResponse extends TaskResult {

	private List products;

	public FacePriceResponse() {

	}

	public FacePriceResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				products = PhoneRechargeItem.parseList(jsonObject.optJSONArray("productList"));
			} catch (Exception e) {
			}
		}
	}

	public List getProducts() {
		return products;
	}

}
