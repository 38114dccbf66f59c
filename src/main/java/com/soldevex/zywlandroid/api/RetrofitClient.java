/*
 * Builds and caches four Retrofit ApiService instances. Each one has its own OkHttpClient with a
 * 30 second connect timeout and a header-adding interceptor, and they differ only in the
 * ServerUrls base URL they use. Every interceptor sets the Accept, Content-Type and app_id
 * headers, adds user-token when the UserSession user has a non-empty token, and applies a stored
 * User-Agent. Only the getApiService client also signs GET requests, by adding app_id, nonce_str,
 * timestamp and sign query parameters. Each getter builds its service on the first call and
 * returns the cached one afterwards.
 */
package com.soldevex.zywlandroid.api;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.support.UserSession;

import java.io.IOException;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：API请求
 */
public class RetrofitClient {
    /**
     * Signing client on ServerUrls.appUrl; null until getApiService first runs, and never reset
     * afterwards, so later changes to ServerUrls.appUrl do not reach it.
     */
    private static ApiService apiService;
    /**
     * Header-only client on ServerUrls.apiUrl, filled by getAltApiService.
     */
    private static ApiService altApiService;
    /**
     * Header-only client on ServerUrls.staticPageUrl, filled by getThirdApiService.
     */
    private static ApiService thirdApiService;
    private static ApiService contextApiService;

