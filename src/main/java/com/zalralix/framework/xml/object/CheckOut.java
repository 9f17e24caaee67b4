package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

/**
 * Check out a data object.
 * 
 * <PRE>Argument(s):
 * 
 * Returns:</PRE>
 */
public class CheckOut extends Base
{
	/**
	 * XML Tag Name.
	 */
	public static final String m_sTagName = "object.checkout";

	/**
	 * The class argument specifies the name of the class to be used to
	 * check out an object.
	 */
	public static final String m_sClassArgument = "class";

	/**
	 * The classname argument specifies the name of the class to be used
	 * to check out an object.
	 */
	public static final String m_sClassNameArgument = "classname";

	/**
	 * The objectid argument specifies the object identifier of the object
	 * version to complete the checkout on.
	 */
	public static final String m_sObjectIdArgument = "objectid";

	/**
	 * The objecttype argument specifies the type of the object object
	 * version to complete the checkout on.
	 */
	public static final String m_sObjectTypeArgument = "objecttype";

	/**
	 * The objectversion identifies the version of the object to be checked
	 * out.
	 */
	public static final String m_sObjectVersionArgument = "objectversion";

	/**
	 * Specifies whether tag and argument names should be considered case
	 * sensitive when processing.
	 * 
	 * @return indicates whether tag and argument names should be considered
	 * 		   case sensitive when processing.
	 */
	public boolean isCaseSensitive()
	{
		return(false);
	}

	/**
	 * This method is called by the iCS interpreter at the initial parsing
	 * of a named tag.
	 * 
	 * @param ics
	 *            interface to the iCS.
	 * @param args
	 *            tag arguments and values.
	 */
	public final int startTag(ICS ics, FTValList args)
	{
		/**
		 * The object.checkout ignores any object.checkout tag contents.
		 */
		return (1);
	}

	/**
	 * This method is called by the iCS interpreter at the completion of
	 * evaluating a named tag.
	 * 
	 * @param ics
	 *            interface to the iCS.
	 * @param args
	 *            tag arguments and values.
	 * 
	 * Get the classname value that we need to use to check out the object
	 * and validate that it is present.
	 */
	public int endTag(ICS ics, FTValList args)
	{
		/**
		 * Make a string representation of the class name.
		 */
		String sClass = null;

		// classname takes precedence; class is read only when classname is absent.
		if ((sClass = args.getValString(m_sClassNameArgument)) != null
				|| (sClass = args.getValString(m_sClassArgument)) != null)
		{
			/**
			 * See if we have an object type.
			 */
			String sObjectType = null;

			// Object type is required here, unlike in object.children where it may be null.
			if ((sObjectType = args.getValString(m_sObjectTypeArgument)) != null)
			{
				/**
				 * Get the object identifier of the version of the object that
				 * we are checking out.
				 */
				Long lObjectId = null;
				String sValue = null;

				if ((sValue = args.getValString(m_sObjectIdArgument)) != null)
				{
					try
					{
						// Long.valueOf rejects "12.0", hence the fallback through Double below.
						lObjectId = Long.valueOf(sValue);
					}
					catch (NumberFormatException exception)
					{
						/**
						 * Could be a float format, try it alternatively as a
						 * double.
						 */
						try
						{
							// The double is truncated toward zero, so "12.9" gives object id 12;
							// very large values saturate at Long.MAX_VALUE.
							lObjectId = new Long(Double.valueOf(sValue)
									.longValue());
						}
						catch (NumberFormatException secondException)
						{
							/**
							 * The was an invalid value specified for the object
							 * identifier.
							 */
							String sMessage = m_sTagName
									+ " invalid object identifier " + sValue
									+ ".";

							_log.error(sMessage);

							// lObjectId stays null here, so the version parse and the checkout
							// below are both skipped.
							ErrorCode.Set(ics, ErrorCode.m_iInvalidObjectId,
									sMessage);
						}
					}

					/**
					 * Get the object version that must be between the one
					 * active and max.
					 */
					Integer iObjectVersion = null;

					// The version is optional; when absent or empty iObjectVersion stays null and
					// is passed on as null.
					if (lObjectId != null && (sValue = args.getValString(m_sObjectVersionArgument)) != null)
					{
						try
						{
							iObjectVersion = Integer.valueOf(sValue);
						}
						catch (NumberFormatException exception)
						{
							/**
							 * The was an invalid value specified for the object
							 * version.
							 */
							if (sValue.length() > 0)
							{
								String sMessage = m_sTagName
										+ " invalid object version " + sValue
										+ ".";

								_log.error(sMessage);

								ErrorCode.Set(ics,
										ErrorCode.m_iInvalidObjectVersion,
										sMessage);

								// objectId will be null below, nothing further
								// happens
								lObjectId = null;
							}
						}
					}

					/**
					 * Now perform the checkout.
					 */
					if (lObjectId != null)
					{
						/**
						 * Find the CheckOut method using the discovered
						 * signature and invoke it.
						 */
						try
						{
							/**
							 * Get the class so that we can dynamically invoke
							 * its static CheckOut method.
							 */
							Class oClass = Class.forName(sClass);

							/**
							 * Get the CheckOut method.
							 */
							Method oMethod = oClass.getMethod("CheckOut",
									IAbstractObject.m_aClassCheckOut1);

							/**
							 * Invoke the check out method and get the status.
							 */
							int status = ((Integer) oMethod.invoke(null, ics,
									sObjectType, lObjectId, iObjectVersion))
									.intValue();

							/**
							 * Now set the success or failure code into the
							 * Last Error Number (LEN) function
							 */
							ics.SetErrno(status);
						}
						catch (ClassNotFoundException exception)
						{
							String sMessage = "Could not find "
									+ "class " + sClass + " in " + m_sTagName
									+ ".";

							_log.error(sMessage);

							ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass,
									sMessage);
						}
						catch (NoSuchMethodException exception)
						{
							String sMessage = "Could not "
									+ "find method CheckOut in " + m_sTagName
									+ ".";

							_log.error(sMessage);

							ErrorCode.Set(ics,
									ErrorCode.m_iNoSuchMethod, sMessage);
						}
						catch (Exception exception)
						{
							// Exceptions thrown inside CheckOut arrive wrapped and are reported
							// only as -10003 without their detail.
							String sMessage = "Error invoking "
									+ "method CheckOut in " + m_sTagName + ".";

							_log.error(sMessage);

							ErrorCode.Set(ics,
									ErrorCode.m_iMethodInvoke, sMessage);
						}
					}
				}
				else
				{
					String sMessage = m_sTagName
							+ " missing argument " + m_sObjectIdArgument + ".";

					_log.error(sMessage);

					ErrorCode.Set(ics, ErrorCode.m_iMissingArgument,
							sMessage);
				}
			}
			else
			{
				String sMessage = m_sTagName
						+ " missing argument " + m_sObjectTypeArgument + ".";

				_log.error(sMessage);

				ErrorCode
						.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
			}
		}
		else
		{
			String sMessage = m_sTagName + " missing argument "
					+ m_sClassNameArgument + ".";

			_log.error(sMessage);

			ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
		}

		/**
		 * Always continue processing.
		 */
		return (0);
	}
}
