package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.jsp.Base;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;

/**
 * JSP tag that calls a static Root method of the class named by classname. It publishes the
 * resulting IList under the name in list.
 */
public class Root extends Base {
  private String m_sClassName = null; // name of the class providing the static
  // Root methods
  private String m_sList = null;
  private String m_sObjectType = null;
  private String m_sObjectId = null;
  private String m_sObjectVersion = null;
  private String m_sCode = null;
  private String m_sOrder = null;
  private String m_sArg1 = null;

  /**
   * Method that will be invoked by the base class when the end tag is found.
   */
  protected int doEndTag(ICS p_ICS, boolean p_bDebug) throws Exception {
    // The old list is removed first, so a failed or empty lookup leaves no stale list under this
    // name.
    if (p_ICS.GetList(m_sList) != null) {
      // if list already exists, destroy it
      p_ICS.RegisterList(m_sList, null);
    }

    // Unlike Load and RollBack, objectid is optional here. A bad id or version is tracked with
    // this flag instead of by clearing the id.
    boolean bValid = true;
    Long oObjectId = null;
    if (m_sObjectId != null) {
      try {
        oObjectId = Long.valueOf(m_sObjectId);
      } catch (NumberFormatException e1) {
        try {
          oObjectId = new Long(Double.valueOf(m_sObjectId).longValue());
        } catch (NumberFormatException e2) {
          String sErrMsg = new StringBuilder("Children() invalid object identifier ")
              .append(m_sObjectId).toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidObjectId, sErrMsg);
          bValid = false;
        }
      }
    }

    Integer oObjectVersion = null;
    if (m_sObjectVersion != null) {
      try {
        oObjectVersion = Integer.valueOf(m_sObjectVersion);
      } catch (NumberFormatException e1) {
        // Empty version text counts as no version and does not block the lookup.
        if (m_sObjectVersion.length() > 0) {
          // if you fail to get an object version ID and you did not specific
          // empty version, skip the lookup
          String sErrMsg = new StringBuilder("Children() invalid object version ")
              .append(m_sObjectVersion).toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidObjectVersion, sErrMsg);
          bValid = false;
        }
      }
    }

    if (bValid) {
      try {
        Class oClass = Class.forName(m_sClassName); // class providing the static
                                                    // Root methods
        IList oChildren;
        Method oMethod;
        // Arg1 picks the overload with one extra string argument.
        if (m_sArg1 == null) {
          oMethod = oClass.getMethod("Root", IAbstractNode.m_aClassRoot1);
          oChildren = (IList) oMethod.invoke(null, new Object[] {p_ICS, m_sObjectType, oObjectId,
              oObjectVersion, m_sCode, m_sOrder});
        } else {
          oMethod = oClass.getMethod("Root", IAbstractNode.m_aClassRoot2);
          oChildren = (IList) oMethod.invoke(null, new Object[] {p_ICS, m_sObjectType, oObjectId,
              oObjectVersion, m_sCode, m_sOrder, m_sArg1});
        }
        if (oChildren != null) {
          // The list returned by Root is renamed to the caller's name rather than copied.
          p_ICS.RenameList(oChildren.getName(), m_sList);
        }
      } catch (ClassNotFoundException e) {
        String sErrMsg = new StringBuilder("could not find class ").append(m_sClassName).append(
            " in Root()").toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iNoSuchClass, sErrMsg);
      } catch (NoSuchMethodException e) {
        String sErrMsg = new StringBuilder("could not find method Root in Root()").toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iNoSuchMethod, sErrMsg);
      } catch (Exception e) {
        String sErrMsg = new StringBuilder("error invoking method Root in Root()").toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iMethodInvoke, sErrMsg);
      }
    }

    return super.doEndTag(p_ICS, p_bDebug);
  }

  /**
   * @return Returns the m_sArg1.
   */
  public String getArg1() {
    return m_sArg1;
  }

  /**
   * @return Returns the m_sClassName.
   */
  public String getClassname() {
    return m_sClassName;
  }

  /**
   * @return Returns the m_sCode.
   */
  public String getCode() {
    return m_sCode;
  }

  /**
   * @return Returns the m_sList.
   */
  public String getList() {
    return m_sList;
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
   * @return Returns the m_sOrder.
   */
  public String getOrder() {
    return m_sOrder;
  }

  /**
   * Used by the JSP framework to reset instance variables for reuse.
   */
  public void release() {
    super.release();

    m_sClassName = null;
    m_sList = null;
    m_sObjectType = null;
    m_sObjectId = null;
    m_sObjectVersion = null;
    m_sCode = null;
    m_sOrder = null;
    m_sArg1 = null;
  }

  /**
   * @param p_sArg1
   *          The m_sArg1 to set.
   */
  public void setArg1(String p_sArg1) {
    m_sArg1 = p_sArg1;
  }

  /**
   * @param p_sClassName
   *          The m_sClassName to set.
   */
  public void setClassname(String p_sClassName) {
    m_sClassName = p_sClassName;
  }

  /**
   * @param p_sCode
   *          The m_sCode to set.
   */
  public void setCode(String p_sCode) {
    m_sCode = p_sCode;
  }

  /**
   * @param p_sList
   *          The m_sList to set.
   */
  public void setList(String p_sList) {
    m_sList = p_sList;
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
   * @param p_sOrder
   *          The m_sOrder to set.
   */
  public void setOrder(String p_sOrder) {
    m_sOrder = p_sOrder;
  }
}
