package com.solderel.NunAttack;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion downloader service, started by NunAttackDownloader and
 * IceWaveAlarmReceiver.
 */
public class NunAttackDownloaderService extends DownloaderService {
}
