package com.soldevex.zywlandroid.bus;

/**
 * A course was studied (CourseDetailActivity on stop); the course lists reload to show the progress.
 */
public class CourseLearnedEvent extends RefreshListEvent {}
