/*
 * Chooses an ID string from two fixed selectors: whatptrun names the channel and whatnumrun picks
 * the variant.
 */
package com.beltemex;

public class whatrun 
{
	private String whatptrun = new String("anzhi");
	private String whatnumrun = new String("0");
	
	public String getkidju()
	{
		return whatptrun.equals("anzhi")?"YOUR_JU_APP_ID_ANZHI":whatptrun.equals("360")?"YOUR_JU_APP_ID_360" :
		whatptrun.equals("anzhuo")?"YOUR_JU_APP_ID_ANZHUO": "YOUR_JU_APP_ID_DEFAULT";
	}
	
	public String getkidcx()
	{
		// Variant 1 is chosen only when whatnumrun is exactly "1", so the default "0" takes the 0
		// set. Any unlisted channel gets DEFAULT.
		return whatnumrun.equals("1")? whatptrun.equals("anzhi")?"YOUR_CX_APP_ID_1_ANZHI":whatptrun.equals("360")?"YOUR_CX_APP_ID_1_360" :
			whatptrun.equals("anzhuo")?"YOUR_CX_APP_ID_1_ANZHUO": "YOUR_CX_APP_ID_1_DEFAULT"
		:whatptrun.equals("anzhi")?"YOUR_CX_APP_ID_0_ANZHI":whatptrun.equals("360")? "YOUR_CX_APP_ID_0_360" : 
			whatptrun.equals("anzhuo")?"YOUR_CX_APP_ID_0_ANZHUO" : "YOUR_CX_APP_ID_0_DEFAULT";
	}
}
