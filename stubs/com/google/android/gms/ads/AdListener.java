// Stand-in for the ads SDK (com.google.android.gms.ads): the callback the app subclasses.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
