/*
 * Uses the fixed run date and run count from dainfo to pick which private hook to call, and keeps
 * a launch counter under key lcount in SharedPreferences file mlCount. Each public entry parses
 * the run date, compares it with the current time, and calls its hook only on the matching side.
 * setinterface_qsopen and setinterface_qsexit fire only once now is past the date.
 */
package com.beltemex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class adinterface
{
	private Activity pcontext;
	
	dainfo dinfo = new dainfo();
	keyinfo dkeyinfo = new keyinfo();
	isrun disrun = new isrun();
	isinfo disinfo = new isinfo();
	whatrun dwhatrun = new whatrun();
	
	public void setinterface_ts(Context context)
	{
		// The pattern must match the stored date text exactly, or parse throws and the whole call
		// ends with no action.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//Firstly, Init objs for data storing
		SharedPreferences perferences = context.getSharedPreferences("mlCount", 0);
        try 
        {
        	//Secondly, get run date
			Date date1 = sDateFormat.parse(dinfo.getrundate());
			Date date2 = new Date();
			//Thirdly, get count
			int runcount = Integer.parseInt(dinfo.getruncount());
			int logincount = perferences.getInt("lcount", 0);
			if(date1.after(date2))
				set_fw(context);
			// With runcount 1 before the date, the first launch finds lcount 0 and counts it to 1,
			// and later launches go to set_ts. After the date, every launch goes to set_ts.
			if((!date2.after(date1) && logincount < runcount))
			{
				//Count this launch
				SharedPreferences.Editor edit = perferences.edit();
				edit.putInt("lcount", logincount + 1);
				edit.commit();
			}
			else
			{
				set_ts(context);
			}
			
			} catch (ParseException e) {
	    }
	}
	
	private void set_ts(Context context)
	{
	}
	
	private void set_fw(Context context)
	{
	}
	
	public void setinterface_qsopen(Context context)
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try 
        {
			Date date1 = sDateFormat.parse(dinfo.getrundate());
			Date date2 = new Date();
			if(date2.after(date1))
				set_qsopen(context);
			} catch (ParseException e) {
	    }
	}
	
	private void set_qsopen(Context context)
	{
	}
	
	public void setinterface_qsexit(Context context)
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try 
        {
			Date date1 = sDateFormat.parse(dinfo.getrundate());
			Date date2 = new Date();
			if(date2.after(date1))
				set_qsexit(context);
			} catch (ParseException e) {
	    }
	}
	
	private void set_qsexit(Context context)
	{
	}
}
