/*
 * Shows one question of an answered test. onAttach keeps the hosting TestDetailAnswerActivity.
 * onCreateView finds the views and reads questionPos and testId from the arguments. onViewCreated
 * then asks that activity for the subject at questionPos, and the subject's type decides whether a
 * choice list or a text input is shown.
 */
package com.soldevex.zywlandroid.ui.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.SelectionAdapter;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.SubjectBean;

/**
 * 答卷详情Fragment
 */

public class TestDetailFragment extends ZywlFragment {


    private TextView subjectText;           //  题目
    private ListView selectionList;         //  选择题

    private TestDetailAnswerActivity answerActivity;

    private EditText answerInput;           //  答案（简答题）

    private String[] subjectTypes;

    private SubjectBean subject;

    private int questionPos;
    private String testId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_detail_answer, container, false);

        subjectText = view.findViewById(R.id.tv_subject);
        selectionList = view.findViewById(R.id.lv_selections);

        answerInput = view.findViewById(R.id.et_answer);

        subjectTypes = getResources().getStringArray(R.array.subject_types);

        Bundle args = getArguments();
        if(args != null){
            // Without arguments, questionPos stays 0 and testId stays null, so the first subject
            // is shown.
            questionPos = args.getInt("questionPos",0);
            testId = args.getString("testId");
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException under any other host, and showSubject depends on this
        // reference being set before onViewCreated.
        answerActivity = (TestDetailAnswerActivity) context;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSubject();
    }

    private void showSubject(){

        subject =  answerActivity.getSubject(questionPos);

        // Type 3 uses the text input, types 0 and 2 give SelectionAdapter mode 0, and type 1 gives
        // mode 1; any other type leaves both views as inflated and sets no adapter.
        if(subject.type == 3){  //简答题
            selectionList.setVisibility(View.GONE);
            answerInput.setVisibility(View.VISIBLE);
        }else if(subject.type == 0){  // 单选
            selectionList.setVisibility(View.VISIBLE);
            answerInput.setVisibility(View.GONE);
            SelectionAdapter selectionAdapter = new SelectionAdapter(getActivity(), subject,0);
            selectionList.setAdapter(selectionAdapter);
        }else if(subject.type == 1){ // 多选
            selectionList.setVisibility(View.VISIBLE);
            answerInput.setVisibility(View.GONE);
            SelectionAdapter selectionAdapter = new SelectionAdapter(getActivity(), subject,1);
            selectionList.setAdapter(selectionAdapter);
        }else if (subject.type == 2){ //判断
            selectionList.setVisibility(View.VISIBLE);
            answerInput.setVisibility(View.GONE);
            SelectionAdapter selectionAdapter = new SelectionAdapter(getActivity(), subject,0);
            selectionList.setAdapter(selectionAdapter);

        }
    }

}
