/*
 * Handles object.scatter. It finds the object held in ICS under the name argument and calls its
 * Scatter with the ICS context and the optional prefix argument. Failures are logged and reported
 * through ErrorCode, and the method returns 0 on each normal path.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Scatter extends Base {
    public static final String m_sTagName = "object.scatter";
    public static final String m_sNameArgument = "name";
    public static final String m_sPrefixArgument = "prefix";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            IAbstractBase oIAbstractBase;
            if ((oIAbstractBase = (IAbstractBase)ics.GetObj(sName)) != null) {
                // The prefix argument is passed through as is, so it is null when the tag omits
                // it. No status is read back, and errno is left untouched.
                oIAbstractBase.Scatter(ics, vIn.getValString(m_sPrefixArgument));
            } else {
                // The page name comes from the ICS pagename variable, so the log line says which
                // page issued the tag.
                String sMessage = m_sTagName + " no object named " + sName + " for page " + ics.GetVar("pagename");
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
            }
        } else {
            String sMessage = m_sTagName + " missing argument " + m_sNameArgument + " for page " + ics.GetVar("pagename");
            _log.error(sMessage);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        }
        return 0;
    }

}
