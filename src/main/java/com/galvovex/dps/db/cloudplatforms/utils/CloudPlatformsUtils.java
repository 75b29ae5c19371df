/*
 * Sends form-encoded POST and plain GET requests to a cloud platform and turns the JSON replies
 * into entity objects, small status JSON objects or error JSON. Most public wrappers build
 * "key=value" strings whose first element is "itname=<name>" and pass them to
 * getCloudMessageByUrl. That method looks up the request path for the name in
 * mMethodToInterfaceMap, posts the remaining pairs and hands a 200 reply to handleResult.
 * handleResult reads "status": a positive value yields either a status/msg JSON or, by reflection
 * through getData, an instance of the entity class named in mMethodToReturnMap; other values yield
 * error JSON. A few methods build GET URLs themselves and return raw JSON or null. Checked
 * exceptions are caught and turned into error results, and IO failures in getCloudMessage raise a
 * static counter that isNetErrorOccur reads.
 */
package com.galvovex.dps.db.cloudplatforms.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.entity.ResAlias;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds a Context for activation-info lookups and two name-keyed maps filled by the
 * constructor. Every request builds its own DefaultHttpClient with its own timeouts, so no
 * connection state is shared between calls.
 */
public class CloudPlatformsUtils {

    /**
     * Log tag used by handleSpecialCase when it cannot unwrap a reply.
     */
    private static final String TAG = "CloudPlatFormsUtils";

    /**
     * Passed to ActivateInfosDao to read the stored activation record, which supplies login name
     * and user id for several requests and picks the login timeouts.
     */
    private Context mContext;

    /**
     * Result codes of the bind/authorization interfaces; they become map keys in BINDUUIDRETURN
     * only as decimal strings, so 1 is stored under "1".
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;

    /**
     * Negative code, stored under the key "-1".
     */
    private static final int ERROR_EXCEPTION = -1;

    private static final int ERROR_NO_BATCH = 2;

    private static final int ERR0R_TYPE = 3;

    private static final int ERROR_ALREADY_BIND = 4;

    private static final int ERROR_BATCH_RUN_OUT = 5;

    private static final int ERROR_DB = 6;

    /**
     * 绑定用户标示返回值
     */
    public static Map<String, String> BINDUUIDRETURN = new HashMap<String, String>();

    static {
        // Appending "" turns each int into the exact text the server puts in its "errorcode"
        // field, so handleResult can look it up directly; for example a reply errorcode of "4"
        // maps to the ERROR_ALREADY_BIND message.
        BINDUUIDRETURN.put(SUCCESS + "", "授权成功");
        BINDUUIDRETURN.put(ERROR_EXCEPTION + "", "出现异常");
        BINDUUIDRETURN.put(FAIL + "", "授权失败");
        BINDUUIDRETURN.put(ERROR_NO_BATCH + "", "该用户没有证书");
        BINDUUIDRETURN.put(ERR0R_TYPE + "", "授权方式不对，学习中心授权");
        BINDUUIDRETURN.put(ERROR_ALREADY_BIND + "", "该设备用户已经授权过");
        BINDUUIDRETURN.put(ERROR_BATCH_RUN_OUT + "", "证书已经用完，无法授权");
        BINDUUIDRETURN.put(ERROR_DB + "", "进行授权数据库操作时失败");
    }

    /**
     * 接口名到返回值实体类名的映射
     */
    private Map<String, String> mMethodToReturnMap = new HashMap<String, String>();
    // 接口名到请求路径的映射
    private Map<String, String> mMethodToInterfaceMap = new HashMap<String, String>();
    /**
     * Splits each request argument into form-field name and value; see getCloudMessage for how
     * values that themselves contain "=" are kept whole.
     */
    private final String separate = "=";

    private String IS_SUCCESSED = "1";
    /**
     * Static, so it is shared by every instance. Only IOException handling in getCloudMessage
     * increments it, clearNetErrorCount resets it, and isNetErrorOccur compares it with 5.
     */
    private static int ERROR_COUNT = 0;

    /**
     * Upper-cases only an ASCII lowercase first character: codes 97 to 122 are 'a' to 'z', and
     * subtracting 32 gives 'A' to 'Z'. For example "data" becomes "Data", which getData turns into
     * the setter name "setData". Any other first character, such as '_' or an uppercase letter, is
     * left unchanged. The string must not be empty, because cs[0] is read without a length check.
     */
    public static String firstLetterToUpper(String str) {
        char[] cs = str.toCharArray();
        if (96 < cs[0] && cs[0] < 123) {
            cs[0] -= 32;
        }
        return String.valueOf(cs);
    }

