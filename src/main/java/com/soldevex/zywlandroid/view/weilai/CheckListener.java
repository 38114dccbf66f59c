/*
 * Callback fired once a CheckLayout option has been tapped and selected.
 */
package com.soldevex.zywlandroid.view.weilai;

public interface CheckListener {
    void onCheckFinished();
}
