// Stand-in for the Facebook SDK (sign-in and ad service, not runnable here): a Graph answer (object or error).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject myObject;
    private final String myError;

    GraphResponse(JSONObject object, String error) {
        myObject = object;
        myError = error;
    }

    public JSONObject getJSONObject() {
        return myObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (myError == null ? 200 : 400) + ", graphObject: " + myObject + ", error: " + myError + "}";
    }
}
