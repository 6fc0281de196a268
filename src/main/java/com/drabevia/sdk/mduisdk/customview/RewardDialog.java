package com.drabevia.sdk.mduisdk.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

/**
 * The task page's reward dialog: the reward ("+N") and a message, in three states: a plain reward,
 * the two-step guide (first reward now, second once the app is installed and opened) and "installed".
 * Its button calls the listener (which may be null) and closes it.
 */
public class RewardDialog extends Dialog {
    private final TextView title, second, button;

    public RewardDialog(Activity activity, String reward, String message) {
        super(activity);
        setContentView(R.layout.sdk_reward_dialog);
        title = findViewById(R.id.sdk_reward_title);
        second = findViewById(R.id.sdk_reward_second);
        button = findViewById(R.id.sdk_reward_button);
        ((TextView) findViewById(R.id.sdk_reward_text)).setText(reward);
        ((TextView) findViewById(R.id.sdk_reward_message)).setText(message);
    }

    public void setSecondReward(String reward) {
        second.setText("安装并打开再得 " + reward);
        second.setVisibility(View.VISIBLE);
    }

    public void show(OnDialogClickListener listener) {
        open("恭喜获得", "知道了", listener);
    }

    public void showGuide(OnDialogClickListener listener) {
        open("完成任务可得", "去完成", listener);
    }

    public void showInstalled(OnDialogClickListener listener) {
        second.setVisibility(View.GONE);
        open("安装成功，奖励", "继续", listener);
    }

    public void closeDialog() {
        if (isShowing()) dismiss();
    }

    private void open(String titleText, String buttonText, final OnDialogClickListener listener) {
        title.setText(titleText);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick();
            }
        });
        show();
    }
}
