package com.lorderex.impl;

/**
 * 通讯接口
* @ClassName: myImpl 
*
 */
public interface myImpl {
	/**
	 * Callers decide what each int type code means.
	 */
	public boolean getType(int type);
}
