package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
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

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags,
		PKUCommonValues {

	public static String TAG = PKUWebservice.class.getSimpleName().toString();

	// Preferences
	private PKUPreference myPrefs;

	private PKUReturnValues myReturnValues;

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
		String aURL = "http://203.0.113.10/user_webservices/index?";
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
							"http://203.0.113.10/user_webservices/index?",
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
		String aURL = "http://203.0.113.10/user_webservices/index?";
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
							"http://203.0.113.10/user_webservices/index?",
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
		String aURL = "http://203.0.113.10/user_webservices/index?";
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
							"http://203.0.113.10/user_webservices/index?",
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
		String aURL = "http://203.0.113.10/user_webservices/index?";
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
							"http://203.0.113.10/user_webservices/index?",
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
		String aURL = "http://203.0.113.10/user_webservices/index?";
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
								"http://203.0.113.10/user_webservices/index?",
								aJsonResponse, aURL);
					}
				} catch (JSONException e) {
					myReturnValues
							.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=getVmsPricingInfo",
							"http://203.0.113.10/user_webservices/index?",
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

}
