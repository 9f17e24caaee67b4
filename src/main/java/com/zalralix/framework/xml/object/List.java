package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractBase;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Get the list of objects whose class implement IAbstractBase and create a
 * cached list.
 * <p>
 * Usage: <font size="-1"><code>
 * <i>override</i> public static <b>IList List</b>(ICS ics, FTValList vIn, String sOrder) ...[or]...
 * <i>override</i> public static <b>IList List</b>(ICS ics, FTValList vIn, String sOrder, String sArg1)<br>
 * &#123;<br>
 * <i>Implementation</i><br>
 *     return <i>rval</i>;<br>
 *     &#125;</code></font><br>
 * &lt;<b>object.list</b>&nbsp;
 * classname="<i>class</i>"&nbsp;
 * list="<i>string</i>"&nbsp;
 * [arg1="<i>objecttype</i>"] [field1="<i>string</i>"
 * value1="<i>string</i>"] [field2="<i>string</i>" value2="<i>string</i>"]
 * [field3="<i>string</i>" value3="<i>string</i>"] [field4="<i>string</i>"
 * value4="<i>string</i>"] [field5="<i>string</i>" value5="<i>string</i>"]
 * [field6="<i>string</i>" value6="<i>string</i>"] [field7="<i>string</i>"
 * value7="<i>string</i>"] [field8="<i>string</i>" value8="<i>string</i>"]
 * [order="<i>string</i>"] /&gt;
 * <p>
 * <b>Input Arguments:</b><br>
 * <dl>
 * <dt>arg1</dt><dd>Optional argument supplied if the method uses the alternate signature, and
 * whose value is passed as the fourth argument to the List() method.</dd>
 * <dt>classname</dt><dd>Fully qualified class name whose List() method will be invoked.</dd>
 * <dt>field<i>n</i></dt><dd>Optional argument naming a field of the filter passed to the List() method.
 * It is only used when the value<i>n</i> argument with the same number is supplied. The number runs
 * from 1 to 8.</dd>
 * <dt>list</dt><dd>A mandatory argument that will be populated with the return list from the List()
 * method.</dd>
 * <dt>order</dt><dd>Optional argument supplied as the value of the third argument passed to the List() method. It
 * has no default value.</dd>
 * <dt>value<i>n</i></dt><dd>Optional argument, the value for the field<i>n</i> argument with the same
 * number.</dd>
 * </dl>
 * Attributes gathered from the body are added to the filter as well.
 */
public class List extends com.zalralix.framework.xml.Base
{

    // Definitions
    public static final String m_sTagName = "object.list";
    /**
     * Field and value arguments are numbered 1 to 8 by appending a digit to the field and value
     * names.
     */
    public static final String m_sArg1Argument = "arg1";
    public static final String m_sBaseArgument = "arg";
    public static final String m_sClassArgument = "class";
    public static final String m_sClassNameArgument = "classname";
    public static final String m_sFieldArgument = "field";
    public static final String m_sListArgument = "list";
    public static final String m_sOrderArgument = "order";
    public static final String m_sValueArgument = "value";

    /* Is the tag name case-sensitive?
     * @return true if the tag name is case-sensitive, false otherwise.
     */
    @Override
    public boolean isCaseSensitive()
    {

        // Tag names are matched without regard to case.
        return false;

    }

    /* Parse and process a tag. This is called at the beginning of the tag
     * before any sub-tags are processed.
     * @param ics the Content Server context.
     * @param vIn the possible list of arguments for this tag.
     * @return either EXEC_SKIPBODY or EXEC_EVALBODY based on whether or not the body needs to be evaluated.
     */
    @Override
    public final int startTag(ICS ics, FTValList vIn)
    {

        // We want do the work in end tag.
        return 1;

    }

