package com.veldato.user.webservices;
import android.content.Context;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.LoginInfo;
import com.veldato.user.models.Registration;
import com.veldato.user.models.UserInfo;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.gson.Gson;
import java.io.File;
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
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.models.AddVehicleInfo;
import android.annotation.SuppressLint;
import com.branoza.sdk.app.BranoZaConfig;
import com.veldato.user.models.ServiceInfo;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.BreakdownCancelInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.CommentsInfo;
import com.veldato.user.fulltankservices.maintenanceservice.models.MaintenanceCancelInfo;
import com.veldato.user.fulltankservices.tyreservice.models.TyreCancelInfo;
import com.veldato.user.models.BannerInfo;
import com.veldato.user.models.VehicleServiceModels;
import com.veldato.user.models.VisitFeeInfo;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashJobInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.veldato.user.fulltankservices.tyreservice.models.TyreInfo;
import com.veldato.user.models.SubscriptionInfo;
import com.veldato.user.fulltankservices.batteryservice.models.BatteryInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.net.Uri;
import com.veldato.user.models.PaymentHash;
import org.apache.http.client.methods.HttpGet;

public class PKUWebservice implements PKUWebserviceValues,PKUBundleTags,PKUCommonValues{
	
	public static String TAG = PKUWebservice.class.getSimpleName().toString();
	public static String UPDATE_VEHICLE = "case=editUserVehicle";
	public static String VEHICLE_LIST = "case=getUserVehicleDetails";
	public static String DELETE_VEHICLE = "case=deleteUserVehicle";
	public static String CITY_CASE = "case=getAvailableCity";
	private PKUReturnValues myReturnValues;
	private Context myContext;
	private PKUPreference myPrefs;

	public PKUWebservice(Context aContext) {
		this.myContext = aContext;
		myPrefs = new PKUPreference(myContext);
	}
	
	// Reads the nested "response" object into the response code and message.
	private void getResponseStatus(JSONObject aJsonObject){
		try {
			if(aJsonObject.has("response")){
				String aResponseStr =  aJsonObject.getString("response");
				JSONObject aJsonObject1 = new JSONObject(aResponseStr);
				myReturnValues.setResponseCode(aJsonObject1.getString("response_code"));
				myReturnValues.setResponseMessage(aJsonObject1.getString("response"));
			}else{
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				 PKUHelper.sendFeedback("response","url","Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed" ,"Exception");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
			 PKUHelper.sendFeedback("response","url", "JSONException", e + "Exception");
		}
	}

	public PKUReturnValues numberValidate(Registration aRegistrationInfo) {
		
		myReturnValues = new PKUReturnValues();
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			String aUrlString = SERVER_URL + "/user_webservices/index?case=phoneNoValidate";
			Log.e("case=phoneNoValidate", aUrlString);
			HttpPost httppost = new HttpPost(aUrlString);
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("phone_no",aRegistrationInfo.getPhone_no()));
			aNameValuePair.add(new BasicNameValuePair("version_id","32"));			
			aNameValuePair.add(new BasicNameValuePair("device_type","1"));
			Log.e("case=phoneNoValidate", httppost + aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,"UTF-8"));
			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String aJsonResponse = EntityUtils.toString(httpEntity);
			if(!(aJsonResponse == null)){				
				try {
																								
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
						getResponseStatus(aResponseJsonObject);
					if(myReturnValues.getResponseCode().equals("1")){
						
						try{
							myPrefs.setOTP(aResponseJsonObject.getString("otp"));
							if(aResponseJsonObject.has("general_info")){
								JSONObject bJsonObject = aResponseJsonObject.getJSONObject("general_info");
								myPrefs.setHelpPhoneNumber(bJsonObject.getString("support_contact_no"));
								myPrefs.setSupportEmail(bJsonObject.getString("support_email"));
							}
						}catch(JSONException e){
							e.printStackTrace();
							myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
							PKUHelper.sendFeedback("case=phoneNoValidate", SERVER_URL + "/user_webservices/index?",aJsonResponse, e + "");
						}
						JSONObject aJsonObject = aResponseJsonObject.getJSONObject("user_info");

						LoginInfo aLoginInfo = new LoginInfo();
						aLoginInfo.setUserId(aJsonObject.getString("user_id"));
						aLoginInfo.setUsername(aJsonObject.getString("user_name"));
						aLoginInfo.setEmail(aJsonObject.getString("email_id"));
						aLoginInfo.setPhone_no(aJsonObject.getString("phone_no"));
						
						myPrefs.putUserInfo(aLoginInfo);
						
						myReturnValues.setMyLoginDetails(aLoginInfo);
					}else if(myReturnValues.getResponseCode().equals("-1")){
						try{ 
							myPrefs.setOTP(aResponseJsonObject.getString("otp"));
							if(aResponseJsonObject.has("general_info")){
								JSONObject bJsonObject = aResponseJsonObject.getJSONObject("general_info");
								myPrefs.setHelpPhoneNumber(bJsonObject.getString("support_contact_no"));
								myPrefs.setSupportEmail(bJsonObject.getString("support_email"));
							}
						}catch(JSONException e){
							e.printStackTrace();
							myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
							PKUHelper.sendFeedback("case=phoneNoValidate", SERVER_URL + "/user_webservices/index?",aJsonResponse, e + "");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					 PKUHelper.sendFeedback("case=phoneNoValidate", SERVER_URL + "/user_webservices/index?",aJsonResponse, e + "");
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");					
				}
			}
		}catch (ConnectTimeoutException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			Log.e(TAG, e.toString());
		}
		return myReturnValues;	
	}
	
	public PKUReturnValues updateUserInfo(String aUserId,File aProfileImage,String aName,String aPhoneNo,String aEmailId,String aCityId) {
		
		myReturnValues = new PKUReturnValues();
		try {

			HttpParams httpParameters = new BasicHttpParams();
			/* Setting the timeout in milliseconds until a connection is established. 
			 * The default value is zero, that means the timeout is not used.*/
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);	
			
			String aUrlString = SERVER_URL + "/user_webservices/index?case=editUser";
			HttpPost httppost = new HttpPost(aUrlString);
			setHeader(httppost);
			MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();		
			if(!(aProfileImage == null)){
				multipartEntity.addBinaryBody("CustomerProfile", aProfileImage);
			}			
		
			multipartEntity.addPart("user_id",new StringBody(aUserId, ContentType.TEXT_PLAIN));			
			multipartEntity.addPart("phone_no",new StringBody(aPhoneNo, ContentType.TEXT_PLAIN));
			multipartEntity.addPart("name",new StringBody(aName, ContentType.TEXT_PLAIN));
			multipartEntity.addPart("email_id",new StringBody(aEmailId, ContentType.TEXT_PLAIN));
			multipartEntity.addPart("city_id",new StringBody(aCityId, ContentType.TEXT_PLAIN));
			
			httppost.setEntity(multipartEntity.build());
			Log.e("case=editUser",""+ multipartEntity.toString());
			HttpResponse response = httpclient.execute(httppost);
			response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();
			String aJsonResponse = EntityUtils.toString(resEntity);
			Gson gson = new Gson();
			gson.toJson(aJsonResponse);
			if (resEntity != null) { 
				Log.i("RESPONSE",aJsonResponse);
			}
			Log.e("case=editUser", aJsonResponse);
			if(!(aJsonResponse == null)){				
				try {					
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
						getResponseStatus(aResponseJsonObject);
					if(myReturnValues.getResponseCode().equals("1")){						
						JSONObject aJsonObject = aResponseJsonObject.getJSONObject("user_info");	
						UserInfo aUserInfo = new UserInfo();
						aUserInfo.setName(aJsonObject.getString("user_name"));
						aUserInfo.setEmailId(aJsonObject.getString("email_id"));
						aUserInfo.setPhoneNo(aJsonObject.getString("phone_no"));
						
						myReturnValues.setMyUserInfo(aUserInfo);		
						myReturnValues.setUserImageUrl(aJsonObject.getString("image"));
					}									
				} catch (JSONException e) {
					e.printStackTrace();
					 PKUHelper.sendFeedback("case=editUser", SERVER_URL + "/user_webservices/index?",aJsonResponse, e + "");
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");					
				}
			}		
		}catch (ConnectTimeoutException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}catch(Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;	
	}
	
	public PKUReturnValues getNotificationList(String aUserId, String aLastUpdatedTime) {
		
		myReturnValues = new PKUReturnValues();
		try {			
			ArrayList<PKUReturnValues.NotificationHub> myMechanicInfos = new ArrayList<PKUReturnValues.NotificationHub>(); 						
			try {
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);

				String aUrlString = SERVER_URL + "/user_webservices/index?case=getCustomerNotifications";
				Log.e("Notification", aUrlString);
				HttpPost httppost = new HttpPost(aUrlString);
                setHeader(httppost);
				List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
				aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
				aNameValuePair.add(new BasicNameValuePair("current_page","1"));
				aNameValuePair.add(new BasicNameValuePair("records_in_page", "20"));
				aNameValuePair.add(new BasicNameValuePair("last_updated_time",aLastUpdatedTime));
				Log.e("Notification", httppost + aNameValuePair.toString());
				httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,"UTF-8"));
				HttpResponse httpResponse = httpclient.execute(httppost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String aJsonResponse = EntityUtils.toString(httpEntity);
				Log.e("Notification", aJsonResponse);
				if (!(aJsonResponse == null)) {
					try {
						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
						getResponseStatus(aResponseJsonObject);
						if (myReturnValues.getResponseCode().equals("1")) {
							JSONArray aJsonArray = aResponseJsonObject.getJSONArray("Notification_Info");
							for (int i = 0; i < aJsonArray.length(); i++) {
								JSONObject aJsonObject = aJsonArray.getJSONObject(i);																	
								PKUReturnValues.NotificationHub aNotificationHub = myReturnValues.getNotificationHubInstance();								
								aNotificationHub.setMessageId(aJsonObject.getString("notification_id"));
								aNotificationHub.setMessage(aJsonObject.getString("message"));
								aNotificationHub.setMessageType(aJsonObject.getString("notification_type"));
								aNotificationHub.setDateTime(aJsonObject.getString("date_time"));								
								myMechanicInfos.add(aNotificationHub);
							}
							
							String aTime  = aResponseJsonObject.getString("last_updated_time");														
							myReturnValues.setLastUpdatedTime(aTime);
							myReturnValues.setNotificationList(myMechanicInfos);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PKUHelper.sendFeedback("case=getCustomerNotifications", SERVER_URL + "/user_webservices/index?",aJsonResponse, e + "");
						myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					}
				}
			}catch (ConnectTimeoutException e) {
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}catch (ClientProtocolException e) {
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}
		}catch(Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}
	
