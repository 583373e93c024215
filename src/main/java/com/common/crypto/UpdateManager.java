/*
 * Runs the in-app update flow for one activity. checkVersion compares the server's version info
 * with the local app version and reports through a callback, and checkUpdate wires that callback
 * to a dialog whose download button calls startUpdate. startUpdate either opens the download URL
 * in a browser or shows a progress notification and builds a DownloadTask with result and progress
 * listeners. Those listeners share this object's notification fields, apkFile and handler, and
 * updateProgress, reached through the handler, rewrites the notification as progress arrives.
 */
package com.common.crypto;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.common.log.Logger;
import com.netease.epay.AppConfig;
import com.netease.epay.R;
import com.netease.epay.api.VersionResponse;
import com.netease.epay.model.Version;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.PopupDialog;

import java.io.File;
import java.util.Calendar;

public class UpdateManager {
    Activity activity;
    /**
     * Null until showDownloadNotification runs; until then updateProgress does nothing.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Stays 0 until a download notification is shown, and DownloadResultListener uses that to
     * decide whether to cancel it.
     */
    int notificationId;
    /**
     * Set by DownloadResultListener on success and read once progress reaches 100 to build the
     * install intent.
     */
    File apkFile;
    /**
     * Created during construction, so it binds to the constructing thread's looper and every
     * progress message is handled there.
     */
    Handler handler = new UpdateHandler(this);
    String getStringRes(int resId) {
        return activity.getString(resId);
    }

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    private void openUrl(String wapUrl) {
        Uri uri = Uri.parse(wapUrl);
        // If no app can handle the intent, or starting it fails for another reason, the error is
        // printed and ignored.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void showUpdateDialog(VersionResponse info) {
        // The message is the new-build string plus the version, then the numbered description on
        // its own line when there is one.
        String message = getStringRes(R.string.find_new_build) + info.getVersion();
        String description = formatDescription(info);
        if (!CommonUtils.isEmpty(description)) {
            message = message + "\n" + description;
        }
        PopupDialog dialog = new PopupDialog(activity, R.style.popup_dialog_style);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        dialog.setMessage(message);

        dialog.setLeftButton("下载", new DownloadClickListener(this, info, dialog));
        dialog.setRightButton("取消", new CancelClickListener(this, dialog));
        if (!dialog.isShowing())
            dialog.show();
    }

    public static String formatDescription(VersionResponse info) {
        String description = "";
        if (info != null) {
            String infoDesc = info.getDesc();
            String[] descriptions = null;
            if (!CommonUtils.isEmpty(infoDesc)) {
                // The pipe is escaped because split takes a regular expression, and an unescaped |
                // would split between every character.
                descriptions = infoDesc.split("\\|");
            }
            if (descriptions != null && descriptions.length > 0) {
                int index = 0;
                for (String des : descriptions) {
                    index++;
                    // Lines are numbered from 1 unless they already begin with their own number:
                    // "Fix crash|2. New UI" gives "1.  Fix crash" and "2. New UI". This is a
                    // prefix test, so a first line reading "10 fixes" is left unnumbered.
                    if (des.startsWith(index + "")) {
                        description = description + des + "\n";
                    } else {
                        description = description + index + ".  " + des + "\n";
                    }
                }
                // Drops the newline after the last line; null info or an empty description returns
                // an empty string.
                if (description.endsWith("\n")) {
                    description = description.substring(0, description.length() - "\n".length());
                }
            }
        }

        return description;
    }

