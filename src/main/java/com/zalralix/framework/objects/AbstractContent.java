package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;
import COM.FutureTense.Interfaces.Utilities;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
*   Класс AbstractContent - класс-контейнер контентных данных CS.
*   <p> Данный класс-контейнер обеспечивает манипулирование данными.</p>
*   <p><b>Минимальные фреймворк-методы:</b>
*       <p> <i>Install</i> - установка поддержки таблицы</p>
*       <p> <i>Deinstall</i> - снятие поддержки таблицы</p>
*       <p> <i>Create</i> - создание экземпляра класса-контейнера данных</p>
*       <p> <i>Load</i> - загрузка данных в класс-контейнера из таблицы в БД</p>
*       <p> <i>Read</i> - чтение поля таблицы в БД</p>
*       <p> <i>Save</i> - сохранение данных из класс-контейнера в таблицу в БД</p>
*       <p> <i>Delete</i> - удаление данных из таблицы в БД
*/
public class AbstractContent extends FieldList implements IAbstractBase
{
    /** Log. */
    private static final Log log = LogFactory
            .getLog("com.fatwire.logging.cs.framework");

    /**
	 * Запятая.
	 */
    protected static final String m_sComma = ",";

    /**
	 * Пустая строка.
	 */
    protected static final String m_sEmptyString = "";

    /** No user is logged in, or the login failed. */
    private static final int m_nSYSTEM_NOUSER = 11;

    /**
     * Starts true so a fresh object is treated as new. Gather clears it after loading a row, and a
     * successful Save clears it too.
     */
    protected boolean m_bNew = true;
    /**
     * Set only by a successful Allocate and cleared by a successful Save. isNew needs both this
     * flag and m_bNew.
     */
    protected boolean m_bAllocated = false;

    /**
	 * Конструктор для инициализации параметров класса начальными значениями.
	 * @param sContentCatalog - String - кодовое имя таблицы БД,
	 * ассоциированной с классом.
	 */
    public AbstractContent (String sContentCatalog)
    {
        super (sContentCatalog);
    } // end AbstractContent()

    /** Выделяет идентификатор для добавления на странице в таблицу.
    * @param ics SС-объект.
    * @return код ошибки выделения или 0.
    */
    public int Allocate (ICS ics)
    {
        int iResult;

        // A nonzero result leaves m_bAllocated as it was. m_bNew is still forced back to true
        // below.
        if ((iResult = ContentCatalog.AllocateRow (ics, Name(), GetValList())) == 0)
        {
            m_bAllocated = true;
        }

        // Set even when allocation fails, so the next Save will not update an existing row.
        m_bNew = true;
        return iResult;
    } // end Allocate()

    /** Выделяет идентификатор для добавления на странице в таблицу.
    * @param ics SС-объект.
    * @param lId идентификатор для выделения.
    * @return код ошибки выделения или 0.
    */
    public int Allocate (ICS ics, String lId)
    {
        int iResult;

        // Same as Allocate(ics), except that lId is passed to AllocateRow.
        if ((iResult = ContentCatalog.AllocateRow (ics, Name(), GetValList(), lId)) == 0)
        {
            m_bAllocated = true;
        }

        m_bNew = true;
        return iResult;
    } // end Allocate()

    /** Создает экземпляр класса.
    * @param ics SС-объект.
    * @param sContentCatalog имя таблицы в базе данных.
    * @return <i>IAbstractBase</i> предок.
    */
    public static IAbstractBase Create (ICS ics, String sContentCatalog)
    {
        return new AbstractContent (sContentCatalog);
    } // end Create()

    /** Удаляет таблицу, ассоциированную с объектом, из базы данных.
    * @param ics SС-объект.
    * @param sContentCatalog имя таблицы в базе данных.
    * @return код ошибки выделения или 0.
    */
    public static int Deinstall (ICS ics, String sContentCatalog)
    {
        int iResult;

        // Untracking is tried only after the table is deleted. Its result replaces the delete
        // result.
        if ((iResult = ContentCatalog.DeleteTable (ics, sContentCatalog)) == 0)
        {
            if (ContentCatalog.IsTracked (ics, sContentCatalog))
            {
                iResult = Untrack (ics, sContentCatalog);
            }
        }

        return iResult;
    } // end Deinstall()

