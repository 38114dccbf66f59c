package com.soldevex.zywlandroid.bus;

/**
 * The user is logged out: lists show the login prompt.
 */
public class LoginRequiredEvent {}
