/*
 * Implements the object.root tag. startTag first clears any list already registered under the
 * requested list name. It then reads classname (or class) and the optional objecttype, objectid,
 * objectversion, code, order and arg1 arguments, and reflectively calls the named class's public
 * static Root. The IList that Root returns is renamed to the requested list name. Malformed
 * arguments and reflection failures are logged and recorded with ErrorCode, and in those cases no
 * list is registered under that name.
 */
package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.util.ErrorCode;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

/**
 * Inspects the Foundation tag attributes for the framework base object class and invokes its
 * static Root method, storing the returned list under the requested list name.
 */

public class Root
	extends Base
{
	/**
	 * Tag name used only in the reflection error messages at the end of startTag.
	 */
	public static final String m_sTagName = "object.root";
	public static final String m_sArg1Argument =  "arg1";
	public static final String m_sClassArgument =  "class";
	public static final String m_sClassNameArgument =  "classname";
	public static final String m_sListArgument =  "list";
	public static final String m_sNodeCodeArgument =  "code";
	public static final String m_sObjectIdArgument =  "objectid";
	public static final String m_sObjectTypeArgument =  "objecttype";
	public static final String m_sObjectVersionArgument =  "objectversion";
	public static final String m_sBaseArgument = "arg";
	public static final String m_sOrderArgument =  "order";

/**
 * Tag argument names are not case sensitive.
 */

	public boolean isCaseSensitive ( )
	{
		return false;
	}

/**
 * Unregister any existing list of the requested name, invoke the Root method of the named class and
 * rename the returned list to the requested name. Argument and invocation errors are reported
 * through ErrorCode.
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
		String sList;
		
		// list is checked first; without it no other argument is read.
		if (( sList = oFTValList.getValString( m_sListArgument )) != null )
		{
			// Removing the old list before any validation means every later failure leaves the
			// name without a list rather than with data from an earlier call.
			if ( ics.GetList( sList ) != null )
			{
				ics.RegisterList( sList, null );
			}

			String sClassName;
			
			// classname takes precedence over class.
			if (( sClassName = oFTValList.getValString( m_sClassNameArgument )) == null &&
				( sClassName = oFTValList.getValString( m_sClassArgument )) == null )
			{
				String sErrorMessage = "object.root missing argument classname.";
				_log.error( sErrorMessage );
				ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
			}
			else
			{
				// bValid gathers the parse failures of objectid and objectversion, so both are
				// checked and reported before the call is skipped.
				boolean bValid = true;
				String sObjectType;
				
				// objecttype, code, order and arg1 are optional and reach Root as null when
				// absent.
				sObjectType = oFTValList.getValString( m_sObjectTypeArgument );

				Long lObjectId = null;
				String sObjectId;
				
				// objectid is optional here; when present it gets the Long-then-double parsing, so
				// "15.0" becomes 15.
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
							String sErrorMessage = "object.root invalid object identifier " + sObjectId + ".";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iInvalidObjectId, sErrorMessage );
							bValid = false;
						}
					}
				}
				
				Integer iObjectVersion = null;
				String sObjectVersion;
				
				// objectversion is read whether or not objectid was given.
				if (( sObjectVersion = oFTValList.getValString( m_sObjectVersionArgument )) != null )
				{
					try
					{
						iObjectVersion = Integer.valueOf( sObjectVersion );
					}
					catch ( NumberFormatException oNumberFormatException )
					{
						// An empty objectversion counts as absent; only non-empty unparsable text
						// blocks the call.
						if ( sObjectVersion.length() > 0 )
						{
							String sErrorMessage = "object.root invalid object version " + sObjectVersion + ".";
							_log.error( sErrorMessage );
							ErrorCode.Set( ics, ErrorCode.m_iInvalidObjectVersion, sErrorMessage );
							bValid = false;
						}
					}
				}

				String sNodeCode;
				
				sNodeCode = oFTValList.getValString( m_sNodeCodeArgument );

				String sOrder;

				sOrder = oFTValList.getValString( m_sOrderArgument );
				
				String sArg1;

				sArg1 = oFTValList.getValString( m_sArg1Argument );
				
				if ( bValid == true )
				{
					try
					{
						Class oClazz = Class.forName( sClassName );
						Method oMethod = null;
						IList oIList;
						
						// arg1 alone chooses the signature: without it Root gets six arguments
						// (ics, type, id, version, code, order) matching m_aClassRoot1, with it a
						// seventh, arg1, matching m_aClassRoot2.
						if ( sArg1 == null )
						{
							oMethod = oClazz.getMethod( "Root",
							                            IAbstractNode.m_aClassRoot1 );

							// The null target requires Root to be static.
							oIList = ( IList ) oMethod.invoke( null,
							                                   ics, sObjectType, lObjectId, iObjectVersion, sNodeCode, sOrder );
						}
						else
						{
							oMethod = oClazz.getMethod( "Root",
							                            IAbstractNode.m_aClassRoot2 );

							oIList = ( IList ) oMethod.invoke( null,
							                                   ics, sObjectType, lObjectId, iObjectVersion, sNodeCode, sOrder, sArg1 );
						}

						// The returned list is moved from its own name to the requested one; a
						// null result leaves the name without a list and sets no error.
						if ( oIList != null )
						{
							ics.RenameList( oIList.getName(), sList );
						}
					}
					catch ( ClassNotFoundException oClassNotFoundException )
					{
						String sErrorMessage = "Could not find class " + sClassName + " in " + m_sTagName + ".";
						_log.error( sErrorMessage );
						ErrorCode.Set( ics, ErrorCode.m_iNoSuchClass, sErrorMessage );
					}
					catch ( NoSuchMethodException oNoSuchMethodException )
					{
						String sErrorMessage = "Could not find method Root in " + m_sTagName + ".";
						_log.error( sErrorMessage );
						ErrorCode.Set( ics, ErrorCode.m_iNoSuchMethod, sErrorMessage );
					}
					catch ( Exception oException )
					{
						// Covers exceptions thrown inside Root, which reflection wraps, and a
						// result that is not an IList.
						String sErrorMessage = "Error invoking method Root in " + m_sTagName + ".";
						_log.error( sErrorMessage );
						ErrorCode.Set( ics, ErrorCode.m_iMethodInvoke, sErrorMessage );
					}
				}
			}
		}
		else
		{
			String sErrorMessage = "object.root missing argument list.";
			_log.error( sErrorMessage );
			ErrorCode.Set( ics, ErrorCode.m_iMissingArgument, sErrorMessage );
		}
		
		return 0;
	}
}
