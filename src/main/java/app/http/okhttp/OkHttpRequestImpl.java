/*
 * Runs HttpRequests on one OkHttpClient that init builds from an HttpConfig, so init must run
 * before any send. execute picks a call factory by handler kind, while enqueue always uses the
 * queue factory. send then adds URL query parameters to params, lets the interceptor edit the
 * request, attaches any raw body, and wraps the handler in an OkResponseHandler. Finally it blocks
 * on the call or queues it, depending on req.sync.
 */
package app.http.okhttp;

import android.net.Uri;

import com.seldatra.android.network.ResponseResult;

import app.http.HttpConfig;
import app.http.HttpLogger;
import app.http.HttpRequest;
import app.http.RequestExecutor;
import app.http.RequestInterceptor;
import app.http.ResponseHandler;
import app.http.binary.BitmapRequest;
import app.http.binary.FileRequest;
import app.http.okhttp.body.BodyCallFactory;
import app.http.okhttp.call.BitmapCallFactory;
import app.http.okhttp.call.CallFactory;
import app.http.okhttp.call.EnqueueCallFactory;
import app.http.okhttp.call.ExecuteCallFactory;
import app.http.okhttp.call.FileCallFactory;
import app.http.okhttp.response.BitmapResponseHandler;
import app.http.okhttp.response.FileResponseHandler;
import app.http.okhttp.response.AnnotatedResponseHandler;
import app.http.okhttp.response.ObjectResponseHandler;
import app.http.okhttp.response.OkResponseHandler;
import app.http.okhttp.ssl.SslUtils;
import app.log2.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * OkHttp 实现
 */
public class OkHttpRequestImpl implements RequestExecutor {
    public OkHttpClient httpClient;
    public HttpConfig config;

    @Override
    public <T> void enqueue(HttpRequest req, ResponseHandler<T> handler) {
        send(new EnqueueCallFactory<>(req), req, handler);
    }

    @Override
    public <T> void execute(HttpRequest req, ResponseHandler<T> handler) {
        // Only execute checks the handler kind. File and bitmap handlers sent through enqueue
        // still get EnqueueCallFactory.
        if (handler instanceof FileRequest) {
            send(new FileCallFactory(req), req, handler);
        } else if (handler instanceof BitmapRequest) {
            send(new BitmapCallFactory(req), req, handler);
        } else {
            send(new ExecuteCallFactory<>(req), req, handler);
        }
    }

