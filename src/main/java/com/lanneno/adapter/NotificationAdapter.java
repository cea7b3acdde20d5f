/*
 * Shows notification cards in a RecyclerView and loads each card's media image in the background.
 * Binding tags the card with its notification; when that tag changes and the notification has a
 * media link, a download is queued on a two-thread pool. A decoded image is stored on the
 * notification and the whole adapter is refreshed, so the card rebinds with it. Each holder
 * listens to its own share icons, coupon button, title and content. After a connectivity check, it
 * reads the bound notification from the clicked view's tag and shares, copies the coupon or opens
 * the push target. shutdown stops the pool.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.utils.SnackbarUtils;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.lanneno.R;
import com.lanneno.model.Notification;
import com.lanneno.model.PushResponse;
import com.lanneno.ui.SplashScreenActivity;
import com.lanneno.utils.SocialShare;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.utility.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
/**
 * Kept by reference; adapter positions index straight into this list.
 */
private List<Notification> notifications;
    private final Context context;
    /**
     * Two threads, so at most two image downloads run at once and further ones wait in the queue;
     * shutdown sets it to null.
     */
    private ExecutorService executor;
    private NoInternetListener noInternetListener;

    /**
     * shutdownNow interrupts running downloads and does not start queued ones, then the call waits
     * at most one millisecond before dropping the pool; a second call does nothing because the
     * field is then null.
     */
    public void shutdown(){
        if(executor!=null){
            executor.shutdownNow();
            try {
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finally{
                executor=null;
            }
        }
    }



/**
 * The context is handed to every holder, which uses it for intents, the clipboard and sharing, and
 * casts it to Activity for the coupon snackbar.
 */
public NotificationAdapter(List<Notification> notifications, Context context, NoInternetListener listener){
    this.notifications=notifications;
    this.context = context;
    executor = Executors.newFixedThreadPool(2);
    noInternetListener = listener;
}

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
        bindNotification(notificationViewHolder, i);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * Inflates against the parent without attaching, as RecyclerView expects, and gives the holder
     * the adapter's context and listener rather than the parent's context.
     */
    public NotificationViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_notification, viewGroup, false);
        return new NotificationViewHolder(view,context,noInternetListener);
    }

    public void bindNotification(NotificationViewHolder holder, int position) {
        // The item view's tag lives on the holder, so a load starts only the first time a given
        // holder is bound to a given notification.
        if(holder.itemView.getTag()!=notifications.get(position)){
            // A null or blank media link starts no download, but the tag is still set. After a
            // download completes, notifyDataSetChanged rebinds this holder with the same tag, so
            // no new load starts and getBitmap now returns the image.
            String imageUrl = notifications.get(position).getMedialink();
            if(imageUrl != null && imageUrl.trim().length()>0){
                new BitmapLoadTask(notifications.get(position)).executeOnExecutor(executor, imageUrl);
            }
            holder.itemView.setTag(notifications.get(position));
        }
        // Set on every bind, so a reused holder shows the bound notification's bitmap, or an empty
        // image while that bitmap is still null.
        holder.mediaImage.setImageBitmap(notifications.get(position).getBitmap());
        holder.dateView.setText(notifications.get(position).getDate());
        holder.titleView.setText(notifications.get(position).getTitle());
        holder.contentView.setText(notifications.get(position).getMessage());
        // Each clickable view carries the notification, so the holder's onClick acts on the card
        // that was tapped without knowing its position.
        holder.whatsappIcon.setTag(notifications.get(position));
        holder.facebookIcon.setTag(notifications.get(position));
        holder.gplusIcon.setTag(notifications.get(position));
        holder.twitterIcon.setTag(notifications.get(position));
        holder.contentView.setTag(notifications.get(position));
        holder.titleView.setTag(notifications.get(position));

        String couponCode = notifications.get(position).getCouponCode();
        // A non-blank coupon swaps the social icons for the copy button; the button is tagged only
        // here, because it is hidden otherwise.
        if (couponCode!=null&& couponCode.trim().length()>0)
        {
            holder.copyCouponButton.setTag(notifications.get(position));
            holder.copyCouponButton.setVisibility(View.VISIBLE);
            holder.socialIconsLayout.setVisibility(View.GONE);
        }
        else{
            holder.copyCouponButton.setVisibility(View.GONE);
            holder.socialIconsLayout.setVisibility(View.VISIBLE);

        }

        notifications.get(position).getPushtype();
        // The terms view is hidden on every bind.
        holder.termsView.setVisibility(View.GONE);
    }

    /**
     * Runs on the adapter's executor and applies its result on the UI thread in onPostExecute. It
     * writes to the notification it was created for rather than to a view, so a holder rebound in
     * the meantime just picks the image up on a later bind.
     */
    private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private Notification notification;

        public BitmapLoadTask(Notification notification){
            this.notification=notification;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            setBitmapAndRefresh(bmp);
        }

        /**
         * Only the first parameter is used. Any failure, such as a malformed URL, a network error
         * or content that is not a stream, is printed and yields null, and decodeStream also
         * returns null for data it cannot decode; the stream is closed even if decoding throws.
         */
        protected Bitmap decodeBitmap(String... params) {

            Bitmap bitmap  = null;
            try {

                URL url = new URL(params[0]);
                InputStream in = (InputStream) url.getContent();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null bitmap leaves the notification unchanged and triggers no refresh; otherwise every
         * card rebinds, since the notification's position is not tracked.
         */
        protected void setBitmapAndRefresh(Bitmap bitmap) {
            if (bitmap != null){
                notification.setBitmap(bitmap);
                NotificationAdapter.this.notifyDataSetChanged();
            }

        }
    }

        /**
         * Serves as the click listener for its own views and owns a separate SocialShare helper
         * per holder.
         */
        public static class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView dateView;
            public TextView titleView;
            public TextView contentView;
            public ImageView mediaImage;
            public TextView termsView;
            public Button copyCouponButton;

            public ImageView facebookIcon;
            public ImageView twitterIcon;
            public ImageView gplusIcon;
            public ImageView whatsappIcon;
            public LinearLayout socialIconsLayout;


            private SocialShare shareHelper;
            private NoInternetListener noInternetListener;
            private Context context;


            public NotificationViewHolder(View itemView, Context context, NoInternetListener listener) {
                super(itemView);
                dateView = (TextView)itemView.findViewById(R.id.lbl_notification_date);
                titleView = (TextView)itemView.findViewById(R.id.lbl_notification_title);
                termsView = (TextView)itemView.findViewById(R.id.lbl_notification_termsconditions);
                contentView = (TextView)itemView.findViewById(R.id.lbl_notification_content);
                mediaImage = (ImageView)itemView.findViewById(R.id.img_media_link_notification);
                facebookIcon = (ImageView)itemView.findViewById(R.id.img_fb_notification);
                twitterIcon = (ImageView)itemView.findViewById(R.id.img_twitter_notification);
                gplusIcon = (ImageView)itemView.findViewById(R.id.img_gplus_notification);
                whatsappIcon = (ImageView)itemView.findViewById(R.id.img_whatsapp_notification);
                copyCouponButton = (Button) itemView.findViewById(R.id.btn_copy_coupon_code);
                socialIconsLayout = (LinearLayout) itemView.findViewById(R.id.ll_social_icons);

                facebookIcon.setOnClickListener(this);
                twitterIcon.setOnClickListener(this);
                gplusIcon.setOnClickListener(this);
                whatsappIcon.setOnClickListener(this);
                copyCouponButton.setOnClickListener(this);
                termsView.setOnClickListener(this);
                titleView.setOnClickListener(this);
                contentView.setOnClickListener(this);
                this.context=context;
                shareHelper = new SocialShare(this.context);
                // Starts not pending; only the Facebook branch in onClick sets it to true, and
                // nothing here resets it afterwards.
                shareHelper.setPending(false);
                noInternetListener = listener;
            }

            @Override
            public void onClick(View v) {
                Log.i("NOTIFICATION_ADAPTER",String.valueOf(v.getId()));
                // Every click, including copying a coupon or opening a push, first needs
                // connectivity; offline, the listener is told and nothing else happens, so the
                // listener must be non-null.
                if(!Utils.isConnectedToInternet(context)){
                    noInternetListener.onNoInternet();
                }else {
                    // The tag must be the Notification set by bindNotification. A null media link
                    // falls back to a fixed logo address, which only the Facebook branch uses as
                    // its link.
                    String message = ((Notification)v.getTag()).getMessage();
                    String mediaUrl = ((Notification) v.getTag()).getMedialink();
                    if(mediaUrl==null)
                        mediaUrl= "http://transito.example/images/transito_logo.png";
                    // The description is set before the switch, so it is updated even for clicks
                    // that do not share.
                    shareHelper.setDescription(message);
                    switch (v.getId()) {


                        // Each share branch records its channel before sharing. Facebook also gets
                        // a title and link, Twitter gets the message alone, and Google+ and
                        // WhatsApp get the message with a promotional line and a share link
                        // appended.
                        case R.id.img_fb_notification:
                            trackShare("Facebook");
                            shareHelper.setPending(true);
                            shareHelper.setTitle("Transito: Public Transport App");
                            shareHelper.setLink(mediaUrl);
                            shareHelper.shareTo(message, SocialShare.SocialMediaType.FACEBOOK);
                            break;
                        case R.id.img_twitter_notification:
                            trackShare("Twitter");
                            shareHelper.shareTo(message, SocialShare.SocialMediaType.TWITTER);
                            break;
                        case R.id.img_gplus_notification:
                            trackShare("G+");
                            shareHelper.shareTo(message + "\nStay up to date with the latest transport and traffic news with Transito! Download now from the Play Store - http://transito.example/share ", SocialShare.SocialMediaType.GOOGLE_PLUS);
                            break;
                        case R.id.img_whatsapp_notification:
                            trackShare("WhatsApp");
                            shareHelper.shareTo(message + "\nStay up to date with the latest transport and traffic news with Transito! Download now from the Play Store - http://transito.example/share ", SocialShare.SocialMediaType.WHATSAPP);
                            break;
                        // Copies the coupon as plain text and confirms with a snackbar on the
                        // activity's content view; any exception is logged, not rethrown.
                        case R.id.btn_copy_coupon_code:
                            try{
                                String couponCode = ((Notification)v.getTag()).getCouponCode();
                                // Gets a handle to the clipboard service.
                                ClipboardManager clipboard = (ClipboardManager)
                                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Creates a new text clip to put on the clipboard
                                ClipData clip = android.content.ClipData.newPlainText("Copy Coupon",couponCode);
                                // Set the clipboard's primary clip.
                                clipboard.setPrimaryClip(clip);
                                SnackbarUtils.showWithDuration(((Activity)context).findViewById(android.R.id.content),"Coupon code copied", 0);

                            }catch(Exception e){
                                Log.i("NOTIFICATIOn",e.getMessage());
                            }
                            break;
                        // Taps on title and content both open the push target.
                        case R.id.lbl_notification_content :
                            handlePushNotification((Notification)v.getTag());
                            break;
                        case R.id.lbl_notification_title:
                            handlePushNotification((Notification)v.getTag());
                            break;

                    }
                }
            }

            /**
             * Acts only on push types 102 and 104, compared ignoring case; a null or any other
             * type does nothing.
             */
            private void handlePushNotification(Notification notification){
                if(notification.getPushtype()!=null && notification.getPushtype().equalsIgnoreCase("102"))
                {
                    // Type 102 rebuilds a PushResponse from the notification's fields and hands it
                    // to the splash activity as an extra.
                    Intent i = buildPushIntent(notification.getEventId());

                    PushResponse response = new PushResponse();
                    response.setData(notification.getPushData());
                    // Concatenating with an empty string turns the int event id into text.
                    response.setEventId(""+notification.getEventId());
                    response.setTitle(notification.getTitle());
                    response.setPushtype(notification.getPushtype());
                    response.setCouponCode(notification.getCouponCode());
                    response.setMedialink(notification.getMedialink());
                    response.setMessage(notification.getMessage());
                    i.putExtra("PushResponse", response);

                    // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP with
                    // SINGLE_TOP reuses an existing splash instance in the task, closing
                    // activities above it and delivering this intent to it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
                }
                else if(notification.getPushtype()!=null && notification.getPushtype().equalsIgnoreCase("104")){

                    String url = "";

                    // Type 104 opens the push data's browser link with whatever app handles
                    // ACTION_VIEW; missing push data, a null link or an empty link opens nothing.
                    if(notification.getPushData()!=null && notification.getPushData().getBrowserLink()!=null){
                        url = notification.getPushData().getBrowserLink();
                    }
                    if (!Utils.isNullOrEmpty(url)) {
                        //open browser for this URL.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);

                    }

                }
            }

            /**
             * Records the share channel through CleverTap. If no instance can be obtained, the
             * exception is printed and the share goes ahead untracked.
             */
            private void trackShare(String channel){

                CleverTapAPI cleverTap = null;
                try {
                    cleverTap = CleverTapAPI.getInstance(context);
                } catch (CleverTapMetaDataNotFoundException e) {
                    e.printStackTrace();
                } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
                    cleverTapPermissionsNotSatisfied.printStackTrace();
                }
                if (cleverTap != null) {
                    WizRocketTracker.trackNotificationShared(context, cleverTap, channel);
                }
            }
            /**
             * Both branches build the same splash intent with PushLaunch set, so the event id does
             * not change the result.
             */
            private Intent buildPushIntent(int eventId) {
                Intent intent;
                switch (eventId) {

                    case 1:
                        intent = new Intent(context, SplashScreenActivity.class);
                        intent.putExtra("PushLaunch", true);
                        break;
                    default:
                        intent = new Intent(context, SplashScreenActivity.class);
                        intent.putExtra("PushLaunch", true);
                        break;
                }
                return intent;
            }


        }

    /**
     * Called by holders when a click happens without connectivity; the adapter passes the listener
     * given to its constructor to every holder.
     */
    public interface NoInternetListener{
        void onNoInternet();
    }


    }
