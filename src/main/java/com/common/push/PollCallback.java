/*
 * Handles the result of a message poll. On success, if the receive preference allows it (default
 * true), it stamps each notice with the current time, reverses the batch, puts it at the front of
 * the in-memory list and saves the list. It then stores the largest numeric notice name as
 * pollMsgId when that is greater than the id the poll started from, and the next pollMessages
 * sends it. Any exception is swallowed.
 */
package com.common.push;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.prefs.PrefsManager;
import com.netease.epay.api.PollMessageResponse;
import com.netease.epay.model.PaymentForm;
import com.netease.epay.util.AppUtil;

final class PollCallback implements ResultListener
{
    final long lastMsgId;

    PollCallback(long lastMsgId)
    {
        this.lastMsgId = lastMsgId;
    }

    @Override
    public void onResult(TaskResult result) {
    	try {
	
	        if (null != result && result.isSuccess()) {
	            PollMessageResponse resp = (PollMessageResponse) result;
	            PaymentForm[] notices = resp.getNotices();
	
	            // 对获取的数据进行判定，保存数据
	            boolean if_can_recv_msg = PrefsManager.getInstance().getBoolean("if_can_recv_msg", true);
	
	            if (if_can_recv_msg)
	             {
	                if (notices != null && notices.length > 0) {
	                    for (int i = 0; i < notices.length; i++)
	                        notices[i].setToken(AppUtil.formatNow("yyyy-MM-dd HH:mm"));
	                }
	
	                // 数据翻转，然后和已有的数据聚合在一起，最后保存
	                PushMessageManager.reverseMessages(notices);
	                // Reversing before prepending puts the batch at the head in reverse server
	                // order, e.g. server [a, b] with stored [x] gives [b, a, x].
	                PushMessageManager.prependMessages(notices);
	                PushMessageManager.saveMessages();
	            }
	
	
	            // 记录此次轮询到的最大消息id
	            if (notices == null) return;
	            long max = Long.MIN_VALUE;
	            for (int i = 0; i < notices.length; i++) {
					// A name that is not a number stays at Long.MIN_VALUE and never raises max. If
					// no name parses, max stays at Long.MIN_VALUE, which is never greater than
					// lastMsgId, so nothing is stored.
					long curId = Long.MIN_VALUE;
					try {
						curId = Long.parseLong(notices[i].getName());
					} catch (Exception e) {
					}
					if (curId > max) max = curId;
				}
	
	            // The id is stored even when the receive preference is off, so the next poll sends
	            // it although these notices were not kept.
	            if (max > lastMsgId)  PrefsManager.getInstance().putString("pollMsgId", max + "");
	        }
    	} catch (Exception e) {
		}
    }
}
