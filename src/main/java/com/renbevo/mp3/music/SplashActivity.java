/*
 * Shows a splash screen, fetches an API key from the server, and after a fixed four-second delay
 * runs the ad consent check that decides where control goes next. The consent outcomes and failure
 * callbacks that navigate all go through startActivityCustom, which opens MainActivity, finishes
 * the splash and shows an interstitial. showPersonalizedAds and showNonPersonalizedAds set the
 * shared App.isPersonalizedAd flag before navigating, and startActivityCustom reads it to pick the
 * interstitial variant. The failure paths navigate without touching the flag. The key request and
 * the delayed check run independently, so navigation does not wait for the key.
 */
package com.renbevo.mp3.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.renbevo.mp3.music.app.App;
import com.renbevo.mp3.music.retrofit.ApiClient;
import com.renbevo.mp3.music.retrofit.ApiInterface;
import com.renbevo.mp3.music.retrofit.pojo.MainPojoYoutubeApi;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.mp3.music.util.SecurePreferences;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity{

    public static final String TAG = "SplashActivity";

    /**
     * Kept as a field because the form's load listener reaches it through showForm; requestConsent
     * assigns it before calling load, so it is set by the time onConsentFormLoaded runs.
     */
    private ConsentForm form;

    /**
     * Bound to the thread that constructs the activity, the main thread, so the delayed consent
     * check runs where UI and navigation calls are allowed.
     */
    private final Handler handler = new Handler();






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_actvity);

        // Starts both the delay and the key request; the screen stays on this layout until the
        // consent flow navigates away.
        startMainActivity();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends drops its pending consent check; a recreated one
        // posts its own from onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    private void startMainActivity(){

        // The 4*1000 ms delay is the minimum time the splash stays up; the consent request itself
        // adds network time on top of it.
        handler.postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {

                checkForConsent();

            }
        }, 4*1000);


        ApiInterface apiInterface;
        // create is Retrofit's call that turns the ApiInterface declaration into a callable
        // service on the client returned by getClient.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<MainPojoYoutubeApi> call = apiInterface.getYoutubeApi();
        // enqueue runs the request off the main thread and delivers the callbacks back on it,
        // independent of the delayed consent check; nothing here waits for the result.
        call.enqueue(new Callback<MainPojoYoutubeApi>() {

            @Override
            public void onResponse(Call<MainPojoYoutubeApi> call, Response<MainPojoYoutubeApi> response) {

                // Only a non-null body with status 1 replaces the static key; any other response
                // leaves whatever value Developer.YOUTUBE_API_KEY already held.
                if(response.body() != null && response.body().getStatus() == 1){
                   Developer.YOUTUBE_API_KEY = response.body().getData().getYoutubeKey();
                }
            }

            @Override
            public void onFailure(Call<MainPojoYoutubeApi> call, Throwable t) {
                // A network failure only shows a toast; the splash still proceeds to the consent
                // check when the delay ends.
                Toast.makeText(SplashActivity.this, "Error!", Toast.LENGTH_LONG).show();
            }
        });



    }






    private void checkForConsent() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);


        // The pub_ids string resource yields a one-element publisher id array.
        String[] publisherIds = {getResources().getString(R.string.pub_ids)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                            Log.d(TAG, "Showing Personalized ads");
                            showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        // User prefers Non-personalized
                            Log.d(TAG, "Showing Non-Personalized ads");
                            showNonPersonalizedAds();
                        break;
                    // UNKNOWN splits by region: inside the EEA or when the location is unknown the
                    // form is requested and CONCENT_AVAILABLE is stored true; elsewhere it is
                    // stored false and personalized ads are used without asking.
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                            // Written as soon as loading the form starts, before the user has
                            // answered, because requestConsent returns without waiting for the
                            // form.
                            SecurePreferences.setPreferenceBoolean(SecurePreferences.CONCENT_AVAILABLE,true,SplashActivity.this);
                        } else {
                            SecurePreferences.setPreferenceBoolean(SecurePreferences.CONCENT_AVAILABLE,false,SplashActivity.this);
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Navigates without setting isPersonalizedAd, so the interstitial uses whatever
                // value the flag already had, false by default in App.
                startActivityCustom();
            }
        });
    }



    private void startActivityCustom(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing right after startActivity removes the splash from the back stack, so Back from
        // MainActivity does not return here; the interstitial comes from the application-wide
        // model, not from this activity.
        finish();
        if(App.getInstance().isPersonalizedAd){
            App.getInstance().interstitialAdMobModel.showInterstitialPersonalizedAd();
        }else{
            App.getInstance().interstitialAdMobModel.showInterstitialNonPersonalizedAd();
        }

    }

    private void showPersonalizedAds(){
        App.getInstance().isPersonalizedAd = true;
        startActivityCustom();
    }

    private void showNonPersonalizedAds(){
        App.getInstance().isPersonalizedAd = false;
        startActivityCustom();
    }

    private void requestConsent() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL the exception is only printed and privacyUrl
            // stays null when passed to the builder.
            privacyUrl = new URL(getResources().getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");

                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                // The choice made in the form decides the flag; a form closed with
                                // the status still UNKNOWN is treated as non-personalized.
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - "
                                + errorDescription);
                        // A load error navigates like a failed status update, with the flag left
                        // unchanged.
                        startActivityCustom();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading is asynchronous; the form is shown from onConsentFormLoaded, not here.
        form.load();
    }

    private void showForm() {
        if(form == null){
            Log.d(TAG, "Consent form is null");
        }
        if (form != null) {
            Log.d(TAG, "Showing consent form");
            form.show();
        } else {
            // form not ready
            Log.d(TAG, "Not Showing consent form");
        }
    }





}
