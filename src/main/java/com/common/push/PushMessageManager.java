/*
 * Keeps the in-memory list of push notices, saves it to a single file in the app's files directory
 * through ObjectStore, and starts polls. pollMessages sends the stored pollMsgId with a
 * PollCallback, which reverses, prepends and saves new notices. loadMessages replaces the list
 * with the file's contents, and updateMessage swaps in a notice that has the same name.
 * scheduleAlarm arms a one-shot AlarmReceiver broadcast. All state is static and shared by every
 * caller.
 */
package com.common.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.common.prefs.PrefsManager;
import com.netease.epay.api.PollMessageRequest;
import com.netease.epay.context.EpayApp;
import com.netease.epay.model.PaymentForm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 对推送消息进行管理，包括消息的保存、读取、轮询以及闹铃的设置
 *
 *
 */
public class PushMessageManager
{
    //保存在内存里的数据
    private static ArrayList pendingMessages        = new ArrayList();
    // 本地文件
    private final static String messageFilePath = EpayApp.appContext.getFilesDir() + "pushfilelist";

    /**
     * Returns the shared list itself, so changes a caller makes are what saveMessages writes.
     */
    public static ArrayList getPendingMessages()
    {
        return pendingMessages;
    }

    /**
     * 消息轮询的请求发送
     *
     * @param context Context
     */
    public static void pollMessages(Context context) {
        // 存储最新的消息的id,轮询时，从该id开始轮询
        // 判断之前是否轮询过数据
        String messageTag = PrefsManager.getInstance().getString("pollMsgId");

        // A missing or non-numeric pollMsgId makes the poll start from 0.
        long lastMsgId = 0;
        if (CommonUtils.isEmpty(messageTag)) lastMsgId = 0;
        else {
            try {
                lastMsgId = Long.parseLong(messageTag);
            } catch (Exception ex) {
                lastMsgId = 0;
            }
        }

        // The id is sent as text; the callback keeps the same number so it only stores a higher
        // id.
        PollMessageRequest request = new PollMessageRequest(lastMsgId + "");
        request.execute(new PollCallback(lastMsgId));
    }

    /**
     * 用相同id的新消息替换已有的消息
     *
     * @param notice
     */
    public static void updateMessage(PaymentForm notice)
    {
        // Matches on name, the same field PollCallback parses as the message id. Only the first
        // match is replaced, and a notice with no match is not added.
        if (null == notice || null == pendingMessages || pendingMessages.size() <= 0) { return; }

        for (int i = 0; i < pendingMessages.size(); i++) {
            PaymentForm oldNotice = (PaymentForm) pendingMessages.get(i);
            String noticeId = oldNotice.getName();
            if (noticeId.equals(notice.getName())) {
                pendingMessages.set(i, notice);
                break;
            }
        }
    }

    /**
     * 获取存储在文件上的数据
     *
     */
    public static void loadMessages()
    {
        // Replaces the in-memory list with the object read from the file and drops anything not
        // yet saved; saveMessages and prependMessages recreate the list if this leaves it null.
        pendingMessages = (ArrayList) ObjectStore.loadObject(messageFilePath);
    }

    /**
     * 保存数据，将数据保存在本地文件上
     *
     */
    public static void saveMessages()
    {
        // Writes an empty list rather than null when nothing has been loaded or added.
        if (pendingMessages == null) pendingMessages = new ArrayList();
        ObjectStore.saveObject(pendingMessages, messageFilePath);
    }

    /**
     * 翻转消息数组的顺序
     */
    static void reverseMessages(PaymentForm[] raw)
    {
        if (null == raw || raw.length <= 0) { return; }
        // Swaps pairs from both ends toward the middle; with 5 items, 0 and 4 swap, 1 and 3 swap,
        // and 2 stays.
        for (int i = 0; i < raw.length / 2; i++) {
            PaymentForm temp = raw[i];
            raw[i] = raw[raw.length - 1 - i];
            raw[raw.length - 1 - i] = temp;
        }
    }

    /**
     * 将服务器返回的数据添加到本地保存的集合的最前面
     *
     */
    static void prependMessages(PaymentForm[] newNotices)
    {
        if (null == newNotices || newNotices.length <= 0) { return; }
        if (null == pendingMessages) {
            pendingMessages = new ArrayList();
        }
        // Inserts the whole batch at index 0 in its array order, without checking for duplicates,
        // so a notice polled twice appears twice.
        pendingMessages.addAll(0, Arrays.asList(newNotices));
    }


    /**
     * 设置闹铃，5秒后触发一次AlarmReceiver
     */
    public static void scheduleAlarm(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // With the same request code and FLAG_UPDATE_CURRENT, the PendingIntent is reused, so set
        // replaces an earlier pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        // The alarm fires once, about 5000 ms from now; newer Android may deliver it later because
        // set is inexact.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, pendingIntent);
    }



}
