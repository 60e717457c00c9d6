package com.valvatro.model;

/**
 * 页面 Logout 的参数
 */
public class ExitGameModel {
}
