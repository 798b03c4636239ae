package com.veldato.user.webservices;

import android.annotation.SuppressLint;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues{

	public static String TAG = PKUWebservice.class.getSimpleName().toString();

	private PKUReturnValues myReturnValues;
	private PKUPreference myPrefs;

	private static String encodeParam(String aValue) {
		try {
			return URLEncoder.encode(String.valueOf(aValue), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(aValue);
		}
	}


	@SuppressLint("LongLogTag")
	public PKUReturnValues sendMaintenanceRequest( String aUserId,
			String aLatitude, String aLongitude, String aVehicleId,
			String aServiceId, String aPriceId, String aAddress,
			String aCity, String aFromDateTime) {


		myReturnValues = new PKUReturnValues();

		try {
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=generalRequest");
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
							PKUHelper.sendFeedbackForError("case=generalRequest", "http://203.0.113.10/user_webservices/index?", aJsonResponse, sb.toString());
						}
					}
				} catch (JSONException pE) {
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					pE.printStackTrace();
					PKUHelper.sendFeedback("case=generalRequest", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqReschedule");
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
					PKUHelper.sendFeedback("case=gnrlReqReschedule", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=setGnrlPaymentType");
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
					PKUHelper.sendFeedback("case=setGnrlPaymentType", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=extraServiceVerified");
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
				PKUHelper.sendFeedback("case=extraServiceVerified", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqCanceled");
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
					PKUHelper.sendFeedback("case=gnrlReqCanceled", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqCustomerFeedback");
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
					PKUHelper.sendFeedback( "case=gnrlReqCustomerFeedback", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=getGnrlRequestStatus");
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
					PKUHelper.sendFeedback("case=getGnrlRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, pE + "");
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
	
}
