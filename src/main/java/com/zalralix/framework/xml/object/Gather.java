package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;

/**
 * Used to gather the property values from a given object by invoking the
 * Gather() method of the object.
 * <p>
 * Usage: </b><code><font size="-1">&lt;object.gather name="<i>objectName</i>" prefix="<i>ou:</i>" [fieldlist="<i></i>"] /&gt;</font></code><br>
 * <b>Input Arguments</b>:<dl>
 * <dt>name</dt><dd>Mandatory argument, names the object that is being
 * gathered. This name must have already been defined using the object.def tag.</dd>
 * <dt>prefix</dt><dd>Argument passed to the Gather() method of the object as the prefix.</dd>
 * <dt>fieldlist</dt><dd>Optional argument passed to the Gather() method of the object as the
 * list of fields.</dd>
 * </dl>
 * <b>Example</b></br>
 * <blockquote><font size="-1"><code>
 * &lt;object.gather name="obj" prefix="" /&gt;<br>
 * </code></font></blockquote>
 */
public class Gather extends com.zalralix.framework.xml.Base
{

    // Definitions
    public static final String m_sTagName = "object.gather";
    /**
     * Gather takes its name as mandatory; prefix and fieldlist are passed through even when null.
     */
    public static final String m_sNameArgument = "name";
    public static final String m_sPrefixArgument = "prefix";
    public static final String m_sFieldListArgument = "fieldlist";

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
    public int startTag(ICS ics, FTValList vIn)
    {

        // Find the mandatory arguments.
        String sName;
        // A missing name sets error -10004 and Gather() is never called.
        if ((sName = vIn.getValString(Gather.m_sNameArgument)) != null)
        {
            IAbstractBase oObject;
            if ((oObject = (IAbstractBase) ics.GetObj(sName)) != null)
            {
                // Prefix and field list are handed over unchanged, null included, so the object
                // decides what absence means.
                oObject.Gather(ics, vIn.getValString(Gather.m_sPrefixArgument), vIn.getValString(Gather.m_sFieldListArgument));
            } else
            {
                // An unknown name sets -10005; no value is gathered.
                String sMessage = m_sTagName + " no object named " + sName + ".";
                _log.error(sMessage);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoObjectByName, sMessage);
            }
        } else
        {
            String sMessage = m_sTagName + " missing argument " + Gather.m_sNameArgument + ".";
            _log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        }

        // Finished
        return 0;

    }

}
