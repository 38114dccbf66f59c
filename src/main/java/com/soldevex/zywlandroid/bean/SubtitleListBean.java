/*
 * Wraps the list of SubtitlesModel entries that make up a course's subtitles.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;

/**
 * 描述：课程字幕
 */
public class SubtitleListBean {

    public ArrayList<SubtitlesModel> subtitleContent;
}
