package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/** -------------------------------------------------------------------------------------
object:checkin
---------------------------------------------------------------------------------------- */
public class CheckIn extends Base
{

	// object variables
	private String m_sName = null;

	// work variables
	private String m_sAnnotation = null;
	private boolean m_bCheckOut = false;
	private boolean m_bFlush = false;

	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		IAbstractObject oIAbstractObject;

		if ((oIAbstractObject = (IAbstractObject) getObj(m_sName)) != null)
		{
			int status;

			if ((status = oIAbstractObject.CheckIn(ics, m_sAnnotation, m_bCheckOut)) == 0)
			{
				if (m_bFlush)
				{
					clearObj(m_sName);
				}
			}
			ics.SetErrno(status);
		}
		else
		{
			// Report the error
			String sMessage = "Error: CheckIn() no object named " + m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}
		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Gets the annotation argument attribute value.
	 */

	public String getAnnotation(String sAnnotation)
	{
		return m_sAnnotation;
	}

	/**
	 * Gets the checkout argument attribute value.
	 */

	public boolean getCheckout()
	{
		return m_bCheckOut;
	}

	/**
	 * Gets the flush attribute value.
	 */

	public boolean getFlush()
	{
		return m_bFlush;
	}

	/**
	 * Gets the name argument attribute value.
	 */

	public String getName(String sName)
	{
		return m_sName;
	}

	public void release()
	{
		super.release();

		// object variables
		m_sName = null;

		// work variables
		m_sAnnotation = null;
		m_bCheckOut = false;
		m_bFlush = false;
	}

	/**
	 * Sets the annotation argument attribute value.
	 */

	public void setAnnotation(String sAnnotation)
	{
		m_sAnnotation = sAnnotation;
	}

	/**
	 * Sets the checkout argument attribute value.
	 */

	public void setCheckout(boolean bCheckOut)
	{
		m_bCheckOut = bCheckOut;
	}

	/**
	 * Sets the flush attribute.
	 */

	public void setFlush(boolean bFlush)
	{
		m_bFlush = bFlush;
	}

	/**
	 * Sets the name argument attribute value.
	 */

	public void setName(String sName)
	{
		m_sName = sName;
	}

}
