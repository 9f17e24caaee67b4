/*
 * Passes the ICS context, a prefix and a field list to the Gather method of an object looked up by
 * name through getObj. A missing object is logged and recorded as a no-object error through
 * ErrorCode.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

public class Gather extends Base {
    private String m_sName      = null;
    private String m_sPrefix    = null;
    private String m_sFieldList = null;

    protected int doEndTag(ICS ics, boolean bDebug) throws Exception {
        IAbstractBase b;
        // The lookup result is cast to IAbstractBase. An object of another type therefore throws
        // ClassCastException out of doEndTag instead of taking the error branch.
        if ((b = (IAbstractBase) getObj(m_sName)) != null) {
            b.Gather(ics, m_sPrefix, m_sFieldList);
        } else {
            String sMessage = "Gather() no object named " + m_sName;
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
        }

        return super.doEndTag(ics, bDebug);
    }

    public String getFieldlist() { return m_sFieldList; }
    public String getName()      { return m_sName;      }
    public String getPrefix()    { return m_sPrefix;    }

    public void release() {
        super.release();

        m_sName      = null;
        m_sPrefix    = null;
        m_sFieldList = null;
    }

    public void setFieldlist(String sFieldList) { m_sFieldList = sFieldList; }
    public void setName(String sName)           { m_sName      = sName;      }
    public void setPrefix(String sPrefix)       { m_sPrefix    = sPrefix;    }
}
