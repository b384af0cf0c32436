// Stand-in for the Pangle ad SDK (not served): constants passed to the ad calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** Scene under which a rewarded video is shown. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