    /* Parse and process a tag. This is called at the end of the tag
     * and after any sub-tags are processed.
     * @param ics the Content Server context.
     * @param vIn the possible list of arguments for this tag.
     * @return either EXEC_SKIPBODY or EXEC_EVALBODY based on whether or not the body needs to be evaluated.
     */
    @Override
    public int endTag(ICS ics, FTValList vIn)
    {

        // Find the list to put the results in and if it already exists, unregister it.
        String sList;
        // A missing list name sets -10004 and no class is loaded.
        if ((sList = vIn.getValString(List.m_sListArgument)) != null)
        {
            // Any earlier list under this name is unregistered first, so a failed call leaves no
            // stale results behind.
            if (ics.GetList(sList) != null)
            {
                ics.RegisterList(sList, null);
            }

            // Accept either the classname or the class argument.
            String sClass;
            if ((sClass = vIn.getValString(List.m_sClassNameArgument)) == null
                    && (sClass = vIn.getValString(List.m_sClassArgument)) == null)
            {
                String sMessage = m_sTagName + " missing argument " + List.m_sClassNameArgument + ".";
                _log.error(sMessage);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
            } else
            {

                // Get the fixed optional arguments.
                String sOrder = vIn.getValString(List.m_sOrderArgument);
                String sArg1 = vIn.getValString(List.m_sArg1Argument);

                // Assemble the the filter for the selection.
                FTValList vAttributes = new FTValList();
                // Characters '1' to '8' build names field1/value1 through field8/value8; a pair is
                // used only when both halves are present.
                for (char cPosition = '1'; cPosition < '9'; cPosition++)
                {
                    String sField = vIn.getValString(List.m_sFieldArgument + cPosition);
                    String sValue = vIn.getValString(List.m_sValueArgument + cPosition);
                    if ((sField != null) && (sValue != null))
                    {
                        // A field repeated in a later pair overwrites the earlier value.
                        vAttributes.setValString(sField, sValue);
                    }
                }

                // Get the possible variable attribute tags.
                try
                {
                    // Body attributes are added after the numbered pairs, so a body attribute
                    // overrides a numbered field with the same name.
                    Map mAttributes = (Map) getAttributes(ics);
                    if (mAttributes != null)
                    {
                        Iterator iterator = mAttributes.entrySet().iterator();
                        while (iterator.hasNext())
                        {
                            Map.Entry eAttribute = (Map.Entry) iterator.next();
                            // Add the attribute name and value to the filter.
                            String sField = (String) eAttribute.getKey();
                            String sValue = eAttribute.getValue().toString();
                            if ((sField != null) && (sValue != null))
                            {
                                vAttributes.setValString(sField, sValue);
                            }
                        }
                    }
                } catch (Exception exception)
                {
                }

                try
                {

                    // Dynamically load the class.
                    Class clazz;
                    clazz = Class.forName(sClass);

                    // The optional arg1 argument determines which signature we use.
                    IList oList;
                    // Any arg1, even an empty string, selects the four-argument List signature.
                    if (sArg1 == null)
                    {
                        Method methodList;
                        methodList = clazz.getMethod("List", IAbstractBase.m_aClassList1);
                        oList = (IList) methodList.invoke(null, ics, vAttributes, sOrder);
                    } else
                    {
                        Method methodList;
                        methodList = clazz.getMethod("List", IAbstractBase.m_aClassList2);
                        oList = (IList) methodList.invoke(null, ics, vAttributes, sOrder, sArg1);
                    }
                    // A null result leaves the target list name unregistered; a returned list is
                    // renamed to the requested name.
                    if (oList != null)
                    {
                        ics.RenameList(oList.getName(), sList);
                    }

                } catch (ClassNotFoundException e)
                {
                    String sMessage = "Could not find class " + sClass + " in " + m_sTagName + ".";
                    _log.error(sMessage);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoSuchClass, sMessage);
                } catch (NoSuchMethodException e)
                {
                    String sMessage = "Could not find method List in " + m_sTagName + ".";
                    _log.error(sMessage);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoSuchMethod, sMessage);
                } catch (Exception e)
                {
                    String sMessage = "Error invoking method List in " + m_sTagName + ".";
                    _log.error(sMessage);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMethodInvoke, sMessage);
                }

            }

        } else
        {
            String sMessage = m_sTagName + " missing argument " + List.m_sListArgument + ".";
            _log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        }

        // Finished
        return 0;

    }

}
