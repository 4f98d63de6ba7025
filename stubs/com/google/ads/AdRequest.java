// Stand-in for AdMob's ad request (com.google.ads): a request carries nothing here.
package com.google.ads;

public class AdRequest
{
	/** Why an ad was not received; the stand-in always delivers, so none is ever given. */
	public enum ErrorCode
	{
	}
}
