// Stand-in for the Facebook SDK 3.x model.GraphMultiResult.
package com.facebook.model;

public interface GraphMultiResult extends GraphObject {
	GraphObjectList<GraphObject> getData();
}
