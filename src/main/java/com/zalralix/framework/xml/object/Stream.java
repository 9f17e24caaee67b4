/*
 * Handles object.stream. It reads one field of an object held in ICS and writes the value into the
 * page output through StreamEvalBytes, optionally resolving variables in it first. Name and field
 * are checked before the object lookup, so a missing argument is reported even when the object
 * also does not exist.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class Stream extends Base {
    public static final String m_sTagName = "object.stream";
    public static final String m_sNameArgument = "name";
    public static final String m_sFieldArgument = "field";
    public static final String m_sResolveArgument = "resolve";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) == null) {
            String sMessage = m_sTagName + " missing argument " + m_sNameArgument + ".";
            _log.error(sMessage);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        } else {
            String sField;
            if ((sField = vIn.getValString(m_sFieldArgument)) == null) {
                String sMessage = m_sTagName + " missing argument " + m_sFieldArgument + ".";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
            } else {
                IAbstractBase oIAbstractBase;
                if ((oIAbstractBase = (IAbstractBase)ics.GetObj(sName)) != null) {
                    String sValue;
                    // A null field value ends the tag quietly: nothing is streamed and no error
                    // code is set.
                    if ((sValue = oIAbstractBase.Get(sField)) != null) {
                        // Resolution runs only when the inherited IsTrue accepts the resolve
                        // argument. Otherwise the raw field value is streamed.
                        if (IsTrue(vIn, m_sResolveArgument)) {
                            sValue = ics.ResolveVariables(sValue);
                        }
                        // Errno is not set on this success path.
                        ics.StreamEvalBytes(sValue);
                    }
                } else {
                    String sMessage = "Error: ObjectDispatcher.Stream() no object named " + sName;
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
                }
            }
        }
        return 0;
    }

}
