package com.zalralix.framework.jsp.time;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.jsp.Base;

import java.util.GregorianCalendar;

/**
 * Set the time to elapsed label.
 *
 *
 */
public class Set extends Base
{
	private String m_sName = null;

	/**
	 * constructor
	 */
	public Set()
	{
		super(false);
	}

	/**
	 * <p>
	 * Stores the current time under the given name and then calls super.doEndTag.
	 * </p>
	 */
	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		// Each call replaces any time stored earlier under the same name, so a later time:get
		// measures from the most recent set.
		setObj(m_sName, (new GregorianCalendar()));

		// The object is stored before the base end-tag processing runs.
		return(super.doEndTag(ics, bDebug));
	}

	/**
	 * <p>
	 * Property: name. The name used to store the current time. This property is
	 * required. The name is used to access the time when accessed by
	 * <time:get> using getObj. The class stored by setObj is GregorianCalendar.
	 * </p>
	 */
	public String getName()
	{
		return(m_sName);
	}

	/**
	 * <p>
	 * Release all allocated resources.
	 * </p>
	 */
	public void release()
	{
		super.release();

		m_sName = null;
	}

	public void setName(String sName)
	{
		m_sName = sName;
	}
}
