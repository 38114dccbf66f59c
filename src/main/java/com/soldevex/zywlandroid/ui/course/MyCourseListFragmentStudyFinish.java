/*
 * Course-list variant that requests the "finish" course type.
 */
package com.soldevex.zywlandroid.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyCourseListFragmentStudyFinish extends MyCourseListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so that initList, which runs from onViewCreated, uses it.
        courseType="finish";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
