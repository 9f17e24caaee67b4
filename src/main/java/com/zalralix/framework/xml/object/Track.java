/*
 * Handles object.track by calling a static Track method, found by reflection, on a class named in
 * the tag. It reads the class name, a required revisions count, an optional dir and an optional
 * arg1, and picks one of two Track signatures by whether arg1 is present. The method's integer
 * result becomes the ICS errno. Each failure along the way is logged and mapped to its own
 * ErrorCode value.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

public class Track extends Base {
    public static final String m_sTagName = "object.track";
    public static final String m_sArg1Argument = "arg1";
    public static final String m_sBaseArgument = "arg";
    public static final String m_sClassArgument = "class";
    public static final String m_sClassNameArgument = "classname";
    public static final String m_sDirArgument = "dir";
    public static final String m_sRevisionsArgument = "revisions";

    public boolean isCaseSensitive() {
        return false;
    }

    public int startTag(ICS ics, FTValList vIn) {
        String sClass;
        // classname takes precedence, because the || reads class only when classname is absent.
        // With classname="a.B" and class="c.D", a.B is loaded.
        if (((sClass = vIn.getValString(m_sClassNameArgument)) != null) ||
            ((sClass = vIn.getValString(m_sClassArgument)) != null)) {
            String sRevisions;
            if ((sRevisions = vIn.getValString(m_sRevisionsArgument)) != null) {
                // dir is optional and may be null. It is passed unchanged as the second Track
                // argument.
                String sDir = vIn.getValString(m_sDirArgument);
                String sArg1 = vIn.getValString(m_sArg1Argument);
                Class c;
                try {
                    // A non-numeric revisions value sets -10010 below.
                    Integer iRevisions = Integer.valueOf(sRevisions);
                    // Revisions are parsed before the class is loaded. A bad number is therefore
                    // reported as an invalid argument even when the class name is also wrong.
                    c = Class.forName(sClass);
                    int status;
                    // Without arg1, the form (ics, dir, revisions) is looked up using the
                    // parameter types in IAbstractObject.m_aClassTrack1. With arg1, a fourth
                    // argument follows and m_aClassTrack2 is used.
                    if (sArg1 == null) {
                        Method m = c.getMethod("Track",
                                               IAbstractObject.m_aClassTrack1);
                        // Invoking with a null target works only for a static method. An instance
                        // method, an exception thrown inside Track, or a result that is not an
                        // Integer all end in the generic Exception handler below.
                        status = ((Integer)m.invoke(null, ics, sDir,
                                                          iRevisions)).intValue();
                    } else {
                        Method m = c.getMethod("Track",
                                               IAbstractObject.m_aClassTrack2);
                        status = ((Integer)m.invoke(null, ics, sDir, iRevisions,
                                                          sArg1)).intValue();
                    }
                    // The method's result goes to errno unchanged, so whatever code it returns is
                    // visible to the page.
                    ics.SetErrno(status);
                } catch (NumberFormatException exception) {
                    String sMessage = m_sTagName + " invalid revisions " + sRevisions + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sMessage);
                } catch (ClassNotFoundException exception) {
                    String sMessage = "Could not find class " + sClass + " in " +
                                      m_sTagName + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
                } catch (NoSuchMethodException exception) {
                    String sMessage = "Could not find method Track in " +
                                      m_sTagName + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
                } catch (Exception exception) {
                    String sMessage = "Error invoking method Track in " +
                                      m_sTagName + ".";
                    _log.error(sMessage);
                    ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
                }
            } else {
                String sMessage = m_sTagName + " missing argument " + m_sRevisionsArgument + ".";
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
            }
        } else {
            String sMessage = m_sTagName + " missing argument " + m_sClassNameArgument + ".";
            _log.error(sMessage);
            ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
        }
        return 0;
    }

}
