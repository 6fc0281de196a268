// Stand-in for the Bytedance ad SDK (not served here): the constants the code uses.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public enum RitScenes { CUSTOMIZE_SCENES }
}
