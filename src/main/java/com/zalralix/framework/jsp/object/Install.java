/*
 * Installs storage for an object class by reflectively calling a static Install method on the
 * named class. Every dynamic tag attribute becomes a column or table-constraint definition, and
 * the collected Vector is passed along with the dir, acl and track settings. Which Install
 * overload is used depends on whether arg1 and arg2 are set. The method's integer result becomes
 * the ICS errno, and lookup or invocation failures are logged and recorded through ErrorCode.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Sql.ColumnDefinition;
import COM.FutureTense.Sql.TableConstraintDefinition;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.BaseArgs;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Install extends BaseArgs {
    public static final String m_sTagName = "object:install";

    private String  m_sClassName = null;
    private String  m_sDir       = null;
    private String  m_sAcl       = null;
    private boolean m_bTrack     = false;
    private String  m_sArg1      = null;
    private String  m_sArg2      = null;

    protected int doEndTag(ICS ics, boolean bDebug) throws Exception {
        try {
            // The class is resolved before the attributes are examined, so an unknown class name
            // is reported even when the attributes are also bad.
            Class c = Class.forName(m_sClassName);
            Vector vColumns = new Vector();

            try {
                // A failure on one attribute sets -10010, and Install does not run.
                Map oTagAttributes = (Map) getAttributes();
                Iterator i = oTagAttributes.entrySet().iterator();

                while ( i.hasNext() ) {
                    try
                    {
                        Map.Entry oTagAttribute = (Map.Entry) i.next();
                        String sName = (String) oTagAttribute.getKey();
                        String sValue = oTagAttribute.getValue().toString();

                        // Attribute names that TableConstraintDefinition.isType recognises become
                        // table constraints. Every other name becomes a column, with the attribute
                        // value as its definition text. A null attribute value makes toString
                        // throw, which aborts like any other failure in this loop.
                        if ( TableConstraintDefinition.isType( sName ) ) {
                            vColumns.add(new TableConstraintDefinition(ics.getIProperties(), sName, sValue));
                        } else {
                            vColumns.add(new ColumnDefinition(ics.getIProperties(), sName, sValue));
                        }
                    }
                    catch (Exception e) {
                        throw e;
                    }
                }
            }
            catch (Exception e) {
                String sMessage = "Exception processing column elements in tag " + m_sTagName;
                _log.error(sMessage, e);
                ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sMessage);
                // Returning here skips the reflective call entirely but still runs the base
                // end-tag handling.
                return super.doEndTag(ics, bDebug);
            }

            int status;
            // With neither optional argument set, m_aClassInstall1 is used with five arguments.
            // arg1 alone adds it as a sixth, and arg1 with arg2 adds both. arg2 without arg1
            // invokes nothing and sets the errno to the invalid-argument code without an ErrorCode
            // message.
            if (m_sArg1 == null && m_sArg2 == null) {
                Method m = c.getMethod("Install", IAbstractBase.m_aClassInstall1);
                // The track flag is boxed as a Boolean to fit the Object array. The null receiver
                // means Install must be static.
                status = ((Integer) m.invoke(null,
                                             new Object[] { ics, vColumns, m_sDir,
                                                            m_sAcl, new Boolean(m_bTrack) })).intValue();
            } else if (m_sArg1 != null && m_sArg2 == null) {
                Method m = c.getMethod("Install", IAbstractBase.m_aClassInstall2);
                status = ((Integer) m.invoke(null,
                                             new Object[] { ics, vColumns, m_sDir,
                                                            m_sAcl, new Boolean(m_bTrack), m_sArg1 })).intValue();
            } else if (m_sArg1 != null && m_sArg2 != null) {
                Method m = c.getMethod("Install", IAbstractBase.m_aClassInstall3);
                status = ((Integer) m.invoke(null,
                                             new Object[] { ics, vColumns, m_sDir,
                                                            m_sAcl, new Boolean(m_bTrack), m_sArg1, m_sArg2 })).intValue();
            } else {
                String sMessage = "Error: incorrect argument combination in Install()";
                _log.error(sMessage); status = ErrorCode.m_iInvalidArgument;
            }

            ics.SetErrno(status);
        } catch (ClassNotFoundException e) {
            String sMessage = "Error locating class " + m_sClassName + " in Install()";
            _log.error("Exception locating class " + m_sClassName + " in tag " + m_sTagName, e);
            ErrorCode.Set(ics, ErrorCode.m_iNoSuchClass, sMessage);
        }
        catch (NoSuchMethodException e) {
            String sMessage = "Error locating method Install in Install()";
            _log.error("Exception invoking method Install in tag " + m_sTagName, e);
            ErrorCode.Set(ics, ErrorCode.m_iNoSuchMethod, sMessage);
        } catch (Exception e) {
            String sMessage = "Error invoking method Install in Install()";
            _log.error("Exception invoking method Install in tag " + m_sTagName, e);
            ErrorCode.Set(ics, ErrorCode.m_iMethodInvoke, sMessage);
        }

        return super.doEndTag(ics, bDebug);
    }

    public String  getAcl()       { return m_sAcl;       }
    public String  getArg1()      { return m_sArg1;      }
    public String  getArg2()      { return m_sArg2;      }
    public String  getClassname() { return m_sClassName; }
    public String  getDir()       { return m_sDir;       }
    public boolean getTrack()     { return m_bTrack;     }

    /**
     * Every attribute is cleared, including track back to false, so values from one use of the tag
     * do not carry into the next use of the same handler.
     */
    public void release() {
        super.release();

        m_sClassName = null;
        m_sDir       = null;
        m_sAcl       = null;
        m_bTrack     = false;
        m_sArg1      = null;
        m_sArg2      = null;
    }

    public void setAcl(String sAcl)           { m_sAcl       = sAcl;       }
    public void setArg1(String sArg1)         { m_sArg1      = sArg1;      }
    public void setArg2(String sArg2)         { m_sArg2      = sArg2;      }
    public void setClassname(String sClassName) { m_sClassName = sClassName; }
    public void setDir(String sDir)           { m_sDir       = sDir;       }
    public void setTrack(boolean bTrack)      { m_bTrack     = bTrack;     }
}
