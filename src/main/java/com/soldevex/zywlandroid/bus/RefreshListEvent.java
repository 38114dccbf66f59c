package com.soldevex.zywlandroid.bus;

/**
 * A list should load again (MyCourseListFragment).
 */
public class RefreshListEvent {}
