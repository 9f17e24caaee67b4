package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.BaseArgs;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/** -------------------------------------------------------------------------------------
object:create
---------------------------------------------------------------------------------------- */
public class Create extends BaseArgs
{

	// object variables (from the tag attributes)
	private boolean m_bAllocate = false;
	private String m_sClassName = null;
	private String m_sName = null;

	// work variables
	private String m_sArg1 = null;
	private String m_sArg2 = null;

	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		// make sure there is no such object
		clearObj(m_sName);

		try
		{
			// find the class
			Class cClassRef = Class.forName(m_sClassName);

			// declare return
			IAbstractBase oRet;

			// find the method
			if (m_sArg1 == null && m_sArg2 == null)
			{
				Method mStaticMethod = cClassRef.getMethod("Create", IAbstractBase.m_aClassCreate1);
				oRet = (IAbstractBase) mStaticMethod.invoke(null, new Object[] { ics });
			}
			else if (m_sArg1 != null && m_sArg2 == null)
			{
				Method mStaticMethod = cClassRef.getMethod("Create", IAbstractBase.m_aClassCreate2);
				oRet = (IAbstractBase) mStaticMethod.invoke(null, new Object[] { ics, m_sArg1 });
			}
			else if (m_sArg1 != null && m_sArg2 != null)
			{
				Method mStaticMethod = cClassRef.getMethod("Create", IAbstractBase.m_aClassCreate3);
				oRet = (IAbstractBase) mStaticMethod.invoke(null, new Object[] { ics, m_sArg1, m_sArg2 });
			}
			else
			{
				// Report the error
				String sMessage = "incorrect argument combination in Create()";
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sMessage);
				oRet = null;
			}

			// allocate object
			if (oRet != null && m_bAllocate)
			{
				oRet.Allocate(ics);
			}

			// Set internal object in ics
			if (oRet != null)
			{
				// Stored before attributes are copied, so an object whose attribute copy fails is
				// still kept.
				setObj(m_sName, oRet);

				// Set the attribute values
				try
				{
					// Get the attributes
					Map oMap = (Map) this.getAttributes();

					// Loop through the attributes
					Iterator i = oMap.entrySet().iterator();

					while (i.hasNext())
					{
						// Get the next entry
						Map.Entry oMapEntry = (Map.Entry) i.next();

						// Get the key and value
						String sField = (String) oMapEntry.getKey();
						// Any null attribute value throws here and stops the copy of the remaining
						// attributes; the error is only logged.
						String sValue = (oMapEntry.getValue()).toString();

						// Set the value
						oRet.Set(sField, sValue);
					}
				}
				catch (Exception oError)
				{
					_log.error("Failure in object:create getting arguments", oError);
				}
			}
		}
		catch (java.lang.ClassNotFoundException exception)
		{
			// Report the error
			String sMessage = "could not find class " + m_sClassName + " in Create()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
		}
		catch (java.lang.NoSuchMethodException exception)
		{
			// Report the error
			String sMessage = "could not find method Create in Create()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
		}
		catch (Exception exception)
		{
			// Report the error
			String sMessage = "error invoking method Create in Create()";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
		}

		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Gets the binary allocate attribute value.
	 */

	public boolean getAllocate()
	{
		return m_bAllocate;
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

	/**
	 * Gets the name argument attribute value.
	 */

	public String getName()
	{
		return m_sName;
	}

	public void release()
	{
		super.release();

		// object variables
		m_bAllocate = false;

		// work variables
		m_sArg1 = null;
		m_sArg2 = null;
		m_sClassName = null;
		m_sName = null;
	}

	/**
	 * Sets the allocate argument attribute value.
	 */

	public void setAllocate(boolean bAllocate)
	{
		m_bAllocate = bAllocate;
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

	/**
	 * Sets the name argument attribute value.
	 */

	public void setName(String sName)
	{
		m_sName = sName;
	}
}
