/*
 * Holds one shared UserBean, creating an empty one on first read; setUserBean replaces it.
 */
package com.lorderex.login;

import com.lorderex.card.UserBean;

public class SingleBeanInstance {
	private static UserBean bean=null;
	public static UserBean getInstance()
	{
		if(bean==null)
		{
			bean=new UserBean();
		}
		return bean;
	}
	public static void setUserBean(UserBean u)
	{
		bean=u;
	}
}
