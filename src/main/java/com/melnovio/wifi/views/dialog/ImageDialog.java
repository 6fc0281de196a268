/*
 * Shows a QR code for a given URL in a titleless dialog. The constructor stores the URL and builds
 * the dialog. init() encodes the URL into a 400×400 bitmap with ZXingUtils and puts it in the
 * image view, and show() sizes the window after it appears. No view gets a click listener, and the
 * listener interface is not used by this class.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.ZXingUtils;

public class ImageDialog extends BaseDialog {

    public ImageDialog(Activity mActivity, String url){
        this.mActivity = mActivity;
        mContext = mActivity.getApplicationContext();
        this.url = url;
        init();
    }

    private Dialog mDialog;
    private View mDialogView;

    private ImageView iv_qrcode;

    private String url;

    protected  void init(){
        // The QR bitmap is generated only when the dialog is first built. Calling show() again
        // reuses the same image, and nothing here updates it for a different URL.
        if (mActivity != null && !mActivity.isFinishing() && mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_image, null);
            mDialog.setContentView(mDialogView);

            iv_qrcode = mDialogView.findViewById(R.id.iv_qrcode);

            // url must be set before init(); the constructor assigns it first. The size arguments
            // are 400 by 400.
            Bitmap bitmap = ZXingUtils.createQRImage(url, 400,400);
            iv_qrcode.setImageBitmap(bitmap);
        }
    }
    public void show(){
        if(mDialog == null){
            init();
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            //设置dialog大小
            Window m=mDialog.getWindow();
            //对话框大小
            WindowManager.LayoutParams p=m.getAttributes();
            // The width is the screen width minus 30dp on each side, and the height wraps the QR
            // image's content.
            p.width = DeviceUtil.getScreenIntWidth(mContext) - DeviceUtil.dp2px(mContext, 30) * 2;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            m.setAttributes(p);
        }
    }
    /**
     * cancel() dismisses the dialog; the Dialog object is kept, so a later show() redisplays it
     * without rebuilding.
     */
    public void cancle(){
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface  CommonDialogListener {
        void onSure();
        void onCancel();
    }

}
