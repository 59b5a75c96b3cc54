/*
 * Holds a fixed run count and a set of dates, all in yyyy-MM-dd HH:mm:ss form so adinterface can
 * parse them with its pattern, and returns each one unchanged from its getter.
 */
package com.beltemex;

public class dainfo 
{
	/**
	 * Stored as text and converted by adinterface with Integer.parseInt, so a non-numeric value
	 * throws NumberFormatException, which that method's catch does not handle.
	 */
	private String runcount = new String("1");
	/**
	 * Before this moment, setinterface_ts calls set_fw and counts launches. After it, the qsopen
	 * and qsexit hooks fire.
	 */
	private String rundate = new String("2014-12-23 18:00:00");
	/**
	 * These dates lie far in the past, so a check of the form now.after(date) against any of them
	 * is true.
	 */
	private String rundatekgts = new String("1900-01-01 00:00:00");
	private String rundatehzcp = new String("1900-01-01 00:00:00");
	private String rundatehzkj = new String("1900-01-01 00:00:00");
	private String rundatehzbl = new String("1900-01-01 00:00:00");
	private String rundateqscp = new String("1900-01-01 00:00:00");
	private String rundateqsexit = new String("1900-01-01 00:00:00");
	private String rundatejfts = new String("1900-01-01 00:00:00");
	private String rundatejfcp = new String("1900-01-01 00:00:00");
	private String rundatedjcp = new String("1900-01-01 00:00:00");
	private String rundatefwcp = new String("1900-01-01 00:00:00");
	private String rundatehztt = new String("1900-01-01 00:00:00");
	
	public String getrundate()
	{
		return rundate;
	}
	
	public String getrundatekgts()
	{
		return rundatekgts;
	}
	
	public String getrundatehzcp()
	{
		return rundatehzcp;
	}
	
	public String getrundatehzkj()
	{
		return rundatehzkj;
	}
	
	public String getrundatehzbl()
	{
		return rundatehzbl;
	}
	
	public String getrundateqscp()
	{
		return rundateqscp;
	}
	
	public String getrundateqsexit()
	{
		return rundateqsexit;
	}
	
	public String getrundatejfts()
	{
		return rundatejfts;
	}
	
	public String getrundatejfcp()
	{
		return rundatejfcp;
	}
	
	public String getrundatedjcp()
	{
		return rundatedjcp;
	}
	
	public String getrundatefwcp()
	{
		return rundatefwcp;
	}
	
	public String getruncount()
	{
		return runcount;
	}
	
	public String getrundatehztt()
	{
		return rundatehztt;
	}
}
