package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import java.io.IOException;
import java.util.ArrayList;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {

	public static String TAG = PKUWebservice.class.getSimpleName().toString();
	private PKUReturnValues myReturnValues;
	private PKUPreference myPrefs;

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
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + j);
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
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + j);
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
			PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + e);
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
			StringBuilder sb = new StringBuilder("http://203.0.113.1/user_webservices/index?"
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
						PKUHelper.sendFeedbackForError("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, sb.toString());
					}
				} catch (JSONException j) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					j.printStackTrace();
					PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + j);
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
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + j);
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
				PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + j);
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
			StringBuilder sb = new StringBuilder("http://203.0.113.1/user_webservices/index?"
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
						PKUHelper.sendFeedbackForError("case=getBatterysPricingInfo", "http://203.0.113.1/user_webservices/index?",aJsonResponse, sb.toString());
					}
				}
						
				catch (JSONException j) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					j.printStackTrace();
					PKUHelper.sendFeedback("case=getBatterysPricingInfo", "http://203.0.113.1/user_webservices/index?",aJsonResponse, "" + j);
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
