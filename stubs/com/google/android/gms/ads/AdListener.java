// Stand-in for Google Mobile Ads' AdListener; the stand-in AdView never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {}
}
