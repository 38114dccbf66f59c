package com.soldevex.zywlandroid.bus;

/**
 * The open course's detail should load again (CourseDetailActivity).
 */
public class CourseRefreshEvent {}