    void updateProgress(int progress) {
        if (notificationBuilder != null) {
            notificationBuilder.setContentText("正在下载最新版本...   " + progress + "%");
            // The install intent is attached only once progress reaches 100 and the file is known;
            // DownloadResultListener ensures this by setting apkFile before its 100 message.
            if (progress >= 100 && apkFile != null) {
                Logger.debug(progress + " ");
                notificationBuilder.setContentText("下载完成,点击安装");
                notificationBuilder.setAutoCancel(true);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
                // setFlags replaces the NEW_TASK flag added above with NEW_TASK plus CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 先取消旧的 PendingIntent, 再创建新的
                PendingIntent.getActivity(activity, 0, intent, 0).cancel();
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
            }
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    final void startUpdate(VersionResponse info) {
        // Without a mounted SD card the download URL is opened in a browser and nothing is
        // downloaded in-app.
        if (!DeviceInfo.isSdCardMounted()) {
            openUrl(info.getWapUrl());
        } else {
            boolean notificationShowForUpdate = false;
            try {
                showDownloadNotification(info);
                notificationShowForUpdate = true;
            } catch (IllegalArgumentException e) {
                notificationShowForUpdate = false;
            } catch (Exception e) {
                notificationShowForUpdate = false;
            }

            // Any exception while building or posting the notification falls back to the browser,
            // so downloadApk runs only when a notification exists to show its progress.
            if (notificationShowForUpdate) {
                downloadApk(info);
            } else {
                openUrl(info.getWapUrl());
            }
        }
    }

    private void downloadApk(VersionResponse info) {
        ToastUtil.show(activity, "开始下载更新...");
        DownloadTask downloadTask = new DownloadTask(this, info);
        downloadTask.setResultListener(new DownloadResultListener(this));
        downloadTask.setProgressListener(new DownloadProgressListener(this));
    }

    private void showDownloadNotification(VersionResponse info) {
        Calendar calendar = Calendar.getInstance();
        long when = calendar.getTimeInMillis();
        notificationManager = (NotificationManager) activity.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_icon);
        Intent intent = new Intent();
        // Wraps an empty Intent as a placeholder content intent until updateProgress attaches the
        // install intent; the bar starts indeterminate.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                activity, 0, intent, 0);
        notificationBuilder = new NotificationCompat.Builder(
                activity.getApplicationContext()).setWhen(when)
                .setContentText("正在下载最新版本...")
                .setContentTitle("版本更新")
                .setSmallIcon(R.drawable.icon_yes).setTicker("正在更新，请稍后...")
                .setLargeIcon(largeIcon)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setProgress(100, 0, true);
        Notification notification = notificationBuilder.build();

        int versionNum = 0;
        try {
            // The version is parsed as a float and rounded up, so "3.2" adds 4 to the id base; a
            // value that does not parse, such as "1.2.3", leaves 0 and keeps the base id.
            versionNum = (int) (Math.ceil(Float.parseFloat(info.getVersion())));
        } catch (Exception e) {
        }

        notificationId = 163163 + versionNum;
        notificationManager.notify(notificationId, notification);
    }


    public void checkVersion(VersionResponse versionInfo, UpdateCheckCallback callback, boolean silent) {
        if (versionInfo != null) {
            Version minorVerInfo = versionInfo.getMinorVerInfo();
            Version largeVerInfo = versionInfo.getVersionInfo();
            Version local = new Version(AppConfig.defaultAppId);

            // The branches run in priority order: a missing main version means no update, a minor
            // version newer than local forces an update, a newer main version offers one, and
            // otherwise there is no update. silent suppresses only the no-update reports, so
            // forced and optional updates always reach a non-null callback; null versionInfo
            // reports nothing.
            if (largeVerInfo == null) {
                if (callback != null && !silent) {
                    callback.onNoUpdate();
                }
            } else if (minorVerInfo != null && Version.compare(minorVerInfo, local) > 0) {
                if (callback != null) {
                    callback.onForceUpdate();
                }
            } else if (Version.compare(largeVerInfo, local) > 0) {
                if (callback != null) {
                    callback.onUpdateAvailable();
                }
            } else if (Version.compare(largeVerInfo, local) <= 0) {
                if (callback != null && !silent) {
                    callback.onNoUpdate();
                }
            }
        }
    }

    public void checkUpdate(VersionResponse info, boolean silent) {
        // Uses UpdateCallbackImpl, so the outcome becomes the update dialog or a no-new-version
        // toast.
        checkVersion(info, new UpdateCallbackImpl(this, info), silent);
    }

}
