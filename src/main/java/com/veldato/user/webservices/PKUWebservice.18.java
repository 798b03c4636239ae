package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.PaymentHash;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import java.io.IOException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags,
		PKUCommonValues {
	/**
	 * Log identifier for this class name
	 */
	public static String TAG = PKUWebservice.class.getSimpleName().toString();

	/**
	 * Preferences holding the auth token
	 */
	private PKUPreference myPrefs;
	/**
	 * Values returned by the last request
	 */
	private PKUReturnValues myReturnValues;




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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=generalRequest");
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
					PKUHelper.sendFeedback("case=generalRequest", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqReschedule");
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
					PKUHelper.sendFeedback("case=gnrlReqReschedule", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqCanceled");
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
					PKUHelper.sendFeedback("case=gnrlReqCanceled", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=gnrlReqCustomerFeedback");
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
					PKUHelper.sendFeedback("case=gnrlReqCustomerFeedback", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=setGnrlPaymentType");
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
					PKUHelper.sendFeedback("case=setGnrlPaymentType", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
			StringBuilder sb = new StringBuilder("http://203.0.113.10/user_webservices/index?case=hashing");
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
					PKUHelper.sendFeedback("case=hashing", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
