/*
 * Shows the `activity_example` layout under a title bar set to the login string. The support
 * action bar is hidden first, and `setupNothing()` does no work.
 */
package com.soldevex.zywlandroid.ui;

import android.os.Bundle;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.support.ToolbarHelper;

/**
 * @ClassName ExampleActivity
 */
public class ExampleActivity extends ZywlActivity {

    private ToolbarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_example);
        initTitleBar();
        setupNothing();
    }

    private void setupNothing() {

    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.login));
    }
}
