/*
 * Builds the JSON payloads the SDK queues for sending. Each static builder puts its arguments and
 * the current time in seconds into a JSONObject, adds the session id when a BranoZa instance
 * exists, and wraps the serialized text in a BOPayLoad with a numeric type code: 1 user
 * properties, 2 cart and e-commerce, 3 user events, 4 push, 5 device, 6 purchase, 7 campaign, 8
 * error, 10 session end. The class keeps no fields and reads only the BranoZa singleton,
 * ConfigStore and, for push events, PushMessageService. Most builders log a failure and return
 * null rather than throw.
 */
package com.branoza.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.model.BOCart;
import com.branoza.sdk.model.BOOrder;
import com.branoza.sdk.model.BOPayLoad;
import com.branoza.sdk.model.BOProduct;
import com.branoza.sdk.push.PushMessageData;
import com.branoza.sdk.push.PushMessageService;
import com.branoza.sdk.push.PushNotification;
import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.AttributeOperation;
import com.branoza.sdk.util.CartOperation;
import com.branoza.sdk.util.DeviceProperties;
import com.branoza.sdk.util.ErrorType;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStatus;
import com.branoza.sdk.util.ProductAction;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every builder that adds "sid" asks for the session id with true, except the session end and push
 * event builders, which pass false.
 */
public class ObjectFormatter {

	 /**
	  * Builds the session end payload. "sid" and "st" are added only while a BranoZa instance
	  * exists, and the session id is requested with false, not true as in most builders here.
	  * Returns null if a JSONException occurs.
	  */
	 public static BOPayLoad buildSessionEndPayload(){
	        BOPayLoad ev;
	        try{
	            JSONObject s1=new JSONObject();
	            if(BranoZa.getInstance()!=null) {
					s1.put("sid",BranoZa.getInstance().getSessionId(false));
					s1.put("st",BranoZa.getInstance().getMinSessionDuration());
				}
	            // The timestamp is added even when no BranoZa instance exists, so the payload then
	            // holds only "ts".
	            s1.put("ts",AppUtils.currentTimeSeconds());
	            ev=new BOPayLoad(10,s1.toString());
	        }catch (JSONException e){
	            Logger.logError("ObjectFormatter:SessionEnd :"+e.toString());
	            ev=null;
	        }
	        return ev;
	    }
		
