package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/** -------------------------------------------------------------------------------------
object:children
---------------------------------------------------------------------------------------- */
public class Children extends Base
{

	// object variables
	private String m_sName = null;			// references the object

	// input arguments
	private String m_sList = null;			// output list
	private String m_sObjectType = null;		// object type
	private String m_sObjectId = null;		// object identifier
	private String m_sObjectVersion = null;	// object version
	private String m_sCode = null;
	private String m_sOrder = null;

	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		IAbstractNode oIAbstractNode;

		if ((oIAbstractNode = (IAbstractNode) getObj(m_sName)) != null)
		{
			IList list;

			if (ics.GetList(m_sList) != null)
			{
				ics.RegisterList(m_sList, null);
			}

			Long lObjectId = null;

			// A missing id is allowed and passed as null; a decimal id is cut to a whole number as
			// in CheckOut.
			if (m_sObjectId != null)
			{
				try
				{
					lObjectId = Long.valueOf(m_sObjectId);
				}
				catch (NumberFormatException exception1)
				{
					try
					{
						lObjectId = new Long(Double.valueOf(m_sObjectId).longValue());
					}
					catch (NumberFormatException exception2)
					{
						// Report the error
						String sMessage = "Children() invalid object identifier " + m_sObjectId;
						_log.error(sMessage);
						ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectId, sMessage);
						// Nulling the node is how a bad id or version skips the Children call
						// while still running the end of the tag.
						oIAbstractNode = null;
					}
				}
			}

			Integer iObjectVersion = null;

			if (m_sObjectVersion != null)
			{
				try
				{
					iObjectVersion = Integer.valueOf(m_sObjectVersion);
				}
				catch (NumberFormatException exception1)
				{
					if (m_sObjectVersion.length() > 0)
					{
						// Report the error
						String sMessage = "Children() invalid object version " + m_sObjectVersion;
						_log.error(sMessage);
						ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectVersion, sMessage);
						oIAbstractNode = null;
					}
				}
			}

			if (oIAbstractNode != null)
			{
				if ((list = oIAbstractNode.Children(ics, m_sObjectType, lObjectId, iObjectVersion, m_sCode, m_sOrder)) != null)
				{
					// The returned list is renamed into place; a null result leaves the output
					// name unregistered.
					ics.RenameList(list.getName(), m_sList);
				}
			}
		}
		else
		{
			// Report the error
			String sMessage = "Children() no object named " + m_sName;
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
		}
		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Gets the object code.
	 */

	public String getCode()
	{
		return m_sCode;
	}

	/**
	 * Gets the name of the output list.
	 */

	public String getList()
	{
		return m_sList;
	}

	/**
	 * Gets the name of the tag attribute value.
	 */

	public String getName()
	{
		return m_sName;
	}

	/**
	 * Gets the object identifier argument attribute value.
	 */

	public String getObjectid()
	{
		return m_sObjectId;
	}

	/**
	 * Gets the object type argument attribute value.
	 */

	public String getObjecttype()
	{
		return m_sObjectType;
	}

	/**
	 * Gets the object version argument attribute value.
	 */

	public String getObjectversion()
	{
		return m_sObjectVersion;
	}

	/**
	 * Gets the order property.
	 */

	public String getOrder()
	{
		return m_sOrder;
	}

	public void release()
	{
		super.release();

		// object variables
		m_sName = null;

		// work variables
		m_sList = null;
		m_sObjectType = null;
		m_sObjectId = null;
		m_sObjectVersion = null;
		m_sCode = null;
		m_sOrder = null;

	}

	/**
	 * Sets the object code.
	 */

	public void setCode(String sCode)
	{
		m_sCode = sCode;
	}

	/**
	 * Sets the name of the output list.
	 */

	public void setList(String sList)
	{
		m_sList = sList;
	}

	/**
	 * Sets the name of the tag attribute value.
	 */

	public void setName(String sName)
	{
		m_sName = sName;
	}

	/**
	 * Sets the object identifier argument attribute value.
	 */

	public void setObjectid(String sObjectId)
	{
		m_sObjectId = sObjectId;
	}

	/**
	 * Sets the object type argument attribute value.
	 */

	public void setObjecttype(String sObjectType)
	{
		m_sObjectType = sObjectType;
	}

	/**
	 * Sets the object version argument attribute value.
	 */

	public void setObjectversion(String sObjectVersion)
	{
		m_sObjectVersion = sObjectVersion;
	}

	/**
	 * Sets the order property.
	 */

	public void setOrder(String sOrder)
	{
		m_sOrder = sOrder;
	}

}
