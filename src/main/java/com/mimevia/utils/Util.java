/*
 * Static helpers with no shared state. One loads a Bitmap from the app's assets, and the other
 * builds a day/month/year timestamp string from the current local time.
 */
package com.mimevia.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Class contain some method help to do other class work
 * */
public class Util {
	/**
	 * get image content from assets
	 * */
	public static Bitmap getImage(Context context, String path){
		Bitmap bitmap = null;
		AssetManager am = context.getAssets();
		InputStream is;
		try {
			is = am.open(path);
			// decodeStream yields null if the bytes are not a decodable image, so the method can
			// return null even without an exception.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		
		}
		catch (IOException e) {
			// The failure is only printed, so callers get null and must check for it.
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * get current date and time as text
	 * */
	public static String getCreateTime()
	{
		Calendar cal = Calendar.getInstance();
		String now="";
		int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        final int hours=cal.get(Calendar.HOUR_OF_DAY);
        final int minutes=cal.get(Calendar.MINUTE);
        // Pads one-digit values with a leading zero, so day 5 becomes "05" and day 12 stays "12".
        now+=day>9?day:"0"+day;
        now+="/";
        now+=month>9?month:"0"+month;
        now+="/";
        now+=year+" at ";
        // HOUR_OF_DAY runs 0 to 23, so 14:07 gives "14h07 PM".
        now+=hours>9?hours:"0"+hours;
        now+="h";
        now+=minutes>9?minutes:"0"+minutes;
        if(cal.get(Calendar.AM_PM)==Calendar.AM)
        {
        	now+=" AM";
        }
        else
        {
        	now+=" PM";
        }
        return now;
	}
}
