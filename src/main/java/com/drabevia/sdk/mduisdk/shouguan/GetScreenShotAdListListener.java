package com.drabevia.sdk.mduisdk.shouguan;

import com.drabevia.sdk.mduisdk.model.ScreenShotBean;
import com.drabevia.sdk.mduisdk.model.ScreenShotResult;

import java.util.List;

/**
 * Answer of AdManager.getShotScreenTask: the whole reply, then its list; or a failure.
 */
public interface GetScreenShotAdListListener {
    void onLoadAdSuccess(List<ScreenShotBean> list);

    void onLoadAdResultSuccess(ScreenShotResult result);

    void onLoadAdFailure();
}
