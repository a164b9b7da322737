package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker picture; the code only declares one.
 */
public class BitmapDescriptor {
}