		/**
		 * Returns a type 8 payload whose "t" label joins the app label, error type and project id;
		 * for example, label Shop, an error type printing as TIMEOUT and project id 42 give
		 * "Shop:TIMEOUT:42". mRequestUrl must hold JSON object text, since it is parsed with new
		 * JSONObject; any other string raises JSONException and the method returns null. Only
		 * JSONException is caught, so other runtime failures reach the caller.
		 */
		public static BOPayLoad buildErrorReportPayload(Context appContext, Throwable ex, StringWriter mStackTrace,String mRequestUrl, JSONObject responseJson, int statusCode, ErrorType errorType) {
			JSONObject erroJSON= null;
			BranoZaConfig config = ConfigStore.getInstance(appContext)
								.loadConfig();
			Logger.logDebug(errorType+"", ConfigStore.getInstance(appContext)
					.loadConfig().isDebug());
			// Exception details are gathered only when both the throwable and its stack-trace
			// writer are given; otherwise "e" is sent as the string "null".
			if(ex != null && mStackTrace != null){
				erroJSON = new JSONObject();
				try {
					// The Class object itself is stored; org.json writes it through toString,
					// giving text such as "class java.lang.IllegalStateException".
					erroJSON.put("Exception_Class_Name", ex.getClass());
					if(ex.getCause() != null){
						// The throwing class, method, line and file come from the top frame of the
						// cause's stack, not from ex itself, and are skipped entirely when there
						// is no cause.
						erroJSON.put("Throwing_Class_Name", ex.getCause().getStackTrace()[0].getClassName());
						erroJSON.put("Throwing_Method_Name", ex.getCause().getStackTrace()[0].getMethodName());
						erroJSON.put("Throwing_Line_Number", ex.getCause().getStackTrace()[0].getLineNumber());
						erroJSON.put("Throwing_File_Name", ex.getCause().getStackTrace()[0].getFileName());
						erroJSON.put("Cause",ex.getCause());
					}
					erroJSON.put("ExceptionMessage", ex.getMessage());
					erroJSON.put("Localized_Message", ex.getLocalizedMessage());
					// The StringWriter is stored as an object, so its accumulated text is what
					// appears once serialized.
					erroJSON.put("Stack_Trace", mStackTrace);
				} catch (JSONException e) {
					// A failure here is only logged; the partly filled erroJSON is still attached
					// below.
					Log.e(""+ appContext.getPackageName(), "JSON Exception");
				}
			}
			BOPayLoad ev;
			try {

				JSONObject appID=new JSONObject();
				if(mRequestUrl != null)appID.put("Request", new JSONObject(mRequestUrl));
				// A missing response or exception is written as the literal string "null" rather
				// than left out, so both "Response" and "e" are always present.
				if(responseJson != null)appID.put("Response",responseJson); else appID.put("Response",  "null");
				if(erroJSON != null)appID.put("e", erroJSON); else appID.put("e", "null");
				appID.put("s",1);
				appID.put("d", new DeviceProperties(appContext)
						.getDeviceProperties(true));
				appID.put(
						"t",
						AppUtils.getAppLabel(appContext) + ":"
								+ errorType+":"+config.getProjectId());

				if (BranoZa.getInstance() != null)
					appID.put("sid",BranoZa.getInstance().getSessionId(true));
				appID.put("ts", AppUtils.currentTimeSeconds());
				appID.put("pid", ConfigStore.getInstance(appContext)
						.loadConfig().getProjectId());
				// The indent-2 form is only for the debug log; the payload below uses the compact
				// toString.
				Logger.logDebug(appID.toString(2), ConfigStore
						.getInstance(appContext).loadConfig().isDebug());
				ev = new BOPayLoad(8, appID.toString());

			} catch (JSONException e) {
				Logger.logError("ObjectFormatter:ErrorReporting :"
						+ e.toString());
				ev = null;
			}
			return ev;

		}


