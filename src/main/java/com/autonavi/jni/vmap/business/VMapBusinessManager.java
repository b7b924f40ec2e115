/*
 * Static native facade for business groups. Groups are created and destroyed by id, and businesses
 * are attached to or detached from a group by name. Location updates, refreshes and commands are
 * addressed to a group id. Each method forwards straight to native code with no checks of its own.
 */
package com.autonavi.jni.vmap.business;

public class VMapBusinessManager {
	
	/**
	 * Group id used by the two-argument sendCommand; getDefaultEngineID returns this same value so
	 * callers can target that group explicitly.
	 */
	private static final int kDefaultEngineID = -20200117;

	private static native void nativeCreateGroup( int groupId, boolean autoTrigger );
	private static native void nativeDestroyGroup( int groupId );

	private static native void nativeAttachBusiness(String bizName, String configName, int groupId);
	private static native void nativeDetachBusiness(String bizName, int groupId);
	private static native void nativeUpdataBusinessLocation(double lat, double lon, float radius, int groupId);
	private static native void nativeEnableAutomaticGetLocation( boolean autoGetLocation );
	private static native void nativeRefreshBusinessLocation( int groupId );	
	private static native void nativeSendCommand( int command, String infoData, int groupId );

	public static void createGroup( int groupId, boolean autoTrigger ){
		nativeCreateGroup( groupId, autoTrigger );
	}

	public static void destroyGroup( int groupId ){
		nativeDestroyGroup( groupId );
	}

	/**
	 * layerCode reaches native code as its configName argument.
	 */
	public static void attachBusiness(String bizName, String layerCode, int groupId){
		nativeAttachBusiness(bizName, layerCode, groupId);
	}


	public static void detachBusiness(String bizName, int groupId){
		nativeDetachBusiness(bizName, groupId);
	}

	/**
	 * All four values, including the float radius, are passed to native code unchanged.
	 */
	public static void updateBusinessLocation(double lat, double lon, float radius, int groupId) { nativeUpdataBusinessLocation(lat,lon,radius,groupId);	}

	public static void enableAutomaticGetLocation( boolean autoGetLocation ){
		nativeEnableAutomaticGetLocation( autoGetLocation );
	}

	/**
	 * 负责通知各个业务去获取定位并刷新
	 */
	public static void refreshBusinessLocation( int groupId ){
		nativeRefreshBusinessLocation( groupId );
	}

	public static void sendCommand( int command, String infoData ){
		sendCommand( command, infoData, kDefaultEngineID );
	}

	public static void sendCommand( int command, String infoData, int groupId ){
		nativeSendCommand(command, infoData, groupId );
	}

	public static int getDefaultEngineID(){
		return kDefaultEngineID;
	}

}
