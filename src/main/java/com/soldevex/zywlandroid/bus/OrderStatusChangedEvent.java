package com.soldevex.zywlandroid.bus;

/**
 * An order was paid or completed; the course detail under the order screens reloads.
 */
public class OrderStatusChangedEvent extends CourseRefreshEvent {}
