package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.VisitFeeInfo;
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

/**
 * Handles the web service calls to the FullTank backend. Each public method
 * posts form-encoded parameters to the case-based endpoint
 * ("...index?case=&lt;name&gt;"), parses the JSON response and returns a
 * {@link PKUReturnValues} holder populated either from the parsed payload or
 * from a human-readable error message.
 */
public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags,
        PKUCommonValues {

    public static String TAG = PKUWebservice.class.getSimpleName().toString();
    private PKUReturnValues myReturnValues;




    /**
     * Gets the visit fee information of a particular Service Center based on
     * the latitude, longitude, service_id and model_id.
     *
     * @param aLatitude The latitude of current location or Service Center
     * @param aLongitude The longitude of current location or Service Center
     * @param aServiceId The select Service Category id for eg Service, VAS,
     *            Performance mod etc.,
     * @param aModelId The selected vehicle Model id for eg. BMW X5
     * @param isTow Whether the per-km towing costs are read as well
     * @return {@link PKUReturnValues}
     */
    public PKUReturnValues getVisitFee(String aLatitude, String aLongitude,
                                       String aCityId, String aModelId, String aServiceId, boolean isTow, String aCityName) {

        myReturnValues = new PKUReturnValues();
        List<VisitFeeInfo> myVisitFeeValues = new ArrayList<VisitFeeInfo>();
        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=visitFeeInfo";
            Log.e("case=visitFeeInfo",
                    aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            // Add values to the URL
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair(
                    "latitude", aLatitude));
            aNameValuePair.add(new BasicNameValuePair(
                    "longitude", aLongitude));
            aNameValuePair.add(new BasicNameValuePair("service_id",
                    aServiceId));
            aNameValuePair.add(new BasicNameValuePair("city_id", aCityId));
            aNameValuePair.add(new BasicNameValuePair("model_id",
                    aModelId));
            aNameValuePair.add(new BasicNameValuePair("city", aCityName));



            Log.e("case=visitFeeInfo",
                    httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
                    "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=visitFeeInfo",
                    aJsonResponse);

            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(
                            aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {// getting
                        // proper
                        // response
                        JSONObject aVisitFeeJsonObj = aResponseJsonObject
                                .getJSONObject("visit_fee_info");
                        VisitFeeInfo aVisitFeeInfo = new VisitFeeInfo();

                        if (aVisitFeeJsonObj.getString("service_cost") == null) {
                            aVisitFeeInfo.setServiceCost("0");
                        } else {
                            aVisitFeeInfo.setServiceCost(aVisitFeeJsonObj.getString("service_cost"));
                        }
                        if (aVisitFeeJsonObj.getString("visiting_cost") == null)
                        {
                            aVisitFeeInfo.setVisitingCost("0");
                        } else {
                            aVisitFeeInfo.setVisitingCost(aVisitFeeJsonObj.getString("visiting_cost"));
                        }

                        if (isTow) {
                            aVisitFeeInfo.setCostPerKm(aVisitFeeJsonObj.getString("cost_per_km"));
                            aVisitFeeInfo.setMinKm(aVisitFeeJsonObj.getString("minimum_km"));
                            aVisitFeeInfo.setPerKmCost(aVisitFeeJsonObj.getString("per_km_cost"));
                        }

                        myReturnValues.setMyVisitFeeInfo(aVisitFeeInfo);
                    } else {
                        //Webservice error
                        PKUHelper.sendFeedbackForError("case=visitFeeInfo",
                                "http://203.0.113.10/user_webservices/index?", aJsonResponse, aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    // Json error in the response
                    e.printStackTrace();

                    PKUHelper.sendFeedback("case=visitFeeInfo",
                            "http://203.0.113.10/user_webservices/index?", aJsonResponse,
                            e + "");
                }
            }
        } catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
		    e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }

        return myReturnValues;
    }

    /**
     * Gets the chauffeur pricing information for a vehicle based on the
     * pickup location, the time range and whether the trip is outstation.
     *
     * @param aVehicleId The selected vehicle id
     * @param aLatitude The pickup latitude
     * @param aLongitude The pickup longitude
     * @param aFromTime The start date and time
     * @param aToTime The end date and time
     * @param aOutStation Whether the trip is outstation
     * @param aCityName The city name
     * @return {@link PKUReturnValues}
     */
    public PKUReturnValues getChauffeurFee(String aVehicleId, String aLatitude,
                                           String aLongitude, String aFromTime, String aToTime, String aOutStation, String aCityName) {

        myReturnValues = new PKUReturnValues();
        List<PKUReturnValues.ChauffeurFeeInfo> myChauffeurFeeInfo = new ArrayList<PKUReturnValues.ChauffeurFeeInfo>();
        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getPricingInfo";
            Log.e("case=getPricingInfo",
                    aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            // Add values to the URL
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("pickup_latitude",
                    aLatitude));
            aNameValuePair.add(new BasicNameValuePair("pickup_longitude",
                    aLongitude));
            aNameValuePair.add(new BasicNameValuePair("from_datetime", aFromTime));
            aNameValuePair.add(new BasicNameValuePair("to_datetime", aToTime));
            aNameValuePair.add(new BasicNameValuePair("is_outstation", aOutStation));
            aNameValuePair.add(new BasicNameValuePair("vehicle_id",
                    aVehicleId));
            aNameValuePair.add(new BasicNameValuePair("city", aCityName));

            Log.e("case=getPricingInfo",
                    httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
                    "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=getPricingInfo",
                    aJsonResponse);

            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(
                            aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {// getting
                        // proper
                        // response
                        JSONObject aVisitFeeJsonObj = aResponseJsonObject
                                .getJSONObject("price_info");
                        JSONObject aInitialJsonObj = aVisitFeeJsonObj.getJSONObject("initial_charge");
                        JSONObject aOneWayJsonObj = aVisitFeeJsonObj.getJSONObject("one_way_charge");
                        JSONObject aFirstHalf = aOneWayJsonObj.getJSONObject("first_half");
                        JSONObject aSecondHalf = aOneWayJsonObj.getJSONObject("second_half");

                        PKUReturnValues.ChauffeurFeeInfo aChauffeurFeeInfo = myReturnValues.getChauffeurInfoInstance();


                        aChauffeurFeeInfo.setFee(aVisitFeeJsonObj.getString("estimated_price"));
                        aChauffeurFeeInfo.setFeeDescription(aVisitFeeJsonObj.getString("estimated_price_description"));

                        aChauffeurFeeInfo.setInitialHours(aInitialJsonObj.getString("hours"));
                        aChauffeurFeeInfo.setInitialPrice(aInitialJsonObj.getString("price"));

                        aChauffeurFeeInfo.setFirstHalfHours(aFirstHalf.getString("price"));
                        aChauffeurFeeInfo.setFirstHalfTime(aFirstHalf.getString("time"));

                        aChauffeurFeeInfo.setSecondHalfHours(aSecondHalf.getString("price"));
                        aChauffeurFeeInfo.setSecondHalfTime(aSecondHalf.getString("time"));
                        aChauffeurFeeInfo.setFeeDescription(aVisitFeeJsonObj.getString("estimated_price_description"));
                        myReturnValues.setChauffeurFeeInfo(aChauffeurFeeInfo);
                    } else {
                        //Webservice error
                        PKUHelper.sendFeedbackForError("case=getPricingInfo",
                                "http://203.0.113.10/user_webservices/index?", aJsonResponse, aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    // Json error in the response
                    e.printStackTrace();

                    PKUHelper.sendFeedback("case=getPricingInfo",
                            "http://203.0.113.10/user_webservices/index?", aJsonResponse,
                            e + "");
                }
            }
        } catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }

        return myReturnValues;
    }

    /**
     * Gets the user vehicle list
     *
     * @param aUserId The user id
     * @return {@link PKUReturnValues }
     */
    @SuppressLint("LongLogTag")
    public PKUReturnValues getUserVehicleList(String aUserId) {

        myReturnValues = new PKUReturnValues();

        try {
            ArrayList<AddVehicleInfo> myVehicleInfos = new ArrayList<AddVehicleInfo>();
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    60000);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getUserVehicleDetails";
            Log.e("case=getUserVehicleDetails",
                    aUrlString);


            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            // Add values to the URL
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));


            Log.e("case=getUserVehicleDetails",
                    httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
                    "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=getUserVehicleDetails", aJsonResponse);

            if (aJsonResponse != null) {
                try {

                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {
                        // getting proper response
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
                            myVehicleInfos.add(aVehicleData);
                        }

                        myReturnValues.setVehicleInfo(myVehicleInfos);

                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");

                    // Json error in the response
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getUserVehicleDetails",
                            "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                }
            }

        } catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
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

    /**
     * Sends a roadside breakdown request for the user's vehicle at the given
     * location.
     *
     * @param aUserId The user id
     * @param aLatitude The breakdown latitude
     * @param aLongitude The breakdown longitude
     * @param aVehicleId The vehicle id
     * @param aServiceId The service id
     * @param aRoadsideServiceId The roadside service id
     * @param aPhoneNo The contact phone number
     * @param aAddress The breakdown address
     * @param aCity The city name
     * @return {@link PKUReturnValues}
     */
    public PKUReturnValues sendBreakdownRequest(String aUserId, String aLatitude, String aLongitude,
                                                String aVehicleId, String aServiceId, String aRoadsideServiceId, String aPhoneNo, String aAddress, String aCity) {

        myReturnValues = new PKUReturnValues();
        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=breakdownRequest";
            Log.e("case=breakdownRequest",
                    aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);

            setHeader(httppost);

            // Add values to the URL
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            aNameValuePair.add(new BasicNameValuePair("latitude", aLatitude));
            aNameValuePair.add(new BasicNameValuePair("longitude", aLongitude));
            aNameValuePair.add(new BasicNameValuePair("vehicle_id",
                    aVehicleId));
            aNameValuePair.add(new BasicNameValuePair("service_id",
                    aServiceId));
            aNameValuePair.add(new BasicNameValuePair("roadservice_id", aRoadsideServiceId));
            aNameValuePair.add(new BasicNameValuePair("phone_no",
                    aPhoneNo));
            aNameValuePair.add(new BasicNameValuePair("address",
                    aAddress));
            aNameValuePair.add(new BasicNameValuePair("city", aCity));

            Log.e("case=breakdownRequest",
                    httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
                    "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=breakdownRequest",
                    aJsonResponse);

            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(
                            aJsonResponse);
                    getResponseStatus(aResponseJsonObject);

                    if (myReturnValues.getResponseCode().equals("1")) {// go the corresponding case else webservice error case
                        myReturnValues.setBreakdownRequestId(aResponseJsonObject.getString("request_id"));
                    } else {
                        //Webservice error case
                        PKUHelper.sendFeedbackForError("case=breakdownRequest",
                                "http://203.0.113.10/user_webservices/index?", aJsonResponse,
                                aNameValuePair.toString());
                    }

                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    // Json error in the response
                    e.printStackTrace();

                    PKUHelper.sendFeedback("case=breakdownRequest",
                            "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }

            }
        } catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues
                    .setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

}
