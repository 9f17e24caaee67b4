/*
 * Logs a user in through the user catalog from the username and password tag arguments, which are
 * checked in that order. A missing argument is logged and set as a missing-argument error, and no
 * login is tried. The login call passes false as its last argument, where user.SwitchUser passes
 * true.
 */
package com.zalralix.framework.xml.user;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Login extends Base {
    public static final String m_sUsernameArgument = "username";
    public static final String m_sPasswordArgument = "password";

    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() {
        return (false);
    }
    
    /**
	 * Constructor for Login.
	 */
	public Login() {
		super();
	}

    public final int startTag(ICS ics, FTValList vIn) {
        String sUsername;
        String sPassword;
        
        if ((sUsername = vIn.getValString(m_sUsernameArgument)) == null) {
            String sError = "Error: user.login missing argument username";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);
        }
        else if ((sPassword = vIn.getValString(m_sPasswordArgument)) == null) {
            String sError = "Error: user.login missing password argument";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);
        }
        else {
            (UserCatalog.get(ics)).login(ics, sUsername, sPassword, false);
        }
        
        // The int returned by login is not inspected here, so the tag returns 0 on success and on
        // failure alike.
        return (0);
    }
}
