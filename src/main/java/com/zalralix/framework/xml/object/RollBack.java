/*
 * Implements the object.rollback tag: startTag checks classname (or class), objecttype, objectid,
 * the optional objectversion and revision in that order. Once all of them are valid it
 * reflectively calls the named class's public static RollBack. The int that RollBack returns
 * becomes the ics error number, while each missing or malformed argument is logged and recorded
 * with ErrorCode instead of making the call.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

/**
 * Inspects the Foundation tag attributes for the framework base object class and invokes its
 * static RollBack method.
 */

public class RollBack
	extends Base
{
	/**
	 * Tag name used only in the reflection error messages at the end of startTag.
	 */
	public static final String m_sTagName = "object.rollback";
	public static final String m_sClassArgument =  "class";
	public static final String m_sClassNameArgument =  "classname";
	public static final String m_sObjectIdArgument =  "objectid";
	public static final String m_sObjectTypeArgument =  "objecttype";
	public static final String m_sObjectVersionArgument =  "objectversion";
	public static final String m_sRevisionArgument =  "revision";

/**
 * Tag argument names are not case sensitive.
 */

	public boolean isCaseSensitive ( )
	{
		return false;
	}

/**
 * Invoke the RollBack method of the named class for the given object type, object identifier,
 * optional object version and revision number. The status returned by RollBack is stored as
 * ics.GetErrno(); argument errors are reported through ErrorCode.
 *
 * @param ics intermediate command specification token
 * @param oFTValList tag arguments
 * @return 0
 */
	public int startTag
		( final ICS ics,
		  final FTValList oFTValList
		)
	{
		String sClassName;
		
		// classname takes precedence over class.
		if (( sClassName = oFTValList.getValString( m_sClassNameArgument )) == null &&
			( sClassName = oFTValList.getValString( m_sClassArgument )) == null )
		{
			String sErrorMessage = "object.rollback missing argument classname.";
			_log.error( sErrorMessage );
			ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
		}
		else
		{
			String sObjectType;
			
			// objecttype is checked before objectid, so a request missing both reports only
			// objecttype.
			if (( sObjectType = oFTValList.getValString( m_sObjectTypeArgument )) != null )
			{
				Long lObjectId = null;
				Integer iObjectVersion = null;
				String sObjectId;
				
				// objectid accepts decimal text through the double fallback, e.g. "7.0" or "7e0"
				// both truncate to 7.
				if (( sObjectId = oFTValList.getValString( m_sObjectIdArgument )) != null )
				{
					try
					{
						lObjectId = Long.valueOf( sObjectId );
					}
					catch ( NumberFormatException oNumberFormatException )
					{
						try
						{
							lObjectId = new Long( Double.valueOf( sObjectId ).longValue() ) ;
						}
						catch ( NumberFormatException oNumberFormatException2 )
						{
							// lObjectId stays null, which skips version, revision and the call
							// without any further error.
							String sErrorMessage = "object.rollback invalid object identifier " + sObjectId + ".";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iInvalidObjectId, sErrorMessage );
						}
					}
					
					String sObjectVersion;
					
					// objectversion is examined only after the id parsed.
					if ( lObjectId != null &&
						 (( sObjectVersion = oFTValList.getValString( m_sObjectVersionArgument )) != null ))
					{
						try
						{
							iObjectVersion = Integer.valueOf( sObjectVersion );
						}
						catch ( NumberFormatException oNumberFormatException )
						{
							// An empty version means none and RollBack receives null; non-empty
							// unparsable text clears lObjectId so RollBack is not called and no
							// revision error follows.
							if ( sObjectVersion.length() > 0 )
							{
								String sErrorMessage = "object.rollback invalid object version " + sObjectVersion + ".";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidObjectVersion, sErrorMessage );
								lObjectId = null;
							}
						}
					}

					if ( lObjectId != null )
					{
						Integer iRevision = null;
						String sRevision;
						
						// revision is required and has no double fallback, so "3.0" is rejected as
						// invalid.
						if (( sRevision = oFTValList.getValString( m_sRevisionArgument )) != null )
						{
							try
							{
								iRevision = Integer.valueOf( sRevision );
							}
							catch (Exception oException)
							{
								String sErrorMessage = "object.rollback invalid revision number " + sRevision + ".";
								_log.error( sErrorMessage );
								ErrorCode.Set( ics, ErrorCode.m_iInvalidArgument, sErrorMessage );
							}

							// An unparsable revision stays null and suppresses the call.
							if ( iRevision != null )
							{
								try
								{
									Class oClazz = Class.forName( sClassName );
									Method oMethod = oClazz.getMethod( "RollBack",
									                                   IAbstractObject.m_aClassRollBack1 );
									
									// The null target requires RollBack to be static. Its Integer
									// result is unboxed, so a null return throws and is reported
									// by the generic handler below as an invocation error.
									int iErrorCode = ( Integer ) oMethod.invoke( null,
									                                             ics, sObjectType, lObjectId, iObjectVersion, iRevision );
									// Replaces the error number with RollBack's own status, so
									// ics.GetErrno() afterwards reflects what RollBack returned
									// rather than the tag's argument checks.
									ics.SetErrno( iErrorCode );
								}
								catch ( ClassNotFoundException oClassNotFoundException )
								{
									String sErrorMessage = "Could not find class " + sClassName + " in " + m_sTagName + ".";
									_log.error( sErrorMessage );
									ErrorCode.Set( ics, ErrorCode.m_iNoSuchClass, sErrorMessage );
								}
								catch ( NoSuchMethodException oNoSuchMethodException )
								{
									String sErrorMessage = "Could not find method RollBack in " + m_sTagName + ".";
									_log.error( sErrorMessage );
									ErrorCode.Set( ics, ErrorCode.m_iNoSuchMethod, sErrorMessage );
								}
								catch ( Exception oException )
								{
									String sErrorMessage = "Crror invoking method RollBack in " + m_sTagName + ".";
									_log.error( sErrorMessage );
									ErrorCode.Set( ics, ErrorCode.m_iMethodInvoke, sErrorMessage );
								}
							}
						}
						else
						{
							String sErrorMessage = "object.rollback missing argument revision.";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
						}
					}
				}
				else
				{
					String sErrorMessage = "object.rollback missing argument objectid.";
					_log.error( sErrorMessage );
					ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
				}
			}
			else
			{
				String sErrorMessage = "object.rollback missing argument objecttype.";
				_log.error( sErrorMessage );
				ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
			}
		}
		
		return 0;
	}
}
