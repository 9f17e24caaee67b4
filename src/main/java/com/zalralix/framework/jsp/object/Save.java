package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractBase#Save</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;Save name=&quot;oProduct&quot; [flush=TRUE]/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the object to invoke the save method against.</dd>
 * <dt>flush</dt><dd>If set to "true", the object is removed from the object list on success.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractBase
 * @see com.zalralix.framework.jsp.Base
 */
public class Save 
	extends Base
{
	/** Name of the object to invoke the save method against. */
	private String m_sName = null;
	/** Remove the object from the object list on success. */
	private boolean m_bFlush = false;

	/**
	 * Constructor does nothing.
	 */
	public Save()
	{
	}

	/**
	 * Invokes <code>Save</code> method on the named object if it exists and
	 * optionally removes the object from the object list on success.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	int iStatus = 0;
    	IAbstractBase oIAbstractBase;

    	// A missing object is reported through ErrorCode with -10005 instead of throwing, so the
    	// page keeps rendering and the base handler still runs.
    	if ((oIAbstractBase = (IAbstractBase)getObj(this.m_sName)) != null)
    	{
    		// The object is cleared only when Save returns 0 and flush is set, so a failed save
    		// leaves the object in the list for another attempt.
    		if ((iStatus = oIAbstractBase.Save(ics)) == 0 &&
    			this.m_bFlush)
    		{
    			clearObj(this.m_sName);
    		}

    		// Errno is set to the Save status whether or not it succeeded, so the page can read
    		// the outcome after the tag.
    		ics.SetErrno(iStatus);
    	}
    	else
    	{
    		final String sMessage = "Save() no object named " + this.m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Every path ends here so the base handler's end-tag work always happens, including after
		// a missing object.
		return super.doEndTag(ics, bDebug);
    }

	/**
	 * Gets the flush value determining if the object should be removed from the
	 * object list on success.
	 * @return the flush value.
	 */
	public boolean getFlush()
	{
		return this.m_bFlush;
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
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		// Resetting to the field defaults keeps a pooled handler from carrying a name or flush
		// setting into its next use.
		this.m_sName = null;
		this.m_bFlush = false;
	}

	/**
	 * Sets the flush value.
	 * @param bFlush boolean value determining if the object should be removed
	 * 	from the object list on success.
	 */
	public void setFlush(boolean bFlush)
	{
		this.m_bFlush = bFlush;
	}

	/**
	 * Sets the name of the object.
	 * @param sName object name.
	 */
	public void setName(String sName)
	{
		this.m_sName = sName;
	}
}
