package com.swiftfintech.pay;

/**
 * Stand-in for the payment SDK's application class (a billing service, not rebuilt here). The tag
 * is set while a WeChat mini-program payment is under way; nothing in this stand-in sets it.
 */
public class MainApplication {
    public static boolean MINI_PROGRAM_TAG = false;
}
