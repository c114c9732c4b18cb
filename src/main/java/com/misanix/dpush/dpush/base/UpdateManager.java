/*
 * Offers, downloads and installs a newer APK. checkUpdateInfo shows a confirm dialog, and
 * accepting opens a non-cancelable progress dialog and starts a worker thread that streams the URL
 * into Downloads/dpush.apk. The worker touches the UI only through mHandler on the main looper. It
 * posts progress for each chunk, then dismisses the dialog and either starts the installer or
 * toasts the error. showDownloadDialog sets mProgress and downloadDialog before download starts,
 * and the posted runnables rely on that. The static helpers read this package's version name and
 * code.
 */
package com.misanix.dpush.dpush.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.misanix.dpush.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示更新内容，下载新版本安装包并请求安装
 */
public class UpdateManager {
    private static final String APK_NAME = "dpush.apk";

    private Context mContext;
    private Dialog downloadDialog;
    private ProgressBar mProgress;
    /**
     * Bound to the main looper explicitly, so posts from the download thread run on the UI thread
     * whichever thread built this object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * NameNotFoundException becomes null so that both public getters can apply their fallbacks of
     * "" and 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 提示有新版本，确认后下载
     */
    public void checkUpdateInfo(final String apkUrl, String updateMessage) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(updateMessage)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog(apkUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void showDownloadDialog(String apkUrl) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        // The dialog is not cancelable, so Back cannot close it and only the worker's posted
        // dismiss ends it.
        downloadDialog = new AlertDialog.Builder(mContext)
                .setTitle("正在下载新版本")
                .setView(v)
                .setCancelable(false)
                .show();
        download(apkUrl);
    }

    private void download(final String apkUrl) {
        // The file name and folder are fixed, so each download truncates and overwrites the file
        // left by the previous one.
        final File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    int length = conn.getContentLength();
                    apk.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[4096];
                    int count = 0;
                    for (int read = in.read(buf); read != -1; read = in.read(buf)) {
                        out.write(buf, 0, read);
                        count += read;
                        // The percentage uses long arithmetic so that count * 100 cannot overflow
                        // an int past about 21 MB. For example, 500000 of 2000000 bytes gives
                        // 50000000 / 2000000 = 25. An unknown length (-1) or a length of 0 leaves
                        // progress at 0.
                        final int progress = length > 0 ? (int) (count * 100L / length) : 0;
                        // There is one post per read of up to 4096 bytes, and each captures its
                        // own final progress value.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setProgress(progress);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // Posted only after both streams are closed, so the installer sees the whole
                    // file.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            installApk(apk);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            Toast.makeText(mContext, "下载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void installApk(File apk) {
        // below 24 the installer takes only a file:// address
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
        // installer open the FileProvider URI, whose authority is the package name plus
        // ".fileprovider" and must match a provider the app declares.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
