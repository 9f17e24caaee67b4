/*
 * Routes a template tag call to a static method found by name through reflection. Execute takes
 * the ICS object from the _ICS argument and, on its first successful lookup, caches the method
 * named by the last segment of _TAGNAME, so each instance stays bound to that method afterwards.
 * Lookup searches the runtime class and then its superclasses, so subclasses add handlers as
 * static methods taking (ICS, FTValList) and returning String. Lookup and invocation failures are
 * logged and recorded through ErrorCode, and Execute then returns null.
 */
package com.zalralix.framework.commands;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.XML.Template.Seed;

import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Dispatcher implements Seed {
	private static final Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
	private final static Class[] m_aClass = new Class [] { ICS.class,  FTValList.class };
	private final static String m_sICSArgument = "_ICS";
	private final static String m_sMethodArgument = "_TAGNAME";

	/**
	 * Null until a lookup succeeds; a failed lookup leaves it null, so the next Execute tries the
	 * lookup again.
	 */
	private Method m_oMethod = null;

	/**
	 * When true, the ICS error code is cleared before each invocation, so the handler starts from
	 * a clear error state.
	 */
	private final boolean m_bClearErrno;

	protected static final void ClearObj (ICS ics, String sName) {
		ics.SetObj (sName, null);
	}

	public Dispatcher() {
		m_bClearErrno = true;
	}

	public Dispatcher(boolean bClearErrno) {
		m_bClearErrno = bClearErrno;
	}

	public final String Execute (FTValList vIn, FTValList vOut) {
		ICS ics;
		String sRet = null;

		// Without an _ICS entry holding an object, only a log line is written and null is
		// returned; no error code is set because there is no ICS to set it on.
		if (vIn.getVal(m_sICSArgument) != null && (ics = (ICS)vIn.getVal(m_sICSArgument).GetObj()) != null) {
			// init method
			if (m_oMethod == null) {
				String sMethod;
				if ((sMethod = vIn.getValString(m_sMethodArgument)) != null) {
					if ((m_oMethod = GetMethod(sMethod)) == null) {
						String sMessage = "Error: unable to locate dynamic method " + sMethod;
						log.error (sMessage);
						ErrorCode.Set (ics, ErrorCode.m_iNoSuchMethod, sMessage);
					}
				}
			}
			if (m_oMethod != null) {
				// clear error code
				if (m_bClearErrno) {
					ErrorCode.Clear (ics);
				}
				try {
					// call method
					sRet = (String)m_oMethod.invoke (null, new Object[] { ics, vIn });
				} catch (InvocationTargetException be) {
					String sMessage = "Error: " + be.getTargetException() + " invoking method " + m_oMethod.getName();
					log.error (sMessage, be.getTargetException());
					ErrorCode.Set (ics, ErrorCode.m_iMethodInvoke, sMessage);
				} catch (Exception e) {
					String sMessage = "Error: invoking method " + m_oMethod.getName();
					log.error (sMessage, e);
					ErrorCode.Set (ics, ErrorCode.m_iMethodInvoke, sMessage);
				}
			}
		} else {
			log.error ("Unable to retrieve ICS object in " + getClass().getName());
		}
		return sRet;
	}

	private final Method GetMethod (String sMethod) {
		int iPos;

		// ignore class on lookup
		if ((iPos = sMethod.lastIndexOf ('.')) >= 0) {
			sMethod = sMethod.substring (iPos + 1);
		}

		Class oClass = getClass();
		Method oMethod = null;
		// Subclass methods are checked before superclass ones, and the walk stops before Object;
		// within one class the first match in getDeclaredMethods order wins.
		do {
			Method[] aMethod = oClass.getDeclaredMethods();

			for (int i = 0, ii = aMethod.length; i < ii && oMethod == null; i++) {
				if (VerifyMethod (aMethod[i], sMethod)) {
					oMethod = aMethod[i];
				}
			}
			oClass = oClass.getSuperclass();
		} while (oClass != Object.class && oMethod == null);

		return oMethod;
	}

	protected static final Object GetObj (ICS ics, String sName) {
		return ics.GetObj ( sName );
	}

	/**
	 * A missing argument gives false, and the comparison is exact and case-sensitive, so a value
	 * of TRUE makes both IsTrue and IsFalse return false.
	 */
	public static final boolean IsFalse (FTValList list, String sArgumentName) {
		boolean bFalse = false;
		String sValue;

		if ((sValue = list.getValString (sArgumentName)) != null) {
			bFalse = sValue.compareTo ("false") == 0;
		}
		return bFalse;
	}

	public static final boolean IsTrue (FTValList list, String sArgumentName) {
		boolean bTrue = false;
		String sValue;

		if ((sValue = list.getValString (sArgumentName)) != null) {
			bTrue = sValue.compareTo ("true") == 0;
		}
		return bTrue;
	}

	protected static final void SetObj (ICS ics, String sName, Object oObject) {
		ics.SetObj ( sName, oObject );
	}

	private final static boolean VerifyMethod (Method oMethod, String sMethod) {
		boolean bFound = false;
		Class oClass;

		// Case is ignored, so checkin selects CheckIn; the method must also be static, return
		// exactly String, and take exactly the types in m_aClass, compared by identity.
		if (oMethod.getName().equalsIgnoreCase(sMethod)) {
			if ((oClass = oMethod.getReturnType()) != null && oClass == String.class) {
				int iModifiers = oMethod.getModifiers();
				if (Modifier.isStatic(iModifiers)) {
					Class[] aClass = oMethod.getParameterTypes();
					if (aClass.length == m_aClass.length) {
						bFound = true;
						for (int i = 0; i < aClass.length; i++) {
							bFound &= aClass[i] == m_aClass[i];
						}
					}
				}
			}
		}
		return bFound;
	}
}
