/*
 * Reads one field from a named IAbstractBase object and stores it as an ICS variable. If no object
 * has that name, the error is logged and recorded through ErrorCode instead.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

public class Get extends Base {
    private String m_sName   = null;
    private String m_sField  = null;
    private String m_sOutput = null;

    protected int doEndTag(ICS ics, boolean bDebug) throws Exception {
        IAbstractBase b;
        if ((b = (IAbstractBase) getObj(m_sName)) != null) {
            String sOutput;
            // Without an output attribute the variable is named after the field, so field "title"
            // with no output sets the variable "title".
            if ((sOutput = m_sOutput) == null)
                sOutput = m_sField;

            String sValue;
            // A null field value is written as an empty string, so the variable is always set
            // whenever the object exists.
            if ((sValue = b.Get(m_sField)) != null)
                ics.SetVar(sOutput, sValue);
            else
                ics.SetVar(sOutput, "");
        } else {
            String sMessage = "Get() no object named " + m_sName;
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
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
