// Stand-in for the Baidu map SDK's MapStatusUpdate (the map is not drawn, so its status is not kept), which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
