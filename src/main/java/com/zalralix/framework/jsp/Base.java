package com.zalralix.framework.jsp;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.Utilities;

import com.zalralix.framework.util.ErrorCode;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for all framework tags.
 */

public abstract class Base extends TagSupport
{
    /** The name of the ICS attribute. */
    private static final String m_sICSAttributeName = "ics";
    protected static final Log _log = LogFactory.getLog("com.fatwire.logging.cs.jsp");

    /**
     * The <code>ICS</code> object.
     *
     * <p> All (ok most) tags references a single set of page variables. Those
     * variables must be accessible via an <i>ICS</i> object. The pageContext
     * contains a reference to the one and only <code>ICS</code> object the page
     * can have.  This object is found in the <code>PAGE</code> scope of the
     * pageContext.
     *
     * @see javax.servlet.jsp.PageContext
     *
     */
    private ICS m_ics = null;

    /** a flag relfecting if DEBUG is enabled .*/
    private boolean m_bDebug = false;

    /** Dynamic user created attributes. */
    private Object m_vAttribute = null;

    /**
     * An indicator if this tag will clear errno at the start of the tag
     * execution.  Certian tools, such as the <i>object</i> tags, make these
     * values available for use in subsequent siblings.  For example:
     * <p />
     * <pre><CODE>
     * &nbsp;&nbsp;&lt;tag:A/&gt;
     * &nbsp;&nbsp;&lt;if condition="errno"&gt;
     * &nbsp;&nbsp;&lt;/if&gt;
     * </CODE></pre>
     */
    private final boolean m_bClearErrno;

    /**
     * A defauot constructor for the base tag.  The <i>errno</i> will have
     * <code>ErrorCode.Clear</code> applied at the start of the tag.
     */
    protected Base()
    {
        m_bClearErrno = true;
        // The debug flag is read once per instance, when the tag is constructed.
        m_bDebug = _log.isDebugEnabled();
    }

    /**
     * A constructor for the base tag.
     *
     * @param bClearErrno defines if the errno value will be cleared.
     */
    protected Base(boolean bClearErrno)
    {
        m_bClearErrno = bClearErrno;
        m_bDebug = _log.isDebugEnabled();
    }

    /**
     * Get the dynamic attribute holder for this tag.
     *
     * @return a map of user defined attribute holders.
     */
    public final Map attributes()
    {
        // When no holder exists, for example before start or after end, a fresh, unstored holder
        // is returned, so puts into it are lost.
        return (Map)((m_vAttribute != null) ? m_vAttribute : createAttributes(m_ics));
    }

    /**
     * Temopary method to clear an object reference.
     *
     * @param sName the name of the bean to clear.
     */
    protected final void clearObj(String sName)
    {
        m_ics.SetObj(sName, null);
    }

    /**
     * This method is used to create user loaded attributes.
     *
     * Base.doStartTag stores the returned object as the attributes of this
     * tag. Overriding classes may return a different holder.
     *
     * @param p_ics a context reference so an overriding class has access to
     * the ics object/context.
     * @return an object containing attributes. This object will be made
     *  accessible through attributes.
     */
    protected Object createAttributes(ICS p_ics)
    {
        return new HashMap();
    }

    /**
     * Invoked to determine whether tag body should be re-evaluated.
     *
     * @return an indication of whether the body content should be
     * re-evaluated.
     */
    public int doAfterBody()
            throws JspException
    {
        // Base's own hook overwrites the TagSupport result unless that hook throws.
        int nResult = super.doAfterBody();

        try
        {
            nResult = doAfterBody(m_ics, m_bDebug);
        }
        catch (JspException exception)
        {
            // This rethrows, so nResult is never returned after an exception.
            _handleJspException("JspException in doAfterBody()",exception);
        }
        catch (RuntimeException exception)
        {
            _handleRuntimeException("RuntimeException in doAfterBody()",exception);
        }
        return nResult;
    }

    /**
     * Invoked to determine whether tag body should be re-evaluated
     *
     * @param ics handle to ContentServer.
     * @param bDebug boolean flag indicating debug status.
     * @return an indication of whetehr the body content should be
     * re-evaluated.
     * @exception JspException Thrown by subclasses to signal and exception.
     */
    public int doAfterBody(ICS ics, boolean bDebug)
            throws JspException
    {
        return SKIP_BODY;
    }

