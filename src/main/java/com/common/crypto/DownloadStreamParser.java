/*
 * Writes the HTTP response stream of an update download to an APK file and reports percentage
 * progress through the owning task. The file goes in a Download folder on external storage when an
 * SD card is mounted, else in the app's files directory, and is named from the package name and
 * the offered version. On success the result has code "0000" and the file; on an I/O failure it
 * has "5002".
 */
package com.common.crypto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.common.async.ResultParser;
import com.common.async.TaskResult;
import com.netease.epay.api.VersionResponse;
import com.netease.epay.context.AppState;

public class DownloadStreamParser extends ResultParser {
    final DownloadTask task;

    public DownloadStreamParser(DownloadTask task, VersionResponse info) {
        this.task = task;
        this.info = info;
    }

    private VersionResponse info;

    @Override
    protected TaskResult parse(String response) {
        // Text responses produce no result; downloads are handled by the stream overload.
        return null;
    }

    @Override
    public TaskResult parse(InputStream in) {
        DownloadResult result = new DownloadResult();
        FileOutputStream fout = null;
        try {
            String path = "";
            if (DeviceInfo.isSdCardMounted()) {
                path = DeviceInfo.getInstance().getExternalStoragePath() + File.separator + "Download";
                File dir = new File(path + File.separator);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                File cacheDir = AppState.getInstance().getContext().getFilesDir();
                if (cacheDir != null && cacheDir.exists()) {
                    path = cacheDir.getPath();
                }
            }

            String packageName = AppState.getInstance().getContext().getPackageName();
            File file = new File(path + File.separator + packageName +
                    "_" + info.getVersion() + ".apk");
            // Deleting first means a repeated download of the same version replaces the earlier
            // file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fout = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int len = 0;
            int total = 0;
            while ((len = in.read(buffer)) > 0) {
                fout.write(buffer, 0, len);
                total += len;
                if (task.contentLength > 0) {
                    // The long multiply keeps total * 100 from overflowing int on files over about
                    // 21 MB; 1024 of 2048 bytes reports 50. Without a positive content length no
                    // progress is sent.
                    task.notifyProgress((int) ((total * 100L) / task.contentLength));
                }
            }
            fout.flush();
            fout.close();
            in.close();
            result.setRetCode("0000");
            result.setFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result.setRetCode("5002");
        } catch (IOException e) {
            e.printStackTrace();
            result.setRetCode("5002");
            if (e.getMessage() != null) {
                if (e.getMessage().contains("No space left")) {
                    // Posting to the manager's handler runs the toast on the handler's thread, not
                    // on the thread that parses the stream.
                    task.manager.handler.post(new NoSpaceNotifier(this));
                }
            }
        }
        return result;
    }
}
