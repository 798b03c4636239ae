/*
 * Downloads or copies every asset a push message refers to into a per-app cache directory before
 * the notification is shown, and rewrites each URL field of the message to the cached file name.
 * execute() first probes a small variant of an image to decide whether to request screen-width
 * variants. It then handles the icon, video, main image, carousel or banner frames, fallback,
 * picture, buttons, source and attachment, in that order. The message's nameMapping is loaded once
 * and saved after each section; it links original URLs to cached names so later runs reuse files.
 * Results go to the ProcessingListener set through setListener.
 */
package com.branoza.sdk.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoza.sdk.network.HttpHelper;
import com.branoza.sdk.db.ConfigStore;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.FileUtils;
import com.branoza.sdk.util.Logger;
import com.branoza.sdk.util.NotificationStyle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PushMediaTask implements Job {

    private Context context = null;

    private PushNotification message;

    /**
     * This is the per-app directory from AppUtils.getBranozaDir, keyed by the message's appId;
     * every cached file name below is relative to it.
     */
    private File cacheDir = null;

    /**
     * Stays null unless setListener is called before execute. With no listener, network-policy
     * failures are neither reported nor stop processing, and the affected URL keeps its remote
     * value.
     */
    private ProcessingListener listener = null;

    public PushMediaTask(Context context, PushNotification message) {
        this.context = context;
        this.message = message;
        cacheDir = AppUtils.getBranozaDir(this.context, message.appId + "");
    }

    /**
     * Looks up the URL without any ;w= suffix, so width variants share one mapping key; for
     * example, host/a.png;w=1080 checks the key host/a.png. It returns true only when the key is
     * mapped and the mapped file still exists in cacheDir, so a deleted file causes a fresh
     * download.
     */
    private boolean isCached(String assetName) {
        boolean isCached = false;

        if (assetName.contains(";w="))
            assetName = assetName.substring(0, assetName.indexOf(";w="));
        if (message.nameMapping.containsKey(assetName)) {
            String fileName = message.nameMapping.get(assetName);
            File file = new File(cacheDir, fileName);
            isCached = file.exists();
        }
        return isCached;
    }

    /**
     * Returns the mapped file name for the URL with its ;w= suffix removed, or null when the key
     * is not mapped; callers check isCached first.
     */
    private String getCachedPath(String assetName) {
        if (assetName.contains(";w="))
            assetName = assetName.substring(0, assetName.indexOf(";w="));
        String cachedName = message.nameMapping.get(assetName);
        return cachedName;
    }

    /**
     * Caches an asset without any width suffix and returns its file name. A cached entry is
     * reused; a URL is read fully into memory with HttpHelper.httpGet and written to a file; any
     * other name is looked up as a raw resource. This path is used for video, source and
     * attachment files.
     */
    private String fetchToCache(String assetName) throws IOException {
        if (assetName.contains(";w="))
            assetName = assetName.substring(0, assetName.indexOf(";w="));
        if (isCached(assetName)) {
            // if asset has already been saved to local
            // device, then return name by which it was saved
            return getCachedPath(assetName);
        }
        // if URI is not absolute, then change it to an absolute URI.
        String uri = assetName;
        // A value that contains a slash but no scheme is treated as a host path and fetched over
        // plain http; a value without any slash is treated as a resource name.
        if (uri.contains("/") && (!uri.startsWith("http:") && !uri.startsWith("https:")))
            uri = "http://" + uri;

        // if a remote address, the perform http operations, else perform
        // operations for asset in app's resource folder
        if (uri.startsWith("http:") || uri.startsWith("https:")) {
            int i = assetName.lastIndexOf("/");
            Logger.logDebug(i + " : a index", ConfigStore.getInstance(context).loadConfig().isDebug());
            if (i != -1)
                assetName = System.currentTimeMillis() + "_" + assetName.substring(i + 1);
            // The whole response is held in a byte array before it is copied to the file.
            byte[] bytes = HttpHelper.httpGet(context.getApplicationContext(), uri);

            FileUtils.copyStreamToFile(new File(cacheDir, assetName), new ByteArrayInputStream(bytes));
        } else {
            ResourceLoader resLoader = new ResourceLoader(context);
            int id = resLoader.getRawId(uri);
            // An id of 0 means there is no such raw resource: nothing is written, and the
            // unchanged name is returned and later mapped.
            if (id != 0) {
                // get resource from app's R.java
                InputStream is = context.getResources().openRawResource(id);
                // copy it to file
                assetName = System.currentTimeMillis() + "_" + assetName;
                FileUtils.copyStreamToFile(new File(cacheDir, assetName), is);
            }
        }
        Logger.logDebug(assetName + " downloaded", ConfigStore.getInstance(context).loadConfig().isDebug());
        return assetName;
    }

    /**
     * This is the image counterpart of fetchToCache. assetName may carry a ;w= suffix, which
     * isCached ignores but which stays on the URL that is downloaded, so the request carries the
     * width while the stored file name drops it. Remote files stream through downloadFile, and
     * other names are treated as drawable resources and re-encoded as PNG.
     */
    private String cacheResource(String assetName) throws IOException {
        if (isCached(assetName)) {
            // if asset has already been saved to local
            // device, then return name by which it was saved
            return getCachedPath(assetName);
        }
        // if URI is not absolute, then change it to an absolute URI.
        String uri = assetName;
        if (uri.contains("/") && (!uri.startsWith("http:") && !uri.startsWith("https:")))
            uri = "http://" + uri;

        // if a remote address, the perform http operations, else perform
        // operations for asset in app's resource folder
        if (uri.startsWith("http:") || uri.startsWith("https:")) {
            int i = assetName.lastIndexOf("/");
            if (i != -1) {
                assetName = System.currentTimeMillis() + "_" + assetName.substring(i + 1);
                if (assetName.contains(";w="))
                    assetName = assetName.substring(0, assetName.indexOf(";w="));
            }
            downloadFile(uri, new File(cacheDir, assetName));
        } else {
            String cName = assetName;
            if (cName.contains(";w="))
                cName = cName.substring(0, assetName.indexOf(";w="));
            ResourceLoader resLoader = new ResourceLoader(context);
            // An id of 0 leaves nothing on disk and returns the name unchanged, as in
            // fetchToCache.
            int id = resLoader.getDrawableId(cName);
            if (id != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                assetName = System.currentTimeMillis() + "_" + assetName;
                if (assetName.contains(";w="))
                    assetName = assetName.substring(0, assetName.indexOf(";w="));
                FileUtils.saveBitmapAsPng(bitmap, new File(cacheDir, assetName));
            }
        }
        Logger.logDebug(assetName + " downloaded", ConfigStore.getInstance(context).loadConfig().isDebug());
        return assetName;
    }

    /**
     * Runs the whole caching pass on the calling thread. Every exception, including those thrown
     * after a network-policy failure, ends in the catch at the bottom and is passed to
     * onProcessingFailed.
     */
    @Override
    public void execute() {
        // get all assets which are remote or in app resource folder and
        // save them locally
        boolean mappingChanged = false;
        try {

            boolean handled;
            // The probe requests the first available image (main image, first carousel item,
            // fallback, or first banner frame) with ;w=50 through httpGetStrict. Later images get
            // a screen-width suffix only if this request succeeds; if it fails, full-size URLs are
            // used.
            if (message.imageUrl != null && message.imageUrl.length() > 0) {
                try {
                    HttpHelper.httpGetStrict(context, (message.imageUrl + ";" + "w=50"), true);
                    handled = true;
                } catch (Exception iOError) {
                    handled = false;
                }

            } else if (message.carouselItems != null && message.carouselItems.size() > 0 && message.carouselItems.get(0).imageUrl != null && message.carouselItems.get(0).imageUrl.length() > 0) {
                try {
                    HttpHelper.httpGetStrict(context, (message.carouselItems.get(0).imageUrl + ";" + "w=50"), true);
                    handled = true;
                } catch (Exception iOError) {
                    handled = false;
                }

            } else if (message.fallbackUrl != null && message.fallbackUrl.length() > 0) {
                try {
                    HttpHelper.httpGetStrict(context, (message.fallbackUrl + ";" + "w=50"), true);
                    handled = true;
                } catch (Exception iOError) {
                    handled = false;
                }
            } else if (message.bannerUrl != null && message.bannerUrl.length() > 0 && message.imageCount != 0) {
                // Keeps everything up to and including the last slash, so host/p/banner.jpg gives
                // host/p/, to which the frame name img-1.jpg is appended.
                String expandedImageURL = message.bannerUrl;
                // Get the path till the last "/"
                String imageURL = expandedImageURL.substring(0, expandedImageURL.lastIndexOf("/") + 1);
                try {
                    HttpHelper.httpGetStrict(context, imageURL + "img-1.jpg" + ";" + "w=50", true);
                    handled = true;
                } catch (Exception e2) {
                    handled = false;
                }
            } else {
                // When there is no image to probe, width suffixes are used by default.
                handled = true;
            }

            Point point = AppUtils.getScreenSize(context);
            String param = "";
            if (handled) {
                // For example, on a screen 1080 pixels wide param is ;w=1080, or ;w=540 for
                // CAROUSEL_TEXT, which requests half the width.
                if (message.templateType != NotificationStyle.CAROUSEL_TEXT) {
                    param = ";w=" + point.x;
                } else {
                    param = ";w=" + point.x / 2;
                }
            }
            // The mapping must be loaded before any isCached or containsKey check below; otherwise
            // every asset would count as new and be downloaded again.
            message.loadMapping(context);
            if (message.templateType == NotificationStyle.VIDEO || message.templateType == NotificationStyle.GIF) {
                if (message.largeIconUrl != null && message.largeIconUrl.length() > 0) {
                    // mappingChanged is computed before the put, so it becomes true only when this
                    // URL had no entry yet.
                    mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.largeIconUrl);
                    // For VIDEO and GIF templates the large icon is not downloaded; it is only
                    // mapped to the last segment of its URL.
                    String resName = message.largeIconUrl.substring(message.largeIconUrl.lastIndexOf("/") + 1);
                    message.nameMapping.put(message.largeIconUrl, resName);
                    message.largeIconUrl = resName;
                }
            } else {
                if (message.largeIconUrl != null && message.largeIconUrl.length() > 0) {
                    mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.largeIconUrl);
                    // Icons and button images go through cacheResource without the width suffix.
                    String resName = cacheResource(message.largeIconUrl);
                    message.nameMapping.put(message.largeIconUrl, resName);
                    message.largeIconUrl = resName;
                }
            }

            // Saving after each section keeps the names of files already cached if a later step
            // throws.
            if (mappingChanged) {
                message.saveMapping(context);
                mappingChanged = false;
            }

            if (message.videoUrl != null && message.videoUrl.length() > 0) {
                mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.videoUrl);
                // message.width decides when the file is fetched: 0 always, 1 only while Wi-Fi is
                // connected, and 2 only while mobile data is connected. Any other value is treated
                // as not connected.
                if (message.width == 0) {
                    String resName = fetchToCache(message.videoUrl);
                    message.nameMapping.put(message.videoUrl, resName);
                    message.videoUrl = resName;
                } else if (message.width == 1) {
                    if (isWifiConnected()) {
                        String resName = fetchToCache(message.videoUrl);
                        message.nameMapping.put(message.videoUrl, resName);
                        message.videoUrl = resName;
                    } else {
                        // With a listener, the failure is reported and the throw ends the pass; it
                        // then reaches the outer catch, which reports it a second time. Without a
                        // listener, the video stays remote and processing continues.
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                } else if (message.width == 2) {
                    if (isMobileConnected()) {
                        String resName = fetchToCache(message.videoUrl);
                        message.nameMapping.put(message.videoUrl, resName);
                        message.videoUrl = resName;
                    } else {
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onProcessingFailed(message, new Exception("Net not Connected"));
                        throw new Exception("Net not Connected");
                    }
                }
            }


            if (mappingChanged) {
                message.saveMapping(context);
                mappingChanged = false;
            }
            if (message.imageUrl != null && message.imageUrl.length() > 0) {
                mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.imageUrl);
                // The main image is requested with the width suffix but mapped under its plain
                // URL.
                String resName = cacheResource(message.imageUrl + param);
                message.nameMapping.put(message.imageUrl, resName);
                message.imageUrl = resName;
            }

            if (mappingChanged) {
                message.saveMapping(context);
                mappingChanged = false;
            }
            if (message.carouselItems != null) {
                for (int i = 0; i < message.carouselItems.size(); i++) {
                    if (message.carouselItems.get(i).imageUrl != null && message.carouselItems.get(i).imageUrl.length() > 0) {
                        mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.carouselItems.get(i).imageUrl);
                        // Only VIDEO carousels apply the width network policy to each item; other
                        // templates cache every item image unconditionally.
                        if (message.templateType == NotificationStyle.VIDEO) {
                            if (message.width == 0) {
                                String resName = cacheResource(message.carouselItems.get(i).imageUrl + param);
                                message.nameMapping.put(message.carouselItems.get(i).imageUrl, resName);
                                message.carouselItems.get(i).imageUrl = resName;
                            } else if (message.width == 1) {
                                if (isWifiConnected()) {
                                    String resName = cacheResource(message.carouselItems.get(i).imageUrl + param);
                                    message.nameMapping.put(message.carouselItems.get(i).imageUrl, resName);
                                    message.carouselItems.get(i).imageUrl = resName;
                                } else {
                                    if (listener != null) {
                                        listener.onProcessingFailed(message, new Exception("Net not Connected"));
                                        throw new Exception("Net not Connected");
                                    }
                                }
                            } else if (message.width == 2) {
                                if (isMobileConnected()) {
                                    String resName = cacheResource(message.carouselItems.get(i).imageUrl + param);
                                    message.nameMapping.put(message.carouselItems.get(i).imageUrl, resName);
                                    message.carouselItems.get(i).imageUrl = resName;
                                } else {
                                    if (listener != null) {
                                        listener.onProcessingFailed(message, new Exception("Net not Connected"));
                                        throw new Exception("Net not Connected");
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onProcessingFailed(message, new Exception("Net not Connected"));
                                    throw new Exception("Net not Connected");
                                }
                            }
                        } else {
                            String resName = cacheResource(message.carouselItems.get(i).imageUrl + param);
                            message.nameMapping.put(message.carouselItems.get(i).imageUrl, resName);
                            message.carouselItems.get(i).imageUrl = resName;
                        }
                        // The mapping is saved after each item, so images cached before a failure
                        // partway through the list stay mapped.
                        if (mappingChanged) {
                            message.saveMapping(context);
                            mappingChanged = false;
                        }
                    }

                }

            } else if (message.bannerUrl != null && message.bannerUrl.length() > 0 && message.imageCount != 0) {
                // Banner frames are used only when there is no carousel list. Frames img-1.jpg up
                // to img-N.jpg, with N equal to imageCount, are fetched from the banner's
                // directory; for example, imageCount 3 gives img-1.jpg, img-2.jpg and img-3.jpg.
                String expandedImageURL = message.bannerUrl;
                String imageURL = expandedImageURL.substring(0, expandedImageURL.lastIndexOf("/") + 1);
                "".replaceAll("X", "");
                for (int i = 1; i <= message.imageCount; i++) {
                    Logger.logDebug(i + "", ConfigStore.getInstance(context).loadConfig().isDebug());
                    String imageBase = "img-" + i;
                    String imageName = imageBase + ".jpg";
                    mappingChanged = mappingChanged || !message.nameMapping.containsKey(imageURL + imageName);
                    if (message.width == 0) {
                        String resName = cacheResource(imageURL + imageName + param);
                        message.nameMapping.put(imageURL + imageName, resName);
                        // Frame file names are appended to extraItems in order; bannerUrl itself
                        // is left unchanged.
                        message.extraItems.add(resName);
                        if (mappingChanged) {
                            message.saveMapping(context);
                            mappingChanged = false;
                        }
                    } else if (message.width == 1) {
                        if (isWifiConnected()) {
                            String resName = cacheResource(imageURL + imageName + param);
                            message.nameMapping.put(imageURL + imageName, resName);
                            message.extraItems.add(resName);
                            if (mappingChanged) {
                                message.saveMapping(context);
                                mappingChanged = false;
                            }
                        } else {
                            if (listener != null) {
                                listener.onProcessingFailed(message, new Exception("Net not Connected"));
                                throw new Exception("Net not Connected");
                            }
                        }
                    } else if (message.width == 2) {
                        if (isMobileConnected()) {
                            String resName = cacheResource(imageURL + imageName + param);
                            message.nameMapping.put(imageURL + imageName, resName);
                            message.extraItems.add(resName);
                            if (mappingChanged) {
                                message.saveMapping(context);
                                mappingChanged = false;
                            }
                        } else {
                            if (listener != null) {
                                listener.onProcessingFailed(message, new Exception("Net not Connected"));
                                throw new Exception("Net not Connected");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                }

            }
            // The numbered debug lines mark progress through the pass when the config's debug flag
            // is on.
            Logger.logDebug("80", ConfigStore.getInstance(context).loadConfig().isDebug());
            // A VIDEO message with neither a carousel list nor a bannerUrl is reported as failed,
            // and the pass stops without the final save; without a listener it carries on.
            if (message.carouselItems == null && message.bannerUrl == null) {
                if (message.templateType == NotificationStyle.VIDEO) {
                    if (listener != null) {
                        listener.onProcessingFailed(message, new Exception("Video push doesn't contain valid BaseURL"));
                        return;
                    }
                }
            }
            Logger.logDebug("81", ConfigStore.getInstance(context).loadConfig().isDebug());

            // The fallback image uses the same width suffix and network policy as the video.
            if (message.fallbackUrl != null && message.fallbackUrl.length() > 0) {
                mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.fallbackUrl);
                if (message.width == 0) {
                    String resName = cacheResource(message.fallbackUrl + param);
                    message.nameMapping.put(message.fallbackUrl, resName);
                    message.fallbackUrl = resName;
                    if (mappingChanged) {
                        message.saveMapping(context);
                        mappingChanged = false;
                    }
                } else if (message.width == 1) {
                    if (isWifiConnected()) {
                        String resName = cacheResource(message.fallbackUrl + param);
                        message.nameMapping.put(message.fallbackUrl, resName);
                        message.fallbackUrl = resName;
                        if (mappingChanged) {
                            message.saveMapping(context);
                            mappingChanged = false;
                        }
                    } else {
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                } else if (message.width == 2) {
                    if (isMobileConnected()) {
                        String resName = cacheResource(message.fallbackUrl + param);
                        message.nameMapping.put(message.fallbackUrl, resName);
                        message.fallbackUrl = resName;
                        if (mappingChanged) {
                            message.saveMapping(context);
                            mappingChanged = false;
                        }
                    } else {
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onProcessingFailed(message, new Exception("Net not Connected"));
                        throw new Exception("Net not Connected");
                    }
                }
            }
            Logger.logDebug(message.fallbackUrl, ConfigStore.getInstance(context).loadConfig().isDebug());
            Logger.logDebug("82", ConfigStore.getInstance(context).loadConfig().isDebug());

            if (message.pictureUrl != null && message.pictureUrl.length() > 0) {
                mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.pictureUrl);
                // The picture URL is cached without a width suffix.
                String resName = cacheResource(message.pictureUrl);
                message.nameMapping.put(message.pictureUrl, resName);
                message.pictureUrl = resName;
            }


            if (mappingChanged) {
                message.saveMapping(context);
                mappingChanged = false;
            }
            Logger.logDebug("83", ConfigStore.getInstance(context).loadConfig().isDebug());
            if (message.buttons != null) {
                for (int i = 0; i < message.buttons.size(); i++) {
                    if (message.buttons.get(i).imageUrl != null && message.buttons.get(i).imageUrl.length() > 0) {
                        mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.buttons.get(i).imageUrl);
                        String resName = cacheResource(message.buttons.get(i).imageUrl);
                        message.nameMapping.put(message.buttons.get(i).imageUrl, resName);
                        message.buttons.get(i).imageUrl = resName;
                    }
                }
            }

            if (mappingChanged) {
                message.saveMapping(context);
                mappingChanged = false;
            }
            Logger.logDebug("84", ConfigStore.getInstance(context).loadConfig().isDebug());
            // Source files are always fetched through fetchToCache, with no network-policy check.
            if (message.sourceUrl != null && message.sourceUrl.length() > 0) {
                mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.sourceUrl);
                String resName = fetchToCache(message.sourceUrl);
                message.nameMapping.put(message.sourceUrl, resName);
                message.sourceUrl = resName;
                if (mappingChanged) {
                    message.saveMapping(context);
                    mappingChanged = false;
                }
            }
            Logger.logDebug("85", ConfigStore.getInstance(context).loadConfig().isDebug());

            // Attachments are cached only for VIDEO messages, under the same network policy.
            if (message.attachmentUrl != null && message.attachmentUrl.length() > 0 && message.templateType == NotificationStyle.VIDEO) {
                mappingChanged = mappingChanged || !message.nameMapping.containsKey(message.attachmentUrl);
                Logger.logDebug(message.attachmentUrl.length() + " : length", ConfigStore.getInstance(context).loadConfig().isDebug());
                if (message.width == 0) {
                    String resName = fetchToCache(message.attachmentUrl);
                    message.nameMapping.put(message.attachmentUrl, resName);
                    message.attachmentUrl = resName;
                    if (mappingChanged) {
                        message.saveMapping(context);
                    }
                } else if (message.width == 1) {
                    if (isWifiConnected()) {
                        String resName = fetchToCache(message.attachmentUrl);
                        message.nameMapping.put(message.attachmentUrl, resName);
                        message.attachmentUrl = resName;
                        if (mappingChanged) {
                            message.saveMapping(context);
                        }
                    } else {
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                } else if (message.width == 2) {
                    if (isMobileConnected()) {
                        String resName = fetchToCache(message.attachmentUrl);
                        message.nameMapping.put(message.attachmentUrl, resName);
                        message.attachmentUrl = resName;
                        if (mappingChanged) {
                            message.saveMapping(context);
                        }
                    } else {
                        if (listener != null) {
                            listener.onProcessingFailed(message, new Exception("Net not Connected"));
                            throw new Exception("Net not Connected");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onProcessingFailed(message, new Exception("Net not Connected"));
                        throw new Exception("Net not Connected");
                    }
                }
            }
            Logger.logDebug("86", ConfigStore.getInstance(context).loadConfig().isDebug());
            // This save is unconditional, so the mapping is persisted even when no section flagged
            // a change.
            message.saveMapping(context);
            if (listener != null) {
                // Grouped messages, those with a non-null groupItems, are reported through
                // onGroupProcessingComplete instead of onProcessingComplete.
                if (message.groupItems == null) {
                    Logger.logDebug("Called onProcessingComplete from pushmessagejob", ConfigStore.getInstance(PushMessageService.getInstance()).loadConfig().isDebug());
                    listener.onProcessingComplete(message);
                } else {
                    listener.onGroupProcessingComplete(message);
                }
            }
            Logger.logDebug("87", ConfigStore.getInstance(context).loadConfig().isDebug());
        } catch (Exception e2) {
            // Download errors, I/O errors and the Net not Connected exceptions above all end here,
            // and the message may be left with some fields rewritten to cached names and others
            // still remote.
            Logger.logError("Downloading Error::::::::::" + e2.toString());
            if (listener != null) {
                listener.onProcessingFailed(message, e2);
            }
        }
    }

    /**
     * Must be called before execute; the results and failures of that run go only to this
     * listener.
     */
    public void setListener(ProcessingListener l) {
        listener = l;
    }

    /**
     * Downloads the specified file to the specified location
     *
     * @throws java.io.IOException
     */
    public void downloadFile(String url, File file) throws IOException {
        // Streams the HTTP response body through an 8 KB buffered stream into the target file,
        // using the URL as given, including any ;w= suffix. A null file raises RuntimeException
        // before any connection is opened.
        Logger.logDebug((url + " : downloading"), ConfigStore.getInstance(context).loadConfig().isDebug());
        if (file == null) {
            throw new RuntimeException("File location null for file to be downloaded");
        }
        HttpURLConnection connection = null;
        BufferedInputStream is = null;
        BufferedOutputStream fos = null;

        URL aurl = new URL(url);
        connection = (HttpURLConnection) aurl.openConnection();
        is = new BufferedInputStream(connection.getInputStream(), 8192);
        FileUtils.copyStreamToFile(file, is);
        if (connection != null) connection.disconnect();
        if (fos != null) fos.close();
        if (is != null) is.close();
    }

    /**
     * Returns true when the Wi-Fi network reported by ConnectivityManager is connected; the result
     * decides whether width-1 assets are fetched.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Makes the same test for the mobile network and returns false when the device reports no
     * mobile network at all; it decides whether width-2 assets are fetched.
     */
    public boolean isMobileConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mWifi != null && mWifi.isConnected();
    }

}
