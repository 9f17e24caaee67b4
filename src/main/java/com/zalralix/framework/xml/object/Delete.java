package com.zalralix.framework.xml.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;

/**
 * Used to delete an object in the cache that implements IAbstractBase. The
 * Delete() method of the object is invoked and, if it succeeds, the object is
 * removed from the cache. If Delete() fails, its status is set in errno.
 * <p>
 * Usage: <code><font size="-1">&lt;object.delete name="<i>objectName</i>" [flush="<i>false</i>"] /&gt;</font></code><br>
 * <b>Input Arguments</b>:<dl>
 * <dt>name</dt><dd>Mandatory argument, names the object that is being
 * deleted.</dd>
 * <dt>flush</dt><dd>Optional argument, if false do not remove the object
 * from the cache, just invoke the Delete() method on the object. By default
 * the cache will be updated as well.</dd>
 * </dl>
 * <b>Example</b><br>
 * <blockquote><font size="-1"><code>
 * &lt;object.delete name="obj" /&gt;
 * </code></font></blockquote>
 */
public class Delete extends com.zalralix.framework.xml.Base
{

    // Definitions
    public static final String m_sTagName = "object.delete";
    /**
     * Leaving flush out, or giving any value but exactly "false", removes the object from the
     * cache after a successful Delete(); "FALSE" still flushes.
     */
    public static final String m_sFlushArgument = "flush";
    public static final String m_sNameArgument = "name";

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

        // Find the non-optional argument.
        String sName;
        // A missing name sets error -10004 and nothing is looked up or deleted.
        if ((sName = vIn.getValString(Delete.m_sNameArgument)) == null)
        {
            String sMessage = "Tag " + Delete.m_sTagName + " missing argument name";
            Delete._log.error(sMessage);
            com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iMissingArgument, sMessage);
        } else
        {

            // Find the object being deleted and delete it.
            IAbstractBase oObject;
            // The cached object is cast to IAbstractBase, so an object of another type stored
            // under this name fails with a ClassCastException.
            if ((oObject = (IAbstractBase) ics.GetObj(sName)) != null)
            {

                int nReturn;
                // Zero from Delete() is success; any other value is copied to errno and the object
                // stays in the cache.
                if ((nReturn = oObject.Delete(ics)) == 0)
                {

                    // Should the object be removed from the cache?
                    if (!"false".equals(vIn.getValString(Delete.m_sFlushArgument)))
                    {
                        // Storing null under the name is what drops the object from the cache.
                        ics.SetObj(sName, null);
                    }

                } else
                {
                    ics.SetErrno(nReturn);
                }

            } else
            {
                // An unknown name sets error -10005 rather than being ignored.
                String sMessage = "Tag " + Delete.m_sTagName + " no object named " + sName;
                Delete._log.error(sMessage);
                com.zalralix.framework.util.ErrorCode.Set(ics, com.zalralix.framework.util.ErrorCode.m_iNoObjectByName, sMessage);
            }

        }

        // Finished
        return 0;

    }

}
