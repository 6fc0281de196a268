/*
 * Shows a modal privacy-consent dialog whose body text has two tappable terms, styled blue and
 * bold, that open agreement pages in MdWebViewActivity, and reports the user's choice through a
 * CommonDialogListener. The constructor stores the activity and listener and builds the window
 * through init. If an earlier init bailed out, show builds it again. getClickableSpan builds the
 * styled text, and the Clickable inner class passes span taps on to plain click listeners. onClick
 * sends the two buttons to onSure or onCancel and then calls cancle.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.utils.AppUtil;

public class PrivacyDialog extends BaseDialog {

    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_ok;
    private String desc;

    /**
     * May be null; each callback in onClick is guarded, so a null listener still lets the buttons
     * close the dialog.
     */
    private BaseDialog.CommonDialogListener listener;

    public PrivacyDialog(Activity mActivity, BaseDialog.CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();
        // Returning here leaves mDialog null, which is why show() retries init() before
        // delegating.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_privacy, null);
        mDialog.setContentView(mDialogView);
        tv_content = (TextView) mDialogView.findViewById(R.id.tv_content);
        tv_content.setText(desc);
        tv_content.setText(getClickableSpan());
        // LinkMovementMethod is what routes taps on the TextView to its ClickableSpans; without it
        // the two terms would look styled but ignore taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // With back press and outside taps both disabled, the dialog closes only through tv_ok or
        // tv_cancel, each of which reports to the listener first.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
    }

    /**
     * Builds the consent text and attaches three spans to each agreement term: click, blue colour
     * and bold. Every span's range is found by searching for the term, not by fixed offsets.
     */
    private SpannableString getClickableSpan() {
        // 设置部分文字点击事件
        View.OnClickListener xyClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastClick()){
                    return;
                }
                MdWebViewActivity.openWebView(mActivity, "用户协议","http://legal.example/wifi/user.html");
            }
        };
        View.OnClickListener yszcClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastClick()){
                    return;
                }
                MdWebViewActivity.openWebView(mActivity, "隐私条款","http://legal.example/wifi/private.html");
            }
        };

        // The strings searched in every setSpan call below join the same three pieces as this
        // text, so the offsets they yield line up with the spannable.
        String content = "1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务";

        Log.e("hyw", "用户协议:" + content.indexOf("用户协议"));
        SpannableString spannable = new SpannableString(content);
        // Start is the first index of the user-agreement term and end is start + 4, the term's
        // length. The first match sits inside 《用户协议》 because sentence one mentions only 隐私政策, so
        // the span covers the four characters between the brackets. If the term were missing,
        // indexOf gives -1 and the range becomes -1 to 3.
        spannable.setSpan(new Clickable(xyClick), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("用户协议"), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("用户协议") + 4, 17);
        // Same range rule for the privacy-agreement term, which also first appears only in
        // sentence three.
        spannable.setSpan(new Clickable(yszcClick), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("隐私协议"), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("隐私协议") + 4, 17);

        // 设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);

        // Colour and bold reuse the clickable ranges, so each term is tappable, blue and bold over
        // the same four characters.
        spannable.setSpan(foregroundColorSpan, ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("用户协议"), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("用户协议") + 4, 33);

        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("隐私协议"), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("隐私协议") + 4, 17);

        // 设置部分文字加粗
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        spannable.setSpan(boldSpan, ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("用户协议"), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("用户协议") + 4, 33);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("隐私协议"), ("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                " 2. 在仅浏览时，为保障服务所必需，我们会收集设备信息与日志信息用于资讯推送；\n" +
                " 3.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务"
                ).indexOf("隐私协议") + 4, 17);

        return spannable;
    }

    @Override
    public void onClick(View view) {
        // A click dropped here returns before cancle(), so the dialog stays up.
        if (AppUtil.isFastClick()) {
            return;
        }
        // Any other view id skips both callbacks but still reaches cancle().
        switch (view.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onSure();
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
        // Runs only after the listener callback has returned.
        cancle();
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so each term's click action can be written
     * as an ordinary listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener){
            this.mListener = mListener;
        }

        @Override
        public void onClick(View widget) {
            // Called with the TextView that holds the span; both listeners in this file ignore the
            // view and use mActivity instead.
            mListener.onClick(widget);
        }
    }

}
