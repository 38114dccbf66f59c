/*
 * Holder for shared constants; it currently declares none.
 */
package com.soldevex.commonlib.base;

public class BaseConstants {
}
