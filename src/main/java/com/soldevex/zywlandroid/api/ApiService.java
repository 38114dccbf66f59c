/*
 * Declares the app's remote endpoints as a Retrofit service interface, one annotated method per
 * request, each tagged with the server's own description in a short comment. Most methods return
 * an rx Observable of a response envelope (HttpResultZywl, HttpResultResult or
 * HttpResultResultOther) around a bean, so nothing is sent until that Observable is subscribed.
 * Such an Observable can be handed to RequestHelper.subscribe together with a ProgressSubscriber,
 * which shows a loading dialog and reports the result. JSON bodies arrive as RequestBody objects
 * already built by the caller. The one exception is downloadFile, which returns a plain Call that
 * the caller must execute itself.
 */
package com.soldevex.zywlandroid.api;

import com.soldevex.zywlandroid.base.HttpResultResult;
import com.soldevex.zywlandroid.base.HttpResultResultOther;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.bean.ChapterFirstBean;
import com.soldevex.zywlandroid.bean.CheckUpdateBean;
import com.soldevex.zywlandroid.bean.CommonListBean;
import com.soldevex.zywlandroid.bean.ConfirmOrderBean;
import com.soldevex.zywlandroid.bean.CourseDetailBean;
import com.soldevex.zywlandroid.bean.DetailClassBean;
import com.soldevex.zywlandroid.bean.GenerateOrderBean;
import com.soldevex.zywlandroid.bean.GoodBarListBean;
import com.soldevex.zywlandroid.bean.HollandMiniListBean;
import com.soldevex.zywlandroid.bean.HomeIndexBean;
import com.soldevex.zywlandroid.bean.LeftBean;
import com.soldevex.zywlandroid.bean.MiniReportBean;
import com.soldevex.zywlandroid.bean.MyCourseListBean;
import com.soldevex.zywlandroid.bean.MyIssueBean;
import com.soldevex.zywlandroid.bean.MyMsgBean;
import com.soldevex.zywlandroid.bean.MyMsgDetailBean;
import com.soldevex.zywlandroid.bean.MyOrderListBean;
import com.soldevex.zywlandroid.bean.MyTestBean;
import com.soldevex.zywlandroid.bean.OssKeyBean;
import com.soldevex.zywlandroid.bean.PayResultBean;
import com.soldevex.zywlandroid.bean.PersonalInfoBean;
import com.soldevex.zywlandroid.bean.PlayAuthBean;
import com.soldevex.zywlandroid.bean.QuestionDataResultBean;
import com.soldevex.zywlandroid.bean.QuestionResultListBean;
import com.soldevex.zywlandroid.bean.RegisterOrgBean;
import com.soldevex.zywlandroid.bean.RightBean;
import com.soldevex.zywlandroid.bean.SchoolIndexBean;
import com.soldevex.zywlandroid.bean.SubtitleListBean;
import com.soldevex.zywlandroid.bean.TestAbstractBean;
import com.soldevex.zywlandroid.bean.TestScoreBean;
import com.soldevex.zywlandroid.bean.TotalCourseBean;
import com.soldevex.zywlandroid.bean.UserAnswerBean;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bean.WeilaiClassListBean;
import com.soldevex.zywlandroid.bean.WeilaiClassTestBean;
import com.soldevex.zywlandroid.bean.WeilaiIndexBean;
import com.soldevex.zywlandroid.bean.WeilaiStudentBean;
import com.soldevex.zywlandroid.bean.WeilaiSubjectListBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    //版本更新
    @POST("/app/update/check")
    Observable<HttpResultZywl<CheckUpdateBean>> checkAppUpdate(@Body RequestBody jsonBody);

    //获取首页信息
    @GET("wap/index")
    Observable<HttpResultZywl<HomeIndexBean>> getHomeIndex();

    //获取我的消息数
    @GET("/wap/notice/count")
    Observable<HttpResultZywl<Integer>> getNoticeCount();

    //发送邮件验证码
    @GET("/wap/user/send/email-valid")
    Observable<HttpResultZywl<String>> sendEmailValidCode(@Query("email") String email);

    //获取注册码
    @GET("wap/register/valid-code/{uuid}/{org_code}")
    Observable<HttpResultZywl<String>> getValidCode(@Path("uuid") String uuid, @Path("org_code") String orgCode, @Query("username") String username);

    //修改密码
    @POST("wap/password/change")
    Observable<HttpResultZywl<String>> changePassword(@Body RequestBody jsonBody);

    //提交反馈
    @POST("/wap/feedback/add")
    Observable<HttpResultZywl<String>> addFeedback(@Body RequestBody jsonBody);

    //回复消息
    @POST("/wap/reply/info")
    Observable<HttpResultZywl<String>> replyInfo(@Body RequestBody jsonBody);

    //提交提问
    @POST("/wap/issue/ask")
    Observable<HttpResultZywl<String>> askIssue(@Body RequestBody jsonBody);

    //提交学习记录
    @POST("/coursewares/study-record/{orgCode}/cw-type/{cwType}")
    Observable<HttpResultZywl<String>> submitStudyRecord(@Path("orgCode") String orgCode, @Path("cwType") String cwType, @Body RequestBody jsonBody);

    //获取用户信息
    @GET("/wap/user/info")
    Observable<HttpResultZywl<PersonalInfoBean>> getUserInfo();

    //修改用户信息
    @PUT("/wap/user/info")
    Observable<HttpResultZywl<String>> updateUserInfo(@Body RequestBody jsonBody);

    //绑定手机号
    @GET("/wap/user/bind/mobile")
    Observable<HttpResultZywl<String>> bindMobile(@Query("valid_code") String validCode);

    //校验手机号
    @GET("/wap/user/valid-mobile")
    Observable<HttpResultZywl<String>> validMobile(@Query("mobile") String mobile);

    //检查测评考试
    @GET("/wap/evaluation/check/exam/{id}")
    Observable<HttpResultZywl<Integer>> checkExam(@Path("id") String id, @Query("type") String type);

    //退出登录
    @GET("/wap/login/out")
    Observable<HttpResultZywl<String>> logout();

    //测评试题缓存用户答案
    @PUT("/wap/evaluation/cache/user-answer/{exam_token}")
    Observable<HttpResultZywl<String>> cacheUserAnswer(@Path("exam_token") String examToken, @Query("type") String type, @Body RequestBody jsonBody);

    //提交测评
    @POST("/wap/evaluation/record/{exam_token}")
    Observable<HttpResultZywl<String>> saveExamRecord(@Path("exam_token") String examToken, @Query("type") String type, @Body RequestBody jsonBody);

    //用户登录
    @POST("wap/login")
    Observable<HttpResultZywl<UserBean>> login(@Body RequestBody signBody);

    //用户注册
    @POST("wap/register/{uuid}")
    Observable<HttpResultZywl<UserBean>> register(@Path("uuid") String uuid, @Body RequestBody jsonBody);

    //获取OSS授权
    @GET("/oss/sts/upload-auth")
    Observable<HttpResultResultOther<OssKeyBean>> getOssUploadAuth();

    //获取机构列表
    @GET("/app/org/list/{app_code}")
    Observable<HttpResultZywl<ArrayList<RegisterOrgBean>>> getOrgList(@Path("app_code") String appCode);

    //找回密码
    @POST("wap/password/find")
    Observable<HttpResultZywl<String>> findPassword(@Body RequestBody jsonBody);

    //获取找回密码验证码
    @GET("wap/password/valid-code")
    Observable<HttpResultZywl<String>> getPasswordValidCode(@Query("username") String username);

    //获取机构课程列表
    @GET("/wap/course/page")
    Observable<HttpResultZywl<TotalCourseBean>> getCoursePage(@Query("page_num") String pageNum, @Query("page_size") String pageSize,
                                                              @Query("keyword") String keyword, @Query("series_type_id") String seriesTypeId,
                                                              @Query("series_id") String seriesId, @Query("order") String order,
                                                              @Query("org_code") String orgCode);

    //获取课程详情
    @GET("/wap/course/detail/{course_id}")
    Observable<HttpResultZywl<CourseDetailBean>> getCourseDetail(@Path("course_id") String courseId, @Query("org_code") String orgCode);

    //获取视频点播鉴权
    @GET("/video/play-auth/{video_id}")
    Observable<HttpResultResult<PlayAuthBean>> getPlayAuth(@Path("video_id") String videoId);

    //获取字幕
    @GET("/biz/resources/subtitles/{video_id}")
    Observable<HttpResultResultOther<SubtitleListBean>> getSubtitles(@Path("video_id") String videoId);

    //获取课程目录
    @GET("/wap/course/chapter/list/{course_id}")
    Observable<HttpResultZywl<ArrayList<ChapterFirstBean>>> getChapterList(@Path("course_id") String courseId);

    //获取课程下所有班级
    @GET("/wap/classes/course/{course_id}")
    Observable<HttpResultZywl<LinkedList<DetailClassBean>>> getClassesByCourse(@Path("course_id") String courseId, @Query("org_code") String orgCode);

    //获取确认订单信息
    @GET("/wap/order/confirm")
    Observable<HttpResultZywl<ConfirmOrderBean>> getConfirmOrder(@Query("course_id") String courseId, @Query("class_id") String classId);

    //生成订单
    @POST("/wap/order/gen-order")
    Observable<HttpResultZywl<GenerateOrderBean>> generateOrder(@Body RequestBody jsonBody);

    //支付
    @POST("/wap/order/pay")
    Observable<HttpResultZywl<String>> payOrder(@Body RequestBody jsonBody);

    //获取我的课程
    @GET("/wap/course/my/page")
    Observable<HttpResultZywl<MyCourseListBean>> getMyCoursePage(@Query("page_num") String pageNum, @Query("page_size") String pageSize,
                                                              @Query("data_type") String dataType);

    //获取订单列表
    @GET("/wap/order/page")
    Observable<HttpResultZywl<CommonListBean<MyOrderListBean>>> getOrderPage(@Query("page_num") String pageNum, @Query("page_size") String pageSize,
                                                                             @Query("status") String status);

    //获取订单详情
    @GET("/wap/order/detail/{order_id}")
    Observable<HttpResultZywl<PayResultBean>> getOrderDetail(@Path("order_id") String orderId);

    //获取未支付订单数量
    @GET("/wap/order/unpaid/count")
    Observable<HttpResultZywl<Integer>> getUnpaidOrderCount();

    //查询订单状态
    @GET("/wap/order/check/{order_id}")
    Observable<HttpResultZywl<String>> checkOrder(@Path("order_id") String orderId);

    //取消订单
    @PUT("/wap/order/cancel/{order_id}")
    Observable<HttpResultZywl<String>> cancelOrder(@Path("order_id") String orderId);

    //删除订单
    @DELETE("/wap/order/{order_id}")
    Observable<HttpResultZywl<String>> deleteOrder(@Path("order_id") String orderId);

    //获取测评列表
    @GET("/wap/evaluation/my/page")
    Observable<HttpResultZywl<CommonListBean<MyTestBean>>> getMyEvaluationPage(@Query("page_num") String pageNum, @Query("page_size") String pageSize,
                                                                               @Query("data_type") String dataType, @Query("is_finish") String isFinish);

    //获取我的问答
    @GET("/wap/issue/my/page")
    Observable<HttpResultZywl<CommonListBean<MyIssueBean>>> getMyIssuePage(@Query("page_num") String pageNum, @Query("page_size") String pageSize);

    //获取我的回复
    @GET("/wap/reply/my/page")
    Observable<HttpResultZywl<CommonListBean<MyIssueBean>>> getMyReplyPage(@Query("page_num") String pageNum, @Query("page_size") String pageSize);

    //获取我的消息
    @GET("/wap/notice/my/page")
    Observable<HttpResultZywl<CommonListBean<MyMsgBean>>> getMyNoticePage(@Query("page_num") String pageNum, @Query("page_size") String pageSize);

    //获取系列分类列表
    @GET("/wap/series/series-type/list")
    Observable<HttpResultZywl<List<LeftBean>>> getSeriesTypeList();

    //获取系列列表
    @GET("/wap/series")
    Observable<HttpResultZywl<ArrayList<RightBean>>> getSeriesList(@Query("series_type_id") String seriesTypeId);

    //获取试卷信息
    @GET("/wap/evaluation/paper-info/{exam_token}")
    Observable<HttpResultZywl<QuestionDataResultBean>> getPaperInfo(@Path("exam_token") String examToken, @Query("type") String type);

    //获取用户的答案
    @GET("/wap/evaluation/user-answers/{exam_token}")
    Observable<HttpResultZywl<UserAnswerBean>> getUserAnswers(@Path("exam_token") String examToken, @Query("type") String type);

    //获取测评详情
    @GET("/wap/evaluation/detail/{id}")
    Observable<HttpResultZywl<TestAbstractBean>> getTestDetail(@Path("id") String id, @Query("type") String type);

    //获取测评结果详情
    @GET("/wap/evaluation/record/score/detail/{id}")
    Observable<HttpResultZywl<TestScoreBean>> getScoreDetail(@Path("id") String id, @Query("type") String type);

    //获取我的测评结果详情
    @GET("/wap/evaluation/record/detail/{score_id}")
    Observable<HttpResultZywl<QuestionResultListBean>> getExamRecordDetail(@Path("score_id") String scoreId, @Query("type") String type);

    //获取消息详情
    @GET("/wap/notice/{id}")
    Observable<HttpResultZywl<MyMsgDetailBean>> getNoticeDetail(@Path("id") String id);

    //获取学校首页信息
    @GET("wap/index/college/{org_code}")
    Observable<HttpResultZywl<SchoolIndexBean>> getCollegeIndex(@Path("org_code") String orgCode);

    //下载文件
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /****************************未来****************************/
    //获取未来首页配置
    @GET("AppWeilai/indexInfo")
    Observable<HttpResultZywl<List<WeilaiIndexBean>>> getWeilaiIndex();

    //获取霍兰德试题
    @GET("AppWeilai/question")
    Observable<HttpResultZywl<HollandMiniListBean>> getHollandMiniList(@Query("type") String type);

    //获取试题
    @GET("AppWeilai/question")
    Observable<HttpResultZywl<WeilaiSubjectListBean>> getWeilaiSubjects(@Query("type") String type);

    //获取免费测评报告
    @POST("AppHollandApi/freeTest")
    Observable<HttpResultZywl<MiniReportBean>> freeTest(@Body RequestBody jsonBody);

    //就业力测评识别分类
    @POST("AppEmploymentApi/identifyBefore")
    Observable<HttpResultZywl<String>> identifyBefore(@Body RequestBody jsonBody);

    //就业力测评
    @POST("AppEmploymentApi/report")
    Observable<HttpResultZywl<String>> employmentReport(@Body RequestBody jsonBody);

    //生涯罗盘测评
    @POST("AppCompassApi/report")
    Observable<HttpResultZywl<String>> reportCompass(@Body RequestBody jsonBody);

    //霍兰德职业测评
    @POST("AppHollandApi/chargeReport")
    Observable<HttpResultZywl<String>> chargeReport(@Body RequestBody jsonBody);

    //获取班级测评结果
    @GET("AppWeilaiManage/getClassTestInfo")
    Observable<HttpResultZywl<WeilaiClassTestBean>> getClassTestInfo(@Query("type") String type, @Query("deptId") String deptId);

    //获取所有班级测评结果
    @GET("AppWeilaiManage/getAllClassTestInfo")
    Observable<HttpResultZywl<WeilaiClassListBean>> getAllClassTestInfo(@Query("type") String type);

    //获取学生列表
    @GET("AppWeilaiManage/getStuListByDeptId")
    Observable<HttpResultZywl<ArrayList<WeilaiStudentBean>>> getStudentList(@Query("deptId") String deptId);

    //获取个人测评结果
    @GET("AppWeilaiManage/getPersonTestInfo")
    Observable<HttpResultZywl<Boolean>> getPersonTestInfo(@Query("type") String type, @Query("userId") String userId);

    //获取题目统计
    @GET("AppWeilaiManage/getQuestionStatic")
    Observable<HttpResultZywl<GoodBarListBean>> getQuestionStatic(@Query("type") String type);
}
