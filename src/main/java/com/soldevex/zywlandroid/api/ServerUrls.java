/*
 * Holds the server base addresses and the web page addresses built from them, as public static
 * strings read by the rest of the app.
 */
package com.soldevex.zywlandroid.api;

/**
 * Each page field is the result of a string concatenation done once, when the class is
 * initialised. Assigning a new webappUrl or staticPageUrl later leaves courseInfoUrl,
 * hollandReportUrl and the other derived fields pointing at the old base.
 */
public class ServerUrls {
    /**
     * Several derived fields end in a query key such as "?id=", so callers append the value
     * directly; courseInfoUrl plus "42" gives the course page for id 42.
     */
    public static String appUrl = "http://app.learnhub.example/";
    public static String apiUrl = "http://api.learnhub.example/";
    public static String webappUrl = "http://webapp.learnhub.example/";
    public static String resourceUrl = "http://resource.learnhub.example/";
    public static String baseUrl = "http://base.learnhub.example/";
    public static String weilaiUrl = "http://www.learnhub.example/weilai/";
    public static String staticPageUrl = "http://static.learnhub.example/_site_/weilai/dist/page/";

    //课程详情
    public static String courseInfoUrl = webappUrl + "course/info/info.html?id=";
    //课程提问
    public static String courseIssueUrl = webappUrl + "course/issue/issue.html?id=";
    //PDF查看
    public static String pdfViewerUrl = webappUrl + "pdf/viewer.html?src=";
    //问答详情
    public static String issueDetailsUrl = webappUrl + "course/issue-details/issue-details.html?id=";
    //关于我们
    public static String aboutUsUrl = webappUrl + "about/us/us.html";
    //用户协议
    public static String agreementUrl = webappUrl + "user/agreement/agreement.html";
    //获取生涯罗盘结果汇总
    public static String compassReportUrl = staticPageUrl + "compass-report/compass-report.html?id=";
    //获取生涯罗盘分类细节
    public static String compassInfoUrl = staticPageUrl + "compass-info/compass-info.html?profession=";
    //获取就业力测评结论
    public static String employmentReportUrl = staticPageUrl + "employment-report/employment-report.html?id=";
    //获取就业力分类细节
    public static String employmentInfoUrl = staticPageUrl + "employment-info/employment-info.html?occupation=";
    //获取霍兰德测评报告
    public static String hollandReportUrl = staticPageUrl + "holland-report/holland-report.html?id=";


}
