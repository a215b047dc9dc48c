// Stand-in for the Google UMP SDK class of the same name (stubs/ads): consent is never required.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
