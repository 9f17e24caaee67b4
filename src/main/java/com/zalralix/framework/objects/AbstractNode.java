package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.interfaces.IAbstractNode;
import com.zalralix.framework.interfaces.IAbstractObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
*   Класс AbstractNode - класс-контейнер дерева контента CS.
*   <p> Данный класс-контейнер обеспечивает манипулирование данными.</p>
*   <p><b>Минимальные фреймворк-методы:</b>
*   <p> <i>Install</i> - установка поддержки таблицы</p>
*   <p> <i>Deinstall</i> - снятие поддержки таблицы</p>
*   <p> <i>Create</i> - создание экземпляра класса-контейнера данных</p>
*   <p> <i>Load</i> - загрузка данных в класс-контейнера из таблицы в БД</p>
*   <p> <i>Read</i> - чтение поля таблицы в БД</p>
*   <p> <i>Save</i> - сохранение данных из класс-контейнера в таблицу в БД</p>
*   <p> <i>Delete</i> - удаление данных из таблицы в БД
*/
public class AbstractNode extends FieldList implements IAbstractNode
{
    /**
     * Запятая.
     */
	protected static final String m_sComma = ",";

    /**
     * Пустая строка.
     */
	protected static final String m_sEmptyString = "";

    /**
     * Идентификатора узла.
     */
	private static final String m_sNodeId = "nid";
    
    /**
     * Идентификатор родительского узла.
     */
	private static final String m_sParentId = "nparentid";
    
    /**
     * Тип данных.
     */
	private static final String m_sObjectType = "otype";
    
    /**
     * Идентификатор данных.
     */
	private static final String m_sObjectId = "oid";
    
    /**
     * Версия данных.
     */
	private static final String m_sObjectVersion = "oversion";

    /**
     * Ранг узла.
     */
	private static final String m_sNodeRank = "nrank";
    
    /**
     * Код узла.
     */
	private static final String m_sNodeCode = "ncode";
    
    /**
     * Коллекция столбцов.
     */
	private static Collection m_asColumnName = null;
    
    /**
     * Изменение родителя.
     */
	private boolean m_bParentChange = false;
	
	static{
	       // The fixed tree columns. Gather without a field list and Scatter cover only these
	       // seven names.
	       m_asColumnName = new ArrayList(7);
	       
	       m_asColumnName.add(m_sNodeId);
	       m_asColumnName.add(m_sParentId);
	       m_asColumnName.add(m_sObjectType);
	       m_asColumnName.add(m_sObjectId);
	       m_asColumnName.add(m_sObjectVersion);
	       m_asColumnName.add(m_sNodeRank);
	       m_asColumnName.add(m_sNodeCode);
	}

    /**
     * Конструктор для инициализации параметров класса начальными значениями.
     * @param sName - String - кодовое имя таблицы БД, ассоциированной с классом.
     */
    public AbstractNode (String sName)
    {
        super (sName);
    } // end AbstractNode()

    /**
     * Конструктор для инициализации параметров класса начальными значениями.
     * @param sName - String - кодовое имя таблицы БД, ассоциированной с классом.
     * @param lParentId - Long - идентификатор родительского узла.
     * @param sObjectType - String - тип данных.
     * @param lObjectId - Long - идентификатор данных.
     * @param iObjectVersion - Integer - версия данных.
     * @param iNodeRank - Integer - ранг узла.
     * @param sNodeCode - String - кодовое имя узла.
     */
    public AbstractNode (String sName, Long lParentId, String sObjectType, Long lObjectId, Integer iObjectVersion, Integer iNodeRank, String sNodeCode)
    {
        super (sName);

        if (lParentId != null)
        {
            // Parent, version, rank and code are set only when given. Object type and id are
            // always set, even to null.
            Set (m_sParentId, lParentId);
        }

        Set (m_sObjectType, sObjectType);
        Set (m_sObjectId, lObjectId);

        if (iObjectVersion != null)
        {
            Set (m_sObjectVersion, iObjectVersion);
        }

        if (iNodeRank != null)
        {
            Set (m_sNodeRank, iNodeRank);
        }

        if (sNodeCode != null)
        {
            Set (m_sNodeCode, sNodeCode);
        }
    } // end AbstractNode()

