package com.veldato.user.webservices;
import android.content.Context;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
import com.veldato.user.models.BannerInfo;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.models.UserInfo;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs all the back end network work and returns the response in the
 * <code>PKUReturnValues</code> object.
 */
public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {

    public static String TAG = PKUWebservice.class.getSimpleName().toString();
    private Context myContext;
    private PKUReturnValues myReturnValues;
    private PKUPreference myPrefs;

	/*
	 * getPitkrewDetails Webservice
	 *
	 * @param aUserId - id of the User
	 * @param aCityId - id of the city in which the user operates
	 * @param aVersionId - version id of the app
	 * @param aVehicleId - id of the selected vehicle
	 * @return <code>PKUReturnValues</code> object with the response from the
	 * service - user info, service list, canceled lists, banners, vehicles and comments.
	 */

    public PKUReturnValues getPitkrewDetails(String aUserId, String aCityId, String aVersionId,String aVehicleId) {

        myReturnValues = new PKUReturnValues();
        LoginInfo myLoginInfo = new LoginInfo();
        ArrayList<ServiceInfo> aServiceInfoList = new ArrayList<ServiceInfo>();
        ArrayList<ServiceInfo> aChildServiceInfoList = new ArrayList<ServiceInfo>();
        ArrayList<BreakdownCancelInfo> aBreakdownCancelInfoList = new ArrayList<BreakdownCancelInfo>();
        ArrayList<BreakdownCancelInfo> aChauffeurCancelInfoList = new ArrayList<BreakdownCancelInfo>();
        ArrayList<BreakdownCancelInfo> aCarwashCancelInfoList = new ArrayList<BreakdownCancelInfo>();

        ArrayList<TyreCancelInfo> aTyreCancelInfoArrayList = new ArrayList<TyreCancelInfo>();
        ArrayList<MaintenanceCancelInfo> aMaintenanceCancelInfoList = new ArrayList<MaintenanceCancelInfo>();
        ArrayList<BatteryCancelInfo> aBatteryCancelInfoList = new ArrayList<BatteryCancelInfo>();

        ArrayList<CarwashServiceInfo> aCarwashServiceInfoList = new ArrayList<CarwashServiceInfo>();
        ArrayList<BannerInfo> aBannerInfoList = new ArrayList<BannerInfo>();
        ArrayList<CommentsInfo> aCommentsInfoList = new ArrayList<CommentsInfo>();

        // Service Call
        try {
            // Initialize HttpClient and start connection
            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);

            // Create a HttpPost object
            String aUrlString = "http://203.0.113.10/user_webservices/index?case=getPitkrewDetails";
            Log.e("case=getPitkrewDetails", aUrlString);
            HttpPost httppost = new HttpPost(aUrlString);
            this.setHeader(httppost);

            // Add request data to HttpPost object
            List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
            aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
            aNameValuePair.add(new BasicNameValuePair("city_id", aCityId));
            aNameValuePair.add(new BasicNameValuePair("version_id", aVersionId));
            aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));
            aNameValuePair.add(new BasicNameValuePair("gcm_reg_id", myPrefs.getGcmRegisterId()));
            aNameValuePair.add(new BasicNameValuePair("device_unique_id", PKUHelper.getIMEI(myContext)));
            aNameValuePair.add(new BasicNameValuePair("device_type", "1"));

            Log.e("case=getPitkrewDetails", httppost + aNameValuePair.toString());

            httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

            // Do request and return response
            HttpResponse respnse = httpclient.execute(httppost);
            HttpEntity entity = respnse.getEntity();

            // Read content & Log
            String aJsonResponse = EntityUtils.toString(entity);
            Log.e("case=getPitkrewDetails", aJsonResponse);
            // Load content into JSON Array
            if (aJsonResponse != null) {
                try {
                    JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

                    getResponseStatus(aResponseJsonObject);
                    // Check for success
                    if (myReturnValues.getResponseCode().equals("1")) {

                        try {
                            if (aResponseJsonObject.has("user_info")) {
                                JSONObject aJsonObject = aResponseJsonObject.getJSONObject("user_info");
                                UserInfo aUserInfo = new UserInfo();
                                aUserInfo.setUserId(aJsonObject.getString("user_id"));
                                aUserInfo.setName(aJsonObject.getString("user_name"));
                                aUserInfo.setEmailId(aJsonObject.getString("email_id"));
                                aUserInfo.setPhoneNo(aJsonObject.getString("phone_no"));
                                aUserInfo.setWalletBalance(aJsonObject.getString("wallet_balance"));
                                aUserInfo.setReferalPoint(aJsonObject.getString("referal_point"));
                                myLoginInfo.setMyUserInfo(aUserInfo);
                                try {
                                    LoginInfo aLoginInfo = new LoginInfo();
                                    aLoginInfo.setUserId(aUserInfo.getUserId());
                                    aLoginInfo.setUsername(aUserInfo.getName());
                                    aLoginInfo.setEmail(aUserInfo.getEmailId());
                                    aLoginInfo.setPhone_no(aUserInfo.getPhoneNo());
                                    myPrefs.putUserInfo(aLoginInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (aResponseJsonObject.has("general_info")) {
                                JSONObject aJsonObject = aResponseJsonObject.getJSONObject("general_info");
                                myPrefs.setHelpPhoneNumber(aJsonObject.getString("support_contact_no"));
                                myPrefs.setSupportEmail(aJsonObject.getString("support_email"));


                                try {
                                    myPrefs.setPaymentAliasKey(aJsonObject.getString("payment_key"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                            }
                        } catch (JSONException e) {
                            myReturnValues
                                    .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                            e.printStackTrace();
                            PKUHelper.sendFeedback("case=getPitkrewDetails",
                                    "http://203.0.113.10/user_webservices/index?",
                                    aJsonResponse, e + "");
                        }


                        JSONArray aJsonArray = aResponseJsonObject.getJSONArray("Services");
                        for (int i = 0; i < aJsonArray.length(); i++) {
                            JSONObject aServiceJsonObject = aJsonArray.getJSONObject(i);
                            ServiceInfo aServiceInfo = new ServiceInfo();
                            aServiceInfo.setServiceId(aServiceJsonObject.getString("service_id"));
                            aServiceInfo.setServiceDisplayName(aServiceJsonObject.getString("service_display_name"));
                            aServiceInfo.setServiceTag(aServiceJsonObject.getString("service_tag"));
                            aServiceInfo.setServiceStatus(aServiceJsonObject.getString("service_status"));

                            aChildServiceInfoList = new ArrayList<ServiceInfo>();
                            if (aServiceJsonObject.has("RoadSideService")) {
                                JSONArray bJsonArray = null;
                                try {
                                    bJsonArray = aServiceJsonObject.getJSONArray("RoadSideService");

                                } catch (JSONException e) {
                                    myReturnValues
                                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                                    e.printStackTrace();
                                    PKUHelper.sendFeedback("case=getPitkrewDetails",
                                            "http://203.0.113.10/user_webservices/index?",
                                            aJsonResponse, e + "");
                                }

                                if (bJsonArray == null || bJsonArray.length() == 0) {

                                    Log.e("case=getPitkrewDetails", "Error in RoadSideService");
                                    PKUHelper.sendFeedback("case=getPitkrewDetails",
                                            "http://203.0.113.10/user_webservices/index?",
                                            aJsonResponse, "Error in RoadSideService");
                                }


                                for (int j = 0; bJsonArray != null && j < bJsonArray.length(); j++) {
                                    JSONObject bServiceJsonObject = bJsonArray.getJSONObject(j);
                                    ServiceInfo bServiceInfo = new ServiceInfo();
                                    bServiceInfo.setChildServiceId(bServiceJsonObject.getString("roadservice_id"));
                                    bServiceInfo.setChildServiceDisplayName(bServiceJsonObject.getString("roadservice_display_name"));

                                    aChildServiceInfoList.add(bServiceInfo);
                                }
                            }
                            aServiceInfo.setChildServiceInfoList(aChildServiceInfoList);

                            aCarwashServiceInfoList = new ArrayList<CarwashServiceInfo>();
                            if (aServiceJsonObject.has("CarWashInfo")) {

                                    JSONObject aCarWashObj = aServiceJsonObject.getJSONObject("CarWashInfo");
                                try {
                                    String aDiscountUptoStr = aCarWashObj.getString("discount_upto");
                                    myPrefs.setCarwashDiscount(aDiscountUptoStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    PKUHelper.sendFeedback("case=getPitkrewDetails",
                                            "http://203.0.113.10/user_webservices/index?",
                                            aJsonResponse, e + "");
                                }


                                    JSONArray aCarWashServiceArray = aCarWashObj.getJSONArray("services");

                                for (int k = 0; k < aCarWashServiceArray.length(); k++) {

                                    JSONObject aCarWashObject = aCarWashServiceArray.getJSONObject(k);
                                    CarwashServiceInfo aCarWashServiceInfo = new CarwashServiceInfo();
                                    aCarWashServiceInfo.setId(aCarWashObject.getString("id"));
                                    aCarWashServiceInfo.setDisplayName(aCarWashObject.getString("display_name"));
                                    aCarWashServiceInfo.setDescription(aCarWashObject.getString("description"));
                                    aCarWashServiceInfo.setSubscribed(aCarWashObject.getString("subscribed"));
                                    aCarWashServiceInfo.setImage(aCarWashObject.getString("image"));
                                    aCarWashServiceInfo.setColor(aCarWashObject.getString("color"));
                                    aCarWashServiceInfo.setServicePrice(aCarWashObject.getString("service_price"));

                                    if(aCarWashObject.has("subscription_info")
                                            && !aCarWashObject.getString("subscription_info").isEmpty()){
                                    if (aCarWashObject.getJSONObject("subscription_info").length() > 0) {
                                        JSONObject aSubscriptionObject = aCarWashObject.getJSONObject("subscription_info");
                                        aCarWashServiceInfo.setTransactionId(aSubscriptionObject.getString("transaction_id"));
                                        aCarWashServiceInfo.setSubscriptionId(aSubscriptionObject.getString("subscription_id"));
                                        aCarWashServiceInfo.setSubscriptionDescription(aSubscriptionObject.getString("description"));
                                        aCarWashServiceInfo.setSubscribedOn(aSubscriptionObject.getString("subscribed_on"));
                                        aCarWashServiceInfo.setExpiryDate(aSubscriptionObject.getString("expiry_date"));
                                        aCarWashServiceInfo.setTotalService(aSubscriptionObject.getString("total_service"));
                                        aCarWashServiceInfo.setRemainingService(aSubscriptionObject.getString("remaining_service"));
                                        aCarWashServiceInfo.setPrice(aSubscriptionObject.getString("price"));
                                    }}else {
                                            aCarWashServiceInfo.setTransactionId("");
                                            aCarWashServiceInfo.setSubscriptionId("");
                                            aCarWashServiceInfo.setSubscriptionDescription("");
                                            aCarWashServiceInfo.setSubscribedOn("");
                                            aCarWashServiceInfo.setExpiryDate("");
                                            aCarWashServiceInfo.setTotalService("");
                                            aCarWashServiceInfo.setRemainingService("");
                                            aCarWashServiceInfo.setPrice("");

                                    }

                                    aCarwashServiceInfoList.add(aCarWashServiceInfo);
                                }

                            }
                            aServiceInfo.setCarwashServiceInfoList(aCarwashServiceInfoList);

                            aServiceInfoList.add(aServiceInfo);

                            if (aServiceInfo.getServiceId().equals("1")) {
                                myPrefs.setShowBreakDown(true);
                            }
                        }

                        try {
                            if (aResponseJsonObject.has("BreakdownCanceledList")) {
                                JSONArray aBreakdownCancelJsonArray = aResponseJsonObject
                                        .getJSONArray("BreakdownCanceledList");
                                for (int i = 0; i < aBreakdownCancelJsonArray.length(); i++) {
                                    JSONObject aCancelJsonObj = aBreakdownCancelJsonArray.getJSONObject(i);
                                    BreakdownCancelInfo aBreakdownCancelInfo = new BreakdownCancelInfo();
                                    aBreakdownCancelInfo.setBreakdownCancelId(aCancelJsonObj.getString("id"));
                                    aBreakdownCancelInfo
                                            .setBreakdownCancelName(aCancelJsonObj.getString("name"));
                                    aBreakdownCancelInfoList.add(aBreakdownCancelInfo);
                                }
                            }
                        } catch (JSONException e) {
                            myReturnValues
                                    .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                            e.printStackTrace();
                            PKUHelper.sendFeedback("case=getPitkrewDetails",
                                    "http://203.0.113.10/user_webservices/index?",
                                    aJsonResponse, e + "");
                        }

                        if (aResponseJsonObject.has("ChauffeurCanceledList")) {
                            JSONArray aChauffeurCancelJsonArray = aResponseJsonObject
                                    .getJSONArray("ChauffeurCanceledList");
                            for (int i = 0; i < aChauffeurCancelJsonArray.length(); i++) {
                                JSONObject aCancelJsonObj = aChauffeurCancelJsonArray.getJSONObject(i);
                                BreakdownCancelInfo aChauffeurCancelInfo = new BreakdownCancelInfo();
                                aChauffeurCancelInfo.setBreakdownCancelId(aCancelJsonObj.getString("id"));
                                aChauffeurCancelInfo.setBreakdownCancelName(aCancelJsonObj.getString("name"));
                                aChauffeurCancelInfoList.add(aChauffeurCancelInfo);
                            }
                        }

                        if (aResponseJsonObject.has("CarWashCanceledList")) {
                            JSONArray aCarwashCancelJsonArray = aResponseJsonObject
                                    .getJSONArray("CarWashCanceledList");
                            for (int i = 0; i < aCarwashCancelJsonArray.length(); i++) {
                                JSONObject aCancelJsonObj = aCarwashCancelJsonArray.getJSONObject(i);
                                BreakdownCancelInfo aCarwashCancelInfo = new BreakdownCancelInfo();
                                aCarwashCancelInfo.setBreakdownCancelId(aCancelJsonObj.getString("id"));
                                aCarwashCancelInfo.setBreakdownCancelName(aCancelJsonObj.getString("name"));
                                aCarwashCancelInfoList.add(aCarwashCancelInfo);
                            }
                        }

                        if (aResponseJsonObject.has("MaintenanceCanceledList")) {
                            JSONArray aMaintenanceCancelJsonArray = aResponseJsonObject
                                    .getJSONArray("MaintenanceCanceledList");
                            for (int i = 0; i < aMaintenanceCancelJsonArray.length(); i++) {
                                JSONObject aCancelJsonObj = aMaintenanceCancelJsonArray.getJSONObject(i);
                                MaintenanceCancelInfo aMaintenanceCancelInfo = new MaintenanceCancelInfo();
                                aMaintenanceCancelInfo.setaMaintenanceCancelId(aCancelJsonObj.getString("id"));
                                aMaintenanceCancelInfo.setaMaintenanceCancelName(aCancelJsonObj.getString("name"));
                                aMaintenanceCancelInfoList.add(aMaintenanceCancelInfo);
                            }
                        }
                        if (aResponseJsonObject.has("TyresCanceledList")) {
                            JSONArray aTyreCancelJsonArray = aResponseJsonObject
                                    .getJSONArray("TyresCanceledList");
                            for (int i = 0; i < aTyreCancelJsonArray.length(); i++) {
                                JSONObject aCancelJsonObj = aTyreCancelJsonArray.getJSONObject(i);
                                TyreCancelInfo aTyreCancelInfo = new TyreCancelInfo();
                                aTyreCancelInfo.setaTyreCancelId(aCancelJsonObj.getString("id"));
                                aTyreCancelInfo.setaTyreCancelName(aCancelJsonObj.getString("name"));
                                aTyreCancelInfoArrayList.add(aTyreCancelInfo);
                            }
                        }
                        if (aResponseJsonObject.has("BatteriesCanceledList")) {
                            JSONArray aBatteryCancelJsonArray = aResponseJsonObject
                                    .getJSONArray("BatteriesCanceledList");
                            for (int i = 0; i < aBatteryCancelJsonArray.length(); i++) {
                                JSONObject aCancelJsonObj = aBatteryCancelJsonArray.getJSONObject(i);
                                BatteryCancelInfo aBatteryCancelInfo = new BatteryCancelInfo();
                                aBatteryCancelInfo.setBatteryCancelId(aCancelJsonObj.getString("id"));
                                aBatteryCancelInfo.setBatteryCancelName(aCancelJsonObj.getString("name"));
                                aBatteryCancelInfoList.add(aBatteryCancelInfo);
                            }
                        }

                        try {
                            JSONArray aBannerInfoJsonArray = aResponseJsonObject.getJSONArray("banner_info");

                            for (int i = 0; i <aBannerInfoJsonArray.length() ; i++) {
                                JSONObject aBannerJsonObj = aBannerInfoJsonArray.getJSONObject(i);

                                BannerInfo aBannerInfo = new BannerInfo();

                                aBannerInfo.setBannerId(aBannerJsonObj.getString("banner_id"));
                                aBannerInfo.setBannerImg(aBannerJsonObj.getString("banner_image"));
                                aBannerInfo.setBannerDesc(aBannerJsonObj.getString("banner_description"));
                                aBannerInfo.setBannerRedirectUrl(aBannerJsonObj.getString("banner_redirect_url"));
                                aBannerInfoList.add(aBannerInfo);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        myLoginInfo.setMyServiceInfoList(aServiceInfoList);
                        myReturnValues.setMyBreakdownCancelInfoArrayList(aBreakdownCancelInfoList);
                        myReturnValues.setMyChauffeurCancelInfoArrayList(aChauffeurCancelInfoList);
                        myReturnValues.setMyCarwashCancelInfoArrayList(aCarwashCancelInfoList);
                        myReturnValues.setMyTyreCancelInfoArrayList(aTyreCancelInfoArrayList);
                        myReturnValues.setMyMaintenanceCancelInfoArrayList(aMaintenanceCancelInfoList);
                        myReturnValues.setMyBAtteryCancelInfoArrayList(aBatteryCancelInfoList);
                        myReturnValues.setMyBannerInfoArrayList(aBannerInfoList);
                        myReturnValues.setMyLoginDetails(myLoginInfo);

    /**********Vehicle details*********/

                try {
                        if (aResponseJsonObject.has("vehicle_info")) {
                            if(aResponseJsonObject.getJSONArray("vehicle_info")!=null){
                            JSONArray aVehicleJsonArray = aResponseJsonObject.getJSONArray("vehicle_info");
                            ArrayList<AddVehicleInfo> aVehicleInfos = new ArrayList<>();

                            for (int i = 0; i < aVehicleJsonArray.length(); i++) {
                                JSONObject aVehicleJsonObject = aVehicleJsonArray.getJSONObject(i);
                                AddVehicleInfo aVehicleData = new AddVehicleInfo();
                                aVehicleData.setVehicleId(aVehicleJsonObject.getString("vehicle_id"));
                                aVehicleData.setVehicleBrandId(aVehicleJsonObject.getString("brand_id"));
                                aVehicleData.setVehicleMake(aVehicleJsonObject.getString("brand_name"));
                                aVehicleData.setBrandImage(aVehicleJsonObject.getString("brand_image"));
                                aVehicleData.setBrandModelImage(aVehicleJsonObject.getString("brand_model_image"));
                                aVehicleData.setVehicleModelId(aVehicleJsonObject.getString("brand_model_id"));
                                aVehicleData.setVehicleModel(aVehicleJsonObject.getString("brand_model_name"));
                                aVehicleData.setVehicleNumber(aVehicleJsonObject.getString("vehicle_no"));
                                aVehicleData.setVehicleYear(aVehicleJsonObject.getString("year"));
                                aVehicleData.setEngineType(aVehicleJsonObject.getString("engine_type"));
                                aVehicleData.setGearType(aVehicleJsonObject.getString("transmission"));


                                aVehicleInfos.add(aVehicleData);
                            }
                            myReturnValues.setVehicleInfo(aVehicleInfos);
                        }
                        }} catch (JSONException e) {
                            myReturnValues
                                    .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                            e.printStackTrace();
                            PKUHelper.sendFeedback("case=getPitkrewDetails",
                                    "http://203.0.113.10/user_webservices/index?",
                                    aJsonResponse, e + "");
                        }

                        /**********comments details*****************/

                        JSONArray aCommentsJsonArray = aResponseJsonObject.getJSONArray("comments_list");

                        try {
                            for (int i = 0; i <aCommentsJsonArray.length() ; i++) {
                                JSONObject aCommentsObj = aCommentsJsonArray.getJSONObject(i);

                                CommentsInfo aBannerInfo = new CommentsInfo();

                                aBannerInfo.setComments(aCommentsObj.getString("comment"));
                                aBannerInfo.setCommentsId(aCommentsObj.getString("comment_id"));

                                aCommentsInfoList.add(aBannerInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        myReturnValues.setCommentsInfo(aCommentsInfoList);


                    }

                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getPitkrewDetails",
                            "http://203.0.113.10/user_webservices/index?",
                            aJsonResponse, e + "");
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
