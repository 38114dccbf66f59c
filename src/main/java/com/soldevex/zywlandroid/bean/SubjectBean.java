package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of a test as the answer screens hold it. type: 1 single, 2 multiple, 3 true/false,
 * 4 fill-in, 5 translation, 6 question and answer. answerStr is the local answer ("###" between
 * choices or blanks).
 */
public class SubjectBean implements Serializable {
    public String id;
    public int type;
    public String title;
    public String titleImgUrl;
    public int sortNo;
    public String score;
    public String answerStr;
    public List<OptionsBean> options;
    public ArrayList<FillOptionBean> fillDataList;

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public ArrayList<FillOptionBean> getFillDataList() {
        return fillDataList;
    }

    public void setFillDataList(ArrayList<FillOptionBean> fillDataList) {
        this.fillDataList = fillDataList;
    }
}
