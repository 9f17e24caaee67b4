package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;

/**
 * Modify an existing user in the UserCatalog.
 *
 *
 */
public class Modify extends Base
{
	private String m_sUsername = null;
	private String m_sPassword = null;
	private String m_sAcl = null;

	/**
	 * <p>
	 * Modifies the user in the UserCatalog and then calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
        if (_log.isInfoEnabled())
            _log.info("Deprecated tag user:modify being used in pagename "+ics.GetVar("pagename"));
	    
        // The catalog is fetched before the static modify; the result is not used.
        UserCatalog.get(ics);
		// Null password or ACL values are passed on to the catalog as they are.
		if (UserCatalog.modify(ics, m_sUsername, m_sPassword, m_sAcl) == 0)
		{
			_log.debug("modified user "+m_sUsername);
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
