package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;

/**
 * Logout the current user.
 *
 *
 */
public class Logout extends Base
{
	/**
	 * <p>
	 * Logs out the current user and then calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		// False means an ordinary logout, unlike the switch-back in SwitchUser, which passes true.
		if (UserCatalog.get(ics).logout(ics, false) == 0)
		{
			_log.debug("Logout the current user");
		}

		return(super.doEndTag(ics, bDebug));
	}
}
