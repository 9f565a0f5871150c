/*
 * Fetches the material list from a remote server with an asynchronous OkHttp POST and hands back
 * the response's data field through MaterialCallback. The request body is a form field named data.
 * It holds a small JSON object carrying the package name, encrypted by RsaUtils with the bundled
 * public key. decryptData is the matching step that callers apply to the returned data before
 * parsing it as JSON.
 */
package com.syrelor.photo.editor.face.material;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garleren.libutils.Base64Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OnlineMaterial {

    private static String TAG = "OnlineMaterial";
    private static final String kMaterialUrl = "https://s1.materials.example/Material_library/public/V2/ToonFace/getGroupAI";

    private static OnlineMaterial instance;

    public static OnlineMaterial getInstance() {
        if (instance == null) {
            instance = new OnlineMaterial();
        }

        return instance;
    }
    
    public interface MaterialCallback {
        void onSucceed(String data);
        void onFailed(Exception e);
    }

    /**
     * Drops the first five characters and Base64-decodes the rest through Base64Utils. Null input
     * gives null, and input shorter than five characters throws StringIndexOutOfBoundsException.
     */
    public static String decryptData(String data) {
        if (data == null) return null;
        return Base64Utils.decode(data.substring(5));
    }

    private RequestBody getRequestBody(String packageName) {
        JSONObject jmData = getJMData(packageName);
        FormBody.Builder formBody = new FormBody.Builder();
        try {
            // If encryption throws, the exception is only printed and the form is built without
            // the data field, so the request is still sent.
            formBody.add("data", RsaUtils.encrypt(jmData.toString(), RsaUtils.kPublicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formBody.build();
    }

    private JSONObject getJMData(String packageName) {
        JSONObject jmData = new JSONObject();
        // These fixed values travel alongside the caller's package name inside the encrypted
        // payload.
        jmData.put("statue", 2);
        jmData.put("county", 1);
        jmData.put("version", 1);
        jmData.put("package", packageName);
        return jmData;
    }

    public void getOnlineMaterial(String packageName, final MaterialCallback callback) {

        URL url;
        try {
            // The system property "material.url" points the fetch at another server, e.g. one on this machine.
            url= new URL(System.getProperty("material.url", kMaterialUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is reported on the caller's thread, before any request is built.
            if (callback != null) callback.onFailed(e);
            return;
        }

        // A new client is built for each call, with 15-second connect, read and write timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(getRequestBody(packageName))
                .build();

        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, not
        // the caller's.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts arrive here.
                if (callback != null) callback.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that fails to parse throws here and ends in onFailed through the
                    // catch below.
                    JSONObject result = JSON.parseObject(response.body().string());

                    // Only status 200 reaches onSucceed. Any other status is thrown to the catch
                    // below, so it reaches onFailed.
                    if (result.getIntValue("status") == 200) {
                        if (callback != null)
                        callback.onSucceed(result.getString("data"));
                    } else {
                        throw new IOException("status " + result.getIntValue("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) callback.onFailed(e);
                }
            }
        });
    }

}
