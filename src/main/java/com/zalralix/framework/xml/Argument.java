package com.zalralix.framework.xml;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.util.ErrorCode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Tag handler for object.argument tag */
public class Argument extends Base {

    /** logger for object */
    protected final Log _log = LogFactory.getLog("com.fatwire.logging.cs.xml");

    /** Tag name for the object */
    private static final String m_sTagName = "object.argument";

    /** Name of argument attribute */
    public static final String m_sNameArgument = "name";

    /** Value of argument attribute */
    public static final String m_sValueArgument = "value";

    /** Conditional expression for object.argument tag */
    public static final String m_sConditionArgument = "condition";

    /** Constructor */
    public Argument() {
        // false means this tag never clears errno on entry, so an errno set earlier stays in
        // place.
        super(false);
    }

    /** Attribute comparisons are not case-sensitive */
    public boolean isCaseSensitive() {
        return false;
    }

    /**
     * Conditionally adds an argument to the parent tag's attributes.
     * 
     * @param ics
     *            ICS object that is passed in by caller.
     * @param vIn
     *            Input arguments of the tag.
     * @return always 0.
     */
    public final int startTag(final ICS ics, final FTValList vIn) {
        final String sCondition = vIn.getValString(m_sConditionArgument);

        // With no condition the argument is always applied. A false condition does nothing and
        // still returns 0.
        if(sCondition == null || compare(ics, sCondition)) {

            /* name is required */
            String sName;
            if((sName=vIn.getValString(m_sNameArgument)) == null) {
                final String sMessage = "Error: argument tag missing argument name.  " + "Parent tag's class: " + getParentClassName();
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
            } else {
                /* value is optional */
                String sValue;
                // A missing value is not an error. It is only logged at debug and no errno is set.
                if((sValue=vIn.getValString(m_sValueArgument)) == null) {
                    final String sMessage = "Null 'value' attribute in object.argument (or derived) tag.  " + "Argument not set in parent.  " + "(name=\""
                        + sName + "\" value=\"<null>\")  " + "Parent tag's class: " + getParentClassName();
                    _log.debug(sMessage);
                } else {
                    Base oParent;
                    if((oParent=getParent()) == null) {
                        final String sMessage = "Error: argument tag missing a valid parent tag.";
                        _log.error(sMessage);
                        ErrorCode.Set(ics, ErrorCode.m_iMissingParentTag, sMessage);
                    }
                    /* set the variable */
                    else
                        oParent.putAttributeValue(ics, sName, sValue);
                }
            }
        }
        // Returning 0 means Base never pushes an attribute map for this tag.
        return 0;
    }

    private String getParentClassName() {
        final Object o = getParent();
        if(o == null)
            return null;
        return o.getClass().getName();
    }

    /***
     * Tokenizes the condition into leftside, operator, rightside and
     * compares.
     * 
     * @param ics
     *            ICS
     * @param sCondition
     *            String condition
     * @return evaluated condition.
     */
    public static final boolean compare(final ICS ics, final String sCondition) {
        final Log log = LogFactory.getLog("com.fatwire.logging.cs.xml");
        boolean result = false;

        try {
            // find the operator, "!=" or "="
            int nOpLength = 1;
            // "!=" is searched first because "=" also matches inside it. For "a!=b", searching "="
            // first would give the left side "a!".
            int nOpIndex = sCondition.indexOf("!=");
            if(nOpIndex < 0)
                nOpIndex = sCondition.indexOf("=");
            else
                nOpLength = 2;

            if(nOpIndex < 0)
                throw new IllegalArgumentException("Invalid syntax: no operator.");

            // split into left and right values
            String left = sCondition.substring(0, nOpIndex);
            // Only the first operator splits the condition. For example, "x=y=z" gives left "x"
            // and right "y=z".
            String right = sCondition.substring(nOpIndex + nOpLength);

            // Variables are resolved after splitting, so an "=" inside a resolved value cannot
            // move the split.
            left = ics.ResolveVariables(left);
            right = ics.ResolveVariables(right);

            final boolean same;
            // A literal right side of null matches an empty left side.
            if("null".equals(right))
                same = left.length() < 1;
            else
                same = left.equals(right);

            // "=" is true when the sides match, and "!=" is true when they differ.
            result = same && nOpLength == 1 || !same && nOpLength == 2;
            log.debug("condition \"" + sCondition + "\" evaluated to " + result);
        } catch (final IllegalArgumentException iae) {
            log.error("Exception processing conditional " + sCondition, iae);
            // A condition with no operator sets errno -100 and evaluates to false.
            ics.SetErrno(-100);
        }
        return result;
    }
}