	/**
	 * Returns a type 2 cart payload. A null product list yields an empty "pd" array, a null cart
	 * omits "ci", and an operation outside the four handled ones leaves "t" unset. Any exception,
	 * including one thrown by getBOFormat, is logged and gives null.
	 */
	static  BOPayLoad  buildCartEventPayload(CartOperation operation, List<BOProduct> products, BOCart cart){

        BOPayLoad cartEvent=null;
        try{

            JSONObject processCart=new JSONObject();
            JSONArray processproductsArray=new JSONArray();
            if (products!=null) {
                for (int i = 0; i < products.size(); i++) {
                    processproductsArray.put(products.get(i).getBOFormat());
                }
            }
            if (operation == CartOperation.ADD){
                processCart.put("t","a");
            }
           else if (operation == CartOperation.UPDATED){
                processCart.put("t","u");
            }
           else if (operation == CartOperation.REMOVE){
                processCart.put("t","r");
            }
           else if (operation == CartOperation.CLEAR){
                processCart.put("t","c");
            }

            processCart.put("ts", AppUtils.currentTimeSeconds());

            if(BranoZa.getInstance()!=null)
				processCart.put("sid",BranoZa.getInstance().getSessionId(true));

            // A CLEAR event never carries "pd", even when products are passed.
            if (operation != CartOperation.CLEAR)
                processCart.put("pd",processproductsArray);

            if (cart!=null)
        		processCart.put("ci",cart.getBOFormat());

            cartEvent =new BOPayLoad(2, processCart.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processCartEvent :"+e.toString());
        }
        return cartEvent;

    }

	/**
	 * Returns a type 2 payload, the same code as cart events, told apart by its "t" value. A null
	 * list returns null before any work, while an empty list still sends an empty "pd". An
	 * unmatched action, null included, leaves "t" out.
	 */
	static BOPayLoad buildECommercePayload(ProductAction productAction,List<BOProduct> products){

        BOPayLoad ecomevent=null;
        if(products==null){
            return ecomevent;

        }
        try{
            JSONObject ecomevObj=new JSONObject();
            JSONArray productArray=new JSONArray();
            for (int i =0 ; i < products.size(); i++){
                productArray.put(products.get(i).getBOFormat());
            }

            if (productAction == ProductAction.VIEW){
                ecomevObj.put("t","v");
            }
            else if (productAction == ProductAction.ADD_WISHLIST){
                ecomevObj.put("t","w");
            }
            else if (productAction == ProductAction.REVIEW){
                ecomevObj.put("t","rv");
            }
            else if (productAction == ProductAction.REMOVE_WISHLIST){
                ecomevObj.put("t","rw");
            }
            else if (productAction == ProductAction.SHARE_PRODUCT){
                ecomevObj.put("t","s");
            }
            ecomevObj.put("ts", AppUtils.currentTimeSeconds());
            ecomevObj.put("pd",productArray);

            if(BranoZa.getInstance()!=null)
				ecomevObj.put("sid",BranoZa.getInstance().getSessionId(true));

			 ecomevent = new BOPayLoad(2, ecomevObj
					.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processECommerceActivity :"+e.toString());
            ecomevent=null;
        }

        return ecomevent;


    }

	/**
	 * Returns a type 4 payload keyed by notification status under "e". errorMessage is used only
	 * for FAILED, where it goes under "er". Any exception raised while building is logged and
	 * gives null.
	 */
	public static BOPayLoad buildPushEventPayload(NotificationStatus pullState, String messageCode, ActionType action, String errorMessage) {

        BOPayLoad pushEvent=null;

        try {


            JSONObject processpush=new JSONObject();
            if ((pullState == NotificationStatus.RECEIVE))
                processpush.put("e","r");
            else if ((pullState == NotificationStatus.RECEIVED_VIA_PULL))
                processpush.put("e","rp");
            else if (pullState == NotificationStatus.ACTION){
                processpush.put("e","a");

            }
            else if (pullState == NotificationStatus.SHOW){
                processpush.put("e","s");

            }
            else if (pullState == NotificationStatus.CANCELLED){
                processpush.put("e","c");

            }

            else if (pullState == NotificationStatus.FAILED) {
                processpush.put("e", "f");
                processpush.put("er", errorMessage);

            }

            // Location is attached only while a PushMessageService instance exists, since its
            // context supplies the location manager.
            if (PushMessageService.getInstance()!=null){
                LocationManager locationManager =(LocationManager) PushMessageService.getInstance().getSystemService(Context.LOCATION_SERVICE);
                try {
                    Location location =null;
                    // The GPS provider being enabled gates the lookup, but every enabled provider
                    // is then tried in list order and the first non-null last known fix is used,
                    // so the coordinates may come from a provider other than GPS.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        List<String> providers =locationManager.getProviders(true);
                        for (int i =0 ; i < providers.size(); i++){
                            location =locationManager.getLastKnownLocation(providers.get(i));
                            if (location!=null)
                                break;
                        }
                        if (location!=null) {
                            processpush.put("lat", location.getLatitude());
                            processpush.put("lng", location.getLongitude());
                        }
                    }
                }
                catch (SecurityException securityException){
                    Logger.logError(securityException.toString());
                }
            }

            // A null message code is sent as an empty string, so "id" is always present.
            processpush.put("id",messageCode==null?"":messageCode);
            processpush.put("ts", AppUtils.currentTimeSeconds());
            if(BranoZa.getInstance()!=null)
				processpush.put("sid",BranoZa.getInstance().getSessionId(false));

            // The action is optional; null or an unmatched type leaves "a" out.
            if(action!=null){
                if(action==ActionType.DEEP_LINK){
                    processpush.put("a","d");
                }else if(action==ActionType.LANDING_PAGE){
                    processpush.put("a","l");
                }else if(action==ActionType.URL){
                    processpush.put("a","u");
                }else if(action==ActionType.SHARE){
                    processpush.put("a","sh");
                }else if(action==ActionType.PLAY){
                    processpush.put("a","p");
                }

            }

            pushEvent =new BOPayLoad(4, processpush.toString());
        }
        catch (Exception e){
            Logger.logError("ObjectFormatter:processPushEvent :"+e.toString());
        }
        return pushEvent;

    }

	/**
	 * Returns a type 1 payload with the properties nested under "a", "u" or "i" for APPEND, UPDATE
	 * or INCREMENT, plus "sid". A null table returns null. Any other operation builds the
	 * properties but never attaches them, so at most "sid" is sent.
	 */
	static  BOPayLoad buildUserPropertiesPayload(AttributeOperation attop,
  		Hashtable<String, String> values){

        BOPayLoad userPropEv =null;
        if(values==null)
            return userPropEv;

        try{
            JSONObject userPropObj=new JSONObject();
            JSONObject base=new JSONObject();

            Enumeration<String> keys = values.keys();
            while(keys.hasMoreElements()){
            	String next = keys.nextElement();
            	String value = values.get(next);
            	// For INCREMENT, "5" is sent as the number 5, while "2.5" fails parseInt and is
            	// sent as 1; other operations keep every value as a string.
            	if (attop == AttributeOperation.INCREMENT){
            		// Increment amount taken from the value, 1 when it is not a number
            		int amount;
            		try {
            			amount = Integer.parseInt(value);
            		} catch (NumberFormatException nfe) {
            			amount = 1;
            		}
            		userPropObj.put(next, amount);
            	}else{
            		userPropObj.put(next, value);
            	}
            }

            if (attop == AttributeOperation.APPEND){
                base.put("a",userPropObj);
            }
            else if  (attop == AttributeOperation.UPDATE){
                base.put("u",userPropObj);
            }
            else if  (attop == AttributeOperation.INCREMENT){
            	base.put("i",userPropObj);
            }

            if(BranoZa.getInstance()!=null)
				base.put("sid",BranoZa.getInstance().getSessionId(true));
            userPropEv =new BOPayLoad(1, base.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processUserProperties :"+e.toString());
            userPropEv=null;
        }
        return userPropEv;
    }

	/**
	 * Returns a type 2 payload with "t" set to "op", the order under "oi", the product formats
	 * under "pd" and the cart under "ci". Order, cart and products are required: a null in any of
	 * them throws inside the try and the method returns null.
	 */
	static BOPayLoad buildCartEventWithOrderPayload(BOOrder order, BOCart cart, List<BOProduct> products, Hashtable<String, String> extraDetails){
        BOPayLoad cartEvent=null;
        try{

            JSONObject processCart=new JSONObject();
            JSONArray processproductsArray=new JSONArray();
            for(int i=0;i<products.size();i++){
                processproductsArray.put(products.get(i).getBOFormat());
            }
            processCart.put("t","op");
			processCart.put("oi",order.getBOFormat());
			processCart.put("pd",processproductsArray);
            processCart.put("ci",cart.getBOFormat());
            if(BranoZa.getInstance()!=null)
				processCart.put("sid",BranoZa.getInstance().getSessionId(true));
            // Extra details are copied key for key into a "cp" object; without them "cp" is
            // omitted.
            if(extraDetails!=null) {
                Enumeration<String> enkeys = extraDetails.keys();
                JSONObject c = new JSONObject();
                while (enkeys.hasMoreElements()) {
                    String next=enkeys.nextElement();
                    c.put(next, extraDetails.get(next));
                }
                processCart.put("cp",c);
            }
            processCart.put("ts", AppUtils.currentTimeSeconds());
           	cartEvent =new BOPayLoad(2, processCart.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processCartEventWithOrder :"+e.toString());
        }
        return cartEvent;

    }

	/**
	 * Returns a type 6 payload. Unlike the cart builders, the single order is wrapped in a
	 * one-element array under "oi". A null order throws inside the try, which yields null.
	 */
	static  BOPayLoad buildPurchaseEventPayload(BOOrder order,Hashtable<String, String> extraDetails){

        BOPayLoad purchaseOrderEvent =null;
        try{

            JSONObject o=new JSONObject();
            o.put("t","p");
            JSONArray orderArray=new JSONArray();
            orderArray.put(order.getBOFormat());
            o.put("oi",orderArray);
            if(extraDetails!=null) {
                Enumeration<String> enkeys = extraDetails.keys();
                JSONObject c = new JSONObject();
                while (enkeys.hasMoreElements()) {
                    String next=enkeys.nextElement();
                    c.put(next, extraDetails.get(next));
                }
                o.put("cp",c);
            }

            o.put("ts", AppUtils.currentTimeSeconds());
            if(BranoZa.getInstance()!=null)
				o.put("sid",BranoZa.getInstance().getSessionId(true));
            purchaseOrderEvent =new BOPayLoad(6, o.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:completePurchaseCartEventWithOrder :"+e.toString());
        }
        return purchaseOrderEvent;

    }

	/**
	 * Returns a type 7 payload whose time goes under "t", not "ts", and is set 15 seconds back, so
	 * a current time of 1000 becomes 985. A null code leaves "c" out, since org.json put removes a
	 * key when given null.
	 */
	static BOPayLoad buildCampaignEventPayload(String campaignCode){

        BOPayLoad campaignobj =null;
        try{
            long ts=AppUtils.currentTimeSeconds()-15;
            JSONObject cobj=new JSONObject();
            cobj.put("t",ts);
            cobj.put("c",campaignCode);
            if(BranoZa.getInstance()!=null)
				cobj.put("sid",BranoZa.getInstance().getSessionId(true));
            campaignobj =new BOPayLoad(7, cobj.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processCampaignEvents :"+e.toString());
        }
        return campaignobj;

    }

    /**
     * Returns a type 3 payload holding a one-element "e" array. The caller's timestamp is used as
     * is, with no unit change, and "sid" sits inside the event object rather than at the top
     * level.
     */
    static  BOPayLoad buildUserEventPayload(String eventLabel, long eventTimestamp){

        BOPayLoad userevent =null;
        try{

            JSONObject o=new JSONObject();
            JSONArray eventarray=new JSONArray();
            JSONObject event=new JSONObject();
            event.put("n",eventLabel);
            event.put("t",eventTimestamp);

            if(BranoZa.getInstance()!=null)
				event.put("sid",BranoZa.getInstance().getSessionId(true));
			eventarray.put(event);
            o.put("e",eventarray);

            userevent =new BOPayLoad(3, o.toString());
        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processUserEvent :"+e.toString());
        }
        return userevent;

    }

    /**
     * Returns one type 3 payload for all labels, each event working from the same base time read
     * once. Install and ReInstall are set 15 seconds back and mobile_app_launched 4 back, so with
     * a base of 1000 they get 985 and 996, while other labels get 1000. A null list or label, or a
     * failed reflective lookup, throws inside the try and makes the whole payload null.
     */
    static  BOPayLoad buildUserEventsPayload(List<String> eventLabels){
        BOPayLoad userevent =null;
        try{
			long eventTimestamp= AppUtils.currentTimeSeconds();
			JSONObject o=new JSONObject();
            JSONArray eventarray=new JSONArray();

            for(int i=0;i<eventLabels.size();i++){
                JSONObject event=new JSONObject();
                event.put("n",eventLabels.get(i));
                if(eventLabels.get(i).equals("ReInstall") || eventLabels.get(i).equals("Install")) {

                    event.put("t",eventTimestamp-15);

                }
				else if(eventLabels.get(i).equals("mobile_app_launched")){
					event.put("t",eventTimestamp-4);
				}else if(eventLabels.get(i).equals("mobile_app_terminated")){
					// No Context is passed in, so the application is fetched via reflection
					Application app = (Application)Class.forName("android.app.ActivityThread")
	                        .getDeclaredMethod("currentApplication")
	                        .invoke(null);
					SharedPreferences prefs=app.getApplicationContext().getSharedPreferences("stoppedTS", Context.MODE_PRIVATE);
					long stopTimestamp = eventTimestamp;
					// A stored zero, which getLong also returns when the key is absent, keeps the
					// current time, so the event is sent at now minus 4.
					if(prefs.getLong("stoppedTS", 0) != 0){
						// stoppedTS is stored in milliseconds. For example, 90500 becomes 90 and
						// is sent as 86. Later labels in the list keep the current time.
						stopTimestamp = prefs.getLong("stoppedTS", 0 ) / 1000;
					}
					event.put("t",stopTimestamp-4);
				}
                else
                event.put("t", eventTimestamp);
                if(BranoZa.getInstance()!=null)
					event.put("sid",BranoZa.getInstance().getSessionId(true));
				eventarray.put(event);
            }
            o.put("e",eventarray);
            userevent =new BOPayLoad(3, o.toString());
        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processUserEvent :"+e.toString());
        }
        return userevent;

    }

    /**
     * Returns a type 5 payload with dp passed through under "p". A null dp leaves "p" out, as
     * org.json put removes the key, and "g" is added only for a non-null group id.
     */
    public static BOPayLoad buildDeviceEventPayload(JSONObject dp,String groupid){
        BOPayLoad eventPayload =null;
        try{
            JSONObject o=new JSONObject();
            o.put("ts", AppUtils.currentTimeSeconds());
            o.put("p",dp);
            if (BranoZa.getInstance()!=null)
                o.put("sid",BranoZa.getInstance().getSessionId(true));
            if (groupid!=null)
                o.put("g",groupid);
            eventPayload =new BOPayLoad(5, o.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processDeviceEvent :"+e.toString());
        }
        return eventPayload;

    }

	/**
	 * Only delegates to PushMessageData.fromMessage; unlike the other builders, it adds no
	 * timestamp or session id and catches nothing.
	 */
	static PushMessageData buildPushMessage(PushNotification msg){
		return PushMessageData.fromMessage(msg);
	}
	
	/**
	 * Builds the same shape as buildCartEventWithOrderPayload but sets "t" to "p" instead of "op".
	 * Order, cart and products must be non-null, or the method returns null.
	 */
	static BOPayLoad buildCartPurchasePayload(BOOrder order, BOCart cart,List<BOProduct> products, Hashtable<String, String> extraDetails){
        BOPayLoad cartEvent =null;
        try{

            JSONObject processCart=new JSONObject();
            JSONArray processproductsArray=new JSONArray();
            for(int i=0;i<products.size();i++){
                processproductsArray.put(products.get(i).getBOFormat());
            }
            processCart.put("t","p");
			processCart.put("oi",order.getBOFormat());
			processCart.put("pd",processproductsArray);
            processCart.put("ci",cart.getBOFormat());
            if(BranoZa.getInstance()!=null)
            	processCart.put("sid",BranoZa.getInstance().getSessionId(true));

			if(extraDetails!=null) {
                Enumeration<String> enkeys = extraDetails.keys();
                JSONObject c = new JSONObject();
                while (enkeys.hasMoreElements()) {
                    String next=enkeys.nextElement();
                    c.put(next, extraDetails.get(next));
                }
                processCart.put("cp",c);
            }
            processCart.put("ts", AppUtils.currentTimeSeconds());
           	cartEvent =new BOPayLoad(2, processCart.toString());

        }
        catch(Exception e){
            Logger.logError("ObjectFormatter:processCartEventWithOrder :"+e.toString());
        }
        return cartEvent;
    }
	 
}