    /**
     * Process the end tag.  Derived classes can optionally choose to override
     * this method to provide customized processing at the end of a tag.
     *
     * <p> The user defined attributes will be clared.
     * <p /><b>Note:</b> Cleanup of the <i>ics</i> object or the
     * <i>pageContext</i> is not performed.
     *
     * @return how to proceed.  The default behavior for tags extending from
     *         base is { <code>SKIP_PAGE</code> | <code>EVAL_PAGE</code> }
     *
     * @see Base#doEndTag(ICS, boolean)
     * @see javax.servlet.jsp.PageContext
     */
    public int doEndTag()
            throws JspException
    {
        int nResult = super.doEndTag();

        try
        {
            // Subclass hooks get the ics that doStartTag cached for this tag run.
            nResult = doEndTag(m_ics, m_bDebug);
        }
        catch (JspException exception)
        {
            _handleJspException("JspException in doEndTag()",exception);
        }
        catch (Exception exception)
        {
            // Checked exceptions from the hook are wrapped in JspException by _handleException.
            _handleException("Exception in doEndTag()",exception);
        }
        finally
        {
            // This runs even when the hook throws, so a child Argument can never write into a
            // finished tag's map.
            m_vAttribute = null;
        }
        return nResult;
    }

    /**
     * Process the end tag.  Derived classes can optionally choose to override
     * this method to provide customized processing at the end of a tag.
     *
     * <p /><b>Note:</b> Cleanup of the <i>ics</i> object or the
     * <i>pageContext</i> is not performed.
     *
     * @return how to proceed.  The default behavior for tags extending from
     *         base is { <code>SKIP_PAGE</code> | <code>EVAL_PAGE</code> }.
     *
     * @see Base#doEndTag()
     * @see javax.servlet.jsp.PageContext
     */
    protected int doEndTag(ICS ics, boolean bDebug)
            throws Exception
    {
        return super.doEndTag();
    }

    /**
     * A hook invoked at the beginning of a tag.  It is replaced by an
     * extending class.  The overriding class must return <code>SKIP_BODY</code> if
     * it wishes to disable any further processing of the body.
     *
     * @return Derived classes signal the calling environment if
     * processing should continue.  The default behavior for tags
     * extending from Base is:
     *
     * <blockquote>{ <code>EVAL_BODY_INCLUDE</code> | <code>SKIP_BODY</code> }
     * </blockquote>.
     *
     * @see Base#doStartTag(ICS, boolean)
     * @exception JspException Thrown by subclasses to signal and exception.
     */
    public int doStartTag()
            throws JspException
    {
        int nResult = super.doStartTag();

        // Every framework tag needs an ICS object in PAGE scope; without it the tag fails at
        // start.
        if ((m_ics = (ICS)pageContext.getAttribute(m_sICSAttributeName,
                                                   PageContext.PAGE_SCOPE)) != null)
        {
            if (m_bClearErrno)
            {
                // This happens before the subclass hook, so the hook sees a cleared errno unless
                // the constructor turned clearing off.
                ErrorCode.Clear(m_ics);
            }

            try
            {
                // createAttributes will be called only if doStartTag does not return SKIP_BODY
                if ((nResult = doStartTag(m_ics, m_bDebug)) != SKIP_BODY)
                {
                    m_vAttribute = createAttributes(m_ics);
                }
            }
            catch (JspException exception)
            {
                _handleJspException("JspException in doStartTag()",exception);
            }
            catch (Exception exception)
            {
                _handleException("Exception in doStartTag()",exception);
            }
        }
        else
        {
            String sMessage = "Unexpected tag failure: no ICS attribute in the page context.";
            _log.error(sMessage);
            throw new JspTagException(sMessage);
        }
        return nResult;
    }

