// Stand-in for the Facebook SDK 3.x model.GraphObjectList.
package com.facebook.model;

import java.util.List;

public interface GraphObjectList<T> extends List<T> {
}
