/*
 * Holds one subject record and exposes only its title and orgCode; toString joins all fields into
 * one debug line.
 */
package com.soldevex.zywlandroid.api;

import java.util.List;

public class SubjectInfo {
    private List<Object> tags;
    private List<Object> notes;
    private String title;
    private String orgCode;
    private String year;
    private String originalTitle;

    @Override
    public String toString() {
        // For title "A" and orgCode "X", the output starts "Subject.orgCode=X Subject.title=A",
        // and unset fields print as "null".
        String t = "Subject";
        t += ".orgCode=" + orgCode;
        t += " Subject.title=" + title;
        t += " Subject.year=" + year;
        t += " Subject.originalTitle=" + originalTitle;
        // Tags and notes are appended with no label or separator, using the List's own toString,
        // or "null" when unset.
        t += tags;
        t += notes;
        return t + " | ";
    }

    public String getTitle() {
        return title;
    }

    public String getOrgCode() {
        return orgCode;
    }
}
