package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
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

    public static String UPDATE_VEHICLE = "case=editUserVehicle";
    public static String VEHICLE_LIST = "case=getUserVehicleDetails";
    public static String DELETE_VEHICLE = "case=deleteUserVehicle";

    public PKUReturnValues getOffersList(String aUserId, String aCityId, String aLastUpdated) {

        String aOffersPageWebserviceURL = "http://203.0.113.10/user_webservices/index?";

        myReturnValues = new PKUReturnValues();
        try {

            ArrayList<PKUReturnValues.Offers> myTaskInfos = new ArrayList<PKUReturnValues.Offers>();

            try {

                // Create a new HttpClient and Post Header
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                aOffersPageWebserviceURL = aOffersPageWebserviceURL + "case=offersAndPromocode";
                Log.e("case=offersAndPromocode", aOffersPageWebserviceURL);
                HttpPost httppost = new HttpPost(aOffersPageWebserviceURL);
                setHeader(httppost);

                // Add your data
                List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
                aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
                aNameValuePair.add(new BasicNameValuePair("city_id", aCityId));

                if (aLastUpdated.equals("")) {
                    aNameValuePair.add(new BasicNameValuePair("last_updated_time", "00-00-0000 00:00:00"));
                }
                else {
                    aNameValuePair.add(new BasicNameValuePair("last_updated_time", aLastUpdated));
                }

                Log.e("case=offersAndPromocode", httppost + aNameValuePair.toString());
                httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

                // Execute HTTP Post Request
                HttpResponse aHttpResponse = httpclient.execute(httppost);

                HttpEntity aHttpEntity = aHttpResponse.getEntity();
                String aJsonResponse = EntityUtils.toString(aHttpEntity);
                Log.e("case=offersAndPromocode", aJsonResponse);

                if (aJsonResponse != null) {
                    try {
                        JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                        // Success or Failure
                        getResponseStatus(aResponseJsonObject);

                        if (myReturnValues.getResponseCode().equals("1")) {

                            JSONArray aJsonArray = aResponseJsonObject.getJSONArray("offer_info");

                            for (int i = 0; i < aJsonArray.length(); i++) {

                                JSONObject aJSONObject = aJsonArray.getJSONObject(i);

                                PKUReturnValues.Offers aOffers = myReturnValues.getOffersInstance();

                                aOffers.setId(aJSONObject.getString("offer_id"));
                                aOffers.setTitle(aJSONObject.getString("offer_title"));
                                aOffers.setImage(aJSONObject.getString("offer_image"));
                                aOffers.setURL(aJSONObject.getString("offer_redirect_url"));
                                aOffers.setPromoCode(aJSONObject.getString("promo_code"));
                                aOffers.setDiscount(aJSONObject.getString("discount_amount"));
                                aOffers.setFromDate(aJSONObject.getString("from_date"));
                                aOffers.setToDate(aJSONObject.getString("to_date"));
                                aOffers.setDesc(aJSONObject.getString("description"));

                                myTaskInfos.add(aOffers);
                            }

                            myReturnValues.setOffersList(myTaskInfos);

                            String aTime = aResponseJsonObject.getString("last_updated_time");
                            myReturnValues.setLastUpdatedTime(aTime);

                        }
                    }
                    catch (JSONException e) {
                        myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                        e.printStackTrace();

                        PKUHelper.sendFeedback("case=offersAndPromocode", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                    }
                }

            }
            catch (ConnectTimeoutException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }
            catch (ClientProtocolException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            catch (IOException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }

        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }

        return myReturnValues;
    }

    // Update vehicle
    public PKUReturnValues updateVehicle(AddVehicleInfo aVehicleInfo) {

        String aUpdateVehicleWebserviceURL = "http://203.0.113.10/user_webservices/index?";

        myReturnValues = new PKUReturnValues();

        try {

            ArrayList<AddVehicleInfo> myTaskInfos = new ArrayList<AddVehicleInfo>();

            try {

                // Create a new HttpClient and Post Header
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                aUpdateVehicleWebserviceURL = aUpdateVehicleWebserviceURL + UPDATE_VEHICLE;
                Log.e(UPDATE_VEHICLE, aUpdateVehicleWebserviceURL);
                HttpPost httppost = new HttpPost(aUpdateVehicleWebserviceURL);
                setHeader(httppost);

                // Add your data
                List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();

                aNameValuePair.add(new BasicNameValuePair("user_id", aVehicleInfo.getVehicleUserId()));
                aNameValuePair.add(new BasicNameValuePair("vehicle_no", aVehicleInfo.getVehicleNumber()));
                aNameValuePair.add(new BasicNameValuePair("brand_id", aVehicleInfo.getVehicleBrandId()));
                aNameValuePair.add(new BasicNameValuePair("brand_model_id", aVehicleInfo.getVehicleModelId()));
                aNameValuePair.add(new BasicNameValuePair("year", aVehicleInfo.getVehicleYear()));
                aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleInfo.getVehicleId()));
                aNameValuePair.add(new BasicNameValuePair("transmission", aVehicleInfo.getGearType()));
                aNameValuePair.add(new BasicNameValuePair("engine_type", aVehicleInfo.getEngineType()));

                Log.e(UPDATE_VEHICLE, httppost + aNameValuePair.toString());
                httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));


                // Execute HTTP Post Request
                HttpResponse aHttpResponse = httpclient.execute(httppost);
                HttpEntity aHttpEntity = aHttpResponse.getEntity();
                String aJsonResponse = EntityUtils.toString(aHttpEntity);
                Log.e(UPDATE_VEHICLE, aJsonResponse);

                if (aJsonResponse != null)
                {
                    try
                    {
                       JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

                        // Success or Failure
                        getResponseStatus(aResponseJsonObject);

                        if (myReturnValues.getResponseCode().equals("1"))
                        {

                            ArrayList<AddVehicleInfo> aAddVehicleInfoArrayList = new ArrayList<AddVehicleInfo>();

                            JSONObject aVehicleJson = aResponseJsonObject.getJSONObject("user_vehicle_info");
                            AddVehicleInfo aVehicleData = new AddVehicleInfo();

                            aVehicleData.setVehicleId(aVehicleJson.getString("vehicle_id"));

                            aVehicleData.setVehicleBrandId(aVehicleJson.getString("brand_id"));
                            aVehicleData.setVehicleMake(aVehicleJson.getString("brand_name"));
                            aVehicleData.setBrandImage(aVehicleJson.getString("brand_image"));
                            aVehicleData.setBrandModelImage(aVehicleJson.getString("brand_model_image"));
                            aVehicleData.setVehicleModelId(aVehicleJson.getString("brand_model_id"));
                            aVehicleData.setVehicleModel(aVehicleJson.getString("brand_model_name"));
                            aVehicleData.setVehicleNumber(aVehicleJson.getString("vehicle_no"));
                            aVehicleData.setVehicleYear(aVehicleJson.getString("year"));
                            aVehicleData.setGearType(aVehicleJson.getString("transmission"));
                            aVehicleData.setEngineType(aVehicleJson.getString("engine_type"));


                            aAddVehicleInfoArrayList.add(aVehicleData);

                            myReturnValues.setVehicleInfo(aAddVehicleInfoArrayList);

                        }
                    }
                    catch (JSONException e)
                    {
                        myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                        e.printStackTrace();

                       PKUHelper.sendFeedback(UPDATE_VEHICLE, "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                    }
                }

            }

            catch (ConnectTimeoutException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }
            catch (ClientProtocolException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            catch (IOException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }

        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }

        return myReturnValues;

    }

    // Delete vehicle
    public PKUReturnValues deleteVehicle(String aVehicleId) {

        String aDeleteVehicleWebserviceURL = "http://203.0.113.10/user_webservices/index?";

        myReturnValues = new PKUReturnValues();
        try {

            ArrayList<AddVehicleInfo> myTaskInfos = new ArrayList<AddVehicleInfo>();

            try {

                // Create a new HttpClient and Post Header
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                aDeleteVehicleWebserviceURL = aDeleteVehicleWebserviceURL + DELETE_VEHICLE;
                Log.e(DELETE_VEHICLE, aDeleteVehicleWebserviceURL);
                HttpPost httppost = new HttpPost(aDeleteVehicleWebserviceURL);
                setHeader(httppost);

                // Add your data
                List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
                aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));

                Log.e(DELETE_VEHICLE, httppost + aNameValuePair.toString());
                httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

                // Execute HTTP Post Request
                HttpResponse aHttpResponse = httpclient.execute(httppost);
                HttpEntity aHttpEntity = aHttpResponse.getEntity();

                String aJsonResponse = EntityUtils.toString(aHttpEntity);
                Log.e(DELETE_VEHICLE, aJsonResponse);

                if (aJsonResponse != null) {
                    try
                    {
                        JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                        // Success or Failure
                        getResponseStatus(aResponseJsonObject);

                        if (myReturnValues.getResponseCode().equals("1"))
                        {

                        }
                    }

                    catch (JSONException e) {
                        myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                        e.printStackTrace();

                        PKUHelper.sendFeedback(DELETE_VEHICLE, "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
                    }
                }

            }
            catch (ConnectTimeoutException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }
            catch (ClientProtocolException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            catch (IOException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }

        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }

        return myReturnValues;

    }

    // Get vehicle list
    @SuppressLint("LongLogTag")
    public PKUReturnValues getVehicleList(String aUserId, String aLastUpdatedTime) {

        String aVehicleListWebserviceURL = "http://203.0.113.10/user_webservices/index?";

        myReturnValues = new PKUReturnValues();
        try {

            ArrayList<AddVehicleInfo> myVehicleInfos = new ArrayList<AddVehicleInfo>();

            try {

                // Create a new HttpClient and Post Header
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                aVehicleListWebserviceURL = aVehicleListWebserviceURL + VEHICLE_LIST;
                Log.e(VEHICLE_LIST, aVehicleListWebserviceURL);
                HttpPost httppost = new HttpPost(aVehicleListWebserviceURL);
                setHeader(httppost);

                // Add your data
                List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
                aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));

                Log.e(VEHICLE_LIST, httppost + aNameValuePair.toString());
                httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
                // Execute HTTP Post Request

                HttpResponse aHttpResponse = httpclient.execute(httppost);
                HttpEntity aHttpEntity = aHttpResponse.getEntity();

                String aJsonResponse = EntityUtils.toString(aHttpEntity);
                Log.e(VEHICLE_LIST, aJsonResponse);

                if (aJsonResponse != null) {
                    try
                    {
                        JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                        // Success or Failure
                        getResponseStatus(aResponseJsonObject);

                        if (myReturnValues.getResponseCode().equals("1"))
                        {

                            JSONArray aVehicleJsonArray = aResponseJsonObject.getJSONArray("get_user_vehicle_info");

                            for (int i = 0; i < aVehicleJsonArray.length(); i++) {
                                JSONObject aVehicleJson = aVehicleJsonArray.getJSONObject(i);
                                AddVehicleInfo aVehicleData = new AddVehicleInfo();

                                aVehicleData.setVehicleId(aVehicleJson.getString("vehicle_id"));
                                aVehicleData.setVehicleBrandId(aVehicleJson.getString("brand_id"));
                                aVehicleData.setVehicleMake(aVehicleJson.getString("brand_name"));
                                aVehicleData.setBrandImage(aVehicleJson.getString("brand_image"));
                                aVehicleData.setBrandModelImage(aVehicleJson.getString("brand_model_image"));
                                aVehicleData.setVehicleModelId(aVehicleJson.getString("brand_model_id"));
                                aVehicleData.setVehicleModel(aVehicleJson.getString("brand_model_name"));
                                aVehicleData.setVehicleNumber(aVehicleJson.getString("vehicle_no"));
                                aVehicleData.setVehicleYear(aVehicleJson.getString("year"));
                                aVehicleData.setEngineType(aVehicleJson.getString("engine_type"));
                                aVehicleData.setGearType(aVehicleJson.getString("transmission"));

                                myVehicleInfos.add(aVehicleData);
                            }

                            myReturnValues.setVehicleInfo(myVehicleInfos);

                        }
                    }
                    catch (JSONException e) {
                        myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                        e.printStackTrace();

                        PKUHelper.sendFeedback(VEHICLE_LIST, "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
                    }
                }

            }

            catch (ConnectTimeoutException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }
            catch (ClientProtocolException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }
            catch (IOException e) {
                myReturnValues.setResponseCode("-100");
                myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
                e.printStackTrace();
            }
        }

        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }

        return myReturnValues;
    }
}
