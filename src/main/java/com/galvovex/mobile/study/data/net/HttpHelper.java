/*
 * Fetches login, course, exercise, paper, exam-information, paper-archive and update data from the
 * remote server over HTTP GET. While Constants.LOCAL_LOGIN_FLAG is set, the list and exam-info
 * methods instead read serialized copies saved earlier under Constants.CACHE_PATH. Each request
 * URL is a path from Constants.urlMap that doGet or doGet2 appends to Constants.IP_ADDRESS, and
 * most requests carry the token from Constants.user, so that user must be set first. Online list
 * and exam-info fetches consult a shared static RequestCache keyed by the full URL, store parsed
 * results there and in the cache file the offline branch reads. Failures surface as WSError
 * carrying a string resource id.
 */
package com.galvovex.mobile.study.data.net;

import android.util.Log;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.data.net.util.Caller;
import com.galvovex.mobile.study.data.net.util.RequestCache;
import com.galvovex.mobile.study.data.xml.XmlParser;
import com.galvovex.mobile.study.entity.Book;
import com.galvovex.mobile.study.entity.Information;
import com.galvovex.mobile.study.entity.UpdateInfo;
import com.galvovex.mobile.study.entity.User;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.FileUtils;
import com.galvovex.mobile.study.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * HttpHepler<BR>
 * 提供与远程服务端通信的方法。
 */
public class HttpHelper {
    private final String LOGTAG = HttpHelper.class.getSimpleName();
    /**
     * Shared by all instances and null until setRequestCache is called. While it is null, every
     * cache lookup and every cache store is skipped, and so is the write of the offline cache
     * file, since that write sits inside the same check.
     */
    private static RequestCache requestCache;

