/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: OverlayOptions,
 * the common type of what the app adds to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
