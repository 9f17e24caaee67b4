package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;

/**
 * Dynamically invoke the static DeleteRevision method of a class implementing IAbstractObject.
 * The status returned by the method is set in errno.
 * <p>
 * Usage: <font size="-1"><code><i>override</i> public static Integer <b>DeleteRevision</b>(ICS ics, String sObjectType, Long lObjectId, Integer iObjectRevision)&#123;<br>
 * <i>Implementation</i><br>
 *     return <i>rval</i>;<br>
 * &#125;</code></font><br>
 * &lt;<b>object.deleterevision</b>
 * classname="<i>class</i>" objecttype="<i>string</i>" objectid="<i>long</i>" [objectrevision="<i>int</i>"] /&gt;
 * <p>
 * <b>Input Arguments:</b><br>
 * <dl>
 * <dt>classname</dt><dd>Fully qualified class name whose DeleteRevision() method will be invoked.</dd>
 * <dt>objecttype</dt><dd>The type of object associated with the revision row(s) to be deleted.
 * This value is passed to the DeleteRevision() method unaltered.</dd>
 * <dt>objectid</dt><dd>The unique identifier of the object associated with the revision
 * row(s) to be deleted. This must a numeric or the tag will fail this operation.</dd>
 * <dt>objectrevision</dt><dd>If supplied identifies a specific revision to be deleted.</dd>
 * </dl>
 */
public class DeleteRevision extends com.zalralix.framework.xml.Base
{

    /**
     * The class argument below is accepted as an alias when classname is absent; classname wins if
     * both are given.
     */
    public static final String m_sTagName = "object.deleterevision";
    public static final String m_sClassArgument = "class";
    public static final String m_sClassNameArgument = "classname";
    public static final String m_sObjectIdArgument = "objectid";
    public static final String m_sObjectTypeArgument = "objecttype";
    public static final String m_sObjectRevisionArgument = "objectrevision";

    /** @see Base#isCaseSensitive**/
    @Override
    public boolean isCaseSensitive()
    {
        return false;
    }

    /** @see Base#startTag**/
    @Override
    public final int startTag(ICS ics, FTValList vIn)
    {

        // Returning 1 lets the body run so that all the work happens in endTag.
        return 1;

    }

    /** @see Base#endTag**/
    @Override
    public int endTag(ICS ics, FTValList vIn)
    {

        // Accept either the classname or the class argument.
        String sClass;
        // The second lookup only runs when classname is null, so an empty classname is used as
        // given.
        if ((sClass = vIn.getValString(DeleteRevision.m_sClassNameArgument)) == null
                && (sClass = vIn.getValString(DeleteRevision.m_sClassArgument)) == null)
        {
            String sMessage = m_sTagName + " missing argument " + DeleteRevision.m_sClassNameArgument + ".";
            _log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        } else
        {

            // get the object type.
            String sObjectType;
            // Object type is required and passed on unchanged; an empty string is accepted.
            if ((sObjectType = vIn.getValString(DeleteRevision.m_sObjectTypeArgument)) != null)
            {

                // get the object identifier.
                Long lObjectId = null;
                Integer iObjectRevision = null;
                String sValue;
                // A missing objectid sets error -10004 and no method is invoked.
                if ((sValue = vIn.getValString(DeleteRevision.m_sObjectIdArgument)) != null)
                {
                    try
                    {
                        // Plain integers are parsed first so values beyond double precision stay
                        // exact.
                        lObjectId = Long.valueOf(sValue);
                    } catch (NumberFormatException exception)
                    {
                        try
                        {
                            // Fallback for decimal forms such as "12.0" or "1e3"; the fraction is
                            // truncated toward zero, so "12.9" becomes 12.
                            lObjectId = new Long(Double.valueOf(sValue).longValue());
                        } catch (NumberFormatException innerException)
                        {
                            String sMessage = m_sTagName + " invalid object identifier " + sValue + ".";
                            _log.error(sMessage);
                            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iInvalidObjectId, sMessage);
                        }
                    }
                    // Only reached with a parsed identifier; a bad one has already set -10006.
                    if (lObjectId != null)
                    {

                        // get the optinal revision.
                        sValue = vIn.getValString(DeleteRevision.m_sObjectRevisionArgument);
                        // A missing revision leaves it null, meaning the method is asked to delete
                        // without a specific revision.
                        if (sValue != null)
                        {
                            try
                            {
                                iObjectRevision = Integer.valueOf(sValue);
                            } catch (NumberFormatException exception)
                            {
                                // An empty revision string is treated like an absent one, but any
                                // other unparseable text sets -10007 and stops the call.
                                if (sValue.length() > 0)
                                {
                                    String sMessage = m_sTagName + " invalid object revision " + sValue + ".";
                                    _log.error(sMessage);
                                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iInvalidObjectVersion, sMessage);
                                    // Clearing the identifier is how the invalid revision
                                    // suppresses the invocation below.
                                    lObjectId = null;
                                }
                            }
                        }
                    }
                    if (lObjectId != null)
                    {

                        // Dynamically load the class.
                        try
                        {
                            Class clazz;
                            clazz = Class.forName(sClass);
                            Method method;
                            // The parameter types come from
                            // IAbstractObject.m_aClassDeleteRevision, so the target must declare a
                            // public DeleteRevision with exactly that signature.
                            method = clazz.getMethod("DeleteRevision", IAbstractObject.m_aClassDeleteRevision);
                            // Execute the method.
                            int nReturn;
                            // Invoked as a static method with a null receiver; a null return ends
                            // in the generic -10003 handler.
                            nReturn = ((Integer) method.invoke(null, ics, sObjectType, lObjectId, iObjectRevision)).intValue();
                            ics.SetErrno(nReturn);
                        } catch (ClassNotFoundException e)
                        {
                            String sMessage = "Could not find class " + sClass + " in " + m_sTagName + ".";
                            _log.error(sMessage);
                            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoSuchClass, sMessage);
                        } catch (NoSuchMethodException e)
                        {
                            String sMessage = "Could not find method DeleteRevision in " + m_sTagName + ".";
                            _log.error(sMessage);
                            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoSuchMethod, sMessage);
                        } catch (Exception e)
                        {
                            String sMessage = "Error invoking method DeleteRevision in " + m_sTagName + ".";
                            _log.error(sMessage);
                            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMethodInvoke, sMessage);
                        }
                    }
                } else
                {
                    String sMessage = m_sTagName + " missing argument " + DeleteRevision.m_sObjectIdArgument + ".";
                    _log.error(sMessage);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
                }
            } else
            {
                String sMessage = m_sTagName + " missing argument " + DeleteRevision.m_sObjectTypeArgument + ".";
                _log.error(sMessage);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
            }

        }

        // Finished
        return 0;

    }

}
