package com.soldevex.zywlandroid.bus;

/**
 * An event carrying one int value.
 */
public class BusEventI {
    public int value;
}
