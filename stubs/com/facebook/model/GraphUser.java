// Stand-in for the Facebook SDK's user (com.facebook.model): the answer to the "me" graph call.
package com.facebook.model;

public interface GraphUser extends GraphObject
{
}
