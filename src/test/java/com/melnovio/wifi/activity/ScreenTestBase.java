package com.melnovio.wifi.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.AppTestBase;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.PreferencesUtils;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Taps, lookups and waits shared by the screen tests.
 */
abstract class ScreenTestBase extends AppTestBase {

    /** Clicks as a user would: AppUtil.isFastClick drops a click within 500 ms of the last. */
    static void click(View v) throws InterruptedException {
        Thread.sleep(510);
        v.performClick();
    }

    static UserInfo user() {
        return PreferencesUtils.getInstance(MyApplication.instance).getData("sp_user_info", UserInfo.class);
    }

    /** The registered user, once start-up has stored it. */
    static UserInfo registered() {
        waitFor(() -> user() != null);
        return user();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list's row at the position, after laying the list out. */
    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The short class name of the next activity the given one starts. */
    static String started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Runs a request and waits for its answer. */
    static String await(Consumer<IResponseListener> request) {
        AtomicReference<String> done = new AtomicReference<>();
        request.accept(new IResponseListener() {
            public void onSuccess(String s) { done.set(s); }
            public void onFail(String s) { done.set(s); }
        });
        waitFor(() -> done.get() != null);
        return done.get();
    }
}
