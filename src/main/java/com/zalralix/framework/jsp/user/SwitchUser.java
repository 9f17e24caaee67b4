package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;

/**
 * Temporarily login in as another user from the UserCatalog.
 *
 *
 */
public class SwitchUser extends Base
{
	private String m_sUsername = null;
	private String m_sPassword = null;
	private int m_iStatus = 0;

	/**
	 * <p>
	 * Switches back from the temporary user if the switch succeeded and then
	 * calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		// Switch back only if doStartTag logged in; a failed switch leaves the status non-zero, so
		// no logout happens.
		if (m_iStatus == 0)
		{
			// True pairs this logout with the temporary login made in doStartTag.
			if (UserCatalog.get(ics).logout(ics, true) == 0)
			{
				_log.debug("logout as user "+m_sUsername);
			}
		}

		return(super.doEndTag(ics, bDebug));
	}

	/**
	 * <p>
	 * Run before the body of this tag. Logs in as the given user; the body is
	 * skipped if the login fails.
	 * </p>
	 */
	protected int doStartTag(ICS ics, boolean bDebug) throws Exception
	{
		int iResult = SKIP_BODY;

		// Skip the body if an error occurred during the switch user.
		if ((m_iStatus = UserCatalog.get(ics).login(ics, m_sUsername, m_sPassword, true)) == 0)
		{
			_log.debug("login as user "+m_sUsername);
			iResult = super.doStartTag(ics, bDebug);
		}
		else
		{
            _log.error(
                "switch to user " + m_sUsername + " failed with error " + m_iStatus);
		}

		return(iResult);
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
		// The status is not reset here; the next doStartTag always overwrites it before doEndTag
		// reads it.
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