    // 创建 retrofit 单例
    public static ApiService getApiService() {
        // The client is built only on the first call and every later call returns the same
        // instance, so changes to timeouts or to the interceptor take effect only for a service
        // that has not been built yet.
        if (apiService == null) {
            //定制OkHttp
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            //超时时间
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            //0 表示不限制超时
            httpClientBuilder.readTimeout(0, TimeUnit.SECONDS);
            // With both of these at 0, only the 30 second connect limit bounds a call; a slow
            // response is waited on for as long as the server keeps the connection open.
            httpClientBuilder.writeTimeout(0, TimeUnit.SECONDS);

            //设置统一的请求header
            httpClientBuilder.addInterceptor(new Interceptor() {
                // Rewrites each outgoing request: it signs GET query strings first and then sets
                // the common headers on the rebuilt request.
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    Request.Builder requestBuilder = originRequest.newBuilder();
                    HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
                    // Only GET requests are signed; for other methods urlBuilder stays unchanged,
                    // so the URL goes out as it came and the body is carried over by the method
                    // call below.
                    if("GET".equalsIgnoreCase(originRequest.method())){
                        String nonceStr = StringUtils.createNonceStr();
                        // Milliseconds since the epoch as a decimal string; the same nonce and
                        // timestamp go into both the URL and the signature.
                        String timestamp = ((System.currentTimeMillis()) + "");
                        // These three are added to urlBuilder only, so originRequest.url() still
                        // lacks them; that is why buildSign receives the nonce and timestamp and
                        // puts all three in by hand.
                        urlBuilder.addQueryParameter("app_id","YOUR_APP_ID")
                                .addQueryParameter("nonce_str",nonceStr)
                                .addQueryParameter("timestamp",timestamp);
                        // The signature is computed before sign is added, so it never covers
                        // itself.
                        String sign = buildSign(originRequest,nonceStr,timestamp);
                        // A null or empty result leaves the URL without sign, while the other
                        // three parameters stay in place.
                        if(!TextUtils.isEmpty(sign)) {
                            urlBuilder.addQueryParameter("sign", sign);
                        }
                        LogUtils.logDebug("Api","sign:"+sign);
                    }
                    // header replaces any existing Accept value, whereas addHeader keeps any
                    // Content-Type or app_id already on the request and adds these values
                    // alongside; url puts the possibly extended URL in place.
                    requestBuilder.header("Accept", "*/*")
                                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                                    .addHeader("app_id", "YOUR_APP_ID")
                                    .method(originRequest.method(), originRequest.body())
                                    .url(urlBuilder.build());
                    // The session is read on every request, so logging in or out changes the
                    // user-token header without rebuilding the client; with no user or an empty
                    // token the header is left out.
                    if (UserSession.getInstance(ZYWLApp.getInstance()).getUser() != null
                            && !TextUtils.isEmpty(UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken)) {
                        requestBuilder.addHeader("user-token", UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken);
                    }
                    // Read from the default SharedPreferences key userAgent on each request; an
                    // empty or missing value leaves OkHttp's own User-Agent, otherwise header
                    // replaces it.
                    String ua = PreferenceManager.getDefaultSharedPreferences(ZYWLApp.getInstance()).getString("userAgent", "");
                    if (!TextUtils.isEmpty(ua)) {
                        requestBuilder.header("User-Agent", ua);
                    }
                    // Passes the rewritten request down the chain and returns the response as
                    // received.
                    return chain.proceed(requestBuilder.build());
                }

                // 按参数名排序拼接全部查询参数后签名
                private String buildSign(Request originRequest,String nonceStr,String timestamp) {
                    // These are the distinct names from the request's own query; for a name given
                    // more than once, queryParameter below yields only its first value, so later
                    // repeats are not signed.
                    Set<String> paramKeyList = originRequest.url().queryParameterNames();
                    // TreeMap keeps keys in natural String order, which is case sensitive, so for
                    // example Page sorts before app_id.
                    TreeMap<String, String> paramMap = new TreeMap<>();
                    // The fixed entries go in first, so if the request's query already carries
                    // app_id, nonce_str or timestamp, that value overwrites the fixed one in the
                    // signed string.
                    paramMap.put("app_id","YOUR_APP_ID");
                    paramMap.put("nonce_str",nonceStr);
                    paramMap.put("timestamp",timestamp);
                    int size = 0;
                    for (String key:paramKeyList) {
                        paramMap.put(key,originRequest.url().queryParameter(key));
                        size++;
                    }
                    StringBuffer sbPar = new StringBuffer();
                    // A query name with no value gives null from queryParameter, and StringBuffer
                    // appends it as the text null, for example flag=null.
                    for (String key:paramMap.keySet()){
                        sbPar.append(key).append("=").append(paramMap.get(key)).append("&");
                    }
                    // Example: app_id=A, nonce_str=N, timestamp=T and page=2 join as
                    // app_id=A&nonce_str=N&page=2&timestamp=T&.
                    String paramStr = sbPar.toString();
                    // The map always holds at least the three fixed entries, so the joined string
                    // always ends in exactly one '&', which is dropped here.
                    if(paramStr.endsWith("&")){
                        paramStr = paramStr.substring(0, paramStr.length() - "&".length());
                    }
                    // Logs the string before it is signed, at debug level.
                    LogUtils.logDebug("Api","paramsStr:"+paramStr);

                    // StringUtils.sign receives the joined string and the app secret; its
                    // exceptions are caught and printed rather than thrown, so intercept still
                    // goes on to send the request.
                    try {
                        paramStr = StringUtils.sign(paramStr,"YOUR_APP_SECRET");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // intercept adds this value as sign only when it is not empty.
                    return paramStr;
                }
            });

            // GsonConverterFactory maps JSON bodies to and from beans, and
            // RxJavaCallAdapterFactory lets ApiService methods return RxJava types; Retrofit
            // throws if the base URL path does not end in a slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(ServerUrls.appUrl)
                    .build();

            // retrofit.create returns a proxy implementing ApiService, whose annotated paths
            // resolve against ServerUrls.appUrl.
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    // 创建 retrofit 单例
    public static ApiService getAltApiService() {
        // Same lazy build as getApiService, but the interceptor below only sets headers and never
        // alters the URL.
        if (altApiService == null) {
            //定制OkHttp
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            //超时时间
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            //0 表示不限制超时
            httpClientBuilder.readTimeout(0, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(0, TimeUnit.SECONDS);

            //设置统一的请求header
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    Request.Builder requestBuilder = originRequest.newBuilder();
                    HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
                    // urlBuilder is rebuilt from the original URL without changes, so no signing
                    // parameters are added for any method.
                    requestBuilder
                            .header("Accept", "*/*")
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .addHeader("app_id", "YOUR_APP_ID")
                            .method(originRequest.method(), originRequest.body())
                            .url(urlBuilder.build());
                    if (UserSession.getInstance(ZYWLApp.getInstance()).getUser() != null
                            && !TextUtils.isEmpty(UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken)) {
                        requestBuilder.addHeader("user-token", UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken);
                    }
                    String ua = PreferenceManager.getDefaultSharedPreferences(ZYWLApp.getInstance()).getString("userAgent", "");
                    if (!TextUtils.isEmpty(ua)) {
                        requestBuilder.header("User-Agent", ua);
                    }
                    return chain.proceed(requestBuilder.build());
                }
            });

            // Same converter and call adapter as the signing client; only the base URL,
            // ServerUrls.apiUrl, differs.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(ServerUrls.apiUrl)
                    .build();

            altApiService = retrofit.create(ApiService.class);
        }
        return altApiService;
    }

