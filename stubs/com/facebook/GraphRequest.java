// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): answers Graph /me from the test user the token belongs to.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private AccessToken myAccessToken;
    private final GraphJSONObjectCallback myCallback;
    private Bundle myParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        myAccessToken = accessToken;
        myCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        myParameters = parameters;
    }

    public void setAccessToken(AccessToken accessToken) {
        myAccessToken = accessToken;
    }

    public GraphResponse executeAndWait() {
        FacebookTestUser user = FacebookTestUser.get();
        if (myAccessToken == null || user == null || !user.id.equals(myAccessToken.getUserId())) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        String fields = myParameters == null ? null : myParameters.getString("fields");
        if (fields == null) {
            fields = "id,name";
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    me.put("id", user.id);
                } else if (field.equals("name")) {
                    me.putOpt("name", user.name);
                } else if (field.equals("first_name")) {
                    me.putOpt("first_name", user.firstName());
                } else if (field.equals("last_name")) {
                    me.putOpt("last_name", user.lastName());
                } else if (field.equals("email")) {
                    me.putOpt("email", user.email);
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.toString());
        }
        return new GraphResponse(me, null);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = executeAndWait();
                if (myCallback != null) {
                    myCallback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }
}
