/*
 * Handles object.setparent. It links a node held in ICS under the name argument to a parent node
 * held under another name, by calling SetParent on the child. The parent's name comes from
 * parentnode, or from parent when parentnode is absent. Each missing argument or failed lookup is
 * logged and reported through ErrorCode, and no link is made.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

public class SetParent extends Base {
    public static final String m_sTagName = "object.setparent";
    public static final String m_sNameArgument = "name";
    public static final String m_sParentArgument = "parent";
    public static final String m_sParentNodeArgument = "parentnode";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sName;
        if ((sName = vIn.getValString(m_sNameArgument)) != null) {
            IAbstractNode oIAbstractNode;
            if ((oIAbstractNode = (IAbstractNode)ics.GetObj(sName)) != null) {
                // The || short-circuits, so parentnode wins when both are given. With
                // parentnode="a" and parent="b", sName becomes "a" and parent is never read.
                if (((sName = vIn.getValString(m_sParentNodeArgument)) != null) ||
                    ((sName = vIn.getValString(m_sParentArgument)) != null)) {
                    IAbstractNode oIAbstractNodeParent;
                    // The parent is cast to IAbstractNode, like the child. sName now holds the
                    // parent's name, so the message below names the parent.
                    if ((oIAbstractNodeParent = (IAbstractNode)ics.GetObj(sName)) != null) {
                        oIAbstractNode.SetParent(oIAbstractNodeParent);
                    } else {
                        String sMessage = m_sTagName + " no object named " + sName + ".";
                        _log.error(sMessage);
                        ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
                    }
                } else {
                    // This branch runs only when both parentnode and parent are absent. The
                    // message names parent alone.
                    String sMessage = m_sTagName + " missing argument " + m_sParentArgument + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
                }
            } else {
                // sName still holds the name argument here, because the parent lookup never ran.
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
