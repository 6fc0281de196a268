package com.melnovio.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.Rotate3dAnimation;
import com.melnovio.wifi.views.dialog.BaseDialog;
import com.melnovio.wifi.views.dialog.CpaTaskDialog;
import com.melnovio.wifi.views.dialog.ExchangeDialog;
import com.melnovio.wifi.views.dialog.FeetExchangeDialog;
import com.melnovio.wifi.views.dialog.TaskQuitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs nothing in the app builds yet, each from its constructor. */
public class CardDialogsTest extends AppTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String heard = "";
    private final BaseDialog.CommonDialogListener listener = new BaseDialog.CommonDialogListener() {
        public void onSure() { heard += "sure "; }
        public void onCancel() { heard += "cancel "; }
    };

    /** Clicks after the app's 500 ms double-tap guard has passed. */
    static void click(Dialog dialog, int id) throws InterruptedException {
        Thread.sleep(510);
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeDialogFlipsInThePriceAndReportsKnow() throws Exception {
        new ExchangeDialog(activity, "8.8元", new ExchangeDialog.CommonDialogListener() {
            public void onSure() { heard += "sure "; }
            public void onCancel() { heard += "cancel "; }
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("8.8元", text(dialog, R.id.tv_price));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        View card = (View) dialog.findViewById(R.id.rl_reward).getParent();
        assertTrue(card.getAnimation() instanceof Rotate3dAnimation);
        click(dialog, R.id.iv_know);
        assertEquals("cancel ", heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void taskDialogsShowTheTextAndReportEachButton() throws Exception {
        new CpaTaskDialog(activity, "下载并试玩3分钟", listener).show();
        Dialog task = ShadowDialog.getLatestDialog();
        assertEquals("下载并试玩3分钟", text(task, R.id.tv_content));
        click(task, R.id.tv_ok);
        assertFalse(task.isShowing());

        new TaskQuitDialog(activity, "任务还没完成，确定退出吗？", listener).show();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("任务还没完成，确定退出吗？", text(quit, R.id.tv_content));
        click(quit, R.id.tv_cancel);
        assertFalse(quit.isShowing());
        assertEquals("sure cancel ", heard);
    }

    @Test
    public void feetExchangeRefusesTooFewSteps() throws Exception {
        PreferencesUtils.getInstance(activity).putInt("sp_step_count", 99999);
        new FeetExchangeDialog(activity, "", listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.tv_exchange);
        assertEquals("步数不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
