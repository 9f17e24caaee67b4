/*
 * Loads one object at the tag's end by calling a static Load method, found through reflection on a
 * class named by the classname attribute, and stores a non-null result under the tag's name.
 * doEndTag first turns the string attributes into one key: a numeric object id with an optional
 * version, a node id, a field/value pair, a value list built from the tag's dynamic attributes, or
 * a named ICS list. It then picks a Load overload from three things: the key kind, whether lazy
 * was ever set, and how many of arg1/arg2 are present. Parse and reflection failures are logged
 * and recorded through ErrorCode, and the base class's doEndTag runs last. The setters hold
 * attribute state between uses, and release resets it.
 */
package com.zalralix.framework.jsp.object;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.jsp.BaseArgs;
import com.zalralix.framework.util.ErrorCode;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class Load extends BaseArgs {
  /**
   * Tag name placed in the class and method lookup error messages below.
   */
  public static final String m_sTagName = "object:load";

  private String m_sClassName = null; // name of the class providing the static
                                      // Load methods
  private String m_sList = null; // name of a ICS list variable to load
  private String m_sName = null;
  private String m_sObjectId = null;
  private String m_sObjectVersion = null;
  /**
   * Passed, boxed, only to the object-id overloads; every other load path ignores it.
   */
  private boolean m_bCheckOut = false;
  /**
   * Null means the lazy attribute was never set, which selects the overload families without a
   * lazy parameter; any setLazy call, even with false, switches to the lazy families.
   */
  private Boolean m_bLazy = null;
  private String m_sNodeId = null;
  /**
   * Selects a field/value lookup, but only when neither an object id nor a node id was given.
   */
  private String m_sField = null;
  /**
   * Sent only on the field path, next to m_sField, and passed through even when null.
   */
  private String m_sValue = null;
  /**
   * Each load path accepts three argument shapes: no extra args, arg1 alone, or arg1 with arg2.
   * Arg2 without arg1 records an invalid-argument error.
   */
  private String m_sArg1 = null;
  private String m_sArg2 = null;

  /**
   * Method that will be invoked by the base class when the end tag is found.
   */
  protected int doEndTag(ICS p_ICS, boolean p_bDebug) throws Exception {
    // initialize stuff
    clearObj(m_sName);
    // The if/else chain below fills at most one of these keys. The dispatch tests them in a fixed
    // order: object id, node id, field, attributes, list.
    Long oObjectId = null;
    Long oNodeId = null;
    Integer oObjectVersion = null;
    FTValList oFTValList = null;
    IList oIList = null;

    // get the objectid and objectversion from the arguments
    if (m_sObjectId != null) {
      try {
        // Plain integer text parses here; anything else falls through to the decimal parse.
        oObjectId = Long.valueOf(m_sObjectId);
      } catch (NumberFormatException e1) {
        try {
          // A decimal or exponent string is truncated toward zero. For example, "12.7" gives 12
          // and "1e3" gives 1000.
          oObjectId = new Long(Double.valueOf(m_sObjectId).longValue());
        } catch (NumberFormatException e2) {
          String sErrMsg = new StringBuilder("object:load invalid object identifier ")
              .append(m_sObjectId).toString();
          _log.error(sErrMsg);
          // oObjectId stays null. The dispatch below then loads by field if a field was given, and
          // otherwise loads nothing.
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidObjectId, sErrMsg);
        }
      }
      // A version is only read when an object id was given; on the node-id, field, attribute and
      // list paths it is ignored.
      if (m_sObjectVersion != null) {
        try {
          // There is no decimal fallback here, so "2.0" is rejected while "2" becomes 2.
          oObjectVersion = Integer.valueOf(m_sObjectVersion);
        } catch (NumberFormatException e1) {
          // An empty version string is tolerated: the version stays null and the object id is
          // still used.
          if (m_sObjectVersion.length() > 0) {
            // if you fail to get an object version ID and you did not specific
            // empty version, make the object id bogus
            oObjectId = null;
            String sErrMsg = new StringBuilder("object:load invalid object version ")
                .append(m_sObjectVersion).toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidObjectVersion, sErrMsg);
          }
        }
      }
    } else if (m_sNodeId != null) {
      try {
        // Parsed by the same two-step rule as the object id; a node id is only read when no object
        // id was given.
        oNodeId = Long.valueOf(m_sNodeId);
      } catch (NumberFormatException e1) {
        try {
          // Same truncation as above: "7.0" gives node 7.
          oNodeId = new Long(Double.valueOf(m_sNodeId).longValue());
        } catch (NumberFormatException e2) {
          String sErrMsg = new StringBuilder("object:load invalid node object identifier ")
              .append(m_sNodeId).toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidNodeId, sErrMsg);
        }
      }
    } else if (m_sField == null) {
      // Reached only when no object id, node id or field was given. Dynamic attributes take
      // precedence over a list name.
      Map oAttributeMap;
      if ((oAttributeMap = (Map) getAttributes()) != null && !oAttributeMap.isEmpty()) {
        oFTValList = new FTValList();
        Map.Entry oMapEntry;
        for (Iterator iter = oAttributeMap.entrySet().iterator(); iter.hasNext();) {
          oMapEntry = (Map.Entry) iter.next();
          // Each attribute key is cast to String, and each value is stored as its toString text in
          // the FTValList passed to Load.
          oFTValList.setValString((String) oMapEntry.getKey(), oMapEntry.getValue().toString());
        }
      } else if (m_sList != null) {
        // When GetList returns null, oIList stays null and the dispatch loads nothing.
        if ((oIList = p_ICS.GetList(m_sList, false)) == null) {
          String sErrMsg = new StringBuilder("object:load no list by name ").append(m_sList)
              .append(".").toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iNoListByName, sErrMsg);
        }
      } else {
        // no suitable arguments provided
        String sErrMsg = new StringBuilder("object:load missing argument objectid").toString();
        _log.error(sErrMsg);
        ErrorCode.Set(p_ICS, ErrorCode.m_iMissingArgument, sErrMsg);
      }
    }

    // do all the hard work in the base classes
    try {
      // A null class name makes Class.forName throw NullPointerException, which lands in the
      // generic catch below as a method-invoke error.
      Class oClass = Class.forName(m_sClassName); // class providing the static
                                                  // Load methods
      IAbstractBase oAbstractCommon = null;
      // The order of these branches matters: an object id wins over every other key, even when a
      // field is also set.
      if (oObjectId != null) {
        // a single object was requested
        Method oMethod;
        // This group of three uses the overloads that take the lazy Boolean after the checkout
        // flag.
        if (m_bLazy != null) {
          if (m_sArg1 == null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad1);
            // A null target works only because Load must be static; the object id, version and
            // boxed checkout flag are passed in this order.
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oObjectId,
                oObjectVersion, new Boolean(m_bCheckOut), m_bLazy});
          } else if (m_sArg1 != null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad2);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oObjectId,
                oObjectVersion, new Boolean(m_bCheckOut), m_bLazy, m_sArg1});
          } else if (m_sArg1 != null && m_sArg2 != null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad3);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oObjectId,
                oObjectVersion, new Boolean(m_bCheckOut), m_bLazy, m_sArg1, m_sArg2});
          } else {
            // Reached only when arg2 is set without arg1.
            String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
                .toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
          }
        } else {
          if (m_sArg1 == null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad4);
            // These three non-lazy overloads take the same leading arguments, without the lazy
            // parameter.
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oObjectId, oObjectVersion, new Boolean(m_bCheckOut)});
          } else if (m_sArg1 != null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad5);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oObjectId,
                oObjectVersion, new Boolean(m_bCheckOut), m_sArg1});
          } else if (m_sArg1 != null && m_sArg2 != null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad6);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oObjectId,
                oObjectVersion, new Boolean(m_bCheckOut), m_sArg1, m_sArg2});
          } else {
            String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
                .toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
          }
        }
      } else if (oNodeId != null) {
        Method oMethod;
        if (m_sArg1 == null && m_sArg2 == null) {
          // Node-id overloads take no version, checkout flag or lazy flag, so those attributes
          // have no effect on this path.
          oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad7);
          oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oNodeId});
        } else if (m_sArg1 != null && m_sArg2 == null) {
          oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad8);
          oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
              new Object[] {p_ICS, oNodeId, m_sArg1});
        } else if (m_sArg1 != null && m_sArg2 != null) {
          oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad9);
          oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
              new Object[] {p_ICS, oNodeId, m_sArg1, m_sArg2});
        } else {
          String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
              .toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
        }
      } else if (m_sField != null) {
        // by field tag
        Method oMethod;
        if (m_sArg1 == null && m_sArg2 == null) {
          // Field overloads take neither lazy nor checkout; only the field name, its value and the
          // optional args are passed.
          oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad10);
          oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
              new Object[] {p_ICS, m_sField, m_sValue});
        } else if (m_sArg1 != null && m_sArg2 == null) {
          oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad11);
          oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
              new Object[] {p_ICS, m_sField, m_sValue, m_sArg1});
        } else if (m_sArg1 != null && m_sArg2 != null) {
          oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad12);
          oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
              new Object[] {p_ICS, m_sField, m_sValue, m_sArg1, m_sArg2});
        } else {
          String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
              .toString();
          _log.error(sErrMsg);
          ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
        }
      } else if (oFTValList != null) {
        // by attributes
        Method oMethod;
        if (m_bLazy != null) {
          if (m_sArg1 == null && m_sArg2 == null) {
            // Attribute-list overloads take the lazy flag after the FTValList when it was set.
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad13);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oFTValList, m_bLazy});
          } else if (m_sArg1 != null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad14);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oFTValList, m_bLazy, m_sArg1});
          } else if (m_sArg1 != null && m_sArg2 != null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad15);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oFTValList, m_bLazy, m_sArg1, m_sArg2});
          } else {
            String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
                .toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
          }
        } else {
          if (m_sArg1 == null && m_sArg2 == null) {
            // The non-lazy attribute overloads pass only the FTValList plus the optional args.
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad16);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oFTValList});
          } else if (m_sArg1 != null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad17);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oFTValList, m_sArg1});
          } else if (m_sArg1 != null && m_sArg2 != null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad18);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oFTValList, m_sArg1, m_sArg2});
          } else {
            String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
                .toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
          }
        }
      } else if (oIList != null) {
        // by list
        Method oMethod;
        if (m_bLazy != null) {
          if (m_sArg1 == null && m_sArg2 == null) {
            // List overloads follow the same pattern: the IList, then lazy when set, then the
            // optional args.
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad19);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oIList,
                m_bLazy});
          } else if (m_sArg1 != null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad20);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oIList,
                m_bLazy, m_sArg1});
          } else if (m_sArg1 != null && m_sArg2 != null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad21);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oIList,
                m_bLazy, m_sArg1, m_sArg2});
          } else {
            String sErrMsg = new StringBuilder("incorrect argument combination in object:load.")
                .toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
          }
        } else {
          if (m_sArg1 == null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad22);
            // The non-lazy list overloads pass only the IList plus the optional args.
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null, new Object[] {p_ICS, oIList});
          } else if (m_sArg1 != null && m_sArg2 == null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad23);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oIList, m_sArg1});
          } else if (m_sArg1 != null && m_sArg2 != null) {
            oMethod = oClass.getMethod("Load", IAbstractBase.m_aClassLoad24);
            oAbstractCommon = (IAbstractBase) oMethod.invoke(null,
                new Object[] {p_ICS, oIList, m_sArg1, m_sArg2});
          } else {
            String sErrMsg = new StringBuilder("log.errorincorrect argument combination in object:load.")
                .toString();
            _log.error(sErrMsg);
            ErrorCode.Set(p_ICS, ErrorCode.m_iInvalidArgument, sErrMsg);
          }
        }
      }
      // A null result leaves the name unset. That includes no branch matching, a recorded argument
      // error, or Load itself returning null.
      if (oAbstractCommon != null) {
        setObj(m_sName, oAbstractCommon);
      }
    } catch (ClassNotFoundException e) {
      String sErrMsg = new StringBuilder("could not find class ").append(m_sClassName)
          .append(" in ").append(m_sTagName).append(".").toString();
      _log.error(sErrMsg);
      ErrorCode.Set(p_ICS, ErrorCode.m_iNoSuchClass, sErrMsg);
    } catch (NoSuchMethodException e) {
      // getMethod finds only public methods whose parameter types match the chosen IAbstractBase
      // array exactly.
      String sErrMsg = new StringBuilder("could not find method Load in ").append(m_sTagName)
          .append(".").toString();
      _log.error(sErrMsg);
      ErrorCode.Set(p_ICS, ErrorCode.m_iNoSuchMethod, sErrMsg);
    } catch (Exception e) {
      // This also catches InvocationTargetException thrown by Load itself and a ClassCastException
      // when the result is not an IAbstractBase.
      String sErrMsg = new StringBuilder("error invoking method Load in ").append(m_sTagName)
          .append(".").toString();
      _log.error(sErrMsg);
      ErrorCode.Set(p_ICS, ErrorCode.m_iMethodInvoke, sErrMsg);
    }

    // Every exception inside the try above is caught, so the base end-tag handling runs whatever
    // happened during the load.
    return super.doEndTag(p_ICS, p_bDebug);
  }

  /**
   * @return Returns the m_sArg1.
   */
  public String getArg1() {
    return m_sArg1;
  }

  /**
   * @return Returns the m_sArg2.
   */
  public String getArg2() {
    return m_sArg2;
  }

  /**
   * @return Returns the m_bCheckOut.
   */
  public boolean getCheckout() {
    return m_bCheckOut;
  }

  /**
   * @return Returns the m_sClassName.
   */
  public String getClassname() {
    return m_sClassName;
  }

  /**
   * @return Returns the m_sField.
   */
  public String getField() {
    return m_sField;
  }

  /**
   * @return Returns the m_bLazy.
   */
  public boolean getLazy() {
    // Reports true when lazy was never set, even though the dispatch then uses the non-lazy
    // overloads.
    return (m_bLazy != null) ? m_bLazy.booleanValue() : true;
  }

  /**
   * @return Returns the m_sList.
   */
  public String getList() {
    return m_sList;
  }

  /**
   * @return Returns the m_sName.
   */
  public String getName() {
    return m_sName;
  }

  /**
   * @return Returns the m_sNodeId.
   */
  public String getNodeid() {
    return m_sNodeId;
  }

  /**
   * @return Returns the m_sObjectId.
   */
  public String getObjectid() {
    return m_sObjectId;
  }

  /**
   * @return Returns the m_sObjectVersion.
   */
  public String getObjectversion() {
    return m_sObjectVersion;
  }

  /**
   * @return Returns the m_sValue.
   */
  public String getValue() {
    return m_sValue;
  }

  /**
   * Used by the JSP framework to reset instance variables for reuse.
   */
  public void release() {
    // Fields return to their declared defaults. In particular, m_bLazy goes back to null, so a
    // reused tag uses the non-lazy overloads unless lazy is set again.
    super.release();

    m_sClassName = null;
    m_sList = null;
    m_sName = null;
    m_sObjectId = null;
    m_sObjectVersion = null;
    m_bCheckOut = false;
    m_bLazy = null;
    m_sNodeId = null;
    m_sField = null;
    m_sValue = null;
    m_sArg1 = null;
    m_sArg2 = null;
  }

  /**
   * @param p_sArg1
   *          The m_sArg1 to set.
   */
  public void setArg1(String p_sArg1) {
    m_sArg1 = p_sArg1;
  }

  /**
   * @param p_sArg2
   *          The m_sArg2 to set.
   */
  public void setArg2(String p_sArg2) {
    // Setting this without arg1 makes whichever load path runs record an invalid-argument error
    // instead of loading.
    m_sArg2 = p_sArg2;
  }

  /**
   * @param p_bCheckOut
   *          The m_bCheckOut to set.
   */
  public void setCheckout(boolean p_bCheckOut) {
    // Only affects loads by object id.
    m_bCheckOut = p_bCheckOut;
  }

  /**
   * @param p_sClassName
   *          The m_sClassName to set.
   */
  public void setClassname(String p_sClassName) {
    // Must be a fully qualified name that Class.forName can resolve and that declares public
    // static Load overloads.
    m_sClassName = p_sClassName;
  }

  /**
   * @param p_sField
   *          The m_sField to set.
   */
  public void setField(String p_sField) {
    m_sField = p_sField;
  }

  /**
   * @param p_bLazy
   *          The m_bLazy to set.
   */
  public void setLazy(boolean p_bLazy) {
    // Stored as a Boolean, so having called this at all, not just the value passed, decides which
    // overload family is used.
    m_bLazy = (p_bLazy) ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * @param p_sList
   *          The m_sList to set.
   */
  public void setList(String p_sList) {
    // Used only when no object id, node id, field or dynamic attributes are present.
    m_sList = p_sList;
  }

  /**
   * @param p_sName
   *          The m_sName to set.
   */
  public void setName(String p_sName) {
    m_sName = p_sName;
  }

  /**
   * @param p_sNodeId
   *          The m_sNodeId to set.
   */
  public void setNodeid(String p_sNodeId) {
    // Ignored when an object id is also set.
    m_sNodeId = p_sNodeId;
  }

  /**
   * @param p_sObjectId
   *          The m_sObjectId to set.
   */
  public void setObjectid(String p_sObjectId) {
    // Takes precedence over every other key. It may be an integer or a decimal string, which is
    // truncated.
    m_sObjectId = p_sObjectId;
  }

  /**
   * @param p_sObjectVersion
   *          The m_sObjectVersion to set.
   */
  public void setObjectversion(String p_sObjectVersion) {
    // Empty text means no version; any other non-integer text cancels the object-id load.
    m_sObjectVersion = p_sObjectVersion;
  }

  /**
   * @param p_sValue
   *          The m_sValue to set.
   */
  public void setValue(String p_sValue) {
    // Only read on the field path, where it is passed as given, null included.
    m_sValue = p_sValue;
  }

}
