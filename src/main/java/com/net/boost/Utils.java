/*
 * Static helpers for converting dp and sp to pixels and for checking whether a package name is
 * already in an App list, plus a shared isBoosted flag.
 */
package com.net.boost;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class Utils {
	
	private static int duplicateResult,checkedIndex;
	public static float dp2px(Resources resources, float dp) {
	    final float scale = resources.getDisplayMetrics().density;
	    // With density 2.0 and dp 10 this gives 20.5; the added 0.5 is kept in the returned float.
	    return (dp * scale + 0.5f);
	}

	public static float sp2px(Resources resources, float sp){
	    final float scale = resources.getDisplayMetrics().scaledDensity;
	    return sp * scale;
	}
	
	public static boolean isBoosted=false;
	
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi is divided by the 160 dpi baseline: at 320 dpi, 10 dp gives 20 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

    // Returns 2 if the package is already in the list, otherwise 1
    public static int duplicateCheck(ArrayList<App> list, String pkgname){
        if(list.size() == 0){
            duplicateResult = 1;

        }
        for(int i=0; i<list.size(); i++){
            // Matching ignores case, so "Com.A" and "com.a" count as duplicates; the loop stops at
            // the first match.
            if(list.get(i).getPackageName().equalsIgnoreCase(pkgname)) {
                duplicateResult = 2;
                break;
            }
            else{
                duplicateResult = 1;
            }
            checkedIndex = i;
        }

        return duplicateResult;
    }
	
	
}
