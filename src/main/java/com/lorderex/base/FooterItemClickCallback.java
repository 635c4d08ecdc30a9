/*
 * Callback contract that reports which footer item position was clicked.
 */
package com.lorderex.base;

public interface FooterItemClickCallback {

	public void onFooterItemClick(int position);
}
