/*
 * Hosts the four main tabs in a TabViewPager and keeps the pager and the bottom RadioGroup in
 * step. Checking a radio button jumps the pager to that page without animation, and selecting a
 * page checks its button. Both static starters use CLEAR_TOP, so activities above the main screen
 * in the task are cleared. startAndExit adds the exit extra, which is checked in onCreate for a
 * new instance and in onNewIntent for a reused one.
 */
package com.soldevex.zywlandroid.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.ui.course.CourseFragment;
import com.soldevex.zywlandroid.ui.home.HomeFragment;
import com.soldevex.zywlandroid.ui.my.MineFragment;
import com.soldevex.zywlandroid.ui.test.TestFragment;

/**
 * The main screen: the home, course, test and mine tabs over a bottom tab bar.
 */
public class MainActivity extends ZywlActivity {

    private static final String EXTRA_EXIT = "exit";
    /**
     * The order must match the fragments added in onCreate: index i is both a page position and
     * the position of its radio button id.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_course, R.id.rb_test, R.id.rb_mine};

    private TabViewPager viewPager;
    private RadioGroup tabBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Brings the main screen back and closes it, which leaves the app.
     */
    public static void startAndExit(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_EXIT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so an exit request finishes without building the tabs.
        if (getIntent().getBooleanExtra(EXTRA_EXIT, false)) {
            finish();
            return;
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        viewPager = (TabViewPager) findViewById(R.id.vp_main);
        tabBar = (RadioGroup) findViewById(R.id.rg_main_tab);

        TabViewPager.PagerAdapter adapter = new TabViewPager.PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment());
        adapter.addFragment(new CourseFragment());
        adapter.addFragment(new TestFragment());
        adapter.addFragment(new MineFragment());
        // A limit of three with four pages keeps every tab fragment alive from any page, so
        // switching tabs never recreates them.
        viewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        viewPager.setAdapter(adapter);

        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        // The second argument, false, skips the swipe animation, so the page
                        // changes instantly.
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button fires the listener above, which asks for the same index;
                // ViewPager returns early for its current item, and RadioGroup does the same for
                // an already-checked id, so the two listeners do not loop.
                tabBar.check(TAB_IDS[position]);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            finish();
        }
    }

    /**
     * Results of requests the fragments started themselves come back to them through super; those
     * started with this activity as the context (e.g. the login a request opens when the token has
     * expired) are handed to every tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library puts a fragment's index in the upper 16 bits of requests that
        // fragment started, and super has already routed those. A zero upper half, e.g. 0x0001,
        // means this activity started the request, so the result reaches every fragment. A code
        // such as 0x00010001 does not.
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