    // 创建 retrofit 单例
    public static ApiService getThirdApiService() {
        // Third cached client, built the same way with a header-only interceptor but using
        // ServerUrls.staticPageUrl.
        if (thirdApiService == null) {
            //定制OkHttp
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            //超时时间
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            //0 表示不限制超时
            httpClientBuilder.readTimeout(0, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(0, TimeUnit.SECONDS);

            //设置统一的请求header
            httpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    Request.Builder requestBuilder = originRequest.newBuilder();
                    HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
                    requestBuilder
                            .header("Accept", "*/*")
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .addHeader("app_id", "YOUR_APP_ID")
                            .method(originRequest.method(), originRequest.body())
                            .url(urlBuilder.build());
                    if (UserSession.getInstance(ZYWLApp.getInstance()).getUser() != null
                            && !TextUtils.isEmpty(UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken)) {
                        requestBuilder.addHeader("user-token", UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken);
                    }
                    String ua = PreferenceManager.getDefaultSharedPreferences(ZYWLApp.getInstance()).getString("userAgent", "");
                    if (!TextUtils.isEmpty(ua)) {
                        requestBuilder.header("User-Agent", ua);
                    }
                    return chain.proceed(requestBuilder.build());
                }
            });

            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(ServerUrls.staticPageUrl)
                    .build();

            thirdApiService = retrofit.create(ApiService.class);
        }
        return thirdApiService;
    }

    // 创建 retrofit 单例
    public static ApiService getContextApiService(Context ctx) {
        // A header-only client pointed at ServerUrls.weilaiUrl and cached in contextApiService.
        if (contextApiService == null) {
            //定制OkHttp
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            //超时时间
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            //0 表示不限制超时
            httpClientBuilder.readTimeout(0, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(0, TimeUnit.SECONDS);

            //设置统一的请求header
            httpClientBuilder.addInterceptor(new Interceptor() {
                // Same header steps as getAltApiService: fixed headers, an optional user-token and
                // an optional stored User-Agent, with no query changes.
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    Request.Builder requestBuilder = originRequest.newBuilder();
                    HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
                    requestBuilder
                            .header("Accept", "*/*")
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .addHeader("app_id", "YOUR_APP_ID")
                            .method(originRequest.method(), originRequest.body())
                            .url(urlBuilder.build());
                    if (UserSession.getInstance(ZYWLApp.getInstance()).getUser() != null
                            && !TextUtils.isEmpty(UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken)) {
                        requestBuilder.addHeader("user-token", UserSession.getInstance(ZYWLApp.getInstance()).getUser().userToken);
                    }
                    String ua = PreferenceManager.getDefaultSharedPreferences(ZYWLApp.getInstance()).getString("userAgent", "");
                    if (!TextUtils.isEmpty(ua)) {
                        requestBuilder.header("User-Agent", ua);
                    }
                    return chain.proceed(requestBuilder.build());
                }
            });

            Retrofit retrofit = new Retrofit.Builder()
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(ServerUrls.weilaiUrl)
                    .build();

            contextApiService = retrofit.create(ApiService.class);
        }
        return contextApiService;
    }

}
