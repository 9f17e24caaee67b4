package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractBase#Set</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;Set name=&quot;oProduct&quot; field=&quot;image&quot; value=&quot;snapshot&quot;/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the object to invoke the set method against.</dd>
 * <dt>field (required)</dt><dd>Name of the field to set.</dd>
 * <dt>value</dt><dd>String value to assign to the field.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractBase
 * @see com.zalralix.framework.jsp.Base
 */
public class Set 
	extends Base
{
	/** Name of the object to invoke the set method against. */
	private String m_sName = null;
	/** Name of the field to set. */
	private String m_sField = null;
	/** String value to assign to the field. */
	private String m_sValue = null;

	/**
	 * Constructor does nothing.
	 */
	public Set()
	{
	}

	/**
	 * Invokes <code>Set</code> method on the named object if it exists.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	IAbstractBase oIAbstractBase;

    	// When the name is not found, nothing is set, and -10005 is recorded for the page instead
    	// of an exception.
    	if ((oIAbstractBase = (IAbstractBase)getObj(this.m_sName)) != null)
		{
			// The value may be null when the attribute was omitted; it is passed through to Set as
			// it stands. Errno is not changed here.
			oIAbstractBase.Set(this.m_sField, this.m_sValue);
		}
	    else
    	{
    		final String sMessage = "Set() no object named " + this.m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Reached on both paths, so base end-tag processing always runs.
		return super.doEndTag(ics, bDebug);
    }

	/**
	 * Gets the name of the field to set.
	 * @return the field name.
	 */
	public String getField()
	{
		return this.m_sField;
	}

	/**
	 * Gets the name of the object.
	 * @return the object name.
	 */
	public String getName()
	{
		return this.m_sName;
	}

	/**
	 * Gets the string value to assign to the field.
	 * @return the string value.
	 */
	public String getValue()
	{
		return this.m_sValue;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		// All three attributes go back to null so a reused handler starts with no field or value
		// left over from before.
		this.m_sName = null;
		this.m_sField = null;
		this.m_sValue = null;
	}

	/**
	 * Sets the name of the field to set.
	 * @param sField field name.
	 */
	public void setField(String sField)
	{
		this.m_sField = sField;
	}

	/**
	 * Sets the name of the object.
	 * @param sName object name.
	 */
	public void setName(String sName)
	{
		this.m_sName = sName;
	}

	/**
	 * Sets the string value to assign to the field.
	 * @param sValue the string value.
	 */
	public void setValue(String sValue)
	{
		this.m_sValue = sValue;
	}
}
