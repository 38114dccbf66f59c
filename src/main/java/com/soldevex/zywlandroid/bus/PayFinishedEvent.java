package com.soldevex.zywlandroid.bus;

/**
 * The payment app returned (WXPayEntryActivity -> CashierActivity checks the order).
 */
public class PayFinishedEvent {}
