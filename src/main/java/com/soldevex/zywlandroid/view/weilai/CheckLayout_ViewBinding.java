/*
 * Binds and releases the two child views of a CheckLayout: the constructor looks up tv_tap and
 * iv_check in the source view and stores them in the target's fields.
 */
package com.soldevex.zywlandroid.view.weilai;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class CheckLayout_ViewBinding implements Unbinder {
    private CheckLayout target;

    public CheckLayout_ViewBinding(CheckLayout target, View source) {
        this.target = target;

        target.mTvTap = Utils.findRequiredViewAsType(source, R.id.tv_tap, "field 'mTvTap'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        CheckLayout target = this.target;
        // Because target is cleared on the first call, a second unbind throws; unbind also nulls
        // both view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTap = null;
        target.mIvCheck = null;
    }
}
