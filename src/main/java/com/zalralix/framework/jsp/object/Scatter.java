package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractBase#Scatter</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;Scatter name=&quot;oProduct&quot; prefix=&quot;product&quot;/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the object to invoke the scatter method against.</dd>
 * <dt>prefix (required)</dt><dd>Prefix to use when scattering attributes into the ICS.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractBase
 * @see com.zalralix.framework.jsp.Base
 */
public class Scatter 
	extends Base
{
	/** Name of the object to invoke the scatter method against. */
	private String m_sName = null;
	/** Prefix to use when scattering attributes into the ICS. */
	private String m_sPrefix = null;

	/**
	 * Constructor does nothing.
	 */
	public Scatter()
	{
	}

	/**
	 * Invokes <code>Scatter</code> method on the named object if it exists.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	IAbstractBase oIAbstractBase;

    	// A missing object logs and sets -10005 rather than throwing, and the message names the
    	// current pagename to help trace which page used the tag.
    	if ((oIAbstractBase = (IAbstractBase)getObj(this.m_sName)) != null)
    	{
    		// Any status Scatter returns is ignored here and errno is left untouched on success.
    		oIAbstractBase.Scatter(ics, this.m_sPrefix);
    	}
    	else
    	{
    		final String sMessage = "Scatter() no object named " + this.m_sName +
    			" for page "+ics.GetVar("pagename");
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Reached on both paths, so the base handler always finishes the tag.
		return super.doEndTag(ics, bDebug);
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
	 * Gets the prefix to use when scattering attributes into the ICS.
	 * @return the prefix.
	 */
	public String getPrefix()
	{
		return this.m_sPrefix;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		// Cleared so a pooled handler does not reuse the previous name or prefix.
		this.m_sName = null;
		this.m_sPrefix = null;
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
	 * Sets the prefix to use when scattering attributes into the ICS.
	 * @param sPrefix the prefix.
	 */
	public void setPrefix(String sPrefix)
	{
		this.m_sPrefix = sPrefix;
	}
}
