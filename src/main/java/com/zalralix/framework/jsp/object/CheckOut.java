package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

/** -------------------------------------------------------------------------------------
object:checkout
---------------------------------------------------------------------------------------- */
public class CheckOut extends Base
{

	// object variables
	private String m_sClassName = null;
	private String m_sObjectType = null;
	private String m_sObjectId = null;
	private String m_sObjectVersion = null;

	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		Long lObjectId = null;
		Integer iObjectVersion = null;

		// A plain long is tried first; a decimal form such as "12.0" or "1.2E3" is then accepted
		// and cut to a whole number, so "12.9" gives 12.
		try
		{
			lObjectId = Long.valueOf(m_sObjectId);
		}
		catch (NumberFormatException exception1)
		{
			try
			{
				lObjectId = new Long(Double.valueOf(m_sObjectId).longValue());
			}
			catch (NumberFormatException | NullPointerException exception2)
			{
				// Report the error
				String sMessage = "CheckOut() invalid object identifier " + m_sObjectId;
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectId, sMessage);
			}
		}

		// A version that is null or empty stays null and is passed as such; only a non-empty
		// unparseable version stops the call.
		if (lObjectId != null)
		{
			if (m_sObjectVersion != null)
			{
				try
				{
					iObjectVersion = Integer.valueOf(m_sObjectVersion);
				}
				catch (NumberFormatException exception1)
				{
					if (m_sObjectVersion.length() > 0)
					{
						// Report the error
						String sMessage = "CheckOut() invalid object version " + m_sObjectVersion;
						_log.error(sMessage);
						ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectVersion, sMessage);
						// Clearing the id is what skips the reflective call below.
						lObjectId = null;
					}
				}
			}
		}

		if (lObjectId != null)
		{
			try
			{
				// find the class
				Class cClassRef = Class.forName(m_sClassName);

				// find the static method
				Method mStaticMethod = cClassRef.getMethod("CheckOut", IAbstractObject.m_aClassCheckOut1);

				// execute the static method
				int status = ((Integer) mStaticMethod.invoke(null, new Object[] {
					ics,
					m_sObjectType,
					lObjectId,
					iObjectVersion })).intValue();
				ics.SetErrno(status);
			}
			catch (java.lang.ClassNotFoundException exception)
			{
				// Report the error
				String sMessage = "could not find class " + m_sClassName + " in CheckOut()";
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
			}
			catch (java.lang.NoSuchMethodException exception)
			{
				// Report the error
				String sMessage = "could not find method CheckOut in CheckOut()";
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
			}
			catch (Exception exception)
			{
				// Report the error
				String sMessage = "error invoking method CheckOut in CheckOut()";
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
			}
		}
		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Gets the class name argument attribute value.
	 */

	public String getClassname()
	{
		return m_sClassName;
	}

	/**
	 * Gets the object identifier argument attribute value.
	 */

	public String getObjectid()
	{
		return m_sObjectId;
	}

	/**
	 * Gets the object type argument attribute value.
	 */

	public String getObjecttype()
	{
		return m_sObjectType;
	}

	/**
	 * Gets the object version argument attribute value.
	 */

	public String getObjectversion()
	{
		return m_sObjectVersion;
	}

	public void release()
	{
		super.release();

		// object variables
		m_sClassName = null;
		m_sObjectType = null;
		m_sObjectId = null;
		m_sObjectVersion = null;
	}

	/**
	 * Sets the class name argument attribute value.
	 */

	public void setClassname(String sClassName)
	{
		m_sClassName = sClassName;
	}

	/**
	 * Sets the object identifier argument attribute value.
	 */

	public void setObjectid(String sObjectId)
	{
		m_sObjectId = sObjectId;
	}

	/**
	 * Sets the object type argument attribute value.
	 */

	public void setObjecttype(String sObjectType)
	{
		m_sObjectType = sObjectType;
	}

	/**
	 * Sets the object version argument attribute value.
	 */

	public void setObjectversion(String sObjectVersion)
	{
		m_sObjectVersion = sObjectVersion;
	}

}
