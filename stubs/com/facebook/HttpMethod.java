// Stand-in for the Facebook SDK's HTTP methods (com.facebook).
package com.facebook;

public enum HttpMethod
{
	GET, POST
}
