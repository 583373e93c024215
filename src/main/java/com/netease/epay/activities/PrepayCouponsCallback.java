/*
 * Builds the recharge face-value grid from a FacePriceResponse. A failure shows the server message
 * and resets the price view. On success, priceList holds six slots in a fixed order, and a
 * returned product with the same list price replaces the placeholder in its slot. The pay button
 * is then restyled and the view refreshed.
 */
package com.netease.epay.activities;

import java.util.ArrayList;
import java.util.List;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.R;
import com.netease.epay.api.FacePriceResponse;
import com.netease.epay.model.PhoneRechargeItem;
import com.netease.epay.util.ToastUtil;

class PrepayCouponsCallback implements ResultListener {

	final PrepayActivity activity;

	PrepayCouponsCallback(PrepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.dismissAlert();
		if (rst.isSuccess() == false || !(rst instanceof FacePriceResponse)) {
			ToastUtil.show(activity.selfRef, rst.getRetDesc());
			activity.resetPriceView();
			return;
		}

		FacePriceResponse pr = (FacePriceResponse) rst;
		List<PhoneRechargeItem> products = pr.getProducts();
		// 对返回的面值进行过滤
		activity.priceList = new ArrayList<PhoneRechargeItem>();
		// A slot with no server match keeps a bare PhoneRechargeItem carrying only its list price.
		// Products priced at other values are ignored.
		int[] normal_price = { 10, 20, 30, 50, 100, 300 };
		for (int index = 0; index < normal_price.length; index++) {
			PhoneRechargeItem item = new PhoneRechargeItem();
			item.setListPrice(normal_price[index]);
			activity.priceList.add(item);
		}

		for (int index = 0; index < normal_price.length; index++) {
			int faceprice_normal = normal_price[index];
			// The first match wins: if products holds two items priced 50, only the first lands in
			// slot 3.
			for (PhoneRechargeItem item : products) {
				if (item.getListPrice() == faceprice_normal) {
					activity.priceList.set(index, item);
					break;
				}
			}
		}

		// update payment button
		activity.payButton
				.setBackgroundResource(R.drawable.blue_button_selector);
		activity.refreshPriceView();
	}
}
