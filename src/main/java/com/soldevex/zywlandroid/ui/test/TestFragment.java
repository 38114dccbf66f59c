/*
 * Hosts a two-page TabViewPager, with the practice list at index 0 and the exam list at index 1,
 * and switches pages from a RadioGroup. ButterKnife binds the views in onCreateView, setupPager
 * wires the pager once the view exists, and onDestroyView releases the bindings through the stored
 * Unbinder.
 */
package com.soldevex.zywlandroid.ui.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlFragment;

/**
 * 测试
 */

public class TestFragment extends ZywlFragment {

    @BindView(R.id.rb_practice)
    RadioButton mRbPractice;
    @BindView(R.id.rb_exam)
    RadioButton mRbExam;
    @BindView(R.id.rg_test)
    RadioGroup mRgTest;
    @BindView(R.id.vp_test)
    TabViewPager mVpTest;


    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound fields
     * when the view goes away.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager();
    }

    private void setupPager(){
        // The child fragment manager ties the page fragments to this fragment, and the order of
        // addFragment fixes the indices used in the listener below.
        TabViewPager.PagerAdapter adapter = new TabViewPager.PagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MyTestListFragmentPractice());
        adapter.addFragment(new MyTestListFragmentExam());
        mVpTest.setAdapter(adapter);

        mRgTest.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only a change of the checked radio moves the pager here; no listener is set on
                // the pager to update the radios.
                if(checkedId == R.id.rb_practice){
                    mVpTest.setCurrentItem(0);
                }else if(checkedId == R.id.rb_exam){
                    mVpTest.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
