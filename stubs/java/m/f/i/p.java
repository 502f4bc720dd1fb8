// Replacement for the app's HTTP client library (not served here): a GET request with query
// parameters.
package m.f.i;

public class p extends r {
    private p(String path) {
        super(path);
    }

    public static p n(String path) {
        return new p(path);
    }

    public p d(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }
}
