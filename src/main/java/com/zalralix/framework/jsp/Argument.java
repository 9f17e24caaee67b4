/*
 * Passes one name/value pair from a JSP tag to the nearest enclosing Base-derived tag, which
 * stores it in its attribute map through putAttributeValue. This happens only in doEndTag, and
 * only while the condition flag is true. A missing name sets a missing-argument errno, and a null
 * value is logged and skipped. If no Base ancestor is found, a missing-parent errno is set and an
 * exception is thrown.
 */
package com.zalralix.framework.jsp;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.util.ErrorCode;

import javax.servlet.jsp.JspTagException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Named value tag to a parent tag.
 *
 * <pre>
 * <CODE>
 * &nbsp;&nbsp;&nbsp;&lt;tag:driver&gt;
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;tag:argument name="some name" value="some value" /&gt;
 * &nbsp;&nbsp;&nbsp;&lt;/tag:driver&gt;
 * </CODE>
 * </pre>
 *
 * This is intended as a sibling to <code>Base</code>.  It will push the
 * name\value pair into the <code>Base.m_vAttribute</code> instance of the
 * nearest ancestor tag inhereted from <code>Base</code>.
 *
 * @see Base#putAttributeValue
 */
public class Argument extends Base
{

	protected final Log _log = LogFactory.getLog("com.fatwire.logging.cs.jsp");

    private static final String m_sTagName = "object:argument";

    private String m_sName = null;
    private String m_sValue = null;
    /**
     * Defaults to true and is reset to true by release, so the pair is passed unless a page sets
     * the condition to false.
     */
    private boolean m_bCondition = true;

    public Argument()
    {
        // Because examining errno from a previous sibling tag is a valid
        // coding technique, starting this tag will not clear errno.
        super(false);
    }


    protected int doEndTag(ICS ics, boolean bDebug)
            throws Exception
    {
        // When false, nothing is passed and no errno is set, but the base end-tag handling still
        // runs.
        if (m_bCondition)
        {
            if (m_sName == null)
            {
                // The error is recorded but not thrown, so the page goes on and a later sibling
                // can test errno.
                String sMessage = "Error: object:argument tag missing or empty name attribute."
                                  +"  Parent tag's class: "+(getParent() == null ? null : getParent().getClass().getName());
                _log.error(sMessage);
                ErrorCode.Set(ics, ErrorCode.m_iMissingArgument, sMessage);
            }
            else if (m_sValue == null)
            {
                String sMessage = "Null 'value' attribute in object:argument (or derived) tag."
                                  + "  Argument not set in parent.  (name=\""+m_sName+"\" value=\"<null>\")"
                                  +"  Parent tag's class: "+(getParent() == null ? null : getParent().getClass().getName());
                // Only a debug message: a null value passes nothing and leaves errno untouched.
                _log.debug(sMessage);
            }
            else
            {
                try
                {
                    Base oTag = null;
                    // Finds the nearest enclosing Base, not only the direct parent, so an argument
                    // inside a non-Base tag that sits inside a Base tag still reaches the outer
                    // tag.
                    if ((oTag = (Base)findAncestorWithClass(this, Base.class)) != null)
                    {
                        oTag.putAttributeValue(m_sName, m_sValue);
                    }
                    else
                    {
                        String sMessage = null;
                        if (getParent() != null)
                        {
                            sMessage = "Invalid parent tag implemented by class "+getParent().getClass().getName();
                        }
                        else
                        {
                            sMessage = "Tag requires a parent";
                        }
                        _log.error(sMessage);
                        ErrorCode.Set(ics, ErrorCode.m_iMissingParentTag, sMessage);
                        // This is not a ClassCastException, so it passes out of the try, and
                        // Base.doEndTag logs it with page details and rethrows it.
                        throw new JspTagException(sMessage);
                    }
                }
                catch (ClassCastException exception)
                {
                    // Reached when putAttributeValue's cast of the ancestor's holder to Map fails,
                    // as it can if that ancestor's createAttributes returns a non-Map; unlike the
                    // branch above, no errno is set.
                    String sMessage = null;
                    if (getParent() != null)
                    {
                        sMessage = "Invalid parent tag implemented by class "+getParent().getClass().getName();
                    }
                    else
                    {
                        sMessage = "Tag requires a parent";
                    }
                    _log.error(sMessage);
                    throw new JspTagException(sMessage);
                }
            }
        }

        return super.doEndTag(ics, bDebug);
    }


    public String getName()
    {
        return m_sName;
    }


    public String getValue()
    {
        return m_sValue;
    }


    public void release()
    {
        super.release();

        m_sName = null;
        m_sValue = null;
        m_bCondition = true;
    }


    public void setName(String sName)
    {
        m_sName = sName;
    }


    public void setValue(String sValue)
    {
        m_sValue = sValue;
    }


    public void setCondition(boolean bValue)
    {
        m_bCondition = bValue;
    }

}
