package com.soldevex.zywlandroid.base;

import android.content.Intent;
import android.os.Bundle;

import com.soldevex.commonlib.base.BaseActivity;
import com.soldevex.zywlandroid.R;

/**
 * Base of the app's screens.
 */
public class ZywlActivity extends BaseActivity {

    /**
     * Opens cls for a result with the given extras (may be null), sliding in from the right.
     */
    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
