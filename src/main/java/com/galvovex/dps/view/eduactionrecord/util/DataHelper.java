/*
 * Builds the flat lists shown for education records: a record list is loaded into dataSource
 * through the DAO, and each public query then clears the shared output list, optionally keeps
 * records whose name contains a search string, and hands them to one of four builders. Text-book
 * builders sort with ComparatorByPageNum and insert a page-label row before each page's block;
 * page builders sort newest first and insert a date row before each day's block. Every builder
 * drops records by the sortBy rule and, in the ByType variants, by record type. Queries that find
 * data fill and return the same list object, so a caller's earlier result changes with the next
 * query.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.adapter.EducationRecordAdapter;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataHelper {
    private static final String TAG = "DataHelper";
    /**
     * The non-search queries pass this list straight to a builder, which sorts it in place.
     */
    private List<EducationRecord> dataSource = new ArrayList<EducationRecord>();
    private Context mContext;
    private String mUserId;
    /**
     * Output list shared by all queries; header rows are bare EducationRecord objects whose only
     * set field is the name.
     */
    private List<EducationRecord> list = new ArrayList<EducationRecord>();

    /**
     * Created once in the constructor and closed by closeDao after each init call.
     */
    private IEducationRecordDao iDao;

    //实例化DataHelper必须要有mContext
    public DataHelper(Context context, String userId) {
        this.mContext = context;
        this.mUserId = userId;
        // The DAO is built from the context here; both init methods depend on it.
        iDao = new EducationRecordDao(mContext);
    }

    /**
     * Each call removes, back to front so indexes stay valid, every entry named "阅读进度" before
     * returning the shared list; the builders call it for every append.
     */
    public List<EducationRecord> getList() {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if ("阅读进度".equals(list.get(i).getName())) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    public List<EducationRecord> getAllInTextBook(int currentPage, int sortBy) {
        // An empty or null dataSource returns null instead of the shared list, after the shared
        // list has already been cleared.
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }
        // dataSource itself goes to the builder, so its order is left as the page sort made it.
        return getDataInTextBook(getDataSource(), currentPage, sortBy);
    }

    public List<EducationRecord> getAllInTextBookByType(int currentPage, int type, int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }
        return getDataInTextBookByType(getDataSource(), currentPage, type, sortBy);
    }

    public List<EducationRecord> getAllInPage(int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }
        return getDataInPage(getDataSource(), sortBy);
    }

    public List<EducationRecord> getAllInPageByType(int type, int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }
        return getDataInPageByType(getDataSource(), type, sortBy);
    }

    public List<EducationRecord> getEducationRecordBySearchByTypeInTextBook(int currentPage, int type, String editString, int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }

        // Matches go into a new list, so the builder's sort leaves dataSource's order unchanged.
        List<EducationRecord> educationRecords = new ArrayList<EducationRecord>();
        for (EducationRecord educationRecord : getDataSource()) {
            // Name filtering uses case-sensitive String.contains; an empty search string keeps
            // every record.
            if (educationRecord.getName().contains(editString)) {
                educationRecords.add(educationRecord);
            }
        }

        return getDataInTextBookByType(educationRecords, currentPage, type, sortBy);
    }

    public List<EducationRecord> getEducationRecordBySearchByTypeInPage(int type, String editString, int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }

        List<EducationRecord> educationRecords = new ArrayList<EducationRecord>();
        for (EducationRecord educationRecord : getDataSource()) {
            if (educationRecord.getName().contains(editString)) {
                educationRecords.add(educationRecord);
            }
        }

        return getDataInPageByType(educationRecords, type, sortBy);
    }

    public List<EducationRecord> getEducationRecordBySearchInPage(String query, int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }

        List<EducationRecord> educationRecords = new ArrayList<EducationRecord>();

        for (EducationRecord educationRecord : getDataSource()) {
            if (educationRecord.getName().contains(query)) {
                educationRecords.add(educationRecord);
            }
        }

        return getDataInPage(educationRecords, sortBy);
    }

    public List<EducationRecord> getEducationRecordBySearchInAllTextbook(int currentPage, String query, int sortBy) {
        getList().clear();
        if (getDataSource() == null || getDataSource().size() == 0) {
            return null;
        }

        List<EducationRecord> educationRecords = new ArrayList<EducationRecord>();

        for (EducationRecord educationRecord : getDataSource()) {
            if (educationRecord.getName().contains(query)) {
                educationRecords.add(educationRecord);
            }
        }
        return getDataInTextBook(educationRecords, currentPage, sortBy);
    }


    /**
     * Same as getDataInTextBook, but only records whose record type equals recordType are added,
     * and only they move lastPageNum, so filtered-out records never produce a page label.
     */
    private List<EducationRecord> getDataInTextBookByType(List<EducationRecord> educationRecords,
                                                          int currentPage,
                                                          int recordType,
                                                          int sortBy) {

        if (educationRecords != null && educationRecords.size() > 0) {
            // Start value that makes the first kept record open a new page block unless its page
            // number is -1.
            int lastPageNum = -1;
            if (educationRecords.size() > 1) {
                Collections.sort(educationRecords, new ComparatorByPageNum(currentPage));
            }

            for (EducationRecord educationRecord : educationRecords) {

                // sortBy 0 keeps all records except those with share state 1 whose meta
                // EducationRecordAdapter.isDownload rejects; 1 drops states 0 and -1; 2 keeps only
                // this user's records whose state is not 1; any other value keeps everything.
                switch (sortBy) {
                    case 0:
                        //全部
                        if (educationRecord.getShareState() == 1
                                && !EducationRecordAdapter.isDownload(educationRecord.getMeta())) {
                            continue;
                        }
                        break;
                    case 1:
                        // Any state other than 0 and -1 passes, including 1.
                        if (educationRecord.getShareState() == 0
                                || educationRecord.getShareState() == -1) {
                            continue;
                        }
                        break;
                    case 2:
                        //本人
                        if (!(educationRecord.getUserId().equals(mUserId) && educationRecord.getShareState() != 1)) {
                            continue;
                        }
                        break;
                    default:
                        break;
                }

                if (educationRecord.getRecordType() == recordType) {
                    if (educationRecord.getPageNum() != lastPageNum) {
                        EducationRecord mEducationRecord = new EducationRecord();
                        // The current page gets a label marked as current; other pages get a plain
                        // label only if positive, so records on page 0 or below follow without a
                        // label.
                        if (educationRecord.getPageNum() == currentPage) {
                            mEducationRecord.setName("第" + educationRecord.getPageNum() + "页 （当前页）");
                            getList().add(mEducationRecord);
                        } else if (educationRecord.getPageNum() > 0) {
                            mEducationRecord.setName("第" + educationRecord.getPageNum() + "页");
                            getList().add(mEducationRecord);
                        }
                        lastPageNum = educationRecord.getPageNum();
                    }
                    // Each kept record is added after its label, so labels always precede their
                    // page's records.
                    getList().add(educationRecord);
                }

            }
        }

        return getList();
    }

    /**
     * Example with currentPage 3 and kept records on pages 1, 3, 5, 3: the page sort gives 3, 3,
     * 1, 5, and the output is 第3页 （当前页）, two records, 第1页, one record, 第5页, one record.
     */
    private List<EducationRecord> getDataInTextBook(List<EducationRecord> educationRecords,
                                                    int currentPage,
                                                    int sortBy) {
        if (educationRecords != null && educationRecords.size() > 0) {
            int lastPageNum = -1;
            if (educationRecords.size() > 1) {
                Collections.sort(educationRecords, new ComparatorByPageNum(currentPage));
            }

            for (EducationRecord educationRecord : educationRecords) {

                // Same sortBy filter as in getDataInTextBookByType; skipped records add no label.
                switch (sortBy) {
                    case 0:
                        //全部
                        if (educationRecord.getShareState() == 1
                                && !EducationRecordAdapter.isDownload(educationRecord.getMeta())) {
                            continue;
                        }
                        break;
                    case 1:
                        if (educationRecord.getShareState() == 0
                                || educationRecord.getShareState() == -1) {
                            continue;
                        }
                        break;
                    case 2:
                        //本人
                        if (!(educationRecord.getUserId().equals(mUserId) && educationRecord.getShareState() != 1)) {
                            continue;
                        }
                        break;
                    default:
                        break;
                }


                if (educationRecord.getPageNum() != lastPageNum) {
                    EducationRecord mEducationRecord = new EducationRecord();
                    if (educationRecord.getPageNum() == currentPage) {
                        mEducationRecord.setName("第" + educationRecord.getPageNum() + "页 （当前页）");
                        getList().add(mEducationRecord);
                    } else if (educationRecord.getPageNum() > 0) {
                        mEducationRecord.setName("第" + educationRecord.getPageNum() + "页");
                        getList().add(mEducationRecord);
                    }
                    lastPageNum = educationRecord.getPageNum();
                }
                getList().add(educationRecord);
            }
        }
        return getList();
    }

    /**
     * Sorts newest first and adds a date row, formatted as year-month-day, whenever a kept
     * record's day differs from the previous kept record's.
     */
    private List<EducationRecord> getDataInPage(List<EducationRecord> educationRecords, int sortBy) {
        if (educationRecords != null && educationRecords.size() > 0) {
            if (educationRecords.size() > 1) {
                Collections.sort(educationRecords, new ComparatorByCreateTime());
            }
            // An empty start value means the first kept record always gets a date row.
            String lastDate = "";
            SimpleDateFormat initFormat = EducationRecordUtil.getTimeCreateFormat();
            // Built with only a pattern, so it uses the device's default locale and time zone.
            SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy年MM月dd日");
            for (EducationRecord mRecord : educationRecords) {
                try {

                    switch (sortBy) {
                        case 0:
                            //全部
                            if (mRecord.getShareState() == 1
                                    && !EducationRecordAdapter.isDownload(mRecord.getMeta())) {
                                continue;
                            }
                            break;
                        case 1:
                            if (mRecord.getShareState() == 0
                                    || mRecord.getShareState() == -1) {
                                continue;
                            }
                            break;
                        case 2:
                            //本人
                            if (!(mRecord.getUserId().equals(mUserId) && mRecord.getShareState() != 1)) {
                                continue;
                            }
                            break;
                        default:
                            break;
                    }

                    // The creation time is turned into text by EducationRecordUtil.formatTime,
                    // parsed back with its create-time format, then reformatted to the day alone,
                    // so two records on the same day yield equal strings.
                    String currentDate = finalFormat.format(initFormat.parse(EducationRecordUtil.formatTime(mRecord.getTimeCreated())));

                    //如果有新的时间，则显示,否则默认不显示相同的日期
                    if (!lastDate.equals(currentDate)) {
                        // Example: one kept record from today, then two from the day before, yield
                        // date, record, date, record, record.
                        EducationRecord mEducationRecord = new EducationRecord();
                        mEducationRecord.setName(currentDate);
                        getList().add(mEducationRecord);
                        lastDate = currentDate;
                    }

                    getList().add(mRecord);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return getList();
    }

    /**
     * Same as getDataInPage, but records of another type are skipped before any date is computed,
     * so they never add a date row.
     */
    private List<EducationRecord> getDataInPageByType(List<EducationRecord> educationRecords, int type, int sortBy) {
        if (educationRecords != null && educationRecords.size() > 0) {
            if (educationRecords.size() > 1) {
                Collections.sort(educationRecords, new ComparatorByCreateTime());
            }
            String lastDate = "";
            SimpleDateFormat initFormat = EducationRecordUtil.getTimeCreateFormat();
            SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy年MM月dd日");
            for (EducationRecord mRecord : educationRecords) {
                switch (sortBy) {
                    case 0:
                        //全部
                        if (mRecord.getShareState() == 1
                                && !EducationRecordAdapter.isDownload(mRecord.getMeta())) {
                            continue;
                        }
                        break;
                    case 1:
                        if (mRecord.getShareState() == 0
                                || mRecord.getShareState() == -1) {
                            continue;
                        }
                        break;
                    case 2:
                        //本人
                        if (!(mRecord.getUserId().equals(mUserId) && mRecord.getShareState() != 1)) {
                            continue;
                        }
                        break;
                    default:
                        break;
                }

                if (mRecord.getRecordType() == type) {
                    try {
                        String currentDate = finalFormat.format(initFormat.parse(EducationRecordUtil.formatTime(mRecord.getTimeCreated())));

                        //如果有新的时间，则显示,否则默认不显示相同的日期
                        if (!lastDate.equals(currentDate)) {
                            EducationRecord mEducationRecord = new EducationRecord();
                            mEducationRecord.setName(currentDate);
                            getList().add(mEducationRecord);
                            lastDate = currentDate;
                        }
                        getList().add(mRecord);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return getList();

    }

    /**
     * An exception from the first close is logged rather than thrown; the finally block then calls
     * close once more whenever the DAO reference is not null.
     */
    private void closeDao(IEducationRecordDao iEducationRecordDao) {
        try {
            iEducationRecordDao.close();
        } catch (Exception e) {
            LogTag.i(TAG, "关闭数据库出错");
        } finally {
            if (iEducationRecordDao != null) {
                iEducationRecordDao.close();
            }
        }
    }

    /**
     * Replaces the shared output list; later queries clear and fill the new list instead.
     */
    public void setList(List<EducationRecord> list) {
        this.list = list;
    }

    /**
     * Empties the old list object in place before swapping in the DAO result, so anyone still
     * holding the old list sees it empty.
     */
    public void initAllInPage(String bookId, String userId, int pageIndex) {
        if (getDataSource() != null) {
            getDataSource().clear();
        }
        // A null result from the DAO makes later queries return null.
        setDataSource(iDao.getEducationRecordsInPageNum(bookId, userId, pageIndex));
        closeDao(iDao);
    }

    public void initAllInTextBook(String bookId, String userId) {
        if (getDataSource() != null)
            getDataSource().clear();
        setDataSource(iDao.getAllInTextBook(bookId, userId, false));
        closeDao(iDao);
    }

    public List<EducationRecord> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<EducationRecord> dataSource) {
        this.dataSource = dataSource;
    }
}