    /**
     * Данная версия ничего не делает.
     * @param ics SС-объект.
     * @return 0.
     */
    public int Allocate (ICS ics)
    {
        // Node ids come from AddChild in Save, so no allocation step is needed.
        return 0;
    } // end Allocate()

    /**
     * Данная реализация игнорирует параметр и ничего не делает.
     * @param ics SС-объект.
     * @param sList имя FTValList's.
     * @return 0.
     */
    public int Allocate (ICS ics, String sList)
    {
        return 0;
    } // end Allocate()

    /**
     * Возвращает потомков текущего узла в данной древовидной структуре.
     * @param ics SС-объект.
     * @param sObjectType тип данных.
     * @param lObjectId идентификатор данных.
     * @param iObjectVersion версия данных.
     * @param sNodeCode код узла.
     * @param sOrder отсортирован ли результат?
     * @return содержит записанные в List, или <I> null </I> для случаев ошибки или <I> пустой результат </I>.
     */
    public IList Children (ICS ics, String sObjectType, Long lObjectId, Integer iObjectVersion, String sNodeCode, String sOrder)
    {
        FTValList oFTValList = null;

        // The node code filter is added only when a code is given. The type flag tells GetChildren
        // whether sObjectType was supplied.
        if (sNodeCode != null)
        {
            oFTValList = new FTValList();
            oFTValList.setValString (m_sNodeCode, sNodeCode);
        }

        // Children are those whose parent is this node's nid. A null nid goes through the same
        // call as Root.
        return TreeCatalog.GetChildren (ics, Name(), GetNodeId(), sObjectType, lObjectId, iObjectVersion, oFTValList, (sObjectType != null), sOrder);
    } // end Children

    /**
     * Создает экземпляр данного класса.
	 * @param ics SС-объект.
	 * @param sTreeCatalog таблица дерева.
	 * @return новый экземпляр.
     */
    public static IAbstractBase Create (ICS ics, String sTreeCatalog)
    {
        return new AbstractNode (sTreeCatalog);
    } // end Create()  

   /**
    * Удаляет таблицу, ассоциированную с данным классом.
    * @param ics SС-объект.
    * @param sTreeCatalog таблица дерева.
    * @return 0, если удача.
    */
   public static int Deinstall (ICS ics, String sTreeCatalog)
    {
        return TreeCatalog.DeleteTree (ics, sTreeCatalog);
    } // end

   /**
    * Удаляет текущий узел из дерева.
	 * @param ics SС-объект.
	 * @return 0, если удача.
    */
    public int Delete (ICS ics)
    {
        return TreeCatalog.DeleteChild (ics, Name(), GetNodeId());
    } // end Delete()

   /**
    * Выборка данных из списка полей в контекста ICS.
    * @param ics SС-объект.
    * @param sPrefix префикс восстанавливаемых field names.
    * @param sFieldList список имен полей, разделенных запятыми.
    */
    public void Gather (ICS ics, String sPrefix, String sFieldList)
    {
        if (sFieldList != null)
        {
            String sName;
            String sFullName;
            Enumeration eEnumeration = new StringTokenizer (sFieldList, m_sComma);

            while (eEnumeration.hasMoreElements())
            {
                sName = (String) eEnumeration.nextElement();       

                if (sPrefix != null)
                {
                    sFullName = sPrefix + ":" + sName;
                }
                else
                {
                    sFullName = sName;
                }

                // Uses GetVar rather than GetCgi. Listed fields are set even when the variable is
                // null.
                Set (sName, ics.GetVar (sFullName));
            }
        }
        else
        {
           String sName;
           String sFullName;   
           Iterator eIterator = m_asColumnName.iterator();
            
           while (eIterator.hasNext())
           {
               sName = (String) eIterator.next(); 

               if (sPrefix != null)
               {
                   sFullName = sPrefix + ":" + sName;
               }
               else
               {
                   sFullName = sName;
               }
                String sValue;

               // Without a list, only variables that exist are set. Absent ones keep their current
               // values.
               if ( (sValue = ics.GetVar (sFullName)) != null)
               {
                Set(sName, sValue);
               }
           }   
       }
    } // end Gather()

