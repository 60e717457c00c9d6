/*
 * Creating the YZXHelper singleton is all initSDK does; repeated calls reuse the same instance.
 */
package com.valvatro.init;

import com.valvatro.service.impl.YZXHelper;

public class YZXGameSdk {

    /**
     * 初始化YZX后台对接接口
     */
    public static void initSDK() {
        YZXHelper.getInstance();
    }
}
