package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

/**
 * Check an object into the site environment.
 * 
 * <PRE>Argument(s):
 * 
 * Returns:</PRE>
 */
public class CheckIn extends Base
{
	/**
	 * XML Tag Name.
	 **/
	public static final String m_sTagName = "object.checkin";

	/**
	 * The annotation argument specifies human readable text that describes
	 * the activity that is being performed while the data is checked back
	 * in.
	 */
	public static final String m_sAnnotationArgument = "annotation";

	/**
	 * The checkout argument indicates whether or not the object is
	 * checked out again, ie a momentary checkin preserving the current
	 * object version.
	 */
	public static final String m_sCheckOutArgument = "checkout";

	/**
	 * The name argument specifies the name of the object to be checked in.
	 * The name argument is required.
	 */
	public static final String m_sNameArgument = "name";

	/**
	 * The flush argument indicates whether or not we should dispose
	 * of the named object after checking it in.
	 */
	public static final String m_sFlushArgument = "flush";

	/**
	 * Specifies whether tag and argument names should be considered case
	 * sensitive when processing.
	 * 
	 * @return indicates whether tag and argument names should be considered
	 * 		   case sensitive when processing.
	 **/
	public boolean isCaseSensitive()
	{
		return(false);
	}

	/**
	 * This method is called by the iCS interpreter at the initial parsing
	 * of a named tag.
	 *
	 * @param ics interface to the iCS.
	 * @param args tag arguments and values.
	 *
	 * Get the name argument to identify the object to be checked in
	 * and validate that it is present.
	 **/
	public int startTag(ICS ics,FTValList args)
	{
		/**
		 * Get the name of the object to be checked in.
		 **/
		String sName = null;

		// Runs in startTag, so the check-in happens when the tag opens, not at its end.
		if((sName = args.getValString(m_sNameArgument)) != null)
		{
			/**
			 * See if we have an object bound for the name that is
			 * defined.
			 **/
			IAbstractObject oIAbstractObject = null;

			// The bound object is cast to IAbstractObject; a binding of another type throws
			// ClassCastException.
			if((oIAbstractObject = (IAbstractObject)ics.GetObj(sName)) != null)
			{
				/**
				 * Perform the object check in.
				 **/
				int status = Integer.MIN_VALUE;

				// The checkout flag requests a momentary check-in that keeps the object checked
				// out.
				if((status =
					oIAbstractObject.CheckIn(ics,args.getValString(m_sAnnotationArgument),"true".equals(args.getValString(m_sCheckOutArgument)))) == 0)
				{
					/**
					 * See if we should flush to free the resources bound
					 * by the object after checking it in.
					 **/
					if("true".equals(args.getValString(m_sFlushArgument)))
					{
						/**
						 * Get rid of our object binding.
						 **/
						ics.SetObj(sName,null);
					}

				}

				/**
				 * Set any error value.
				 **/
				ics.SetErrno(status);
			}
			else
			{
				String sMessage =
					m_sTagName + " no object named " + sName + ".";

				_log.error(sMessage);

				// -10005 distinguishes an unbound name from a missing argument, which is -10004.
				ErrorCode.Set(ics,ErrorCode.m_iNoObjectByName,sMessage);
			}
		}
		else
		{
			String sMessage =
				m_sTagName + " missing argument " + m_sNameArgument + ".";

			_log.error(sMessage);

			ErrorCode.Set(ics,ErrorCode.m_iMissingArgument,sMessage);
		}

		/**
		 * Always continue processing.
		 **/
		return(0);
	}
}
