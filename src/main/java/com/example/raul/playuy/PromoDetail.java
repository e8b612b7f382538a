/*
 * Shows the promo currently held by PromoController and lets the user enter it by SMS.
 * onCreateView fills the text fields from that promo. It shows the local image file when it
 * exists, or else downloads the image and saves a JPEG copy through storeImage. With no promo
 * selected, a placeholder replaces the details. Tapping the progress button sends a text to the
 * promo's shortcode and registers a pair of broadcast receivers that move the button to done or
 * error as sent and delivered reports arrive. unregisterReceivers drops that pair before each new
 * send and when the fragment is destroyed.
 */
package com.example.raul.playuy;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import controller.BaseController;
import controller.PromoController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PromoDetail extends Fragment {
    /**
     * Universal Image Loader instance, set up in onCreateView only when a promo is shown.
     */
    ImageLoader imageLoader;
    /**
     * Progress button: 0 is idle, 50 spins while sending, 100 is done and -1 is error.
     */
    private CircularProgressButton sms;
    /**
     * Receivers of the latest send; a non-null sentReceiver marks that the pair is registered with
     * the activity.
     */
    private BroadcastReceiver sentReceiver, deliveredReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_promo_detail, container, false);

        ScrollView scrollView = (ScrollView)v.findViewById(R.id.scrollView);
        LinearLayout unselectedContainer = (LinearLayout)v.findViewById(R.id.unselected_container);
        TextView title = (TextView)v.findViewById(R.id.title);
        ScaleImageView image = (ScaleImageView)v.findViewById(R.id.image);
        sms = (CircularProgressButton)v.findViewById(R.id.sms);
        TextView price = (TextView)v.findViewById(R.id.price);
        TextView subtitle = (TextView)v.findViewById(R.id.subtitle);
        TextView endDate = (TextView)v.findViewById(R.id.end_date);
        TextView detail = (TextView)v.findViewById(R.id.detail);

        // The details are built only when a promo is selected; otherwise the else branch shows the
        // placeholder and the button gets no click handler.
        if(PromoController.getInstance().getPromo() != null) {
            unselectedContainer.setVisibility(LinearLayout.GONE);
            scrollView.setVisibility(ScrollView.VISIBLE);

            title.setText(PromoController.getInstance().getPromo().getTitle());
            price.setText(PromoController.getInstance().getPromo().getPrice());
            subtitle.setText(getString(R.string.subtitle_promo_detail));
            // A "|" in the description marks a line break, so "a|b" shows as two lines.
            String parseDetail = PromoController.getInstance().getPromo().getDescription().replace("|", System.getProperty("line.separator"));
            detail.setText(parseDetail);
            // Keeps the part before the first space and reverses its dash-separated fields, so an
            // end value shaped "yyyy-mm-dd hh:mm:ss" shows as dd-mm-yyyy; fewer than three fields
            // would throw ArrayIndexOutOfBoundsException.
            String[] parseEndDate = PromoController.getInstance().getPromo().getEnd().split(" ")[0].split("\\-");
            endDate.setText(parseEndDate[2] + "-" + parseEndDate[1] + "-" + parseEndDate[0]);
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

            File promoImage = new File(PromoController.getInstance().getPromo().getLocalImage());

            // A file already on disk is shown directly; otherwise the remote image is downloaded
            // and cached in memory and on disk, with no_image shown for an empty URI or a failed
            // load.
            if(promoImage.exists()){
                image.setImageURI(Uri.parse(promoImage.getAbsolutePath()));
            } else {

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .showImageForEmptyUri(R.drawable.no_image)
                        .showImageOnFail(R.drawable.no_image)
                        .build();
                imageLoader.displayImage(PromoController.getInstance().getPromo().getImage(), image, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        String imgId = imageUri.split("\\/")[4];

                        String[] parseImgId = imgId.split("\\.");
                        storeImage(loadedImage, "promo-" + parseImgId[0] + ".jpg");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }

            // Puts the button in its idle state each time the view is built.
            sms.setProgress(0);

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indeterminate mode at progress 50 keeps the button spinning until a receiver
                    // sets 100 or -1.
                    sms.setIndeterminateProgressMode(true);
                    sms.setProgress(50);
                    String smsNumber = PromoController.getInstance().getPromo().getShortcode();
                    // The message repeats the alias, so alias X gives the text "X ::X::".
                    String smsText = PromoController.getInstance().getPromo().getAlias() + " ::" + PromoController.getInstance().getPromo().getAlias() + "::";
                    // Both PendingIntents use request code 0 and a plain action, so each tap gets
                    // the same broadcast targets, which the filters below match by action name.
                    PendingIntent sentPI = PendingIntent.getBroadcast(getActivity(), 0, new Intent("SENT"), 0);

                    PendingIntent deliveredPI = PendingIntent.getBroadcast(getActivity(), 0, new Intent("DELIVERED"), 0);

                    // The receivers of an earlier tap are replaced, so one pair answers each send.
                    unregisterReceivers();
                    //---when the SMS has been sent---
                    getActivity().registerReceiver(sentReceiver = new BroadcastReceiver(){
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // Radio, service and PDU errors show failure, and an exceeded send
                            // limit returns the button to idle. Any code not listed leaves the button
                            // spinning.
                            switch (getResultCode())
                            {
                                case Activity.RESULT_OK:
                                    sms.setProgress(100);
                                    break;
                                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                    sms.setProgress(-1);
                                    break;
                                case SmsManager.RESULT_ERROR_NO_SERVICE:
                                    sms.setProgress(-1);
                                    break;
                                case SmsManager.RESULT_ERROR_NULL_PDU:
                                    sms.setProgress(-1);
                                    break;
                                case SmsManager.RESULT_ERROR_RADIO_OFF:
                                    sms.setProgress(-1);
                                    break;
                                case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
                                    sms.setProgress(0);
                                    break;
                            }
                        }
                    }, new IntentFilter("SENT"));

                    //---when the SMS has been delivered---
                    getActivity().registerReceiver(deliveredReceiver = new BroadcastReceiver(){
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // The delivery report sets done on RESULT_OK and error on
                            // RESULT_CANCELED; any other code leaves the button as it is.
                            switch (getResultCode())
                            {
                                case Activity.RESULT_OK:
                                    sms.setProgress(100);
                                    break;
                                case Activity.RESULT_CANCELED:
                                    sms.setProgress(-1);
                                    break;
                            }
                        }
                    }, new IntentFilter("DELIVERED"));

                    // Any exception from sending marks the button as failed; the receivers stay
                    // registered until the next tap or onDestroy.
                    try {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(smsNumber, null, smsText, sentPI, deliveredPI);
                    } catch (Exception e) {
                        sms.setProgress(-1);
                        e.printStackTrace();
                    }

                }
            });
        } else {
            scrollView.setVisibility(ScrollView.GONE);
            unselectedContainer.setVisibility(LinearLayout.VISIBLE);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        // The receivers were registered on the activity rather than the fragment, so they are
        // removed here before the fragment goes.
        unregisterReceivers();
        super.onDestroy();
    }

    private void unregisterReceivers() {
        // Both receivers are registered together on each tap, so the check on sentReceiver alone
        // decides whether both are unregistered; before the first tap nothing happens.
        if (sentReceiver != null) {
            getActivity().unregisterReceiver(sentReceiver);
            getActivity().unregisterReceiver(deliveredReceiver);
            sentReceiver = null;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into an images folder under BaseController's app
     * data directory, creating the folder if needed. A file of the same name is overwritten. It
     * returns true only when the write, flush and close finish without an IOException.
     */
    private boolean storeImage(Bitmap imageData, String filename) {
        boolean status = false;
        //get path to the app's image directory
        String sdIconStorageDir = BaseController.getAPPDataDir(BaseController.getInstance().getContext()) + "/images/";

        //create storage directories, if they don't exist
        File sdImageStorageDir = new File(sdIconStorageDir);
        sdImageStorageDir.mkdirs();

        try {

            String filePath = sdImageStorageDir.toString() + "/" + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            imageData.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            status = true;
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
        }

        return status;
    }
}
