package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Calls the backend for promo codes, wallet balance and wallet changes,
 * and the distance lookup, then maps the responses onto PKUReturnValues.
 */
public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {

    public static String TAG = PKUWebservice.class.getSimpleName().toString();

    /*
     * Model Object Class
     */
    private PKUReturnValues myReturnValues;

    @SuppressLint("LongLogTag")
    public PKUReturnValues sendPromoCode(String aPromoCode, String aLatitude, String aLongitude, String aUserId, String aRequestId, String aServiceID) {
        String aJsonResponse = null;
        HttpEntity aHttpEntity = null;
        String aUrlString = null;
        myReturnValues = new PKUReturnValues();

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            aUrlString = "http://203.0.113.10/user_webservices/index?case=validateCoupon";
            Log.e("case=validateCoupon", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            /* Set Headers for with POST Call */
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("promo_code", aPromoCode));
            aNameValuePair.add(new BasicNameValuePair("current_latitude", aLatitude));
            aNameValuePair.add(new BasicNameValuePair("current_longitude", aLongitude));
            aNameValuePair.add(new BasicNameValuePair("request_id", aRequestId));
            aNameValuePair.add(new BasicNameValuePair("service_id", aServiceID));
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            Log.e("case=validateCoupon", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            aHttpEntity = httpResponse.getEntity();

            aJsonResponse = EntityUtils.toString(aHttpEntity);
            Log.e("case=validateCoupon", aJsonResponse);
            if (aJsonResponse != null) {

                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {
                        JSONObject aJaResponse = aResponseJsonObject.getJSONObject("offer_details");
                        myReturnValues.setDiscountAMT(aJaResponse.getString("discount_amount"));
                        JSONObject aJToatalJson = aResponseJsonObject.getJSONObject("pricing_info");
                        myReturnValues.setPromoTotalPrice(aJToatalJson.getString("total_price"));

                        switch (aServiceID) {
                            case "1": {
                                break;
                            }
                            case "2": {
                                break;
                            }
                            case "3": {
                                break;
                            }
                            case "4": {
                                break;
                            }
                            case "5": {
                                break;
                            }
                            case "6": {
                                break;
                            }
                            default:
                                break;
                        }


                    }


                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=validateCoupon", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }
            }
        }
        /*
         * Catch Different types of Exception related to Networks
         */
        catch (ConnectTimeoutException e) {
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

    @SuppressLint("LongLogTag")
    public PKUReturnValues getWalletAmount(String aUserId) {
        String aJsonResponse = null;
        HttpEntity aHttpEntity = null;
        String aUrlString = null;
        myReturnValues = new PKUReturnValues();

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            aUrlString = "http://203.0.113.10/user_webservices/index?case=wallet";
            Log.e("case=validateCoupon", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            /* Set Headers for with POST Call */
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            Log.e("case=validateCoupon", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            aHttpEntity = httpResponse.getEntity();

            aJsonResponse = EntityUtils.toString(aHttpEntity);
            Log.e("case=validateCoupon", aJsonResponse);
            if (aJsonResponse != null) {

                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {
                        JSONObject aJaResponse = aResponseJsonObject.getJSONObject("Customer");
                        myReturnValues.setWallet(aJaResponse.getString("wallet_balance"));
                    }


                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=validateCoupon", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }
            }
        }
        /*
         * Catch Different types of Exception related to Networks
         */
        catch (ConnectTimeoutException e) {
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

    @SuppressLint("LongLogTag")
    public PKUReturnValues removePromoCode(String aPromoCode, String aLatitude, String aLongitude, String aUserId, String aRequestId, String aServiceID) {
        String aJsonResponse = null;
        HttpEntity aHttpEntity = null;
        String aUrlString = null;
        myReturnValues = new PKUReturnValues();

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            aUrlString = "http://203.0.113.10/user_webservices/index?case=removePromoCode";
            Log.e("case=validateCoupon", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            /* Set Headers for with POST Call */
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("promo_code", aPromoCode));
            aNameValuePair.add(new BasicNameValuePair("current_latitude", aLatitude));
            aNameValuePair.add(new BasicNameValuePair("current_longitude", aLongitude));
            aNameValuePair.add(new BasicNameValuePair("request_id", aRequestId));
            aNameValuePair.add(new BasicNameValuePair("service_id", aServiceID));
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            Log.e("case=validateCoupon", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            aHttpEntity = httpResponse.getEntity();

            aJsonResponse = EntityUtils.toString(aHttpEntity);
            Log.e("case=validateCoupon", aJsonResponse);
            if (aJsonResponse != null) {

                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {
                        JSONObject aJToatalJson = aResponseJsonObject.getJSONObject("pricing_info");
                        myReturnValues.setPromoTotalPrice(aJToatalJson.getString("total_price"));

                        switch (aServiceID) {
                            case "1": {
                                break;
                            }
                            case "2": {
                                break;
                            }
                            case "3": {
                                break;
                            }
                            case "4": {
                                break;
                            }
                            case "5": {
                                break;
                            }
                            case "6": {
                                break;
                            }
                            default:
                                break;
                        }


                    }


                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=validateCoupon", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }
            }
        }
        /*
         * Catch Different types of Exception related to Networks
         */
        catch (ConnectTimeoutException e) {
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

    @SuppressLint("LongLogTag")
    public PKUReturnValues useWallet(String aAmt, String aUserId, String aRequestId, String aServiceID) {
        String aJsonResponse = null;
        HttpEntity aHttpEntity = null;
        String aUrlString = null;
        myReturnValues = new PKUReturnValues();

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            aUrlString = "http://203.0.113.10/user_webservices/index?case=addWalletAmount";
            Log.e("case=validateCoupon", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            /* Set Headers for with POST Call */
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("amount", aAmt));
            aNameValuePair.add(new BasicNameValuePair("request_id", aRequestId));
            aNameValuePair.add(new BasicNameValuePair("service_id", aServiceID));
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            Log.e("case=validateCoupon", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            aHttpEntity = httpResponse.getEntity();

            aJsonResponse = EntityUtils.toString(aHttpEntity);
            Log.e("case=validateCoupon", aJsonResponse);
            if (aJsonResponse != null) {

                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {
                        JSONObject aJToatalJson = aResponseJsonObject.getJSONObject("pricing_info");
                        myReturnValues.setPromoTotalPrice(aJToatalJson.getString("total_price"));

                        myReturnValues.setWallet(aJToatalJson.getString("wallet_price"));

                        switch (aServiceID) {
                            case "1": {
                                break;
                            }
                            case "2": {
                                break;
                            }
                            case "3": {
                                break;
                            }
                            case "4": {
                                break;
                            }
                            case "5": {
                                break;
                            }
                            case "6": {
                                break;
                            }
                            default:
                                break;
                        }


                    }


                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=validateCoupon", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }
            }
        }
        /*
         * Catch Different types of Exception related to Networks
         */
        catch (ConnectTimeoutException e) {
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

    @SuppressLint("LongLogTag")
    public PKUReturnValues removeWallet(String aAmt, String aUserId, String aRequestId, String aServiceID) {
        String aJsonResponse = null;
        HttpEntity aHttpEntity = null;
        String aUrlString = null;
        myReturnValues = new PKUReturnValues();

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            aUrlString = "http://203.0.113.10/user_webservices/index?case=removeWalletAmount";
            Log.e("case=validateCoupon", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            /* Set Headers for with POST Call */
            setHeader(httppost);
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("amount", aAmt));
            aNameValuePair.add(new BasicNameValuePair("request_id", aRequestId));
            aNameValuePair.add(new BasicNameValuePair("service_id", aServiceID));
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            Log.e("case=validateCoupon", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));
            HttpResponse httpResponse = httpclient.execute(httppost);
            aHttpEntity = httpResponse.getEntity();

            aJsonResponse = EntityUtils.toString(aHttpEntity);
            Log.e("case=validateCoupon", aJsonResponse);
            if (aJsonResponse != null) {

                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {
                        JSONObject aJToatalJson = aResponseJsonObject.getJSONObject("pricing_info");
                        myReturnValues.setPromoTotalPrice(aJToatalJson.getString("total_price"));

                        switch (aServiceID) {
                            case "1": {
                                break;
                            }
                            case "2": {
                                break;
                            }
                            case "3": {
                                break;
                            }
                            case "4": {
                                break;
                            }
                            case "5": {
                                break;
                            }
                            case "6": {
                                break;
                            }
                            default:
                                break;
                        }


                    }


                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=validateCoupon", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }
            }
        }
        /*
         * Catch Different types of Exception related to Networks
         */
        catch (ConnectTimeoutException e) {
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


    //OK HTTP GET
    @SuppressLint("LongLogTag")
    public PKUReturnValues getDistanceFromAPI(String aOriginLat, String aOriginLon, String aDestinationLat, String aDestinationLon, String aMode, String aLanguage, String aSensor) {
        String aJsonResponse = null;
        myReturnValues = new PKUReturnValues();

        try {
            StringBuilder sb = new StringBuilder("https://maps.googleapis.com/maps/api/distancematrix/json?");
            sb.append("origins=" + aOriginLat + "," + aOriginLon);
            sb.append("&destinations=" + aDestinationLat + "," + aDestinationLon);
            sb.append("&mode=" + aMode);
            sb.append("&language=" + aLanguage);
            sb.append("&sensor=" + aSensor);
            Log.e("https://maps.googleapis.com/maps/api/distancematrix/json?", sb.toString());

            OkHttpClient aOkHttpClient = new OkHttpClient();
            Request aHttpRequest = new Request.Builder()
                    .url(sb.toString())
                    .build();
            Response aHttpResponse;
            aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
            aJsonResponse = aHttpResponse.body().string();
            Log.e("Google Distance Matrix", aJsonResponse);
            if (aJsonResponse != null) {

                try {
                    JSONObject obj = new JSONObject(aJsonResponse);
                    JSONArray array = obj.getJSONArray("rows");
                    JSONObject elements = array.getJSONObject(0);
                    JSONArray distance = elements.getJSONArray("elements");
                    JSONObject duration = distance.getJSONObject(0).getJSONObject("duration");
                    String result = duration.getString("text");

                    if (distance.getJSONObject(0).getString("status").equalsIgnoreCase("OK"))
                        myReturnValues.setResponseCode("1");
                    else
                        myReturnValues.setResponseCode("-100");
                    myReturnValues.setDistanceInTimeAPI(result);

                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("https://maps.googleapis.com/maps/api/distancematrix/json?", "http://203.0.113.10/user_webservices/index?", aJsonResponse, "" + e);
                }
            }
        }
        /*
         * Catch Different types of Exception related to Networks
         */
        catch (ConnectTimeoutException e) {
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
