package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractNode#SetObject</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;SetObject name=&quot;oProductRoot&quot; object=&quot;oProduct&quot;/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the node to invoke the set object method against.</dd>
 * <dt>object (required)</dt><dd>object to set as a child of this node.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractNode
 * @see com.zalralix.framework.jsp.Base
 */
public class SetObject 
	extends Base
{
	/** Name of the node to invoke the set object method against. */
	private String m_sName = null;
	/** Object to set as a child of this node. */
	private String m_sObject = null;

	/**
	 * Constructor does nothing.
	 */
	public SetObject()
	{
	}

	/**
	 * Invokes <code>SetObject</code> method on the named node if it exists and
	 * the object to set exists.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	IAbstractNode oIAbstractNode;
    	IAbstractObject oIAbstractObject;
    	String sMessage;

    	// The node is looked up first; if it is absent the child is never looked up, and only one
    	// -10005 error is recorded.
    	if ((oIAbstractNode = (IAbstractNode)getObj(this.m_sName)) != null)
    	{
    		// The child must also exist; otherwise SetObject is skipped and -10005 names the
    		// missing child instead of the node.
    		if ((oIAbstractObject = (IAbstractObject)getObj(this.m_sObject)) != null)
    		{
    			// No status is taken from SetObject, so errno is left as it was.
    			oIAbstractNode.SetObject(oIAbstractObject);
    		}
    		else
    		{
    			sMessage = "SetObject() no object named " + this.m_sObject;
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
			}
    	}
    	else
    	{
    		sMessage = "SetObject() no object named " + this.m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Every branch falls through to here so the base handler always completes the tag.
		return super.doEndTag(ics, bDebug);
    }

	/**
	 * Gets the name of the node.
	 * @return the name.
	 */
	public String getName()
	{
		return this.m_sName;
	}

	/**
	 * Gets the name of the object set.
	 * @return the name.
	 */
	public String getObject()
	{
		return this.m_sObject;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		this.m_sName = null;
		this.m_sObject = null;
	}

	/**
	 * Sets the name of the node.
	 * @param sName node name.
	 */
	public void setName(String sName)
	{
		this.m_sName = sName;
	}

	/**
	 * Sets the name of the object.
	 * @param sObject object name.
	 */
	public void setObject(String sObject)
	{
		this.m_sObject = sObject;
	}
}
