// Stand-in for the Facebook SDK's graph object (com.facebook.model): the JSON a graph call answers.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject
{
	JSONObject getInnerJSONObject();
}
