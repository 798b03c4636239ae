/*
 * Keeps one hub connection to a server and passes each "acknowledge" message to a registered
 * listener. start builds a new connection only when none exists or the old one is disconnected.
 * Building creates the hub proxy, starts the connection and registers the event handlers. Once
 * connected, the hub method openConnection is invoked with the connection id and a "user"-prefixed
 * id from the local database, and myConStatus becomes true when that call succeeds or any message
 * arrives. stop and the closed handler invoke closeConnection with the same two ids and then stop
 * the connection.
 */
package com.veldato.user.signalR;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.veldato.user.constants.PKUBundleTags;
import com.veldato.user.constants.PKUCommonValues;
import com.veldato.user.constants.PKUConstantsDatabase;
import com.veldato.user.constants.PKUWebserviceValues;
import com.veldato.user.helpers.PKUDBHelper;
import com.veldato.user.sharedpreferences.PKUPreference;
import com.veldato.user.utils.PKUNetworkUtil;
import com.veldato.user.utils.map.PKMGpsLocation;
import com.veldato.user.webservices.PKUWebservice;
import com.google.gson.JsonElement;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;

public class PKUStartReceiveLocation implements PKUCommonValues, PKUConstantsDatabase,PKUBundleTags, PKUWebserviceValues
{
	//Tag
	private String TAG = PKUStartReceiveLocation.class.getSimpleName();
	//Using context
	private Context myContext;
	//Using Services
	private PKUWebservice myWebservices;
	//Network Checker
	private PKUNetworkUtil myNetworkManager;
	//DataBase Helper
	private PKUDBHelper myDBHelper;
	//Location Manager
	private PKMGpsLocation myLocationManager;
	//session
	private PKUPreference mySession;
	//Signal R instance
	private HubConnection myHubConnection;
	private HubProxy myHubProxy;
	/**
	 * Set when the connection starts, and passed to both openConnection and closeConnection.
	 */
	private String myConnectionID;
	private ConnectionState myState;
	/**
	 * True after openConnection succeeds or any message arrives. False while a connection is being
	 * built, after an open error and after a close. isConnection reports this value.
	 */
	private boolean myConStatus = false;
	/**
	 * Constructor
	 */
	public PKUStartReceiveLocation(FragmentActivity aContext)
	{
		myContext = aContext;
		myWebservices  = new PKUWebservice(myContext);
		myDBHelper = new PKUDBHelper(myContext);
		myNetworkManager = new PKUNetworkUtil();
		myLocationManager = new PKMGpsLocation(myContext);
		mySession = new PKUPreference(myContext);
		myConStatus = false;
	}
	
	
	/**
	 * A live connection is reused. Only a missing connection or one in the Disconnected state
	 * triggers a rebuild, so a call while Connecting or Reconnecting does nothing.
	 */
	public void start()
	{
		
		   if(myHubConnection != null)
		   {
		   if(myHubConnection.getState().equals(ConnectionState.Disconnected))
			{
			   initalizeSignalRInst();
			}
		   }
		   else
		   {
			   initalizeSignalRInst();
		   }
	}
	
	/**
	 * Reflects the transport state, while isConnection reflects the hub handshake. Any state other
	 * than Connected, such as Connecting, gives false.
	 */
	public boolean getState()
	{
		boolean aStatus = false;
		if(myHubConnection != null)
		{
		if(myHubConnection.getState().equals(ConnectionState.Disconnected))
		{
		 aStatus = false;
		}
     	else if(myHubConnection.getState().equals(ConnectionState.Connected))
     	{
     		aStatus = true;
     	}
		}
		return aStatus;
	
	}
	
	/**
	 * Closes through the hub only when the connection is Connected; in any other state the call
	 * does nothing.
	 */
	public void stop()
	{
		if(myHubConnection != null && myHubConnection.getState().equals(ConnectionState.Connected))
		{
		stopSignalRConnection();
		}
	}
	
	public boolean isConnection()
	{
		return myConStatus;
	}
	
  public interface LocationListener
   {
   	public void onLocationReceive(String aMsg);
   }
  
  /**
   * Set this before start, because the acknowledge handler calls it directly.
   */
  LocationListener myLocationListener;
  public void setOnLocationListener( LocationListener aLocationListener)
  {
	  myLocationListener = aLocationListener;
  }
  
  /*
	 * Getters
	 */

	private String getUserId()
	{
		// Reads the user record from the local database on every call, so the prefixed id always
		// follows the stored user.
		return myDBHelper.getUserInfo().getUserId();
	}
	