    /** Удаляет идентификатор строки в таблице в базе данных.
    * @param ics SС-объект.
    * @return код ошибки выделения или 0.
    */
    public int Delete (ICS ics)
    {
        int iResult;

        if ((iResult = ContentCatalog.DeleteRow (ics, Name(),  GetValList())) == 0)
        {
            // After a successful delete, the next Save takes the new-object path instead of
            // UpdateRow2.
            m_bNew = true;
        }

        return iResult;
    } // end Delete()

    /** Выбирает значение элементов из IList.
    * Переопределяет значение класса-родителя.
    * @param ics SС-объект.
    * @param oIList IList.
    * @param bAllowLazyLoad используется возможность <i>ленивой загрузки</i>.
    */
    public void Gather (ICS ics, IList oIList, boolean bAllowLazyLoad)
    {
        // The parent reads the plain columns first. This pass only handles indirect columns.
        super.Gather (ics, oIList, bAllowLazyLoad);

        try
        {
            String sName;
            String sFile;
            File oFile;

            int iCount = oIList.numIndirectColumns();

            for (int i = 0; i < iCount; i++)
            {
                sName = oIList.getIndirectColumnName (i);

                // An indirect column name may carry a leading "@". It is stripped so the value is
                // looked up under the plain column name.
                if (sName.startsWith ("@"))
                {
                    sName = sName.substring ("@".length());
                }

                sFile = oIList.getValue (sName);

                // Columns with a null or empty value get no _file or _folder entries and no file.
                if (sFile!=null && sFile.length()>0)
                {
                    // The _file and _folder fields are split from the stored spec. Scatter writes
                    // them back under the same suffixes.
                    Set(sName + "_file",Utilities.fileFromSpec(sFile));
                    Set(sName + "_folder",Utilities.pathFromSpec(sFile));

                    OutputStream oOutputStream=null;
                    // Any failure below, including a list that is not the CS implementation,
                    // clears only this column.
                    try
                    {
                     COM.FutureTense.CS.IList oIListCS =(COM.FutureTense.CS.IList) oIList;
                     // With lazy load, or when the ICS variable forceUseRealFileName is exactly
                     // "true", the field points at the list's own file name instead of a copy.
                     if (bAllowLazyLoad || ( "true".equals(ics.GetVar("forceUseRealFileName"))))
                     {
                      SetFile (sName, (oIListCS).getFileName(sName));
                    }
                   else
                    {
                       // copy the file contents into a temporary file
                       oFile = Utilities.createTempFile(true);
                        oOutputStream = new FileOutputStream(oFile);
                       // The field is set only if the copy reports success. Otherwise it keeps the
                       // value set by the parent Gather.
                       if ( Utilities.readFile( (oIListCS).getFileName( sName), oOutputStream) )  {
                        SetFile( sName, oFile.getAbsolutePath() );
                     }
                    }
                    }
                    catch (Exception e)
                    {
                        Clear(sName);
                    }
                    finally {
                        if (oOutputStream!=null) {
                            // An exception from close escapes to the outer catch. That stops the
                            // loop and leaves m_bNew unchanged.
                            oOutputStream.close();
                        }

                    }
                }
            }

            // Reached only when every indirect column was processed. The outer catch swallows all
            // failures silently.
            m_bNew = false;
        }
        catch (Exception e)
        {
        }
    } // end Gather()

    /** Выбирает значение полей (или их заданного списка) из контекста ICS.
    * Переопределяет значение класса-родителя.
    * @param ics SС-объект.
    * @param sPrefix префикс имени переменной.
    * @param sFieldList список полей, разделенных запятой.
    */
    public void Gather (ICS ics, String sPrefix, String sFieldList)
    {
        // With an explicit field list, every named field is set, even when GetCgi returns null.
        // Names are taken as given, e.g. "a,b".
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
                    // Prefix "f" and column "title" give the CGI name "f:title".
                    sFullName = sPrefix + ":" + sName;
                }
                else
                {
                    sFullName = sName;
                }

