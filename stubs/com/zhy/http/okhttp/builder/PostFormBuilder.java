// Stand-in for okhttputils' POST form builder: url-encoded fields, or multipart when a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                // Every file part is typed application/octet-stream; okhttputils instead guesses
                // each part's type from its file name.
                multi.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.get("application/octet-stream"), (File) f[2]));
            }
            body = multi.build();
        }
        // OkHttpUtils.target can swap the scheme, host and port; okhttputils has no such step.
        Request.Builder b = new Request.Builder().url(OkHttpUtils.target(url)).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            b.header(e.getKey(), e.getValue());
        }
        return new RequestCall(b.build());
    }
}
