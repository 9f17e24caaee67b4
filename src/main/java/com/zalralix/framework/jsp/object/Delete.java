package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

/** -------------------------------------------------------------------------------------
object:delete
---------------------------------------------------------------------------------------- */
public class Delete extends Base
{
	public static final String m_sTagName = "object.delete";

	// tag attributes
	private boolean m_bFlush = true;
	private String  m_sName  = null;	// references the object

	protected int doEndTag(ICS ics, boolean bDebug) throws Exception
	{
		if (m_sName != null)
		{
			IAbstractBase oIAbstractBase;

			// Reads storage directly through ics, unlike the other object tags.
			if ((oIAbstractBase = (IAbstractBase) ics.GetObj(m_sName)) != null)
			{
				int status;

				// check if there was an error deleting
				if ((status=oIAbstractBase.Delete(ics)) == 0)
				{
					// If flush set, then clear the object from ics
					if (m_bFlush)
					{
						ics.SetObj(m_sName, null);
					}
				}
				else
				{
					ics.SetErrno(status);
				}
				
			}
			else
			{
				// Report the error
				String sMessage = "Tag " + m_sTagName + " no object named " + m_sName;
				_log.error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName, sMessage);
			}
		}
		else
		{
			// Report the error
			String sMessage = "Tag " + m_sTagName + " missing argument name";
			_log.error(sMessage);
			ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
		}
		return super.doEndTag(ics, bDebug);
	}

	/**
	 * Gets the flag used to determine whether to clear the cached object.
	 * @return boolean the flag used to determine whether to clear the object.
	 */
	public boolean getFlush()
	{
		return m_bFlush;
	}

	/**
	 * Gets the object identifier.
	 * @return String the object identifier.
	 */
	public String getName()
	{
		return m_sName;
	}

	/**
	 * Releases the tag.
	 */
	public void release()
	{
		super.release();

		m_bFlush = true;
		m_sName  = null;
	}

	/**
	 * Sets the flag used to determine whether to clear the cached object.
	 * @param bFlush The flag used to determine whether to clear the object.
	 */
	public void setFlush(boolean bFlush)
	{
		m_bFlush = bFlush;
	}

	/**
	 * Sets the object identifier.
	 * @param strName The object identifier.
	 */
	public void setName(String strName)
	{
		m_sName = strName;
	}

}
