// Replacement for the app's HTTP client library (not served here): real HTTP with OkHttp, the
// JSON answer turned into the asked class with Gson.
package m.f.i;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class r {
    /** Base URL of the config server; the system property api.base points it elsewhere. */
    public static String baseUrl = System.getProperty("api.base", "http://127.0.0.1:8080/");
    private static final OkHttpClient client = new OkHttpClient();

    protected final HttpUrl.Builder url;

    protected r(String path) {
        url = HttpUrl.get(baseUrl).newBuilder(path);
    }

    /** Sends the request on an io thread and emits the answer as an object of type. */
    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
