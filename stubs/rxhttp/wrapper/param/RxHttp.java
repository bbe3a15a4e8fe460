// Stand-in for the unavailable RxHttp library (rxhttp.wrapper.param.RxHttp) over OkHttp + Gson + RxJava 2: only the members this app calls.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.Progress;

public final class RxHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static String sBaseUrl = "";

    private final boolean post;
    private final String path;
    private final List<String[]> params = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();

    private RxHttp(boolean post, String path) {
        this.post = post;
        this.path = path;
    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }

    public static RxHttp get(String path) {
        return new RxHttp(false, path);
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(true, path);
    }

    /** Query parameter for GET, form field for POST. */
    public RxHttp add(String key, Object value) {
        params.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return this;
    }

    /** Adds every entry; a collection value adds the key once per element. */
    public RxHttp addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getValue() instanceof Iterable) {
                for (Object v : (Iterable<?>) e.getValue()) add(e.getKey(), v);
            } else {
                add(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    /** Runs the request on the io scheduler and parses the body with Gson. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            T result;
            try (Response response = execute(emitter)) {
                String body = response.body().string();
                // A failed status whose body is a JSON object with a "code" member is parsed and
                // emitted here as if it had succeeded; RxHttp instead fails any unsuccessful
                // response with an HttpStatusCodeException.
                if (!response.isSuccessful() && !hasCode(body)) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                result = GSON.fromJson(body, type);
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /** Writes the body to destPath, reporting progress on observeOn; emits destPath at the end. */
    public Observable<String> asDownload(String destPath, Consumer<Progress> progressConsumer, Scheduler observeOn) {
        return Observable.create((ObservableEmitter<Object> emitter) -> {
            try (Response response = execute(emitter)) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                int last = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(destPath))) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            emitter.onNext(new Progress(percent));
                        }
                    }
                }
                if (last != 100) emitter.onNext(new Progress(100));
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(destPath);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(observeOn)
                .filter(o -> {
                    if (o instanceof Progress) {
                        progressConsumer.accept((Progress) o);
                        return false;
                    }
                    return true;
                })
                .map(o -> (String) o);
    }

    private Response execute(ObservableEmitter<?> emitter) throws IOException {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path
                : (sBaseUrl.endsWith("/") ? sBaseUrl : sBaseUrl + "/") + (path.startsWith("/") ? path.substring(1) : path);
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        Request.Builder request = new Request.Builder().headers(headers.build());
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) form.add(p[0], p[1]);
            request.post(form.build());
        } else {
            for (String[] p : params) urlBuilder.addQueryParameter(p[0], p[1]);
        }
        Call call = CLIENT.newCall(request.url(urlBuilder.build()).build());
        emitter.setCancellable(call::cancel);
        return call.execute();
    }

    /** True when the text is a JSON object carrying a "code" member. */
    private static boolean hasCode(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() && json.getAsJsonObject().has("code");
        } catch (RuntimeException e) {
            return false;
        }
    }
}
