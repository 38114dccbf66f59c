package com.soldevex.zywlandroid.bus;

/**
 * Posted after logging out; it is also a LoginRequiredEvent, so MyCourseListFragment shows the login prompt.
 */
public class LogoutEvent extends LoginRequiredEvent {}