	private void initalizeSignalRInst()
	{
		// Cleared first, so the flag stays false until the new handshake completes.
		myConStatus = false;
		Logger logger = new Logger() {
			@Override
			public void log(String message, LogLevel level) {
		    Log.d("SignalR", "Logger " + message);
		    }
		  };
		myHubConnection = new HubConnection(System.getProperty("pku.server", "http://signalr.example:6038") + "/SignalR/Hubs","",true,logger);
		myHubProxy = myHubConnection.createHubProxy("trinetra_iWay_HUB");
		// start returns at once with a future, so the handlers below are registered while the
		// connection is still being set up.
		startSignalRConnection();	
		subscribeOtherEvents();
	}
	
	/*
	 * Connection Start
	 */
	
    private void startSignalRConnection()
    {
    	// Once the transport is up, openConnection is invoked with the connection id, "user" plus
    	// the stored id, and a fixed tag. For user id 42 the second argument is "user42". Only the
    	// success of that call sets the flag to true.
    	myHubConnection.start().done(new Action<Void>() {
		      @Override
		      public void run(Void obj) throws Exception {
		        Log.d("SignalR", "Done connecting");
		        myConnectionID= myHubConnection.getConnectionId();
		        
		        //Client ID
		        String aFromUserID = "user"+getUserId();
		        Log.d("SignalR Connection",myConnectionID);
		        Log.d("SignalR User",aFromUserID);
		        myHubProxy.invoke("openConnection",myConnectionID,aFromUserID,"PKM").done(new Action<Void>() {
					
					@Override
					public void run(Void obj) throws Exception {
						Log.d("SignalR", "Done connecting done ");
						myConStatus = true;
						
					}
				}).onError(new ErrorCallback() {
					
					@Override
					public void onError(Throwable error) {
				        Log.d("SignalR", "Error on sent " + error.toString());
				        myConStatus = false;
					}
				});
		      }
		    });
    }
    /*
     * Handling Events
     */
	private void subscribeOtherEvents() {
		// Each acknowledge payload reaches the listener as a plain string before it is logged.
		myHubProxy.on("acknowledge",new SubscriptionHandler1<String>() {

			@Override
			public void run(final String msg) {
				//Update Here
				myLocationListener.onLocationReceive(msg);
				Log.e(TAG +": SignalR: ",msg);
			}
		}, String.class);
		
	    myHubConnection.error(new ErrorCallback() {
	      @Override
	      public void onError(Throwable error) {
	        error.printStackTrace();
	        Log.d("SignalR", "Subs err " + error.toString());
	      }
	    });

	    myHubConnection.connected(new Runnable() {
		      @Override
		      public void run() {           
		        Log.d("SignalR", "Connected");
		      
		      }
		    });
	    // When the connection closes, the close request goes through the hub and the flag is
	    // cleared. Exceptions are printed, so this callback never throws.
	    myHubConnection.closed(new Runnable() {
		      @Override
		      public void run() {
		      //Un Register
		    	    try
		             {
			        Log.d("SignalR", "DisConnected");
			        stopSignalRConnection();
                    myConStatus = false;
		         	 }
				     catch(Exception e)
				     {
				    	 e.printStackTrace();
				     }
		      }
		    });
	
	    // Any incoming message marks the connection usable, even one that arrives before
	    // openConnection has finished.
	    myHubConnection.received(new MessageReceivedHandler() {

			@Override
			public void onMessageReceived(JsonElement json) {
				Log.d("SignalR","onMessageReceived");
				myConStatus = true;
			}
	    });
	}
	
	/*
     * Receive Location Updates
     */
	
	
	private void receiveLocationUpdatesSignalR()
	{
		myHubProxy.on("acknowledge",new SubscriptionHandler1<String>() {

			@Override
			public void run(final String s) {
			}
		}, String.class);
	}
	
	/*
	 * Connection Stop
	 */
	
	private void stopSignalRConnection()
	{
		try
		{
		 //Client ID
        String aFromUserID = "user"+getUserId();
       
        
        // closeConnection is sent only for a non-empty connection id. On success it clears the
        // flag and stops the transport; on error it only logs, and the connection stays open.
        if(!myConnectionID.equals(""))
        {
         myHubProxy.invoke("closeConnection",myConnectionID,aFromUserID).done(new Action<Void>() {
			
			@Override
			public void run(Void obj) throws Exception {
		        Log.d("SignalR", "Sent");
                myConStatus = false;
		        myHubConnection.stop();
			}
		}).onError(new ErrorCallback() {
			
			@Override
			public void onError(Throwable error) {
		        Log.d("SignalR", "Error on sent " + error.toString());
			}
		});       
        }
        
         }
	
			     catch(Exception e)
			     {
			    	 e.printStackTrace();
			     }
	}
	

}
