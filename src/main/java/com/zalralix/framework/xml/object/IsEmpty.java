package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;

/**
 * Checks whether a particular field of an object has an empty value.
 * <p>
 * Usage: <font size="-1"><code>&lt;object.isempty name="<i>objectName</i>" field="<i>fieldName</i>"
 * output="string" /&gt;</code></font><br>
 * <b>Input Arguments</b>:<dl>
 * <dt>name</dt><dd>Mandatory argument, names the object whos field is being
 * tested. This name must have already been defined using the object.def tag.</dd>
 * <dt>field</dt><dd>Mandatory argument, the name of the field to test
 * the object.</dd>
 * <dt>output</dt><dd>Mandatory argument, the name of the ftVar (not ftParm)
 * to which the result ("true" or "false") is stored.</dd>
 * </dl>
 * <b>Example</b></br>
 * <blockquote><font size="-1"><code>
 * &lt;object.isempty name="obj" field="AssetId" output="isEmpty" /&gt;
 * </code></font></blockquote>
 *
 */
public class IsEmpty extends com.zalralix.framework.xml.Base
{

    // Definitions
    public static final String m_sTagName = "object.isempty";
    /**
     * All three arguments are mandatory; each missing one sets -10004 on its own.
     */
    public static final String m_sNameArgument = "name";
    public static final String m_sFieldArgument = "field";
    public static final String m_sOutputArgument = "output";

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
        // Arguments are validated in the order name, field, output before the object is looked up,
        // so only the first missing one is reported.
        if ((sName = vIn.getValString(IsEmpty.m_sNameArgument)) == null)
        {
            String sMessage = m_sTagName + " missing argument " + IsEmpty.m_sNameArgument + ".";
            _log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        } else
        {
            String sField;
            if ((sField = vIn.getValString(IsEmpty.m_sFieldArgument)) == null)
            {
                String sMessage = m_sTagName + " missing argument " + IsEmpty.m_sFieldArgument + ".";
                _log.error(sMessage);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
            } else
            {
                String sOutput;
                if ((sOutput = vIn.getValString(IsEmpty.m_sOutputArgument)) == null)
                {
                    String sMessage = m_sTagName + " missing argument " + IsEmpty.m_sOutputArgument + ".";
                    _log.error(sMessage);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
                } else
                {
                    // Get the desired object and make the call.
                    IAbstractBase oObject;
                    if ((oObject = (IAbstractBase) ics.GetObj(sName)) != null)
                    {
                        // The result is always written as the literal "true" or "false".
                        ics.SetVar(sOutput, oObject.IsEmpty(sField) ? "true" : "false");
                    } else
                    {
                        // An unknown name sets -10005 and leaves the output variable unchanged.
                        String sMessage = m_sTagName + " no object named " + sName + ".";
                        _log.error(sMessage);
                        com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoObjectByName, sMessage);
                    }
                }
            }
        }

        // Finished
        return 0;

    }

}
