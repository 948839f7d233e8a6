package com.solderel.NunAttack;

import com.solderel.IceWaveActivity;

/**
 * The game activity that NunAttackDownloader opens once the expansion file is checked.
 */
public class NunAttack extends IceWaveActivity {
}
