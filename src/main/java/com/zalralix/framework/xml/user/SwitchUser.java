/*
 * Runs the tag body as another user. startTag checks username, then password, logging and setting
 * a missing-argument error for the first one absent. With both present, it calls login with true
 * as the last argument and treats a result of 0 as success. endTag calls logout with true, pairing
 * with that login.
 */
package com.zalralix.framework.xml.user;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class SwitchUser extends Base {
    public static final String m_sUsernameArgument = "username";
    public static final String m_sPasswordArgument = "password";
    
    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() {
        return (false);
    }
    
    public final int startTag(ICS ics, FTValList vIn) {

        // Stays false on a missing argument or a failed login, so the body is skipped in those
        // cases.
        boolean bResult = false;
        String sUsername;
        String sPassword;
        
        if ((sUsername = vIn.getValString(m_sUsernameArgument)) == null) {
            String sError = "Error: switch user tag missing argument username";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);           
        }
        else if ((sPassword = vIn.getValString(m_sPasswordArgument)) == null) {
            String sError = "Error: switch user tag missing argument password";
            _log.error(sError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sError);              
        }
        else {
            int iResult;
            
            if ((iResult = (UserCatalog.get(ics)).login(ics, sUsername, sPassword, true)) == 0) {
                bResult = true;
            }
            else {
                // Any non-zero login result is logged together with the username and that value;
                // no ErrorCode is set here.
                _log.error("Error: switch to user " + sUsername + " failed with error " + iResult);
            }
        }
        
        // 1 processes the tag body as the switched user, 0 skips it
        return (bResult ? 1 : 0);
    }
    
    /**
     * 
     * @param ics
     * @param vIn
     * @return int
     */
    public int endTag(ICS ics, FTValList vIn) {
        (UserCatalog.get(ics)).logout(ics, true);
        return (0);
    }
}
