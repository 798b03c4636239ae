package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryInfo;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods for battery pricing, tyre requests, rescheduling, request status and cancellation.
 */
public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {

    public static String TAG = PKUWebservice.class.getSimpleName().toString();
    private PKUReturnValues myReturnValues;
    private PKUPreference myPrefs;

    /* Battery Services*/

    @SuppressLint("LongLogTag")
    public PKUReturnValues getBatteryPriceInfo(String aBatteryId,String aBatteryQuantity) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=getBatteryPricingInfo");
            sb.append("&battery_id=" + aBatteryId);
            sb.append("&battery_quantity=" + aBatteryQuantity);
            Log.e("case=getBatteryPricingInfo", sb.toString());

            OkHttpClient aOkHttpClient = new OkHttpClient();
            Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString())
                    .build();;
            Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
            String aJsonResponse = aHttpResponse.body().string();

            Log.e("case=getBatteryPricingInfo", aJsonResponse);


            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if ( myReturnValues.getResponseCode().equals("1")  && aResponseJsonObject.has("battery_info")) {
                        if (aResponseJsonObject.getString("battery_info") != null && !aResponseJsonObject.getString("battery_info").equals("")) {

                            JSONObject aTyreInfoObject = aResponseJsonObject.getJSONObject("battery_info");

                            BatteryInfo aBatteryInfo = new BatteryInfo();

                            aBatteryInfo.setQTYBatteryId(aTyreInfoObject.getString("battery_id"));
                            aBatteryInfo.setQTYBatteryName(aTyreInfoObject.getString("battery_name"));
                            aBatteryInfo.setQTYBatteryBrand(aTyreInfoObject.getString("battery_brand"));
                            aBatteryInfo.setQTYBatterySize(aTyreInfoObject.getString("battery_size"));
                            aBatteryInfo.setQTYBatteryInch(aTyreInfoObject.getString("battery_inch"));
                            aBatteryInfo.setQTYBatteryTubeType(aTyreInfoObject.getString("battery_tube_type"));
                            aBatteryInfo.setQTYBatteryDescription(aTyreInfoObject.getString("battery_description"));
                            aBatteryInfo.setQTYBatteryImage(aTyreInfoObject.getString("battery_image"));
                            aBatteryInfo.setQTYBatteryPrice(aTyreInfoObject.getString("battery_price"));
                            aBatteryInfo.setQTYBatteryLabourCharge(aTyreInfoObject.getString("labour_charge"));
                            aBatteryInfo.setQTYBatteryQuantity(aTyreInfoObject.getString("battery_quantity"));
                            aBatteryInfo.setQTYBatteryTotalPrice(aTyreInfoObject.getString("total_price"));


                            myReturnValues.setMyBatteryInfo(aBatteryInfo);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getBatteryPricingInfo", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                }
            }
        }
        catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            }
        return myReturnValues;
        }

    /* Tyre Services*/

    /*
    * Method to request tyre service
    * */

    @SuppressLint("LongLogTag")
    public PKUReturnValues sendTyreRequest(String aUserId,String aLatitude,String aLongitude,String aVehicleId,String aServiceId,String aTyreId,String aTyreQty,String aAddress,String aCity,String aFromDateTime) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=generalRequest");
            sb.append("&user_id=" + aUserId);
            sb.append("&latitude=" + aLatitude);
            sb.append("&longitude=" + aLongitude);
            sb.append("&vehicle_id=" + aVehicleId);
            sb.append("&service_id=" + aServiceId);
            sb.append("&tyre_id=" + aTyreId);
            sb.append("&tyre_quantity=" + aTyreQty);
            sb.append("&address=" + encodeParam(aAddress));
            sb.append("&city=" + encodeParam(aCity));
            sb.append("&from_datetime=" + aFromDateTime);
            Log.e("case=generalRequest", sb.toString());
            OkHttpClient aOkHttpClient = new OkHttpClient();
            Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString())
                    .build();
            ;
            Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
            String aJsonResponse = aHttpResponse.body().string();

            Log.e("case=generalRequest", aJsonResponse);


            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                   if(myReturnValues.getResponseCode().equals("1")) {

                       JSONObject aJsonObject = aResponseJsonObject.getJSONObject("job_info");
                       myReturnValues.setTyreRequestId(aJsonObject.getString("request_id"));
                       myReturnValues.setTyreRequestTime(aJsonObject.getString("request_time"));

                   }else {
                       PKUHelper.sendFeedbackForError("case=generalRequest", "http://203.0.113.10/user_webservices/index?", aJsonResponse, sb.toString());
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=generalRequest", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                }
            }
        }
        catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    /*
    * Method to reschedule tyre service
    * */

    @SuppressLint("LongLogTag")
    public PKUReturnValues sendTyreRescheduleRequest(String aUserId,String aLatitude,String aLongitude,String aVehicleId,String aServiceId,String aTyreId,String aTyreQty,String aAddress,String aCity,String aFromDateTime,String aRequestId) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqReschedule");
            sb.append("&user_id=" + aUserId);
            sb.append("&latitude=" + aLatitude);
            sb.append("&longitude=" + aLongitude);
            sb.append("&vehicle_id=" + aVehicleId);
            sb.append("&service_id=" + aServiceId);
            sb.append("&tyre_id=" + aTyreId);
            sb.append("&tyre_quantity=" + aTyreQty);
            sb.append("&address=" + encodeParam(aAddress));
            sb.append("&city=" + encodeParam(aCity));
            sb.append("&from_datetime=" + aFromDateTime);
            sb.append("&request_id=" + aRequestId);

            Log.e("case=gnrlReqReschedule", sb.toString());
            OkHttpClient aOkHttpClient = new OkHttpClient();
            Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString())
                    .build();
            ;
            Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
            String aJsonResponse = aHttpResponse.body().string();

            Log.e("case=gnrlReqReschedule", aJsonResponse);


            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if(myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=gnrlReqReschedule", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                }
            }
        }
        catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    /*
    *
    *
    * Method to request tyre status
    *
    * */

    @SuppressLint("LongLogTag")
    public PKUReturnValues getTyreRequestDetails(String aRequestId) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=getGnrlRequestStatus");
            sb.append("&request_id=" + aRequestId);
            Log.e("case=getGnrlRequestStatus", sb.toString());
            OkHttpClient aOkHttpClient = new OkHttpClient();
            Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString())
                    .build();
            ;
            Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
            String aJsonResponse = aHttpResponse.body().string();
            Log.e("case=getGnrlRequestStatus", aJsonResponse);


            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if (myReturnValues.getResponseCode().equals("1")) {
                        int aCurrentStatusCode = Integer.parseInt(aResponseJsonObject.getJSONObject("status_info").getString("status_id"));
                        int aPreviousStatusCode = Integer.parseInt(myPrefs.getCurrentTyreStatus());
                        if (aCurrentStatusCode != aPreviousStatusCode) {
                           loadTyreDetails(aResponseJsonObject, myReturnValues, aJsonResponse);
                        } else {
                            myReturnValues.setRefresh(false);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                }
            }

        }
        catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

  /*
  *
  * Method load tyre details to our return values
  * */

  private void loadTyreDetails(JSONObject aResponseJsonObject,PKUReturnValues aReturnValues,String aJsonResponse){
      try {
          PKUReturnValues.Booking aJobInfo = myReturnValues.getBookingInstance();

          JSONObject aStatusObject = aResponseJsonObject.getJSONObject("status_info");
          JSONObject aJobObject = aResponseJsonObject.getJSONObject("job_info");

          if(aResponseJsonObject.has("price_info")){
              JSONObject aPriceObject = aResponseJsonObject.getJSONObject("price_info");
              try{
                  aJobInfo.setPrice( aPriceObject.getString("total_cost"));
              }catch (JSONException e){
                  e.printStackTrace();
              }
              aJobInfo.setPriceDescription( aPriceObject.getString("estimated_price_description"));
          }

          /* Status Info*/
          aJobInfo.setStatusId( aStatusObject.getString("status_id"));
          aJobInfo.setStatusName( aStatusObject.getString("status_name"));

          /* Booking Info*/
          aJobInfo.setRequestId( aJobObject.getString("request_id"));
          aJobInfo.setRequestedTime( aJobObject.getString("requested_time"));
          aJobInfo.setExtraService( aJobObject.getString("extra_service"));
          aJobInfo.setExtraServiceVerfied( aJobObject.getString("extra_service_verified"));
          if(aJobObject.getString("payment_type")==null) {
              aJobInfo.setPaymentType("");
          }else {
              aJobInfo.setPaymentType(aJobObject.getString("payment_type"));
          }

          /* Invoice Info*/
          try{
              if(aResponseJsonObject.has("invoice")) {
                  JSONObject aInvoiceObject = aResponseJsonObject.getJSONObject("invoice");
                  aJobInfo.setInvoiceNumber(aInvoiceObject.getString("invoice_no"));
                  if(aInvoiceObject.getString("invoice_time").equals("null")){
                      aJobInfo.setInvoiceTime("");
                  }
                  else {
                      aJobInfo.setInvoiceTime(aInvoiceObject.getString("invoice_time"));
                  }

              }
          }catch (JSONException e){
              e.printStackTrace();
              PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
          }


          /* Location and Time Info*/
          aJobInfo.setAcceptedTime( aJobObject.getString("accepted_time"));
          aJobInfo.setAcceptedLocation( aJobObject.getString("accepted_location"));
          aJobInfo.setReachedTime( aJobObject.getString("reached_time"));
          aJobInfo.setReachedLocation( aJobObject.getString("reached_location"));
          aJobInfo.setPickedCarLocation( aJobObject.getString("picked_car_location"));
          aJobInfo.setPickedCarTime( aJobObject.getString("picked_car_time"));
          aJobInfo.setReachedGarageLocation( aJobObject.getString("reached_garage_location"));
          aJobInfo.setReachedGarageTime( aJobObject.getString("reached_garage_time"));
          aJobInfo.setJobStartedTime( aJobObject.getString("job_started_time"));
          aJobInfo.setDropInitiatedLocation( aJobObject.getString("drop_initiated_location"));
          aJobInfo.setDropInitiatedTime( aJobObject.getString("drop_initiated_time"));
          aJobInfo.setDropAcceptedLocation( aJobObject.getString("drop_accepted_location"));
          aJobInfo.setDropAcceptedTime( aJobObject.getString("drop_accepted_time"));
          aJobInfo.setCompletedLocation( aJobObject.getString("completed_location"));
          aJobInfo.setCompletedTime( aJobObject.getString("completed_time"));

          /* Mechanic Info */
          try{
              if(aJobObject.has("mechanic_info")){
                  JSONObject aMechInfoObject = aJobObject.getJSONObject("mechanic_info");
                  aJobInfo.setMechanicID( aMechInfoObject.getString("id"));
                  aJobInfo.setMechanicName( aMechInfoObject.getString("name"));
                  aJobInfo.setMechGarageName( aMechInfoObject.getString("garage_name"));
                  aJobInfo.setMechGaragePhoneNumber( aMechInfoObject.getString("garage_phone"));
                  aJobInfo.setMechProfileImage( aMechInfoObject.getString("profile_image"));
                  aJobInfo.setMechCity( aMechInfoObject.getString("city"));
                  aJobInfo.setMechLocation( aMechInfoObject.getString("location"));
                  aJobInfo.setMechPhoneNumber( aMechInfoObject.getString("phone_no"));
                  aJobInfo.setMechAssignType( aMechInfoObject.getString("assigning_type"));

              }
          }catch(JSONException e){
              e.printStackTrace();
              PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
          }

          /*Assign to pref*/

          Gson aGson = new  Gson();
          String sJson = aGson.toJson(aJobInfo);
          myPrefs.setCurrentTyreDetails(sJson);
          myPrefs.setCurrentTyreStatus(aStatusObject.getString("status_id"));

          /*Assign to return values*/

          aReturnValues.setMyTyreJobInfo(aJobInfo);
          aReturnValues.setRefresh(true);

      }catch (Exception e){
          e.printStackTrace();
          PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
      }

  }

    /*
    * Method to cancel tyre request
    * */

    @SuppressLint("LongLogTag")
    public PKUReturnValues sendTyreCancelDetails(String aTyreRequestId, String aTyreCancelId, String aOtherReasons) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqCanceled");
            sb.append("&request_id=" + aTyreRequestId);
            sb.append("&gnrl_canceled_reason_id=" + aTyreCancelId);
            sb.append("&other_reason=" + encodeParam(aOtherReasons));
            Log.e("case=gnrlReqCanceled", sb.toString());
            OkHttpClient aOkHttpClient = new OkHttpClient();
            Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString())
                    .build();
            ;
            Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
            String aJsonResponse = aHttpResponse.body().string();
            Log.e("case=gnrlReqCanceled", aJsonResponse);
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
                    getResponseStatus(aResponseJsonObject);
                    if(myReturnValues.getResponseCode().equals("1")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=gnrlReqCanceled", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
                }
            }
        }
        catch (ConnectTimeoutException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        catch (IOException e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        catch (Exception e) {
            myReturnValues.setResponseCode("-100");
            myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected." + "\nSorry, the server has given up. Please try again");
            e.printStackTrace();
        }
        return myReturnValues;
    }

    private static String encodeParam(String aValue) {
        try {
            return URLEncoder.encode(String.valueOf(aValue), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
