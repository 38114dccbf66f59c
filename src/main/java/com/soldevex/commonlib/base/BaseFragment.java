/*
 * Base fragment that passes itself to the application's watch method on destroy and offers helpers
 * that open an activity or swap in a fragment, each with push animations.
 */
package com.soldevex.commonlib.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soldevex.commonlib.R;

public class BaseFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getContext().getApplicationContext()).watch(this);
    }

    /**
     * Uses getActivity() three times, so it must be called while the fragment is attached;
     * otherwise getActivity() returns null.
     */
    public void startNewActivity(Class<?> clss) {
        Intent intent = new Intent(getActivity(), clss);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void startFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        // Replaces whatever fragment is in this fragment's container, since getId() returns the
        // container's view id. Adding to the back stack lets Back return here, and the commit runs
        // asynchronously.
        fragmentTransaction.replace(getId(), fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
