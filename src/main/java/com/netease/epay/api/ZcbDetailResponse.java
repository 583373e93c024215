package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.FundItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * status 1: the user holds a balance and the fund fields describe it; status 0: none, and
 * fundInfoList lists the funds on sale.
 */
public class ZcbDetailResponse extends TaskResult {

	public int status;
	public String fundName;
	public String lastProfit;// 昨日收益
	public String totalProfit;// 累计收益
	public String amount;// 总资产
	public String profitRate;// 近一年收益率
	public String wfProfitRate;// 万份收益
	public List fundInfoList;

	public ZcbDetailResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				status = jsonObject.optInt("status");
				fundName = jsonObject.optString("fundName");
				lastProfit = jsonObject.optString("lastProfit");
				totalProfit = jsonObject.optString("totalProfit");
				amount = jsonObject.optString("amount");
				profitRate = jsonObject.optString("profitRate");
				wfProfitRate = jsonObject.optString("wfProfitRate");
				fundInfoList = FundItem.parseList(jsonObject.optJSONArray("fundInfoList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
