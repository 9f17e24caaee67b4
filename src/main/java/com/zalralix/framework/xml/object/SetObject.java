/*
 * Handles object.setobject, which attaches one pooled object to another. It casts the name target
 * to IAbstractNode and the object target to IAbstractObject, then calls SetObject on the node. The
 * first missing argument or failed lookup is logged and stored through ErrorCode, and nothing is
 * attached.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class SetObject extends Base {
    public static final String m_sTagName = "object.setobject";
    public static final String m_sNameArgument = "name";
    public static final String m_sObjectArgument = "object";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            IAbstractNode oIAbstractNode;
            if ((oIAbstractNode = (IAbstractNode)ics.GetObj(sName)) != null) {
                // sName is reused here. From this point it holds the object argument, so the
                // messages below name the missing object rather than the node.
                if ((sName = vIn.getValString(m_sObjectArgument)) != null) {
                    IAbstractObject oIAbstractObject;
                    if ((oIAbstractObject = (IAbstractObject)ics.GetObj(sName)) != null) {
                        // The node receives the object reference taken from the ICS pool. No
                        // status is read back and errno is not set.
                        oIAbstractNode.SetObject(oIAbstractObject);
                    } else {
                        String sMessage = m_sTagName + " no object named " + sName + ".";
                        _log.error(sMessage);
                        ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
                    }
                } else {
                    String sMessage = m_sTagName + " missing argument " + m_sObjectArgument + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
                }
            } else {
                // This branch runs before sName is reassigned, so the message names the node given
                // by the name argument.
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
