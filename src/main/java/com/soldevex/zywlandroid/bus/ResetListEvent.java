package com.soldevex.zywlandroid.bus;

/**
 * The user logged in: lists that showed the login prompt load again.
 */
public class ResetListEvent {}
