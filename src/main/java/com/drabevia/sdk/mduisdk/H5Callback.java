package com.drabevia.sdk.mduisdk;

/**
 * The value a page's JavaScript returned to BaseWebFragment.callH5Action ("0" when it couldn't run).
 */
public interface H5Callback {
    void onResult(String result);
}
