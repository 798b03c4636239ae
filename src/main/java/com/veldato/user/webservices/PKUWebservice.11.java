package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashJobInfo;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.google.gson.Gson;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {
	public static String TAG = PKUWebservice.class.getSimpleName().toString();
	private PKUReturnValues myReturnValues;
	private PKUPreference myPrefs;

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
						"http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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
						"http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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
						"http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=setGnrlPaymentType";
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
							"http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=gnrlReqCanceled";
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
							"http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=gnrlReqCustomerFeedback";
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
							"http://203.0.113.10/user_webservices/index?", aJsonResponse, e + "");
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

}
