/*
 * Serializable three-level tree. A top-level chapter holds its own courseware list and a list of
 * sections, and each section holds its own courseware list. ChapterThirdBean is the leaf shared by
 * both levels; it carries its type, video id, file path, parent section and chapter ids, and two
 * boolean flags.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ChapterFirstBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class ChapterFirstBean implements Serializable {


    public String id;
    public String chapterName;
    public int chapterSort;
    public List<ChapterSecondBean> sections;
    public List<ChapterThirdBean> courseWares;


    public static class ChapterSecondBean implements Serializable {

        public String id;
        public String chapterName;
        public int sectionSort;
        public List<ChapterThirdBean> courseWares;


    }

    public static class ChapterThirdBean implements Serializable {

        public String id;
        public String cwName;
        public String cwType;
        public String videoId;
        public String filePath;
        public String sectionId;
        public String chapterId;
        public boolean isStudy;
        public boolean isSelect;


    }
}
