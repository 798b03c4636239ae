package com.veldato.user.webservices;

import android.annotation.SuppressLint;
import android.util.Log;
import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.fulltankservices.breakdownservice.models.SearchProviderPojo;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PKUWebservice implements PKUWebserviceValues, PKUBundleTags, PKUCommonValues {
	
	public static String TAG = PKUWebservice.class.getSimpleName().toString();	
	private PKUReturnValues myReturnValues;	
	// For preference	
	private PKUPreference myPrefs;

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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=chauffeurRequest";		
			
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
						
						PKUHelper.sendFeedbackForError("case=chauffeurRequest", "http://203.0.113.10/user_webservices/index?",aJsonResponse, aNameValuePair.toString());
					 					
					}
				} catch (JSONException e) {		
					
					// Dialog with Error Message
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=chauffeurRequest", "http://203.0.113.10/user_webservices/index?",aJsonResponse, e+"");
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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=chauffeurReschedule";
			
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
					PKUHelper.sendFeedback("case=chauffeurReschedule", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=searchProvider";
			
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
					PKUHelper.sendFeedback("case=searchProvider", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
				PKUHelper.sendFeedback("case=searchProvider", "http://203.0.113.10/user_webservices/index?", "", e+"");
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
			PKUHelper.sendFeedback("case=searchProvider", "http://203.0.113.10/user_webservices/index?", "", e+"");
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
			String aUrlString = "http://203.0.113.10/user_webservices/index?case=getChauffeurRequestStatus";
			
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
						
						PKUHelper.sendFeedbackForError("case=getChauffeurRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, aNameValuePair.toString());						
					}
				} catch (JSONException e) {					
					
					// Dialog with Error Message
					myReturnValues.setResponseMessage("Oops! Something went wrong. Our apologies. But you can try again and you should be able to proceed");
					e.printStackTrace();
					PKUHelper.sendFeedback("case=getChauffeurRequestStatus", "http://203.0.113.10/user_webservices/index?", aJsonResponse, e+"");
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
