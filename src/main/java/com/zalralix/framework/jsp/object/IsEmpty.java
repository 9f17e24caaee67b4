/*
 * Tests whether a field of a named IAbstractBase object is empty and writes "true" or "false" to
 * the ICS variable named by output. The name, field and output attributes are checked in that
 * order before any lookup. Only the first missing one is reported, as a missing-argument error.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

public class IsEmpty extends Base {
    public static final String m_sTagName = "object:isempty";
    private String m_sName   = null;
    private String m_sField  = null;
    private String m_sOutput = null;

    public IsEmpty() {

    }

    protected int doEndTag(ICS ics, boolean bDebug) throws Exception {
        if (m_sName == null) {
            String sMessage = m_sTagName + " missing argument name.";
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        } else if (m_sField == null) {
            String sMessage = m_sTagName + " missing argument field.";
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        } else if (m_sOutput == null) {
            String sMessage = m_sTagName + " missing argument output.";
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        } else {
            IAbstractBase b;
            // The object is fetched directly with ics.GetObj, not through the getObj helper that
            // Gather and Get use. When the object is missing, the output variable is left
            // unchanged and a no-object error is recorded.
            if ((b = (IAbstractBase) ics.GetObj(m_sName)) != null) {
                ics.SetVar(m_sOutput, ((b.IsEmpty(m_sField)) ? "true" : "false"));
            } else {
                String sMessage = m_sTagName + " no object named " + m_sName + ".";
                _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
            }
        }

        return super.doEndTag(ics, bDebug);
    }

    public String getField()  { return m_sField;  }
    public String getName()   { return m_sName;   }
    public String getOutput() { return m_sOutput; }

    public void release() {
        super.release();
        m_sName   = null;
        m_sField  = null;
        m_sOutput = null;
    }

    public void setField(String sField)   { m_sField  = sField;  }
    public void setName(String sName)     { m_sName   = sName;   }
    public void setOutput(String sOutput) { m_sOutput = sOutput; }
}
