/*
 * Implements the object.load tag. In endTag it reads the required name and class name and picks
 * one lookup key from the tag arguments. It then reflectively calls a public static Load method of
 * the named class whose parameters match that key and the optional lazy, arg1 and arg2 arguments.
 * Keys are tried in a fixed order: objectid (with optional objectversion and checkout), nodeid,
 * field with value, the extra tag attributes gathered into a new FTValList, and finally a list
 * named by the list argument. The IAbstractBase that Load returns is stored as an ics object under
 * name. Each failure is logged and recorded with ErrorCode, and the tag still returns 0.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Inspects the Foundation tag attributes for the framework base object to instantiate and invokes the
 * matching static Load method of the named class. When no objectid, nodeid or field argument is given,
 * the additional tag attributes are passed to the Load method as a value list.
 */

public class Load
	extends Base
{
	/**
	 * Tag name used only in the three reflection error messages built at the end of endTag; the
	 * argument errors spell out object.load themselves.
	 */
	public static final String m_sTagName = "object.load";
	public static final String m_sArg1Argument =  "arg1";
	public static final String m_sArg2Argument =  "arg2";
	public static final String m_sCheckOutArgument = "checkout";
	public static final String m_sClassArgument =  "class";
	public static final String m_sClassNameArgument =  "classname";
	public static final String m_sFieldArgument = "field";
	public static final String m_sLazyArgument =  "lazy";
	public static final String m_sListArgument =  "list";
	public static final String m_sNameArgument =  "name";
	public static final String m_sNodeIdArgument =  "nodeid";
	public static final String m_sObjectIdArgument = "objectid";
	public static final String m_sObjectTypeArgument = "objecttype";
	public static final String m_sObjectVersionArgument =  "objectversion";
	public static final String m_sBaseArgument = "arg";
	public static final String m_sValueArgument = "value";

/**
 * Tag argument names are not case sensitive.
 */

	public boolean isCaseSensitive ( )
	{
		return false;
	}

/**
 * Start of the tag; the tag body is always processed.
 *
 * @param ics intermediate command specification token
 * @param oFTValList tag arguments
 * @return 1
 */

	public final int startTag
		( final ICS ics,
		  final FTValList oFTValList
		)
	{
		return 1;
	}

/**
 * According to the argument combination found, invoke the appropriate Load method to
 * create an instance of the abstract base and store it under the given name. An
 * ics.GetErrno() of 0 indicates success and a non-zero value indicates failure.
 *
 * @param ics intermediate command specification token
 * @param oFTValList tag arguments
 * @return 0
 *
 * @see com.zalralix.framework.interfaces.IAbstractBase
 */

	public int endTag
		( final ICS ics,
		  final FTValList oFTValList
		)
	{
		String sName;
		
		// Without a name there is nowhere to store a result, so nothing else is read and only the
		// missing-argument error at the end is set.
		if (( sName = oFTValList.getValString( m_sNameArgument )) != null )
		{
			// Clears whatever was stored under this name before anything can fail, so a failed
			// load leaves null there rather than an object from an earlier call.
			ics.SetObj( sName, null );
			String sClassName;
			
			// classname takes precedence; class is read only when classname is absent.
			if (( sClassName = oFTValList.getValString( m_sClassNameArgument )) == null &&
				( sClassName = oFTValList.getValString( m_sClassArgument )) == null )
			{
				String sErrorMessage = "object.load missing argument classname.";
				_log.error( sErrorMessage );
				ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
			}
			else
			{
				// The selection chain below sets at most one of lObjectId, lNodeId, sField,
				// oLoadFTValList and oIList, and the dispatch after it tests them in the same
				// order.
				Long lObjectId = null;
				Long lNodeId = null;
				Integer iObjectVersion = null;
				String sField = null;
				String sValue = null;
				FTValList oLoadFTValList = null;
				String sList = null;
				IList oIList = null;
				String sObjectId;
				
				// objectid outranks every other key: when it is present, nodeid, field, the extra
				// attributes and list are never examined, even if the id then fails to parse.
				if (( sObjectId = oFTValList.getValString( m_sObjectIdArgument )) != null )
				{
					try
					{
						lObjectId = Long.valueOf( sObjectId );
					}
					catch ( NumberFormatException oNumberFormatException )
					{
						// Text that Long.valueOf rejects is retried as a double and truncated
						// toward zero, so "42.0" gives 42, "4.2e1" gives 42 and "42.9" also gives
						// 42.
						try
						{
							lObjectId = new Long( Double.valueOf( sObjectId ).longValue() ) ;
						}
						catch ( NumberFormatException oNumberFormatException2 )
						{
							// lObjectId stays null here, so no Load variant is selected below and
							// nothing is stored under name.
							String sErrorMessage = "object.load invalid object identifier " + sObjectId + ".";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iInvalidObjectId, sErrorMessage );
						}
					}
					
					String sObjectVersion;
					
					// objectversion is read only together with objectid; with nodeid, field,
					// attributes or a list it is ignored.
					if (( sObjectVersion = oFTValList.getValString( m_sObjectVersionArgument )) != null )
					{
						try
						{
							iObjectVersion = Integer.valueOf( sObjectVersion );
						}
						catch ( NumberFormatException oNumberFormatException )
						{
							// An empty objectversion counts as absent and leaves iObjectVersion
							// null; any other unparsable text clears lObjectId so the bad version
							// never reaches Load.
							if ( sObjectVersion.length() > 0 )
							{
								lObjectId = null;
								String sErrorMessage = "object.load invalid object version " + sObjectVersion + ".";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidObjectVersion, sErrorMessage );
							}
						}
					}
				}
				else
				{
					// nodeid reuses sObjectId for its text and gets the same Long-then-double
					// parsing, so "9.0" becomes node 9.
					if (( sObjectId = oFTValList.getValString( m_sNodeIdArgument )) != null )
					{
						try
						{
							lNodeId = Long.valueOf( sObjectId );
						}
						catch ( NumberFormatException oNumberFormatException )
						{
							try
							{
								lNodeId = new Long( Double.valueOf( sObjectId ).longValue() ) ;
							}
							catch ( NumberFormatException oNumberFormatException2 )
							{
								// A failed nodeid leaves lNodeId null and, as with objectid, no
								// later key is tried.
								String sErrorMessage = "object.load invalid node object identifier " + sObjectId + ".";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidNodeId, sErrorMessage );
							}
						}
					}
					else
					{
						// field is only usable with value; when value is missing sField is reset
						// to null so the field branch of the dispatch is skipped.
						if (( sField = oFTValList.getValString( m_sFieldArgument )) != null )
						{
							if (( sValue = oFTValList.getValString( m_sValueArgument )) == null )
							{
								String sErrorMessage = "object.load missing argument value.";
								sField = null;
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
							}
						}
						else
						{
							Map oMap;

							// The map from getAttributes becomes the lookup key: each entry is
							// copied into a fresh FTValList with the key cast to String and the
							// value converted by toString. An absent or empty map falls through to
							// the list argument.
							if (( oMap = ( Map ) getAttributes( ics )) != null &&
								! oMap.isEmpty() )
							{
								oLoadFTValList = new FTValList();
							
								for ( Iterator oIterator = oMap.entrySet().iterator();
									  oIterator.hasNext(); )
								{
									Map.Entry oEntry = ( Map.Entry ) oIterator.next();
									oLoadFTValList.setValString(( String ) oEntry.getKey(), oEntry.getValue().toString() );
								}
							}
							else
							{
								// list is consulted only when objectid, nodeid, field and the
								// extra attributes all gave no key.
								if (( sList = oFTValList.getValString( m_sListArgument )) != null )
								{
									// A name that ics does not resolve to a list is reported and
									// leaves oIList null, so no Load is invoked.
									if (( oIList = ics.GetList( sList, false )) == null )
									{
										String sErrorMessage = "object.load no list by name " + sList + ".";
										_log.error( sErrorMessage );
										ErrorCode.Set( ics, ErrorCode.m_iNoListByName, sErrorMessage );
									}
								}
								else
								{
									// No key at all; the message names objectid although nodeid,
									// field, extra attributes or list would also have been
									// accepted.
									String sErrorMessage = "object.load missing argument objectid.";
									_log.error( sErrorMessage );
									ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
								}
							}
						}
					}
				}

				// arg1 and arg2 are optional strings passed through to Load. The valid
				// combinations are neither, arg1 alone, or both, so arg2 without arg1 reaches the
				// incorrect-combination error in every branch.
				String sArg1;
				String sArg2 = null;
				
				sArg1 = oFTValList.getValString( m_sArg1Argument );
				sArg2 = oFTValList.getValString( m_sArg2Argument );

				// The presence of lazy, not its value, selects the lazy variants, and only for the
				// objectid, attribute and list keys. new Boolean(sLazy) is true only for "true" in
				// any letter case, so lazy="yes" still picks a lazy variant but passes false.
				String sLazy = oFTValList.getValString( m_sLazyArgument );
				
				try
				{
					// The class is loaded before any key is tested, so ClassNotFoundException can
					// be raised even when no Load variant would then be chosen.
					Class oClazz = Class.forName( sClassName );
					IAbstractBase oIAbstractBase = null;
					Method oMethod;
					
					// Each getMethod looks up a public Load whose parameter types are the named
					// IAbstractBase array; invoke with a null target needs that Load to be static.
					if ( lObjectId != null )
					{
						if ( sLazy != null )
						{
							if ( sArg1 == null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad1 );
								
								// Arguments are ics, the id, the version (null when objectversion
								// was absent or empty), the checkout flag from IsTrue and the lazy
								// flag. Their order and types must agree with m_aClassLoad1,
								// otherwise invoke throws and the generic handler below reports
								// it.
								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, lObjectId, iObjectVersion,
								                                    new Boolean( IsTrue( oFTValList, m_sCheckOutArgument )),
								                                    new Boolean( sLazy   ));
							}
							else if ( sArg1 != null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad2 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, lObjectId, iObjectVersion,
								                                    new Boolean( IsTrue( oFTValList, m_sCheckOutArgument )),
								                                    new Boolean( sLazy   ),
								                                    sArg1 );
							}
							else if ( sArg1 != null && sArg2 != null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad3 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, lObjectId, iObjectVersion,
								                                    new Boolean( IsTrue( oFTValList, m_sCheckOutArgument )),
								                                    new Boolean( sLazy   ),
								                                    sArg1, sArg2 );
							}
							else
							{
								// Reached only when arg2 is given without arg1; the same holds for
								// every identical else below.
								String sErrorMessage = "incorrect argument combination in object.load.";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}
						}
						else
						{
							// Without lazy, the objectid variants take ics, id, version and
							// checkout, then arg1 and arg2 when present.
							if ( sArg1 == null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad4 );
								
								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, lObjectId, iObjectVersion,
								                                    new Boolean( IsTrue( oFTValList, m_sCheckOutArgument )) );
							}
							else if ( sArg1 != null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad5 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, lObjectId, iObjectVersion,
								                                    new Boolean( IsTrue( oFTValList, m_sCheckOutArgument )),
								                                    sArg1 );
							}
							else if ( sArg1 != null && sArg2 != null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad6 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, lObjectId, iObjectVersion,
								                                    new Boolean( IsTrue( oFTValList, m_sCheckOutArgument )),
								                                    sArg1, sArg2 );
							}
							else
							{
								String sErrorMessage = "incorrect argument combination in object.load.";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}
						}
					}
					else if ( lNodeId != null )
					{
						// The nodeid variants take only ics and the node id plus the args;
						// objectversion, checkout and lazy are not passed.
						if ( sArg1 == null && sArg2 == null )
						{
							oMethod = oClazz.getMethod( "Load",
							                            IAbstractBase.m_aClassLoad7 );

							oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
							                                    ics, lNodeId );
						}
						else if ( sArg1 != null && sArg2 == null )
						{
							oMethod = oClazz.getMethod( "Load",
							                            IAbstractBase.m_aClassLoad8 );

							oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
							                                    ics, lNodeId, sArg1 );
						}
						else if ( sArg1 != null && sArg2 != null  )
						{
							oMethod = oClazz.getMethod( "Load",
							                            IAbstractBase.m_aClassLoad9 );

							oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
							                                    ics, lNodeId, sArg1, sArg2 );
						}
						else
						{
							String sErrorMessage = "incorrect argument combination in object.load.";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
						}
					}
					else if ( sField != null )
					{
						// The field variants pass the field name and its value, which the
						// selection step ensured is non-null.
						if ( sArg1 == null && sArg2 == null )
						{
							oMethod = oClazz.getMethod( "Load",
							                            IAbstractBase.m_aClassLoad10 );

							oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
							                                    ics, sField, sValue );
						}
						else if ( sArg1 != null && sArg2 == null )
						{
							oMethod = oClazz.getMethod( "Load",
							                            IAbstractBase.m_aClassLoad11 );

							oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
							                                    ics, sField, sValue,
							                                    sArg1 );
						}
						else if ( sArg1 != null && sArg2 != null )
						{
							oMethod = oClazz.getMethod( "Load",
							                            IAbstractBase.m_aClassLoad12 );

							oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
							                                    ics, sField, sValue,
							                                    sArg1, sArg2 );
						}
						else
						{
							String sErrorMessage = "incorrect argument combination in object.load.";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
						}
					}
					else if ( oLoadFTValList != null )
					{
						// The attribute variants receive the FTValList built from the extra tag
						// attributes, with the lazy flag when lazy is present.
						if ( sLazy != null )
						{
							if ( sArg1 == null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad13 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oLoadFTValList,
								                                    new Boolean( sLazy ));
							}
							else if ( sArg1 != null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad14 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oLoadFTValList,
								                                    new Boolean( sLazy ),
								                                    sArg1 );
							}
							else if ( sArg1 != null && sArg2 != null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad15 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oLoadFTValList,
								                                    new Boolean( sLazy ),
								                                    sArg1, sArg2 );
							}
							else
							{
								String sErrorMessage = "incorrect argument combination in object.load.";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}
						}
						else
						{
							if ( sArg1 == null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad16 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oLoadFTValList );
							}
							else if ( sArg1 != null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad17 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oLoadFTValList,
								                                    sArg1 );
							}
							else if ( sArg1 != null && sArg2 != null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad18 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oLoadFTValList,
								                                    sArg1, sArg2 );
							}
							else
							{
								String sErrorMessage = "incorrect argument combination in object.load.";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}
						}
					}
					else if ( oIList != null )
					{
						// The list variants receive the IList resolved by ics.GetList, with the
						// lazy flag when lazy is present.
						if ( sLazy != null )
						{
							if ( sArg1 == null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad19 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oIList,
								                                    new Boolean( sLazy ));
							}
							else if ( sArg1 != null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad20 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oIList,
								                                    new Boolean( sLazy ),
								                                    sArg1 );
							}
							else if ( sArg1 != null && sArg2 != null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad21 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oIList,
								                                    new Boolean( sLazy ),
								                                    sArg1, sArg2 );
							}
							else
							{
								String sErrorMessage = "incorrect argument combination in object.load.";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}
						}
						else
						{
							if ( sArg1 == null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad22 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oIList );
							}
							else if ( sArg1 != null && sArg2 == null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad23 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oIList,
								                                    sArg1 );
							}
							else if ( sArg1 != null && sArg2 != null )
							{
								oMethod = oClazz.getMethod( "Load",
								                            IAbstractBase.m_aClassLoad24 );

								oIAbstractBase = ( IAbstractBase ) oMethod.invoke( null,
								                                    ics, oIList,
								                                    sArg1, sArg2 );
							}
							else
							{
								String sErrorMessage = "incorrect argument combination in object.load.";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}
						}
					}

					// A null result, whether Load returned null or no branch ran, leaves name
					// holding the null set at the start.
					if ( oIAbstractBase != null )
					{
						ics.SetObj( sName, oIAbstractBase );
					}
				}
				catch ( ClassNotFoundException oClassNotFoundException )
				{
					String sErrorMessage = "could not find class " + sClassName + " in " + m_sTagName + ".";
					_log.error( sErrorMessage );
					ErrorCode.Set( ics, ErrorCode.m_iNoSuchClass, sErrorMessage );
				}
				catch ( NoSuchMethodException oNoSuchMethodException )
				{
					// The message does not say which signature was missing; it follows from the
					// key found and which of lazy, arg1 and arg2 were present.
					String sErrorMessage = "could not find method Load in " + m_sTagName + ".";
					_log.error( sErrorMessage );
					ErrorCode.Set( ics, ErrorCode.m_iNoSuchMethod, sErrorMessage );
				}
				catch ( Exception oException )
				{
					// Any other failure ends here, including an exception thrown inside Load,
					// which reflection wraps, and a result that is not an IAbstractBase; the
					// exception text is appended to the message.
					String sErrorMessage = "exception invoking method Load in " + m_sTagName + ": " + oException;
					_log.error( sErrorMessage );
					ErrorCode.Set( ics, ErrorCode.m_iMethodInvoke, sErrorMessage );
				}
			}
		}
		else
		{
			String sErrorMessage = "object.load missing argument name.";
			_log.error( sErrorMessage );
			ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
		}
		
		return 0;
	}
}
