// Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal): a small working replacement over okhttp3, written from this app's calls.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

/** Form fields of one request, sent in the order they were added. */
public class RequestParams {

    final List<Part> params = new ArrayList<>();

    public void addFormDataPart(String key, String value) {
        if (key != null && value != null) {
            params.add(new Part(key, value));
        }
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Part part : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(part);
        }
        return sb.toString();
    }
}
