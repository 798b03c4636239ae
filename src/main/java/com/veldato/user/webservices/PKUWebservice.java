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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=phoneNoValidate";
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
							PKUHelper.sendFeedback("case=phoneNoValidate", "http://203.0.113.10/user_webservices/index?",aJsonResponse, e + "");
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
							PKUHelper.sendFeedback("case=phoneNoValidate", "http://203.0.113.10/user_webservices/index?",aJsonResponse, e + "");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					 PKUHelper.sendFeedback("case=phoneNoValidate", "http://203.0.113.10/user_webservices/index?",aJsonResponse, e + "");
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
			
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=editUser";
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
					 PKUHelper.sendFeedback("case=editUser", "http://203.0.113.10/user_webservices/index?",aJsonResponse, e + "");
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

				String aUrlString = "http://203.0.113.10/user_webservices/index?case=getCustomerNotifications";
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
						PKUHelper.sendFeedback("case=getCustomerNotifications", "http://203.0.113.10/user_webservices/index?",aJsonResponse, e + "");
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

				String aUrlString = "http://203.0.113.10/user_webservices/index?" + CITY_CASE;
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
						PKUHelper.sendFeedback(CITY_CASE, "http://203.0.113.10/user_webservices/index?",aJsonResponse, e + "");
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
}
