/*
 * Answers whether a page-side method name is in a fixed list of supported names; the match is
 * exact and case-sensitive, and null gives false.
 */
package com.mirarix.yzx.jiuyao.game.utils;

import java.util.Arrays;
import java.util.List;

public class SupportMethod {

    /**
     * 已实现的JS接口；UserCenter、Share、SwitchAccount 为空实现，不算支持
     */
    private static final List<String> METHODS = Arrays.asList(
            "InitDSBridge", "Login", "Logout", "Pay", "SaveData", "IsHasMethod", "Toast");

    public static boolean isSupportMethod(String methodName) {
        return METHODS.contains(methodName);
    }
}
