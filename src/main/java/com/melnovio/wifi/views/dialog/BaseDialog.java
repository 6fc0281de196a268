/*
 * Base class for the app's popup dialogs. It holds the activity, context, view, Dialog and
 * listener that subclasses fill in, and it builds a title-less Dialog sized from the screen width.
 * It also shows, closes and toasts on the subclasses' behalf. Subclasses call init() from their
 * constructor, inflate their layout into mDialog, and register themselves as click listener so
 * taps reach their onClick; the base onClick does nothing.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.DeviceUtil;

public class BaseDialog implements View.OnClickListener {
    /**
     * This is static and fixed to this class's name, so log lines from every subclass carry the
     * same tag.
     */
    protected static String TAG = BaseDialog.class.getSimpleName();
    protected Activity mActivity;
    protected Context mContext;
    protected View mDialogView;
    protected Dialog mDialog;
    protected CommonDialogListener listener;
    /**
     * Static, so one handler is shared by all dialog instances, and a subclass that reassigns it
     * changes it for all of them.
     */
    protected static Handler mHandler = new Handler(Looper.getMainLooper());
    protected Gson mGson = new Gson();

    /**
     * Null or empty text is skipped. Off the main thread the toast is posted to mHandler, and in
     * every case it uses mContext, which the subclass must have set.
     */
    protected void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    protected void init() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the screen width minus 40 dp on each side. On a 1080 px screen at 3 px
            // per dp, that is 1080 - 2*120 = 840 px.
            lp.width = DeviceUtil.getScreenIntWidth(mActivity) - 2 * DeviceUtil.dp2px(mActivity, 40F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void show() {
        // Calling show on a dialog that is already visible, or that was never built, does nothing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is set again after showing, with 42 dp margins, and this is the width the
            // user sees: 1080 - 2*126 = 828 px in the same example.
            lp.width = DeviceUtil.getScreenIntWidth(mActivity) - 2 * DeviceUtil.dp2px(mActivity, 42F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void cancle() {
        if (mDialog != null) {
            // Dialog.cancel also fires any cancel listener set on the Dialog. A null mDialog is
            // ignored.
            mDialog.cancel();
        }
    }


    public interface CommonDialogListener {
        void onSure();

        void onCancel();
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }
}
