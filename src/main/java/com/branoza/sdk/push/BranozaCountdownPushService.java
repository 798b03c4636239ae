/*
 * Runs a foreground service that shows a countdown push notification with a custom expanded
 * layout. onStartCommand reads the PushNotification payload and splits its four pipe-separated
 * format strings into per-part style fields. It then works out the seconds left until expiry,
 * builds the notification and starts the countdown. The style helpers turn those fields into spans
 * over the whole text, and buildNotification uses them for the header, title, message, buttons and
 * playback bar, falling back to Html.fromHtml when a helper returns null. A static weak reference
 * lets the dismiss receiver reach the live instance so it can cancel countdownTimer and stop the
 * service.
 */
package com.branoza.sdk.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.branoza.sdk.R;
import com.branoza.sdk.db.storage.PayloadStore;
import com.branoza.sdk.db.storage.PayloadStoreFactory;
import com.branoza.sdk.util.ActionType;
import com.branoza.sdk.util.AppUtils;
import com.branoza.sdk.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Pattern;

public class BranozaCountdownPushService extends Service {

    /**
     * Seeded once per process; it supplies request codes so each action PendingIntent gets its own
     * code.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Seconds from now until pushMessage.expiryTime, set in onStartCommand; negative once expired.
     */
    int remainingSeconds = 0;
    boolean cancelled = false;
    /**
     * Replaced on every startCountdown; the dismiss receiver and onDestroy cancel it.
     */
    Timer countdownTimer;
    /**
     * Expanded layout, rebuilt on every onStartCommand and attached as the notification's
     * bigContentView.
     */
    RemoteViews contentViews;
    private ResourceLoader resourceHelper = null;
    private PayloadStore pushDatabase = null;
    PushNotification pushMessage;
    long startTime;
    long endTime;

    long elapsedTime;
    Notification notification = null;
    /**
     * The six fields of each group below are assigned together from one split in onStartCommand.
     * So within a group either all are null or none are. They are never reset, so a later start
     * whose format is all empty keeps the earlier values.
     */
    String bgColor;
    String titleColor;
    String titleStrike;
    String titleBold;
    String titleItalic;
    String titleUnderline;
    String titleSize;
    String msgColor;
    String msgStrike;
    String msgBold;
    String msgItalic;
    String msgUnderline;
    String msgSize;
    String footerColor;
    String footerStrike;
    String footerBold;
    String footerItalic;
    String footerUnderline;
    String footerSize;
    String btnColor;
    String btnStrike;
    String btnBold;
    String btnItalic;
    String btnUnderline;
    String btnSize;
    /**
     * Written in onStartCommand; being weak, it does not by itself keep a destroyed service
     * reachable.
     */
    public static WeakReference serviceRef;

