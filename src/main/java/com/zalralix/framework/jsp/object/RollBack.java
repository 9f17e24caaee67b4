package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

/**
 * JSP tag that calls a static RollBack method on the class named by classname. Its Integer result
 * becomes the ICS errno.
 */
public class RollBack extends Base {
  private String m_sClassName = null; // name of the class providing the static
  // RollBack method
  private String m_sObjectType = null;
  private String m_sObjectId = null;
  private String m_sObjectVersion = null;
  /**
   * -1 is both the default and the reset value. It is passed through to RollBack unchanged when no
   * revision is set.
   */
  private int m_iRevision = -1;

  /**
   * Method that will be invoked by the base class when the end tag is found.
   */
  protected int doEndTag(ICS p_ICS, boolean p_bDebug) throws Exception {
    Long oObjectId = null;
    Integer oObjectVersion = null;

    // get the objectid and objectversion from the arguments
    try {
      // Objectid is required here. A null string makes both parses fail, so the tag reports -10006
      // and skips the rollback.
      oObjectId = Long.valueOf(m_sObjectId);
    } catch (NumberFormatException e1) {
      try {
        oObjectId = new Long(Double.valueOf(m_sObjectId).longValue());
      } catch (NumberFormatException | NullPointerException e2) {
        String sErrMsg = new StringBuilder("RollBack() invalid object identifier ")
            .append(m_sObjectId).toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidObjectId, sErrMsg);
      }
    }

    if (oObjectId != null && m_sObjectVersion != null) {
      // only try to get object version if object id was successfully set
      try {
        oObjectVersion = Integer.valueOf(m_sObjectVersion);
      } catch (NumberFormatException e1) {
        // An empty version means none and is passed as null. Other unparsable text cancels the
        // rollback by clearing the id.
        if (m_sObjectVersion.length() > 0) {
          // if you fail to get an object version ID and you did not specific
          // empty version, make the object id bogus
          String sErrMsg = new StringBuilder("RollBack() invalid object version ")
              .append(m_sObjectVersion).toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidObjectVersion, sErrMsg);
          oObjectId = null;
        }
      }
    }

    // do all the hard work in the base classes
    if (oObjectId != null) {
      try {
        Class oClass = Class.forName(m_sClassName); // class providing the static
                                                    // RollBack method
        Method oMethod;
        oMethod = oClass.getMethod("RollBack", IAbstractObject.m_aClassRollBack1);

        Integer oStatus = (Integer) oMethod.invoke(null, new Object[] {p_ICS, m_sObjectType,
            oObjectId, oObjectVersion, new Integer(m_iRevision)});
        // A null return from RollBack fails here and is reported as -10003.
        p_ICS.SetErrno(oStatus.intValue());
      } catch (ClassNotFoundException e) {
        String sErrMsg = new StringBuilder("could not find class ").append(m_sClassName).append(
            " in RollBack()").toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iNoSuchClass, sErrMsg);
      } catch (NoSuchMethodException e) {
        String sErrMsg = new StringBuilder("could not find method RollBack in RollBack()")
            .toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iNoSuchMethod, sErrMsg);
      } catch (Exception e) {
        String sErrMsg = new StringBuilder("error invoking method RollBack in RollBack()")
            .toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iMethodInvoke, sErrMsg);
      }
    }

    return super.doEndTag(p_ICS, p_bDebug);
  }

  /**
   * @return Returns the m_sClassName.
   */
  public String getClassname() {
    return m_sClassName;
  }

  /**
   * @return Returns the m_sObjectId.
   */
  public String getObjectid() {
    return m_sObjectId;
  }

  /**
   * @return Returns the m_sObjectType.
   */
  public String getObjecttype() {
    return m_sObjectType;
  }

  /**
   * @return Returns the m_sObjectVersion.
   */
  public String getObjectversion() {
    return m_sObjectVersion;
  }

  /**
   * @return Returns the m_iRevision.
   */
  public int getRevision() {
    return m_iRevision;
  }

  /**
   * Used by the JSP framework to reset instance variables for reuse.
   */
  public void release() {
    super.release();

    m_sClassName = null;
    m_sObjectType = null;
    m_sObjectId = null;
    m_sObjectVersion = null;
    m_iRevision = -1;
  }

  /**
   * @param p_sClassName
   *          The m_sClassName to set.
   */
  public void setClassname(String p_sClassName) {
    m_sClassName = p_sClassName;
  }

  /**
   * @param p_sObjectId
   *          The m_sObjectId to set.
   */
  public void setObjectid(String p_sObjectId) {
    m_sObjectId = p_sObjectId;
  }

  /**
   * @param p_sObjectType
   *          The m_sObjectType to set.
   */
  public void setObjecttype(String p_sObjectType) {
    m_sObjectType = p_sObjectType;
  }

  /**
   * @param p_sObjectVersion
   *          The m_sObjectVersion to set.
   */
  public void setObjectversion(String p_sObjectVersion) {
    m_sObjectVersion = p_sObjectVersion;
  }

  /**
   * @param p_iRevision
   *          The m_iRevision to set.
   */
  public void setRevision(int p_iRevision) {
    m_iRevision = p_iRevision;
  }
}
