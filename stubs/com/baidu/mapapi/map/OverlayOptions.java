// Stand-in for the Baidu map SDK's OverlayOptions, which no registry serves: written from its callers here.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
