package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

/** -------------------------------------------------------------------------------------
object:deinstall
---------------------------------------------------------------------------------------- */
public class Deinstall extends Base
{

	// object variables
	private String m_sClassName = null;
	private String m_sArg1 = null;
	private String m_sArg2 = null;

	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		try
		{
			// find the class
			Class cClassRef = Class.forName(m_sClassName);

			// declare return
			int iRet;

			// find the method and call it
			if (m_sArg1 == null && m_sArg2 == null)
			{
				Method mStaticMethod = cClassRef.getMethod("Deinstall", IAbstractBase.m_aClassDeinstall1);
				iRet = ((Integer) mStaticMethod.invoke(null, new Object[] { ics })).intValue();
			}
			else if (m_sArg1 != null && m_sArg2 == null)
			{
				Method mStaticMethod = cClassRef.getMethod("Deinstall", IAbstractBase.m_aClassDeinstall2);
				iRet = ((Integer) mStaticMethod.invoke(null, new Object[] { ics, m_sArg1 })).intValue();
			}
			else if (m_sArg1 != null && m_sArg2 != null)
			{
				Method mStaticMethod = cClassRef.getMethod("Deinstall", IAbstractBase.m_aClassDeinstall3);
				iRet = ((Integer) mStaticMethod.invoke(null, new Object[] { ics, m_sArg1, m_sArg2 })).intValue();
			}
			else
			{
				// Report the error
				String sMessage = "incorrect argument combination in Deinstall()";
				_log.error(sMessage);
				iRet = ErrorCode.m_iInvalidArgument;
			}
			ics.SetErrno(iRet);
		}
		catch (java.lang.ClassNotFoundException exception)
		{
			// Report the error
			String sMessage = "could not find class " + m_sClassName + " in Deinstall()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
		}
		catch (java.lang.NoSuchMethodException exception)
		{
			// Report the error
			String sMessage = "could not find method Deinstall in Deinstall()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
		}
		catch (Exception exception)
		{
			// Report the error
			String sMessage = "error invoking method Deinstall in Deinstall()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
		}
		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Gets the first argument attribute value.
	 */

	public String getArg1()
	{
		return m_sArg1;
	}

	/**
	 * Gets the second argument attribute value.
	 */

	public String getArg2()
	{
		return m_sArg2;
	}

	/**
	 * Gets the class name argument attribute value.
	 */

	public String getClassname()
	{
		return m_sClassName;
	}

	public void release()
	{
		super.release();

		// work variables
		m_sClassName = null;
		m_sArg1 = null;
		m_sArg2 = null;
	}

	/**
	 * Sets the first argument attribute value.
	 */

	public void setArg1(String sArg1)
	{
		m_sArg1 = sArg1;
	}

	/**
	 * Sets the second argument attribute value.
	 */

	public void setArg2(String sArg2)
	{
		m_sArg2 = sArg2;
	}

	/**
	 * Sets the class name argument attribute value.
	 */

	public void setClassname(String sClassName)
	{
		m_sClassName = sClassName;
	}

}
