package com.soldevex.zywlandroid.bus;

/**
 * Number of unread messages (MineFragment's badge).
 */
public class UnreadCountEvent extends BusEventI {}
