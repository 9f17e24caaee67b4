/*
 * Handles object.set, which writes one field of a named object held in ICS. The field name and
 * value come from the tag arguments. Checks run in the order name, object lookup, field. The first
 * failure is logged and reported through ErrorCode, and no later step runs.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Set extends Base {
    public static final String m_sTagName = "object.set";
    public static final String m_sNameArgument = "name";
    public static final String m_sFieldArgument = "field";
    public static final String m_sValueArgument = "value";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            IAbstractBase oIAbstractBase;
            if ((oIAbstractBase = (IAbstractBase)ics.GetObj(sName)) != null) {
                String sField;
                // The field is checked only after the object is found. A tag lacking both a valid
                // name and the field therefore reports only the object error.
                if ((sField = vIn.getValString(m_sFieldArgument)) != null) {
                    // Only field is required. An absent value argument reaches Set as null, and no
                    // status is read back or stored in errno.
                    oIAbstractBase.Set(sField, vIn.getValString(m_sValueArgument));
                } else {
                    String sMessage = m_sTagName + " missing argument " + m_sFieldArgument + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
                }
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
