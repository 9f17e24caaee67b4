/*
 * Deletes one revision of an object by reflectively calling a static DeleteRevision method on the
 * class named by the classname attribute. doEndTag turns the object id and revision strings into a
 * Long and an Integer. It records any parse error through ErrorCode and makes the call only when a
 * usable id remains. The call's integer result becomes the ICS errno, and release clears the four
 * attributes afterwards.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

public class DeleteRevision extends Base {
    private String m_sClassName = null;
    private String m_sObjectType = null;
    private String m_sObjectId = null;
    private String m_sObjectRevision = null;

    public DeleteRevision() {

    }

    protected int doEndTag(ICS ics, boolean bDebug) throws Exception {
        Long lObjectId = null;
        Integer iObjectRevision = null;

        // The plain integer form is tried first. On failure the text is read as a double and
        // truncated, so "42.0" gives 42 and "1e3" gives 1000. A null id fails both parses, the
        // second with NullPointerException, and is reported as an invalid identifier.
        try {
            lObjectId = Long.valueOf(m_sObjectId);
        } catch (NumberFormatException nfe) {
            try {
                lObjectId = new Long(Double.valueOf(m_sObjectId).longValue());
            } catch (NumberFormatException | NullPointerException nfe2) {
                String sMessage = "DeleteRevision() invalid object identifier " + m_sObjectId;
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectId, sMessage);
            }
        }

        // A null revision is passed on as null. An empty revision string also fails to parse but
        // is not treated as an error: iObjectRevision stays null and the delete still runs. Any
        // other unparsable text clears lObjectId, so the reflective call is skipped.
        if (lObjectId != null && m_sObjectRevision != null) {
            try {
                iObjectRevision = Integer.valueOf(m_sObjectRevision);
            } catch(NumberFormatException nfe) {
                if (m_sObjectRevision.length() > 0) {
                    String sMessage = "DeleteRevision() invalid object revision " + m_sObjectRevision;
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectVersion, sMessage);
                    lObjectId = null;
                }
            }
        }

        if (lObjectId != null) {
            try {
                Class c = Class.forName(m_sClassName);
                // The argument array below must match these parameter types in order: ICS, object
                // type, Long id, Integer revision. Because the receiver is null, only a static
                // method can be invoked successfully.
                Method m = c.getMethod("DeleteRevision", IAbstractObject.m_aClassDeleteRevision);
                int status = ((Integer) m.invoke(null, new Object[] { ics, m_sObjectType,
                                                                      lObjectId, iObjectRevision})).intValue();
                ics.SetErrno(status);
            } catch (ClassNotFoundException e) {
                String sMessage = "could not find class " + m_sClassName + " in DeleteRevision()";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
            } catch (NoSuchMethodException e) {
                String sMessage = "could not find method DeleteRevision in DeleteRevision()";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
            } catch (Exception e) {
                String sMessage = "error invoking method DeleteRevision in DeleteRevision()";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
            }
        }

        return super.doEndTag(ics, bDebug);
    }

    public String getClassname() { return m_sClassName; }
    public String getObjectid()  { return m_sObjectId;  }
    public String getObjecttype()  { return m_sObjectType;  }
    public String getObjectrevision()  { return m_sObjectRevision;  }

    public void release() {
        super.release();
        m_sClassName = null;
        m_sObjectType = null;
        m_sObjectId = null;
        m_sObjectRevision = null;
    }

    public void setClassname(String sClassName) { m_sClassName = sClassName; }
    public void setObjectid(String sObjectId)   { m_sObjectId = sObjectId;   }
    public void setObjecttype(String sObjectType)   { m_sObjectType = sObjectType;   }
    public void setObjectrevision(String sObjectRevision)   { m_sObjectRevision = sObjectRevision;   }

}
