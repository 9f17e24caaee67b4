package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;

/**
 * Login as a user from the UserCatalog.
 *
 *
 */
public class Login extends Base
{
	private String m_sUsername = null;
	private String m_sPassword = null;

	/**
	 * <p>
	 * Logs in as the given user and then calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		// The false flag marks an ordinary login, not the temporary switch that SwitchUser makes
		// with true.
		if (UserCatalog.get(ics).login(ics, m_sUsername, m_sPassword, false) == 0)
		{
			_log.debug("login as user "+m_sUsername);
		}

		return(super.doEndTag(ics, bDebug));
	}

	/**
	 * <p>
	 * Release all allocated resources.
	 * </p>
	 */
	public void release()
	{
		super.release();

		m_sUsername = null;
		m_sPassword = null;
	}

	public void setPassword(String sPassword)
	{
		m_sPassword = sPassword;
	}

	public void setUsername(String sUsername)
	{
		m_sUsername = sUsername;
	}
}
