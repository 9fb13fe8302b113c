package com.galnero.khmer;

/**
 * Holds the session id, the signed-in user id and a return page in static fields, so every caller
 * in the process shares one copy and reads null until something sets it.
 */
public class Session 
{

	private static String sessionId;
	private static String sessionUserId;
	private static String sessionRetpage;
		
	public Session()
	{
		
	}
	
	public static void setSessionId(String id) 
	{
		sessionId=id;
	}
	
	public static String getSessionId() 
	{
		return sessionId;
	}
	
	public static void setUserId(String id) 
	{
		sessionUserId=id;
	}
	
	public static String getUserId() 
	{
		return sessionUserId;
	}
	
	
	public static void setSessionRetpage(String retpage) 
	{
		sessionRetpage=retpage;
	}
	
	public static String getSessionRetpage() 
	{
		return sessionRetpage;
	}
}
