/*
 * Abstract ListFragment base that adds nothing of its own yet.
 */
package com.soldevex.commonlib.base;

import android.support.v4.app.ListFragment;

public abstract class BaseListFragment extends ListFragment {


}
