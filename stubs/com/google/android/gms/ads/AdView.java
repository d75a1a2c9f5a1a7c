// Stand-in for the Google Mobile Ads SDK's AdView, which no registry we reach serves. Ad services
// are not rebuilt here: it is an empty view that the layouts inflate and that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