    /**
     * Prefixes the server base address and logs only the part before the first '?', so the token
     * in the query never reaches the log. For example, a path ending in "list/7?authToken=abc"
     * logs only up to "list/7". The stream from Caller.doGet is returned as is for the caller to
     * read.
     */
    private InputStream doGet(String url) throws WSError {
        url = Constants.IP_ADDRESS + url;
        // 不记录查询参数（含令牌）
        int queryStart = url.indexOf('?');
        Log.d(LOGTAG, "访问网络数据：" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        return Caller.doGet(url);
    }

    private boolean chackDeviceNumCommon() throws WSError {
        //验证设备号
        String getUrl = Constants.IP_ADDRESS + Constants.urlMap.get("get_device_num")
                + "/" + Constants.user.getUserId();
        Log.d(LOGTAG, "getServerDeviceNum URL：" + getUrl);
        String serverDeviceNum = null;
        try {
            serverDeviceNum = IOUtils.getString(Caller.doGet(getUrl), "utf-8");
            if (serverDeviceNum != null) {
                Log.d(LOGTAG, "serverDeviceNum：" + serverDeviceNum + ",deviceNum:" + Constants.deviceNum);
                if (!serverDeviceNum.trim().equalsIgnoreCase(Constants.deviceNum)) {
                    return true;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * Same prefixing and query-stripped logging as doGet; the login request uses it so the
     * password in the query is not logged.
     */
    private InputStream doGet2(String url) throws WSError {
        url = Constants.IP_ADDRESS + url;
        // 不记录查询参数（含密码）
        int queryStart = url.indexOf('?');
        Log.d(LOGTAG, "访问网络数据：" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        return Caller.doGet(url);
    }

    public User getUser(String account, String password) throws WSError {
        try {
            // Account and password are URL-encoded as UTF-8, but a null value is concatenated as
            // the literal text "null", and deviceNum is appended without encoding.
            InputStream stream = doGet2(Constants.urlMap.get("account_auth") + "?user_id="
                    + (account == null ? null : URLEncoder.encode(account, "UTF-8"))
                    + "&password=" + (password == null ? null : URLEncoder.encode(password, "UTF-8"))
                    + "&deviceId=" + Constants.deviceNum);
            Log.d("mobile study", "返回的用户登录 stream");
            XmlParser xmlParser = new XmlParser();
            return xmlParser.parseUser(stream);
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_socket);
        }
    }

    /**
     * 获取serverbook列表
     *
     * @param userCache boolean
     * @return ArrayList<Book>
     */
    public ArrayList<Book> getCourseList(boolean userCache) throws WSError {
        ArrayList<Book> seriesList = new ArrayList<Book>();
        // Offline mode deserializes the course_list file that the online branch writes below. A
        // missing or unreadable file becomes the read-cache WSError, and no network request is
        // tried.
        if (Constants.LOCAL_LOGIN_FLAG) {
            ObjectInputStream inputStream = null;
            try {
                Log.d(LOGTAG, "读取本地缓存：" + Constants.CACHE_PATH + "course_list");
                inputStream = new ObjectInputStream(new FileInputStream(Constants.CACHE_PATH
                        + "course_list"));
                return (ArrayList<Book>) inputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                throw new WSError(R.string.ws_error_readcache_error);
            } finally {
                IOUtils.closeQuilty(inputStream);
            }
        } else {
            ArrayList<Book> seriesListFromNet = null;
            // The whole URL, user id and token included, is the cache key, so another user or a
            // new token misses an earlier cached entry.
            String getUrl = Constants.urlMap.get("course_list")
                    + Constants.user.getUserId() + "?authToken="
                    + Constants.user.getAuthToken();
            if (userCache) {
                if (requestCache != null) {
                    // A cache hit is returned without any request; a miss leaves seriesList null
                    // and falls through to the network fetch.
                    seriesList = (ArrayList<Book>) requestCache.get(getUrl);
                    if (seriesList != null) {
                        return seriesList;
                    }
                }
            }

            try {
                InputStream stream = doGet(getUrl);
                Log.d("mobile study", "返回视频课程 stream");
                // An empty response yields null here, whereas getPaperListData may return an empty
                // list in the same case.
                if (stream == null) {
                    Log.e("mobile study", "返回的课程 stream为空");
                    return null;
                }
                XmlParser xmlParser = new XmlParser();
                //TODO  如果返回是Book[]类型的变量 或者其他类型的自定义列表对象，则需要动态的创建相应的对象 来代替 ArrayList<Book>()
                ArrayList<Book> seriesListNetwork = xmlParser.parseBookList(stream);
                // Stored only when caching was requested and a cache is installed; the same list
                // is also serialized to course_list so a later offline read can return it.
                if (userCache) {
                    if (requestCache != null) {
                        requestCache.put(getUrl, seriesListNetwork);
                        FileUtils fileUtils = new FileUtils();
                        Log.d(LOGTAG, "保存数据到本地缓存：" + Constants.CACHE_PATH
                                + "course_list");
                        fileUtils.write2SDFromObject(Constants.CACHE_PATH, "course_list",
                                seriesListNetwork);
                    }
                }
                seriesListFromNet = seriesListNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                throw new WSError(R.string.ws_error_socket);
            }
            return seriesListFromNet;
        }
    }


    /**
     * 获取练习列表
     *
     * @param userCache boolean
     * @return ArrayList<Book>
     */
    public ArrayList<Book> getExercises(boolean userCache) throws WSError {
        ArrayList<Book> exerciseList = new ArrayList<Book>();
        // Offline mode reads exercise_list, the file name this method passes to getPaperListData
        // for its online writes.
        if (Constants.LOCAL_LOGIN_FLAG) {
            ObjectInputStream inputStream = null;
            try {
                Log.d(LOGTAG, "读取本地缓存：" + Constants.CACHE_PATH
                        + "exercise_list");
                inputStream = new ObjectInputStream(new FileInputStream(Constants.CACHE_PATH
                        + "exercise_list"));
                ArrayList<Book> exerciseListFromLocal = (ArrayList<Book>) inputStream
                        .readObject();
                exerciseList = exerciseListFromLocal;
            } catch (Exception e) {
                e.printStackTrace();
                throw new WSError(R.string.ws_error_readcache_error);
            } finally {
                IOUtils.closeQuilty(inputStream);
            }
        } else {
            String getUrl = Constants.urlMap.get("execises_list")
                    + Constants.user.getUserId() + "?authToken="
                    + Constants.user.getAuthToken();
            // listType 0 selects the exercise parser inside getPaperListData.
            return getPaperListData(userCache, getUrl, "exercise_list", 0);
        }
        return exerciseList;
    }

    public ArrayList<Book> getPaperList(boolean userCache) throws WSError {
        ArrayList<Book> paperList = new ArrayList<Book>();
        if (Constants.LOCAL_LOGIN_FLAG) {
            ObjectInputStream inputStream = null;
            try {
                Log.d(LOGTAG, "读取本地缓存：" + Constants.CACHE_PATH
                        + "paper_list");
                inputStream = new ObjectInputStream(new FileInputStream(Constants.CACHE_PATH
                        + "paper_list"));
                ArrayList<Book> paperListFromLocal = (ArrayList<Book>) inputStream
                        .readObject();
                paperList = paperListFromLocal;
            } catch (Exception e) {
                e.printStackTrace();
                throw new WSError(R.string.ws_error_readcache_error);
            } finally {
                IOUtils.closeQuilty(inputStream);
            }
        } else {
            String getUrl = Constants.urlMap.get("paper_list") + Constants.user.getUserId()
                    + "?authToken=" + Constants.user.getAuthToken();
            // listType 1 selects the paper parser, and the result is cached under the paper_list
            // file name.
            return getPaperListData(userCache, getUrl, "paper_list", 1);
        }
        return paperList;

    }

    /**
     * Shared fetch for the exercise and paper lists: look up the URL in the cache, GET it, parse
     * it by listType, then store the result both in RequestCache and in cacheFile on storage.
     */
    private ArrayList<Book> getPaperListData(boolean userCache, String getUrl, String cacheFile, int listType) throws WSError {
        ArrayList<Book> userList = new ArrayList<Book>();
        if (userCache) {
            if (requestCache != null) {
                userList = (ArrayList<Book>) requestCache.get(getUrl);
                if (userList != null) {
                    return userList;
                }
            }
        }

        try {
            InputStream stream = doGet(getUrl);
            Log.d("mobile study", "返回的试卷 stream");
            // At this point userList is the fresh empty list when no cache lookup ran, but null
            // when a lookup ran and missed. An empty response therefore returns either an empty
            // list or null.
            if (stream == null) {
                return userList;
            }
            XmlParser xmlParser = new XmlParser();
            //TODO  如果返回是Book[]类型的变量 或者其他类型的自定义列表对象，则需要动态的创建相应的对象 来代替 ArrayList<Book>()
            ArrayList<Book> userListNetwork;
            // Only 0 selects parseExciseList; every other value, such as the 1 passed by
            // getPaperList, selects parsePaperList.
            if (listType == 0) {
                userListNetwork = xmlParser.parseExciseList(stream);
            } else {
                userListNetwork = xmlParser.parsePaperList(stream);
            }
            if (userCache) {
                if (requestCache != null) {
                    requestCache.put(getUrl, userListNetwork);
                    FileUtils fileUtils = new FileUtils();
                    Log.d(LOGTAG, "保存数据到本地缓存：" + Constants.CACHE_PATH + cacheFile);
                    fileUtils.write2SDFromObject(Constants.CACHE_PATH, cacheFile, userListNetwork);
                }
            }
            return userListNetwork;
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_socket);
        }
    }

    /**
     * @param userCache boolean
     * @return Information
     */
    public Information getExamInfo(boolean userCache) throws WSError {
        Information exam_data = null;
        ObjectInputStream ois = null;
        // Offline mode returns the Information object serialized to examinfo_list by the online
        // branch of this method.
        if (Constants.LOCAL_LOGIN_FLAG) {
            try {
                Log.d(LOGTAG, "读取本地缓存：" + Constants.CACHE_PATH
                        + "examinfo_list");
                ois = new ObjectInputStream(new FileInputStream(Constants.CACHE_PATH
                        + "examinfo_list"));
                Information temp = (Information) ois.readObject();
                return temp;
            } catch (Exception e) {
                e.printStackTrace();
                throw new WSError(R.string.ws_error_readcache_error);
            } finally {
                IOUtils.closeQuilty(ois);
            }
        } else {
            // This URL carries only the token and no user id, so its cache key changes only when
            // the token changes.
            String getUrl = Constants.urlMap.get("info_list") + "?authToken="
                    + Constants.user.getAuthToken();
            if (userCache) {
                if (requestCache != null) {
                    exam_data = (Information) requestCache.get(getUrl);
                    if (exam_data != null) {
                        return exam_data;
                    }
                }
            }

            try {
                InputStream stream = doGet(getUrl);
                Log.d("mobile study", "返回考试资讯 stream");
                // An empty response yields null and nothing is cached.
                if (stream == null) {
                    return null;
                }

                XmlParser xmlParser = new XmlParser();
                Information exam_data_network = xmlParser.parseExamInfo(stream);
                if (userCache) {
                    if (requestCache != null) {
                        requestCache.put(getUrl, exam_data_network);
                        FileUtils fileUtils = new FileUtils();
                        Log.d(LOGTAG, "保存数据到本地缓存：" + Constants.CACHE_PATH
                                + "examinfo_list");
                        // Written under the same name the offline branch reads, so the last cached
                        // exam info is what an offline session sees.
                        fileUtils.write2SDFromObject(Constants.CACHE_PATH, "examinfo_list",
                                exam_data_network);
                    }
                }
                exam_data = exam_data_network;
            } catch (Exception e) {
                e.printStackTrace();
                throw new WSError(R.string.ws_error_socket);
            }
        }
        return exam_data;
    }

    /**
     * Has no cache and no offline branch: every call goes to the network with the current user's
     * token.
     */
    public String getExamInfoContent(String infoID) throws WSError {
        String getUrl = Constants.urlMap.get("info_content") + infoID
                + "?authToken=" + Constants.user.getAuthToken();

        try {
            InputStream stream = doGet(getUrl);
            Log.d("mobile study", "返回考试资讯 stream");
            if (stream == null) {
                Log.e("mobile study", "返回的考试资讯 stream为空");
                return null;
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            StringBuffer stringAll = new StringBuffer();

            String string;
            // readLine drops line terminators, so the lines are joined with no separator, and
            // decoding uses the platform default charset because InputStreamReader is given none.
            while ((string = br.readLine()) != null) {
                stringAll.append(string);
            }
            IOUtils.closeQuilty(stream);
            return stringAll.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_socket);
        }
    }

    /**
     * Uses the token passed in rather than the one in Constants.user. The open stream is returned
     * unread, so the caller must consume and close it.
     */
    public InputStream getPaperZip(String paperId, String authToken) throws WSError {
        String getUrl = Constants.urlMap.get("get_paper") + "?paperId=" + paperId + "&authToken=" + authToken;
        try {
            InputStream stream = doGet(getUrl);
            Log.d("mobile study", "返回的试卷 stream");
            if (stream == null) {
                Log.e("mobile study", "返回的试卷  stream为空");
                return null;
            }
            return stream;

        } catch (Exception e) {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_socket);
        }
    }

    /**
     * Static, so one call changes caching for every HttpHelper; passing null turns the cache
     * lookups and cache-file writes off again.
     */
    public static void setRequestCache(RequestCache requestCache) {
        HttpHelper.requestCache = requestCache;
    }

    /**
     * Not cached and not available offline; each call requests update_info with the current token
     * and parses the XML reply into an UpdateInfo.
     */
    public UpdateInfo getServerApkVersion() throws WSError {
        try {
            String getUrl = Constants.urlMap.get("update_info") + "?authToken=" + Constants.user.getAuthToken();
            InputStream stream = doGet(getUrl);
            Log.d("mobile study", "返回版本 stream");
            if (stream == null) {
                Log.e("mobile study", "返回版本 stream为空");
                return null;
            }
            XmlParser xmlParser = new XmlParser();
            UpdateInfo info = xmlParser.parseServerApkVersion(stream);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_socket);
        }
    }
}
