package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;

/**
 * Add a new user into the UserCatalog.
 *
 *
 */
public class Add extends Base
{
	private String m_sUsername = null;
	private String m_sPassword = null;
	private String m_sAcl = null;

	/**
	 * <p>
	 * Adds the user to the UserCatalog and then calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		if (_log.isInfoEnabled())
			_log.info("Deprecated tag user:add being used by pagename "+ics.GetVar("pagename"));
		// The catalog is fetched first even though the add is called statically; the result is not
		// used here.
		UserCatalog.get(ics);
		// Only a zero return is treated as success; any other code is silently ignored apart from
		// the missing debug line.
		if (UserCatalog.add(ics, m_sUsername, m_sPassword, m_sAcl) == 0)
		{
			_log.debug("added user "+m_sUsername);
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
		m_sAcl = null;
	}

	public void setAcl(String sAcl)
	{
		m_sAcl = sAcl;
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
