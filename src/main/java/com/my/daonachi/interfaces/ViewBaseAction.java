/*
 * Minimal contract for views that can be shown and hidden.
 */
package com.my.daonachi.interfaces;

public interface ViewBaseAction {

	public void show();
	
    public void hide();
}