                Set (sName, ics.GetCgi (sFullName));
            }
        }
        else
        {
            IList oIList;

            // Without a list, the catalog definition supplies the column names. Only columns
            // present in the request are set.
            if ( (oIList = ContentCatalog.CatalogDef (ics, Name())) != null)
            {
                try {
                    do
                    {
                        String sName = oIList.getValue ("COLNAME");
                        String sFullName;

                        if (sPrefix != null)
                        {
                            sFullName = sPrefix + ":" + sName;
                        }
                        else
                        {
                            sFullName = sName;
                        }
                        FTVAL oValue=null;

                        if ( (oValue = ics.GetCgi (sFullName)) != null)
                        {
                            Set (sName, oValue);

                            // Upload columns also carry _file, _type, _size and _folder
                            // companions. Each is copied only when present.
                            if (" (upload):".equals( oIList.getValue("COLTYPE")) )    {
                              if ((oValue = ics.GetCgi (sFullName+ "_file"))!=null){
                              Set (sName + "_file", oValue);
                              }
                              if ((oValue = ics.GetCgi (sFullName+ "_type"))!=null){
                              Set (sName + "_type", oValue);
                              }
                              if ((oValue = ics.GetCgi (sFullName+ "_size"))!=null){
                              Set (sName + "_size", oValue);
                              }
                              if ((oValue = ics.GetCgi (sFullName+ "_folder"))!=null){
                              Set (sName + "_folder", oValue);
                              }
                            }
                        }
                    }
                    while (oIList.moveToRow (1, 0));
                    // Errno is reset after the walk, so later GetErrno calls are not affected by
                    // it.
                    ics.ClearErrno();
                } catch (Exception e) {
                    log.error("Exception gathering column values for "+Name(),e);
                }

                // The definition list is released by name after use, including after an exception.
                ics.RegisterList (oIList.getName(), null);
            }
        }
    } // end Gather()

    /** Устанавливает таблицу в БД по объявленной структуре полей.
    * @param ics SС-объект.
    * @param sUploadDir путь закачки
    * @param oVector вектор полей.
    * @param sAclList список аутентификации
    * @param bTrack true - протоколируется состояние
    * @param sContentCatalog таблица БД
    * @return код ошибки операции или 0.
    */
    public static int Install (ICS ics, Vector oVector, String sUploadDir, String sAclList, boolean bTrack, String sContentCatalog)
    {
        int iResult;

        if ((iResult = ContentCatalog.CreateTable (ics, sContentCatalog, sUploadDir, sAclList, oVector)) == 0)
        {
            if (bTrack)
            {
                // A tracked table is set up with 10 revisions. This happens only when table
                // creation succeeded.
                iResult = Track (ics, sUploadDir, 10, sContentCatalog);
            }
        }

        return iResult;
    } // end Install()

    protected boolean isNew()
    {
        // True only between a successful Allocate and the next successful Save or setNotNew.
        return m_bNew && m_bAllocated;
    }

    protected void setNotNew()
    {
        m_bNew = m_bAllocated = false;
    }

    /** Проверка состояния таблицы БД, ассоциированной с данным классом.
    * @param ics SС-объект.
    * @param sContentCatalog таблица БД
    * @return true, если протоколирование установлено.
    */
    public static boolean IsTracked (ICS ics, String sContentCatalog)
    {
        return ContentCatalog.IsTracked (ics, sContentCatalog);
    } // end IsTracked()

    /** Выбор данных из таблицы БД, ассоциированной с данным классом.
    * @param ics SС-объект.
    * @param oFTValList значения ключей для поиска по условию равенства
    * @param sOrder имя поля для сортировки
    * @param sContentCatalog таблица БД
    * @return IList содержит объекты IList содержащий данные таблицы БД.
    */
    public static IList List (ICS ics, FTValList oFTValList, String sOrder, String sContentCatalog)
    {
        return ContentCatalog.Lookup (ics, sContentCatalog,  oFTValList, sOrder);
    } // end List()

    /** Загрузка данных таблицы БД, ассоциированной с данным классом.
    * @param ics SС-объект.
    * @param sField имя поля ключа.
    * @param sValue значение поля ключа
    * @param sContentCatalog таблица БД.
    * @return IAbstractBase предок.
    */
    public static IAbstractBase Load (ICS ics, String sField, String sValue, String sContentCatalog)
    {
        FTValList oFTValList = new FTValList (1);

        oFTValList.setValString (sField, sValue);

        return Load(ics, oFTValList, sContentCatalog);
    } // emd Load()

    /** Вызывает ленивую загрузку данных и передает
    * параметры загрузки другому методу.
    * @param ics SС-объект.
    * @param oFTValList FTValList.
    * @param sContentCatalog имя таблицы БД.
    * @return IAbstractBase предок.
    */
    public static IAbstractBase Load (ICS ics, FTValList oFTValList, String sContentCatalog)
    {
        return Load (ics, oFTValList, true, sContentCatalog);
    } // end Load()

    /** Загрузка данных таблицы БД с проверкой необходимости ленивой загрузки,
    * ассоциированной с данным классом.
    * @param ics SС-объект.
    * @param oFTValList FTValList.
    * @param bAllowLazyLoad true - для использования ленивой загрузки данных.
    * @param sContentCatalog имя таблицы БД.
    * @return IAbstractBase предок.
    */
    public static IAbstractBase Load (ICS ics, FTValList oFTValList,  boolean bAllowLazyLoad, String sContentCatalog)
    {
        AbstractContent oAbstractContent = new AbstractContent(sContentCatalog);

        // Any nonzero Read result, including -10009 for several matches, yields null rather than a
        // partly filled object.
        if (oAbstractContent.Read (ics, oFTValList, bAllowLazyLoad)!=0)    {
            oAbstractContent = null;
        }

        return oAbstractContent;
    } // end Load()

    /** Загрузка данных таблицы БД с возможностью ленивой загрузки,
    * ассоциированной с данным классом.
    * @param ics SС-объект.
    * @param oIList IList, содержащий данные для установки.
    * @param sContentCatalog имя таблицы БД.
    * @return IAbstractBase IList.
    */
    public static IAbstractBase Load (ICS ics, IList oIList, String sContentCatalog)
    {
        return Load (ics, oIList, true, sContentCatalog);
    } // end Load()

    /** Загрузка данных таблицы БД с возможностью ленивой загрузки,
    * ассоциированных с данным классом.
    * @param ics SС-объект.
    * @param oIList IList, содержащий данные для установки
    * @param bAllowLazyLoad true - для использования ленивой загрузки данных.
    * @param sContentCatalog имя таблицы БД.
    * @return IAbstractBase IList.
    */
    public static IAbstractBase Load (ICS ics, IList oIList, boolean bAllowLazyLoad, String sContentCatalog)
    {
        AbstractContent oAbstractContent = new AbstractContent (sContentCatalog);

        // Never returns null. Failures inside Gather are swallowed.
        oAbstractContent.Gather (ics, oIList, bAllowLazyLoad);

        return oAbstractContent;
    }  // end Load()

    /* Читает данный их таблицы базы данных.
    * @param ics SС-объект.
    * @param oFTValList FTValList.
    * @param bAllowLazyLoad используется возможность <i>ленивой загрузки</i>.
    * @return код ошибки  или 0.*/
    public int Read (ICS ics, FTValList oFTValList, boolean bAllowLazyLoad)
    {
        int iResult = 0;
        IList oIList;

        if ((oIList = ContentCatalog.Lookup (ics, Name(), oFTValList, null)) != null)
        {
            // If the lookup can move on to another row, the key matched more than one row. The
            // result is then reported as -10009 instead of loading any row.
            if (oIList.moveToRow (1, 0))
            {
                ErrorCode.Set (ics, iResult = ErrorCode.m_iMultipleIdentified);
            }
            else
            {
                ics.ClearErrno();
                // Fields are cleared first so values from an earlier row do not survive into this
                // one.
                Clear();
                Gather (ics, oIList, bAllowLazyLoad);
            }

            ics.RegisterList (oIList.getName(), null);
        }
        else
        {
            // A null lookup returns whatever errno ICS recorded.
            iResult = ics.GetErrno();
        }

        return iResult;
    } // end Read()

    /** Сохраняет данные в таблице.
    * @param ics SС-объект
    * @return код ошибки  или 0.
    */
    public int Save (ICS ics)
    {
        int iResult = 0;

        // A row is added only after a successful Allocate that has not been saved yet.
        if (isNew())
        {
            if (!m_bAllocated)
            {
                iResult = Allocate (ics);
            }

            if (iResult == 0)
            {
                iResult = ContentCatalog.AddRow (ics, Name(), GetValList(), !m_bAllocated);
            }
        }
        else
        {
            // Not new means the row came from the database via Gather, or was already saved, so it
            // is updated in place.
            if (!m_bNew)
            {
                iResult = ContentCatalog.UpdateRow2 (ics, Name(), GetValList());
            }
            else
            {
                // New but not allocated, e.g. after Delete or on a fresh object, so the row is
                // written with ReplaceRow.
                iResult = ContentCatalog.ReplaceRow (ics, Name(), GetValList());
            }
        }

        if (iResult == 0)
        {
            // After success, both flags are cleared so the next Save updates.
            m_bAllocated = m_bNew = false;
        }

        return iResult;
    } // end Save()

    /** Записывает в контекст ics значения полей data класса.
    * @param ics SС-объект.
    * @param sPrefix префикс имени переменной.
    */
    public void Scatter (ICS ics, String sPrefix)
    {
        IList oIList;

        if ((oIList = ContentCatalog.CatalogDef (ics, Name())) != null)
        {
            try {
                do
                {
                    String sName = oIList.getValue ("COLNAME");
                    String sFullName;

                    if (sPrefix != null)
                    {
                        sFullName = sPrefix + ":" + sName;
                    }
                    else
                    {
                        sFullName = sName;
                    }

                    FTVAL oValue;

                    // Missing values are written as empty strings, so stale ICS variables from an
                    // earlier object are overwritten.
                    if ((oValue = GetValue(sName)) != null)
                    {
                        ics.SetVar (sFullName, oValue);
                    }
                    else {
                      ics.SetVar(sFullName,"");
                    }

                    // Only _file and _folder are written back for upload columns. _type and _size
                    // are not.
                    if (" (upload):".equals( oIList.getValue("COLTYPE")) )    {
                      if ((oValue = GetValue(sName + "_file"))!=null){
                      ics.SetVar (sFullName+ "_file",oValue);
                      } else {
                      ics.SetVar (sFullName + "_file","");
                      }
                      if ((oValue = GetValue(sName + "_folder"))!=null){
                      ics.SetVar(sFullName+"_folder",oValue); 
                      } else {
                      ics.SetVar(sFullName+"_folder","");
                      }
                    }

                }
                while (oIList.moveToRow(1, 0));
                ics.ClearErrno();
            } catch (Exception e) {
                log.error("Exception gathering column values for "+Name(),e);
            }

            ics.RegisterList (oIList.getName(), null);
        }
    } // end Scatter()

    /** Навешивает протоколирование состояний для таблицы
    * @param ics SС-объект
    * @param sUploadDir путь закачки
    * @param iRevisions счетчик ревизий
    * @param sContentCatalog таблица БД.
    * @return код ошибки  или 0.
    */
    public static int Track (ICS ics, String sUploadDir, int iRevisions, String sContentCatalog)
    {
        int iResult;
        Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");

        if ((iResult = ContentCatalog.TrackTable (ics, sContentCatalog, sUploadDir, iRevisions)) != 0)
        {
            // The detailed code comes from the ICS variable errdetail. It is mapped to a framework
            // code below.
            iResult = Integer.parseInt(ics.GetVar("errdetail"));
            // A catalog type of -1 is treated as a table that does not exist: -10023.
            if (ics.GetCatalogType(sContentCatalog) == -1)
            {
                log.error("Unable to track non-existant table " + sContentCatalog + " error code " + iResult);
                ErrorCode.Set(ics, iResult = ErrorCode.m_iNotCatalog);
            }
            else if (ics.IsTracked (sContentCatalog)) {
                // The table is already tracked: -10020.
                ErrorCode.Set(ics, iResult = ErrorCode.m_iCatalogAlreadyTracked);
            }
            else
            {
                switch (iResult)
                {
                    // Code 11 (no user) maps to -10024, and anything else to -10021. These two are
                    // returned without ErrorCode.Set.
                    case m_nSYSTEM_NOUSER:
                        log.error("Unable to track table " + sContentCatalog + " as user " + ics.GetSSVar("username") + " error code " + iResult);
                        iResult = ErrorCode.m_iNoUserAccess;
                        break;
                    default:
                        log.error("Unable to track table " + sContentCatalog + " error code " + iResult);
                        iResult = ErrorCode.m_iTrackFailed;
                        break;
                }
            }
        }

        return iResult;
    } // end Track()

    /** Снимает протоколирование состояний для таблицы
    * @param ics SС-объект.
    * @param sContentCatalog таблица БД.
    * @return код ошибки или 0.
    */
    public static int Untrack (ICS ics, String sContentCatalog)
    {
        int iResult;
        Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");

        if ((iResult = ContentCatalog.UntrackTable (ics, sContentCatalog)) != 0)
        {
            // Same mapping as Track, except that the not-tracked case gives -10011 and the generic
            // failure gives -10022.
            iResult = Integer.parseInt(ics.GetVar("errdetail"));
            if (ics.GetCatalogType(sContentCatalog) == -1)
            {
                log.error("Unable to untrack non-existant table " + sContentCatalog + " error code " + iResult);
                ErrorCode.Set(ics, iResult = ErrorCode.m_iNotCatalog);
            }
            else if (!ics.IsTracked(sContentCatalog)) {
                ErrorCode.Set(ics, iResult = ErrorCode.m_iCatalogNotTracked);
            }
            else
            {
                switch (iResult)
                {
                    case m_nSYSTEM_NOUSER:
                        log.error("Unable to untrack table " + sContentCatalog + " as user " + ics.GetSSVar("username") + " error code " + iResult);
                        iResult = ErrorCode.m_iNoUserAccess;
                        break;
                    default:
                        log.error("Unable to untrack table " + sContentCatalog + " error code " + iResult);
                        iResult = ErrorCode.m_iUntrackFailed;
                        break;
                }
            }
        }

        return iResult;
    } // end Untrack()

    /** Записывает двоичные объекты.
     * @param x Object.
     * @exception IOException в случае ошибки ввода/вывода.*/
    public void writeBinaryObject(ObjectOutputStream x) throws IOException
    {
        super.writeBinaryObject(x);
        // The order must match readBinaryObject: parent data first, then m_bNew, then
        // m_bAllocated, each boxed as Boolean.
        x.writeObject(m_bNew);
        x.writeObject(m_bAllocated);
    } // end writeBinaryObject()

    /** Считывает двоичные объекты.
     * @param x Object.
     * @exception Exception в случае ошибки чтения.*/
    public void readBinaryObject(ObjectInputStream x) throws Exception
    {
        super.readBinaryObject(x);
        // The casts assume the stream was written by writeBinaryObject in the same order.
        m_bNew = ((Boolean) x.readObject()).booleanValue();
        m_bAllocated = ((Boolean) x.readObject()).booleanValue();
    } // end readBinaryObject()

    /** Записывает двоичные объекты.
     * @param x Object.
     * @param fileNameOnly исключительное условие.
     * @exception IOException в случае ошибки ввода/вывода.*/
    public void writeBinaryObject(ObjectOutputStream x, boolean fileNameOnly) throws IOException
    {
        super.writeBinaryObject(x, fileNameOnly);
        // Same order as writeBinaryObject(x). fileNameOnly is only passed on to the parent.
        x.writeObject(m_bNew);
        x.writeObject(m_bAllocated);
    } // end writeBinaryObject()

    /** Считывает двоичные объекты.
     * @param x Object.
     * @param fileNameOnly исключительное условие.
     * @exception Exception в случае ошибки чтения.*/
    public void readBinaryObject(ObjectInputStream x, boolean fileNameOnly) throws Exception
    {
        super.readBinaryObject(x, fileNameOnly);
        m_bNew = ((Boolean) x.readObject()).booleanValue();
        m_bAllocated = ((Boolean) x.readObject()).booleanValue();
    } // end readBinaryObject()

} // end AbstractContent