	public PKUReturnValues getCityList() {
		
		myReturnValues = new PKUReturnValues();
		try {			
			ArrayList<PKUReturnValues.CityInfo> myMechanicInfos = new ArrayList<PKUReturnValues.CityInfo>(); 						
			try {
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);

				String aUrlString = SERVER_URL + "/user_webservices/index?" + CITY_CASE;
				Log.e("Notification", aUrlString);
				HttpPost httppost = new HttpPost(aUrlString);
				setHeader(httppost);

				HttpResponse httpResponse = httpclient.execute(httppost);
				HttpEntity httpEntity = httpResponse.getEntity();
				String aJsonResponse = EntityUtils.toString(httpEntity);
				Log.e("Notification", aJsonResponse);
				if (!(aJsonResponse == null)) {
					try {
						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
						getResponseStatus(aResponseJsonObject);
						if (myReturnValues.getResponseCode().equals("1")) {
							JSONArray aJsonArray = aResponseJsonObject.getJSONArray("Cities");
							for (int i = 0; i < aJsonArray.length(); i++) {
								JSONObject aJsonObject = aJsonArray.getJSONObject(i);																	
								PKUReturnValues.CityInfo aCityInfo = myReturnValues.getCityHubInstance();
								aCityInfo.setCityId(aJsonObject.getString("city_id"));
								aCityInfo.setCityName(aJsonObject.getString("city_name"));								
								myMechanicInfos.add(aCityInfo);
							}
							
							myReturnValues.setCityList(myMechanicInfos);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PKUHelper.sendFeedback(CITY_CASE, SERVER_URL + "/user_webservices/index?",aJsonResponse, e + "");
						myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					}
				}
			}catch (ConnectTimeoutException e) {
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}catch (ClientProtocolException e) {
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}
		}catch(Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}


	/*
	 * Getting all the booking details page by page and mapping each booking type into PKUReturnValues.
	 * Booking ids other than 1 to 6 are skipped.
	 */
	public PKUReturnValues getBookingList(String aUserId, String aCurrentPage, String aNoOfRecords,String aTaskStatus,String aLastUpdated)
	{

		this.myReturnValues= new PKUReturnValues();

		try
		{
			ArrayList<PKUReturnValues.Booking> myTaskInfos;

			JSONObject aJsonObject;
			JSONArray aJsonArray;

			myTaskInfos = new ArrayList<PKUReturnValues.Booking>();
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			String aUrlString= SERVER_URL + "/user_webservices/index?case=getCustomerBookings";

			Log.e("getBookingList", aUrlString);
			HttpPost httppost = new HttpPost(aUrlString);

			this.setHeader(httppost);
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
			aNameValuePair.add(new BasicNameValuePair("last_updated_time", "0000-00-00 00:00:00"));
			aNameValuePair.add(new BasicNameValuePair("number_of_records", aNoOfRecords));
			aNameValuePair.add(new BasicNameValuePair("current_page", aCurrentPage));
			aNameValuePair.add(new BasicNameValuePair("task_status", aTaskStatus));

			Log.e("getBookingList", httppost +aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair,"UTF-8"));

			HttpResponse aResponse = httpclient.execute(httppost);
			HttpEntity httpEntity = aResponse.getEntity();

			String aJsonResponse = EntityUtils.toString(httpEntity);
			Log.e("getBookingList", aJsonResponse);

			if(aJsonResponse!=null)
			{
				try
				{
					aJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aJsonObject);

					if(myReturnValues.getResponseCode().equals("1"))
					{
						aJsonArray = aJsonObject.getJSONArray("Booking_Info");
						JSONObject aJsonTaskObject;
						JSONObject aJSONObject;

						for(int aCount=0; aCount<aJsonArray.length(); aCount++)
						{
							aJSONObject= aJsonArray.getJSONObject(aCount);
							String aBookingId = aJSONObject.getString("booking_id");
							String aBookingType = aJSONObject.getString("booking_type");



							if(aBookingId.equals("1"))
							{
								aJsonTaskObject= aJSONObject.getJSONObject("breakdown_details");
								JSONObject aJsonFeedBackObject= aJSONObject.getJSONObject("user_feedback");
								JSONObject aJsonVehicleObject= aJSONObject.getJSONObject("vehicle_info");


								PKUReturnValues.Booking aTaskInfo= myReturnValues.getBookingInstance();
								aTaskInfo.setBookingId(aBookingId);
								aTaskInfo.setBookingType(aBookingType);
								aTaskInfo.setRequestId(aJsonTaskObject.getString("breakdown_request_id"));
								aTaskInfo.setUserLocation(aJsonTaskObject.getString("user_location"));
								aTaskInfo.setAddress(aJsonTaskObject.getString("address"));
								aTaskInfo.setBrandModelYear(aJsonTaskObject.getString("brand_model_year"));
								aTaskInfo.setVehicleNo(aJsonTaskObject.getString("vehicle_no"));
								aTaskInfo.setServiceId(aJsonTaskObject.getString("service_id"));
								aTaskInfo.setServiceName(aJsonTaskObject.getString("service_name"));
								aTaskInfo.setRoadServiceId(aJsonTaskObject.getString("roadside_service_id"));
								aTaskInfo.setRoadSideServiceName(aJsonTaskObject.getString("roadside_service_name"));
								aTaskInfo.setRequestTime(aJsonTaskObject.getString("requested_time"));
								aTaskInfo.setTaskStatus(aJsonTaskObject.getString("task_status"));
								aTaskInfo.setInvoiceNo(aJsonTaskObject.getString("invoice_no"));
								aTaskInfo.setVisitFee(aJsonTaskObject.getString("visit_fee"));
								aTaskInfo.setServiceFee(aJsonTaskObject.getString("service_fee"));
								try
								{
									aTaskInfo.setDiscount(aJsonTaskObject.getString("total_discount"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
								}

								aTaskInfo.setMinimuKm(aJsonTaskObject.getString("minimum_km"));
								aTaskInfo.setTotalKm(aJsonTaskObject.getString("total_km"));
								aTaskInfo.setCostPerKm(aJsonTaskObject.getString("per_km_cost"));
								aTaskInfo.setTotalCost(aJsonTaskObject.getString("total_cost"));
								aTaskInfo.setCostDescription(aJsonTaskObject.getString("cost_per_km"));
								aTaskInfo.setTowingCost(aJsonTaskObject.getString("towing_cost"));
								aTaskInfo.setComments(aJsonTaskObject.getString("comments"));
								aTaskInfo.setPaymentType(aJsonTaskObject.getString("payment_type"));
								aTaskInfo.setExtraFee(aJsonTaskObject.getString("extra_fee"));


								aTaskInfo.setComments(aJsonTaskObject.getString("comments"));
								aTaskInfo.setCancelledReason(aJsonTaskObject.getString("canceled_reason"));
								aTaskInfo.setOtherReason(aJsonTaskObject.getString("other_reason"));
								aTaskInfo.setVehicleNo(aJsonVehicleObject.getString("vehicle_id"));
								aTaskInfo.setVehicleNumber(aJsonVehicleObject.getString("vehicle_no"));
								aTaskInfo.setVehicleMake(aJsonVehicleObject.getString("brand_name"));
								aTaskInfo.setVehicleModel(aJsonVehicleObject.getString("brand_model_name"));
								aTaskInfo.setBrandImage(aJsonVehicleObject.getString("brand_image"));
								aTaskInfo.setModelImage(aJsonVehicleObject.getString("brand_model_image"));
								if(aJsonFeedBackObject!=null)
								{
									aTaskInfo.setRating(aJsonFeedBackObject.getString("rating"));
									aTaskInfo.setFeedback(aJsonFeedBackObject.getString("feedback"));
								}
								else
								{
									aTaskInfo.setRating("");
									aTaskInfo.setFeedback("");
								}

								try
								{
									if(aJSONObject.has("mechanic_info"))
									{
										JSONObject aJsonMechanicObject= aJSONObject.getJSONObject("mechanic_info");
										if(aJsonMechanicObject!=null)
										{
											aTaskInfo.setMechanicId(aJsonMechanicObject.getString("id"));
											aTaskInfo.setMechanicName(aJsonMechanicObject.getString("name"));
											aTaskInfo.setMechanicImage(aJsonMechanicObject.getString("profile_image"));
											aTaskInfo.setMechanicCity(aJsonMechanicObject.getString("city"));
											aTaskInfo.setMechanicPhone(aJsonMechanicObject.getString("phone_no"));
											aTaskInfo.setAcceptedLocation(aJsonMechanicObject.getString("mechanic_accepted_location"));
											aTaskInfo.setAcceptedTime(aJsonMechanicObject.getString("mechanic_accepted_time"));
											aTaskInfo.setReachedLocation(aJsonMechanicObject.getString("mechanic_reached_location"));
											aTaskInfo.setReachedTime(aJsonMechanicObject.getString("mechanic_reached_location"));
											aTaskInfo.setCompletedLocation(aJsonMechanicObject.getString("mechanic_completed_location"));
											aTaskInfo.setCompletedTime(aJsonMechanicObject.getString("mechanic_completed_time"));
										}
										else
										{
											aTaskInfo.setMechanicId("");
											aTaskInfo.setMechanicName("");
											aTaskInfo.setMechanicImage("");
											aTaskInfo.setMechanicCity("");
											aTaskInfo.setMechanicPhone("");
											aTaskInfo.setAcceptedLocation("");
											aTaskInfo.setAcceptedTime("");
											aTaskInfo.setReachedLocation("");
											aTaskInfo.setReachedTime("");
											aTaskInfo.setCompletedLocation("");
											aTaskInfo.setCompletedTime("");
										}
									}
								}
								catch(Exception aE)
								{
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}

								myTaskInfos.add(aTaskInfo);
							}
							else if(aBookingId.equals("2"))
							{
								aJsonTaskObject= aJSONObject.getJSONObject("task_info");
								JSONObject aJsonFeedBackObject= aJSONObject.getJSONObject("user_feedback");
								JSONObject aJsonVehicleObject= aJSONObject.getJSONObject("vehicle_info");
								JSONObject aPriceObject = aJSONObject.getJSONObject("price_info");

								PKUReturnValues.Booking aTaskInfo= myReturnValues.getBookingInstance();
								aTaskInfo.setBookingId(aBookingId);
								aTaskInfo.setBookingType(aBookingType);
								aTaskInfo.setRequestId(aJsonTaskObject.getString("request_id"));
								aTaskInfo.setRequestedTime(aJsonTaskObject.getString("requested_time"));
								aTaskInfo.setServiceId(aJsonTaskObject.getString("carwash_service_id"));
								aTaskInfo.setDisplayName(aJsonTaskObject.getString("carwash_service_name"));
								aTaskInfo.setPickUpDateTime(aJsonTaskObject.getString("pickup_datetime"));
								aTaskInfo.setAddress(aJsonTaskObject.getString("address"));
								aTaskInfo.setLatitude(aJsonTaskObject.getString("latitude"));
								aTaskInfo.setLongitude(aJsonTaskObject.getString("longitude"));
								aTaskInfo.setTaskStatus(aJsonTaskObject.getString("task_status"));
								try
								{
									aTaskInfo.setDiscount(aPriceObject.getString("total_discount"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
								}

								AddVehicleInfo aVehicleInfo= new AddVehicleInfo();
								aVehicleInfo.setVehicleId(aJsonVehicleObject.getString("vehicle_id"));
								aVehicleInfo.setVehicleNumber(aJsonVehicleObject.getString("vehicle_no"));
								aVehicleInfo.setVehicleBrandId(aJsonVehicleObject.getString("brand_id"));
								aVehicleInfo.setVehicleMake(aJsonVehicleObject.getString("brand_name"));
								aVehicleInfo.setVehicleModelId(aJsonVehicleObject.getString("brand_model_id"));
								aVehicleInfo.setVehicleModel(aJsonVehicleObject.getString("brand_model_name"));
								try
								{
									aVehicleInfo.setBrandImage(aJsonVehicleObject.getString("brand_image"));
									aVehicleInfo.setBrandModelImage(aJsonVehicleObject.getString("brand_model_image"));
								}
								catch(Exception aE)
								{
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								aVehicleInfo.setVehicleYear(aJsonVehicleObject.getString("year"));
								aVehicleInfo.setEngineType(aJsonVehicleObject.getString("engine_type"));
								aVehicleInfo.setGearType(aJsonVehicleObject.getString("transmission"));

								aTaskInfo.setMyVehicleInfo(aVehicleInfo);

								aTaskInfo.setPrice(aPriceObject.getString("total_price"));
								aTaskInfo.setPriceDescription(aPriceObject.getString("estimated_pricing_description"));

								try
								{
									aTaskInfo.setPaymentType(aJsonTaskObject.getString("payment_type"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}

								aTaskInfo.setInvoiceNumber(aJsonTaskObject.getString("invoice"));
								aTaskInfo.setInvoiceTime(aJsonTaskObject.getString("invoice_time"));
								aTaskInfo.setAcceptedLocation(aJsonTaskObject.getString("accepted_location"));
								aTaskInfo.setAcceptedTime(aJsonTaskObject.getString("accepted_time"));
								aTaskInfo.setReachedLocation(aJsonTaskObject.getString("reached_location"));
								aTaskInfo.setReachedTime(aJsonTaskObject.getString("reached_time"));
								aTaskInfo.setPickedCarLocation(aJsonTaskObject.getString("picked_car_location"));
								aTaskInfo.setPickedCarTime(aJsonTaskObject.getString("picked_car_time"));
								aTaskInfo.setReachedGarageLocation(aJsonTaskObject.getString("reached_garage_location"));
								aTaskInfo.setReachedGarageTime(aJsonTaskObject.getString("reached_garage_time"));
								aTaskInfo.setJobStartedTime(aJsonTaskObject.getString("job_started_time"));
								aTaskInfo.setDropInitiatedLocation(aJsonTaskObject.getString("drop_initiated_location"));
								aTaskInfo.setDropInitiatedTime(aJsonTaskObject.getString("drop_initiated_time"));
								aTaskInfo.setDropAcceptedLocation(aJsonTaskObject.getString("drop_accepted_location"));
								aTaskInfo.setDropAcceptedTime(aJsonTaskObject.getString("drop_accepted_time"));
								aTaskInfo.setCompletedLocation(aJsonTaskObject.getString("completed_location"));
								aTaskInfo.setCompletedTime(aJsonTaskObject.getString("completed_time"));
								aTaskInfo.setCancelledReason(aJsonTaskObject.getString("canceled_reason"));
								aTaskInfo.setOtherReason(aJsonTaskObject.getString("other_reason"));
								aTaskInfo.setRating(aJsonFeedBackObject.getString("rating"));
								aTaskInfo.setFeedback(aJsonFeedBackObject.getString("feedback"));

								JSONObject aJsonMechanicObject = null;
								try
								{
									aJsonMechanicObject= aJSONObject.getJSONObject("mechanic_info");
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								if(aJsonMechanicObject!=null)
								{
									try
									{
										aTaskInfo.setMechanicID(aJsonMechanicObject.getString("mechanic_id"));
										aTaskInfo.setMechanicName(aJsonMechanicObject.getString("mechanic_name"));
										aTaskInfo.setMechProfileImage(aJsonMechanicObject.getString("mechanic_image"));
									}
									catch(JSONException aE)
									{
										myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
										aE.printStackTrace();
										PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
									}
								}

								myTaskInfos.add(aTaskInfo);
							}
							else if(aBookingId.equals("3"))
							{
								aJsonTaskObject= aJSONObject.getJSONObject("task_info");
								JSONObject aJsonFeedBackObject= aJSONObject.getJSONObject("user_feedback");
								JSONObject aPriceObject = aJSONObject.getJSONObject("price_info");

								PKUReturnValues.Booking aTaskInfo= myReturnValues.getBookingInstance();
								aTaskInfo.setBookingId(aBookingId);
								aTaskInfo.setBookingType(aBookingType);
								aTaskInfo.setRequestId(aJsonTaskObject.getString("request_id"));
								aTaskInfo.setRequestTime(aJsonTaskObject.getString("requested_time"));
								aTaskInfo.setTaskStatus(aJsonTaskObject.getString("task_status"));
								aTaskInfo.setFromDate(aJsonTaskObject.getString("from_datetime"));
								aTaskInfo.setToDate(aJsonTaskObject.getString("to_datetime"));
								aTaskInfo.setOutstation(aJsonTaskObject.getString("is_outstation"));
								aTaskInfo.setFromAdress(aJsonTaskObject.getString("from_address"));
								aTaskInfo.setToAddress(aJsonTaskObject.getString("to_address"));
								aTaskInfo.setFromCity(aJsonTaskObject.getString("from_city"));
								aTaskInfo.setToCity(aJsonTaskObject.getString("to_city"));
								aTaskInfo.setBrandModelYear(aJsonTaskObject.getString("brand_model_year"));
								aTaskInfo.setVehicleNo(aJsonTaskObject.getString("vehicle_no"));
								aTaskInfo.setLatitude(aJsonTaskObject.getString("latitude"));
								aTaskInfo.setLongitude(aJsonTaskObject.getString("longitude"));
								aTaskInfo.setPaymentType(aJsonTaskObject.getString("payment_type"));
								try
								{
									aTaskInfo.setDiscount(aPriceObject.getString("total_discount"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
								}

								aTaskInfo.setInvoiceNo(aJsonTaskObject.getString("invoice_no"));
								try
								{
									aTaskInfo.setBrandImage(aJsonTaskObject.getString("brand_image"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								aTaskInfo.setModelImage(aJsonTaskObject.getString("model_image"));
								aTaskInfo.setCancelledReason(aJsonTaskObject.getString("canceled_reason"));
								aTaskInfo.setOtherReason(aJsonTaskObject.getString("other_reason"));
								aTaskInfo.setChaAcceptedLoc(aJsonTaskObject.getString("job_accepted_location"));
								aTaskInfo.setChaAcceptedTime(aJsonTaskObject.getString("job_accepted_datetime"));
								aTaskInfo.setChaReachedLoc(aJsonTaskObject.getString("job_reached_location"));
								aTaskInfo.setChaReachedTime(aJsonTaskObject.getString("job_reached_datetime"));
								aTaskInfo.setChaStartedLoc(aJsonTaskObject.getString("job_started_location"));
								aTaskInfo.setChaStartedTime(aJsonTaskObject.getString("job_started_datetime"));
								aTaskInfo.setChaCompletedLoc(aJsonTaskObject.getString("job_completed_location"));
								aTaskInfo.setChaCompletedTime(aJsonTaskObject.getString("job_completed_datetime"));
								aTaskInfo.setFeedback(aJsonFeedBackObject.getString("feedback"));
								aTaskInfo.setRating(aJsonFeedBackObject.getString("rating"));
								aTaskInfo.setChaRevPrice(aPriceObject.getString("revised_price"));
								aTaskInfo.setChaEstPrice(aPriceObject.getString("estimated_price"));
								aTaskInfo.setChaPriceDes(aPriceObject.getString("estimated_pricing_description"));
								aTaskInfo.setChaHourTd(aPriceObject.getString("total_hours_tavelled"));
								aTaskInfo.setDiscount(aPriceObject.getString("discount_amount"));

								JSONObject aJsonMechanicObject =null;
								try
								{
									aJsonMechanicObject= aJSONObject.getJSONObject("chauffeur_info");
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								if(aJsonMechanicObject!=null)
								{
									try
									{
										aTaskInfo.setMechanicId(aJsonMechanicObject.getString("chauffeur_id"));
										aTaskInfo.setMechanicImage(aJsonMechanicObject.getString("chauffeur_profile_image"));
										aTaskInfo.setMechanicName(aJsonMechanicObject.getString("chauffeur_name"));
										aTaskInfo.setMechanicPhone(aJsonMechanicObject.getString("chauffeur_phone_no"));
										aTaskInfo.setMechanicCity(aJsonMechanicObject.getString("chauffeur_city"));
										aTaskInfo.setLocation(aJsonMechanicObject.getString("chauffeur_location"));

									}
									catch(JSONException aE)
									{
										myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
										aE.printStackTrace();
										PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
									}
								}

								myTaskInfos.add(aTaskInfo);

							}
							else if(aBookingId.equals("4"))
							{
								aJsonTaskObject= aJSONObject.getJSONObject("task_info");
								JSONObject aJsonFeedBackObject= aJSONObject.getJSONObject("user_feedback");
								JSONObject aJsonVehicleObject= aJSONObject.getJSONObject("vehicle_info");
								JSONObject aPriceObject = aJSONObject.getJSONObject("price_info");

								PKUReturnValues.Booking aTaskInfo= myReturnValues.getBookingInstance();
								aTaskInfo.setBookingId(aBookingId);
								aTaskInfo.setBookingType(aBookingType);
								aTaskInfo.setRequestId(aJsonTaskObject.getString("request_id"));
								aTaskInfo.setRequestedTime(aJsonTaskObject.getString("requested_time"));

								aTaskInfo.setServiceId(aJsonTaskObject.getString("carwash_service_id"));
								aTaskInfo.setDisplayName(aJsonTaskObject.getString("carwash_service_name"));
								aTaskInfo.setPickUpDateTime(aJsonTaskObject.getString("pickup_datetime"));
								aTaskInfo.setAddress(aJsonTaskObject.getString("address"));
								aTaskInfo.setLatitude(aJsonTaskObject.getString("latitude"));
								aTaskInfo.setLongitude(aJsonTaskObject.getString("longitude"));
								aTaskInfo.setTaskStatus(aJsonTaskObject.getString("task_status"));
								try
								{
									aTaskInfo.setDiscount(aPriceObject.getString("total_discount"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
								}


								AddVehicleInfo aVehicleInfo= new AddVehicleInfo();
								aVehicleInfo.setVehicleId(aJsonVehicleObject.getString("vehicle_id"));
								aVehicleInfo.setVehicleNumber(aJsonVehicleObject.getString("vehicle_no"));
								aVehicleInfo.setVehicleBrandId(aJsonVehicleObject.getString("brand_id"));
								aVehicleInfo.setVehicleMake(aJsonVehicleObject.getString("brand_name"));
								aVehicleInfo.setVehicleModelId(aJsonVehicleObject.getString("brand_model_id"));
								aVehicleInfo.setVehicleModel(aJsonVehicleObject.getString("brand_model_name"));
								try
								{
									aVehicleInfo.setBrandImage(aJsonVehicleObject.getString("brand_image"));
									aVehicleInfo.setBrandModelImage(aJsonVehicleObject.getString("brand_model_image"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								aVehicleInfo.setVehicleYear(aJsonVehicleObject.getString("year"));
								aVehicleInfo.setEngineType(aJsonVehicleObject.getString("engine_type"));
								aVehicleInfo.setGearType(aJsonVehicleObject.getString("transmission"));

								aTaskInfo.setMyVehicleInfo(aVehicleInfo);

								aTaskInfo.setPrice(aPriceObject.getString("total_price"));
								aTaskInfo.setPriceDescription(aPriceObject.getString("estimated_pricing_description"));

								try
								{
									aTaskInfo.setPaymentType(aJsonTaskObject.getString("payment_type"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}


								aTaskInfo.setInvoiceNumber(aJsonTaskObject.getString("invoice"));
								aTaskInfo.setInvoiceTime(aJsonTaskObject.getString("invoice_time"));
								aTaskInfo.setAcceptedLocation(aJsonTaskObject.getString("accepted_location"));
								aTaskInfo.setAcceptedTime(aJsonTaskObject.getString("accepted_time"));
								aTaskInfo.setReachedLocation(aJsonTaskObject.getString("reached_location"));
								aTaskInfo.setReachedTime(aJsonTaskObject.getString("reached_time"));
								aTaskInfo.setPickedCarLocation(aJsonTaskObject.getString("picked_car_location"));
								aTaskInfo.setPickedCarTime(aJsonTaskObject.getString("picked_car_time"));
								aTaskInfo.setReachedGarageLocation(aJsonTaskObject.getString("reached_garage_location"));
								aTaskInfo.setReachedGarageTime(aJsonTaskObject.getString("reached_garage_time"));
								aTaskInfo.setJobStartedTime(aJsonTaskObject.getString("job_started_time"));
								aTaskInfo.setDropInitiatedLocation(aJsonTaskObject.getString("drop_initiated_location"));
								aTaskInfo.setDropInitiatedTime(aJsonTaskObject.getString("drop_initiated_time"));
								aTaskInfo.setDropAcceptedLocation(aJsonTaskObject.getString("drop_accepted_location"));
								aTaskInfo.setDropAcceptedTime(aJsonTaskObject.getString("drop_accepted_time"));
								aTaskInfo.setCompletedLocation(aJsonTaskObject.getString("completed_location"));
								aTaskInfo.setCompletedTime(aJsonTaskObject.getString("completed_time"));
								aTaskInfo.setCancelledReason(aJsonTaskObject.getString("canceled_reason"));
								aTaskInfo.setOtherReason(aJsonTaskObject.getString("other_reason"));
								aTaskInfo.setRating(aJsonFeedBackObject.getString("rating"));
								aTaskInfo.setFeedback(aJsonFeedBackObject.getString("feedback"));

								JSONObject aJsonMechanicObject =null;
								try
								{
									aJsonMechanicObject= aJSONObject.getJSONObject("mechanic_info");
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								if(aJsonMechanicObject!=null)
								{
									try
									{


										aTaskInfo.setMechanicID(aJsonMechanicObject.getString("mechanic_id"));
										aTaskInfo.setMechanicName(aJsonMechanicObject.getString("mechanic_name"));
										aTaskInfo.setMechProfileImage(aJsonMechanicObject.getString("mechanic_image"));
									}
									catch(JSONException aE)
									{
										myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
										aE.printStackTrace();
										PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
									}
								}

								myTaskInfos.add(aTaskInfo);

							}
							else if(aBookingId.equals("5"))
							{
								aJsonTaskObject= aJSONObject.getJSONObject("task_info");
								JSONObject aJsonFeedBackObject= aJSONObject.getJSONObject("user_feedback");
								JSONObject aJsonVehicleObject= aJSONObject.getJSONObject("vehicle_info");
								JSONObject aPriceObject = aJSONObject.getJSONObject("price_info");
								PKUReturnValues.Booking aBatteryTaskInfo= myReturnValues.getBookingInstance();
								aBatteryTaskInfo.setBookingId(aBookingId);
								aBatteryTaskInfo.setBookingType(aBookingType);
								aBatteryTaskInfo.setRequestId(aJsonTaskObject.getString("request_id"));
								aBatteryTaskInfo.setRequestedTime(aJsonTaskObject.getString("requested_time"));
								aBatteryTaskInfo.setServiceId(aJsonTaskObject.getString("carwash_service_id"));
								aBatteryTaskInfo.setDisplayName(aJsonTaskObject.getString("carwash_service_name"));
								aBatteryTaskInfo.setPickUpDateTime(aJsonTaskObject.getString("pickup_datetime"));
								aBatteryTaskInfo.setAddress(aJsonTaskObject.getString("address"));
								aBatteryTaskInfo.setLatitude(aJsonTaskObject.getString("latitude"));
								aBatteryTaskInfo.setLongitude(aJsonTaskObject.getString("longitude"));
								aBatteryTaskInfo.setTaskStatus(aJsonTaskObject.getString("task_status"));
								try
								{
									aBatteryTaskInfo.setDiscount(aPriceObject.getString("total_discount"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
								}

								AddVehicleInfo aVehicleInfo= new AddVehicleInfo();
								aVehicleInfo.setVehicleId(aJsonVehicleObject.getString("vehicle_id"));
								aVehicleInfo.setVehicleNumber(aJsonVehicleObject.getString("vehicle_no"));
								aVehicleInfo.setVehicleBrandId(aJsonVehicleObject.getString("brand_id"));
								aVehicleInfo.setVehicleMake(aJsonVehicleObject.getString("brand_name"));
								aVehicleInfo.setVehicleModelId(aJsonVehicleObject.getString("brand_model_id"));
								aVehicleInfo.setVehicleModel(aJsonVehicleObject.getString("brand_model_name"));
								try
								{
									aVehicleInfo.setBrandImage(aJsonVehicleObject.getString("brand_image"));
									aVehicleInfo.setBrandModelImage(aJsonVehicleObject.getString("brand_model_image"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								aVehicleInfo.setVehicleYear(aJsonVehicleObject.getString("year"));
								aVehicleInfo.setEngineType(aJsonVehicleObject.getString("engine_type"));
								aVehicleInfo.setGearType(aJsonVehicleObject.getString("transmission"));

								aBatteryTaskInfo.setMyVehicleInfo(aVehicleInfo);

								aBatteryTaskInfo.setPrice(aPriceObject.getString("total_price"));
								aBatteryTaskInfo.setPriceDescription(aPriceObject.getString("estimated_pricing_description"));

								try
								{
									aBatteryTaskInfo.setPaymentType(aJsonTaskObject.getString("payment_type"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}

								aBatteryTaskInfo.setInvoiceNumber(aJsonTaskObject.getString("invoice"));
								aBatteryTaskInfo.setInvoiceTime(aJsonTaskObject.getString("invoice_time"));
								aBatteryTaskInfo.setAcceptedLocation(aJsonTaskObject.getString("accepted_location"));
								aBatteryTaskInfo.setAcceptedTime(aJsonTaskObject.getString("accepted_time"));
								aBatteryTaskInfo.setReachedLocation(aJsonTaskObject.getString("reached_location"));
								aBatteryTaskInfo.setReachedTime(aJsonTaskObject.getString("reached_time"));
								aBatteryTaskInfo.setPickedCarLocation(aJsonTaskObject.getString("picked_car_location"));
								aBatteryTaskInfo.setPickedCarTime(aJsonTaskObject.getString("picked_car_time"));
								aBatteryTaskInfo.setReachedGarageLocation(aJsonTaskObject.getString("reached_garage_location"));
								aBatteryTaskInfo.setReachedGarageTime(aJsonTaskObject.getString("reached_garage_time"));
								aBatteryTaskInfo.setJobStartedTime(aJsonTaskObject.getString("job_started_time"));
								aBatteryTaskInfo.setDropInitiatedLocation(aJsonTaskObject.getString("drop_initiated_location"));
								aBatteryTaskInfo.setDropInitiatedTime(aJsonTaskObject.getString("drop_initiated_time"));
								aBatteryTaskInfo.setDropAcceptedLocation(aJsonTaskObject.getString("drop_accepted_location"));
								aBatteryTaskInfo.setDropAcceptedTime(aJsonTaskObject.getString("drop_accepted_time"));
								aBatteryTaskInfo.setCompletedLocation(aJsonTaskObject.getString("completed_location"));
								aBatteryTaskInfo.setCompletedTime(aJsonTaskObject.getString("completed_time"));
								aBatteryTaskInfo.setCancelledReason(aJsonTaskObject.getString("canceled_reason"));
								aBatteryTaskInfo.setOtherReason(aJsonTaskObject.getString("other_reason"));
								aBatteryTaskInfo.setRating(aJsonFeedBackObject.getString("rating"));
								aBatteryTaskInfo.setFeedback(aJsonFeedBackObject.getString("feedback"));

								JSONObject aJsonMechanicObject =null;
								try
								{
									aJsonMechanicObject= aJSONObject.getJSONObject("mechanic_info");
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								if(aJsonMechanicObject!=null)
								{
									try
									{


										aBatteryTaskInfo.setMechanicID(aJsonMechanicObject.getString("mechanic_id"));
										aBatteryTaskInfo.setMechanicName(aJsonMechanicObject.getString("mechanic_name"));
										aBatteryTaskInfo.setMechProfileImage(aJsonMechanicObject.getString("mechanic_image"));
									}
									catch(JSONException aE)
									{
										myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
										aE.printStackTrace();
										PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
									}
								}

								myTaskInfos.add(aBatteryTaskInfo);

							}
							else if(aBookingId.equals("6"))
							{
								aJsonTaskObject= aJSONObject.getJSONObject("task_info");
								JSONObject aJsonFeedBackObject= aJSONObject.getJSONObject("user_feedback");
								JSONObject aJsonVehicleObject= aJSONObject.getJSONObject("vehicle_info");
								JSONObject aPriceObject = aJSONObject.getJSONObject("price_info");


								PKUReturnValues.Booking aCarWashTaskInfo= myReturnValues.getBookingInstance();
								aCarWashTaskInfo.setBookingId(aBookingId);
								aCarWashTaskInfo.setBookingType(aBookingType);
								aCarWashTaskInfo.setRequestId(aJsonTaskObject.getString("request_id"));
								aCarWashTaskInfo.setRequestedTime(aJsonTaskObject.getString("requested_time"));

								CarwashServiceInfo aCarwashServiceInfo= new CarwashServiceInfo();
								aCarwashServiceInfo.setServiceId(aJsonTaskObject.getString("carwash_service_id"));
								aCarwashServiceInfo.setDisplayName(aJsonTaskObject.getString("carwash_service_name"));
								aCarwashServiceInfo.setSubscribed(aJsonTaskObject.getString("is_subscribed"));


								try
								{
									aCarWashTaskInfo.setDiscount(aPriceObject.getString("total_discount"));
								}
								catch(JSONException aE)
								{
									aE.printStackTrace();
								}




								if(aJsonTaskObject.has("subscription_info") && !aJsonTaskObject.getString("subscription_info").isEmpty())
								{
									try
									{
										if(aJsonTaskObject.getJSONObject("subscription_info").length()>0)
										{
											JSONObject aSubscriptionObject= aJsonTaskObject.getJSONObject("subscription_info");
											aCarwashServiceInfo.setTransactionId(aSubscriptionObject.getString("transaction_id"));
											aCarwashServiceInfo.setSubscriptionId(aSubscriptionObject.getString("subscription_id"));
											aCarwashServiceInfo.setSubscriptionDescription(aSubscriptionObject.getString("description"));
											aCarwashServiceInfo.setSubscribedOn(aSubscriptionObject.getString("subscribed_on"));
											aCarwashServiceInfo.setExpiryDate(aSubscriptionObject.getString("expiry_date"));
											aCarwashServiceInfo.setTotalService(aSubscriptionObject.getString("total_service"));
											aCarwashServiceInfo.setRemainingService(aSubscriptionObject.getString("remaining_service"));
											aCarwashServiceInfo.setPrice(aSubscriptionObject.getString("price"));
										}
									}
									catch(JSONException aE)
									{
										aE.printStackTrace();
									}
								}
								else
								{
									aCarwashServiceInfo.setTransactionId("");
									aCarwashServiceInfo.setSubscriptionId("");
									aCarwashServiceInfo.setSubscriptionDescription("");
									aCarwashServiceInfo.setSubscribedOn("");
									aCarwashServiceInfo.setExpiryDate("");
									aCarwashServiceInfo.setTotalService("");
									aCarwashServiceInfo.setRemainingService("");
									aCarwashServiceInfo.setPrice("");
								}
								aCarWashTaskInfo.setCarwashServiceInfo(aCarwashServiceInfo);
								aCarWashTaskInfo.setPickUpDateTime(aJsonTaskObject.getString("pickup_datetime"));
								aCarWashTaskInfo.setAddress(aJsonTaskObject.getString("address"));
								aCarWashTaskInfo.setLatitude(aJsonTaskObject.getString("latitude"));
								aCarWashTaskInfo.setLongitude(aJsonTaskObject.getString("longitude"));
								aCarWashTaskInfo.setTaskStatus(aJsonTaskObject.getString("task_status"));

								AddVehicleInfo aVehicleInfo= new AddVehicleInfo();
								aVehicleInfo.setVehicleId(aJsonVehicleObject.getString("vehicle_id"));
								aVehicleInfo.setVehicleNumber(aJsonVehicleObject.getString("vehicle_no"));
								aVehicleInfo.setVehicleBrandId(aJsonVehicleObject.getString("brand_id"));
								aVehicleInfo.setVehicleMake(aJsonVehicleObject.getString("brand_name"));
								aVehicleInfo.setVehicleModelId(aJsonVehicleObject.getString("brand_model_id"));
								aVehicleInfo.setVehicleModel(aJsonVehicleObject.getString("brand_model_name"));
								try
								{
									aVehicleInfo.setBrandImage(aJsonVehicleObject.getString("brand_image"));
									aVehicleInfo.setBrandModelImage(aJsonVehicleObject.getString("brand_model_image"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								aVehicleInfo.setVehicleYear(aJsonVehicleObject.getString("year"));
								aVehicleInfo.setEngineType(aJsonVehicleObject.getString("engine_type"));
								aVehicleInfo.setGearType(aJsonVehicleObject.getString("transmission"));

								aCarWashTaskInfo.setMyVehicleInfo(aVehicleInfo);


								aCarWashTaskInfo.setPrice(aPriceObject.getString("total_price"));
								aCarWashTaskInfo.setPriceDescription(aPriceObject.getString("estimated_pricing_description"));

								try
								{
									aCarWashTaskInfo.setPaymentType(aJsonTaskObject.getString("payment_type"));
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}

								aCarWashTaskInfo.setInvoiceNumber(aJsonTaskObject.getString("invoice"));
								aCarWashTaskInfo.setInvoiceTime(aJsonTaskObject.getString("invoice_time"));
								aCarWashTaskInfo.setAcceptedLocation(aJsonTaskObject.getString("accepted_location"));
								aCarWashTaskInfo.setAcceptedTime(aJsonTaskObject.getString("accepted_time"));
								aCarWashTaskInfo.setReachedLocation(aJsonTaskObject.getString("reached_location"));
								aCarWashTaskInfo.setReachedTime(aJsonTaskObject.getString("reached_time"));
								aCarWashTaskInfo.setPickedCarLocation(aJsonTaskObject.getString("picked_car_location"));
								aCarWashTaskInfo.setPickedCarTime(aJsonTaskObject.getString("picked_car_time"));
								aCarWashTaskInfo.setReachedGarageLocation(aJsonTaskObject.getString("reached_garage_location"));
								aCarWashTaskInfo.setReachedGarageTime(aJsonTaskObject.getString("reached_garage_time"));
								aCarWashTaskInfo.setJobStartedTime(aJsonTaskObject.getString("job_started_time"));
								aCarWashTaskInfo.setDropInitiatedLocation(aJsonTaskObject.getString("drop_initiated_location"));
								aCarWashTaskInfo.setDropInitiatedTime(aJsonTaskObject.getString("drop_initiated_time"));
								aCarWashTaskInfo.setDropAcceptedLocation(aJsonTaskObject.getString("drop_accepted_location"));
								aCarWashTaskInfo.setDropAcceptedTime(aJsonTaskObject.getString("drop_accepted_time"));
								aCarWashTaskInfo.setCompletedLocation(aJsonTaskObject.getString("completed_location"));
								aCarWashTaskInfo.setCompletedTime(aJsonTaskObject.getString("completed_time"));
								aCarWashTaskInfo.setCancelledReason(aJsonTaskObject.getString("canceled_reason"));
								aCarWashTaskInfo.setOtherReason(aJsonTaskObject.getString("other_reason"));
								aCarWashTaskInfo.setRating(aJsonFeedBackObject.getString("rating"));
								aCarWashTaskInfo.setFeedback(aJsonFeedBackObject.getString("feedback"));

								JSONObject aJsonMechanicObject=null;
								try
								{
									aJsonMechanicObject= aJSONObject.getJSONObject("mechanic_info");
								}
								catch(JSONException aE)
								{
									myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
									aE.printStackTrace();
									PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
								}
								if(aJsonMechanicObject!=null)
								{
									try
									{
										aCarWashTaskInfo.setMechanicID(aJsonMechanicObject.getString("mechanic_id"));
										aCarWashTaskInfo.setMechanicName(aJsonMechanicObject.getString("mechanic_name"));
										aCarWashTaskInfo.setMechProfileImage(aJsonMechanicObject.getString("mechanic_image"));
									}
									catch(JSONException aE)
									{
										myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
										aE.printStackTrace();
										PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aE+"");
									}
								}

								myTaskInfos.add(aCarWashTaskInfo);

							}


						}
						myReturnValues.setBookingList(myTaskInfos);

						String aTime=aJsonObject.getString("last_updated_time");
						myReturnValues.setLastUpdatedTime(aTime);
						myReturnValues.setTotalPageCount(aJsonObject.getString("total_page"));
					}
				}
				catch(JSONException aJsonException)
				{
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					aJsonException.printStackTrace();
					PKUHelper.sendFeedback("case=getCustomerBookings", SERVER_URL + "/user_webservices/index?",aJsonResponse, aJsonException+"");
				}
			}
		}
		catch(ConnectTimeoutException aConnectTimeoutException)
		{
			try
			{
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				aConnectTimeoutException.printStackTrace();
			}
			catch(Exception e)
			{
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}

		}
		catch(ClientProtocolException aClientProtocolException)
		{
			try
			{
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				aClientProtocolException.printStackTrace();
				Log.e(TAG, aClientProtocolException.toString());
			}
			catch(Exception e)
			{
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}

		}
		catch (IOException aIOException)
		{
			try
			{
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				aIOException.printStackTrace();
			}
			catch(Exception e)
			{
				myReturnValues.setResponseCode("-100");
				myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
				e.printStackTrace();
			}

		}
		catch(Exception aE)
		{
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			aE.printStackTrace();
		}
		return myReturnValues;
	}

	

    public PKUReturnValues getOffersList(String aUserId, String aCityId, String aLastUpdated) {

        String aOffersPageWebserviceURL = SERVER_URL + "/user_webservices/index?";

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

                        PKUHelper.sendFeedback("case=offersAndPromocode", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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

        String aUpdateVehicleWebserviceURL = SERVER_URL + "/user_webservices/index?";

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

                       PKUHelper.sendFeedback(UPDATE_VEHICLE, SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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

        String aDeleteVehicleWebserviceURL = SERVER_URL + "/user_webservices/index?";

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

                        PKUHelper.sendFeedback(DELETE_VEHICLE, SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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

        String aVehicleListWebserviceURL = SERVER_URL + "/user_webservices/index?";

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

                        PKUHelper.sendFeedback(VEHICLE_LIST, SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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

			String aUrlString = SERVER_URL + "/user_webservices/index?case=validateOTP";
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
					PKUHelper.sendFeedback("case=validateOTP", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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

			String aUrlString = SERVER_URL + "/user_webservices/index?case=socialLogin";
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
					PKUHelper.sendFeedback("case=socialLogin", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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

			String aUrlString = SERVER_URL + "/user_webservices/index?case=validateReferal";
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
					PKUHelper.sendFeedback("case=validateReferal", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getPitkrewDetails";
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
                                    SERVER_URL + "/user_webservices/index?",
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
                                            SERVER_URL + "/user_webservices/index?",
                                            aJsonResponse, e + "");
                                }

                                if (bJsonArray == null || bJsonArray.length() == 0) {

                                    Log.e("case=getPitkrewDetails", "Error in RoadSideService");
                                    PKUHelper.sendFeedback("case=getPitkrewDetails",
                                            SERVER_URL + "/user_webservices/index?",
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
                                            SERVER_URL + "/user_webservices/index?",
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
                                    SERVER_URL + "/user_webservices/index?",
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
                                    SERVER_URL + "/user_webservices/index?",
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
                            SERVER_URL + "/user_webservices/index?",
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



    public PKUReturnValues PKUForgetPassword(String aEmail) {

        myReturnValues = new PKUReturnValues();

        try {
            //Set the timeout in milliseconds until a connection is established.
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            String aUrlString = SERVER_URL + "/user_webservices/index?Case=forgotPassword";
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
                    PKUHelper.sendFeedback("Case=forgotPassword", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);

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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getAllMasters";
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
                    PKUHelper.sendFeedback("case=getAllMasters", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=addUserVehicle";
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
                    PKUHelper.sendFeedback("case=addUserVehicle", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);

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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getContents";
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
                    PKUHelper.sendFeedback("case=getContents", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);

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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getAvailableCity";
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
                    PKUHelper.sendFeedback("case=getAvailableCity", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);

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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=visitFeeInfo";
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
                                SERVER_URL + "/user_webservices/index?", aJsonResponse, aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    // Json error in the response
                    e.printStackTrace();

                    PKUHelper.sendFeedback("case=visitFeeInfo",
                            SERVER_URL + "/user_webservices/index?", aJsonResponse,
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getPricingInfo";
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
                                SERVER_URL + "/user_webservices/index?", aJsonResponse, aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    // Json error in the response
                    e.printStackTrace();

                    PKUHelper.sendFeedback("case=getPricingInfo",
                            SERVER_URL + "/user_webservices/index?", aJsonResponse,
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getUserVehicleDetails";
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
                            SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=breakdownRequest";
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
                                SERVER_URL + "/user_webservices/index?", aJsonResponse,
                                aNameValuePair.toString());
                    }

                } catch (JSONException e) {
                    myReturnValues
                            .setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    // Json error in the response
                    e.printStackTrace();

                    PKUHelper.sendFeedback("case=breakdownRequest",
                            SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
	 * Sends a chauffeur request. On success the request time and the request id
	 * are stored in the returned values; on a network failure the response code
	 * is "-100" with a timeout message.
	 */
	public PKUReturnValues sendChauffeurRequest(String aUserId, String aLatitude, String aLongitude, String aVehicleId, String aFromTime, String aToTime, String aOutsation,String aAddress, String aCity) {          
		myReturnValues = new PKUReturnValues();		
		
		try {
			HttpParams httpParameters = new BasicHttpParams();			
			HttpClient httpclient = new DefaultHttpClient(httpParameters);			
			
			// URL
			String aUrlString = SERVER_URL + "/user_webservices/index?case=chauffeurRequest";		
			
			Log.e("case=chauffeurRequest", aUrlString);
			
			// POST method
			HttpPost httppost = new HttpPost(aUrlString);
			
			// Set the header
			setHeader(httppost);
			
			// All the parameters that has to be passed to backend
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();					
			aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));	
			aNameValuePair.add(new BasicNameValuePair("pickup_latitude", aLatitude));
			aNameValuePair.add(new BasicNameValuePair("pickup_longitude", aLongitude));		
			aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));
			aNameValuePair.add(new BasicNameValuePair("from_datetime", aFromTime));
			aNameValuePair.add(new BasicNameValuePair("to_datetime",aToTime));
			aNameValuePair.add(new BasicNameValuePair("is_outstation", aOutsation));
			aNameValuePair.add(new BasicNameValuePair("pickup_address", aAddress));
			aNameValuePair.add(new BasicNameValuePair("city", aCity));

			
			
			Log.e("case=chauffeurRequest", httppost + aNameValuePair.toString());
			
			// URL Encoding the all parameters			
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));			
			HttpResponse response = httpclient.execute(httppost);		
			HttpEntity httpEntity = response.getEntity();	
			String aJsonResponse = EntityUtils.toString(httpEntity);			
			Log.e("case=chauffeurRequest", aJsonResponse);
			
			
			// We have the json Response
			if (aJsonResponse != null) {
				try {
					// Convert the String Response to JSONobject					
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					
					// Sets the response code and response message
					getResponseStatus(aResponseJsonObject);
					
					// If the response is proceed=1
					if (myReturnValues.getResponseCode().equals("1")) {
						JSONObject sJsonObject = aResponseJsonObject.getJSONObject("job_info");
						myReturnValues.setChaufferRequestTime(sJsonObject.getString("request_time"));
						myReturnValues.setChauffeurRequestId(sJsonObject.getString("request_id"));
						
					} else {											
						
						PKUHelper.sendFeedbackForError("case=chauffeurRequest", SERVER_URL + "/user_webservices/index?",aJsonResponse, aNameValuePair.toString());
					 					
					}
				} catch (JSONException e) {		
					
					// Dialog with Error Message
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=chauffeurRequest", SERVER_URL + "/user_webservices/index?",aJsonResponse, e+"");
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

	@SuppressLint("LongLogTag")
	public PKUReturnValues sendChauffeurRescheduleRequest(String aUserId, String aLatitude, String aLongitude, String aVehicleId, String aFromTime, String aToTime, String aOutsation,
			String aAddress, String aCity, String aChauffeurRequestId) {          
		
		myReturnValues = new PKUReturnValues();
		
		try {
			HttpParams httpParameters = new BasicHttpParams();			
			HttpClient httpclient = new DefaultHttpClient(httpParameters);			
			
			// URL
			String aUrlString = SERVER_URL + "/user_webservices/index?case=chauffeurReschedule";
			
			Log.e("case=chauffeurReschedule", aUrlString);
			
			// POST method
			HttpPost httppost = new HttpPost(aUrlString);			
			
			// Set the header
			setHeader(httppost);
			
			// All the parameters that has to be passed to backend
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();					
			aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));	
			aNameValuePair.add(new BasicNameValuePair("pickup_latitude", aLatitude));
			aNameValuePair.add(new BasicNameValuePair("pickup_longitude", aLongitude));		
			aNameValuePair.add(new BasicNameValuePair("vehicle_id", aVehicleId));
			aNameValuePair.add(new BasicNameValuePair("from_datetime", aFromTime));
			aNameValuePair.add(new BasicNameValuePair("to_datetime",aToTime));
			aNameValuePair.add(new BasicNameValuePair("is_outstation", aOutsation));
			aNameValuePair.add(new BasicNameValuePair("pickup_address", aAddress));
			aNameValuePair.add(new BasicNameValuePair("city", aCity));
			aNameValuePair.add(new BasicNameValuePair("chauffeur_request_id", aChauffeurRequestId));
			
			
			Log.e("case=chauffeurReschedule", httppost + aNameValuePair.toString());
			
			// URL Encoding the all parameters			
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));			
			HttpResponse response = httpclient.execute(httppost);		
			HttpEntity httpEntity = response.getEntity();	
			String aJsonResponse = EntityUtils.toString(httpEntity);			
			Log.e("case=chauffeurReschedule", aJsonResponse);
			
			
			// We have the json Response
			if (aJsonResponse != null) {
				try {
					// Convert the String Response to JSONobject					
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					
					// Sets the response code and response message
					getResponseStatus(aResponseJsonObject);
					
					// The response code is checked, but nothing further is done on success
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {		
					
					// Dialog with Error Message
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=chauffeurReschedule", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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
	
	@SuppressLint("LongLogTag")
	public PKUReturnValues startSearchProviderProcess(String aBreakdownRequestId) {

		myReturnValues = new PKUReturnValues();		
		new ArrayList<>();
		
		try {
			HttpParams httpParameters = new BasicHttpParams();
		
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000); 
			HttpClient httpclient = new DefaultHttpClient(httpParameters);			
			
			// URL
			String aUrlString = SERVER_URL + "/user_webservices/index?case=searchProvider";
			
			Log.e("case=searchProvider", aUrlString);
			
			// POST method
			HttpPost httppost = new HttpPost(aUrlString);			
			
			// Set the header
			setHeader(httppost);
			
			// All the parameters that has to be passed to backend
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();					
			aNameValuePair.add(new BasicNameValuePair("breakdown_request_id", aBreakdownRequestId));			
			Log.e("case=searchProvider", httppost + aNameValuePair.toString());
			
			// URL Encoding the all parameters			
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));			
			HttpResponse response = httpclient.execute(httppost);		
			HttpEntity httpEntity = response.getEntity();	
			String aJsonResponse = EntityUtils.toString(httpEntity);			
			Log.e("case=searchProvider", aJsonResponse);		
			
			// We have the json Response
			if (aJsonResponse != null) {
				try {
					// Convert the String Response to JSONobject					
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					
					// Sets the response code and response message
					getResponseStatus(aResponseJsonObject);
					
					int aCurrentStatusCode = Integer.parseInt(myReturnValues.getResponseCode());
					int aPreviousStatusCode = Integer.parseInt(myPrefs.getCurrentBreakDownStatus());
					
					// Only a status newer than the stored one is loaded
					switch (myReturnValues.getResponseCode()) {					
					
					case "1":
						myPrefs.setMechanicId("");
						break;
				
					case "3":
						if(aCurrentStatusCode >= aPreviousStatusCode){							
							loadData(aResponseJsonObject,  myReturnValues, "3");							
							JSONObject aMechanicJson = aResponseJsonObject.getJSONObject("mechanic_info");
							String aMechID = aMechanicJson.getString("id");
							
							if(!myPrefs.getMechanicId().equalsIgnoreCase(aMechID)){								
								
								myReturnValues.setRefresh(true);
								myPrefs.setMechanicId(aMechID);
								
							}else{
								myReturnValues.setRefresh(false);
							}
						}
						else{							
							myReturnValues.setRefresh(false);
						}
						break;					
						
					case "4":
						if(aCurrentStatusCode > aPreviousStatusCode){							
							loadData(aResponseJsonObject,  myReturnValues, "4");
							myReturnValues.setRefresh(true);							
						}
						else{
							myReturnValues.setRefresh(false);
						}
						break;					
						
					case "5":
						if(aCurrentStatusCode > aPreviousStatusCode){							
							loadData(aResponseJsonObject,  myReturnValues, "5");
							myReturnValues.setRefresh(true);							
						}
						else{
							myReturnValues.setRefresh(false);
						}
						break;					
						
					case "6":
						if(aCurrentStatusCode > aPreviousStatusCode){							
							loadData(aResponseJsonObject,  myReturnValues, "6");
							myReturnValues.setRefresh(true);							
						}
						else{
							myReturnValues.setRefresh(false);
						}	
						break;					
						
					case "7":
						if(aCurrentStatusCode > aPreviousStatusCode){							
							loadData(aResponseJsonObject,  myReturnValues, "7");
							myReturnValues.setRefresh(false);							
						}else{
							myReturnValues.setRefresh(false);
						}
						break;					
						
					case "8":
						if(aCurrentStatusCode > aPreviousStatusCode){
							loadData(aResponseJsonObject,  myReturnValues, "8");
						}
						else{
							myReturnValues.setRefresh(false);
						}
						break;

					default:
						break;
					}				
					
					
				} catch (JSONException e) {					
					
					// Dialog with Error Message					
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");					
					e.printStackTrace();
					PKUHelper.sendFeedback("case=searchProvider", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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
	 * Loads the data based on the status and stores in preference 
	 */
	private void loadData(JSONObject aResponseJsonObject, PKUReturnValues myReturnValues, String responseCodeSearchProvider) {		
		
		try {
			JSONObject aSearchProviderJson = aResponseJsonObject;
			SearchProviderPojo aSearchProviderPojo = new SearchProviderPojo();		
			
			// Servicing details
		
			aSearchProviderPojo.setMinimumKm(aSearchProviderJson.getString("minimum_km"));
			aSearchProviderPojo.setTotalKm(aSearchProviderJson.getString("total_km"));
			aSearchProviderPojo.setPerKmCost(aSearchProviderJson.getString("per_km_cost"));
			aSearchProviderPojo.setTotalCost(aSearchProviderJson.getString("total_cost"));
			aSearchProviderPojo.setVisitingCost(aSearchProviderJson.getString("visiting_cost"));
			aSearchProviderPojo.setDiscount(aSearchProviderJson.getString("discount_amount"));
			aSearchProviderPojo.setServiceCost(aSearchProviderJson.getString("service_cost"));
			aSearchProviderPojo.setCostPerKm(aSearchProviderJson.getString("cost_per_km"));
			aSearchProviderPojo.setExtraFee(aSearchProviderJson.getString("extra_fee"));
			
			try {
				aSearchProviderPojo.setIsReady(aSearchProviderJson.getString("is_car_ready") );				
			} catch (Exception e) {				
				e.printStackTrace();
			}
			
			try {
				aSearchProviderPojo.setInvoiceNo(aSearchProviderJson.getString("invoice_no"));
			} catch (JSONException e) {				
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				e.printStackTrace();
				PKUHelper.sendFeedback("case=searchProvider", SERVER_URL + "/user_webservices/index?", "", e+"");
			}
			
			aSearchProviderPojo.setComments(aSearchProviderJson.getString("comments"));
			aSearchProviderPojo.setStatus(myReturnValues.getResponseCode());			
				
			// Mechanic details
			JSONObject aMechanicJson = aResponseJsonObject.getJSONObject("mechanic_info");
			aSearchProviderPojo.setMechanicId(aMechanicJson.getString("id"));
			aSearchProviderPojo.setMechanicName(aMechanicJson.getString("name"));
			aSearchProviderPojo.setGarageName(aMechanicJson.getString("garage_name"));
			aSearchProviderPojo.setMechanicProfileImage(aMechanicJson.getString("profile_image"));
			aSearchProviderPojo.setMechanicCity(aMechanicJson.getString("city"));
			aSearchProviderPojo.setMechanicLocation(aMechanicJson.getString("location"));
			aSearchProviderPojo.setMechanicPhone(aMechanicJson.getString("phone_no"));				
			
			aSearchProviderPojo.setMechanicAcceptedLocation(aMechanicJson.getString("mechanic_accepted_location"));
			aSearchProviderPojo.setMechanicAcceptedTime(aMechanicJson.getString("mechanic_accepted_time"));
			aSearchProviderPojo.setMechanicReachedLocation(aMechanicJson.getString("mechanic_reached_location"));
			aSearchProviderPojo.setMechanicReachedTime(aMechanicJson.getString("mechanic_reached_time"));
			aSearchProviderPojo.setMechanicCompletedLocation(aMechanicJson.getString("mechanic_completed_location"));
			aSearchProviderPojo.setMechanicCompletedTime(aMechanicJson.getString("mechanic_completed_time"));
			

			// Because the details are valid
			myReturnValues.setRefresh(true);	
			
			// Set the status
			myPrefs.setCurrentBreakDownStatus(responseCodeSearchProvider);			
			
			Gson gson = new Gson();			
			String json = gson.toJson(aSearchProviderPojo);
			myPrefs.setCurrentBreakdownDetails(json);
			myReturnValues.setSearchProvider(aSearchProviderPojo);
		
			
		} catch (JSONException e) {			
			myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
			e.printStackTrace();
			PKUHelper.sendFeedback("case=searchProvider", SERVER_URL + "/user_webservices/index?", "", e+"");
		}
	}
	
	/**
	 * Fetches the status of a chauffeur request and loads its details when the
	 * status differs from the stored one.
	 */
	@SuppressLint("LongLogTag")	
	public PKUReturnValues getChauffeurRequestDetails(String aRequestId) {

		myReturnValues = new PKUReturnValues();		
		new ArrayList<>();
		
		try {
			HttpParams httpParameters = new BasicHttpParams();
		
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000); 
			HttpClient httpclient = new DefaultHttpClient(httpParameters);			
			
			// URL
			String aUrlString = SERVER_URL + "/user_webservices/index?case=getChauffeurRequestStatus";
			
			Log.e("case=getChauffeurRequestStatus", aUrlString);
			
			// POST method
			HttpPost httppost = new HttpPost(aUrlString);			
			
			// Set the header
			setHeader(httppost);
			
			// All the parameters that has to be passed to backend
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();					
			aNameValuePair.add(new BasicNameValuePair("chauffeur_request_id", aRequestId));			
			Log.e("case=getChauffeurRequestStatus", httppost + aNameValuePair.toString());
			
			// URL Encoding the all parameters			
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));			
			HttpResponse response = httpclient.execute(httppost);		
			HttpEntity httpEntity = response.getEntity();	
			String aJsonResponse = EntityUtils.toString(httpEntity);			
			Log.e("case=getChauffeurRequestStatus", aJsonResponse);		
			
			// We have the json Response
			if (aJsonResponse != null) {
				try {
					// Convert the String Response to JSONobject					
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					
					// Sets the response code and response message
					getResponseStatus(aResponseJsonObject);
					
					// If the response is proceed=1					
					if (myReturnValues.getResponseCode().equals("1")) {												
						
						JSONObject aStatusObject = aResponseJsonObject.getJSONObject("status_info");
						
						int aCurrentStatusCode = Integer.parseInt(aStatusObject.getString("status_id"));
						int aPreviousStatusCode = Integer.parseInt(myPrefs.getCurrentChauffeurStatus());
						
						if(aCurrentStatusCode != aPreviousStatusCode){
							loadDataChauffeur(aResponseJsonObject,  myReturnValues);
						}else{
							myReturnValues.setRefresh(false);
						}
						
					} else {
						
						PKUHelper.sendFeedbackForError("case=getChauffeurRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, aNameValuePair.toString());						
					}
				} catch (JSONException e) {					
					
					// Dialog with Error Message
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=getChauffeurRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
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
                PKUHelper.sendFeedback("case=getChauffeurRequestStatus", SERVER_URL + "/user_webservices/index?",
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
            PKUHelper.sendFeedback("case=getChauffeurRequestStatus", SERVER_URL + "/user_webservices/index?", "", e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=setPaymentType";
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
                    PKUHelper.sendFeedback("case=setPaymentType", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=setChPaymentType";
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
                    PKUHelper.sendFeedback("case=setChPaymentType", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=customerFeedback";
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
                    PKUHelper.sendFeedback("case=customerFeedback", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=chCustomerFeedback";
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
                    PKUHelper.sendFeedback("case=chCustomerFeedback", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=breakdownCanceled";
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
                    PKUHelper.sendFeedback("case=breakdownCanceled", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=chauffeurCanceled";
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
                    PKUHelper.sendFeedback("case=chauffeurCanceled", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=generalRequest";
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
                    PKUHelper.sendFeedback("case=generalRequest", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=gnrlReqReschedule";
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
                    PKUHelper.sendFeedback("case=gnrlReqReschedule", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getCarWashPricingInfo";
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
                        PKUHelper.sendFeedbackForError("case=getCarWashPricingInfo", SERVER_URL + "/user_webservices/index?", aJsonResponse,aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getCarWashPricingInfo", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            String aUrlString = SERVER_URL + "/user_webservices/index?case=getGnrlRequestStatus";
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
                        int aPreviousStatusCode = Integer.parseInt(myPrefs.getCurrentCarwashStatus());
                        if (aCurrentStatusCode != aPreviousStatusCode)//If the current job status has changed from previous status
                        {
                            loadCarwashDetails(aResponseJsonObject, myReturnValues, aJsonResponse);
                        } else //If the job status has not been changed
                        {
                            myReturnValues.setRefresh(false);
                        }
                    }
                    else{
                        PKUHelper.sendFeedbackForError("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse,aNameValuePair.toString());
                    }
                } catch (JSONException e) {
                    myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
	 * Function to Load the CarwashDetails
	 *
	 * @param aResponseJsonObject Contains the Response details
	 * @param aReturnValues       Contains the return Values to be passed back to the parent
	 *                            activity
	 * @param aJsonResponse       Contains the String Response
	 */
	private void loadCarwashDetails(JSONObject aResponseJsonObject, PKUReturnValues aReturnValues,
									String aJsonResponse) {
		try {
			// Carwash Job Details
			CarwashJobInfo aJobInfo = new CarwashJobInfo();
			JSONObject aStatusObject = aResponseJsonObject.getJSONObject("status_info");
			JSONObject aJobObject = aResponseJsonObject.getJSONObject("job_info");
			if (aResponseJsonObject.has("price_info")) {
				JSONObject aPriceObject = aResponseJsonObject.getJSONObject("price_info");
				aJobInfo.setPrice(aPriceObject.getString("total_cost"));
				aJobInfo.setPriceDescription(aPriceObject.getString("estimated_price_description"));
			}

			// Status Info
			aJobInfo.setStatusId(aStatusObject.getString("status_id"));
			aJobInfo.setStatusName(aStatusObject.getString("status_name"));

			// Job Info
			aJobInfo.setRequestId(aJobObject.getString("request_id"));
			aJobInfo.setRequestedTime(aJobObject.getString("requested_time"));
			if (aJobObject.getString("payment_type") == null) {
				aJobInfo.setPaymentType("");
			} else {
				aJobInfo.setPaymentType(aJobObject.getString("payment_type"));
			}
			try {
				if (aResponseJsonObject.has("invoice")) {
					JSONObject aInvoiceObject = aResponseJsonObject.getJSONObject("invoice");
					aJobInfo.setInvoiceNumber(aInvoiceObject.getString("invoice_no"));
					if (aInvoiceObject.getString("invoice_time").equals("null")) {
						aJobInfo.setInvoiceTime("");
					} else {
						aJobInfo.setInvoiceTime(aInvoiceObject.getString("invoice_time"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus",
						SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			aJobInfo.setAcceptedTime(aJobObject.getString("accepted_time"));
			aJobInfo.setAcceptedLocation(aJobObject.getString("accepted_location"));
			aJobInfo.setReachedTime(aJobObject.getString("reached_time"));
			aJobInfo.setReachedLocation(aJobObject.getString("reached_location"));
			aJobInfo.setPickedCarLocation(aJobObject.getString("picked_car_location"));
			aJobInfo.setPickedCarTime(aJobObject.getString("picked_car_time"));
			aJobInfo.setReachedGarageLocation(aJobObject.getString("reached_garage_location"));
			aJobInfo.setReachedGarageTime(aJobObject.getString("reached_garage_time"));
			aJobInfo.setJobStartedTime(aJobObject.getString("job_started_time"));
			aJobInfo.setDropInitiatedLocation(aJobObject.getString("drop_initiated_location"));
			aJobInfo.setDropInitiatedTime(aJobObject.getString("drop_initiated_time"));
			aJobInfo.setDropAcceptedLocation(aJobObject.getString("drop_accepted_location"));
			aJobInfo.setDropAcceptedTime(aJobObject.getString("drop_accepted_time"));
			aJobInfo.setCompletedLocation(aJobObject.getString("completed_location"));
			aJobInfo.setCompletedTime(aJobObject.getString("completed_time"));

			// Subscription Information
			CarwashServiceInfo aCarwashServiceInfo = new CarwashServiceInfo();
			try {
				aCarwashServiceInfo.setSubscribed(aJobObject.getString("is_subscribed"));
				if (aJobObject.getJSONObject("subscription_info") != null) {
					if (aJobObject.has("subscription_info")
							&& (!aJobObject.getString("subscription_info").isEmpty())) {
						if (aJobObject.getJSONObject("subscription_info").length() > 0) {
							JSONObject aSubscriptionObject = aJobObject
									.getJSONObject("subscription_info");
							aCarwashServiceInfo
									.setTransactionId(aSubscriptionObject.getString("transaction_id"));
							aCarwashServiceInfo
									.setSubscriptionId(aSubscriptionObject.getString("subscription_id"));
							aCarwashServiceInfo
									.setSubscriptionDescription(aSubscriptionObject.getString("description"));
							aCarwashServiceInfo
									.setSubscribedOn(aSubscriptionObject.getString("subscribed_on"));
							aCarwashServiceInfo.setExpiryDate(aSubscriptionObject.getString("expiry_date"));
							aCarwashServiceInfo.setTotalService(aSubscriptionObject.getString("total_service"));
							aCarwashServiceInfo
									.setRemainingService(aSubscriptionObject.getString("remaining_service"));
							aCarwashServiceInfo.setPrice(aSubscriptionObject.getString("price"));
						}
					} else {
						aCarwashServiceInfo.setTransactionId("");
						aCarwashServiceInfo.setSubscriptionId("");
						aCarwashServiceInfo.setSubscriptionDescription("");
						aCarwashServiceInfo.setSubscribedOn("");
						aCarwashServiceInfo.setExpiryDate("");
						aCarwashServiceInfo.setTotalService("");
						aCarwashServiceInfo.setRemainingService("");
						aCarwashServiceInfo.setPrice("");
					}
				} else {
					aCarwashServiceInfo.setTransactionId("");
					aCarwashServiceInfo.setSubscriptionId("");
					aCarwashServiceInfo.setSubscriptionDescription("");
					aCarwashServiceInfo.setSubscribedOn("");
					aCarwashServiceInfo.setExpiryDate("");
					aCarwashServiceInfo.setTotalService("");
					aCarwashServiceInfo.setRemainingService("");
					aCarwashServiceInfo.setPrice("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus",
						SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			aJobInfo.setCarwashServiceInfo(aCarwashServiceInfo);

			try {
				// Mechanic Info
				if (aJobObject.has("mechanic_info")) {
					JSONObject aMechInfoObject = aJobObject.getJSONObject("mechanic_info");
					aJobInfo.setMechanicID(aMechInfoObject.getString("id"));
					aJobInfo.setMechanicName(aMechInfoObject.getString("name"));
					aJobInfo.setMechGarageName(aMechInfoObject.getString("garage_name"));
					aJobInfo.setMechProfileImage(aMechInfoObject.getString("profile_image"));
					aJobInfo.setMechCity(aMechInfoObject.getString("city"));
					aJobInfo.setMechLocation(aMechInfoObject.getString("location"));
					aJobInfo.setMechPhoneNumber(aMechInfoObject.getString("phone_no"));
					aJobInfo.setMechAssignType(aMechInfoObject.getString("assigning_type"));
				}
			} catch (JSONException e) {
				myReturnValues.setResponseMessage(
						"Oops! Something went wrong. Our apologies. But you can "
								+ "try again and you should be able to proceed");
				e.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus",
						SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
			}

			// Save to sharedPreferences
			Gson aGson = new Gson();
			String sJson = aGson.toJson(aJobInfo);
			myPrefs.setCurrentCarwashDetails(sJson);
			myPrefs.setCurrentCarwashStatus(aStatusObject.getString("status_id"));
			aReturnValues.setCarwashJobInfo(aJobInfo);
			aReturnValues.setRefresh(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the payment details of the customer
	 *
	 * @param aCarwashRequestId - Contains the FullTank Request Id
	 * @param aUserId           - Contains the User Id
	 * @param aStatusId         - Contains the Status Id
	 * @param aPaymentType      - Indicates the type of the payment
	 * @param aAcceptingType    - Contains the Accept mechanic type
	 * @param aTransactionId    - Contains the TransactionId
	 *
	 * @return Returns the returnValues
	 */
	public PKUReturnValues sendCarwashPaymentDetails(String aCarwashRequestId, String aUserId,
													 String aStatusId, String aPaymentType, String aAcceptingType,
													 String aTransactionId) {
		myReturnValues = new PKUReturnValues();
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			String aUrlString = SERVER_URL + "/user_webservices/index?case=setGnrlPaymentType";
			Log.e("case=setGnrlPaymentType", aUrlString);
			HttpPost httppost = new HttpPost(aUrlString);
			setHeader(httppost);
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("request_id", aCarwashRequestId));
			aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
			aNameValuePair.add(new BasicNameValuePair("status_id", aStatusId));
			aNameValuePair.add(new BasicNameValuePair("payment_type", aPaymentType));
			aNameValuePair.add(new BasicNameValuePair("accepting_type", aAcceptingType));
			aNameValuePair.add(new BasicNameValuePair("txnid", aTransactionId));
			Log.e("case=setGnrlPaymentType", httppost + aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String aJsonResponse = EntityUtils.toString(httpEntity);
			Log.e("case=setGnrlPaymentType", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
					}
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you "
							+ "can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=setGnrlPaymentType",
							SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
				}
			}
		} catch (ConnectTimeoutException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		} catch (Exception e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}

	/**
	 * Sends the cancel details of the request
	 *
	 * @param aCarwashRequestId - Contains the FullTank Request Id
	 * @param aCarwashCancelId  - Contains the Cancel Id
	 * @param aOtherReasons     - Contains the Cancellation reason, if Others
	 *
	 * @return Returns the returnValues
	 */
	public PKUReturnValues sendCarwashCancelDetails(String aCarwashRequestId,
													String aCarwashCancelId, String aOtherReasons) {
		myReturnValues = new PKUReturnValues();
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			String aUrlString = SERVER_URL + "/user_webservices/index?case=gnrlReqCanceled";
			Log.e("case=gnrlReqCanceled", aUrlString);
			HttpPost httppost = new HttpPost(aUrlString);
			setHeader(httppost);
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("request_id", aCarwashRequestId));
			aNameValuePair.add(new BasicNameValuePair("gnrl_canceled_reason_id", aCarwashCancelId));
			aNameValuePair.add(new BasicNameValuePair("other_reason", aOtherReasons));
			Log.e("case=gnrlReqCanceled", httppost + aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String aJsonResponse = EntityUtils.toString(httpEntity);
			Log.e("case=gnrlReqCanceled", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
					}
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you "
							+ "can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqCanceled",
							SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
				}
			}
		} catch (ConnectTimeoutException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		} catch (Exception e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}

	/**
	 * Sends the Feedback details of the service
	 *
	 * @param aCarwashRequestId - Contains the FullTank Request Id
	 * @param aMechanicId       - Contains the Mechanic Id
	 * @param aUserId           - Contains the User Id
	 * @param aRate             - Contains the Rating of the Service
	 * @param aMessage          - Contains the Feedback message
	 *
	 * @return Returns the returnValues
	 */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendCarwashFeedbackDetails(String aCarwashRequestId, String aMechanicId,
													  String aUserId, String aRate, String aMessage) {
		myReturnValues = new PKUReturnValues();
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			String aUrlString = SERVER_URL + "/user_webservices/index?case=gnrlReqCustomerFeedback";
			Log.e("case=gnrlReqCustomerFeedback", aUrlString);
			HttpPost httppost = new HttpPost(aUrlString);
			setHeader(httppost);
			List<NameValuePair> aNameValuePair = new ArrayList<NameValuePair>();
			aNameValuePair.add(new BasicNameValuePair("request_id", aCarwashRequestId));
			aNameValuePair.add(new BasicNameValuePair("mechanic_id", aMechanicId));
			aNameValuePair.add(new BasicNameValuePair("user_id", aUserId));
			aNameValuePair.add(new BasicNameValuePair("rate", aRate));
			aNameValuePair.add(new BasicNameValuePair("message", aMessage));
			Log.e("case=gnrlReqCustomerFeedback", httppost + aNameValuePair.toString());
			httppost.setEntity(new UrlEncodedFormEntity(aNameValuePair, "UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httppost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String aJsonResponse = EntityUtils.toString(httpEntity);
			Log.e("case=gnrlReqCustomerFeedback", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
					}
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you "
							+ "can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqCustomerFeedback",
							SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
				}
			}
		} catch (ConnectTimeoutException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		} catch (Exception e) {
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage(
					"It sounds that this request is taking more time than expected.\n"
							+ "Sorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}


    @SuppressLint("LongLogTag")
    public PKUReturnValues sendPromoCode(String aPromoCode, String aLatitude, String aLongitude, String aUserId, String aRequestId, String aServiceID) {
        String aJsonResponse = null;
        HttpEntity aHttpEntity = null;
        String aUrlString = null;
        myReturnValues = new PKUReturnValues();

        try {

            HttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            aUrlString = SERVER_URL + "/user_webservices/index?case=validateCoupon";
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
                    PKUHelper.sendFeedback("case=validateCoupon", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            aUrlString = SERVER_URL + "/user_webservices/index?case=wallet";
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
                    PKUHelper.sendFeedback("case=validateCoupon", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            aUrlString = SERVER_URL + "/user_webservices/index?case=removePromoCode";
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
                    PKUHelper.sendFeedback("case=validateCoupon", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            aUrlString = SERVER_URL + "/user_webservices/index?case=addWalletAmount";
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
                    PKUHelper.sendFeedback("case=validateCoupon", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            aUrlString = SERVER_URL + "/user_webservices/index?case=removeWalletAmount";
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
                    PKUHelper.sendFeedback("case=validateCoupon", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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
            StringBuilder sb = new StringBuilder(GOOGLE_API_URL + "/maps/api/distancematrix/json?");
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
                    PKUHelper.sendFeedback("https://maps.googleapis.com/maps/api/distancematrix/json?", SERVER_URL + "/user_webservices/index?", aJsonResponse, "" + e);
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


	/**
	 * Fetches the subscription packages and the other packages for a service.
	 *
	 * @param aServiceID
	 * @param aServiceTypeID
	 * @param aUserId
	 * @return
	 */

	@SuppressLint("LongLogTag")
	public PKUReturnValues getSubscriptionPackageList(String aServiceID,
													  String aServiceTypeID, String aUserId) {
		myReturnValues = new PKUReturnValues();

		ArrayList<SubscriptionInfo> aSubscriptionInfoArrayList = new ArrayList<SubscriptionInfo>();

		ArrayList<SubscriptionInfo> aOtherSubscriptionInfoArrayList = new ArrayList<SubscriptionInfo>();

		try {


			StringBuilder sb = new StringBuilder(
					SERVER_URL + "/user_webservices/index?");

			sb.append("case=packageList");

			sb.append("&service_id=" + aServiceID);
			sb.append("&service_type_id=" + aServiceTypeID);
			sb.append("&user_id=" + aUserId);

			Log.e("case=packageList", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();

			Request aHttpRequest = new Request.Builder().url(sb.toString())
					.header("auth", myPrefs.getAuthToken()).build();

			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest)
					.execute();

			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=packageList", aJsonResponse);

			if (aJsonResponse != null) {

				try {

					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);

					getResponseStatus(aResponseJsonObject);

					if (aResponseJsonObject.has("packages")) {

						JSONArray aPackagesJsonArray = aResponseJsonObject
								.getJSONArray("packages");

						for (int i = 0; i < aPackagesJsonArray.length(); i++) {

							JSONObject aPackageJsonObject = aPackagesJsonArray
									.getJSONObject(i);

							aSubscriptionInfoArrayList
									.add(getSubscriptionPackDetails(
											aPackageJsonObject, aJsonResponse));

						}

					}

					if (aResponseJsonObject.has("other_packages")) {

						JSONArray aOtherPackagesJsonArray = aResponseJsonObject
								.getJSONArray("other_packages");

						for (int i = 0; i < aOtherPackagesJsonArray.length(); i++) {

							JSONObject aPackageJsonObject = aOtherPackagesJsonArray
									.getJSONObject(i);

							aOtherSubscriptionInfoArrayList
									.add(getSubscriptionPackDetails(
											aPackageJsonObject, aJsonResponse));

						}

					}

					myReturnValues
							.setSubscriptionInfoArrayList(aSubscriptionInfoArrayList);

					myReturnValues
							.setOtherSubscriptionInfoArrayList(aOtherSubscriptionInfoArrayList);

				} catch (JSONException e2) {

					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");

					e2.printStackTrace();

					PKUHelper.sendFeedback(
							"case=packageList", SERVER_URL + "/user_webservices/index?", aJsonResponse, e2+"");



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
	 * Builds a SubscriptionInfo object from one package JSON object.
	 *
	 * @param aPackageJsonObject
	 * @param aJsonResponse
	 * @return
	 */

	private SubscriptionInfo getSubscriptionPackDetails(
			JSONObject aPackageJsonObject, String aJsonResponse) {

		SubscriptionInfo aSubscriptionInfo = null;
		try {

			aSubscriptionInfo = new SubscriptionInfo();

			aSubscriptionInfo.setPackageId(aPackageJsonObject
					.getString("package_id"));

			aSubscriptionInfo
					.setTitle(aPackageJsonObject.getString("title"));

			aSubscriptionInfo.setServiceTypeId(aPackageJsonObject
					.getString("service_type_id"));

			aSubscriptionInfo.setServiceType(aPackageJsonObject
					.getString("service_type"));

			aSubscriptionInfo.setServiceId(aPackageJsonObject
					.getString("service_id"));

			aSubscriptionInfo.setServiceName(aPackageJsonObject
					.getString("service_name"));

			aSubscriptionInfo.setNoOfMonths(aPackageJsonObject
					.getString("no_of_months"));

			aSubscriptionInfo.setNoOfServices(aPackageJsonObject
					.getString("no_of_services"));

			aSubscriptionInfo.setFromDate(aPackageJsonObject
					.getString("from_date"));

			aSubscriptionInfo
					.setToDate(aPackageJsonObject.getString("to_date"));

			aSubscriptionInfo
					.setAmount(aPackageJsonObject.getString("amount"));

			aSubscriptionInfo
					.setCreated(aPackageJsonObject.getString("created"));

			aSubscriptionInfo.setIsSubscribed(aPackageJsonObject
					.getString("is_subscribe"));

		} catch (JSONException e) {

			e.printStackTrace();

			PKUHelper.sendFeedback("case=packageList",
					SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");

		}

		return aSubscriptionInfo;

	}

	/**
	 * Adds a subscription to a package for the user.
	 *
	 * @return
	 */

	@SuppressLint("LongLogTag")
	public PKUReturnValues makeSubscription(String aPackageID,
											String aTransactionID, String aUserId) {

		myReturnValues = new PKUReturnValues();

		try {

			StringBuilder sb = new StringBuilder(
					SERVER_URL + "/user_webservices/index?");

			sb.append("case=addSubscription");

			sb.append("&package_id=" + aPackageID);

			sb.append("&transaction_id=" + aTransactionID);

			sb.append("&user_id=" + aUserId);

			Log.e("case=addSubscription", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();

			Request aHttpRequest = new Request.Builder().url(sb.toString())
					.header("auth", myPrefs.getAuthToken()).build();

			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest)
					.execute();

			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=addSubscription", aJsonResponse);

			if (aJsonResponse != null) {

				try {

					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);

					getResponseStatus(aResponseJsonObject);

				} catch (JSONException e2) {

					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");

					e2.printStackTrace();

					PKUHelper.sendFeedback(
							"case=addSubscription", SERVER_URL + "/user_webservices/index?", aJsonResponse, e2+"");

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

	@SuppressLint("LongLogTag")
	public PKUReturnValues getTyrePricingInfo(String aCity, String aVehicleModelid,
			String aLtitude, String aLongitude) {

		myReturnValues = new PKUReturnValues();

		ArrayList<PKUReturnValues.TyrePricingInfo> myMaintenanceServiceList = new ArrayList<PKUReturnValues.TyrePricingInfo>();

		try {

			StringBuilder sb = new StringBuilder(
					SERVER_URL + "/user_webservices/index?");

			sb.append("case=getTyresPricingInfo");

			sb.append("&city=" + aCity);
			sb.append("&latitude=" + aLtitude);
			sb.append("&longitude=" + aLongitude);
			sb.append("&vehicle_id=" + aVehicleModelid);

			Log.e("case=getTyresPricingInfo", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();

			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(sb.toString())
					.build();

			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest)
					.execute();

			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=getTyresPricingInfo", aJsonResponse);

			if (aJsonResponse != null) {

				try {

					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);

					getResponseStatus(aResponseJsonObject);

					if (myReturnValues.getResponseCode().equals("1")) {

						if (aResponseJsonObject.has("tyres_info")) {

							JSONArray aTyreInfoArray = aResponseJsonObject
									.getJSONArray("tyres_info");

							for (int i = 0; i < aTyreInfoArray.length(); i++) {

								JSONObject aServicelistJsonObject = aTyreInfoArray
										.getJSONObject(i);

								PKUReturnValues.TyrePricingInfo aTyrePricingInfoList = myReturnValues
										.getTyrePricingInfoInstance();

								aTyrePricingInfoList
										.setTyreId(aServicelistJsonObject
												.getString("tyre_id"));

								aTyrePricingInfoList
										.setTyreName(aServicelistJsonObject
												.getString("tyre_name"));

								aTyrePricingInfoList
										.setTyreBrand(aServicelistJsonObject
												.getString("tyre_brand"));

								aTyrePricingInfoList
										.setTyreSize(aServicelistJsonObject
												.getString("tyre_size"));

								aTyrePricingInfoList
										.setTyreInch(aServicelistJsonObject
												.getString("tyre_inch"));

								aTyrePricingInfoList
										.setTyreTubeType(aServicelistJsonObject
												.getString("tyre_tube_type"));

								aTyrePricingInfoList
										.setTyreDescription(aServicelistJsonObject
												.getString("tyre_description"));

								aTyrePricingInfoList
										.setTyreImage(aServicelistJsonObject
												.getString("tyre_image"));

								aTyrePricingInfoList
										.setTyrePrice(aServicelistJsonObject
												.getString("tyre_price"));

								aTyrePricingInfoList
										.setTyreLabourCharge(aServicelistJsonObject
												.getString("labour_charge"));

								aTyrePricingInfoList
										.setTyrePricingURL(aServicelistJsonObject
												.getString("tyre_pricing_url"));

								aTyrePricingInfoList
										.setTyreMrpPrice(aServicelistJsonObject
												.getString("tyre_mrp_price"));


								Log.e("Type", aTyreInfoArray.getString(i));

								myMaintenanceServiceList
										.add(aTyrePricingInfoList);

							}

						}

						myReturnValues
								.setMyTyrePricingInfoArrayList(myMaintenanceServiceList);

					} else {

						PKUHelper.sendFeedbackForError(
								"case=getTyresPricingInfo", SERVER_URL + "/user_webservices/index?", aJsonResponse, sb.toString());
					}

				} catch (JSONException e2) {

					e2.printStackTrace();

					PKUHelper.sendFeedback(
							"case=getTyresPricingInfo", SERVER_URL + "/user_webservices/index?", aJsonResponse, e2+"");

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
	 * Fetches the pricing details of a tyre for the given quantity.
	 *
	 * @return
	 */

	public PKUReturnValues getTyreQuantityInfo(String aTyreId,
			String aTyreQuantity) {

		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder(
					SERVER_URL + "/user_webservices/index?");

			sb.append("case=getTyrePricingInfo");

			sb.append("&tyre_id=" + aTyreId);
			sb.append("&tyre_quantity=" + aTyreQuantity);

			Log.e("case=getTyrePricingInfo", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();

			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(sb.toString())
					.build();

			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest)
					.execute();

			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=getTyrePricingInfo", aJsonResponse);

			if (aJsonResponse != null) {

				try {

					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);

					getResponseStatus(aResponseJsonObject);

					if (myReturnValues.getResponseCode().equals("1")) {

						if (aResponseJsonObject.has("tyre_info") 
								&& aResponseJsonObject.getString("tyre_info") != null
								&& !aResponseJsonObject.getString("tyre_info")
								.equals("")) {

							JSONObject aTyreInfoObject = aResponseJsonObject
									.getJSONObject("tyre_info");

							TyreInfo aTyreInfo = new TyreInfo();

							aTyreInfo.setQTYTyreId(aTyreInfoObject
									.getString("tyre_id"));

							aTyreInfo.setQTYTyreName(aTyreInfoObject
									.getString("tyre_name"));

							aTyreInfo.setQTYTyreBrand(aTyreInfoObject
									.getString("tyre_brand"));

							aTyreInfo.setQTYTyreSize(aTyreInfoObject
									.getString("tyre_size"));

							aTyreInfo.setQTYTyreInch(aTyreInfoObject
									.getString("tyre_inch"));

							aTyreInfo.setQTYTyreTubeType(aTyreInfoObject
									.getString("tyre_tube_type"));

							aTyreInfo.setQTYTyreDescription(aTyreInfoObject
									.getString("tyre_description"));

							aTyreInfo.setQTYTyreImage(aTyreInfoObject
									.getString("tyre_image"));

							aTyreInfo.setQTYTyrePrice(aTyreInfoObject
									.getString("tyre_price"));

							aTyreInfo.setQTYTyreLabourCharge(aTyreInfoObject
									.getString("labour_charge"));

							aTyreInfo.setQTYTyreQuantity(aTyreInfoObject
									.getString("tyre_quantity"));

							aTyreInfo.setQTYTyreTotalPrice(aTyreInfoObject
									.getString("total_price"));

							myReturnValues.setMyTyreInfo(aTyreInfo);

						}

					}

				} catch (JSONException e2) {

					e2.printStackTrace();

					PKUHelper.sendFeedback(
							"case=getTyrePricingInfo", SERVER_URL + "/user_webservices/index?", aJsonResponse, e2+"");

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

    /* Battery Services*/

    @SuppressLint("LongLogTag")
    public PKUReturnValues getBatteryPriceInfo(String aBatteryId,String aBatteryQuantity) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=getBatteryPricingInfo");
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
                    PKUHelper.sendFeedback("case=getBatteryPricingInfo", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=generalRequest");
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
                       PKUHelper.sendFeedbackForError("case=generalRequest", SERVER_URL + "/user_webservices/index?", aJsonResponse, sb.toString());
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PKUHelper.sendFeedback("case=generalRequest", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqReschedule");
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
                    PKUHelper.sendFeedback("case=gnrlReqReschedule", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
            StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=getGnrlRequestStatus");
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
                    PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
              PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
              PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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
          PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
      }

  }

    /*
    * Method to cancel tyre request
    * */

    @SuppressLint("LongLogTag")
    public PKUReturnValues sendTyreCancelDetails(String aTyreRequestId, String aTyreCancelId, String aOtherReasons) {
        myReturnValues = new PKUReturnValues();
        try {
            StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqCanceled");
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
                    PKUHelper.sendFeedback("case=gnrlReqCanceled", SERVER_URL + "/user_webservices/index?", aJsonResponse, e + "");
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


	/**
	 * Sending the Tyre feedback to the server
	 * 
	 * @param aTyreRequestId
	 * @param aMechanicId
	 * @param aUserId
	 * @param aRate
	 * @param aMessage
	 */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendTyreFeedbackDetails(String aTyreRequestId,
			String aMechanicId, String aUserId, String aRate, String aMessage) {
		myReturnValues = new PKUReturnValues();
		String aURL = SERVER_URL + "/user_webservices/index?";
		String aJsonResponse = "";
		aURL += "case=gnrlReqCustomerFeedback";
		aURL += "&request_id=" + aTyreRequestId;
		aURL += "&mechanic_id=" + aMechanicId;
		aURL += "&user_id=" + aUserId;
		aURL += "&rate=" + aRate;
		aURL += "&message=" + Uri.encode(aMessage);

		Log.e("case=gnrlReqCustomerFeedback", aURL);

		try {
			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(aURL).build();
			Response aHttpResponse;
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();

			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=gnrlReqCustomerFeedback", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					
					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {
					e.printStackTrace();
					PKUHelper.sendFeedback(
							"case=gnrlReqCustomerFeedback",
							SERVER_URL + "/user_webservices/index?",
							aJsonResponse, "" + e);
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
	 * Sending the payment details
	 * 
	 * @param aTyreRequestId
	 * @param aUserId
	 * @param aStatusId
	 * @param aPaymentType
	 * @param aAcceptingType
	 * @param aTransactionId
	 */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendTyrePaymentDetails(String aTyreRequestId,
			String aUserId, String aStatusId, String aPaymentType,
			String aAcceptingType, String aTransactionId) {
		myReturnValues = new PKUReturnValues();
		String aURL = SERVER_URL + "/user_webservices/index?";
		String aJsonResponse = "";
		aURL += "case=setGnrlPaymentType";
		aURL += "&request_id=" + aTyreRequestId;
		aURL += "&user_id=" + aUserId;
		aURL += "&status_id=" + aStatusId;
		aURL += "&payment_type=" + aPaymentType;
		aURL += "&accepting_type=" + aAcceptingType;
		aURL += "&txnid=" + aTransactionId;

		Log.e("case=setGnrlPaymentType", aURL);

		try {
			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(aURL).build();
			Response aHttpResponse;
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();

			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=setGnrlPaymentType", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {
					e.printStackTrace();
					PKUHelper.sendFeedback("case=setGnrlPaymentType",
							SERVER_URL + "/user_webservices/index?",
							aJsonResponse, "" + e);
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
	 * Getting the kilometers list
	 * 
	 * @param aCity
	 * @param aVehicleModelid
	 * @param aLatitude
	 * @param aLongitude
	 */
	public PKUReturnValues getKiloMeters(String aCity, String aVehicleModelid,
			String aLatitude, String aLongitude) {
		myReturnValues = new PKUReturnValues();
		ArrayList<PKUReturnValues.Maintenance> myMaintenanceKMsInfos = new ArrayList<PKUReturnValues.Maintenance>();
		String aURL = SERVER_URL + "/user_webservices/index?";
		String aJsonResponse = "";
		aURL += "case=getKilometers";
		aURL += "&city=" + aCity;
		aURL += "&vehicle_model_id=" + aVehicleModelid;
		aURL += "&latitude=" + aLatitude;
		aURL += "&longitude=" + aLongitude;
		Log.e("case=getKilometers", aURL);

		try {
			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(aURL).build();
			Response aHttpResponse;
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();

			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=getKilometers", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {

						JSONArray aJsonArray = aResponseJsonObject
								.getJSONArray("kms");
						for (int i = 0; i < aJsonArray.length(); i++) {
							Log.e("Type", aJsonArray.getString(i));
							PKUReturnValues.Maintenance aMaintenancekilometerinfo = myReturnValues
									.getMaintenanceInstance();
							aMaintenancekilometerinfo.setKMs(aJsonArray
									.getString(i));
							myMaintenanceKMsInfos
									.add(aMaintenancekilometerinfo);
						}

						myReturnValues
								.setMyKiloMetersList(myMaintenanceKMsInfos);

					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=getKilometers",
							SERVER_URL + "/user_webservices/index?",
							aJsonResponse, "" + e);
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
	 * Getting the Pricing info
	 * 
	 * @param aCity
	 * @param aKilometers
	 * @param aVehicleModelid
	 * @param aLatitude
	 * @param aLongitude
	 * @param aQuickMaintenance
	 * @param aEngineType
	 */
	public PKUReturnValues getVmsPricingInfo(String aCity,
			String aKilometers, String aVehicleModelid, String aLatitude,
			String aLongitude, String aQuickMaintenance, String aEngineType) {
		myReturnValues = new PKUReturnValues();
		String aURL = SERVER_URL + "/user_webservices/index?";
		String aJsonResponse = "";
		ArrayList<PKUReturnValues.MaintenancePricingInfo> myMaintenanceKMsInfos = new ArrayList<PKUReturnValues.MaintenancePricingInfo>();
		ArrayList<PKUReturnValues.MaintenancePricingInfo> myMaintenanceServicelist = new ArrayList<PKUReturnValues.MaintenancePricingInfo>();
		aURL += "case=getVmsPricingInfo";
		aURL += "&city=" + aCity;
		aURL += "&kilometers=" + aKilometers;
		aURL += "&vehicle_model_id=" + aVehicleModelid;
		aURL += "&latitude=" + aLatitude;
		aURL += "&longitude=" + aLongitude;
		aURL += "&engine_type=" + aEngineType;
		aURL += "&quick_maintanence=" + aQuickMaintenance;
		Log.e("case=getVmsPricingInfo", aURL);

		try {
			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(aURL).build();
			Response aHttpResponse;
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();

			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=getVmsPricingInfo", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
						if (aResponseJsonObject.has("scheduled_service")) {

							JSONArray aScheduledArrayList = aResponseJsonObject
									.getJSONArray("scheduled_service");
							for (int j = 0; j < aScheduledArrayList.length(); j++) {
								PKUReturnValues.MaintenancePricingInfo aMaintenancePricingInfo = myReturnValues
										.getMaintenancePricingInstance();
								JSONObject aScheduledServiceObject = aScheduledArrayList
										.getJSONObject(j);
								aMaintenancePricingInfo
										.setServiceType(aScheduledServiceObject
												.getString("quick_maintanence"));
								aMaintenancePricingInfo
										.setTitle(aScheduledServiceObject
												.getString("title"));
								aMaintenancePricingInfo
										.setPriceId(aScheduledServiceObject
												.getString("price_id"));
								aMaintenancePricingInfo
										.setCityId(aScheduledServiceObject
												.getString("city_id"));
								aMaintenancePricingInfo
										.setVehicleModelId(aScheduledServiceObject
												.getString("vehicle_model_id"));
								aMaintenancePricingInfo
										.setKilometers(aScheduledServiceObject
												.getString("kilometers"));
								aMaintenancePricingInfo
										.setLabourCost(aScheduledServiceObject
												.getString("labour_cost"));
								aMaintenancePricingInfo
										.setPartCost(aScheduledServiceObject
												.getString("parts_cost"));
								aMaintenancePricingInfo
										.setTocalCost(aScheduledServiceObject
												.getString("total_cost"));
								aMaintenancePricingInfo
										.setPricingUrl(aScheduledServiceObject
												.getString("pricing_url"));
								myMaintenanceKMsInfos
										.add(aMaintenancePricingInfo);
							}

							myReturnValues
									.setMyVMSPricingInfoList(myMaintenanceKMsInfos);

						}

					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=getVmsPricingInfo",
							SERVER_URL + "/user_webservices/index?",
							aJsonResponse, "" + e);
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
	 * Getting the Quick maintenance details
	 * 
	 * @param aCity
	 * @param aKilometers
	 * @param aVehicleModelid
	 * @param aLatitude
	 * @param aLongitude
	 * @param aQuickMaintenance
	 */
	public PKUReturnValues getVmsQuickMaintenancePricingInfo(String aCity,
			String aKilometers, String aVehicleModelid, String aLatitude,
			String aLongitude, String aQuickMaintenance) {
		myReturnValues = new PKUReturnValues();
		String aURL = SERVER_URL + "/user_webservices/index?";
		String aJsonResponse = "";
		ArrayList<PKUReturnValues.MaintenancePricingInfo> myMaintenanceServiceList = new ArrayList<PKUReturnValues.MaintenancePricingInfo>();
		aURL += "case=getVmsPricingInfo";
		aURL += "&city=" + aCity;
		aURL += "&kilometers=" + aKilometers;
		aURL += "&vehicle_model_id=" + aVehicleModelid;
		aURL += "&latitude=" + aLatitude;
		aURL += "&longitude=" + aLongitude;
		aURL += "&quick_maintanence=" + aQuickMaintenance;
		Log.e("case=getVmsPricingInfo", aURL);

		try {
			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder()
					.header("auth", myPrefs.getAuthToken()).url(aURL).build();
			Response aHttpResponse;
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();

			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=getVmsPricingInfo", aJsonResponse);

			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(
							aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
						PKUReturnValues.MaintenancePricingInfo aMaintenancePricingInfo = myReturnValues
								.getMaintenancePricingInstance();
						if (aResponseJsonObject.has("scheduled_service")) {

							JSONArray aScheduledServiceListArray = aResponseJsonObject
									.getJSONArray("scheduled_service");
							for (int i = 0; i < aScheduledServiceListArray
									.length(); i++) {
								PKUReturnValues.MaintenancePricingInfo aMaintenanceServicelist = myReturnValues
										.getMaintenancePricingInstance();
								JSONObject aServicelistJsonObject = aScheduledServiceListArray
										.getJSONObject(i);
								aMaintenancePricingInfo.setServiceType("1");
								aMaintenanceServicelist
										.setTitle(aServicelistJsonObject
												.getString("title"));
								aMaintenanceServicelist
										.setPriceId(aServicelistJsonObject
												.getString("price_id"));
								aMaintenanceServicelist
										.setCityId(aServicelistJsonObject
												.getString("city_id"));
								aMaintenanceServicelist
										.setVehicleModelId(aServicelistJsonObject
												.getString("vehicle_model_id"));
								aMaintenanceServicelist
										.setKilometers(aServicelistJsonObject
												.getString("kilometers"));
								aMaintenanceServicelist
										.setLabourCost(aServicelistJsonObject
												.getString("labour_cost"));
								aMaintenanceServicelist
										.setPartCost(aServicelistJsonObject
												.getString("parts_cost"));
								aMaintenanceServicelist
										.setTocalCost(aServicelistJsonObject
												.getString("total_cost"));
								aMaintenanceServicelist
										.setPricingUrl(aServicelistJsonObject
												.getString("pricing_url"));
								aMaintenanceServicelist
										.setQuickmaintenance(aServicelistJsonObject
												.getString("quick_maintanence"));
								Log.e("Type",
										aScheduledServiceListArray
												.getString(i));

								myMaintenanceServiceList
										.add(aMaintenanceServicelist);
							}
						}
						myReturnValues
								.setMyVMSQuickMaintenanceInfoList(myMaintenanceServiceList);
					} else {
						PKUHelper.sendFeedbackForError("case=getVmsPricingInfo",
								SERVER_URL + "/user_webservices/index?",
								aJsonResponse, aURL);
					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=getVmsPricingInfo",
							SERVER_URL + "/user_webservices/index?",
							aJsonResponse, "" + e);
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



	@SuppressLint("LongLogTag")
	public PKUReturnValues sendMaintenanceRequest( String aUserId,
			String aLatitude, String aLongitude, String aVehicleId,
			String aServiceId, String aPriceId, String aAddress,
			String aCity, String aFromDateTime) {


		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=generalRequest");
			sb.append("&user_id=" + encodeParam(aUserId));
			sb.append("&latitude=" + encodeParam(aLatitude));
			sb.append("&longitude=" + encodeParam(aLongitude));
			sb.append("&vehicle_id=" + encodeParam(aVehicleId));
			sb.append("&service_id=" + encodeParam(aServiceId));
			sb.append("&price_id=" + encodeParam(aPriceId));
			sb.append("&address=" + encodeParam(aAddress));
			sb.append("&city=" + encodeParam(aCity));
			sb.append("&from_datetime=" + encodeParam(aFromDateTime));

			Log.e("case=generalRequest", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=generalRequest", aJsonResponse);
				try {
					if (aJsonResponse != null) {

						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

						getResponseStatus(aResponseJsonObject);

						if(myReturnValues.getResponseCode().equals("1")){
							JSONObject aJsonObject = aResponseJsonObject.getJSONObject("job_info");
							myReturnValues.setMaintenanceRequestId(aJsonObject.getString("request_id"));
							myReturnValues.setMaintenanceRequestTime(aJsonObject.getString("request_time"));
						} else {
							PKUHelper.sendFeedbackForError("case=generalRequest", SERVER_URL + "/user_webservices/index?", aJsonResponse, sb.toString());
						}
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback("case=generalRequest", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
				}
		} catch(ConnectTimeoutException e) {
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
	public PKUReturnValues sendMaintenanceRescheduleRequest( String aUserId,
			String aLatitude, String aLongitude, String aVehicleId,
			String aServiceId, String aPriceId, String aAddress,
			String aCity, String aFromDateTime, String aRequestId) {


		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqReschedule");
			sb.append("&user_id=" + encodeParam(aUserId));
			sb.append("&latitude=" + encodeParam(aLatitude));
			sb.append("&longitude=" + encodeParam(aLongitude));
			sb.append("&vehicle_id=" + encodeParam(aVehicleId));
			sb.append("&service_id=" + encodeParam(aServiceId));
			sb.append("&price_id=" + encodeParam(aPriceId));
			sb.append("&address=" + encodeParam(aAddress));
			sb.append("&city=" + encodeParam(aCity));
			sb.append("&from_datetime=" + encodeParam(aFromDateTime));
			sb.append("&request_id=" + encodeParam(aRequestId));

			Log.e("case=gnrlReqReschedule", sb.toString());
			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=gnrlReqReschedule", aJsonResponse);

				try {
					if (aJsonResponse != null) {

						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

						getResponseStatus(aResponseJsonObject);
						myReturnValues.getResponseCode().equals("1");
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqReschedule", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
				}
		} catch(ConnectTimeoutException e) {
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
	public PKUReturnValues sendMaintenancePaymentDetails( String aMaintenanceRequestId, String aUserId, String aStatusId,
			String aPaymentType, String aAcceptingType, String aTransactionId) {

		myReturnValues = new PKUReturnValues();
		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=setGnrlPaymentType");
			sb.append("&request_id=" + encodeParam(aMaintenanceRequestId));
			sb.append("&user_id=" + encodeParam(aUserId));
			sb.append("&status_id=" + encodeParam(aStatusId));
			sb.append("&payment_type=" + encodeParam(aPaymentType));
			sb.append("&accepting_type=" + encodeParam(aAcceptingType));
			sb.append("&txnid=" + encodeParam(aTransactionId));

			Log.e("case=setGnrlPaymentType", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=setGnrlPaymentType", aJsonResponse);
				try {
					if (aJsonResponse != null) {

						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

						getResponseStatus(aResponseJsonObject);
						myReturnValues.getResponseCode().equals("1");
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback("case=setGnrlPaymentType", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
				}
		} catch(ConnectTimeoutException e) {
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
	public PKUReturnValues SendExtraServiceConfirmation( String aRequestId, String isAccept) {

		myReturnValues = new PKUReturnValues();
		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=extraServiceVerified");
			sb.append("&request_id=" + encodeParam(aRequestId));
			sb.append("&is_accept=" + encodeParam(isAccept));

			Log.e("case=extraServiceVerified", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=extraServiceVerified", aJsonResponse);
			try {
				if (aJsonResponse != null) {

					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				}
			} catch (JSONException pE) {
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				pE.printStackTrace();
				PKUHelper.sendFeedback("case=extraServiceVerified", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
			}
		} catch(ConnectTimeoutException e) {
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
	public PKUReturnValues sendMaintenanceCancelDetails( String aMaintenanceRequestId, String aMaintenanceCancelId,
			String aOtherReasons) {
		

		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqCanceled");
			sb.append("&request_id=" + encodeParam(aMaintenanceRequestId));
			sb.append("&gnrl_canceled_reason_id=" + encodeParam(aMaintenanceCancelId));
			sb.append("&other_reason=" + encodeParam(aOtherReasons));

			Log.e("case=gnrlReqCanceled", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=gnrlReqCanceled", aJsonResponse);
				try {
					if (aJsonResponse != null) {

						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

						getResponseStatus(aResponseJsonObject);
						myReturnValues.getResponseCode().equals("1");
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqCanceled", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
				}
		} catch(ConnectTimeoutException e) {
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
	public PKUReturnValues sendMaintenanceFeedbackDetails( String aMaintenanceRequestId, String aMechanicId,
			String aUserId, String aRate, String aMessage) {

		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqCustomerFeedback");
			sb.append("&request_id=" + encodeParam(aMaintenanceRequestId));
			sb.append("&mechanic_id=" + encodeParam(aMechanicId));
			sb.append("&user_id=" + encodeParam(aUserId));
			sb.append("&rate=" + encodeParam(aRate));
			sb.append("&message=" + encodeParam(aMessage));

			Log.e("case=gnrlReqCustomerFeedback", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();

			Log.e("case=gnrlReqCustomerFeedback", aJsonResponse);
				try {
					if (aJsonResponse != null) {

						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

						getResponseStatus(aResponseJsonObject);
						myReturnValues.getResponseCode().equals("1");
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback( "case=gnrlReqCustomerFeedback", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
				}
		} catch(ConnectTimeoutException e) {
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
	public PKUReturnValues getMaintenanceRequestDetails( String aRequestId) {

		myReturnValues = new PKUReturnValues();
		
		try {
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=getGnrlRequestStatus");
			sb.append("&request_id=" + encodeParam(aRequestId));

			Log.e("case=getGnrlRequestStatus", sb.toString());

			OkHttpClient aOkHttpClient = new OkHttpClient();
			Request aHttpRequest = new Request.Builder().header("auth", myPrefs.getAuthToken()).url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			
			Log.e("case=getGnrlRequestStatus", aJsonResponse);
				try {
					if (aJsonResponse != null) {

						JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);

						getResponseStatus(aResponseJsonObject);
						if(myReturnValues.getResponseCode().equals("1")){
							JSONObject statusInfo = aResponseJsonObject.getJSONObject("status_info");
							// Both status values are parsed only as a format check; the results are not used
							Integer.parseInt(statusInfo.getString("status_id"));
							Integer.parseInt(myPrefs.getCurrentMaintenanceStatus());
							loadMaintenanceDetails(aResponseJsonObject, myReturnValues, aJsonResponse);
						}
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL + "/user_webservices/index?", aJsonResponse, pE + "");
				}
		}  catch(ConnectTimeoutException e) {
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
	

	private void loadMaintenanceDetails(JSONObject aResponseJsonObject,
			PKUReturnValues aReturnValues, String aJsonResponse) {
		try {
			// General Requests Related Variables
			PKUReturnValues.Booking aJobInfo = myReturnValues.getBookingInstance();
			JSONObject aStatusObject = aResponseJsonObject
					.getJSONObject("status_info");
			JSONObject aJobObject = aResponseJsonObject.getJSONObject("job_info");

			// ---- Pricing Details
			if (aResponseJsonObject.has("price_info")) {
				JSONObject aPriceObject = aResponseJsonObject
						.getJSONObject("price_info");
				aJobInfo.setLabourCost(aPriceObject
						.getString("labour_cost"));
				aJobInfo.setPartCost(aPriceObject
						.getString("parts_cost"));
				try {
					aJobInfo.setPrice(aPriceObject
							.getString("total_cost"));
				} catch (JSONException je) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					je.printStackTrace();
				}
				aJobInfo.setPriceDescription(aPriceObject
						.getString("estimated_price_description"));
				aJobInfo.setPricingUrl(aPriceObject
						.getString("pricing_url"));
			}

			// ---- Parsing Status Details
			aJobInfo.setStatusId(aStatusObject.getString("status_id"));
			aJobInfo.setStatusName(aStatusObject.getString("status_name"));
			// ---- Parsing Job Details
			aJobInfo.setRequestId(aJobObject.getString("request_id"));
			aJobInfo.setRequestedTime(aJobObject.getString("requested_time"));
			aJobInfo.setExtraService(aJobObject.getString("extra_service"));
			aJobInfo.setExtraServiceVerfied(aJobObject
					.getString("extra_service_verified"));
			if (aJobObject.getString("payment_type") == null) {
				aJobInfo.setPaymentType("");
			} else {
				aJobInfo.setPaymentType(aJobObject.getString("payment_type"));
			}
			try {
				// ----- Payment Details (Invoice)
				if (aResponseJsonObject.has("invoice")) {
					JSONObject aInvoiceObject = aResponseJsonObject
							.getJSONObject("invoice");
					aJobInfo.setInvoiceNumber(aInvoiceObject
							.getString("invoice_no"));
					if(aInvoiceObject.getString("invoice_time").equals("null"))
					{
						aJobInfo.setInvoiceTime("");
					}else{
						aJobInfo.setInvoiceTime(aInvoiceObject
								.getString("invoice_time"));
					}
				}
			} catch (JSONException j) {
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				j.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + j);
			}

			aJobInfo.setAcceptedTime(aJobObject.getString("accepted_time"));
			aJobInfo.setAcceptedLocation(aJobObject
					.getString("accepted_location"));
			aJobInfo.setReachedTime(aJobObject.getString("reached_time"));
			aJobInfo.setReachedLocation(aJobObject
					.getString("reached_location"));
			aJobInfo.setPickedCarLocation(aJobObject
					.getString("picked_car_location"));
			aJobInfo.setPickedCarTime(aJobObject.getString("picked_car_time"));
			aJobInfo.setReachedGarageLocation(aJobObject
					.getString("reached_garage_location"));
			aJobInfo.setReachedGarageTime(aJobObject
					.getString("reached_garage_time"));
			aJobInfo.setJobStartedTime(aJobObject
					.getString("job_started_time"));
			aJobInfo.setDropInitiatedLocation(aJobObject
					.getString("drop_initiated_location"));
			aJobInfo.setDropInitiatedTime(aJobObject
					.getString("drop_initiated_time"));
			aJobInfo.setDropAcceptedLocation(aJobObject
					.getString("drop_accepted_location"));
			aJobInfo.setDropAcceptedTime(aJobObject
					.getString("drop_accepted_time"));
			aJobInfo.setCompletedLocation(aJobObject
					.getString("completed_location"));
			aJobInfo.setCompletedTime(aJobObject.getString("completed_time"));

			try {
				// ---- Parsing Mechanic Information
				if (aJobObject.has("mechanic_info")) {
					JSONObject aMechInfoObject = aJobObject
							.getJSONObject("mechanic_info");
					aJobInfo.setMechanicID(aMechInfoObject.getString("id"));
					aJobInfo.setMechanicName(aMechInfoObject
							.getString("name"));
					aJobInfo.setMechGarageName(aMechInfoObject
							.getString("garage_name"));
					aJobInfo.setMechGaragePhoneNumber(aMechInfoObject
							.getString("garage_phone"));
					aJobInfo.setMechProfileImage(aMechInfoObject
							.getString("profile_image"));
					aJobInfo.setMechCity(aMechInfoObject.getString("city"));
					aJobInfo.setMechLocation(aMechInfoObject
							.getString("location"));
					aJobInfo.setMechPhoneNumber(aMechInfoObject
							.getString("phone_no"));
					
					aJobInfo.setMechAssignType(aMechInfoObject
							.getString("assigning_type"));
				}
			} catch (JSONException j) {
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				j.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + j);
			}
			Gson aGson = new Gson(); 
			String sJson = aGson.toJson(aJobInfo);
			myPrefs.setCurrentMaintenanceDetails(sJson);
			myPrefs.setCurrentMaintenanceStatus(aStatusObject
					.getString("status_id"));
			aReturnValues.setMaintenanceJobInfo(aJobInfo);
			aReturnValues.setRefresh(true);
		} catch (Exception e) {
			e.printStackTrace();
			PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + e);
		}
	}
	
	@SuppressLint("LongLogTag")
	public PKUReturnValues getBatteryRequestDetails(String aRequestId) {
		OkHttpClient aOkHttpClient;
		Request aHttpRequest;
		Response aHttpResponse;
		String aJsonResponse;

		// Return Value
		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder(SERVER_URL_ALT + "/user_webservices/index?"
					+ "case=getGnrlRequestStatus");
			sb.append("&request_id="
					+ aRequestId);

			Log.e("case=getGnrlRequestStatus", sb.toString());
			aOkHttpClient = new OkHttpClient();

			aHttpRequest = new Request.Builder().header("auth",myPrefs.getAuthToken())
					.url(sb.toString()).build();
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute(); 
			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=getGnrlRequestStatus", aJsonResponse);
			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
						int aCurrentStatusCode = Integer.parseInt(aResponseJsonObject.getJSONObject("status_info").getString("status_id"));
						int aPreviousStatusCode = Integer.parseInt(myPrefs.getCurrentBatteryStatus());
						if(aCurrentStatusCode!=aPreviousStatusCode)
						{
							loadBatteryDetails(aResponseJsonObject, myReturnValues,aJsonResponse);	
						}
						else
						{
							myReturnValues.setRefresh(false);
						}
					}
					else
					{
						PKUHelper.sendFeedbackForError("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, sb.toString());
					}
				} catch (JSONException j) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					j.printStackTrace();
					PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + j);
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
	
	private void loadBatteryDetails(JSONObject aResponseJsonObject,
			PKUReturnValues aReturnValues, String aJsonResponse) {
		try {
			// General Requests Related Variables
			PKUReturnValues.Booking aJobInfo = myReturnValues.getBookingInstance();
			JSONObject aStatusObject = aResponseJsonObject
					.getJSONObject("status_info");
			JSONObject aJobObject = aResponseJsonObject.getJSONObject("job_info");

			// ---- Pricing Details
			if (aResponseJsonObject.has("price_info")) {
				try {
					JSONObject aPriceObject = aResponseJsonObject
							.getJSONObject("price_info");
						aJobInfo.setPriceDescription(aPriceObject
								.getString("estimated_price_description"));
						try {
							aJobInfo.setPrice(aPriceObject
									.getString("total_cost"));
						} catch (JSONException je) {
							myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
							je.printStackTrace();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// ---- Parsing Status Details
			aJobInfo.setStatusId(aStatusObject.getString("status_id"));
			aJobInfo.setStatusName(aStatusObject.getString("status_name"));
			// ---- Parsing Job Details
			aJobInfo.setRequestId(aJobObject.getString("request_id"));
			aJobInfo.setRequestedTime(aJobObject.getString("requested_time"));
			aJobInfo.setExtraService(aJobObject.getString("extra_service"));
			aJobInfo.setExtraServiceVerfied(aJobObject
					.getString("extra_service_verified"));
			if (aJobObject.getString("payment_type") == null) {
				aJobInfo.setPaymentType("");
			} else {
				aJobInfo.setPaymentType(aJobObject.getString("payment_type"));
			}
			try {
				// ----- Payment Details (Invoice)
				if (aResponseJsonObject.has("invoice")) {
					JSONObject aInvoiceObject = aResponseJsonObject
							.getJSONObject("invoice");
					aJobInfo.setInvoiceNumber(aInvoiceObject
							.getString("invoice_no"));
					if(aInvoiceObject.getString("invoice_time").equals("null"))
					{
						aJobInfo.setInvoiceTime("");
					}else{
						aJobInfo.setInvoiceTime(aInvoiceObject
								.getString("invoice_time"));
					}
				}
			} catch (JSONException j) {
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				j.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + j);
			}

			aJobInfo.setAcceptedTime(aJobObject.getString("accepted_time"));
			aJobInfo.setAcceptedLocation(aJobObject
					.getString("accepted_location"));
			aJobInfo.setReachedTime(aJobObject.getString("reached_time"));
			aJobInfo.setReachedLocation(aJobObject
					.getString("reached_location"));
			aJobInfo.setPickedCarLocation(aJobObject
					.getString("picked_car_location"));
			aJobInfo.setPickedCarTime(aJobObject.getString("picked_car_time"));
			aJobInfo.setReachedGarageLocation(aJobObject
					.getString("reached_garage_location"));
			aJobInfo.setReachedGarageTime(aJobObject
					.getString("reached_garage_time"));
			aJobInfo.setJobStartedTime(aJobObject
					.getString("job_started_time"));
			aJobInfo.setDropInitiatedLocation(aJobObject
					.getString("drop_initiated_location"));
			aJobInfo.setDropInitiatedTime(aJobObject
					.getString("drop_initiated_time"));
			aJobInfo.setDropAcceptedLocation(aJobObject
					.getString("drop_accepted_location"));
			aJobInfo.setDropAcceptedTime(aJobObject
					.getString("drop_accepted_time"));
			aJobInfo.setCompletedLocation(aJobObject
					.getString("completed_location"));
			aJobInfo.setCompletedTime(aJobObject.getString("completed_time"));

			try {
				// ---- Parsing Mechanic Information
				if (aJobObject.has("mechanic_info")) {
					JSONObject aMechInfoObject = aJobObject
							.getJSONObject("mechanic_info");
					aJobInfo.setMechanicID(aMechInfoObject.getString("id"));
					aJobInfo.setMechanicName(aMechInfoObject
							.getString("name"));
					aJobInfo.setMechGarageName(aMechInfoObject
							.getString("garage_name"));
					aJobInfo.setMechGaragePhoneNumber(aMechInfoObject
							.getString("garage_phone"));
					aJobInfo.setMechProfileImage(aMechInfoObject
							.getString("profile_image"));
					aJobInfo.setMechCity(aMechInfoObject.getString("city"));
					aJobInfo.setMechLocation(aMechInfoObject
							.getString("location"));
					aJobInfo.setMechPhoneNumber(aMechInfoObject
							.getString("phone_no"));
					
					aJobInfo.setMechAssignType(aMechInfoObject
							.getString("assigning_type"));
				}
			} catch (JSONException j) {
				myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
				j.printStackTrace();
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + j);
			}
			Gson aGson = new Gson(); 
			String sJson = aGson.toJson(aJobInfo);
			myPrefs.setCurrentBatteryDetails(sJson);
			myPrefs.setCurrentTyreStatus(aStatusObject
					.getString("status_id"));
			aReturnValues.setMyBatteryJobInfo(aJobInfo);
			aReturnValues.setRefresh(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("LongLogTag")
	public PKUReturnValues getBatteryPricingInfo(String aCity,
			String aVehicleModelid, String aLatitude, String aLogitue) {
		ArrayList<PKUReturnValues.BatteryPricingInfo> myBAtteryPricingServiceList;
		OkHttpClient aOkHttpClient;
		Request aHttpRequest;
		Response aHttpResponse;
		String aJsonResponse;

		// Return Value
		myReturnValues = new PKUReturnValues();
		myBAtteryPricingServiceList = new ArrayList<PKUReturnValues.BatteryPricingInfo>();

		try {
			StringBuilder sb = new StringBuilder(SERVER_URL_ALT + "/user_webservices/index?"
					+ "case=getBatterysPricingInfo");
			sb.append("&city=" + aCity);
			sb.append("&latitude=" + aLatitude);
			sb.append("&longitude=" + aLogitue);
			sb.append("&vehicle_id="+ aVehicleModelid);
			
			Log.e("case=getBatterysPricingInfo", sb.toString());
			aOkHttpClient = new OkHttpClient();

			aHttpRequest = new Request.Builder().header("auth",myPrefs.getAuthToken())
					.url(sb.toString()).build();
			aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute(); 
			aJsonResponse = aHttpResponse.body().string();
			Log.e("case=getBatterysPricingInfo", aJsonResponse);
			if (aJsonResponse != null) {
				try {
					JSONObject aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if (myReturnValues.getResponseCode().equals("1")) {
						// Response Successful
						if (aResponseJsonObject.has("batterys_info")) {
							JSONArray aBatteryInfoArray = aResponseJsonObject
									.getJSONArray("batterys_info");
							for (int i = 0; i < aBatteryInfoArray.length(); i++) {

								JSONObject aServicelistJsonObject = aBatteryInfoArray
										.getJSONObject(i);
								PKUReturnValues.BatteryPricingInfo aBatteryPricingInfo = myReturnValues
										.getBatteryPricingInfoInstance();

								// -----Parsing Battery Details
								aBatteryPricingInfo
										.setBatteryId(aServicelistJsonObject
												.getString("battery_id"));
								aBatteryPricingInfo
										.setBatteryName(aServicelistJsonObject
												.getString("battery_name"));
								aBatteryPricingInfo
										.setBatteryBrand(aServicelistJsonObject
												.getString("battery_brand"));
								aBatteryPricingInfo
										.setBatterySize(aServicelistJsonObject
												.getString("battery_size"));
								aBatteryPricingInfo
										.setBatteryInch(aServicelistJsonObject
												.getString("battery_inch"));
								aBatteryPricingInfo
										.setBatteryTubeType(aServicelistJsonObject
												.getString("battery_tube_type"));
								aBatteryPricingInfo
										.setBatteryDescription(aServicelistJsonObject
												.getString("battery_description"));
								aBatteryPricingInfo
										.setBatteryImage(aServicelistJsonObject
												.getString("battery_image"));
								aBatteryPricingInfo
										.setBatteryPrice(aServicelistJsonObject
												.getString("battery_price"));
								aBatteryPricingInfo
										.setLabourCharge(aServicelistJsonObject
												.getString("labour_charge"));
								aBatteryPricingInfo
										.setBatteryPricingURL(aServicelistJsonObject
												.getString("battery_pricing_url"));
								aBatteryPricingInfo
										.setBatteryMrpPrice(aServicelistJsonObject
												.getString("battery_mrp_price"));
								Log.e("Type", aBatteryInfoArray.getString(i));
								myBAtteryPricingServiceList.add(aBatteryPricingInfo);
							}
						}
						myReturnValues
								.setMyBatteryPricingInfoArrayList(myBAtteryPricingServiceList);
					} else {
						PKUHelper.sendFeedbackForError("case=getBatterysPricingInfo", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, sb.toString());
					}
				}
						
				catch (JSONException j) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					j.printStackTrace();
					PKUHelper.sendFeedback("case=getBatterysPricingInfo", SERVER_URL_ALT + "/user_webservices/index?",aJsonResponse, "" + j);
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




	/**********************Battery Service******************************/


	/**
	 * Sending battery details and Getting request id and requested time
	 *
	 * @param aUserId
	 * @param aLatitude
	 * @param aLongitude
	 * @param aVehicleId
	 * @param aServiceId
	 * @param aTyreId
	 * @param aTyreQty
	 * @param aAddress
	 * @param aCity
	 * @param aFromDateTime
     * @return
     */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendBatteryRequest(String aUserId, String aLatitude,
											   String aLongitude, String aVehicleId,String aServiceId,
											   String aTyreId,String aTyreQty, String aAddress,
											   String aCity,String aFromDateTime){

		myReturnValues = new PKUReturnValues();
		try{
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=generalRequest");
			sb.append("&user_id=").append(aUserId);
			sb.append("&latitude=").append(aLatitude);
			sb.append("&longitude=").append(aLongitude);
			sb.append("&vehicle_id=").append(aVehicleId);
			sb.append("&service_id=").append(aServiceId);
			sb.append("&tyre_id=").append(aTyreId);
			sb.append("&tyre_quantity=").append(aTyreQty);
			sb.append("&address=").append(aAddress);
			sb.append("&city=").append(aCity);
			sb.append("&from_datetime=").append(aFromDateTime);
			Log.e("case=generalRequest", sb.toString());
			OkHttpClient aOkHttpClient;
			aOkHttpClient = new OkHttpClient();
			Request aHttpRequest;
			aHttpRequest = new Request.Builder().
					header("auth", myPrefs.getAuthToken()).
					url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=generalRequest", aJsonResponse);
			JSONObject aResponseJsonObject;
			if(aJsonResponse != null){
				try{
					aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if(myReturnValues.getResponseCode().equals("1")){
						JSONObject aJsonObject = aResponseJsonObject.getJSONObject("job_info");
						myReturnValues.setTyreRequestId(aJsonObject.getString("request_id"));
						myReturnValues.setTyreRequestTime(aJsonObject.getString("request_time"));
					}
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=generalRequest", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		}  catch (ConnectTimeoutException e) {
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
		} catch (Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}

	

	/**
	 * Sending battery reschedule details
	 *
	 * @param aUserId
	 * @param aLatitude
	 * @param aLongitude
	 * @param aVehicleId
	 * @param aServiceId
	 * @param aTyreId
	 * @param aTyreQty
	 * @param aAddress
	 * @param aCity
	 * @param aFromDateTime
	 * @param aRequestId
     * @return
     */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendBatteryRescheduleRequest(String aUserId, String aLatitude,
													   String aLongitude, String aVehicleId,String aServiceId,
													   String aTyreId,String aTyreQty, String aAddress,
													   String aCity,String aFromDateTime,String aRequestId){

		myReturnValues = new PKUReturnValues();
		try{
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqReschedule");
			sb.append("&user_id=").append(aUserId);
			sb.append("&latitude=").append(aLatitude);
			sb.append("&longitude=").append(aLongitude);
			sb.append("&vehicle_id=").append(aVehicleId);
			sb.append("&service_id=").append(aServiceId);
			sb.append("&tyre_id=").append(aTyreId);
			sb.append("&tyre_quantity=").append(aTyreQty);
			sb.append("&address=").append(aAddress);
			sb.append("&city=").append(aCity);
			sb.append("&from_datetime=").append(aFromDateTime);
			sb.append("&request_id=").append(aRequestId);
			Log.e("case=gnrlReqReschedule", sb.toString());
			OkHttpClient aOkHttpClient;
			aOkHttpClient = new OkHttpClient();
			Request aHttpRequest;
			aHttpRequest = new Request.Builder().
					header("auth", myPrefs.getAuthToken()).
					url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=gnrlReqReschedule", aJsonResponse);
			JSONObject aResponseJsonObject;
			if(aJsonResponse != null){
				try{
					aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqReschedule", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		}  catch (ConnectTimeoutException e) {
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
		} catch (Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}

	/**
	 * Sending cancellation details
	 *
	 * @param aTyreRequestId
	 * @param aTyreCancelId
	 * @param aOtherReasons
     * @return
     */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendBatteryCancelDetails(String aTyreRequestId,String aTyreCancelId,String aOtherReasons){

		myReturnValues = new PKUReturnValues();
		try{
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqCanceled");
			sb.append("&request_id=").append(aTyreRequestId);
			sb.append("&gnrl_canceled_reason_id=").append(aTyreCancelId);
			sb.append("&other_reason=").append(aOtherReasons);
			Log.e("case=gnrlReqCanceled", sb.toString());
			OkHttpClient aOkHttpClient;
			aOkHttpClient = new OkHttpClient();
			Request aHttpRequest;
			aHttpRequest = new Request.Builder().
					header("auth", myPrefs.getAuthToken()).
					url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=gnrlReqCanceled", aJsonResponse);
			JSONObject aResponseJsonObject;
			if(aJsonResponse != null){
				try{
					aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqCanceled", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		}  catch (ConnectTimeoutException e) {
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
		} catch (Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}

	/**
	 * Sending feedback details
	 *
	 * @param aTyreRequestId
	 * @param aMechanicId
	 * @param aUserId
	 * @param aRate
	 * @param aMessage
     * @return
     */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendBatteryFeedbackDetails(String aTyreRequestId,String aMechanicId,String aUserId,
						  String aRate,String aMessage){

		myReturnValues = new PKUReturnValues();
		try{
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=gnrlReqCustomerFeedback");
			sb.append("&request_id=").append(aTyreRequestId);
			sb.append("&mechanic_id=").append(aMechanicId);
			sb.append("&user_id=").append(aUserId);
			sb.append("&rate=").append(aRate);
			sb.append("&message=").append(aMessage);
			Log.e("case=gnrlReqCustomerFeedback", sb.toString());
			OkHttpClient aOkHttpClient;
			aOkHttpClient = new OkHttpClient();
			Request aHttpRequest;
			aHttpRequest = new Request.Builder().
					header("auth", myPrefs.getAuthToken()).
					url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=gnrlReqCustomerFeedback", aJsonResponse);
			JSONObject aResponseJsonObject;
			if(aJsonResponse != null){
				try{
					aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=gnrlReqCustomerFeedback", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		}  catch (ConnectTimeoutException e) {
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
		} catch (Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}



	


	/**
	 *Payment Accept details
	 *
	 * @param aTyreRequestId
	 * @param aUserId
	 * @param aStatusId
	 * @param aPaymentType
	 * @param aAcceptingType
	 * @param aTransactionId
     * @return
     */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendBatteryPaymentDetails(String aTyreRequestId, String aUserId,
			 String aStatusId, String aPaymentType, String aAcceptingType,String aTransactionId){

		myReturnValues = new PKUReturnValues();
		try{
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=setGnrlPaymentType");
			sb.append("&request_id=").append(aTyreRequestId);
			sb.append("&user_id=").append(aUserId);
			sb.append("&status_id=").append(aStatusId);
			sb.append("&payment_type=").append(aPaymentType);
			sb.append("&accepting_type=").append(aAcceptingType);
			sb.append("&txnid=").append(aTransactionId);
			Log.e("case=setGnrlPaymentType", sb.toString());
			OkHttpClient aOkHttpClient;
			aOkHttpClient = new OkHttpClient();
			Request aHttpRequest;
			aHttpRequest = new Request.Builder().
					header("auth", myPrefs.getAuthToken()).
					url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=setGnrlPaymentType", aJsonResponse);
			JSONObject aResponseJsonObject;
			if(aJsonResponse != null){
				try{
					aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					myReturnValues.getResponseCode().equals("1");
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=setGnrlPaymentType", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		}  catch (ConnectTimeoutException e) {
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
		} catch (Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}




	/**
	 * Getting payment hash details
	 *
	 * @param aKey
	 * @param aTransactionId
	 * @param aAmount
	 * @param aProductInfo
	 * @param aFirstName
	 * @param aEmail
	 * @param aUserCredentials
	 * @param aRequest
	 * @param aServiceId
     * @return
     */
	@SuppressLint("LongLogTag")
	public PKUReturnValues sendHashPaymentDetails(String aKey, String aTransactionId,
		  String aAmount, String aProductInfo, String aFirstName,String aEmail,
		  String aUserCredentials,String aRequest, String aServiceId){

		myReturnValues = new PKUReturnValues();
		try{
			StringBuilder sb = new StringBuilder(SERVER_URL + "/user_webservices/index?case=hashing");
			sb.append("&key=").append(aKey);
			sb.append("&txnid=").append(aTransactionId);
			sb.append("&amount=").append(aAmount);
			sb.append("&productinfo=").append(aProductInfo);
			sb.append("&firstname=").append(aFirstName);
			sb.append("&email=").append(aEmail);
			sb.append("&udf1=");
			sb.append("&udf2=");
			sb.append("&udf3=");
			sb.append("&udf4=");
			sb.append("&udf5=");
			sb.append("&userCredentials=").append(aUserCredentials);
			Log.e("case=hashing", sb.toString());
			OkHttpClient aOkHttpClient;
			aOkHttpClient = new OkHttpClient();
			Request aHttpRequest;
			aHttpRequest = new Request.Builder().
					header("auth", myPrefs.getAuthToken()).
					url(sb.toString()).build();
			Response aHttpResponse = aOkHttpClient.newCall(aHttpRequest).execute();
			String aJsonResponse = aHttpResponse.body().string();
			Log.e("case=hashing", aJsonResponse);
			JSONObject aResponseJsonObject;
			if(aJsonResponse != null){
				try{
					aResponseJsonObject = new JSONObject(aJsonResponse);
					getResponseStatus(aResponseJsonObject);
					if(myReturnValues.getResponseCode().equals("1")){
						if(aResponseJsonObject.has("hashing_info")){
							JSONObject aHashJsonObject = aResponseJsonObject.getJSONObject("hashing_info");
							PaymentHash aPaymentHash = new PaymentHash();
							aPaymentHash.setPaymentHash(aHashJsonObject.getString("payment_hash"));
							aPaymentHash.setPaymentRelatedDetailsHash(aHashJsonObject.getString("payment_related_details_hash"));
							aPaymentHash.setVasForMobileSdkHash(aHashJsonObject.getString("vas_hash"));
							myReturnValues.setMyPaymentHash(aPaymentHash);
						}
					}
				} catch (JSONException e) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=hashing", SERVER_URL + "/user_webservices/index?", aJsonResponse, e+"");
				}
			}
		}  catch (ConnectTimeoutException e) {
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
		} catch (Exception e){
			myReturnValues.setResponseCode("-100");
			myReturnValues.setResponseMessage("It sounds that this request is taking more time than expected.\nSorry, the server has given up. Please try again");
			e.printStackTrace();
		}
		return myReturnValues;
	}



	/**
	 * Setting auth token header for the request
	 *
	 * @param aHeader
     */
	public void setHeader(HttpGet aHeader){
		if(!myPrefs.getAuthToken().equals("")){
			aHeader.setHeader("auth", myPrefs.getAuthToken());
		}
	}
	/**
	 * Setting auth token header for the request
	 *
	 * @param aHeader
	 */
	public void setHeader(HttpPost aHeader){
		if(!myPrefs.getAuthToken().equals("")){
			aHeader.setHeader("auth", myPrefs.getAuthToken());
		}
	}


	/**
	 * Setting Header values for okhttp
	 *
	 * @param aHeader
     */
	public void setHeader(Request.Builder aHeader){
		if(!myPrefs.getAuthToken().equals("")){
			aHeader.header("auth", myPrefs.getAuthToken());
		}
	}
}
