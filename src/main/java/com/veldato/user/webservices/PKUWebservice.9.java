package com.veldato.user.webservices;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags,PKUCommonValues
{
    public static String TAG = PKUWebservice.class.getSimpleName()
            .toString();
    private PKUPreference myPrefs;
    private PKUReturnValues myReturnValues;

    private void loadDataChauffeur(JSONObject aResponseJsonObject, PKUReturnValues aReturnValues) {
        try {
            PKUReturnValues.JobInfo aJobInfo = new PKUReturnValues().getJobInfoInstance();
            JSONObject aStatusObject = aResponseJsonObject.getJSONObject("status_info");
            JSONObject aJobObject = aResponseJsonObject.getJSONObject("job_info");
            JSONObject aPriceObject = aJobObject.getJSONObject("price_info");
            try {
                if (aResponseJsonObject.has("chauffeur_info")) {
                    JSONObject aChauffeurInfoObject = aResponseJsonObject.getJSONObject("chauffeur_info");

                    aJobInfo.setChauffeurId(aChauffeurInfoObject.getString("id"));
                    aJobInfo.setChauffeurName(aChauffeurInfoObject.getString("name"));
                    aJobInfo.setChauffeurServiceName(aChauffeurInfoObject.getString("chauffeur_service_name"));
                    aJobInfo.setChauffeurProfileImg(aChauffeurInfoObject.getString("profile_image"));
                    aJobInfo.setChauffeurCity(aChauffeurInfoObject.getString("city"));
                    aJobInfo.setChauffeurLocation(aChauffeurInfoObject.getString("location"));
                    aJobInfo.setChauffeurPhone(aChauffeurInfoObject.getString("phone_no"));
                }
            } catch (JSONException e) {
                myReturnValues.setResponseMessage
                        ("Oops! Something went wrong. Our apologies." +
                                " But you can try again and you" +
                                " should be able to proceed");
                e.printStackTrace();
                PKUHelper.sendFeedback("case=getChauffeurRequestStatus", "http://203.0.113.10/user_webservices/index?",
                        "", e + "");
            }

            aJobInfo.setStatusId(aStatusObject.getString("status_id"));
            aJobInfo.setStatusName(aStatusObject.getString("status_name"));

            aJobInfo.setRequestId(aJobObject.getString("request_id"));
            aJobInfo.setRequesttime(aJobObject.getString("requested_time"));
            aJobInfo.setFromDate(aJobObject.getString("from_date"));
            aJobInfo.setToDate(aJobObject.getString("to_datetime"));
            aJobInfo.setOutstation(aJobObject.getString("is_outstation"));

            aJobInfo.setAddress(aJobObject.getString("pickup_address"));
            try {
                aJobInfo.setInvoiceNo(aJobObject.getString("invoice_no"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            aJobInfo.setLatitude(aJobObject.getString("pickup_latitude"));
            aJobInfo.setLongitude(aJobObject.getString("pickup_longitude"));

            aJobInfo.setAcceptedTime(aJobObject.getString("job_accepted_datetime"));
            aJobInfo.setAcceptedLocation(aJobObject
                    .getString("job_accepted_location"));
            aJobInfo.setReachedTime(aJobObject.getString("job_reached_datetime"));
            aJobInfo.setReachedLocation(aJobObject
                    .getString("job_reached_location"));
            aJobInfo.setStartedTime(aJobObject.getString("job_started_datetime"));
            aJobInfo.setStartedLocation(aJobObject
                    .getString("job_started_location"));
            aJobInfo.setCompltedTime(aJobObject
                    .getString("job_completed_datetime"));
            aJobInfo.setCompletedLocation(aJobObject
                    .getString("job_completed_location"));

            try {
                aJobInfo.setPrice(aPriceObject.getString("revised_price"));
                aJobInfo.setEstimatedPrice(aPriceObject.getString("estimated_price"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            aJobInfo.setPriceDescription(aPriceObject
                    .getString("estimated_price_description"));
            aJobInfo.setHoursTravelled(aPriceObject.getString("total_hours_tavelled")+"");
            aJobInfo.setExtraFee("" + aPriceObject
                    .getString("extra_fee"));
            aJobInfo.setRevisedPrice(aPriceObject.getString("revised_price"));

            Gson aGson = new Gson();
            String sJson = aGson.toJson(aJobInfo);
            myPrefs.putChauffeurDetails(sJson);
            aReturnValues
                    .setCurrentChauffeurStatus(aStatusObject
                            .getString("status_id"));
            myPrefs.setCurrentChauffeurStatus(aStatusObject
                    .getString("status_id"));
            aReturnValues.setJobInfo(aJobInfo);
            aReturnValues.setRefresh(true);
        }catch (Exception e){
            e.printStackTrace();
            PKUHelper.sendFeedback("case=getChauffeurRequestStatus", "http://203.0.113.10/user_webservices/index?", "", e + "");
        }
    }

    public String downloadJson(String strUrl) throws IOException{
        String data="";
        InputStream iStream=null;
        HttpURLConnection urlConnection=null;
        try{
            URL url=new URL(strUrl);
            urlConnection=(HttpURLConnection)url.openConnection();
            urlConnection.connect();
            iStream=urlConnection.getInputStream();
            BufferedReader br=new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb=new StringBuffer();
            String line="";
            while((line=br.readLine())!=null){
                sb.append(line);
            }
            data=sb.toString();
            br.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(iStream!=null){
                iStream.close();
            }
            if(urlConnection!=null){
                urlConnection.disconnect();
            }
        }
        return data;
    }

    public PKUReturnValues sendPaymentDetails(String aBreakdownRequestId, String aStatusId, String aTransactionId) {
        myReturnValues = new PKUReturnValues();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=setPaymentType";
            Log.e("case=setPaymentType", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("breakdown_request_id", aBreakdownRequestId));
            aNameValuePair.add(new BasicNameValuePair("status_id", aStatusId));
            aNameValuePair.add(new BasicNameValuePair("txnid", aTransactionId));
            Log.e("case=setPaymentType", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=setPaymentType", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage
                            ("Oops! Something went wrong. Our apologies." +
                                    " But you can try again and you" +
                                    " should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=setPaymentType", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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

    public PKUReturnValues sendChauffeurPaymentDetails(String aChauffeurRequestId, String aStatusId, String aTransactionId) {
        myReturnValues = new PKUReturnValues();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=setChPaymentType";
            Log.e("case=setChPaymentType", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("chauffeur_request_id", aChauffeurRequestId));
            aNameValuePair.add(new BasicNameValuePair("status_id", aStatusId));
            aNameValuePair.add(new BasicNameValuePair("txnid", aTransactionId));
            Log.e("case=setChPaymentType", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=setChPaymentType", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage
                            ("Oops! Something went wrong. Our apologies." +
                                    " But you can try again and you" +
                                    " should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=setChPaymentType", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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


    public PKUReturnValues sendFeedbackDetails(String aBreakdownRequestId, String aMechanicId, String aUserId, String aRate, String aMessage,String aCommentText) {
        myReturnValues = new PKUReturnValues();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=customerFeedback";
            Log.e("case=customerFeedback", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("breakdown_request_id", aBreakdownRequestId));
            aNameValuePair.add(new BasicNameValuePair("mechanic_id", aMechanicId));
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            aNameValuePair.add(new BasicNameValuePair("rate", aRate));
            if(aMessage.equals("")){
                aNameValuePair.add(new BasicNameValuePair("message", aCommentText));
            }else {
                aNameValuePair.add(new BasicNameValuePair("message", aMessage));
            }
            Log.e("case=customerFeedback", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=customerFeedback", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage
                            ("Oops! Something went wrong. Our apologies." +
                                    " But you can try again and you" +
                                    " should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=customerFeedback", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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


    public PKUReturnValues sendChauffeurFeedbackDetails(String aChauffeurRequestId, String aChauffeurId, String aUserId, String aRate, String aMessage) {
        myReturnValues = new PKUReturnValues();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=chCustomerFeedback";
            Log.e("case=chCustomerFeedback", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("chauffeur_request_id", aChauffeurRequestId));
            aNameValuePair.add(new BasicNameValuePair("chauffeur_id", aChauffeurId));
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            aNameValuePair.add(new BasicNameValuePair("rate", aRate));
            aNameValuePair.add(new BasicNameValuePair("message", aMessage));

            Log.e("case=chCustomerFeedback", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=chCustomerFeedback", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage
                            ("Oops! Something went wrong. Our apologies." +
                                    " But you can try again and you" +
                                    " should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=chCustomerFeedback", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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

    public PKUReturnValues sendCancelFeedbackDetails(String aBreakdownRequestId, String aBreakdownCancelId, String aOtherReasons) {
        myReturnValues = new PKUReturnValues();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=breakdownCanceled";
            Log.e("case=breakdownCanceled", aUrlString);

            HttpPost httppost = new HttpPost(aUrlString);
            setHeader(httppost);

            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("breakdown_request_id", aBreakdownRequestId));
            aNameValuePair.add(new BasicNameValuePair("breakdown_canceled_reason_id", aBreakdownCancelId));
            aNameValuePair.add(new BasicNameValuePair("other_reason", aOtherReasons));
            Log.e("case=breakdownCanceled", httppost + aNameValuePair.toString());
            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String aJsonResponse = EntityUtils.toString(httpEntity);
            Log.e("case=breakdownCanceled", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage
                            ("Oops! Something went wrong. Our apologies." +
                                    " But you can try again and you" +
                                    " should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=breakdownCanceled", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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
