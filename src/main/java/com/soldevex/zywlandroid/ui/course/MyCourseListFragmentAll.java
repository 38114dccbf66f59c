/*
 * Course-list variant that requests the "all" course type.
 */
package com.soldevex.zywlandroid.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyCourseListFragmentAll extends MyCourseListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so that initList, which runs from onViewCreated, uses it.
        courseType="all";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
