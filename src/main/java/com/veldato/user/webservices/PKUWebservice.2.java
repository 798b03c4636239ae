package com.veldato.user.webservices;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.carwashservice.models.CarwashServiceInfo;
import com.veldato.user.helpers.PKUHelper;
import com.veldato.user.models.AddVehicleInfo;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues
{
	public static String TAG= PKUWebservice.class.getSimpleName().toString();

	private PKUReturnValues myReturnValues;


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

			String aUrlString= "http://203.0.113.10/user_webservices/index?case=getCustomerBookings";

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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
										PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
										PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
										PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
										PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
									PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
										PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aE+"");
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
					PKUHelper.sendFeedback("case=getCustomerBookings", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aJsonException+"");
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

	
}