   /**
    * Выборка кода узла.
	 * 
	 * @return <b> null </b> возвращается, если текущий узел корневой.
    */
    public final String GetNodeCode()
    {
        return Get (m_sNodeCode);
    } // end GetNodeCode()

    /**
     * возвращает идентификатора узла текущей записи.
     * @return встроенный идентификатор узла.
     */
    public final Long GetNodeId()
    {
        return GetLong (m_sNodeId);
    } // end GetNodeId()

    /**
     * Возвращает идентификатор родителя узла текущей записи.
     * @return идентификатор родителя узла текущего данного или null, если это корневого значения.
     */
    public final Long GetParentId()
    {
        return GetLong (m_sParentId);
    } // end GetParentId()

    /**
     * Возвращает ранг узла текущей записи.
     * @return ранг узла текущего данного (из столбца nrank).
     */
    public final Integer GetNodeRank()
    {
        return GetInteger (m_sNodeRank);
    } // end GetNodeRank()

    /**
     * Возвращает версию текущей записи.
     * @return версия текущей записи.
     */
    public final Integer GetNodeVersion()
    {
        // Reads the same oversion column as GetObjectVersion.
        return GetInteger(m_sObjectVersion);
    } // end GetNodeVersion()

    /**
     * Возвращает идентификатор данного для текущего узла.
     * @return Long - идентификатор данного.
     */
    public Long GetObjectId()
    {
        return GetLong (m_sObjectId);
    } // end GetObjectId()

    /**
     * Возвращает тип данного для текущего узла.
     * @return String - тип данного.
     */
    public String GetObjectType()
    {
        return Get (m_sObjectType);
    } // end GetObjectType()

    /**
     * Возвращает версию данного текущего узла.
     * @return Integer - версия данного.
     */
    public Integer GetObjectVersion()
    {
        return GetInteger (m_sObjectVersion);
    } // end GetObjectVersion()

    /**
    * Создает таблицу дерева в базе данных.
    * @param ics SС-объект.
    * @param oVector вектор полей, не используется.
    * @param sUploadDir путь закачки.
    * @param sAclList список строк.
    * @param bTracked не используется.
    * @param sTreeCatalog имя таблицы в базе данных.
    * @return 0, если удача.
    */
    public static int Install (ICS ics, Vector oVector, String sUploadDir, String sAclList, boolean bTracked, String sTreeCatalog)
    {
        return TreeCatalog.CreateTree (ics, sTreeCatalog, sUploadDir, sAclList);
    } // end Install()    

    /**
    * Загружает узел по его идентификатору.
    * @param ics SС-объект.
    * @param lNodeId идентификатор прочитанного узла.
    * @param sTreeCatalog имя таблицы дерева в базе данных.
    * @return возвращается объект AbstractNode или null в случае ошибки.
    */
    public static IAbstractBase Load (ICS ics, Long lNodeId, String sTreeCatalog)
    {
        AbstractNode oAbstractNode = new AbstractNode(sTreeCatalog);

        // A nonzero Read result yields null.
        if (oAbstractNode.Read (ics, lNodeId)!=0)  {
            oAbstractNode=null;
        }

        return oAbstractNode;
    } // end Load()

    /**
    * Передает прочитанный IList в Gather.
    * @param ics SС-объект.
    * @param oIList IList.
    * @param sTreeCatalog таблица дерева.
    */
    public static IAbstractBase Load (ICS ics, IList oIList, String sTreeCatalog)
    {
        AbstractNode oAbstractNode = new AbstractNode (sTreeCatalog);

        // Gather is always called with lazy loading here.
        oAbstractNode.Gather (ics, oIList, true);

        return oAbstractNode;
    } // end Load()

