// Stand-in for the Bytedance ad SDK (not served here): the init settings; only the app id is kept.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    String appId;

    public static final class Builder {
        private final TTAdConfig config = new TTAdConfig();
        public Builder appId(String id) { config.appId = id; return this; }
        public Builder useTextureView(boolean b) { return this; }
        public Builder allowShowNotify(boolean b) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public Builder needClearTaskReset(String... activities) { return this; }
        public TTAdConfig build() { return config; }
    }
}
