// Stand-in for the ads SDK (com.google.android.gms.ads): the banner shows a plain "Ad"
// placeholder once a load finishes on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                setTextColor(Color.WHITE);
                setBackgroundColor(Color.DKGRAY);
            }
        });
    }
}
