/*
 * Builds a named ICS list by reflectively calling a static List method on the class named by
 * classname. Every dynamic tag attribute is copied into an FTValList as a string argument. The
 * overload is chosen by whether arg1 and arg2 are set, and the returned IList is renamed to the
 * list attribute. Any existing list under that name is removed first, and failures are logged and
 * recorded through ErrorCode.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.BaseArgs;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class List extends BaseArgs {
    private String m_sClassName = null;
    private String m_sList      = null;
    private String m_sOrder     = null;
    private String m_sArg1      = null;
    private String m_sArg2      = null;

    protected int doEndTag(ICS ics, boolean bDebug) throws Exception {
        // unset list
        if (ics.GetList(m_sList) != null)
            ics.RegisterList(m_sList, null);

        // oIList stays null when no overload is invoked or the call fails. The requested name then
        // stays unregistered after the removal above, rather than pointing at an earlier list.
        IList oIList = null;
        FTValList aArgument = new FTValList();

        try {
            Map oTagAttributes = (Map) getAttributes();
            Iterator i = oTagAttributes.entrySet().iterator();

            while ( i.hasNext() ) {
                // Errors on a single attribute are ignored, so an attribute with a null value is
                // dropped while the rest are still copied. The outer catch likewise lets the call
                // go ahead with whatever arguments were collected.
                try {
                    Map.Entry oTagAttribute = (Map.Entry) i.next();
                    String sName = (String) oTagAttribute.getKey();
                    String sValue = oTagAttribute.getValue().toString();
                    aArgument.setValString(sName, sValue);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        try {
            Class c = Class.forName(m_sClassName);

            // With no optional arguments, m_aClassList1 is used with three arguments. arg1 adds a
            // fourth, and arg1 with arg2 adds two. arg2 alone is rejected as an invalid argument
            // and nothing is invoked.
            if (m_sArg1 == null && m_sArg2 == null) {
                Method m = c.getMethod("List", IAbstractBase.m_aClassList1);
                oIList = (IList) m.invoke(null, new Object[] { ics, aArgument, m_sOrder });
            } else if (m_sArg1 != null && m_sArg2 == null) {
                Method m = c.getMethod("List", IAbstractBase.m_aClassList2);
                oIList = (IList) m.invoke(null, new Object[] { ics, aArgument, m_sOrder, m_sArg1 });
            } else if (m_sArg1 != null && m_sArg2 != null) {
                Method m = c.getMethod("List", IAbstractBase.m_aClassList3);
                oIList = (IList) m.invoke(null, new Object[] { ics, aArgument, m_sOrder, m_sArg1, m_sArg2 });
            } else {
                String sMessage = "incorrect argument combination in List()";
                _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sMessage);
            }

            // The list comes back under whatever name the called method gave it. RenameList moves
            // it to the name requested by the list attribute.
            if (oIList != null)
                ics.RenameList(oIList.getName(), m_sList);
        } catch (ClassNotFoundException e) {
            String sMessage = "could not find class " + m_sClassName + " in List()";
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
        } catch (NoSuchMethodException e) {
            String sMessage = "could not find method List in List()";
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
        } catch (Exception e) {
            String sMessage = "error invoking method List in List()";
            _log.error(sMessage); ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
        }

        return super.doEndTag(ics, bDebug);
    }

    public String getArg1()      { return m_sArg1;      }
    public String getArg2()      { return m_sArg2;      }
    public String getClassname() { return m_sClassName; }
    public String getList()      { return m_sList;      }
    public String getOrder()     { return m_sOrder;     }

    public void release() {
        super.release();

        m_sClassName = null;
        m_sList      = null;
        m_sOrder     = null;
        m_sArg1      = null;
        m_sArg2      = null;
    }

    public void setArg1(String sArg1)         { m_sArg1      = sArg1;      }
    public void setArg2(String sArg2)         { m_sArg2      = sArg2;      }
    public void setClassname(String sClassName) { m_sClassName = sClassName; }
    public void setList(String sList)         { m_sList      = sList;      }
    public void setOrder(String sOrder)       { m_sOrder     = sOrder;     }
}
