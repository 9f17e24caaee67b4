/*
 * Adds a user to the user catalog from three required tag arguments. Username, password and acl
 * are checked in that order. The first one missing is logged and recorded through ErrorCode as a
 * missing-argument error, and no user is added. When all three are present, the catalog is fetched
 * with get and add is called with the three values.
 */
package com.zalralix.framework.xml.user;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Add extends Base {
    public static final String m_sUsernameArgument = "username";
    public static final String m_sPasswordArgument = "password";
    public static final String m_sAclArgument = "acl";

    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() {
        return (false);
    }

    public final int startTag(ICS ics, FTValList vIn) {
        String sUsername;
        String sPassword;
        String sACL;
        
        // Only the first missing argument is reported: if username and acl are both absent, just
        // the username error is set.
        if ((sUsername = vIn.getValString(m_sUsernameArgument)) == null) {
            String sError = "Error: user.add missing argument username";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);
        }
        else if ((sPassword = vIn.getValString(m_sPasswordArgument)) == null) {
            String sError = "Error: user.add missing argument password";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);            
        }
        else if ((sACL = vIn.getValString(m_sAclArgument)) == null) {
            String sError = "Error: user.add missing argument acl";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);            
        }
        else {
            UserCatalog.get(ics);
            UserCatalog.add(ics, sUsername, sPassword, sACL);
        }
        
        // Returns 0 in every branch, so failures show only in the log and in ErrorCode.
        return (0);
        
    }
}
