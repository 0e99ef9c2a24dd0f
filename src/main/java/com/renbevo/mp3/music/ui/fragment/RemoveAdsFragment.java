/*
 * Shows a remove-ads screen: onCreateView inflates the layout and routes clicks on its button to
 * removeAds, which tests billingReady. adsRemoved clears the static Developer.DISPLAY_ADS flag,
 * and any other code that reads that flag sees the change for the rest of the process.
 */
package com.renbevo.mp3.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.util.Developer;
import com.renbevo.support.v1.fragment.SupportFragment;

public class RemoveAdsFragment extends SupportFragment {

    private View mView;
    private ImageView mRemoveAdsButton;
    private boolean billingReady = false;

    public RemoveAdsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_remove_ads, container, false);
        //Find the remove ads button
        mRemoveAdsButton = (ImageView) mView.findViewById(R.id.remove_ads_button);
        //Add onClick listener
        mRemoveAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAds();
            }
        });
        return mView;
    }

    /**
     * Factory that attaches an empty argument Bundle, so getArguments returns non-null for
     * instances built this way.
     */
    public static RemoveAdsFragment newInstance(){
        Bundle args = new Bundle();
        RemoveAdsFragment fragment = new RemoveAdsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void showError() {
    }

    private void adsRemoved() {
        // The flag is a static field, so the change is shared across the app but not stored; it
        // returns to its initial value when the process restarts.
        Developer.DISPLAY_ADS = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void removeAds() {
        if(billingReady) {
        }
    }
}
