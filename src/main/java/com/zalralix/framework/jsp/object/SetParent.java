package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/**
 * <code>IAbstractNode#SetParent</code> tag handler class.
 *
 * <pre>
 * Usage:
 * &lt;SetParent name=&quot;oProductRoot&quot; parentnode=&quot;oCatalogRoot&quot;/&gt;
 * </pre>
 *
 * <dt><b>Attributes:</b></dt>
 * <dd>
 * <dl>
 * <dt>name (required)</dt><dd>Name of the node to invoke the set parent method against.</dd>
 * <dt>parentnode (required)</dt><dd>Parent node to associate with this node.</dd>
 * </dl>
 * </dd>
 *
 * @see com.zalralix.framework.interfaces.IAbstractNode
 * @see com.zalralix.framework.jsp.Base
 */
public class SetParent 
	extends Base
{
	/** Name of the node to invoke the set parent method against. */
	private String m_sName = null;
	/** Parent node to associate with this node. */
	private String m_sParentNode = null;

	/**
	 * Constructor does nothing.
	 */
	public SetParent()
	{
	}

	/**
	 * Invokes <code>SetParent</code> method on the named node if it exists and
	 * the parent node exists.
	 *
	 * @param ics context
	 * @param bDebug passed on to the base handler
	 * @return the result of the base handler
	 */
	protected int doEndTag(ICS ics, boolean bDebug)
		throws Exception
    {
    	IAbstractNode oIAbstractNode;
    	IAbstractNode oIAbstractNodeParent;
    	String sMessage;

    	// The node is checked before its parent, so a missing node reports its own name and the
    	// parent is never fetched.
    	if ((oIAbstractNode = (IAbstractNode)getObj(this.m_sName)) != null)
    	{
    		// A missing parent skips SetParent and records -10005 with the parent's name, so the
    		// page can tell which lookup failed.
    		if ((oIAbstractNodeParent = (IAbstractNode)getObj(this.m_sParentNode)) != null)
    		{
    			// No status comes back from SetParent, so errno stays unchanged on success.
    			oIAbstractNode.SetParent(oIAbstractNodeParent);
    		}
    		else
    		{
    			sMessage = "SetParent() no object named " + this.m_sParentNode;
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
			}
    	}
    	else
    	{
    		sMessage = "SetParent() no object named " + this.m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}

		// Every branch falls through to here so base end-tag processing always runs.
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
	 * Gets the name of the parent node.
	 * @return the name.
	 */
	public String getParentnode()
	{
		return this.m_sParentNode;
	}

	/**
	 * Releases any resources associated with the tag handler instance.
	 */
	public void release()
	{
		super.release();

		// Cleared so a pooled handler does not link nodes by stale names.
		this.m_sName = null;
		this.m_sParentNode = null;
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
	 * Sets the name of the parent node.
	 * @param sParentNode parent node name.
	 */
	public void setParentnode(String sParentNode)
	{
		this.m_sParentNode = sParentNode;
	}
}
