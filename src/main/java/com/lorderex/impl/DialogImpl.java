/*
 * Declares boolean callbacks determine and cancel, each receiving one Object argument.
 */
package com.lorderex.impl;

public interface DialogImpl {
	public boolean determine(Object o);
	public boolean cancel(Object o);
}
