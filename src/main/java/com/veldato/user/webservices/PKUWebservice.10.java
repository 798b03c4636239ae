package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.VisitFeeInfo;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {
    public static String TAG = PKUWebservice.class.getSimpleName().toString();
    private PKUReturnValues myReturnValues;
    private PKUPreference myPrefs;

    /**
     * Send chauffeur cancel feedback details
     */
    public PKUReturnValues sendChauffeurCancelFeedbackDetails(String aChauffeurRequestId, String aChauffeurCancelId, String aOtherReasons) {
        myReturnValues = new PKUReturnValues();
        try {
            //////////////////////////////////////Set Connection Parameters
            HttpParams httpParameters = new BasicHttpParams();
            //////////////////////////////////////Create Http Client
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            ///////////////////////////////////////Create a new POST with URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=chauffeurCanceled";
            Log.e("case=chauffeurCanceled", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            ///////////////////////////////////////////////////Set Header
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("chauffeur_request_id", aChauffeurRequestId));
            aNameValuePair.add(new BasicNameValuePair("chauffeur_canceled_reason_id", aChauffeurCancelId));
            aNameValuePair.add(new BasicNameValuePair("other_reason", aOtherReasons));
            Log.e("case=chauffeurCanceled", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            //////////////////////////////////////Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=chauffeurCanceled", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    myReturnValues.getResponseCode().equals("1");
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=chauffeurCanceled", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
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
     * Book A Car Wash
     */
    public PKUReturnValues sendCarwashRequest(String aUserId, String aLatitude, String aLongitude, String aVehicleId, String aServiceId, String aCarwashId,
                                              String aPhoneNo, String aAddress, String aCity, String aSubscriptionId, String aFromDateTime) {
        myReturnValues = new PKUReturnValues();
        try {
            //////////////////////////////////////Set Connection Parameters
            HttpParams httpParameters = new BasicHttpParams();
            //////////////////////////////////////Create Http Client
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            ///////////////////////////////////////Create a new POST with URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=generalRequest";
            Log.e("case=generalRequest", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            ///////////////////////////////////////////////////Set Header
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            aNameValuePair.add(new BasicNameValuePair("latitude", aLatitude));
            aNameValuePair.add(new BasicNameValuePair("longitude", aLongitude));
            aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));
            aNameValuePair.add(new BasicNameValuePair("service_id", aServiceId));
            aNameValuePair.add(new BasicNameValuePair("carwash_id", aCarwashId));
            aNameValuePair.add(new BasicNameValuePair("address", aAddress));
            aNameValuePair.add(new BasicNameValuePair("city", aCity));
            aNameValuePair.add(new BasicNameValuePair("subscription_id", aSubscriptionId));
            aNameValuePair.add(new BasicNameValuePair("from_datetime", aFromDateTime));
            Log.e("case=generalRequest", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            //////////////////////////////////////Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=generalRequest", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) { //If the request was accepted
                        JSONObject aJsonObject = aResponseJsonObject.getJSONObject("job_info");
                        myReturnValues.setCarwashRequestId(aJsonObject.getString("request_id"));
                        myReturnValues.setMyCarwashRequestTime(aJsonObject.getString("request_time"));
                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=generalRequest", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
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
     * Book A Car Wash Re-Schedule
     */
    public PKUReturnValues sendCarwashRescheduleRequest(String aUserId, String aLatitude, String aLongitude, String aVehicleId, String aServiceId, String aCarwashId,
                                                        String aPhoneNo, String aAddress, String aCity, String aSubscriptionId, String aFromDateTime, String aRequestId) {
        myReturnValues = new PKUReturnValues();
        try {
            //////////////////////////////////////Set Connection Parameters
            HttpParams httpParameters = new BasicHttpParams();
            //////////////////////////////////////Create Http Client
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            ///////////////////////////////////////Create a new POST with URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=gnrlReqReschedule";
            Log.e("case=gnrlReqReschedule", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            ///////////////////////////////////////////////////Set Header
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            aNameValuePair.add(new BasicNameValuePair("latitude", aLatitude));
            aNameValuePair.add(new BasicNameValuePair("longitude", aLongitude));
            aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));
            aNameValuePair.add(new BasicNameValuePair("service_id", aServiceId));
            aNameValuePair.add(new BasicNameValuePair("carwash_id", aCarwashId));
            aNameValuePair.add(new BasicNameValuePair("address", aAddress));
            aNameValuePair.add(new BasicNameValuePair("city", aCity));
            aNameValuePair.add(new BasicNameValuePair("subscription_id", aSubscriptionId));
            aNameValuePair.add(new BasicNameValuePair("from_datetime", aFromDateTime));
            aNameValuePair.add(new BasicNameValuePair("request_id", aRequestId));
            Log.e("case=gnrlReqReschedule", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            //////////////////////////////////////Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=gnrlReqReschedule", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    myReturnValues.getResponseCode().equals("1");
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=gnrlReqReschedule", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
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
     * Get Car wash Visit Fee Info
     */
    @SuppressLint("LongLogTag")
    public PKUReturnValues getCarwashPricingInfo(String aPickLatitude, String aPickLongitude, String aPickDateTime, String aCity, String aVehicleId, String aServiceId) {
        myReturnValues = new PKUReturnValues();
        try {
            //////////////////////////////////////Set Connection Parameters
            HttpParams httpParameters = new BasicHttpParams();
            //////////////////////////////////////Create Http Client
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            ///////////////////////////////////////Create a new POST with URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getCarWashPricingInfo";
            Log.e("case=getCarWashPricingInfo", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            ///////////////////////////////////////////////////Set Header
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("pickup_latitude", aPickLatitude));
            aNameValuePair.add(new BasicNameValuePair("pickup_longitude", aPickLongitude));
            aNameValuePair.add(new BasicNameValuePair("pickup_datetime", aPickDateTime));
            aNameValuePair.add(new BasicNameValuePair("city", aCity));
            aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));
            aNameValuePair.add(new BasicNameValuePair("carwash_service_id", aServiceId));
            Log.e("case=getCarWashPricingInfo", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            //////////////////////////////////////Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=getCarWashPricingInfo", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) { //If the pricing info was returned
                        JSONObject aVisitFeeJsonObj = aResponseJsonObject.getJSONObject("price_info");
                        VisitFeeInfo aVisitFeeInfo = new VisitFeeInfo();
                        if (aVisitFeeJsonObj.getString("estimated_price") == null) {
                            aVisitFeeInfo.setServiceCost("0");
                        } else {
                            aVisitFeeInfo.setServiceCost(aVisitFeeJsonObj.getString("estimated_price"));
                        }
                        aVisitFeeInfo.setDescription(aVisitFeeJsonObj.getString("estimated_price_description"));
                        myReturnValues.setMyVisitFeeInfo(aVisitFeeInfo);
                    }
                    else{
                        PKUHelper.sendFeedbackForError("case=getCarWashPricingInfo", "http://203.0.113.10/user_webservices/index?", aJsonResponse,aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getCarWashPricingInfo", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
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
     * Get Car wash request status details
     */
    @SuppressLint("LongLogTag")
    public PKUReturnValues getCarwashRequestDetails(String aRequestId) {
        myReturnValues = new PKUReturnValues();
        try {
            //////////////////////////////////////Set Connection Parameters
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60 * 1000);
            //////////////////////////////////////Create Http Client
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            ///////////////////////////////////////Create a new POST with URL
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getGnrlRequestStatus";
            Log.e("case=getGnrlRequestStatus", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            ///////////////////////////////////////////////////Set Header
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("request_id", aRequestId));
            Log.e("case=getGnrlRequestStatus", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            //////////////////////////////////////Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=getGnrlRequestStatus", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) { //If the request status was returned
                        //Get Current Job Status
                        JSONObject aCurrentJobObj = aResponseJsonObject.getJSONObject("status_info");
                        int aCurrentStatusCode = Integer.parseInt(aCurrentJobObj.getString("status_id"));
                        int aPreviousStatusCode = Integer.parseInt(myPrefs.getCurrentChauffeurStatus());
                        if (aCurrentStatusCode != aPreviousStatusCode)//If the current job status has changed from previous status
                        {
                            loadCarwashDetails(aResponseJsonObject, myReturnValues, aJsonResponse);
                        } else //If the job status has not been changed
                        {
                            myReturnValues.setRefresh(false);
                        }
                    }
                    else{
                        PKUHelper.sendFeedbackForError("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse,aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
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
}
