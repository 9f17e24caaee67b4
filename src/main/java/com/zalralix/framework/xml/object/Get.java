package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;

/**
 * Used to get a value from an object.
 * <p>
 * Usage: </b><code><font size="-1">&lt;object.get name="<i>objectName</i>"
 * field="<i>fieldName</i>" [output="<i>ou:fieldName</i>"] /&gt;</font></code><br>
 * <b>Input Arguments</b>:<dl>
 * <dt>name</dt><dd>Mandatory argument, names the object that is being
 * retrieved. This name must have already been defined using the object.def tag.</dd>
 * <dt>field</dt><dd>Mandatory argument, the name of the field to return from
 * the object.</dd>
 * <dt>output</dt><dd>Optional argument, the name of the ftVar (not ftParm)
 * to which the result is stored. If not supplied, the ftVar name field will be
 * same as the supplied field. If the field has no value, the ftVar is set to
 * an empty string.</dd>
 * </dl>
 * <b>Example</b><br>
 * <blockquote><font size="-1"><code>
 * &lt;object.get name="obj" field=":N" output="rec:Native" /&gt;<br>
 * </code></font></blockquote>
 */
public class Get extends com.zalralix.framework.xml.Base
{

    // Definitions
    public static final String m_sTagName = "object.get";
    /**
     * Name and field are required; output defaults to the field name.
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
        // The checks run in order name, object, field, so a missing field is only reported once
        // the object exists.
        if ((sName = vIn.getValString(Get.m_sNameArgument)) != null)
        {
            IAbstractBase oObject;
            if ((oObject = (IAbstractBase) ics.GetObj(sName)) != null)
            {
                String sField;
                if ((sField = vIn.getValString(Get.m_sFieldArgument)) != null)
                {
                    String sOutput;
                    // Without output the variable is named after the field, e.g. field ":N" writes
                    // variable ":N".
                    if ((sOutput = vIn.getValString(Get.m_sOutputArgument)) == null)
                    {
                        sOutput = sField;
                    }
                    String sValue;
                    // A null field value is stored as an empty string, so the output variable is
                    // always set on this path.
                    if ((sValue = oObject.Get(sField)) != null)
                    {
                        ics.SetVar(sOutput, sValue);
                    } else
                    {
                        ics.SetVar(sOutput, "");
                    }
                } else
                {
                    String sMessage = m_sTagName + " missing argument " + Get.m_sFieldArgument + ".";
                    _log.error(sMessage);
                    com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
                }
            } else
            {
                // An unknown name sets -10005 and the output variable is left untouched.
                String sMessage = m_sTagName + " no object named " + sName + ".";
                _log.error(sMessage);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoObjectByName, sMessage);
            }
        } else
        {
            String sMessage = m_sTagName + " missing argument " + Get.m_sNameArgument + ".";
            _log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        }

        // Finished
        return 0;

    }

}
