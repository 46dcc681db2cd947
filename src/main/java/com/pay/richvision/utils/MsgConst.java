/*
 * The eight-character floor matches the length check in MyUtils.isValidPassword.
 */
package com.pay.richvision.utils;

/**
 * Messages shared by the screens.
 */
public class MsgConst {
    public static final String PASSWORD_ENTER = "Enter a password of at least 8 characters";
}
