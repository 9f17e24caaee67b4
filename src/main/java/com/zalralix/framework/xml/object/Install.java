package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Sql.ColumnDefinition;
import COM.FutureTense.Sql.TableConstraintDefinition;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.xml.Base;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Dynamically invoke the Install method of a class implementing IAbstractBase.
 * The install method is static and is called without an object instance.
 * <p>
 * Usage: <font size="-1"><code>
 * <i>override</i> public static <b>Integer Install</b>(ICS, Vector, String, String, boolean) ...[or]...
 * <i>override</i> public static <b>Integer Install</b>(ICS, Vector, String, String, boolean, String)<br>
 * &#123;<br>
 * <i>Implementation</i><br>
 *     return <i>rval</i>;<br>
 * &#125;</code></font><br>
 * &lt;<b>object.install</b>
 * classname="<i>class</i>" [dir="<i>string</i>"] [acl="<i>string</i>"] [track="<i>boolean</i>"] [arg1="<i>string</i>"] &gt;
 * <oi>other params...</oi>
 * &lt;/<b>object.install</b>&gt;
 * <p>
 * <b>Input Arguments:</b><br>
 * <dl>
 * <dt>dir</dt><dd>Optional argument passed unaltered to the Install method.</dd>
 * <dt>classname</dt><dd>Fully qualified class name whose Install() method will be invoked.</dd>
 * <dt>acl</dt><dd>The optional access control list specification passed unaltered to the Install
 * method.</dd>
 * <dt>track</dt><dd>Optional boolean argument passed to the Install method.</dd>
 * <dt>arg1</dt><dd>Optional argument supplied if the method uses the alternate signature, and
 * whose value is passed as the sixth argument to the Install() method.</dd>
 * </dl>
 * <b>Body Parameters:</b><br>
 * <p>
 * The attributes gathered from the body are turned into table constraint or
 * column definitions and passed to the Install() method in a Vector.<br>
 * The status returned by the Install() method is set in errno.
 */
public class Install extends com.zalralix.framework.xml.Base
{

    /**
     * The class argument below is accepted as an alias when classname is absent.
     */
    public static final String m_sTagName = "object.install";
    public static final String m_sAclArgument = "acl";
    public static final String m_sArg1Argument = "arg1";
    public static final String m_sBaseArgument = "arg";
    public static final String m_sClassArgument = "class";
    public static final String m_sClassNameArgument = "classname";
    public static final String m_sDirArgument = "dir";
    public static final String m_sTrackArgument = "track";

    /** @see Base#isCaseSensitive**/
    @Override
    public boolean isCaseSensitive()
    {
        // Tag names are matched without regard to case.
        return false;
    }

    /** @see Base#startTag**/
    @Override
    public final int startTag(ICS ics, FTValList vIn)
    {

        // Do the work in the end tag.
        return 1;

    }

    /** @see Base#endTag**/
    @Override
    public int endTag(ICS ics, FTValList vIn)
    {

        // Accept either the classname or the class argument.
        String sClass;
        // The second lookup only runs when classname is null.
        if ((sClass = vIn.getValString(Install.m_sClassNameArgument)) == null
                && (sClass = vIn.getValString(Install.m_sClassArgument)) == null)
        {
            String sMessage = "Tag " + Install.m_sTagName + " missing argument " + Install.m_sClassNameArgument;
            _log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        } else
        {

            // Get the fixed optional arguments.
            String sDir = vIn.getValString(Install.m_sDirArgument);
            String sAcl = vIn.getValString(Install.m_sAclArgument);
            // Any arg1, even an empty string, selects the six-argument Install signature.
            String sArg1 = vIn.getValString(Install.m_sArg1Argument);

            try
            {

                // Dynamically load the class.
                Class clazz;
                // Loading the class first means a bad class name fails before the body attributes
                // are processed.
                clazz = Class.forName(sClass);

                // Go through all children of this element and get the attribute tags.
                Vector vDefinitions = new Vector();
                try
                {
                    // Body attributes become the definitions passed to Install(); a null map
                    // throws here and is caught below.
                    Map mAttributes = (Map) getAttributes(ics);
                    Iterator iterator = mAttributes.entrySet().iterator();
                    while (iterator.hasNext())
                    {
                        Map.Entry eAttribute = (Map.Entry) iterator.next();
                        // The attribute name and value.
                        String sKey = (String) eAttribute.getKey();
                        String sValue = eAttribute.getValue().toString();
                        // See if this is a table constraint.
                        if (TableConstraintDefinition.isType(sKey))
                        {
                            // Keys recognised as table constraints become constraint definitions;
                            // every other key becomes a column.
                            vDefinitions.add(new TableConstraintDefinition(ics.getIProperties(), sKey, sValue));
                        } else
                        {
                            vDefinitions.add(new ColumnDefinition(ics.getIProperties(), sKey, sValue));
                        }
                    }
                } catch (Exception exception)
                {
                    // A failing attribute sets -10010, and Install() does not run.
                    String sMessage = "Exception processing column elements in tag " + Install.m_sTagName;
                    _log.error(sMessage, exception);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iInvalidArgument, sMessage);
                    return 0;
                }

                // The optional arg1 argument determines which signature we use.
                Integer oStatus;
                if (sArg1 == null)
                {
                    Method methodInstall;
                    methodInstall = clazz.getMethod("Install", IAbstractBase.m_aClassInstall1);
                    // The track flag is resolved by IsTrue; the call is static with a null
                    // receiver.
                    oStatus = (Integer) methodInstall.invoke(null, ics, vDefinitions, sDir, sAcl, IsTrue(vIn, Install.m_sTrackArgument));
                } else
                {
                    Method methodInstall;
                    methodInstall = clazz.getMethod("Install", IAbstractBase.m_aClassInstall2);
                    oStatus = (Integer) methodInstall.invoke(null, ics, vDefinitions, sDir, sAcl, IsTrue(vIn, Install.m_sTrackArgument), sArg1);
                }
                // A null status from Install() throws here and ends in the generic -10003 handler.
                ics.SetErrno(oStatus.intValue());

            } catch (ClassNotFoundException e)
            {
                String sMessage = "Error locating class " + sClass + " in " + Install.m_sTagName + ".";
                _log.error("Exception locating class " + sClass + " in tag " + com.zalralix.framework.xml.object.Install.m_sTagName, e);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoSuchClass, sMessage);
            } catch (NoSuchMethodException e)
            {
                String sMessage = "Error locating method Install in " + Install.m_sTagName + ".";
                _log.error("Exception invoking method Install in tag " + com.zalralix.framework.xml.object.Install.m_sTagName, e);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoSuchMethod, sMessage);
            } catch (Exception e)
            {
                String sMessage = "Error invoking method Install in " + Install.m_sTagName + ".";
                _log.error("Exception invoking method Install in tag " + com.zalralix.framework.xml.object.Install.m_sTagName, e);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMethodInvoke, sMessage);
            }
        }

        // finished
        return 0;

    }

}
