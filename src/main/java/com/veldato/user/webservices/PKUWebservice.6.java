package com.veldato.user.webservices;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.sharedpreferences.PKUPreference;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {

    public static String TAG = PKUWebservice.class.getSimpleName().toString();

    private PKUReturnValues myReturnValues;
    private PKUPreference myPrefs;


    public PKUReturnValues PKUForgetPassword(String aEmail) {

        myReturnValues = new PKUReturnValues();

        try {
            //Set the timeout in milliseconds until a connection is established.
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?Case=forgotPassword";
            Log.d("Case=forgotPassword", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();

            aNameValuePair.add(new BasicNameValuePair("email_id", aEmail));
            Log.i("Case=forgotPassword", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String aJsonResponse = EntityUtils.toString(httpEntity);

            Log.i("Case=forgotPassword", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject((String) aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("Case=forgotPassword", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);

                }
            }
        } catch (org.apache.http.conn.ConnectTimeoutException e) {

            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");

            e.printStackTrace();

        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(PKUWebservice.TAG, e.toString());

        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    public PKUReturnValues getAllMastersInfo() {

        myReturnValues = new PKUReturnValues();

        try {
            //Set the timeout in milliseconds until a connection is established.
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 60000;

            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getAllMasters";
            Log.e("case=getAllMasters", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<>();
            aNameValuePair.add(new BasicNameValuePair("last_updated_time", myPrefs.getALLMastersLastUpdateTime()));
            Log.e("case=getAllMasters", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.i("case=getAllMasters", aJsonResponse);

            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject((String) aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {

                        ArrayList<VehicleServiceModels> aServiceModelList = new ArrayList<VehicleServiceModels>();

                        JSONArray aServiceModelJsonArray = aResponseJsonObject.getJSONArray("serviceModels");

                        for (int i = 0; i < aServiceModelJsonArray.length(); i++) {

                            JSONObject aServiceModelObject = aServiceModelJsonArray.getJSONObject(i);
                            VehicleServiceModels aServiceInfo = new VehicleServiceModels();
                            aServiceInfo.setBrandId(aServiceModelObject.getString("brand_id"));
                            aServiceInfo.setBrandName(aServiceModelObject.getString("brand_name"));
                            aServiceInfo.setBrandLogo(aServiceModelObject.getString("brand_logo"));
                            aServiceInfo.setBrandModelId(aServiceModelObject.getString("brand_model_id"));
                            aServiceInfo.setBrandModelName(aServiceModelObject.getString("brand_model_name"));
                            aServiceInfo.setBrandModelLogo(aServiceModelObject.getString("model_logo"));

                            aServiceModelList.add(aServiceInfo);
                        }
                        myReturnValues.setMyServiceModel(aServiceModelList);

                        String aLastUpdated = aResponseJsonObject.getString("last_updated_time");

                        if (!aLastUpdated.equals("")) {
                            myPrefs.putALLMastersLastUpdateTime(aLastUpdated);
                        }

                    }

                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    PKUHelper.sendFeedback("case=getAllMasters", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                    e.printStackTrace();
                }
            }
        } catch (org.apache.http.conn.ConnectTimeoutException e) {

            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(PKUWebservice.TAG, e.toString());

        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    public PKUReturnValues sendVehicleDetails(AddVehicleInfo aVehicleInfo) {

        myReturnValues = new PKUReturnValues();
        try {
            HttpParams httpParameters = new BasicHttpParams();

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=addUserVehicle";
            Log.e("case=addUserVehicle", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aVehicleInfo.getVehicleUserId()));
            aNameValuePair.add(new BasicNameValuePair("vehicle_no", aVehicleInfo.getVehicleNumber()));
            aNameValuePair.add(new BasicNameValuePair("brand_id", aVehicleInfo.getVehicleBrandId()));
            aNameValuePair.add(new BasicNameValuePair("brand_model_id", aVehicleInfo.getVehicleModelId()));
            aNameValuePair.add(new BasicNameValuePair("year", aVehicleInfo.getVehicleYear()));
            aNameValuePair.add(new BasicNameValuePair("transmission", aVehicleInfo.getGearType()));
            aNameValuePair.add(new BasicNameValuePair("engine_type", aVehicleInfo.getEngineType()));

            Log.e("case=addUserVehicle", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=addUserVehicle", aJsonResponse);

            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject((String) aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    ArrayList<AddVehicleInfo> aAddVehicleInfoArrayList = new ArrayList<>();

                    if (myReturnValues.getResponseCode().equals("1")) {
                        AddVehicleInfo aVehicleData = new AddVehicleInfo();
                        JSONObject aVehicleJson = aResponseJsonObject.getJSONObject("user_vehicle_info");
                        aVehicleData.setVehicleId(aVehicleJson.getString("vehicle_id"));
                        aVehicleData.setVehicleUserId(aVehicleJson.getString("user_id"));
                        aVehicleData.setVehicleBrandId(aVehicleJson.getString("brand_id"));
                        aVehicleData.setVehicleMake(aVehicleJson.getString("brand_name"));
                        aVehicleData.setBrandImage(aVehicleJson.getString("brand_image"));
                        aVehicleData.setVehicleModelId(aVehicleJson.getString("brand_model_id"));
                        aVehicleData.setVehicleModel(aVehicleJson.getString("brand_model_name"));
                        aVehicleData.setBrandModelImage(aVehicleJson.getString("brand_model_image"));
                        aVehicleData.setVehicleNumber(aVehicleJson.getString("vehicle_no"));
                        aVehicleData.setVehicleYear(aVehicleJson.getString("year"));
                        aVehicleData.setGearType(aVehicleJson.getString("transmission"));
                        aVehicleData.setEngineType(aVehicleJson.getString("engine_type"));

                        aAddVehicleInfoArrayList.add(aVehicleData);
                        myReturnValues.setVehicleInfo(aAddVehicleInfoArrayList);
                    }

                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=addUserVehicle", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);

                }
            }
        } catch (org.apache.http.conn.ConnectTimeoutException e) {

            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(PKUWebservice.TAG, e.toString());

        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    public PKUReturnValues getHelpContent(String aContentId) {
        myReturnValues = new PKUReturnValues();

        try {
            HttpParams httpParameters = new BasicHttpParams();

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getContents";
            Log.e("case=getContents", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<>();

            aNameValuePair.add(new BasicNameValuePair("content_id", aContentId));

            Log.e("case=getContents", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=getContents", aJsonResponse);
            if (aJsonResponse != null) {
                try {

                    JSONObject aResponseJsonObject = new JSONObject((String) aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {
                        String aContent = aResponseJsonObject.getString("content");
                        myReturnValues.setMyHelpContents(aContent);

                    }

                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getContents", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);

                }
            }
        } catch (org.apache.http.conn.ConnectTimeoutException e) {

            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(PKUWebservice.TAG, e.toString());

        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    public PKUReturnValues getCityList(String aUserId) {

        myReturnValues = new PKUReturnValues();
        ArrayList<Registration> aRegistrationArrayList = new ArrayList<>();

        try {
            HttpParams httpParameters = new BasicHttpParams();

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getAvailableCity";
            Log.e("case=getAvailableCity", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            Log.e("case=getAvailableCity", httppost + aNameValuePair.toString());


            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            String aJsonResponse = EntityUtils.toString(httpclient.execute(httppost).getEntity());

            Log.e("case=getAvailableCity", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject((String) aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {

                        JSONArray aCityJsonArray = aResponseJsonObject.getJSONArray("Cities");

                        for (int i = 0; i < aCityJsonArray.length(); i++) {
                            JSONObject aCityJsonObject = aCityJsonArray.getJSONObject(i);
                            Registration aRegistrationInfo = new Registration();
                            aRegistrationInfo.setCityId(aCityJsonObject.getString("city_id"));
                            aRegistrationInfo.setCityName(aCityJsonObject.getString("city_name"));

                            aRegistrationArrayList.add(aRegistrationInfo);
                        }
                        myReturnValues.setCityArrayList(aRegistrationArrayList);
                    }

                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getAvailableCity", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);

                }
            }
        } catch (org.apache.http.conn.ConnectTimeoutException e) {

            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(PKUWebservice.TAG, e.toString());

        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }
}
