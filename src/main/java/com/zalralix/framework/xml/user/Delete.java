/*
 * Removes the user named by the username argument from the user catalog, fetching the catalog with
 * get before calling delete. A missing username is logged and set as a missing-argument error
 * instead.
 */
package com.zalralix.framework.xml.user;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.objects.UserCatalog;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Delete extends Base {
    public static final String m_sUsernameArgument = "username";

    /**
     * @return false; tag arguments are not case sensitive
     */
    public boolean isCaseSensitive() {
        return (false);
    }
    
    public final int startTag(ICS ics, FTValList vIn) {
        String sUsername;

        if ((sUsername = vIn.getValString(m_sUsernameArgument)) == null) {
            String strError = "Error: user.delete missing argument username";
            _log.error(strError);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, strError);
        }
        else {
            UserCatalog.get(ics);
            UserCatalog.delete(ics, sUsername);
        }
        
        // Returns 0 whether or not the delete ran.
        return (0);
        
    }   
}
