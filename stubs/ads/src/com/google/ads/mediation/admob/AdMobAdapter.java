// Stand-in for the Google Mobile Ads SDK class of the same name (stubs/ads): it serves no ads.
// Only its class literal is used, as the key of the network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
