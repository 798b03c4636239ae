package com.veldato.user.webservices;
import android.content.Context;
import android.util.Log;

import com.branoza.sdk.app.BranoZaConfig;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags,
		PKUCommonValues {

	public static String TAG = PKUWebservice.class.getSimpleName().toString();
	private Context myContext;
	private PKUPreference myPrefs;
	private PKUReturnValues myReturnValues;

	/**
	 * This method used to Validate OTP webservices.
	 *
	 * @param aRegistration
	 * @param aOTP
	 * @param aReferalCode
	 * @return myReturnValues
	 */
	public PKUReturnValues validateOTP(Registration aRegistration, String aOTP,
			String aReferalCode) {


        Log.i("AppInfo:validateOTP", BranoZaConfig.getConfig().getAccessToken() + " : access token");
        myPrefs.putGCMRegisterId(BranoZaConfig.getConfig().getAccessToken());

		myReturnValues = new PKUReturnValues();
		LoginInfo myLoginInfo;
		UserInfo aUserInfo;
		ArrayList<ServiceInfo> aServiceInfoList = new ArrayList<ServiceInfo>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			String aUrlString = "http://203.0.113.10/user_webservices/index?case=validateOTP";
			Log.e("case=validateOTP", "" + aUrlString);

			HttpPost httppost = new HttpPost(aUrlString);

			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("user_name",
					aRegistration.getUsername()));
			aNameValuePair.add(new BasicNameValuePair("phone_no", aRegistration
					.getPhone_no()));
			aNameValuePair.add(new BasicNameValuePair("email_id", aRegistration
					.getEmail()));
			aNameValuePair.add(new BasicNameValuePair("gcm_reg_id", myPrefs.getGcmRegisterId()));
			aNameValuePair.add(new BasicNameValuePair("device_unique_id", PKUHelper
					.getIMEI(myContext)));
			aNameValuePair.add(new BasicNameValuePair("otp", aOTP));
			aNameValuePair.add(new BasicNameValuePair("device_type", "1"));
			aNameValuePair.add(new BasicNameValuePair("referal_code",
					aReferalCode));
			// The parameters carry the OTP, so only the request itself is logged
			Log.e("case=validateOTP", httppost + "");
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
					"UTF-8"));

			String aJsonResponse = EntityUtils.toString(httpclient.execute(
					httppost).getEntity());
			// The response carries the auth token, so only its length is logged
			Log.e("case=validateOTP", "response length: " + aJsonResponse.length());
			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
						JSONObject aJsonObject;
                        try{
                            myPrefs.putAuthToken(aResponseJsonObject.getString("auth"));
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        aJsonObject = aResponseJsonObject
                                .getJSONObject("user_info");
                        aUserInfo = new UserInfo();
                        aUserInfo.setUserId(aJsonObject.getString("user_id"));
                        myPrefs.putUserId(aJsonObject.getString("user_id"));
                        myPrefs.putReferalId(aJsonObject.getString("referal_code"));
                        aUserInfo.setName(aJsonObject.getString("user_name"));
                        aUserInfo
                                .setEmailId(aJsonObject.getString("email_id"));
                        if (aJsonObject.has("image")) {
                            aUserInfo
                                    .setProfileImage(aJsonObject.getString("image"));
                        }
                        aUserInfo
                                .setPhoneNo(aJsonObject.getString("phone_no"));
                        JSONArray aJsonArray = aResponseJsonObject
                                .getJSONArray("Services");
                        for (int aIndex = 0; aIndex < aJsonArray.length(); aIndex++) {
                            JSONObject aServiceJsonObject = aJsonArray
                                    .getJSONObject(aIndex);
                            ServiceInfo aServiceInfo = new ServiceInfo();
                            aServiceInfo.setServiceId(aServiceJsonObject
                                    .getString("service_id"));
                            aServiceInfo
                                    .setServiceDisplayName(aServiceJsonObject
                                            .getString("service_display_name"));
                            aServiceInfo.setServiceTag(aServiceJsonObject
                                    .getString("service_tag"));
                            aServiceInfo.setServiceStatus(aServiceJsonObject
                                    .getString("service_status"));

                            ArrayList<ServiceInfo> aChildServiceInfoList = new ArrayList<ServiceInfo>();

                            if (aServiceJsonObject.has("RoadSideService")) {
                                JSONArray bJsonArray = aServiceJsonObject
                                        .getJSONArray("RoadSideService");
                                for (int bIndex = 0; bIndex < bJsonArray.length(); bIndex++) {
                                    JSONObject bServiceJsonObject = bJsonArray
                                            .getJSONObject(bIndex);

                                    ServiceInfo bServiceInfo = new ServiceInfo();
                                    bServiceInfo
                                            .setChildServiceId(bServiceJsonObject
                                                    .getString("roadservice_id"));
                                    bServiceInfo
                                            .setChildServiceDisplayName(bServiceJsonObject
                                                    .getString("roadservice_display_name"));
                                    aChildServiceInfoList.add(bServiceInfo);
                                }
                            }
                            aServiceInfo
                                    .setChildServiceInfoList(aChildServiceInfoList);
                            aServiceInfoList.add(aServiceInfo);
                        }
                        myLoginInfo = new LoginInfo();
                        myLoginInfo.setMyUserInfo(aUserInfo);
                        try {
                        LoginInfo myLoginRegDetails = new LoginInfo();
                        myLoginRegDetails.setUserId(aUserInfo.getUserId());
                        myLoginRegDetails.setUsername(aUserInfo.getName());
                        myLoginRegDetails.setEmail(aUserInfo.getEmailId());
                        myLoginRegDetails.setPhone_no(aUserInfo.getPhoneNo());
                        myPrefs.putUserInfo(myLoginRegDetails);
                    }catch (Exception e)
                        {
                            e.printStackTrace();

                        }
						myLoginInfo.setMyServiceInfoList(aServiceInfoList);
						myReturnValues.setMyLoginDetails(myLoginInfo);
					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=validateOTP", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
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
	 * This method used to Social Login.
	 *
	 * @param aRegistration
	 * @return myReturnValues
	 */
	public PKUReturnValues socialLogin(UserInfo aRegistration) {

        Log.i("AppInfo:socialLogin", BranoZaConfig.getConfig().getAccessToken() + " : access token");
        myPrefs.putGCMRegisterId(BranoZaConfig.getConfig().getAccessToken());



		myReturnValues = new PKUReturnValues();
		LoginInfo myLoginInfo;
		UserInfo aUserInfo;
		ArrayList<ServiceInfo> aServiceInfoList = new ArrayList<ServiceInfo>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			String aUrlString = "http://203.0.113.10/user_webservices/index?case=socialLogin";
			Log.e("case=socialLogin", "" + aUrlString);

			HttpPost httppost = new HttpPost(aUrlString);

			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("user_name",
					aRegistration.getName()));
			aNameValuePair.add(new BasicNameValuePair("phone_no",
					aRegistration.getPhoneNo()));
			aNameValuePair.add(new BasicNameValuePair("email_id",
					aRegistration.getEmailId()));
			aNameValuePair.add(new BasicNameValuePair("gcm_reg_id", myPrefs.getGcmRegisterId()));
			aNameValuePair.add(new BasicNameValuePair("device_unique_id", PKUHelper
					.getIMEI(myContext)));
			aNameValuePair.add(new BasicNameValuePair("device_type", "1"));
			aNameValuePair.add(new BasicNameValuePair("facebook_id",
					aRegistration.getSocialId()));
			aNameValuePair.add(new BasicNameValuePair("city", aRegistration
					.getCity()));
			Log.e("case=socialLogin", httppost + ""
					+ aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
					"UTF-8"));

			String aJsonResponse = EntityUtils.toString(httpclient.execute(
					httppost).getEntity());
			// The response carries the auth token, so only its length is logged
			Log.e("case=socialLogin", "response length: " + aJsonResponse.length());
			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
						JSONObject aJsonObject;

                        try{
                            myPrefs.putAuthToken(aResponseJsonObject.getString("auth"));
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
						aJsonObject = aResponseJsonObject
								.getJSONObject("user_info");

						aUserInfo = new UserInfo();
						aUserInfo.setUserId(aJsonObject.getString("user_id"));
						myPrefs.putUserId(aJsonObject.getString("user_id"));
						myPrefs.putReferalId(aJsonObject.getString("referal_code"));
						aUserInfo.setName(aJsonObject.getString("user_name"));
						aUserInfo
								.setEmailId(aJsonObject.getString("email_id"));
						if (aJsonObject.has("image")) {
							aUserInfo
									.setProfileImage(aJsonObject.getString("image"));
						}
						aUserInfo
								.setPhoneNo(aJsonObject.getString("phone_no"));

						JSONArray aJsonArray = aResponseJsonObject
								.getJSONArray("Services");
						for (int aIndex = 0; aIndex < aJsonArray.length(); aIndex++) {
							JSONObject aServiceJsonObject = aJsonArray
									.getJSONObject(aIndex);
							ServiceInfo aServiceInfo = new ServiceInfo();
							aServiceInfo.setServiceId(aServiceJsonObject
									.getString("service_id"));
							aServiceInfo
									.setServiceDisplayName(aServiceJsonObject
											.getString("service_display_name"));
							aServiceInfo.setServiceTag(aServiceJsonObject
									.getString("service_tag"));
							aServiceInfo.setServiceStatus(aServiceJsonObject
									.getString("service_status"));

							ArrayList<ServiceInfo> aChildServiceInfoList = new ArrayList<ServiceInfo>();

							if (aServiceJsonObject.has("RoadSideService")) {
								JSONArray bJsonArray = aServiceJsonObject
										.getJSONArray("RoadSideService");
								for (int bIndex = 0; bIndex < bJsonArray.length(); bIndex++) {
									JSONObject bServiceJsonObject = bJsonArray
											.getJSONObject(bIndex);

									ServiceInfo bServiceInfo = new ServiceInfo();
									bServiceInfo
											.setChildServiceId(bServiceJsonObject
													.getString("roadservice_id"));
									bServiceInfo
											.setChildServiceDisplayName(bServiceJsonObject
													.getString("roadservice_display_name"));
									aChildServiceInfoList.add(bServiceInfo);
								}
							}
							aServiceInfo
									.setChildServiceInfoList(aChildServiceInfoList);
							aServiceInfoList.add(aServiceInfo);
						}
						myLoginInfo = new LoginInfo();
						myLoginInfo.setMyUserInfo(aUserInfo);
                        try {
                        LoginInfo myLoginRegDetails = new LoginInfo();
                        myLoginRegDetails.setUserId(aUserInfo.getUserId());
                        myLoginRegDetails.setUsername(aUserInfo.getName());
                        myLoginRegDetails.setEmail(aUserInfo.getEmailId());
                        myLoginRegDetails.setPhone_no(aUserInfo.getPhoneNo());
                        myPrefs.putUserInfo(myLoginRegDetails);
                    }catch (Exception e) {
                            e.printStackTrace();
                    }
						myLoginInfo.setMyServiceInfoList(aServiceInfoList);
						myReturnValues.setMyLoginDetails(myLoginInfo);
					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=socialLogin", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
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

	public PKUReturnValues validatePromoCode(String aUserId, String aCode) {

		myReturnValues = new PKUReturnValues();
		LoginInfo myLoginInfo = new LoginInfo();
		ArrayList<ServiceInfo> aServiceInfoList = new ArrayList<ServiceInfo>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			String aUrlString = "http://203.0.113.10/user_webservices/index?case=validateReferal";
			Log.e("case=validateReferal", "" + aUrlString);

			HttpPost httppost = new HttpPost(aUrlString);
			setHeader(httppost);

			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("usr", aUserId));
			aNameValuePair.add(new BasicNameValuePair("rfrlcd", aCode));

			Log.e("case=validateReferal", httppost + ""
					+ aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,
					"UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String aJsonResponse = EntityUtils.toString(httpEntity);
			Log.e("case=validateReferal", aJsonResponse);
			if (aJsonResponse != null) {

				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {

					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=validateReferal", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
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
