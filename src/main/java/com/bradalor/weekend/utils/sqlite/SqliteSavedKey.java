/*
 * Holds a key name for storing the push device token.
 */
package com.bradalor.weekend.utils.sqlite;

public class SqliteSavedKey {

	public static String Umeng_Device_Token="Umeng_Device_Token";

}