    /**
     * Explicit broadcast to the dismiss receiver. The request code is notificationId, so different
     * ids get separate PendingIntents, while equal ids return the same one. With flags 0, an
     * existing match keeps its original extras. onStartCommand passes appId, so the delete intent,
     * the close button and the expiry path all share one PendingIntent.
     */
    PendingIntent createDismissIntent(Context context, int notificationId) {
        Intent i = new Intent(context, BranozaCountdownPushService$DismissCountdownBroadcastReceiver.class);
        i.putExtra("id", notificationId);
        i.putExtra("package", AppUtils.getPackageName(this));
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, i, 0);
        return deleteIntent;
    }

    /**
     * Returns null when either actionType or actionValue is null, and callers then leave the view
     * without a click handler. The notification is left to PushMessageService, which gets the
     * whole payload plus the action value, target and cancel flag.
     */
    private PendingIntent createActionIntent(PushNotification pushMessage, Context context, ActionType actionType, String actionValue, boolean cancelNotification) {
        Intent i = null;
        PendingIntent contentIntent = null;
        if (actionType != null && actionValue != null) {
            i = new Intent(this, PushMessageService.class);
            i.putExtra("model", pushMessage);
            i.putExtra("type", 7);
            i.putExtra("action", actionType.getValue());
            i.putExtra("deepLink", actionValue);
            i.putExtra("cancel", cancelNotification);
            i.putExtra("package", AppUtils.getPackageName(this));
            // A fresh random request code per call keeps buttons from overwriting each other's
            // extras, which FLAG_UPDATE_CURRENT would otherwise do for equal codes.
            int random = Math.abs(BranozaCountdownPushService.random.nextInt());
            contentIntent = PendingIntent.getService(this, random, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    /**
     * Returns the instance last stored by onStartCommand, or null if none was stored or it has
     * been collected.
     */
    public static BranozaCountdownPushService getInstance() {

        BranozaCountdownPushService svc = null;
        if (serviceRef != null) {
            svc = (BranozaCountdownPushService) serviceRef.get();
        }
        return svc;

    }

    /**
     * Only valid after onCreate has created resourceHelper. Callers pass appId as the notification
     * id.
     */
    private void loadImageInto(RemoteViews rv, int resId, String url, int notificationId) {
        resourceHelper.setImageFromFile(rv, resId, url, notificationId);
    }

    /**
     * For http and https URLs only the last path segment is looked up. For example,
     * ".../img/logo.png" becomes "logo.png" under the Branoza directory for this appId, so two
     * URLs ending in the same file name share one cache entry. Any other value is used as a
     * relative path as it stands.
     */
    private boolean isImageCached(String url, PushNotification model) {

        if (url.startsWith("http:") || url.startsWith("https:")) {
            int lastUrlPiece = url.lastIndexOf("/");
            if (lastUrlPiece != -1) {
                String fileName = url.substring(lastUrlPiece + 1);
                url = fileName;
            }
        }

        // The directory is keyed by appId converted to a string.
        File dir = AppUtils.getBranozaDir(this, model.appId + "");
        File targetFile = new File(dir, url);
        return targetFile.exists();
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Returns null when hasTitleStyle is false, and callers then fall back to Html.fromHtml.
     * Strike, bold, italic and underline apply only for the exact value "1". Colour and size apply
     * for any non-empty value other than "0". For example, a titleFormat of "#FF0000|0|1|0|0|1.2"
     * gives red, bold text at 1.2 times size. The text is not parsed as HTML here, so markup in a
     * styled string shows literally.
     */
    public SpannableString styleTitle(String message) {

        SpannableString spannableStr = null;
        // All six title fields are non-null past this check, because they are assigned as a group.
        if (hasTitleStyle()) {

            spannableStr = new SpannableString(message);
            if (titleStrike.length() > 0) {
                if (titleStrike.equals("1")) {
                    StrikethroughSpan ss = new StrikethroughSpan();
                    spannableStr.setSpan(ss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (titleColor.length() > 0) {
                if (!titleColor.equals("0")) {
                    // Color.parseColor throws IllegalArgumentException on a value it cannot parse,
                    // and the exception is not caught here.
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(titleColor));
                    spannableStr.setSpan(fcs, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (titleBold.length() > 0) {
                if (titleBold.equals("1")) {
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    spannableStr.setSpan(bss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (titleItalic.length() > 0) {
                if (titleItalic.equals("1")) {
                    StyleSpan iss = new StyleSpan(Typeface.ITALIC);
                    spannableStr.setSpan(iss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (titleUnderline.length() > 0) {
                if (titleUnderline.equals("1")) {
                    UnderlineSpan uss = new UnderlineSpan();
                    spannableStr.setSpan(uss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (titleSize.length() > 0) {
                if (!titleSize.equals("0")) {
                    // Float.parseFloat throws NumberFormatException on a non-numeric size.
                    RelativeSizeSpan wss = new RelativeSizeSpan(Float.parseFloat(titleSize));
                    spannableStr.setSpan(wss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableStr;
    }


    /**
     * notification must already exist from buildNotification. Reattaching contentViews means the
     * posted notification carries the current expanded layout.
     */
    public void startForegroundNotification(int notificationId) {
        notification.bigContentView = contentViews;
        startForeground(notificationId, notification);
    }

    /**
     * True when any title field is non-null, non-empty and not "0". A strike value such as "2"
     * counts here, yet styleTitle applies no span for it. In that case it returns an unstyled but
     * non-empty SpannableString, which callers use in place of the HTML fallback.
     */
    public boolean hasTitleStyle() {

        boolean hasStyle = false;
        if ((titleStrike != null && titleStrike.length() > 0 && !titleStrike.equals("0")) ||
                (titleColor != null && titleColor.length() > 0 && !titleColor.equals("0")) ||
                (titleBold != null && titleBold.length() > 0 && !titleBold.equals("0")) ||
                (titleItalic != null && titleItalic.length() > 0 && !titleItalic.equals("0")) ||
                (titleSize != null && titleSize.length() > 0 && !titleSize.equals("0")) ||
                (titleUnderline != null && titleUnderline.length() > 0 && !titleUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * plain style message
     *
     * @param plainmsg plain content to set style on
     * @return spannableString with styles
     */

    public SpannableString styleMessage(String plainmsg) {
        SpannableString spannableMsg = null;
        // Gated by hasFooterStyle, which tests the msg fields that this method reads.
        if (hasFooterStyle()) {
            spannableMsg = new SpannableString(plainmsg);
            if (msgStrike.length() > 0) {
                if (msgStrike.equals("1")) {
                    StrikethroughSpan ss = new StrikethroughSpan();
                    spannableMsg.setSpan(ss, 0, spannableMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (msgColor.length() > 0) {
                if (!msgColor.equals("0")) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(msgColor));
                    spannableMsg.setSpan(fcs, 0, spannableMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (msgBold.length() > 0) {
                if (msgBold.equals("1")) {
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    spannableMsg.setSpan(bss, 0, spannableMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (msgItalic.length() > 0) {
                if (msgItalic.equals("1")) {
                    StyleSpan iss = new StyleSpan(Typeface.ITALIC);
                    spannableMsg.setSpan(iss, 0, spannableMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (msgUnderline.length() > 0) {
                if (msgUnderline.equals("1")) {
                    UnderlineSpan uss = new UnderlineSpan();
                    spannableMsg.setSpan(uss, 0, spannableMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (msgSize.length() > 0) {
                if (!msgSize.equals("0")) {
                    RelativeSizeSpan wss = new RelativeSizeSpan(Float.parseFloat(msgSize));
                    spannableMsg.setSpan(wss, 0, spannableMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableMsg;
    }

    public void buildNotification(int notificationId) {
        // The delete intent sends the dismiss broadcast when the user swipes the notification
        // away.
        NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                .setDeleteIntent(createDismissIntent(this, notificationId))
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // A clickable push is auto-cancelled on tap; otherwise it is ongoing and cannot be swiped.
        // The same pair is set again after the text is filled in.
        builder.setAutoCancel(pushMessage.clickable);
        builder.setOngoing(!pushMessage.clickable);

        // The background goes on both the container and the top section. An unparsable colour
        // throws.
        if (bgColor != null && bgColor.length() > 0) {
            contentViews.setInt(R.id.container, "setBackgroundColor", Color.parseColor(bgColor));
            contentViews.setInt(R.id.topLayout, "setBackgroundColor", Color.parseColor(bgColor));
        }

        // headers on push
        if (pushMessage.ctaText != null) {
            // The compact header is built only when ctaText is set; otherwise the builder's
            // default content uses the title and text set below.
            RemoteViews mContentViewP = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_header);
            if (bgColor != null && bgColor.length() > 0) {
                mContentViewP.setInt(R.id.headerView, "setBackgroundColor", Color.parseColor(bgColor));
            }

            // The header pairs ctaText in title style with compactMessage in message style.
            SpannableString ctaTextSpanable = styleTitle(pushMessage.ctaText);
            if (ctaTextSpanable != null && ctaTextSpanable.length() > 0) {
                mContentViewP.setTextViewText(R.id.titleNotification, ctaTextSpanable);
            } else {
                mContentViewP.setTextViewText(R.id.titleNotification, Html.fromHtml(pushMessage.ctaText));
            }
            SpannableString compactSpannable = styleMessage(pushMessage.compactMessage);
            if (compactSpannable != null && compactSpannable.length() > 0) {
                mContentViewP.setTextViewText(R.id.messageNotification, compactSpannable);
            } else {
                mContentViewP.setTextViewText(R.id.messageNotification, Html.fromHtml(pushMessage.compactMessage));
            }

            // A cached large-icon file is loaded from disk; in any other case the app's own icon
            // is used. That bitmap becomes both the builder's large icon and the header image.
            if (pushMessage.largeIconUrl != null) {
                if (isImageCached(pushMessage.largeIconUrl, pushMessage)) {
                    loadImageInto(mContentViewP, R.id.mainImage, pushMessage.largeIconUrl, pushMessage.appId);
                } else {
                    try {
                        // A NameNotFoundException only leaves the image unset, and the exception
                        // is logged.
                        int icon = this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;
                        Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), icon);
                        builder.setLargeIcon(bitmap);
                        mContentViewP.setImageViewBitmap(R.id.mainImage, bitmap);
                        BitmapPool.put(bitmap);
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.logError(e.toString());
                    }
                }
            } else {
                try {
                    int icon = this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;
                    Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), icon);
                    builder.setLargeIcon(bitmap);
                    mContentViewP.setImageViewBitmap(R.id.mainImage, bitmap);
                    BitmapPool.put(bitmap);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }

            }

            builder.setContent(mContentViewP);
        }

        if (pushMessage.iconUrl != null) {
            // A result of 0 means the name did not resolve to a drawable, so the app icon is used
            // as the small icon.
            int resId = resourceHelper.getDrawableId(pushMessage.iconUrl);
            if (resId == 0) {
                try {
                    resId = this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;
                    builder.setSmallIcon(resId);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }
            } else {
                builder.setSmallIcon(resId);
            }
        } else {
            try {
                int icon = this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;
                builder.setSmallIcon(icon);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError(e.toString());
            }
        }


        // The expanded layout makes the same choice between the cached file and the app icon.
        if (pushMessage.largeIconUrl != null) {

            if (isImageCached(pushMessage.largeIconUrl, pushMessage)) {
                loadImageInto(contentViews, R.id.mainImage, pushMessage.largeIconUrl, pushMessage.appId);
            } else {
                try {
                    int icon = this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;
                    Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), icon);
                    builder.setLargeIcon(bitmap);
                    contentViews.setImageViewBitmap(R.id.mainImage, bitmap);
                    BitmapPool.put(bitmap);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(e.toString());
                }
            }
        } else {
            try {
                int icon = this.getPackageManager().getApplicationInfo(AppUtils.getPackageName(this), PackageManager.GET_META_DATA).icon;
                Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), icon);
                builder.setLargeIcon(bitmap);
                contentViews.setImageViewBitmap(R.id.mainImage, bitmap);
                BitmapPool.put(bitmap);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError(e.toString());
            }

        }

        // The top section is hidden only when title, message and large icon are all absent.
        if (pushMessage.title != null || pushMessage.message != null || pushMessage.largeIconUrl != null) {
            contentViews.setViewVisibility(R.id.topLayout, View.VISIBLE);
        } else {
            contentViews.setViewVisibility(R.id.topLayout, View.GONE);
        }

        if (pushMessage.title != null) {

            // The title is styled once for the builder's collapsed text and again for the expanded
            // layout's text view.
            SpannableString spannableTitle = styleTitle(pushMessage.title);
            if (spannableTitle != null && spannableTitle.length() > 0) {
                builder.setContentTitle(spannableTitle);
            } else {
                builder.setContentTitle(Html.fromHtml(pushMessage.title));
            }

            SpannableString spannableTitleView = styleTitle(pushMessage.title);
            if (spannableTitleView != null && spannableTitleView.length() > 0) {
                contentViews.setTextViewText(R.id.titleNotification, spannableTitleView);
            } else {
                contentViews.setTextViewText(R.id.titleNotification, Html.fromHtml(pushMessage.title));
            }

        }

        if (pushMessage.message != null) {

            // The message uses the msg style group through styleMessage.
            SpannableString spannableFooter = styleMessage(pushMessage.message);
            if (spannableFooter != null && spannableFooter.length() > 0) {
                builder.setContentText(spannableFooter);
            } else {
                builder.setContentText(Html.fromHtml(pushMessage.message));
            }

            SpannableString spannableFooterView = styleMessage(pushMessage.message);
            if (spannableFooterView != null && spannableFooterView.length() > 0) {
                contentViews.setTextViewText(R.id.messageNotification, spannableFooterView);
            } else {
                contentViews.setTextViewText(R.id.messageNotification, Html.fromHtml(pushMessage.message));
            }
        }
        builder.setAutoCancel(pushMessage.clickable);
        builder.setOngoing(!pushMessage.clickable);

        // The layout has three button slots, so buttons must hold at most three entries, or the
        // arrays below are indexed past their end. All slots are hidden first, so slots from an
        // earlier build do not stay visible.
        if (pushMessage.buttons.size() > 0) {
            contentViews.setViewVisibility(R.id.bottLayout, View.VISIBLE);

            int btnLayoutIds[] = {R.id.btn_1_layout, R.id.btn_2_layout, R.id.btn_3_layout};
            int btnIds[] = {R.id.btn_1_text, R.id.btn_2_text, R.id.btn_3_text};
            for (int i = 0; i < 3; i++) {
                contentViews.setViewVisibility(btnLayoutIds[i], View.GONE);
                contentViews.setViewVisibility(btnIds[i], View.GONE);
            }
            for (int i = 0; i < pushMessage.buttons.size(); i++) {
                PushAction btn = (PushAction) pushMessage.buttons.get(i);
                // A button without a title keeps its slot hidden but still gets its click intent
                // below.
                if (btn.title != null) {
                    contentViews.setViewVisibility(btnLayoutIds[i], View.VISIBLE);
                    contentViews.setViewVisibility(btnIds[i], View.VISIBLE);
                    SpannableString btnSpannable = styleButton(btn.title);
                    if (btnSpannable != null && btnSpannable.length() > 0) {
                        contentViews.setTextViewText(btnIds[i], btnSpannable);
                    } else {
                        contentViews.setTextViewText(btnIds[i], Html.fromHtml(btn.title));
                    }
                }

                // btn.enabled is passed as the cancel flag for the action.
                PendingIntent actions = createActionIntent(pushMessage, this, btn.actionType, btn.target, btn.enabled);
                if (actions != null) {
                    contentViews.setOnClickPendingIntent(btnLayoutIds[i], actions);
                }
            }
        } else {
            contentViews.setViewVisibility(R.id.bottLayout, View.GONE);
        }

        // The playback text is shown only when playbackText is set. The click intent is added
        // whenever playbackValue is set, and it opens that value as a URL action, with clickable
        // as the cancel flag.
        if (pushMessage.playbackValue != null) {
            if (pushMessage.playbackText != null) {
                contentViews.setViewVisibility(R.id.pbLayout, View.VISIBLE);
                contentViews.setViewVisibility(R.id.botLayout, View.VISIBLE);
                contentViews.setViewVisibility(R.id.typeText, View.VISIBLE);

                SpannableString spanStype = styleTitle(pushMessage.playbackText);
                if (spanStype != null && spanStype.length() > 0) {
                    contentViews.setTextViewText(R.id.typeText, spanStype);
                } else {
                    contentViews.setTextViewText(R.id.typeText, Html.fromHtml(pushMessage.playbackText));
                }
            } else {
                contentViews.setViewVisibility(R.id.pbLayout, View.GONE);
                contentViews.setViewVisibility(R.id.botLayout, View.GONE);
            }


            PendingIntent typeBarAction = createActionIntent(pushMessage,
                    this, ActionType.URL, pushMessage.playbackValue, pushMessage.clickable);
            if (typeBarAction != null) {
                contentViews.setOnClickPendingIntent(R.id.pbLayout, typeBarAction);
            }

        } else {
            // Without playbackValue the bar is hidden, even if playbackText is set.
            contentViews.setViewVisibility(R.id.pbLayout, View.GONE);
        }

        // This only builds the notification; startForegroundNotification posts it.
        notification = builder.build();
        notification.bigContentView = contentViews;
    }

    /**
     * plain style footer
     *
     * @param plainMessage plain content to set style on
     * @return spannableString with styles
     */

    public SpannableString styleFooter(String plainMessage) {
        SpannableString spannableStr = null;
        // Gated by hasFooterStyleFlags, which checks the footer fields filled from detailFormat.
        if (hasFooterStyleFlags()) {
            spannableStr = new SpannableString(plainMessage);

            if (footerStrike.length() > 0) {
                if (footerStrike.equals("1")) {
                    StrikethroughSpan ss = new StrikethroughSpan();
                    spannableStr.setSpan(ss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (footerColor.length() > 0) {
                if (!footerColor.equals("0")) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(footerColor));
                    spannableStr.setSpan(fcs, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (footerBold.length() > 0) {
                if (footerBold.equals("1")) {
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    spannableStr.setSpan(bss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (footerItalic.length() > 0) {
                if (footerItalic.equals("1")) {
                    StyleSpan iss = new StyleSpan(Typeface.ITALIC);
                    spannableStr.setSpan(iss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (footerUnderline.length() > 0) {
                if (footerUnderline.equals("1")) {
                    UnderlineSpan uss = new UnderlineSpan();
                    spannableStr.setSpan(uss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (footerSize.length() > 0) {
                if (!footerSize.equals("0")) {
                    RelativeSizeSpan wss = new RelativeSizeSpan(Float.parseFloat(footerSize));
                    spannableStr.setSpan(wss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableStr;
    }

    /**
     * A fresh Timer is assigned before the task starts, so cancelling countdownTimer reaches the
     * current countdown. CountdownTask is given the service and the notification id.
     */
    public void startCountdown(int notificationId) {
        countdownTimer = new Timer();
        new CountdownTask(this).execute(new Integer[]{notificationId});
    }

    /**
     * Tests the msg fields, using the same rules as hasTitleStyle.
     */
    public boolean hasFooterStyle() {
        boolean hasStyle = false;
        if ((msgStrike != null && msgStrike.length() > 0 && !msgStrike.equals("0")) ||
                (msgColor != null && msgColor.length() > 0 && !msgColor.equals("0")) ||
                (msgBold != null && msgBold.length() > 0 && !msgBold.equals("0")) ||
                (msgItalic != null && msgItalic.length() > 0 && !msgItalic.equals("0")) ||
                (msgSize != null && msgSize.length() > 0 && !msgSize.equals("0")) ||
                (msgUnderline != null && msgUnderline.length() > 0 && !msgUnderline.equals("0"))) {

            hasStyle = true;
        }
        return hasStyle;
    }


    /**
     * plain style button
     *
     * @param plainMessage plain content to set style on
     * @return spannableString with styles
     */

    public SpannableString styleButton(String plainMessage) {
        SpannableString spannableStr = null;
        // Uses the btn fields, which are filled from bodyFormat.
        if (hasButtonStyle()) {
            spannableStr = new SpannableString(plainMessage);

            if (btnStrike.length() > 0) {
                if (btnStrike.equals("1")) {
                    StrikethroughSpan ss = new StrikethroughSpan();
                    spannableStr.setSpan(ss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (btnColor.length() > 0) {
                if (!btnColor.equals("0")) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(btnColor));
                    spannableStr.setSpan(fcs, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (btnBold.length() > 0) {
                if (btnBold.equals("1")) {
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    spannableStr.setSpan(bss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (btnItalic.length() > 0) {
                if (btnItalic.equals("1")) {
                    StyleSpan iss = new StyleSpan(Typeface.ITALIC);
                    spannableStr.setSpan(iss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (btnUnderline.length() > 0) {
                if (btnUnderline.equals("1")) {
                    UnderlineSpan uss = new UnderlineSpan();
                    spannableStr.setSpan(uss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (btnSize.length() > 0) {
                if (!btnSize.equals("0")) {
                    RelativeSizeSpan wss = new RelativeSizeSpan(Float.parseFloat(btnSize));
                    spannableStr.setSpan(wss, 0, spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableStr;
    }

    /**
     * Tests the footer fields, using the same rules as hasTitleStyle.
     */
    public boolean hasFooterStyleFlags() {
        boolean hasStyle = false;
        if ((footerStrike != null && footerStrike.length() > 0 && !footerStrike.equals("0")) ||
                (footerColor != null && footerColor.length() > 0 && !footerColor.equals("0")) ||
                (footerBold != null && footerBold.length() > 0 && !footerBold.equals("0")) ||
                (footerItalic != null && footerItalic.length() > 0 && !footerItalic.equals("0")) ||
                (footerSize != null && footerSize.length() > 0 && !footerSize.equals("0")) ||
                (footerUnderline != null && footerUnderline.length() > 0 && !footerUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }


    /**
     * Tests the btn fields, using the same rules as hasTitleStyle.
     */
    public boolean hasButtonStyle() {
        boolean hasStyle = false;
        if ((btnStrike != null && btnStrike.length() > 0 && !btnStrike.equals("0")) ||
                (btnColor != null && btnColor.length() > 0 && !btnColor.equals("0")) ||
                (btnBold != null && btnBold.length() > 0 && !btnBold.equals("0")) ||
                (btnItalic != null && btnItalic.length() > 0 && !btnItalic.equals("0")) ||
                (btnSize != null && btnSize.length() > 0 && !btnSize.equals("0")) ||
                (btnUnderline != null && btnUnderline.length() > 0 && !btnUnderline.equals("0"))) {
            hasStyle = true;
        }
        return hasStyle;
    }

    /**
     * The helpers are created once per instance and before any onStartCommand, which relies on
     * them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        resourceHelper = new ResourceLoader(this);
        pushDatabase = PayloadStoreFactory.getStore(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the service is destroyed before any countdown has started.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The payload must be present. Each start replaces pushMessage and contentViews on the
        // same instance, so a second push rebuilds the notification from scratch.
        pushMessage = (PushNotification) intent.getSerializableExtra("model");
        contentViews = new RemoteViews(getPackageName(), R.layout.b_o_sdk_notification_item_countdown);
        bgColor = pushMessage.background;

        // The pipe is quoted because it means alternation in a regex. A limit of -1 keeps trailing
        // empty strings, so "|||||" would give six empty fields. Any format that is not skipped
        // needs at least five pipes, or index 5 throws ArrayIndexOutOfBoundsException.
        if (!pushMessage.titleFormat.equals("|||||")) {
            titleColor = pushMessage.titleFormat.split(Pattern.quote("|"), -1)[0];
            titleStrike = pushMessage.titleFormat.split(Pattern.quote("|"), -1)[1];
            titleBold = pushMessage.titleFormat.split(Pattern.quote("|"), -1)[2];
            titleItalic = pushMessage.titleFormat.split(Pattern.quote("|"), -1)[3];
            titleUnderline = pushMessage.titleFormat.split(Pattern.quote("|"), -1)[4];
            titleSize = pushMessage.titleFormat.split(Pattern.quote("|"), -1)[5];
        }

        if (!pushMessage.messageFormat.equals("|||||")) {
            msgColor = pushMessage.messageFormat.split(Pattern.quote("|"), -1)[0];
            msgStrike = pushMessage.messageFormat.split(Pattern.quote("|"), -1)[1];
            msgBold = pushMessage.messageFormat.split(Pattern.quote("|"), -1)[2];
            msgItalic = pushMessage.messageFormat.split(Pattern.quote("|"), -1)[3];
            msgUnderline = pushMessage.messageFormat.split(Pattern.quote("|"), -1)[4];
            msgSize = pushMessage.messageFormat.split(Pattern.quote("|"), -1)[5];
        }

        // detailFormat also skips the six-pipe form, which splits into seven empty fields.
        if (!pushMessage.detailFormat.equals("|||||") && !pushMessage.detailFormat.equals("||||||")) {
            footerColor = pushMessage.detailFormat.split(Pattern.quote("|"), -1)[0];
            footerStrike = pushMessage.detailFormat.split(Pattern.quote("|"), -1)[1];
            footerBold = pushMessage.detailFormat.split(Pattern.quote("|"), -1)[2];
            footerItalic = pushMessage.detailFormat.split(Pattern.quote("|"), -1)[3];
            footerUnderline = pushMessage.detailFormat.split(Pattern.quote("|"), -1)[4];
            footerSize = pushMessage.detailFormat.split(Pattern.quote("|"), -1)[5];
        }

        if (!pushMessage.bodyFormat.equals("|||||")) {
            btnColor = pushMessage.bodyFormat.split(Pattern.quote("|"), -1)[0];
            btnStrike = pushMessage.bodyFormat.split(Pattern.quote("|"), -1)[1];
            btnBold = pushMessage.bodyFormat.split(Pattern.quote("|"), -1)[2];
            btnItalic = pushMessage.bodyFormat.split(Pattern.quote("|"), -1)[3];
            btnUnderline = pushMessage.bodyFormat.split(Pattern.quote("|"), -1)[4];
            btnSize = pushMessage.bodyFormat.split(Pattern.quote("|"), -1)[5];
        }

        // expiryTime is parsed as epoch seconds. With an expiryTime of "1000100" and a current
        // time of 1000000 seconds, the result is 100. A non-numeric expiryTime throws
        // NumberFormatException.
        remainingSeconds = Integer.parseInt(pushMessage.expiryTime) - (int) (System.currentTimeMillis() / 1000);

        // An already expired push fires the dismiss broadcast at once. The method still goes on to
        // build the notification and start the countdown.
        if (remainingSeconds < 0) {
            PendingIntent deleteCallbackIntent = createDismissIntent(this, pushMessage.appId);
            try {
                deleteCallbackIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }


        // The close button reuses the same dismiss PendingIntent as the delete intent, because the
        // request code and the intent match.
        contentViews.setOnClickPendingIntent(R.id.iv_close, createDismissIntent(this, pushMessage.appId));

        // Stored before the build and countdown, so a dismiss broadcast that arrives afterwards
        // can find this instance.
        serviceRef = new WeakReference(this);
        buildNotification(pushMessage.appId);
        startCountdown(pushMessage.appId);

        // If the process is killed, the service is not recreated without a new start.
        return START_NOT_STICKY;
    }

}