    /**
    * Ищет один или несколько экземпляров всех узлов с заданным данным.
    * @param ics SС-объект.
    * @param sTreeCatalog таблица дерева.
    * @param sObjectType тип данного.
    * @param lObjectId идентификатор данного.
    * @param iObjectVersion версия данного.
    * @return IList с данным, или <B> NULL </B> для случаев ошибки или пустого результата.
    */
	 public static final IList Lookup (ICS ics, String sTreeCatalog, String sObjectType, Long lObjectId, Integer iObjectVersion)
    {
        return TreeCatalog.FindNode (ics, sTreeCatalog, sObjectType, lObjectId, iObjectVersion);
    } // end Lookup()
    
	public final static IList lookupRootNode( ICS ics, String treeCatalog,
			String objectType, Long objectId, Integer version )
	{
		   return TreeCatalog.findRoot (ics, treeCatalog,objectType, objectId, version );

	}

    /**
    * читает данный.
    * @param ics SС-объект.
    * @param lId идентификатор данного
    * @return код ошибки выделения или 0.
    */
    public int Read (ICS ics, Long lId)
    {
        int iResult = 0;
        IList oIList;

        // Clear runs only when the node exists. On a miss, earlier field values remain.
        if ((oIList = TreeCatalog.GetNode (ics, Name(), lId, false))!=null)
        {
            Clear();
            Gather (ics, oIList, true);
            ics.RegisterList (oIList.getName(), null);
        }
        else
        {
            iResult = ics.GetErrno();
        } 

        return iResult;
    } // end Read()
    
    /**
    * Возвращает корневого потомка данного объекта.
    * @param ics SС-объект.
    * @param sObjectType тип объекта.
    * @param lObjectId идентификатор объекта.
    * @param iObjectVersion версия объекта.
    * @param sNodeCode код узла.
    * @param sOrder отсортирован ли результат?
    * @param sTreeCatalog таблица дерева.
    * @return IList возвращается List, содержащий строки, или null для случаев ошибки или пустого результата.
    */
    public static IList Root (ICS ics, String sObjectType, Long lObjectId, Integer iObjectVersion, String sNodeCode, String sOrder, String sTreeCatalog)
    {
        FTValList oFTValList = null;

        if (sNodeCode != null)
        {
            oFTValList = new FTValList();
            oFTValList.setValString (m_sNodeCode, sNodeCode);
        }

        // A null parent id asks for top-level nodes in sTreeCatalog.
        return TreeCatalog.GetChildren (ics, sTreeCatalog, null, sObjectType, lObjectId, iObjectVersion, oFTValList, (sObjectType != null), sOrder);
    }  // end Root()

