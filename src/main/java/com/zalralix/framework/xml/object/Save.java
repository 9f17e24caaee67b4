/*
 * Handles object.save. It looks up the object held in ICS under the name argument, asks that
 * object to save itself, and records the returned status as the ICS errno.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Save extends Base {
    public static final String m_sTagName = "object.save";
    public static final String m_sNameArgument = "name";
    public static final String m_sFlushArgument = "flush";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            IAbstractBase oIAbstractBase;
            if ((oIAbstractBase = (IAbstractBase)ics.GetObj(sName)) != null) {
                int status;
                // A status of 0 counts as success. Only then can flush remove the object from the
                // ICS object pool, so after a failed save the object stays available under its
                // name.
                if ((status = oIAbstractBase.Save(ics)) == 0) {
                    // Flush matches only the exact lowercase string "true", so "TRUE" or "yes"
                    // leaves the object in place.
                    if ("true".equals(vIn.getValString(m_sFlushArgument)))
                        ics.SetObj(sName, null);
                }
                // Errno gets the save status whether or not it is 0. The tag's own return value
                // stays 0 on every normal exit.
                ics.SetErrno(status);
            } else {
                String sMessage = m_sTagName + " no object named " + sName + ".";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
            }
        } else {
            String sMessage = m_sTagName + " missing argument " + m_sNameArgument + ".";
            _log.error(sMessage);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        }
        return 0;
    }

}
