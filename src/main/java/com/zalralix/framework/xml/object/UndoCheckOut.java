/*
 * Handles object.undocheckout. It finds an IAbstractObject held in ICS under the name argument,
 * calls its UndoCheckOut with a revert flag, and stores the returned status in the ICS errno. On
 * success, the flush argument can also drop the object from the ICS pool.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class UndoCheckOut extends Base {

    public static final String m_sTagName = "object.undocheckout";
    public static final String m_sNameArgument = "name";
    public static final String m_sFlushArgument = "flush";
    public static final String m_sRevertArgument = "revert";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            IAbstractObject oIAbstractObject;
            if ((oIAbstractObject = (IAbstractObject) ics.GetObj(sName)) != null) {
                int status;
                //
                // This is a rather indirect way of making TRUE default for revert.
                //
                if ((status = oIAbstractObject.UndoCheckOut(ics, !"false".equals(vIn.getValString(m_sRevertArgument)))) == 0) {
                    // Flush applies only after a 0 status and only for the exact string "true", so
                    // a failed undo leaves the object available under its name.
                    if ("true".equals(vIn.getValString(m_sFlushArgument))) {
                        ics.SetObj(sName, null);
                    }
                }
                // Errno gets the status whether or not the undo succeeded, and the tag itself
                // still returns 0.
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
