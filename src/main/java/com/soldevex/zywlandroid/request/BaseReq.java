/*
 * Empty common supertype that many of the request holders here extend; it adds no fields.
 */
package com.soldevex.zywlandroid.request;

public class BaseReq {
}
