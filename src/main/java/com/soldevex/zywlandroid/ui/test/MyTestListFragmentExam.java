/*
 * Exam variant of the list: sets testType to "exam" and a MyExamAdapter before the parent inflates
 * and binds the view, so initList sees both when it builds the loader.
 */
package com.soldevex.zywlandroid.ui.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldevex.zywlandroid.adapter.MyExamAdapter;

import java.util.ArrayList;

public class MyTestListFragmentExam extends MyTestListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        testType = "exam";
        adapter = new MyExamAdapter(getActivity(), new ArrayList<>());

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
