/*
 * Lazily creates one OkHttp client and one Retrofit instance, handed out through a double-checked
 * singleton. Every outgoing request passes a network interceptor that adds the current user's
 * token header, and a logging interceptor prints full bodies only in debug builds. Retrofit
 * resolves relative paths, such as those in ApiService, against AppConfig.serverUrl, parsing JSON
 * with Gson and wrapping calls with RxJava2.
 */
package com.aldalix.buo.utils.network;

import android.text.TextUtils;

import com.aldalix.buo.manager.UserManager;
import com.app.utils.util.AppHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpClientManager {
    private static final String TAG = "RemoteHelper";

    /**
     * volatile lets a thread that sees a non-null instance also see its fully built fields.
     */
    private static volatile HttpClientManager instance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private HttpClientManager() {
        this.okHttpClient = new OkHttpClient.Builder()
                //设置一个自动关联请求的拦截器
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //每次请求都把token添加到头部
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        // The token is read on every request, so a changed token is picked up
                        // without rebuilding the client; a null or empty token sends no header.
                        if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getToken())) {
                            requestBuilder.addHeader("token", UserManager.getInstance().getUserInfo().getToken());
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                //添加一个log拦截器,只在debug模式下打印请求和返回的内容
                .addInterceptor(new HttpLoggingInterceptor().setLevel(AppHelper.getInstance().isDebug()
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .build();

        // 创建Retrofit
        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(com.aldalix.buo.constant.AppConfig.serverUrl)
                .build();
    }

    public static HttpClientManager getInstance() {
        //synchronized (HttpClientManager.class) 这句用于java多线程同时访问
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                // Checked again under the lock so two threads that both passed the first test
                // build only one instance.
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
