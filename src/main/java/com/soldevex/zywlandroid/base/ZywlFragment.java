package com.soldevex.zywlandroid.base;

import com.soldevex.commonlib.base.BaseFragment;

/**
 * Base of the app's fragments.
 */
public class ZywlFragment extends BaseFragment {
}
