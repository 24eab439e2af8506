/*
 * Sends the stored refresh token to the token endpoint with basic authentication. On a success
 * code it stores the access and refresh tokens that come back. The call returns at once and the
 * answer is handled later in the response callback, so callers cannot wait on the result.
 */
package com.lantario.fine.utils;

import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.http.HttpClient;
import com.lantario.fine.http.HttpResponseHandler;
import com.lantario.fine.http.NetUrlUtils;

import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * Renews the signed-in user's token pair with the stored refresh token.
 */
public class TokenUtils {

    private static final TokenUtils instance = new TokenUtils();

    public static TokenUtils getInstance() {
        return instance;
    }

    public void judgeIfAccesstokenIsAvailable() {
        if (ConfigUtils.hasNotSignin()) {
            // Nothing is sent while no user is signed in.
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", ConfigUtils.getRefresh_token())
                .build();
        HttpClient.postWithBasic(NetUrlUtils.setUrl("/Token.html"), formBody, new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // Any other service code leaves the stored tokens unchanged.
                    if ("2000".equals(jb.getString("service_code"))) {
                        JSONObject obj = jb.getJSONObject("service_extra");
                        ConfigUtils.setAccess_token(obj.getString("access_token"));
                        ConfigUtils.setRefresh_token(obj.getString("refresh_token"));
                    }
                } catch (Exception e) {
                    // A malformed answer or a missing key stops the update at that point, with
                    // only a printed stack trace.
                    e.printStackTrace();
                }
            }
        });
    }
}
