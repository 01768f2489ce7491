package com.elvano.adsdk.view;

import com.elvano.adsdk.AdSdkActivity;

/**
 * A screen hosted by AdSdkActivity, which forwards its lifecycle and back key here.
 */
public class BaseModel {
    protected AdSdkActivity mSdkActivity;

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * @return true when the model handled the back key, false to let the activity close
     */
    public boolean onBackPressed() {
        return false;
    }
}
