/*
 * Calls go through getSERVICE, getUrlService or getUploadService, all built on getRetrofit and
 * getOkHttpClient, which build lazily and cache. getRetrofit reads the address from AppDef on
 * every call and builds a new Retrofit whenever it differs from the one cached, and getSERVICE
 * rebuilds the service when the Retrofit it was made from is no longer current. The upload client
 * is derived from the shared client with newBuilder, so it keeps the same cookie jar and header
 * interceptor and adds a progress interceptor. Nothing built for uploads is cached.
 */
package com.dramelor.boxing.common.network;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestBody;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the TT world on the API server address kept in AppDef.
 * All clients share one cookie store, so the session the server sets at login goes with every
 * later call, uploads included; resetSERVICE() rebuilds the services after the address changed.
 */
public class OkHttpUtils {

    /**
     * Connect timeout for every client; write and read use READ_TIMEOUT on the shared client.
     */
    private static final int CONNECT_TIMEOUT = 30;   // 秒
    private static final int READ_TIMEOUT = 30;      // 秒
    /**
     * Replaces the read and write timeouts on upload clients only; their connect timeout stays 30
     * seconds.
     */
    private static final int UPLOAD_TIMEOUT = 120;   // 秒，上传文件较大

    private static OkHttpUtils mInstance;

    /**
     * final and outside the rebuilt state, so resetSERVICE and address changes keep the session
     * cookies.
     */
    private final CookieJar cookieJar = new SessionCookieJar();
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    /**
     * Compared with the current address by equals to decide when Retrofit must be rebuilt.
     */
    private String retrofitBaseUrl; // 构建 retrofit 时的服务器地址
    private BoxingUrlService SERVICE;
    /**
     * Compared by identity with getRetrofit()'s result, so any new Retrofit, for whatever reason,
     * leads to a new SERVICE.
     */
    private Retrofit serviceRetrofit; // 构建 SERVICE 时的 retrofit

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The shared service; built on first use against the current server address, and built
     * again when the address stored in AppDef has changed since.
     */
    public synchronized BoxingUrlService getSERVICE() {
        Retrofit current = getRetrofit();
        // If the address goes from A to B, getRetrofit builds a new Retrofit for B, it differs
        // from serviceRetrofit, and the service is made again on it.
        if (SERVICE == null || current != serviceRetrofit) {
            SERVICE = current.create(BoxingUrlService.class);
            serviceRetrofit = current;
        }
        return SERVICE;
    }

    /**
     * Drops the built client and services, so the next call uses the server address now stored
     * in AppDef. Session cookies are kept.
     */
    public synchronized void resetSERVICE() {
        SERVICE = null;
        retrofit = null;
        retrofitBaseUrl = null;
        // The client is dropped as well, so the next call builds a new one, with the same cookie
        // jar.
        okHttpClient = null;
    }

    /**
     * A service of the given interface on the shared client.
     */
    public synchronized <T> T getUrlService(Class<T> service) {
        // A new service object on every call; callers that want reuse must keep it.
        return getRetrofit().create(service);
    }

    /**
     * A service whose request bodies report their write progress to the listener; meant for
     * file uploads, so it waits longer for the server.
     */
    public <T> T getUploadService(Class<T> service, final ProgressRequestListener listener) {
        // newBuilder keeps the shared client's cookie jar, header interceptor and connect timeout,
        // and the progress interceptor runs after the header one.
        OkHttpClient client = getOkHttpClient().newBuilder()
                .writeTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // Requests with no body, such as GETs, or with no listener pass through
                        // unchanged.
                        if (original.body() == null || listener == null) {
                            return chain.proceed(original);
                        }
                        // Only the body is wrapped; method, URL and headers stay as they were, so
                        // the server sees the same request.
                        Request progressRequest = original.newBuilder()
                                .method(original.method(), new ProgressRequestBody(original.body(), listener))
                                .build();
                        return chain.proceed(progressRequest);
                    }
                })
                .build();
        // Built against the address stored now; a later address change does not reach a service
        // already returned.
        return buildRetrofit(client, getBaseUrl()).create(service);
    }

    private synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        // AppDef is read on every call, so a changed address takes effect on the next call even
        // without resetSERVICE.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = buildRetrofit(getOkHttpClient(), baseUrl);
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    private Retrofit buildRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Built once and kept until resetSERVICE drops it.
     */
    private synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .addInterceptor(new HeaderInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Retrofit only resolves relative paths against a base URL ending in "/", so one is added
     * when the stored address lacks it.
     */
    private static String getBaseUrl() {
        String address = AppDef.getAPIServerAddress();
        if (!address.endsWith("/")) {
            address = address + "/";
        }
        return address;
    }

    /**
     * The same headers the Volley requests of the app send.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any header of the same name a service method set, so these three
            // values always win.
            Request request = chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .header("MobileApp", "YES")
                    .header("SOURCE", "ANDROID")
                    .build();
            return chain.proceed(request);
        }
    }

    /**
     * Keeps the cookies the server sets (the login session) per host for the life of the
     * process, dropping expired ones.
     */
    private static class SessionCookieJar implements CookieJar {
        /**
         * Keyed by the exact host of the request, so cookies saved from one host are only looked
         * up for requests to that same host.
         */
        private final Map<String, List<Cookie>> cookieStore = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // The first response from a host creates its list.
            List<Cookie> stored = cookieStore.get(url.host());
            if (stored == null) {
                stored = new ArrayList<>();
                cookieStore.put(url.host(), stored);
            }
            for (Cookie cookie : cookies) {
                // A new cookie replaces the stored one of the same name, domain and path.
                Iterator<Cookie> iterator = stored.iterator();
                while (iterator.hasNext()) {
                    Cookie old = iterator.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        iterator.remove();
                    }
                }
                // Added after any old copy is removed, so the list holds at most one cookie per
                // name, domain and path.
                stored.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> stored = cookieStore.get(url.host());
            if (stored != null) {
                long now = System.currentTimeMillis();
                Iterator<Cookie> iterator = stored.iterator();
                while (iterator.hasNext()) {
                    Cookie cookie = iterator.next();
                    // Expired cookies are dropped only here, when a request to that host loads
                    // them.
                    if (cookie.expiresAt() < now) {
                        iterator.remove();
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            // A new list every time, empty when the host has no stored cookies.
            return result;
        }
    }
}
