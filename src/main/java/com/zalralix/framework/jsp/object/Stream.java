package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractBase#Get</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;Stream name=&quot;oProduct&quot; field=&quot;intro_copy&quot; resolve=&quot;FALSE&quot;/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the object to get the attribute from.</dd>
 * <dt>field (required)</dt><dd>Name of the attribute to stream.</dd>
 * <dt>resolve</dt><dd>If true, the ics is used to resolve any ICS variables.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractBase
 * @see com.zalralix.framework.jsp.Base
 */
public class Stream 
	extends Base
{
	/** Name of the object to get the attribute from. */
	private String m_sName = null;
	/** Name of the attribute to stream. */
	private String m_sField = null;
	/** If true, the ics is used to resolve any ICS variables. */
	private boolean m_bResolve = false;

	/**
	 * Constructor does nothing.
	 */
	public Stream()
	{
	}

	/**
	 * Invokes <code>Get</code> method on the named object if it exists and writes
	 * the results to the JSP output. Optionally resolves any ICS variables in the
	 * resulting string.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	IAbstractBase oIAbstractBase;
    	String sValue = null;

    	if ((oIAbstractBase = (IAbstractBase)getObj(this.m_sName)) != null)
    	{
    		// A null attribute value writes nothing and records no error; only a missing object
    		// counts as an error.
    		if ((sValue = oIAbstractBase.Get(this.m_sField)) != null)
    		{
    			if (this.m_bResolve)
    			{
    				// Resolution happens only when asked for, since it may rewrite any ICS
    				// variable references in the stored text before output.
    				sValue = ics.ResolveVariables(sValue);
    			}

    			// The value goes straight to the JSP output with no escaping applied here.
    			pageContext.getOut().print(sValue);
    		}
    	}
    	else
    	{
    		final String sMessage = "Stream() no object named " + this.m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Reached on every path, so the base handler always completes the tag.
		return super.doEndTag(ics, bDebug);
    }

	/**
	 * Gets the name of the attribute to stream.
	 * @return the attribute name.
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
	 * Gets whether the ics is used to resolve any ICS variables.
	 * @return the boolean resolve value.
	 */
	public boolean getResolve()
	{
		return this.m_bResolve;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		this.m_sName = null;
		this.m_sField = null;
		// Resolve goes back to false, its default, so a reused handler does not resolve variables
		// unless asked again.
		this.m_bResolve = false;
	}

	/**
	 * Sets the name of the attribute to stream.
	 * @param sField attribute name.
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
	 * Sets whether the ics is used to resolve any ICS variables.
	 * @param bResolve boolean resolve value.
	 */
	public void setResolve(boolean bResolve)
	{
		this.m_bResolve = bResolve;
	}
}