    /**
     * Опрделяет тип операции, сохраняет данные в таблицу базы данных.
     * Другие узлы с тем же данным удаляются.
	 * @param ics SС-объект.
     * @return код ошибки или 0.
     */
    public int Save(ICS ics)
    {
        int iResult = 0;

        // Without a nid, the node has never been stored, so it is added; with one, its row is
        // updated, even when SetObject gave it another object.
        boolean createnode = null == GetNodeId();

        if( null != GetNodeId() )
        {
        	// A null version matches nodes for this object type and id regardless of version.
        	IList oIList = TreeCatalog.FindNode(ics,Name(),GetObjectType(),GetObjectId(),null);
        	
        	if (null != oIList)
        	{
            	if (oIList.hasData())
        		{
                    String sNodeId = String.valueOf(GetNodeId());
        			
                    try
                    {  
                        // Rows are 1-based. Every other node holding this object is deleted, which
                        // keeps one node per object.
                        for( int i=1; i<=oIList.numRows(); ++i)
                        {
                        	
                        	oIList.moveTo(i);
                        		
                        	String node = oIList.getValue(m_sNodeId);
                        	if( !sNodeId.equals( node) )
                        	{
                        		TreeCatalog.DeleteChild(ics, Name(), Long.parseLong(node));
                        	}
                        	else
                        	{
                        		// This node is among the matches, so it is updated instead of
                        		// added.
                        		createnode = false;
                        	}
                        }                                            
                    }
                    catch(NoSuchFieldException e)
                    {
                        // Rows after the failing one are not visited.
                        log.error("Field not found while reading " + Name() + " tree data for node " + GetNodeId(), e);
                    }
        		}
            	ics.RegisterList(oIList.getName(),null);
        	}
        }
        if( createnode  )
        {
        	IList oIList;
            if ((oIList = TreeCatalog.AddChild(ics, Name(), GetValList()))!=null)    
            {
                // Gathering the returned row picks up the generated nid and other stored columns.
                Gather (ics, oIList, true);
                ics.RegisterList (oIList.getName(), null);
            }
            else
            {
                iResult = ics.GetErrno();
            }
        }
        else if ((iResult = TreeCatalog.SetObject(ics, Name(), GetNodeId(), GetParentId(), GetObjectType(), GetObjectId(), GetObjectVersion(), GetInteger(m_sNodeRank), Get(m_sNodeCode)))==0)     
        {
            // The move runs only after SetObject succeeded and SetParent was called. The flag is
            // kept if MoveChild fails, so the next Save retries it.
            if (m_bParentChange &&
                (iResult = TreeCatalog.MoveChild(ics, Name(), GetNodeId(), GetLong(m_sParentId)))==0) {
                m_bParentChange=false;
            }
        }

        return (iResult);
    } // end Save()   

    /**
    * Записывает каждое из полей данного класса в ICS.
    * @param ics SС-объект.
    * @param sPrefix префикс поля имени переменной.
    */
    public void Scatter (ICS ics, String sPrefix)
    {
        String sName;
        String sFullName;
        
        Iterator eIterator = m_asColumnName.iterator();
        
        while (eIterator.hasNext())
        {
            sName = (String) eIterator.next(); 

            if (sPrefix != null)
            {
                sFullName = sPrefix + ":" + sName;
            }
            else
            {
                sFullName = sName;
            }

            String sValue;
            
            // Missing values are written as empty strings so stale ICS variables are overwritten.
            if ((sValue = Get (sName)) != null)
            {
                ics.SetVar (sFullName, sValue);
            }
            else
            {
                ics.SetVar (sFullName, m_sEmptyString);
            }
        }
    } // end Scatter()

    /**
    * Устанавливает код узла данного.
    * @param sNodeCode код узла данного.
    */
    public void SetNodeCode (String sNodeCode)
    {
        Set (m_sNodeCode, sNodeCode);   
    } // end SetNodeCode()

    /**
	 * Устанавливает ранг узла данного.
	 * @param iNodeRank ранг узла данного.
	 */
    public void SetNodeRank (Integer iNodeRank)
    {
        Set (m_sNodeRank, iNodeRank);
    } // end SetNodeRank()

    /**
     * Устанавливает версию данного
     * @param iNodeVersion версия данного, иои null для сброса версии в null.
     */
    public void SetNodeVersion(Integer iNodeVersion)
    {
        Set(m_sObjectVersion, iNodeVersion);
    }

    /**
     * Устанавливает данное для текущего value.
     * @param oAbstractObject данное, тип, идентификатор и версия которого записываются в узел.
     */
    public void SetObject(IAbstractObject oAbstractObject)
    {
        // Overwrites type, id and version. A null version from the object clears the column.
        Set(m_sObjectType, oAbstractObject.GetObjectType());
        Set(m_sObjectId, oAbstractObject.GetObjectId());   
        Set(m_sObjectVersion, oAbstractObject.GetObjectVersion());   
    } // end SetObject()

    /**
     * Устанавливает родителя для текущего узла. Может быть использвано для того чтоб переместить узел в таблице.
	 * @param oAbstractNode Устанавливаемый родитель.
     */
    public void SetParent(IAbstractNode oAbstractNode)
    {
        Set(m_sParentId, oAbstractNode.GetNodeId());
        // Marks the node so that the next Save moves it under the new parent through MoveChild.
        m_bParentChange = true;
    }
} // end AbstractNode
