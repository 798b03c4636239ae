package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.tyreservice.models.TyreInfo;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.SubscriptionInfo;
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

	private PKUReturnValues myReturnValues;

	public static String TAG = PKUWebservice.class.getSimpleName().toString();

	private PKUPreference myPrefs;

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
					"http://203.0.113.10/user_webservices/index?");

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
							"case=packageList", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e2+"");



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
					"http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");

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
					"http://203.0.113.10/user_webservices/index?");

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
							"case=addSubscription", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e2+"");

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
					"http://203.0.113.10/user_webservices/index?");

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
								"case=getTyresPricingInfo", "http://203.0.113.10/user_webservices/index?", aJsonResponse, sb.toString());
					}

				} catch (JSONException e2) {

					e2.printStackTrace();

					PKUHelper.sendFeedback(
							"case=getTyresPricingInfo", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e2+"");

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
					"http://203.0.113.10/user_webservices/index?");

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
							"case=getTyrePricingInfo", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e2+"");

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
}
