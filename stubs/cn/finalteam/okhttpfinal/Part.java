// Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal): a small working replacement over okhttp3, written from this app's calls.
package cn.finalteam.okhttpfinal;

/** One form field (name and text value). */
public class Part {

    final String key;
    final String value;

    public Part(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