    /**
     * Fills both lookup maps. A name used with getCloudMessage or getCloudMessageByUrl needs an
     * entry in mMethodToInterfaceMap to get a request path. A name whose reply goes through
     * handleResult also needs an entry in mMethodToReturnMap, which decides the shape of the
     * result.
     */
    public CloudPlatformsUtils(Context context) {
        mContext = context;

        // Return-map values are either the marker "msg" or a simple class name that handleResult
        // appends to the entity package name and loads with Class.forName. For example "BatchCert"
        // must name a class there with a public no-arg constructor.
        mMethodToReturnMap.put("getBatchCert", "BatchCert");
        mMethodToReturnMap.put("getPersonCert", "PersonCert");

        mMethodToReturnMap.put("getMainXML", "MainXML");
        mMethodToReturnMap.put("getGoodsInfo", "Goods");
        // "msg" entries make handleResult return a small JSON object with status plus msg or
        // errorcode instead of an entity; the errorcode text for these comes from BINDUUIDRETURN.
        mMethodToReturnMap.put("bindUuid", "msg");
        mMethodToReturnMap.put("unbindUserUdid", "msg");
        mMethodToReturnMap.put("authorsbycard", "msg");

        mMethodToReturnMap.put("regist", "CPUser");
        mMethodToReturnMap.put("phonevalidate", "msg");
        mMethodToReturnMap.put("phoneregist", "CPUser");
        mMethodToReturnMap.put("phoneresetpwd", "msg");

        mMethodToReturnMap.put("login", "CPUser");
        mMethodToReturnMap.put("getFaceURL", "FaceURL");

        mMethodToReturnMap.put("authorClient", "msg");

        mMethodToReturnMap.put("authoResByUser", "AuthoResByUserMsg");
        mMethodToReturnMap.put("getAuthorUserDpubs", "AuthorUserDpubs");
        mMethodToReturnMap.put("getBatchCertByType", "BatchCertByType");
        mMethodToReturnMap.put("getDpubMsg", "DpubMsgRes");
        mMethodToReturnMap.put("getresourcepackagemsg", "DpubMsgRes");

        mMethodToReturnMap.put("getMainTab", "MainTab");

        /*
        新版 推荐、引领、应用使用
         */
        mMethodToReturnMap.put("getHomeModule", "CloudData");
        // All of these interfaces produce a CloudData instance on success, so callers can tell
        // success from error by checking for CloudData rather than JSONObject.
        mMethodToReturnMap.put("getModuleResources", "CloudData");
        mMethodToReturnMap.put("getMoreModuleResources", "CloudData");
        mMethodToReturnMap.put("getRecommendMoreModuleResources", "CloudData");
        mMethodToReturnMap.put("getGuessLikeMoreModuleResources", "CloudData");
        mMethodToReturnMap.put("getAppsList", "CloudData");
        mMethodToReturnMap.put("getBanners", "CloudData");

        /*
        搜索模块
         */
        mMethodToReturnMap.put("getSearchData", "CloudData");
        mMethodToReturnMap.put("searchBysort", "CloudData");
        mMethodToReturnMap.put("getHotSearchData", "CloudData");
        mMethodToReturnMap.put("getAppsList", "CloudData");

        /*
        购物车接口
         */
        mMethodToReturnMap.put("getCartList", "CloudData");
        mMethodToReturnMap.put("delCartGoods", "CloudData");
        // Unlike the other cart calls, adding to the cart yields a status/msg JSON object on
        // success, not a CloudData.
        mMethodToReturnMap.put("addCartGoods", "msg");

        /*
        收藏
         */
        mMethodToReturnMap.put("addFavorGoods", "CloudData");
        mMethodToReturnMap.put("removeFavorGoods", "CloudData");

        /*
        详情、订单与评论
         */
        mMethodToReturnMap.put("getResourceDetail", "CloudData");
        mMethodToReturnMap.put("getBookDetailById", "CloudData");
        mMethodToReturnMap.put("getARGoodsDetailById", "CloudData");
        mMethodToReturnMap.put("addOrder", "CloudData");
        mMethodToReturnMap.put("getBookComments", "CloudData");
        mMethodToReturnMap.put("getPaperDetailById", "CloudData");

        /*
         * 学校
         */
        mMethodToReturnMap.put("getCourse", "CloudData");
        mMethodToReturnMap.put("getCourseResources", "CloudData");
        /*
         *资源推荐
         */
        mMethodToReturnMap.put("getRelateResource", "CloudData");
        /*
        订单与支付
         */
        mMethodToReturnMap.put("submitOrder", "CloudData");
        // Virtual pay uses the "msg" shape, so a successful reply comes back as
        // {'status':..,'msg':..}.
        mMethodToReturnMap.put("submitVirtualPay", "msg");
        mMethodToReturnMap.put("getAlipayData", "CloudData");

        mMethodToReturnMap.put("getFavorList", "CloudData");

        mMethodToReturnMap.put("getGoodsAliasAndgoodsOrder", "CloudData");

        mMethodToReturnMap.put("getNewSearchData", "CloudData");

        mMethodToReturnMap.put("phoneLoging", "CloudData");

		/*
         * 纸书
		 */
        mMethodToReturnMap.put("getPaperBookDetailById", "CloudData");
        mMethodToReturnMap.put("addPaperBookCart", "CloudData");
        mMethodToReturnMap.put("delPaperBookCart", "CloudData");
        mMethodToReturnMap.put("getPaperBookCartList", "CloudData");
        mMethodToReturnMap.put("getCpExpressTypeList", "CloudData");
        mMethodToReturnMap.put("addPaperBookOrders", "CloudData");
        mMethodToReturnMap.put("getPaperBookCommentById", "CloudData");
        mMethodToReturnMap.put("getPaperBookExpressAddressList", "CloudData");
        mMethodToReturnMap.put("updatePaperBookCartNum", "CloudData");

		/*
         *新版 引领中的banner跳转详情页用的接口
		 */
        mMethodToReturnMap.put("getResourceDetailByClickBanner", "CloudData");

        /*
         *获取异形卡数据的接口
		 */
        mMethodToReturnMap.put("getClientQueryShowGoodsByType22", "CloudData");




        // Values are request paths joined to a base address by Formater.formatUrl. A name missing
        // here makes get return null, and that null path is what gets passed to formatUrl.
        mMethodToInterfaceMap.put("getBatchCert", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("getPersonCert", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("getMainXML", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("getGoodsInfo", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("bindUuid", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("regist", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("phonevalidate", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("phoneregist", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("phoneresetpwd", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("login", "userCenter/SingleVersion");
        mMethodToInterfaceMap.put("getFaceURL", "userCenter/SingleVersion");

        // The bind, unbind and card-authorization interfaces share this path and are told apart
        // only by the itname form field, which getCloudMessage sends along with the other
        // parameters.
        mMethodToInterfaceMap.put("authorClient", "userCenter/IT");
        mMethodToInterfaceMap.put("authoResByUser", "userCenter/IT");
        mMethodToInterfaceMap.put("getAuthorUserDpubs", "userCenter/IT");
        mMethodToInterfaceMap.put("getBatchCertByType", "userCenter/IT");
        mMethodToInterfaceMap.put("getDpubMsg", "userCenter/IT");
        mMethodToInterfaceMap.put("getresourcepackagemsg", "userCenter/IT");
        mMethodToInterfaceMap.put("unbindUserUdid", "userCenter/IT");
        mMethodToInterfaceMap.put("authorsbycard", "userCenter/IT");

        // getMainTab has a path here and the class name MainTab in the return map, so its reply is
        // reflected into a MainTab instance.
        mMethodToInterfaceMap.put("getMainTab", "clientInterface/tbMobileColumnClientController/getMobileColumnClientList.do");

        /*
        推荐、引领、应用接口
                 */
        mMethodToInterfaceMap.put("getHomeModule", "clientInterface/tbMobileModuleAndTagClientController/getMobileModuleAndTagList.do");
        mMethodToInterfaceMap.put("getModuleResources", "clientInterface/tbTagShowResourceClientController/getResourceByTagId.do");
        mMethodToInterfaceMap.put("getMoreModuleResources", "clientInterface/tbTagShowResourceClientController/getAllResourceByTagId.do");
        mMethodToInterfaceMap.put("getRecommendMoreModuleResources", "/clientInterface/tbTagShowResourceClientController/getAllRecommendDataByLoginName.do");
        mMethodToInterfaceMap.put("getGuessLikeMoreModuleResources", "/clientInterface/tbTagShowResourceClientController/getAllGuessYouLikeDataByLoginName.do");
        mMethodToInterfaceMap.put("getAppsList", "clientInterface/tbApplicationCenterClientController/getApplicationCenterClientList.do");
        mMethodToInterfaceMap.put("getBanners", "clientInterface/tbMobileBannerClientController/getMobileBannerClientList.do");

        /*
        搜索接口
                 */
        mMethodToInterfaceMap.put("getSearchData", "clientInterface/searchController/search.do");
        mMethodToInterfaceMap.put("searchBysort", "clientInterface/searchController/searchBysort.do");

        mMethodToInterfaceMap.put("getAppsList", "clientInterface/tbApplicationCenterClientController/getApplicationCenterClientList.do");

        /*
        购物车接口
         */
        mMethodToInterfaceMap.put("getCartList", "clientInterface/tbMobileCartClientController/getTbMobileCartByUserName.do");
        mMethodToInterfaceMap.put("delCartGoods", "clientInterface/tbMobileCartClientController/delbMobileCartByuuid.do");
        mMethodToInterfaceMap.put("addCartGoods", "clientInterface/tbMobileCartClientController/addTbMobileCart.do");

        /*
        收藏
         */
        mMethodToInterfaceMap.put("addFavorGoods", "clientInterface/tbCollectionController/getAddCollectionList.do");
        mMethodToInterfaceMap.put("removeFavorGoods", "clientInterface/tbCollectionController/getRemoveCollectionList.do");

        /*
        详情、订单与评论
         */
        mMethodToInterfaceMap.put("getResourceDetail", "clientInterface/tbShowResourceDetailClientController/getResourceDetail.do");
        mMethodToInterfaceMap.put("getBookDetailById", "clientInterface/tbShowResourceDetailClientController/getBookDetailById.do");
        mMethodToInterfaceMap.put("getARGoodsDetailById", "clientInterface/tbShowResourceDetailClientController/getARGoodsDetailById.do");
        mMethodToInterfaceMap.put("addOrder", "clientInterface/tbOrderController/addOrder.do");
        mMethodToInterfaceMap.put("getBookComments", "clientInterface/tbShowResourceDetailClientController/getBookComment.do");
        mMethodToInterfaceMap.put("getPaperDetailById", "clientInterface/tbShowResourceDetailClientController/getPaperDetailById.do");
        /*
         * 学校
         */
        mMethodToInterfaceMap.put("getCourse", "clientInterface/tbCourseClientController/getCourse.do");
        mMethodToInterfaceMap.put("getCourseResources", "clientInterface/tbCourseClientController/getCourseResourceByCourseId.do");
        /*
         *相关推送
         */
        mMethodToInterfaceMap.put("getRelateResource", "clientInterface/tbShowResourceDetailClientController/getRelateResource.do");

        /*
        搜索
         */
        mMethodToInterfaceMap.put("getHotSearchData", "clientInterface/tbSearchKeysClientController/getSearchKeys.do");

        // These order and payment paths use a different prefix but are joined to the same base
        // address as every other entry.
        mMethodToInterfaceMap.put("submitOrder", "ossFront/service/OrderClient/submitOrders");
        mMethodToInterfaceMap.put("submitVirtualPay", "ossFront/service/OrderClient/pay");
        mMethodToInterfaceMap.put("getAlipayData", "ossFront/service/OrderClient/AlipayTopay");

        mMethodToInterfaceMap.put("getFavorList", "clientInterface/tbCollectionController/getMyCollectionList.do");

        /*
        获取code转换接口
         */
        mMethodToInterfaceMap.put("getGoodsAliasAndgoodsOrder", "clientInterface/goodsFormController/getGoodsAliasAndgoodsOrder.do");

        mMethodToInterfaceMap.put("getNewSearchData", "clientInterface/searchController/newSearch.do");

        // 手机号登录
        mMethodToInterfaceMap.put("phoneLoging", "/userCenter/SingleVersion?itname=phoneLoging");

		/*
         * 纸书
		 */
        mMethodToInterfaceMap.put("getPaperBookDetailById", "clientInterface/tbPaperBookClientController/getPaperBookDetailById.do");
        mMethodToInterfaceMap.put("addPaperBookCart", "clientInterface/tbPaperBookClientController/addPaperBookCart.do");
        mMethodToInterfaceMap.put("delPaperBookCart", "clientInterface/tbPaperBookClientController/delPaperBookCart.do");
        mMethodToInterfaceMap.put("getPaperBookCartList", "clientInterface/tbPaperBookClientController/getPaperBookCartList.do");
        mMethodToInterfaceMap.put("getCpExpressTypeList", "clientInterface/tbPaperBookClientController/getCpExpressTypeList.do");
        mMethodToInterfaceMap.put("addPaperBookOrders", "clientInterface/tbPaperBookClientController/addPaperBookOrders.do");
        mMethodToInterfaceMap.put("getPaperBookCommentById", "clientInterface/tbPaperBookClientController/getPaperBookCommentById.do");
        mMethodToInterfaceMap.put("getPaperBookExpressAddressList", "clientInterface/tbPaperBookClientController/getPaperBookExpressAddressList.do");
        mMethodToInterfaceMap.put("updatePaperBookCartNum", "clientInterface/tbPaperBookClientController/updatePaperBookCartNum.do");
		//跳转banner的接口
        mMethodToInterfaceMap.put("getResourceDetailByClickBanner", "clientInterface/tbShowResourceDetailClientController/getResourceDetailByClickBanner.do");

		//异形卡数据接口
        mMethodToInterfaceMap.put("getClientQueryShowGoodsByType22","clientInterface/searchController/getClientQueryShowGoodsByType22.do");


        //登录接口
        mMethodToInterfaceMap.put("checkLoginUrlPath", "clientInterface/swaplogin/login.do");
    }

    /**
     * 请求云平台接口，第一个参数为 "itname=接口名"，其余为接口的私有参数。
     * 返回处理后的对象；出错时返回带 status 和 errorcode 的 JSONObject。
     */
    public Object getCloudMessage(String... params) {
        // Unlike getCloudMessageByUrl, every argument, including the leading "itname=<name>", is
        // sent as a form field. The base address is DPSApplication.cloudPlatformIPAddress, and a
        // failed call yields a JSON object carrying both status -1 and errorcode.
        JSONObject json = null;
        Object bject = null;
        String errorcode = null;
        try {
            // Converts each "key=value" argument into one form pair, keeping the argument order.
            List<NameValuePair> parmas = new ArrayList<NameValuePair>(); // 声明传递的参数
            for (String string : params) { // 请求参数添加
                String[] strings;
                // An argument with no text after "=" splits into one element. For example "msg="
                // or "msg" gives the pair ("msg", ""), so the field is still sent, just empty.
                if (string.split(separate).length == 1) {
                    strings = new String[]{string.split(separate)[0], ""};
                } else {
                    // The limit of 2 keeps any further "=" inside the value. For example
                    // "json={a=1}" becomes ("json", "{a=1}") rather than being cut at the second
                    // "=".
                    strings = string.split(separate, 2);
                }

                parmas.add(new BasicNameValuePair(strings[0], strings[1]));
            }

            HttpClient httpClient;
            // The timeouts depend on an exact match of the whole first argument. Login with a
            // stored activation record uses 3 s for both connect and read. Login without one uses
            // 10 s connect and 15 s read, and every other interface uses 20 s for both.
            if (params[0].equals("itname=login")) {
                ActivateInfos infos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
                if (infos != null) {
                    BasicHttpParams basicHttpParams = new BasicHttpParams();
                    int time = 3 * 1000;
                    HttpConnectionParams.setConnectionTimeout(basicHttpParams, time);
                    HttpConnectionParams.setSoTimeout(basicHttpParams, time);
                    // 声明http 请求客户端
                    httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求
                } else {
                    BasicHttpParams basicHttpParams = new BasicHttpParams();
                    int time = 10 * 1000;
                    HttpConnectionParams.setConnectionTimeout(basicHttpParams, time);
                    time = 15 * 1000;
                    HttpConnectionParams.setSoTimeout(basicHttpParams, time);
                    // 声明http 请求客户端

                    httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求
                }

            } else {
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20 * 1000);
                HttpConnectionParams.setSoTimeout(basicHttpParams, 20 * 1000);
                // 声明http 请求客户端

                httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求
            }
            // Form body encoded as UTF-8; an unsupported charset would surface as
            // UnsupportedEncodingException, which is mapped to the "unsupported request type"
            // message.
            HttpEntity parContent = new UrlEncodedFormEntity(parmas, "UTF-8");

            String strUrl = DPSApplication.cloudPlatformIPAddress;

            // Takes the text between the first and second "=" of the first argument, so
            // "itname=getCourse" selects the path stored under "getCourse".
            String url = mMethodToInterfaceMap.get(params[0].split("=")[1]);
            HttpPost httpPost = new HttpPost(Formater.formatUrl(strUrl, url));
            httpPost.setEntity(parContent);

            // Runs synchronously and blocks the calling thread until the reply arrives or a
            // timeout fires, which then arrives as an IOException.
            HttpResponse response = httpClient.execute(httpPost);

            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            // Only HTTP 200 is parsed; any other status leaves bject null and produces the
            // network-failure message in the finally block.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                if (response.getEntity() != null) {

                    String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                    json = new JSONObject(strResult);

                    // These are substring tests on the whole first argument. The phone validate,
                    // register and reset-password replies skip handleResult and return the parsed
                    // JSON as it arrived.
                    if (!params[0].contains("phonevalidate") && !params[0].contains("phoneregist")
                            && !params[0].contains("phoneresetpwd")) {

                        // checkLoginUrlPath has no return-map entry, so its reply must bypass
                        // handleResult and come back as raw JSON.
                        if (!params[0].contains("checkLoginUrlPath")) {

                            // 否则就定义处理方法进行强制转换逻辑处理
                            bject = handleResult(bject, json, params);

                        } else {
                            // The finally block still runs after this return and fills bject with
                            // an error object, but the value already chosen for return is json, so
                            // that error object is discarded.
                            return json;
                        }

                    } else {
                        // 手机验证、注册、重置密码接口直接返回原始json
                        return json;
                    }
                } else
                // 否则 返回值异常
                {
                    // A 200 reply with no body is treated like a server failure.
                    errorcode = "获取网络数据失败,云平台响应异常。";
                }
            }
            // 数据请求失败
            else {
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();
        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (InstantiationException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            // Only plain IO failures such as timeouts are counted. ClientProtocolException and
            // UnsupportedEncodingException are IOException subclasses but are caught by the
            // earlier clauses, so they never reach this one.
            ERROR_COUNT++;
            errorcode = "网络超时，请重试。";
            e.printStackTrace();
        } finally {
            // Every path that leaves bject null gets an error object here, including a
            // handleResult call that returns null without throwing. In that case errorcode is
            // still null and the object holds the text "null". org.json accepts the single-quoted
            // keys and values.
            if (bject == null) {
                try {
                    // 如果为空
                    bject = new JSONObject("{'status':'-1','errorcode':'" + errorcode + "'}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // bject is non-null here unless the error JSON itself failed to parse.
        LogTag.w("CloudPlatFroms-res-handle:", bject.toString());

        return bject;
    }

    /**
     * 通过固定的云中心地址请求接口，第一个参数为 "itname=接口名"，不作为请求参数发送
     */
    public Object getCloudMessageByUrl(String... params) {
        // Differences from getCloudMessage: a fixed base host instead of
        // DPSApplication.cloudPlatformIPAddress, the itname argument is used only for the path and
        // not sent, a single 20 s timeout, no raw-JSON shortcuts, and no ERROR_COUNT update. Its
        // error object has only an errorcode key and no status.
        JSONObject json = null;
        Object bject = null;
        String errorcode = null;
        try {
            List<NameValuePair> parmas = new ArrayList<NameValuePair>(); // 声明传递的参数

            // Skips index 0, so "itname=..." selects the path but never appears in the form body.
            // The remaining arguments are split as in getCloudMessage, with "key" or "key="
            // becoming an empty value.
            for (int i = 0; i < params.length; i++) { // 请求参数添加
                if (i != 0) {
                    String[] strings;
                    if (params[i].split(separate).length == 1) {
                        strings = new String[]{params[i].split(separate)[0], ""};
                    } else {
                        strings = params[i].split(separate, 2);
                    }
                    parmas.add(new BasicNameValuePair(strings[0], strings[1]));
                }
            }

            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20 * 1000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 20 * 1000);
            // 声明http 请求客户端
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            HttpEntity parContent = new UrlEncodedFormEntity(parmas, "UTF-8"); // 编码以"UTF-8"为准
            String url = mMethodToInterfaceMap.get(params[0].split("=")[1]);
            // The host is fixed here, so changing DPSApplication.cloudPlatformIPAddress does not
            // affect requests made through this method.
            String strUrl = "ysy.example";
            HttpPost httpPost = new HttpPost(Formater.formatUrl(strUrl, url));
            httpPost.setEntity(parContent);

            // Writes the full URL and every form pair, values included, to the log before sending.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("url: " + Formater.formatUrl(strUrl, url));
            stringBuilder.append("\nreq: {");
            for (NameValuePair nameValuePair : parmas) {
                stringBuilder.append(nameValuePair.getName() + ":" + nameValuePair.getValue() + ", ");
            }
            stringBuilder.append("}");
            LogTag.w("CloudPlatFroms", stringBuilder.toString());

            HttpResponse response = httpClient.execute(httpPost);

            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            // A 200 body is parsed as JSON and always passed to handleResult, so the return-map
            // entry for the name decides what the caller receives.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功

                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");

                LogTag.w("CloudPlatFroms-res", strResult);


                json = new JSONObject(strResult);

                bject = handleResult(bject, json, params);

            }

            // 数据请求失败
            else {
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();

        } catch (JSONException e) {
            // json 解析错误

            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (InstantiationException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {

            errorcode = "网络超时，请重试。";
            e.printStackTrace();
        } finally {
            if (bject == null) {
                try {
                    // The caller tells this failure apart from success by type: errors are
                    // JSONObject, while most successes are an entity instance. getResourceType
                    // relies on exactly that check.
                    bject = new JSONObject("{'errorcode':'" + errorcode + "'}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LogTag.w("CloudPlatFroms-res-handle:", bject.toString());
        return bject;
    }

    /**
     * 对返回值进行类型处理
     *
     * @param object
     * @param json
     * @param params
     * @return Object
     */
    private Object handleResult(Object object, JSONObject json, String... params)
            throws JSONException, IllegalAccessException, InstantiationException,
            ClassNotFoundException {
        // The goods-info reply keeps its payload under data.goods, so it is unwrapped first. The
        // status lookup below then runs on the unwrapped object, and if that object has no
        // "status" key a JSONException reaches the caller.
        if (params[0].contains("getGoodsInfo")) {
            json = handleSpecialCase(json);
        }
        // status 为状态码，大于0表示返回的数据正确
        String is_successed = json.getString("status");
        int code = 0;
        try {
            // Any value that is not an integer leaves code at 0 and takes the failure branch. For
            // example "1" succeeds, while "0", "-3" or "ok" fail.
            code = Integer.parseInt(is_successed);
        } catch (Exception e) {

        }

        if (code > 0) {
            // 返回类型为msg时，取出json中的msg字段重新封装成json对象
            if ("msg".equals(mMethodToReturnMap.get(params[0].split("=")[1]))) {
                return new JSONObject("{'status':'" + is_successed + "','msg':'"
                        + json.getString("msg") + "'}");
            }
            // 否则进行反射取值
            // 得到类名
            String className = mMethodToReturnMap.get(params[0].split("=")[1]);
            // 得到封装的对象
            object = Class.forName("com.galvovex.dps.db.cloudplatforms.entity." + className).newInstance();
            // Copies matching JSON keys into the new instance through its String setters; keys
            // with no matching field are ignored.
            getData(object, json);
        }
        // 数据请求错误
        else {
            // 返回类型不是msg时，封装错误信息
            if (!"msg".equals(mMethodToReturnMap.get(params[0].split("=")[1]))) {
                String errorcode = "获取的网络数据错误。";
                if (json.has("msg")) {
                    errorcode = json.getString("msg");
                } else if (json.has("error")) {
                    errorcode = json.getString("error");
                }
                try {
                    // Converts the text to UTF-8 bytes and decodes the same bytes again as UTF-8.
                    errorcode = new String(errorcode.getBytes("utf-8"),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty message becomes the literal text "null", so the resulting object always
                // has a non-empty errorcode.
                if (errorcode == null || errorcode.equals("")) {
                    errorcode = "null";
                }

                // This error object carries no status key, the same shape as the fallbacks in
                // getCloudMessageByUrl and getMainXml.
                object = new JSONObject("{'errorcode':'" + errorcode + "'}");
            }
            // 返回类型为msg时，按json中已有的字段封装
            else {
                // For "msg" interfaces the server's numeric errorcode is translated through
                // BINDUUIDRETURN. For example "5" gives the batch-used-up message, and a code not
                // in the map gives null, which appears as "null". With neither errorcode nor msg
                // present, object stays as passed in (null from every caller), so the caller's
                // finally fallback applies.
                if (json.has("errorcode")) {
                    object = new JSONObject("{'status':'" + is_successed + "','errorcode':'"
                            + BINDUUIDRETURN.get(json.getString("errorcode")) + "'}");
                } else if (json.has("msg")) {
                    object = new JSONObject("{'status':'" + is_successed + "','msg':'"
                            + json.getString("msg") + "'}");
                }
            }
        }

        return object;
    }

    /**
     * 取出 data 节点下的 goods 对象
     *
     * @param json
     * @return
     */
    private JSONObject handleSpecialCase(JSONObject json) {
        // Returns data.goods when both levels parse as objects. If "goods" is missing it falls
        // back to the data object, and if "data" is missing it falls back to the original reply.
        // For example {"data":{"x":1}} yields {"x":1}.
        try {
            // 取出根节点
            JSONObject json2 = new JSONObject(json.get("data").toString());
            try {
                return new JSONObject(json2.get("goods").toString());

            } catch (JSONException e) {
                LogTag.i(TAG, "json解析错误");
                return json2;
            }
        } catch (JSONException e) {
            // 解析根节点失败说明字符有问题
            LogTag.i(TAG, "json解析错误");
            return json;
        }

    }

    /**
     * 获得用户金额
     *
     * @return JSONObject
     */

    public JSONObject getMoneyAmount() {
        // Returns the parsed reply of a GET only when a stored activation record exists and the
        // server answers 200, whatever its status field says. Every other outcome returns null,
        // and the error text is only logged.
        JSONObject json = null;
        String errorcode = null;
        try {
            ActivateInfos myActivateInfos = ActivateInfosDao.getInstance()
                    .getMyActivateInfos(mContext);
            if (myActivateInfos == null) {
                return null;
            }

            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            // The login name is appended to the query string as it is, with no URL encoding.
            String url = "ossFront/service/resta/getUserAccount?loginName="
                    + myActivateInfos.getLoginName();
            HttpGet getRequest = new HttpGet(Formater.formatUrl(
                    (DPSApplication.cloudPlatformIPAddress), url));

            HttpResponse response = httpClient.execute(getRequest);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTag.w("CloudPlatFroms-res", strResult);

                json = new JSONObject(strResult);
                LogTag.w("CloudPlatFroms:", json.toString());

                return json;
            } else {
                // 否则 返回值异常
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();

        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();

        }
        // 记录请求错误

        LogTag.w("CloudPlatFroms err:", errorcode);

        return null;
    }

    /**
     * 获得系统消息的未读数
     *
     * @return JSONObject
     */

    public JSONObject getSysMsgCount() {
        // Same request and result pattern as getMoneyAmount: null without an activation record or
        // on any failure, otherwise the parsed JSON as it arrived.
        JSONObject json = null;
        String errorcode = null;
        try {
            ActivateInfos myActivateInfos = ActivateInfosDao.getInstance()
                    .getMyActivateInfos(mContext);
            if (myActivateInfos == null) {
                return null;
            }

            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            // Queries unread messages with type fixed to 0, identified by both the stored login
            // name and the user id.
            String url = "userCenter/IT?itname=getUnreadMsgCount&type=0&loginName="
                    + myActivateInfos.getLoginName() + "&userId=" + myActivateInfos.getUserid();
            HttpGet getRequest = new HttpGet(Formater.formatUrl(
                    (DPSApplication.cloudPlatformIPAddress), url));
            HttpResponse response = httpClient.execute(getRequest);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTag.w("CloudPlatFroms-res", strResult);

                json = new JSONObject(strResult);
                LogTag.w("CloudPlatFroms:", json.toString());

                return json;
            } else {
                // 否则 返回值异常
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();

        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();

        }
        // 记录请求错误

        LogTag.w("CloudPlatFroms err:", errorcode);

        return null;
    }


    /**
     * 发送反馈信息
     *
     * @param msg
     * @return JSONObject
     */

    public JSONObject sendFeedbackMsg(String msg) {
        // Sends the feedback as a GET query parameter. Like the other activation-based calls it
        // returns null when there is no stored record or when the request fails.
        JSONObject json = null;
        String errorcode = null;
        try {
            ActivateInfos myActivateInfos = ActivateInfosDao.getInstance()
                    .getMyActivateInfos(mContext);
            if (myActivateInfos == null) {
                return null;
            }

            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            // Only msg is URL-encoded, so spaces and non-ASCII feedback text survive in the query
            // string; an encoding failure is reported under the unsupported-request-type message.
            String url = "userCenter/IT?itname=sendFeedbackMsg&loginName="
                    + myActivateInfos.getLoginName() + "&userId=" + myActivateInfos.getUserid() + "&msg=" + URLEncoder.encode(msg, "UTF-8");
            HttpGet getRequest = new HttpGet(Formater.formatUrl(
                    (DPSApplication.cloudPlatformIPAddress), url));
            HttpResponse response = httpClient.execute(getRequest);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTag.w("CloudPlatFroms-res", strResult);

                json = new JSONObject(strResult);
                LogTag.w("CloudPlatFroms:", json.toString());

                return json;
            } else {
                // 否则 返回值异常
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();

        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();

        }
        // 记录请求错误

        LogTag.w("CloudPlatFroms err:", errorcode);

        return null;
    }

    /**
     * 通过反射对 json 解析成对象
     *
     * @param oject
     * @param json
     */
    public static void getData(Object oject, JSONObject json) {

        // getDeclaredFields covers only fields declared on the object's own class, not those of
        // its superclasses. For each field it reads the JSON value of the same name as text and
        // calls the public one-argument setter "set" + name that takes a String. For example field
        // "data" with {"data":[{...}]} gets setData("[{...}]"), since Android's org.json getString
        // turns nested arrays and numbers into text. Each field has its own try, so a missing key,
        // a setter that does not exist or takes a non-String type, or a failing setter skips only
        // that field.
        Field[] fields = oject.getClass().getDeclaredFields(); // 得到所有字段
        String key;
        for (Field field : fields) { // 遍历所有字段
            try {
                key = field.getName(); // 获取字段名称
                String value = json.getString(key);
                Method method = oject.getClass().getMethod("set" + firstLetterToUpper(key),
                        new Class[]{String.class});
                method.invoke(oject, value);

            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (SecurityException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {

                e.printStackTrace();
            } catch (NoSuchMethodException e) {

                e.printStackTrace();
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从一个json数组字符串中解析出对象列表
     *
     * @param clazz
     * @param jsonArrString
     * @return List<E>
     */
    public static <E> List<E> getJSONArray(Class<E> clazz, String jsonArrString) {
        // Returns null for empty input. Otherwise each array element becomes a new instance filled
        // by getData. Any exception ends the loop and returns the items built so far: for
        // [{"a":"1"}, 5, {...}] the number 5 is not an object, so the list holds one item.
        if (StringUtil.isEmpty(jsonArrString)) {
            return null;
        }

        List<E> lists = new ArrayList<E>();

        try {
            JSONArray jsonArray = new JSONArray(jsonArrString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Needs an accessible no-arg constructor on clazz; if it fails for the first
                // element, the result is an empty list rather than null.
                E lsitObject = clazz.newInstance();
                getData(lsitObject, new JSONObject(jsonArray.get(i).toString()));
                lists.add(lsitObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lists;
    }

    /**
     * 获取单个数据对象
     *
     * @param clazz
     * @param jsonString
     * @return E
     */
    public static <E> E getJsonItem(Class<E> clazz, String jsonString) {
        // Returns null only if clazz cannot be instantiated. If the text is not a JSON object, the
        // blank instance is returned with no fields set.
        E lsitObject = null;
        try {

            lsitObject = clazz.newInstance();
            getData(lsitObject, new JSONObject(jsonString));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lsitObject;
    }

    /**
     * 从json数组的第一个元素获取单个数据对象
     *
     * @param clazz
     * @param jsonString
     * @return E
     */
    public static <E> E getJsonItems(Class<E> clazz, String jsonString) {
        // Fills the object from the first array element only. For an empty array or text that is
        // not an array, the JSONException is caught and the blank instance is returned.
        E lsitObject = null;
        try {
            lsitObject = clazz.newInstance();
            getData(lsitObject, new JSONArray(jsonString).getJSONObject(0));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lsitObject;
    }

    public static boolean isNetErrorOccur() {
        // Reports a network problem once five or more IOExceptions have been counted since the
        // last clear. For example a count of 4 returns false and 5 returns true.
        if (ERROR_COUNT < 5) {
            return false;

        }
        Log.i("", "ERROR_COUNT : " + ERROR_COUNT);
        return true;

    }

    public static void clearNetErrorCount() {
        // Resets the shared counter for all instances.
        ERROR_COUNT = 0;
    }

    /***************************************新版 推荐、引领、应用使用 *********************************************************/
    public Object getMainTab() {
        // Returns a MainTab instance on success, per the return map, or an errorcode-only
        // JSONObject.
        return getCloudMessageByUrl("itname=" + "getMainTab");
    }

    public Object getHomeModule() {
        return getCloudMessageByUrl("itname=" + "getHomeModule");
    }

    public Object getModuleResources(String tagId, int showNum) {
        // showNum is sent as its decimal text, so 10 becomes "showNum=10".
        return getCloudMessageByUrl("itname=" + "getModuleResources", "tagId=" + tagId,
                "showNum=" + showNum);
    }

    public Object getMoreModuleResources(String tagId) {
        return getCloudMessageByUrl("itname=" + "getMoreModuleResources", "tagId=" + tagId);
    }

    public Object getRecommendMoreModuleResources() {
        // Needs a stored activation record with a non-empty login name; otherwise it returns null
        // without sending a request. Callers therefore have to handle null, CloudData and error
        // JSON.
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if (activateInfos != null && !TextUtils.isEmpty(activateInfos.getLoginName())) {
            return getCloudMessageByUrl("itname=" + "getRecommendMoreModuleResources", "loginName=" + activateInfos.getLoginName());
        }
        return null;
    }

    public Object getGuessLikeMoreModuleResources() {

        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if (activateInfos != null && !TextUtils.isEmpty(activateInfos.getLoginName())) {
            return getCloudMessageByUrl("itname=" + "getGuessLikeMoreModuleResources", "loginName=" + activateInfos.getLoginName());
        }
        return null;
    }

    public Object getTopicModuleResources(String bannerUrl) {
        // An empty or null banner URL returns null and sends nothing.
        if (!StringUtil.isEmpty(bannerUrl)) {
            return getCloudMessageByUrl("itname=getResourceDetailByClickBanner", "bannerUrl=" + bannerUrl);
        }
        return null;
    }

	/*
     *获取异形卡数据，成功时以CloudData包装原始json串
	 */

    public Object get22PlusResources() {
        // Delegates to a GET-based method instead of getCloudMessageByUrl, so the success value is
        // a CloudData holding the entire raw reply text, not one built by reflection.
        return getClientQueryShowGoodsByType22();
    }


    public Object getAppsList() {
        // The device type is always sent as "android".
        return getCloudMessageByUrl("itname=" + "getAppsList", "device=" + "android");
    }

    public Object getBanners() {
        return getCloudMessageByUrl("itname=" + "getBanners");
    }


	/*
     *新版-----------------------------------搜索接口----------------------------------------------
     */

    public Object getSearchData(String q, int page, int row) {
        // The page size goes out under the field name "rows".
        return getCloudMessageByUrl("itname=" + "getSearchData", "q=" + q, "page=" + page, "rows=" + row);
    }

    public Object searchBySort(String q, int pageNumber, int pageSize, String param, String bysort) {
        return getCloudMessageByUrl("itname=" + "searchBysort", "q=" + q, "pageNumber=" + pageNumber, "pageSize=" + pageSize, "param=" + param, "bysort=" + bysort);
    }

    public Object getNewSearchData(String q, int pageNumber, int pageSize, String param, String bysort) {
        // Same arguments as searchBySort, but the sort column is sent under "sortby" instead of
        // "param", and the path is the newSearch endpoint.
        return getCloudMessageByUrl("itname=" + "getNewSearchData", "q=" + q, "pageNumber=" + pageNumber, "pageSize=" + pageSize, "sortby=" + param, "bysort=" + bysort);
    }

    public Object getHotSearchData() {
        return getCloudMessageByUrl("itname=" + "getHotSearchData");
    }

    /**
     * 纸书详情
     *
     * @param paperBookId
     * @param loginName
     * @return Object
     */
    public Object getPaperBookDetailInfo(String paperBookId, String loginName) {
        // Returns CloudData on success; the caller's login name is sent so the server can shape
        // the detail for that user.
        return getCloudMessageByUrl("itname=" + "getPaperBookDetailById", "paperBookId="
                + paperBookId, "loginName=" + loginName);
    }

    public Object getBookDetailInfo(String bookUuId, String loginName) {
        return getCloudMessageByUrl("itname=" + "getBookDetailById", "bookId=" + bookUuId,
                "loginName=" + loginName);
    }

    public Object getARBookDetailInfo(String bookUuId, String loginName) {
        // The id is sent under "arGoodsId" rather than "bookId".
        return getCloudMessageByUrl("itname=" + "getARGoodsDetailById", "arGoodsId=" + bookUuId,
                "loginName=" + loginName);
    }

    public Object getPaperDetailById(String uuid, String loginName) {
        return getCloudMessageByUrl("itname=" + "getPaperDetailById", "paperId=" + uuid, "loginName=" + loginName);
    }

    /********************************************************************************/

    /*
    购物车
     */
    public Object getCartList(String userId) {
        // The userId argument is sent under the field name "username".
        return getCloudMessageByUrl("itname=" + "getCartList", "username=" + userId);
    }

    /**
     * 纸书购物车列表
     *
     * @param loginName
     * @return Object
     */
    public Object getPaperCartList(String loginName) {
        return getCloudMessageByUrl("itname=" + "getPaperBookCartList", "username=" + loginName);
    }

    public Object delCartGoods(String userId, String uuid) {
        return getCloudMessageByUrl("itname=" + "delCartGoods", "username=" + userId, "goodsuuid=" + uuid);
    }

    public Object addCartGoods(String userName, String json) {
        return getCloudMessageByUrl("itname=" + "addCartGoods", "username=" + userName, "json=" + json);
    }

    /**
     * 修改纸书购物车中的数量
     *
     * @param userName
     * @param paperBookId
     * @param number
     * @return Object
     */
    public Object updatePaperBookCartNum(String userName, String paperBookId, String number) {
        // The new quantity goes out under the field name "count".
        return getCloudMessageByUrl("itname=" + "updatePaperBookCartNum", "username=" + userName, "paperBookId=" + paperBookId, "count=" + number);
    }


    /**
     * 从纸书购物车中删除
     *
     * @param userName
     * @param goodUuid
     * @return Object
     */
    public Object delPaperCartGoods(String userName, String goodUuid) {
        return getCloudMessageByUrl("itname=" + "delPaperBookCart", "username=" + userName, "paperBookId=" + goodUuid);
    }

    /**
     * 加入纸书购物车
     *
     * @param userName
     * @param json
     * @return Object
     */
    public Object addPaperCartGoods(String userName, String json) {
        return getCloudMessageByUrl("itname=" + "addPaperBookCart", "username=" + userName, "json=" + json);
    }

    /**
     * 获取快递方式列表
     *
     * @param json
     * @return Object
     */
    public Object getCpExpressTypeList(String json) {
        // The argument, despite its name, is sent as the "cpLoginName" field.
        return getCloudMessageByUrl("itname=" + "getCpExpressTypeList", "cpLoginName=" + json);
    }

    /*
    订单
     */
    public Object addOrder(String userName, String json) {
        // The order payload is passed as one pre-built JSON string in the "json" field and is not
        // parsed here.
        return getCloudMessageByUrl("itname=" + "addOrder", "username=" + userName, "json=" + json);
    }

    /*
    收藏
     */
    public Object addFavorGoods(String loginName, String goodUuid, String type) {
        // The login name is sent as "userId" and the goods id as "merchandiseUuid".
        return getCloudMessageByUrl("itname=" + "addFavorGoods", "userId=" + loginName, "merchandiseUuid=" + goodUuid, "resourceType=" + type);
    }

    public Object removeFavorGoods(String loginName, String goodUuid) {
        // The goods id is sent in the "ids" field.
        return getCloudMessageByUrl("itname=" + "removeFavorGoods", "userId=" + loginName, "ids=" + goodUuid);
    }

    public Object getFavorList(String loginName) {
        return getCloudMessageByUrl("itname=" + "getFavorList", "userId=" + loginName);
    }
    /**
     * 提交纸书订单
     *
     * @param userName
     * @param paperExpress
     * @param addOrderPaper
     * @return Object
     */
    public Object addPaperBookOrders(String userName, String paperExpress, String addOrderPaper) {
        // Both the express choice and the books are passed as pre-built JSON strings in separate
        // fields.
        return getCloudMessageByUrl("itname=" + "addPaperBookOrders", "buyerLoginName=" + userName, "expressJson=" + paperExpress, "cpPaperBookJson=" + addOrderPaper);
    }

    /**
     * 获取收货地址列表
     *
     * @param username
     * @return Object
     */
    public Object getPaperBookExpressAddressList(String username) {
        return getCloudMessageByUrl("itname=" + "getPaperBookExpressAddressList", "username=" + username);
    }

    public Object getResourceDetail(String resourceId, int resourceType) {
        return getCloudMessageByUrl("itname=" + "getResourceDetail", "resourceId=" + resourceId, "resourceTypeCode=" + resourceType);
    }


    public Object getBookComments(String uuid) {
        return getCloudMessageByUrl("itname=" + "getBookComments", "uuid=" + uuid);
    }

    /**
     * 获取纸书评论
     *
     * @param paperBookId
     * @return Object
     */
    public Object getPaperBookCommentById(String paperBookId) {
        return getCloudMessageByUrl("itname=" + "getPaperBookCommentById", "paperBookId=" + paperBookId);
    }

    /**
     * 获取学习中心课程信息
     *
     * @param loginName
     * @return Object
     */
    public Object getCourse(String loginName) {
        return getCloudMessageByUrl("itname=" + "getCourse", "userid=" + loginName);
    }

    public Object getCourseResources(String bookUuId) {
        return getCloudMessageByUrl("itname=" + "getCourseResources", "courseId=" + bookUuId);
    }

    /**
     * 获取相关推荐
     *
     * @param type
     * @param id
     * @return Object
     */
    public Object getRelateResource(String type, String id) {
        return getCloudMessageByUrl("itname=" + "getRelateResource", "resourceType=" + type, "resourceId=" + id);
    }


    public Object submitOrder(String userName, String goodsJson, String userType, String uid, int orderCode) {
        // The int order code is sent first, as "orderType", followed by the user and goods fields.
        return getCloudMessageByUrl("itname=" + "submitOrder", "orderType=" + orderCode, "userName=" + userName, "goodsJson=" + goodsJson, "userType=" + userType, "userId=" + uid);
    }

    /**
     * 兑换码激活
     *
     * @param uid
     * @param username
     * @param userType
     * @param orderNO
     * @return Object
     */

    public Object submitVirtualPay(String uid, String username, String userType, String orderNO) {
        // Besides the caller's values, it always sends payType 0, orderFrom 4 and orderPlatform 3.
        // The result is a status/msg JSON object because this interface uses the "msg" shape.
        return getCloudMessageByUrl("itname=" + "submitVirtualPay", "userId=" + uid, "userName=" + username, "userType=" + userType, "orderNo=" + orderNO, "payType=" + 0, "orderFrom=" + 4, "orderPlatform=" + 3);
    }

    /**
     * 获取支付宝支付信息
     *
     * @param uid
     * @param username
     * @param userType
     * @param orderNO
     * @param orderType
     * @return Object
     */

    public Object getAliPayData(String uid, String username, String userType, String orderNO, String orderType) {
        // When orderType is null the field is left out entirely instead of being sent as the text
        // "null".
        if (orderType != null)
            return getCloudMessageByUrl("itname=" + "getAlipayData", "userId=" + uid, "loginName=" + username, "userType=" + userType, "orderNo=" + orderNO, "orderType=" + orderType);
        else
            return getCloudMessageByUrl("itname=" + "getAlipayData", "userId=" + uid, "loginName=" + username, "userType=" + userType, "orderNo=" + orderNO);

    }

    /**
     * 获取goodsAlias
     */

    public Object getGoodsAlias() {
        // Fetches the alias table that getResourceType loads into Constant; success yields
        // CloudData.
        return getCloudMessageByUrl("itname=" + "getGoodsAliasAndgoodsOrder");
    }


    /**
     * 手机号登陆
     */
    public Object getPhoneLoginData(String loginName) {
        // The phone number is sent as "phone". The stored path already carries an itname query,
        // and the itname argument itself is not posted.
        return getCloudMessageByUrl("itname=" + "phoneLoging", "phone=" + loginName);
    }

    public JSONObject getIndexData() {
        // GET request whose login name is empty when no activation record or login name exists, so
        // the request is then sent with "loginName=". A 200 reply is returned as parsed, whatever
        // its status. Failures return {"error":...,"status":10} instead of null.
        JSONObject json = null;
        String errorcode = null;
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            String loginName = "";

            ActivateInfos account = null;
            // 判断账户是否为空
            account = ActivateInfosDao.getInstance().getMyActivateInfos(
                    mContext);
            if (account!= null&& !TextUtils.isEmpty(account.getLoginName())) {
                loginName = account.getLoginName();
            }



            String url = "clientInterface/clientIndexDataController/getIndexDate.do?loginName=" + loginName;
            HttpGet getRequest = new HttpGet(Formater.formatUrl((DPSApplication.cloudPlatformIPAddress), url));

            HttpResponse response = httpClient.execute(getRequest);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTag.w("CloudPlatFroms-res", strResult);

                json = new JSONObject(strResult);
                LogTag.w("CloudPlatFroms:", json.toString());
                return json;

            } else {
                // 否则 返回值异常
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();

        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();

        }
        // Double-quoted JSON, unlike the single-quoted fallbacks elsewhere; a null errorcode is
        // concatenated as the text "null".
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject("{\"error\": \""
                    + errorcode + "\",\"status\": 10}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    public void getResourceType() {
        Log.i("", "getResourceType");
        // An error comes back as JSONObject. In that case the method returns before clearing, so
        // the previously loaded type tables in Constant stay as they were.
        Object object = getGoodsAlias();
        if (object instanceof JSONObject) {
            Log.i("", "getResTypeFromNet 1111");
            return;
        }
        Log.i("", "getResTypeFromNet 222");
        // The three Constant collections are cleared only after a successful fetch and then
        // refilled together, so they always describe the same alias list.
        Constant.RES_TYPE.clear();
        Constant.RES_TYPE_MAP.clear();

        Constant.RES_TYPE_ALIAS_MAP.clear();
        // The cast holds because "getGoodsAliasAndgoodsOrder" maps to CloudData, and a success
        // reply through handleResult produces that class. Its data text is then parsed as an array
        // of ResAlias.
        List<ResAlias> dataList = CloudPlatformsUtils.getJSONArray(ResAlias.class, ((CloudData) object).getData());

        ResAlias resAlias;
        String[] tmpArr;
        if (dataList != null) {
            Log.i("", "getResourceType 333, data size: " + dataList.size());
            for (int i = 0; i < dataList.size(); i++) {
                resAlias = dataList.get(i);

                // Entries with an empty alias are skipped, so they add nothing to any of the three
                // tables.
                if (resAlias != null && !StringUtil.isEmpty(resAlias.getGoods_form_alias())) {
                    Log.i("", "dataList " + i + " -getGoods_form_alias: " + resAlias.getGoods_form_alias());
                    Log.i("", "dataList " + i + " -getGoods_form: " + resAlias.getGoods_form());
                    Constant.RES_TYPE.add(resAlias.getGoods_form_alias());
                    Constant.RES_TYPE_MAP.put(resAlias.getGoods_form_alias(), resAlias.getGoods_form());
                    // goods_form 可能以逗号分隔多个值，逐个映射到别名
                    tmpArr = resAlias.getGoods_form().split(",");
                    if (tmpArr != null && tmpArr.length > 0) {
                        for (String s : tmpArr)
                            Constant.RES_TYPE_ALIAS_MAP.put(s, resAlias.getGoods_form_alias());

                    }
                }

            }
        }
    }

    /**
     * 获取异形卡数据，status 为 "1" 时返回包装了原始json串的 CloudData，否则返回带 error 字段的 JSONObject
     *
     * @return Object
     */
    public Object getClientQueryShowGoodsByType22() {
        // The request is a GET with no parameters. Success requires both HTTP 200 and a status of
        // exactly "1"; then the whole reply text is wrapped in CloudData, unparsed, for the caller
        // to read. Every other case returns a JSONObject with an "error" key: the server's msg
        // when status is not "1", or one of the fixed messages on failure.
        String errorcode;
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            String url = "clientInterface/searchController/getClientQueryShowGoodsByType22.do";
            HttpGet getRequest = new HttpGet(Formater.formatUrl((DPSApplication.cloudPlatformIPAddress), url));

            HttpResponse response = httpClient.execute(getRequest);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTag.w("CloudPlatFroms-res", strResult);

                JSONObject json = new JSONObject(strResult);
                LogTag.w("CloudPlatFroms:", json.toString());
                // A reply without "status" or without "msg" throws JSONException and ends in the
                // data-error message.
                String status = json.getString("status");
                if (!StringUtils.isEmpty(status) && status.equals("1")) {
                    CloudData cloudData = new CloudData();
                    cloudData.setData(strResult);
                    return cloudData;
                }
                errorcode = json.getString("msg");
            } else {
                // 否则 返回值异常
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();
        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();
        }
        // 记录请求错误
        LogTag.w("CloudPlatFroms err:", errorcode);
        // Built with put rather than by parsing text, so any characters in the server message are
        // stored as they are.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error", errorcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取云平台主页xml
     *
     * @param uuid
     * @param udid
     * @param schoolId
     * @param isExpful
     * @param coffice
     * @return Object
     */
    public Object getMainXml(String uuid, String udid, String schoolId, int isExpful, String coffice) {
        // Builds the query string itself and sends a GET, then runs the reply through handleResult
        // as if it came from "itname=getMainXML". The result is a MainXML instance, the raw values
        // being copied by getData, or an errorcode-only JSONObject.
        Object bject = null;
        JSONObject json = null;
        String errorcode = null;
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);// 实例化传输请求

            // None of the values are URL-encoded; isExpful is sent as "type" and coffice as
            // "itver".
            String url = "userCenter/SingleVersion?itname=getMainXML&uuid=" + uuid + "&udid=" + udid + "&schoolId=" + schoolId
                    + "&type=" + isExpful + "&itver=" + coffice;
            HttpGet getRequest = new HttpGet(Formater.formatUrl((DPSApplication.cloudPlatformIPAddress), url));

            HttpResponse response = httpClient.execute(getRequest);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", ""
                    + response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 判断客户端的返回码是否取得成功
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                json = new JSONObject(strResult);
                // The first argument is passed only so handleResult can look up the return class;
                // it is never sent to the server.
                bject = handleResult(bject, json, "itname=getMainXML");
            } else {
                // 否则 返回值异常
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();
        } catch (JSONException e) {
            // json 解析错误
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (InstantiationException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();

        } finally {
            // Also covers handleResult returning null: errorcode is then still null and appears as
            // "null".
            if (bject == null) {
                try {
                    // 如果为空
                    bject = new JSONObject("{'errorcode':'" + errorcode + "'}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LogTag.w("CloudPlatFroms-res-handle:", bject.toString());
        Log.i("timetest", "----77777777777777777777777----");
        return bject;
    }

    public String postReadData2ZhongYou(String token, String jsonstr) {
        // Posts the given JSON text as an application/json body with the token in an
        // "x-access-token" header to a fixed address outside the cloud platform. It returns the
        // body of a 200 reply as text; in every other case it returns an errorcode string in
        // single-quoted JSON form.
        String result = null;
        String errorcode = null;
        try {
            StringEntity entity = new StringEntity(jsonstr, "utf-8");
            entity.setContentEncoding("UTF-8"); //发送编码
            entity.setContentType("application/json");// 发送头

            // One 20 s value is used for both the connect timeout and the read timeout.
            int timeout = 20 * 1000;
            // 声明http 请求客户端
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);

            HttpClient httpClient = new DefaultHttpClient(httpParams);// 实例化传输请求

            HttpPost httpPost = new HttpPost(new URI("https://college.example/api/read/addProgressRecord"));
            httpPost.setHeader("x-access-token", token);
            httpPost.setEntity(entity);

            // 发送请求并获取反馈
            HttpResponse response = httpClient.execute(httpPost);
            Log.i("SDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD", "" + response.getStatusLine().getStatusCode());

            // 获得数据
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
                LogTag.w("CloudPlatFroms-res", result);
            } else {
                // 获取失败
                errorcode = "获取网络数据失败,云平台响应异常。";
            }
        } catch (UnsupportedEncodingException e) {
            // 不支持的请求类型
            errorcode = "不支持的数据请求类型。";
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            errorcode = "获取的网络数据错误。";
            e.printStackTrace();
        } catch (IOException e) {
            errorcode = "网络超时，请重试。";
            e.printStackTrace();
        } catch (URISyntaxException e) {
            // Any failure to parse the fixed address leaves result null, and the finally block
            // then supplies the error text.
            errorcode = "请求地址转换错误。";
        } finally {
            if (result == null)
                result = "{'errorcode':'" + errorcode + "'}";
        }
        LogTag.w("CloudPlatFroms-res-handle:", result);
        return result;
    }

    public String encryption(String jsonstr) {
        return null;
    }

}
