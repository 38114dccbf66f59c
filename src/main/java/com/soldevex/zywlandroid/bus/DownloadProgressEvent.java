package com.soldevex.zywlandroid.bus;

/**
 * Download progress of the update APK, value in percent (DownApkService -> SettingActivity, WelcomeActivity).
 */
public class DownloadProgressEvent extends BusEventI {}
