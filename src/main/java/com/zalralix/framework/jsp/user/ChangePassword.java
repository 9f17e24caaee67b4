package com.zalralix.framework.jsp.user;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.util.ErrorCode;

/**
 * Change the password for the current user.
 *
 *
 */
public class ChangePassword extends Base
{
	private String m_sPassword1 = null;
	private String m_sPassword2 = null;

	/**
	 * <p>
	 * Changes the current user's password if both passwords match and then
	 * calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
        if (_log.isInfoEnabled())
            _log.info("deprecated tag user:changepassword being used in pagename" + ics.GetVar("pagename"));
        // The user name comes from the session, so only the logged-in user's password can be
        // changed.
        String sUsername = ics.GetSSVar("username");
		// A missing password sets -10004 and a mismatch -10010. The comparison is exact and
		// case-sensitive.
		if (m_sPassword1 == null || m_sPassword2 == null)
		{
			String sError = "Error: user:changepassword missing attribute password1 or password2";
			_log.error(sError);
			ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);
		}
		else if (m_sPassword1.compareTo(m_sPassword2) == 0)
		{
			UserCatalog.get(ics);
			// A null ACL is passed so that only the password changes.
			if (UserCatalog.modify(ics, sUsername, m_sPassword1, null) == 0)
			{
				_log.debug("updated user "+sUsername);
			}
		}
		else
		{
			String sError = "passwords do not match for password change";
			_log.error(sError);
			ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sError);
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

		m_sPassword1 = null;
		m_sPassword2 = null;
	}

	public void setPassword1(String sPassword)
	{
		m_sPassword1 = sPassword;
	}

	public void setPassword2(String sPassword)
	{
		m_sPassword2 = sPassword;
	}
}
