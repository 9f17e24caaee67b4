package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractObject#UndoCheckOut</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;UndoCheckOut name=&quot;oProduct&quot; revert=&quot;TRUE&quot; flush=&quot;TRUE&quot;/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the object to invoke the undo check out method against.</dd>
 * <dt>revert</dt><dd>If true, revert the object state to the database copy.</dd>
 * <dt>flush</dt><dd>If set to "true", the object is removed from the object list on success.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractObject
 * @see com.zalralix.framework.jsp.Base
 */
public class UndoCheckOut 
	extends Base
{
	/** Name of the object to invoke the undo check out method against. */
	private String m_sName = null;
	/** Revert the object state to the database copy. */
	private boolean m_bRevert = true;
	/** Remove the object from the object list on success. */
	private boolean m_bFlush = false;

	/**
	 * Constructor does nothing.
	 */
	public UndoCheckOut()
	{
	}

	/**
	 * Invokes <code>UndoCheckOut</code> method on the named object if it exists or
	 * skips if the object does not. Optionally reverts the object data and
	 * removes the object from the object list on success.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	// Revert defaults to true, so the object is reverted unless the tag turns that off.
    	int iStatus = 0;
    	IAbstractObject oIAbstractObject;

    	// A missing object is recorded as -10005 rather than skipped silently, and the page still
    	// renders.
    	if ((oIAbstractObject = (IAbstractObject)getObj(this.m_sName)) != null)
    	{
    		// The object is cleared only when UndoCheckOut returns 0 and flush is set; on failure
    		// it stays in the list.
    		if ((iStatus = oIAbstractObject.UndoCheckOut(ics, this.m_bRevert)) == 0 &&
    			this.m_bFlush)
    		{
    			clearObj(this.m_sName);
    		}

    		// Errno takes the UndoCheckOut status on both success and failure.
    		ics.SetErrno(iStatus);
    	}
    	else
    	{
    		final String sMessage = "UndoCheckOut() no object named " + this.m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Reached on every path, so base end-tag processing always runs.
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
	 * Gets the revert value determining if the object should be reverted to that
	 * stored in the database.
	 * @return the revert value.
	 */
	public boolean getRevert()
	{
		return this.m_bRevert;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		this.m_sName = null;
		// Revert resets to true, not false, to match its field default for pooled reuse.
		this.m_bRevert = true;
		this.m_bFlush = false;
	}

	/**
	 * Sets the flush value determining if the object should be removed from the
	 * object list on success.
	 * @param bFlush boolean value.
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

	/**
	 * Sets the revert value determining if the object should be reverted to that
	 * stored in the database.
	 * @param bRevert boolean value.
	 */
	public void setRevert(boolean bRevert)
	{
		this.m_bRevert = bRevert;
	}
}
