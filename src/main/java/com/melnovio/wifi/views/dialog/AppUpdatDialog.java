/*
 * Shows update notes and a download button that starts an APK download through the
 * DownLoadApkManager singleton, with progress reported back as Handler messages. init renders the
 * notes as HTML, makes the dialog impossible to cancel, and hands a progress handler to the
 * manager, which then drives the progress text and bar through msg.what. A tap on the download
 * area calls onSure and starts the download with the stored url. The dialog has no close path of
 * its own.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.manager.DownLoadApkManager;

public class AppUpdatDialog extends BaseDialog {

    private TextView tv_content;
    private FrameLayout fl_download;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;
    private String content;
    private String url;

    public AppUpdatDialog(Activity mActivity, String content, String url, CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.content = content;
        this.url = url;
        init();
    }

    @Override
    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_app_update, null);
        mDialog.setContentView(mDialogView);
        tv_content = (TextView) mDialogView.findViewById(R.id.tv_content);
        fl_download = (FrameLayout) mDialogView.findViewById(R.id.fl_download);
        fl_download.setOnClickListener(this);
        mProgressTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_progress);
        mProgressBar = (ProgressBar) mDialogView.findViewById(R.id.mdtec_progressbar);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // content is parsed as HTML, so any tags in it are rendered rather than shown as text.
        tv_content.setText(Html.fromHtml(content));

        // This reassigns the static handler shared by every BaseDialog. After it runs, posts from
        // showToast and the delayed reveal in CpaRewardDialog also go through this handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what carries the progress, and both checks below can apply to the same
                // message. For example, 42 shows "42%" with the bar at 42, and from 100 up the
                // text becomes the install label. From 200 up the later check wins, so 250 shows
                // "250".
                mProgressTv.setText(msg.what + "%");
                mProgressBar.setProgress(msg.what);
                if (msg.what >= 100) {
                    mProgressTv.setText("安装");
                }
                if (msg.what >= 200) {
                    mProgressTv.setText("" + msg.what);
                }
            }
        };

        // The manager keeps this handler, and that is how download progress reaches the views
        // above.
        DownLoadApkManager.getInstance(mActivity).setmHandler(mHandler);
    }

    @Override
    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_download:
                if (listener != null) {
                    listener.onSure();
                }

                // The listener is told first, then the download starts. The dialog stays on screen
                // so the progress remains visible.
                DownLoadApkManager.getInstance(mActivity)
                        .startDownload(url, "蜜蜂赚钱", mActivity.getPackageName(), null);
                break;

        }
    }
}
