/*
 * Practice variant of the list: sets testType to "exercise" and a MyTestAdapter before the parent
 * inflates and binds the view, so initList sees both when it builds the loader.
 */
package com.soldevex.zywlandroid.ui.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldevex.zywlandroid.adapter.MyTestAdapter;

import java.util.ArrayList;

public class MyTestListFragmentPractice extends MyTestListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        testType = "exercise";
        adapter = new MyTestAdapter(getActivity(), new ArrayList<>());

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
