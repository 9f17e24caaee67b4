package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;

/**
 * Delete a user from the UserCatalog.
 *
 *
 */
public class Delete extends Base
{
	private String m_sUsername = null;

	/**
	 * <p>
	 * Deletes the user from the UserCatalog and then calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
        if (_log.isInfoEnabled())
            _log.info("Deprecated tag user:delete being used in pagename "+ics.GetVar("pagename"));
	    // The catalog is fetched before the static delete; the returned object is not used.
	    UserCatalog.get(ics);
		// A non-zero return means the delete did not happen, and it is not reported beyond the
		// missing debug line.
		if (UserCatalog.delete(ics, m_sUsername) == 0)
		{
			_log.debug("Deleted user "+m_sUsername);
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
	}

	public void setUsername(String sUsername)
	{
		m_sUsername = sUsername;
	}
}