    /**
     * A hook invoked at the beginning of a tag.  It is replaced by an
     * extending class.  The overriding class must return <code>SKIP_BODY</code> if
     * it wishes to disable any further processing of the body.
     *
     * @param ics handle to ContentServer.
     * @param bDebug boolean flag indicating debug status.
     * @return Derived classes signal the calling environment if
     * processing should continue.  The default behavior for tags
     * extending from Base is <code>EVAL_BODY_INCLUDE</code>.
     *
     * @see Base#doStartTag
     * @exception Exception Thrown by subclasses to signal an exception.
     */
    protected int doStartTag(ICS ics, boolean bDebug)
            throws Exception
    {
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Returns the user defined attributes.
     *
     * @return a reference to the additional user defined attributes or null.
     */
    protected final Object getAttributes()
    {
        return m_vAttribute;
    }

    /**
     * Gets an object from the ics context.
     *
     * @param sName the name of the bean to get.
     *
     * @return the generic object associated with "sName".
     */
    protected final Object getObj(String sName)
    {
        return m_ics.GetObj(sName);
    }
    /**
     * adds a value to the attribute HashMap
     * @param key Object the key to add the value at
     * @param value Object the actual value to associate
     */
    public void putAttributeValue(Object key, Object value)
    {
        ((Map)m_vAttribute).put(key, value);
    }

    /**
     * Release all resources held by the tag.
     */
    public void release()
    {
        super.release();
        m_ics = null;
        m_vAttribute = null;
    }

    /**
     * Stores an object in the ics context.
     *
     * @param sName the name of the bean to set.
     * @param oObject the object to associate with "sName".
     */
    protected final void setObj(String sName, Object oObject)
    {
        m_ics.SetObj(sName, oObject);
    }

    private void _handleRuntimeException(String intro, RuntimeException e) {
        StringBuffer bf = new StringBuffer(intro);
        bf.append(" in tag ").append(this.getClass().getName());
        // Each helper logs page, element, errno and every non-empty errdetail* variable as
        // context, then rethrows.
        bf.append(" in page '").append(m_ics.GetVar("pagename")).append("'");
        bf.append(" in element '").append(m_ics.ResolveVariables("CS.elementname")).append("'");
        bf.append(" errno: ").append(m_ics.GetErrno());
        Enumeration enoom=m_ics.GetVars();
        while (enoom.hasMoreElements()) {
            String name = (String) enoom.nextElement();
            if (name.startsWith("errdetail")) {
                String value = m_ics.GetVar(name);
                if (Utilities.goodString(value)) {
                    bf.append(" ").append(name).append(": ").append(value);
                }
            }
        }
        _log.error(bf,e);
        // The same RuntimeException is rethrown, not wrapped.
        throw e;
    }

    private void _handleJspException(String intro, JspException e) throws JspException {
        StringBuffer bf = new StringBuffer(intro);
        bf.append(" in tag ").append(this.getClass().getName());
        bf.append(" in page '").append(m_ics.GetVar("pagename")).append("'");
        bf.append(" in element '").append(m_ics.ResolveVariables("CS.elementname")).append("'");
        bf.append(" errno: ").append(m_ics.GetErrno());
        Enumeration enoom=m_ics.GetVars();
        while (enoom.hasMoreElements()) {
            String name = (String) enoom.nextElement();
            if (name.startsWith("errdetail")) {
                String value = m_ics.GetVar(name);
                if (Utilities.goodString(value)) {
                    bf.append(" ").append(name).append(": ").append(value);
                }
            }
        }
        _log.error(bf,e);
        throw e;
    }

    private void _handleException(String intro, Exception e) throws JspException{
        StringBuffer bf = new StringBuffer(intro);
        bf.append(" in tag ").append(this.getClass().getName());
        bf.append(" in page '").append(m_ics.GetVar("pagename")).append("'");
        bf.append(" in element '").append(m_ics.ResolveVariables("CS.elementname")).append("'");
        bf.append(" errno: ").append(m_ics.GetErrno());
        Enumeration enoom=m_ics.GetVars();
        while (enoom.hasMoreElements()) {
            String name = (String) enoom.nextElement();
            if (name.startsWith("errdetail")) {
                String value = m_ics.GetVar(name);
                if (Utilities.goodString(value)) {
                    bf.append(" ").append(name).append(": ").append(value);
                }
            }
        }
        _log.error(bf,e);
        // A non-JSP exception is wrapped so it fits the JspException signature of the tag methods.
        throw new JspException(e);
    }

    protected Map addAttributes(String varList) {
        Map attrs=(Map)getAttributes();

        // Returns null when no holder exists, for example when the start hook skipped the body.
        if (attrs == null){
            return attrs;
        }
        if (varList !=null){
            StringTokenizer st = new StringTokenizer(varList, ",");
            while (st.hasMoreTokens()) {
                // Names are trimmed, so "a, b" copies variables a and b; unset variables are
                // skipped rather than stored as null.
                String name = st.nextToken().trim();
                String value = m_ics.GetVar(name);
                if (value != null) {
                    attrs.put(name, value);
                }
            }
        }
        return attrs;
    }


}
