/*
 * Builds the Retrofit clients for the backend and wraps calls with token refresh. Two clients are
 * created lazily from one setup and differ only in whether each request carries the user's bearer
 * token from UserDataManager. Both read the static baseUrl when they are built, so changing the
 * URL means dropping them, which setBaseUrl does. withTokenRefresh and its aliases attach
 * handleUnauthorized, which on a 401 refreshes the token through the anonymous client and
 * subscribes again to the original call. On API levels before 22, enableModernTls makes the client
 * use TLS 1.2.
 */
package com.app.tgtg.gateway.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.RefreshToken;
import com.app.tgtg.model.remote.RefreshTokenResult;
import com.app.tgtg.services.user.UserService;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TooGoodToGoApi {


    /**
     * The client without an Authorization header; the token refresh itself goes through it, so the
     * expired token is not sent.
     */
    private static TooGoodToGoApi anonymousInstance;
    private static TooGoodToGoApi authenticatedInstance;
    private Retrofit retrofit;
    private ApiService apiService;
    /**
     * When true, logged messages are cut to their first 1500 characters.
     */
    private static boolean truncateLogs = true;
    public static int retryCount = 0;
    private static String baseUrl;

    static {
        // Set once at class load; after that getBaseUrl fills it again only if setBaseUrl stored
        // null.
        baseUrl = getBaseUrl();
    }

    private TooGoodToGoApi(boolean isAuthenticated) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect, read and write each get a 30-second limit.
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        // These headers replace any of the same name set on the call. The token is read on every
        // request, so a refreshed token applies to the next request without rebuilding the client.
        clientBuilder.addInterceptor((Interceptor.Chain chain) -> {
            Request.Builder builder = chain.request().newBuilder()
                    .header("User-Agent", "FoodApp/19.6.1 " + System.getProperty("http.agent"))
                    .header("Content-Type", "application/json")
                    .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            if (isAuthenticated) {
                String accessToken = UserDataManager.getInstance().getUserData().getBearerToken();
                // With no token, an empty Authorization header is still sent.
                builder.header("Authorization", (accessToken == null ? "" : accessToken));
            }
            Request request = builder.build();
            return chain.proceed(request);
        });

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor((String message) -> {
            String loggedMessage = message;
            if (truncateLogs && loggedMessage.length() > 1500) {
                // Example: a 2000-character message is logged as the marker followed by its first
                // 1500 characters.
                loggedMessage = " [ TRUNCATED ] " + loggedMessage.substring(0, 1500);
            }
            Log.d("OkHttp", loggedMessage);
        });
        // At level NONE the interceptor logs nothing; raising the level turns on the truncating
        // logger above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);

        // Must run before clientBuilder.build() below, because it changes the builder's socket
        // factory and connection specs.
        enableModernTls(clientBuilder);

        retrofit = builder
                .client(clientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper()
                        .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                        .registerModule(new KotlinModule())
                        .setDateFormat(new StdDateFormat().withColonInTimeZone(true))))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Created on first use, and again after setBaseUrl has cleared it.
     */
    public static TooGoodToGoApi getAuthenticatedInstance() {
        if (authenticatedInstance == null) {
            authenticatedInstance = new TooGoodToGoApi(true);
        }
        return authenticatedInstance;
    }

    public static TooGoodToGoApi getAnonymousInstance() {
        if (anonymousInstance == null) {
            anonymousInstance = new TooGoodToGoApi(false);
        }
        return anonymousInstance;
    }

    /**
     * The authenticated client. index.php routes ignore its Authorization header; api/ routes
     * need it.
     */
    public static TooGoodToGoApi getInstance() {
        return getAuthenticatedInstance();
    }

    /**
     * Returns the stored URL and falls back to the default only while it is null.
     */
    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = getDefaultBaseUrl();
        }
        return baseUrl;
    }

    /**
     * The one base URL setting: the JVM system property app.baseUrl, else the production backend.
     * It must end in "/".
     */
    public static String getDefaultBaseUrl() {
        return System.getProperty("app.baseUrl", "https://backend.example/");
    }

    /**
     * Although this is an instance method, it changes static state: both clients are dropped and
     * rebuilt with the new URL the next time each is requested. Retrofit requires the value to end
     * in "/".
     */
    public void setBaseUrl(String baseUrl) {
        anonymousInstance = null;
        authenticatedInstance = null;
        TooGoodToGoApi.baseUrl = baseUrl;
    }


    // On HTTP 401 the access token is refreshed and the request retried; a rejected refresh logs the user out.
    private static <T> Function<Throwable, ? extends Maybe<? extends T>> handleUnauthorized(Maybe<T> maybe, Context context) {
        // Used with onErrorResumeNext; any error other than a 401 is emitted again unchanged.
        return (throwable) -> {
            if (hasStatusCode(throwable, 401)) {
                // Sends the stored refresh token through the anonymous client.
                return TooGoodToGoApi.getAnonymousInstance().getApiService()
                        .refreshToken((new RefreshToken()).setToken(UserDataManager.getInstance().getUserData().getRefreshToken()))
                        .flatMap((response) -> {
                            // On success the new access token is stored and the original maybe is
                            // subscribed again, and the interceptor attaches the new token. That
                            // resubscription is not wrapped again, so a 401 from the retry reaches
                            // the caller as an error instead of starting another refresh.
                            if (response.body() != null && response.isSuccessful()) {
                                UserDataManager.getInstance().setAccessToken(((RefreshTokenResult) response.body()).accessToken);
                                return maybe;
                            } else if (response.code() == 401) {
                                (new UserService(context)).logoutAndRestart();
                                return Maybe.empty();
                            } else {
                                ((Activity)context).runOnUiThread(
                                        () -> Toast.makeText(context, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show()
                                );
                                return Maybe.empty();
                            }
                        });

            } else {
                return Maybe.error(throwable);
            }
        };
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getService() {
        return apiService;
    }

    public ApiService getApi() {
        return apiService;
    }

    public ApiService getVoucherApi() {
        return apiService;
    }

    /**
     * Every alias below delegates here.
     */
    public static <T> Maybe<T> withTokenRefresh(Maybe<T> maybe, Context context) {
        return maybe.onErrorResumeNext(handleUnauthorized(maybe, context));
    }

    public static <T> Maybe<T> wrapCall(Maybe<T> maybe, Context context) {
        return withTokenRefresh(maybe, context);
    }

    public static <T> Maybe<T> wrap(Maybe<T> maybe, Context context) {
        return withTokenRefresh(maybe, context);
    }

    public static <T> Maybe<T> bindToActivity(Maybe<T> maybe, Context context) {
        return withTokenRefresh(maybe, context);
    }

    public static <T> Maybe<T> refreshTokenIfNeeded(Maybe<T> maybe, Context context) {
        return withTokenRefresh(maybe, context);
    }

    public static boolean hasStatusCode(Throwable throwable, int statusCode) {
        // Only Retrofit HttpExceptions carry a status code, so network failures and other errors
        // always give false.
        return (throwable instanceof HttpException) && ((HttpException) throwable).code() == statusCode;
    }

    // Forces TLS 1.2 on API levels below 22.
    public static OkHttpClient.Builder enableModernTls(OkHttpClient.Builder builder) {
        // On these levels the platform can support TLS 1.2 without enabling it by default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates;
                // OkHttp needs this trust manager alongside a custom socket factory.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Exactly one X509 trust manager is expected; anything else throws, the catch
                // below handles it, and the builder is left unchanged.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Passing nulls selects the default key managers, trust managers and source of
                // randomness.
                sslContext.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager);

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .allEnabledCipherSuites()
                        .supportsTlsExtensions(true)
                        .build();

                // Specs are tried in order: TLS 1.2 with modern settings first, then the
                // compatible TLS fallback, then plain unencrypted connections.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(Collections.unmodifiableList(specs));

            } catch (Exception exc) {
                // A failure is only logged; the builder is returned with whatever was already
                // applied, and the client otherwise uses the platform defaults.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return builder;
    }
}
