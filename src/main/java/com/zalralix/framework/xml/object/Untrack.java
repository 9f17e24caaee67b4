/*
 * Handles object.untrack by calling a static Untrack method, found by reflection, on the class
 * named by classname or, when that is absent, by class. An optional arg1 selects between a
 * one-argument form taking the ICS context and a two-argument form that adds arg1. The method's
 * integer result becomes the ICS errno. A missing class, missing method or failed call is logged
 * and reported with its own ErrorCode value.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

public class Untrack extends Base {
    public static final String m_sTagName = "object.untrack";
    public static final String m_sArg1Argument = "arg1";
    public static final String m_sBaseArgument = "arg";
    public static final String m_sClassArgument = "class";
    public static final String m_sClassNameArgument = "classname";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sClass;
        // When both are given, classname wins because the || never reads class.
        if (((sClass = vIn.getValString(m_sClassNameArgument)) != null) ||
            ((sClass = vIn.getValString(m_sClassArgument)) != null)) {
            String sArg1 = vIn.getValString(m_sArg1Argument);
            Class c;
            try {
                c = Class.forName(sClass);
                int status;
                if (sArg1 == null) {
                    // The parameter types come from IAbstractObject.m_aClassUntrack1 and must
                    // match the declared Untrack signature exactly, or getMethod throws
                    // NoSuchMethodException.
                    Method m = c.getMethod("Untrack",
                                           IAbstractObject.m_aClassUntrack1);
                    // A null target works only for a static method. Other failures, such as an
                    // exception thrown inside Untrack or a result that is not an Integer, reach
                    // the generic handler.
                    status = ((Integer)m.invoke(null, ics)).intValue();
                } else {
                    Method m = c.getMethod("Untrack",
                                           IAbstractObject.m_aClassUntrack2);
                    status = ((Integer)m.invoke(null, ics, sArg1)).intValue();
                }
                // Only the class argument is required here, since no revisions or dir are passed
                // to Untrack.
                ics.SetErrno(status);
            } catch (ClassNotFoundException exception) {
                String sMessage = "Could not find class " + sClass + " in " +
                                  m_sTagName + ".";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
            } catch (NoSuchMethodException exception) {
                String sMessage = "Could not find method Untrack in " +
                                  m_sTagName + ".";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
            } catch (Exception exception) {
                String sMessage = "Error invoking method Untrack in " +
                                  m_sTagName + ".";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
            }
        } else {
            String sMessage = m_sTagName + " missing argument " + m_sClassNameArgument + ".";
            _log.error(sMessage);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        }
        return 0;
    }

}
