/*
 * Listener for item ranges, given as a start and a count, that are removed, inserted or changed;
 * inserts and changes also receive the list.
 */
package com.app.ui;

import java.util.ArrayList;

abstract class ListObserver {

	abstract void onItemsRemoved(int start, int count);

	abstract void onItemsInserted(int start, int count, ArrayList list);

	abstract void onItemsChanged(int start, int count, ArrayList list);

}
