/*
 * Builds a push notification model from a JSON payload with short keys, and stores a per-instance
 * name map in app storage. fromJson is the public factory. It gives each instance a random appId
 * and copies recognised keys into the public fields. Most URLs are normalised through a URL-to-URI
 * round trip. The default action comes from the first action key present, and the template style
 * comes from "type". saveMapping and loadMapping write and read nameMapping with Java
 * serialization at a path built from appId, so a load only finds data saved under the same appId.
 */
package com.branoza.sdk.push;

import android.content.Context;

import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.FileUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotification implements Serializable{

    /**
     * Set once, from the constructor argument, and also used as the directory name for the mapping
     * file under the app's files directory.
     */
    public int appId;
    public  List<PushAction> buttons=new ArrayList<PushAction>();  // button definitions
    public String title=null;
    public String message=null;
    public boolean clickable=true;
    public String playbackText=null;
    public String playbackValue=null;
    public String pictureUrl=null;
    public String iconUrl=null; // icon image URL

    public String largeIconUrl=null;
    /**
     * These format defaults stay in place unless the payload carries the matching key (tf, mf, bf,
     * df, pf), which replaces the string verbatim.
     */
    public String titleFormat="|||||";
    public String messageFormat="|||||";
    public String bodyFormat="|||||";
    public String detailFormat="||||||0";
    public String footerFormat="||||||";
    public String background;
    public ActionType actionType; // the default action context type
    public String actionTarget; // the default action context target
    public String sourceUrl;
    public String imageUrl; // image URL
    public List<PushLink> carouselItems=null; // carousel items
    public NotificationStyle templateType= NotificationStyle.BASIC;
    public String extras;
    public int priority=0;
    public String actionText=null;
    public String actionName=null;
    public String actionArgs=null;
    public String ctaText=null;
    public String compactMessage=null;
    public String expiryTime;
    public String tag;
    public String notificationId="";
    public String fallbackUrl="";
    public String attachmentUrl="";
    public int height = 0;
    public int width = 0;
    public String bannerUrl="";
    public String videoUrl=null;
    List<String> extraItems=new ArrayList<String>();    
    public PushAction bannerTemplate;    
    public List<GeoFence> groupItems=null; // grouped items
    public int imageCount;
    public String audioUrl;
    public int renderTime;
    public boolean enabled;
    /**
     * Package-private state that saveMapping serializes and loadMapping overwrites wholesale.
     */
    HashMap<String, String> nameMapping = new HashMap<String, String>();

    /**
     * Private, so code outside this class gets instances through fromJson (or Java
     * deserialization, which bypasses this constructor).
     */
    private PushNotification(int id)
    {
       this.appId=id;
    }
	
    public static PushNotification fromJson(JSONObject object)
    {
        // Each key below is tested with has(), so an absent key leaves the field default
        // untouched; for example, a payload without "t" keeps title null.
        PushNotification p=new PushNotification(AppUtils.nextRandomInt());
        if(object.has("cexp"))
        {
        	p.expiryTime=object.optString("cexp");
        }
        if(object.has("tf"))
        {
            p.titleFormat=object.optString("tf");
        }
        if(object.has("mf"))
        {
            p.messageFormat=object.optString("mf");
        }
        if(object.has("bf"))
        {
            p.bodyFormat=object.optString("bf");
        }
        if(object.has("df"))
        {
            p.detailFormat=object.optString("df");
        }
        if(object.has("pf"))
        {
            p.footerFormat=object.optString("pf");
        }
        if(object.has("bg"))
        {
            p.background=object.optString("bg");
        }
        if(object.has("f"))
        {
            // The raw string is stored before normalising, so if parsing throws, the field keeps
            // the unmodified text rather than becoming null.
            p.fallbackUrl=object.optString("f");
            
            String url=p.fallbackUrl;
			   try {
					URL u=new URL(url);
					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
					p.fallbackUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}
        }
        if( object.has("vu")) {
        	p.videoUrl=object.optString("vu");
            
            String url=p.videoUrl;
			   try {
					URL u=new URL(url);
					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
					p.videoUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}       	
        }
        if(object.has("a"))
        {
            p.attachmentUrl=object.optString("a");
            
            String url=p.attachmentUrl;
			   try {
					URL u=new URL(url);
					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
					p.attachmentUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}
        }
        if(object.has("h"))
        {
            p.height=object.optInt("h");
        }
        if(object.has("w"))
        {
            // "w" is honoured only for the "video" type; for any other type width is forced to 0
            // even when the payload supplies a value.
            if("video".equalsIgnoreCase(object.optString("type"))) {
            	p.width=object.optInt("w");
            }else
            	p.width=0;
        }
        if(object.has("ib"))
        {
            p.bannerUrl=object.optString("ib");
            
            String url=p.bannerUrl;
			   try {
					URL u=new URL(url);
					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
					p.bannerUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}        	
        }
        if(object.has("icnt")) {
        	p.imageCount=object.optInt("icnt");
        }
        
        if(object.has("g"))
        {       	
        	JSONArray array=object.optJSONArray("g");
        	// A fresh list is built each time, holding one GeoFence.parse result per array slot,
        	// in array order.
        	p.groupItems=new ArrayList<GeoFence>();
        	for(int i=0;i<array.length();i++)
        	{
        		p.groupItems.add(GeoFence.parse(array.optJSONObject(i)));
        	}
        }
        if(object.has("ext"))
        {
            // opt returns the raw value, so toString keeps an object or array as its JSON text and
            // a string as itself.
            p.extras=object.opt("ext").toString();
        }
        if(object.has("ct"))
        {
            p.ctaText=object.optString("ct");
        }
        if(object.has("cm"))
        {
            p.compactMessage=object.optString("cm");
        }
        if(object.has("pb"))
        {
            p.playbackValue=object.optString("pb");
            
            // For video, playbackText comes from "pt" (optString yields "" if "pt" is absent).
            // Otherwise "pi" takes precedence, and "pt" is read only when "pi" is missing, so a
            // non-video payload carrying both gets pictureUrl and no playbackText.
            if("video".equalsIgnoreCase(object.optString("type")))
            {
            	p.playbackText=object.optString("pt");
            }
            else if(object.has("pi"))
            {
            	p.pictureUrl=object.optString("pi");
            
               String url=p.pictureUrl;
   			   try {
   					URL u=new URL(url);
   					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
   					p.pictureUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}
            }
            else if(object.has("pt"))
            {
            	p.playbackText=object.optString("pt");
            }
        }
        if(object.has("nid"))
        {
            p.notificationId=object.optString("nid");
        }
        // Only the first present key in the order d, u, sh, l, mp, cl is used; a payload with both
        // "u" and "d" becomes DEEP_LINK with the "d" value. With none of them, actionType and
        // actionTarget stay null.
        if(object.has("d"))
        {
            p.actionType= ActionType.DEEP_LINK;
            p.actionTarget=object.optString("d");
        }
        else if(object.has("u"))
        {
            p.actionType= ActionType.URL;
            p.actionTarget=object.optString("u");
        }
        else if(object.has("sh"))
        {
            p.actionType= ActionType.SHARE;
            p.actionTarget=object.optString("sh");
        }
        else if(object.has("l"))
        {
            p.actionType= ActionType.LANDING_PAGE;
            p.actionTarget=object.optString("l");
        } 
        else if(object.has("mp"))
        {
            p.actionType= ActionType.MAP;
            p.actionTarget=object.optString("mp");
        }
        else if(object.has("cl"))
        {
            p.actionType= ActionType.CALL;
            p.actionTarget=object.optString("cl");
        }
        if(object.has("c"))
        {
            // Only the exact text "1" (case ignored) makes the notification clickable; "true" or
            // "0" both give false.
            p.clickable="1".equalsIgnoreCase(object.optString("c"));
        }
        if(object.has("m"))
        {
            p.message=object.optString("m");
        }
        if(object.has("t"))
        {
            p.title=object.optString("t");
        }
        if(object.has("s"))
        {
            p.sourceUrl=object.optString("s");
            
            String url=p.sourceUrl;
			   try {
					URL u=new URL(url);
					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
					p.sourceUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}
        }
        if(object.has("b"))
        {
        	JSONArray array=object.optJSONArray("b");
        	// optJSONArray returns null when "b" is not an array, in which case buttons stays the
        	// empty list created at field initialisation.
        	if(array != null)
        	{
	        	for(int i=0;i<array.length();i++)
	        	{
	                p.buttons.add(PushAction.parse(array.optJSONObject(i)));
	            } 
        	}
        }
        if(object.has("bt"))
        {
            p.bannerTemplate= PushAction.parse(object.optJSONObject("bt"));            
        }   
        if(object.has("i"))
        {
        	// "i" is overloaded: an array fills carouselItems with PushLink entries, while any
        	// other value is read as a single image URL.
        	if(object.opt("i") instanceof JSONArray) {
        		JSONArray array=object.optJSONArray("i");
        		p.carouselItems=new ArrayList<PushLink>();
        		for(int i=0;i<array.length();i++) {
        			p.carouselItems.add(PushLink.parse(array.optJSONObject(i)) );
        		}
        	}else {
	            p.imageUrl=object.optString("i");
	            
	            String url=p.imageUrl;
				   try {
						URL u=new URL(url);
						URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
						p.imageUrl=uri.toURL().toString();

					} catch (Exception e) {
						Logger.logError(e.toString());
					}
        	}
        }
        if(object.has("ic"))
        {
            p.iconUrl=object.optString("ic");            
            // Only http and https values are normalised; any other icon string is kept exactly as
            // sent.
            if(p.iconUrl.startsWith("http:") || p.iconUrl.startsWith("https:")){
	            String url=p.iconUrl;
				   try {
						URL u=new URL(url);
						URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
						p.iconUrl=uri.toURL().toString();

					} catch (Exception e) {
						Logger.logError(e.toString());
					}
            }
        }
        // templateType must be settled here before "lic" is read below, because the large-icon
        // rule depends on it. An unrecognised type leaves the BASIC default.
        if(object.has("type"))
        {
            String type=object.optString("type");
            if("basic".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.BASIC;
            }else if("animation".equalsIgnoreCase(type)){
            	p.templateType=NotificationStyle.ANIMATION;
            }else if("carousel".equalsIgnoreCase(type)){
            	p.templateType=NotificationStyle.CAROUSEL;
            }else if("video".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.VIDEO;
            }else if("audio".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.AUDIO;
            }else if("carousel_text".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.CAROUSEL_TEXT;
            }else if("grid".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.GRID;
            }else if("countdown".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.COUNTDOWN;
            }else if("gif".equalsIgnoreCase(type)) {
            	p.templateType=NotificationStyle.GIF;
            }
        }
        if(object.has("lic"))
        {  
        	
        	String value=object.optString("lic"); 
        	if(!value.startsWith("http:") && !value.startsWith("https:") ) {
        		p.largeIconUrl=object.optString("lic");
        	}
        	if((value.startsWith("http:") || value.startsWith("https:")) && p.templateType!=NotificationStyle.VIDEO && p.templateType!=NotificationStyle.GIF ) {
        		 // Unlike the other URL fields, nothing is assigned before the try, so a malformed
        		 // http value leaves largeIconUrl null instead of the raw text.
        		 String url=object.optString("lic");
				   try {
						URL u=new URL(url);
						URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
						p.largeIconUrl=uri.toURL().toString();

					} catch (Exception e) {
						Logger.logError(e.toString());
					}
        	}
        }
        if(object.has("rt"))
        {
            // optInt returns 0 when "rt" holds text that is not a number.
            p.renderTime=(int)object.optInt("rt");
        }
        if(object.has("au"))
        {
            p.audioUrl=object.optString("au");
            
            String url=p.audioUrl;
			   try {
					URL u=new URL(url);
					URI uri = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
					p.audioUrl=uri.toURL().toString();

				} catch (Exception e) {
					Logger.logError(e.toString());
				}
        }
        if(object.has("at"))
        {
            p.actionText=object.optString("at");
        }
        if(object.has("aa"))
        {
            p.actionArgs=object.optString("aa");
        }
        if(object.has("an"))
        {
            p.actionName=object.optString("an");
        }
        return p;
    }
    
    /**
     * Replaces the stored mapping file for this appId: any old file is deleted before writing.
     * FileOutputStream does not create the parent "branoza/<appId>" directory. A missing directory
     * or any other IOException is logged, not thrown.
     */
    public void saveMapping(Context context)
	   {
	     try
	     {
	       // Deleting first and then writing to a newly opened stream means a failed write leaves
	       // no stale mapping behind, only a missing or partial file.
	       FileUtils.deleteRecursively(new File(context.getFilesDir(), "branoza/" + this.appId + "/nameMapping.txt"));
	       File cacheMeta = new File(context.getFilesDir(), "branoza/" + this.appId + "/nameMapping.txt");
	       FileOutputStream fileOut = new FileOutputStream(cacheMeta);
	       ObjectOutputStream out = new ObjectOutputStream(fileOut);
	       // The whole HashMap goes through Java object serialization; loadMapping reads the same
	       // path and expects exactly this type back.
	       out.writeObject(nameMapping);
	       out.close();
	     }
	     catch (IOException e)
	     {
	       Logger.logError(e.toString());
	     }
	   }
	   
	   /**
	    * Suppresses the warning from casting the deserialized Object to HashMap<String, String>,
	    * which cannot be checked at runtime for its key and value types.
	    */
	   @SuppressWarnings("unchecked")
	public void loadMapping(Context context){
		     try
		     {
		       // The path must match the one written in saveMapping; a missing file raises
		       // FileNotFoundException, an IOException, which is logged and leaves the current
		       // nameMapping unchanged.
		       File cacheMeta = new File(context.getFilesDir(), "branoza/" + this.appId + "/nameMapping.txt");
		       FileInputStream fileIn = new FileInputStream(cacheMeta);
		       ObjectInputStream objIn = new ObjectInputStream(fileIn);
		       // The loaded map replaces the field rather than merging, so entries added in memory
		       // before the call are discarded when the read succeeds.
		       nameMapping = (HashMap<String, String>)objIn.readObject();
		       objIn.close();
		     }
		     catch (IOException e)
		     {
		       Logger.logError(e.toString());
		     }
		     catch (ClassNotFoundException e)
		     {
		    	 // An unknown class in the stream is also only logged, so a caller sees no failure
		    	 // and keeps the previous map.
		    	 Logger.logError(e.toString());
		     }
	   } 
} //PushNotification
