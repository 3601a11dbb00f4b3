/*
 * Empty class with no members.
 */
package com.bradalor.weekend.utils;

public class MapUtils {
}
