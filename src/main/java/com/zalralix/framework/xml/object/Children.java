package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

/**
 * List the first level children of a node object.
 * 
 * <PRE>Argument(s):
 * 
 * Returns:</PRE>
 */
public class Children extends Base
{
	/**
	 * XML Tag Name.
	 */
	public static final String m_sTagName = "object.children";

	/**
	 * The list argument specifies the name of a list object variable
	 * that is to be populated with objects that represent the first
	 * level children of a node.  The list fields correspond to
	 * Object class fields.
	 */
	public static final String m_sListArgument = "list";

	/**
	 * The name argument indicates the name of the object bound within
	 * the site environment that references the desired object version.
	 */
	public static final String m_sNameArgument = "name";

	/**
	 * The code argument specifies the code for the node.  The first
	 * character of the code usually indicates the type of node.  T
	 * indicates a topic, A an arbitrary code indicating a more
	 * fine grained category.  Arbitrary codes should be initialized
	 * required by your site.
	 * 
	 * NOTE: Code is a reserved word.
	 */
	public static final String m_sNodeCodeArgument = "code";

	/**
	 * The objectid argument specifies the object identifier of the
	 * object version to lookup children for.
	 */
	public static final String m_sObjectIdArgument = "objectid";

	/**
	 * The objecttype argument specifies the type of the object for
	 * object version to lookup children for.
	 */
	public static final String m_sObjectTypeArgument = "objecttype";

	/**
	 * The objectversion identifies the version of the object to be
	 * used within the lookup of children.
	 */
	public static final String m_sObjectVersionArgument = "objectversion";

	/**
	 * The order argument specifies the fields that are to be
	 * used for ordering.
	 */
	public static final String m_sOrderArgument = "order";

	/**
	 * Specifies whether tag and argument names should be considered case sensitive when processing.
	 * 
	 * @return indicates whether tag and argument names should be considered
	 *         case sensitive when processing.
	 */
	public boolean isCaseSensitive()
	{
		return (false);
	}

	/**
	 * This method is called by the iCS interpreter at the initial parsing of a named tag.
	 * 
	 * @param ics
	 *            interface to the iCS.
	 * @param args
	 *            tag arguments and values.
	 */
	public int startTag(ICS ics, FTValList args)
	{
		/**
		 * Get the name argument to identify the object binding and validate
		 * that it is present.
		 */
		String sName = null;

		if ((sName = args.getValString(m_sNameArgument)) != null)
		{
			/**
			 * See if we have an object bound for the name that is defined.
			 */
			IAbstractNode oIAbstractNode = null;

			// The bound object must implement IAbstractNode; another type throws
			// ClassCastException.
			if ((oIAbstractNode = (IAbstractNode) ics.GetObj(sName)) != null)
			{
				/**
				 * Check that the caller creating a children list and the value
				 * is not missing.
				 */
				String sList = null;

				if ((sList = args.getValString(m_sListArgument)) != null)
				{
					/**
					 * See if we previously used the name of the list to store
					 * another list.
					 */
					if (ics.GetList(sList) != null)
					{
						// Clears an existing list of the same name so a failed lookup does not
						// leave stale results under that name.
						ics.RegisterList(sList, null);
					}

					/**
					 * Get the arguments to uniquely define the object being
					 * retrieved.
					 */
					String sObjectType = null;

					// Object type, id and version are optional here; each may be passed to
					// Children as null.
					sObjectType = args.getValString(m_sObjectTypeArgument);

					/**
					 * Get the object identifier of the version of the object
					 * that we are going to retrieve.
					 */
					Long lObjectId = null;
					String sValue = null;

					if ((sValue = args.getValString(m_sObjectIdArgument)) != null)
					{
						try
						{
							lObjectId = Long.valueOf(sValue);
						}
						catch (NumberFormatException exception)
						{
							/**
							 * Could be a float format, try it alternatively as
							 * a double.
							 */
							try
							{
								// Truncates toward zero, so "7.9" selects id 7.
								lObjectId = new Long(Double.valueOf(sValue)
										.longValue());
							}
							catch (NumberFormatException secondException)
							{
								/**
								 * The was an invalid value specified for the
								 * object identifier.
								 */
								String sMessage = m_sTagName
										+ " invalid object identifier "
										+ sValue + ".";

								_log.error(sMessage);

								ErrorCode.Set(ics,
										ErrorCode.m_iInvalidObjectId, sMessage);

								// object will result in null below, no further processing
								oIAbstractNode = null;
							}
						}
					}

					/**
					 * Get the object version that must be between the one
					 * active and max.
					 */
					Integer iObjectVersion = null;
					// Reset so a value left from the object id parse is not taken as the version.
					sValue = null;

					if ((sValue = args.getValString(m_sObjectVersionArgument)) != null)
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

								// object will result in null below, no further processing
								oIAbstractNode = null;
							}
						}
					}

					/**
					 * Now let's find the search results if we can.
					 */
					String sCode = null;
					String sOrder = null;
					IList oIList;

					sCode = args.getValString(m_sNodeCodeArgument);
					sOrder = args.getValString(m_sOrderArgument);

					// A null result leaves sList unregistered since it was cleared above, with no
					// error code set.
					if (oIAbstractNode != null
							&& (oIList = oIAbstractNode.Children(ics,
									sObjectType, lObjectId, iObjectVersion,
									sCode, sOrder)) != null)
					{
						/**
						 * Now we've found the search results so let's just
						 * register them with their correct name in our calling
						 * scope.
						 */
						ics.RenameList(oIList.getName(), sList);
					}
				}
				else
				{
					String sMessage = m_sTagName
							+ " missing argument " + m_sListArgument + ".";

					_log.error(sMessage);

					ErrorCode.Set(ics, ErrorCode.m_iMissingArgument,
							sMessage);
				}
			}
			else
			{
				String sMessage = m_sTagName + " no object named "
						+ sName + ".";

				_log.error(sMessage);

				ErrorCode.Set(ics, ErrorCode.m_iNoObjectByName,
						sMessage);
			}
		}
		else
		{
			String sMessage = m_sTagName + " missing argument "
					+ m_sNameArgument + ".";

			_log.error(sMessage);

			ErrorCode.Set(ics, ErrorCode.m_iMissingArgument,
					sMessage);
		}

		// Every path continues processing; failures are signalled only through the error code.
		return (0);
	}
}
