/*
 * Reports whether the app's manifest requests a given permission, caching the package's
 * requested-permission list in a static array after the first successful PackageManager lookup; it
 * checks the declaration, not whether the permission was granted.
 */
package com.app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evtelin.core.Tracker;

public final class PermissionChecker {

	private static String[] cachedPermissions = null;

	public static Boolean hasPermission(String permission) {
		Boolean found = Boolean.valueOf(false);
		// A failed lookup, or a package that requests no permissions, leaves the cache null, so
		// the next call tries the lookup again and the answer is false.
		if (PermissionChecker.cachedPermissions == null) {
			try {
				Context ctx = Tracker.getInstance().getContext();
				PackageInfo info = ctx.getPackageManager().getPackageInfo(
						ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
				PermissionChecker.cachedPermissions = info.requestedPermissions;
			} catch (Exception e) {
			}
		}
		if (PermissionChecker.cachedPermissions != null) {
			for (int i = 0; i < PermissionChecker.cachedPermissions.length; ++i) {
				// Matching is exact and case-sensitive, and a null argument never matches.
				if (PermissionChecker.cachedPermissions[i].equals(permission)) {
					found = Boolean.valueOf(true);
					break;
				}
			}
		}
		return found;
	}

}