    public final <T> void send(CallFactory factory, HttpRequest req, ResponseHandler<T> handler) {
        try {
            // move query parameters of the url into the request params
            Uri uri = Uri.parse(req.url);
            // The set is empty for a URL without a query. An opaque URI makes this call throw, and
            // the catch below turns that into an error result.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String name : queryParameterNames) {
                    // getQueryParameter returns only the first decoded value, so ?a=1&a=2 adds
                    // just "1".
                    req.addParam(name, uri.getQueryParameter(name));
                }
            }
            RequestInterceptor interceptor = req.interceptor;
            if (interceptor != null) {
                // The interceptor runs after the query merge, so it sees the combined params.
                interceptor.intercept(req);
            }
            // Only body-capable factories receive the content. A malformed contentType makes
            // MediaType.get throw, which ends in the catch below.
            if (factory instanceof BodyCallFactory) {
                String content = req.content;
                if (content != null) {
                    BodyCallFactory bodyFactory = (BodyCallFactory) factory;
                    MediaType type = MediaType.get(req.contentType);
                    bodyFactory.content = content;
                    bodyFactory.mediaType = type;
                }
            }
        } catch (Throwable e) {
            // Any setup failure ends here. A handler, if present, gets a result built from -1 and
            // the exception message, with error holding the throwable. Nothing is sent.
            if (handler != null) {
                ResponseResult result = new ResponseResult<>(-1, e.getMessage());
                result.error = e;
                handler.onSuccess(result);
            }
            return;
        }
        if (handler == null) {
            // A request without a handler is still sent; its answer is read and dropped.
            handler = new ResponseHandler<T>() {
                @Override
                public void onComplete(ResponseResult<T> result) {
                }

                @Override
                public Type getResponseType() {
                    return Object.class;
                }
            };
        }
        boolean sync = req.sync;
        OkResponseHandler responseHandler;
        // The handler kind decides the parsing. File and bitmap handlers get dedicated wrappers.
        // Other handlers are split by response type: a type such as ResponseResult<User> goes to
        // ObjectResponseHandler, while User.class or any other type goes to
        // AnnotatedResponseHandler.
        if (handler instanceof FileRequest) {
            responseHandler = new FileResponseHandler((FileRequest) handler);
        } else if (handler instanceof BitmapRequest) {
            responseHandler = new BitmapResponseHandler((BitmapRequest) handler);
        } else {
            Type type = handler.getResponseType();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResponseResult.class) {
                responseHandler = new ObjectResponseHandler<>(handler);
            } else {
                responseHandler = new AnnotatedResponseHandler<>(handler);
            }
        }
        // Set on every wrapper, and null when HttpConfig has no global callback.
        responseHandler.callback = this.config.globalCallback;
        // Blocking depends only on req.sync, not on whether execute or enqueue was called. A sync
        // request runs the call on the caller's thread.
        if (sync) {
            Call call = factory.create(httpClient);
            try {
                call.request();
                responseHandler.converter.onStart();
                responseHandler.handleResponse(call.execute());
            } catch (IOException e) {
                responseHandler.handleFailure(null, null, e);
            }
        } else {
            Call call = factory.create(httpClient);
            call.request();
            responseHandler.converter.onStart();
            // OkHttp delivers the outcome to OkHttpCallback on one of its background threads.
            call.enqueue(new OkHttpCallback(this, responseHandler));
        }
    }

    /**
     * Replaces config and httpClient. Every later send reads both.
     */
    public void init(HttpConfig config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long connectTimeout = config.connectTimeout;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // HttpConfig timeouts are read as milliseconds, so the Builder default of 10_000 means 10
        // seconds.
        builder.connectTimeout(connectTimeout, unit).writeTimeout(config.writeTimeout, unit).readTimeout(config.readTimeout, unit);
        if (config.noProxy) {
            builder.proxy(Proxy.NO_PROXY);
        }
        File cacheDir = config.cacheDir;
        // Without a cacheDir the client has no disk cache. Otherwise the size is converted to
        // bytes, e.g. 50 becomes 52,428,800.
        if (cacheDir != null) {
            builder.cache(new Cache(cacheDir, config.cacheSizeMb * 1024 * 1024));
        }
        InputStream[] certificates = new InputStream[0];
        X509TrustManager trustManager;
        SSLSocketFactory socketFactory;
        try {
            KeyManager[] keyManagers = SslUtils.createKeyManagers(null, null);
            TrustManager[] trustManagers = SslUtils.createTrustManagers(certificates);
            // The first X509TrustManager that SslUtils returns is used, and if there is none, null
            // is passed on. A null array falls back to the platform default.
            if (trustManagers != null) {
                trustManager = null;
                for (TrustManager candidate : trustManagers) {
                    if (candidate instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) candidate;
                        break;
                    }
                }
            } else {
                trustManager = platformTrustManager();
            }
            // Builds a TLS context from these managers with the default random source. OkHttp
            // takes its socket factory together with the same trust manager.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        builder.sslSocketFactory(socketFactory, trustManager);
        httpClient = builder.build();
        Object[] args = new Object[0];
        // Logged only while HttpLogger debugging is enabled.
        if (HttpLogger.debugEnabled) {
            Logger.info("IDD_HTTP", "OKhttpRequestImpl, inited", args);
        }
    }

    /**
     * Initialising the default TrustManagerFactory with a null KeyStore makes it use the system CA
     * store. The method returns the first X509TrustManager that factory offers.
     */
    private static X509TrustManager platformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager candidate : factory.getTrustManagers()) {
            if (candidate instanceof X509TrustManager) {
                return (X509TrustManager) candidate;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
