/*
 * Broadcast receiver that, for any intent it receives, asks the expansion downloader library to
 * start NunAttackDownloaderService if a download is required. A package-not-found error is printed
 * and ignored.
 */
package com.solderel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.solderel.NunAttack.NunAttackDownloaderService;

public class IceWaveAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) 
	{
		try
		{
			DownloaderService.startDownloadServiceIfRequired(context, intent, NunAttackDownloaderService.class);
		}
		catch (PackageManager.NameNotFoundException e)
		{
        	e.printStackTrace();
		}
    }
}
