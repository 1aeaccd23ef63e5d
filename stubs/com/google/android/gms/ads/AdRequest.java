// Stand-in for the ad service's request (the real library is not served here). It carries nothing:
// the stand-in InterstitialAd never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
