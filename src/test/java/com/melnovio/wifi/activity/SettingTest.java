/*
 * Checks that each settings row opens its screen and that the update check answers with a toast.
 */
package com.melnovio.wifi.activity;

import com.melnovio.wifi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SettingTest extends ScreenTestBase {

    @Test
    public void rowsOpenTheirScreensAndTheUpdateCheckAnswers() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.rl_invite_friend, R.id.rl_about_us, R.id.rl_feedback, R.id.rl_debug, R.id.rl_userinfo};
        String[] screens = {"InviteFriendActivity", "AboutUsActivity", "FeedbackActivity", "DebugActivity", "UserInfoActivity"};
        // The rows and screens arrays match by index; started consumes each started intent, so
        // every pass sees only the screen its own row opened.
        for (int i = 0; i < rows.length; i++) {
            click(a.findViewById(rows[i]));
            assertEquals(".activity." + screens[i], started(a));
        }
        // The update check reports through a toast, so the test waits for its text rather than for
        // a screen.
        click(a.findViewById(R.id.rl_check_update));
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
