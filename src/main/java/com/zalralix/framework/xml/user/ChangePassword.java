/*
 * Changes the password of the user held in the session. The two entries, password1 and password2,
 * must both be present and identical. In that case the catalog is fetched and modify is called
 * with the session username, the new password and null as its last argument. Otherwise an error is
 * logged and an error code is set.
 */
package com.zalralix.framework.xml.user;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class ChangePassword extends Base {
    public static final String m_sPasswordArgument = "password";

    /**
	 * Constructor for ChangePassword.
	 */
	public ChangePassword() {
		super();
	}
    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() { return (false); }

    public final int startTag(ICS ics, FTValList vIn) {
        String sPassword1;
        String sPassword2;
        String sUsername;

        sPassword1 = vIn.getValString("password1");
        sPassword2 = vIn.getValString("password2");
        
        // The user comes from a session variable rather than a tag argument, so the tag acts on
        // whichever username the session holds.
        sUsername = ics.GetSSVar("username");
        
        // A missing password sets -10004 and a mismatch -10010; neither changes the password.
        if (sPassword1 == null || sPassword2 == null) {
            String sError = "Error: user.changepassword missing argument password1 or password2";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);
        }
        else if (sPassword1.compareTo(sPassword2) == 0) {
            UserCatalog.get(ics);
            UserCatalog.modify(ics, sUsername, sPassword1, null);        
        }
        else {
            String sError = "error: passwords do not match for password change";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sError);
        }
        
        return(0);
    }
}
