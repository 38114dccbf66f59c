/*
 * One subtitle entry: node, start and end integers plus the contextE and contextC texts.
 */
package com.soldevex.zywlandroid.bean;

public class SubtitlesModel {

    public int node;
    public int start;
    public int end;
    public String contextE;
    public String contextC;

}
