/*
 * Holds mutable static settings: the backend base address, read from a system property, and the
 * SDK version string.
 */
package com.valvatro.api;

public class ApiConfig {

    /**
     * 后台地址，由系统属性 yzx.baseurl 指定，须以 / 结尾
     */
    public static String defaultBaseUrl = System.getProperty("yzx.baseurl", "http://localhost:8080/");

    /**
     * SDK版本号
     */
    public static String sdkIndex = "1";
}
