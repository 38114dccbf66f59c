package com.soldevex.zywlandroid.bus;

/**
 * Posted after a successful login; it is also a ResetListEvent, so MyCourseListFragment reloads.
 */
public class LoginEvent extends ResetListEvent {}
