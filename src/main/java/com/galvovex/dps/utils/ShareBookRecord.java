/*
 * Wraps each call to a remote service for page annotations and sticky notes in a blocking static
 * helper. Each helper packs its fields into a form-encoded HTTP POST to the caller-supplied
 * address and sends it with a fresh DefaultHttpClient. It then reads a JSON reply whose integer
 * "success" field decides the outcome. Write calls return true only when the status is 200 and
 * success equals IS_SUCCESSED; list calls return the parsed entries in that case and null
 * otherwise. Annotation bitmaps travel as Base64 text, and sticky-note positions travel as a
 * nested JSON object with x and y. Apart from two constants nothing is shared between calls, so
 * they can run in any order, but each one blocks its thread until the server answers or the
 * connection fails.
 */
package com.galvovex.dps.utils;

import android.graphics.Point;

import com.galvovex.dps.db.cf.entity.Annotation;
import com.galvovex.dps.db.cf.entity.NoteWidget;
import com.galvovex.dps.utils.base64.Base64Transform;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no instance state, so callers use it without creating
 * an object.
 */
public class ShareBookRecord {

    /**
     * Log tag for the outcome messages written by each request helper.
     */
    private static final String TAG = "ShareBookRecord";
    /**
     * Value of the reply's "success" field that counts as success; any other integer leads to
     * false or null.
     */
    private static final int IS_SUCCESSED = 1;

    /**
     * Uploads one annotation and returns true only on HTTP 200 with success equal to 1. A non-200
     * status, another success value or a caught exception gives false. annotation.getBitmap() must
     * not be null: the resulting NullPointerException is not among the caught types and reaches
     * the caller.
     */
    public static boolean addAnnotation(Annotation annotation, String serverAddr) {
        try {
            // stringEncoding()之前的字符串编码用的是base64，但是参数放入HttpPost中会自动进行一次URL编码
            String bitmap = stringEncoding(Base64Transform.encodeBytes(annotation.getBitmap(), 0,
                    annotation.getBitmap().length));

            // Keys are the server's form field names: the annotation id goes under notation_id and
            // the book id under ematerial_id.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("user_id", annotation.getUserID()));
            params.add(new BasicNameValuePair("notation_id", annotation.getId()));
            params.add(new BasicNameValuePair("ematerial_id", annotation.getBookID()));
            params.add(new BasicNameValuePair("page_num", String.valueOf(annotation.getPageNum())));
            params.add(new BasicNameValuePair("capture_order", String.valueOf(annotation.getRecordOrder())));
            params.add(new BasicNameValuePair("capture_num", String.valueOf(annotation.getRecordNo())));
            params.add(new BasicNameValuePair("graph_shapes", annotation.getShapes()));
            params.add(new BasicNameValuePair("graph_bitmap", bitmap));
            params.add(new BasicNameValuePair("graph_meta", annotation.getMeta()));
            // String.valueOf on a boolean sends the text true or false here, whereas
            // updateAnnotationShareState sends 1 or 0 for the same field.
            params.add(new BasicNameValuePair("share_state",
                    String.valueOf(annotation.isShareState())));
            // No charset is passed, so HttpClient's default content charset applies, whereas the
            // lookup, delete and share-state requests in this class name gb2312.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            // A new client is built for every call and nothing is reused. A network failure raises
            // an IOException, which is caught below and turns into false.
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            // Only a 200 reply has its body read; any other status falls through to the final
            // return false.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                // getInt throws JSONException when "success" is missing or not numeric, which is
                // caught and yields false.
                int success_res = json.getInt("success");
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "上传成功");
                    return true;
                } else {
                    // A server-side failure and an already-uploaded annotation are not told apart;
                    // both return false.
                    LogTag.w(TAG, "上传失败或者已经上传");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception text is used as the log tag with an empty message.
            LogTag.w(e.toString() + "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for a non-200 status, an unsuccessful reply and every caught exception.
        return false;
    }

    /**
     * Fetches the annotations stored for one user and one book. When success is 1 it returns the
     * parsed list, which can be empty or hold only the entries read before a parse error.
     * Otherwise, or on any caught failure, it returns null.
     */
    public static List<Annotation> getAnnotation(String useID, String bookID,
            String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("user_id", useID));
            params.add(new BasicNameValuePair("ematerial_id", bookID));
            // Form values are encoded as gb2312 for this request.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            // Built before the status check so the parse loop below can fill it; it is dropped
            // when the status is not 200.
            List<Annotation> list = new ArrayList<Annotation>();
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                // "message" must be present: getString throws JSONException when it is absent,
                // which abandons the whole reply and returns null even when success is 1.
                LogTag.w("message", json.getString("message"));
                JSONArray array = null;
                // 捕获异常防止崩溃
                try{
                // "data" is read through getString and then parsed, so it may be a JSON array or a
                // string holding array text. A missing or unparsable value is caught by the
                // surrounding catch, leaving the list empty.
                array = new JSONArray(json.getString("data"));
                // Any exception inside the loop ends it, but entries already added stay. For
                // example, if the third entry's page_num is "x", Integer.valueOf throws
                // NumberFormatException, the list keeps two entries, and success alone still
                // decides what is returned.
                for (int i = 0; i < array.length(); i++) {
                    Annotation annotation = new Annotation();
                    JSONObject jsonObject = array.getJSONObject(i);
                    // The bitmap arrives as Base64 text and is stored as decoded bytes.
                    annotation.setBitmap(Base64Transform.decodeBytes(jsonObject
                            .getString("graph_bitmap")));
                    annotation.setBookID(bookID);
                    annotation.setId(jsonObject.getString("id"));
                    annotation.setBookID(jsonObject.getString("ematerial_id"));
                    annotation.setMeta(jsonObject.getString("graph_meta"));
                    // The three counters are read as strings and parsed with Integer.valueOf. A
                    // JSON number 12 becomes "12" and then 12, but 12.0 becomes "12.0" and throws,
                    // ending the loop.
                    annotation
                            .setPageNum(Integer.valueOf(jsonObject
                                    .getString("page_num")));
                    annotation.setRecordNo(Integer.valueOf(jsonObject
                            .getString("capture_num")));
                    annotation.setRecordOrder(Integer.valueOf(jsonObject
                            .getString("capture_order")));
                    annotation.setShapes(jsonObject.getString("graph_shapes"));
                    // getBoolean accepts a JSON boolean or the strings true and false; any other
                    // value throws and ends the loop at this entry.
                    annotation.setShareState(jsonObject.getBoolean("share_state"));
                    LogTag.w("shareState", annotation.isShareState() + "");
                    annotation.setUserID(jsonObject.getString("user_id"));
                    list.add(annotation);
                  }}catch(Exception e){
                    LogTag.w(e.toString(), e.toString());
                }
                // success is checked only after parsing, so a failing reply's data is still
                // parsed, then discarded in favour of null.
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "获取成功");
                    return list;
                } else {
                    LogTag.w(TAG, "获取失败");
                    return null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for a non-200 status or any caught exception from the request or the outer reply
        // parse.
        return null;
    }
    
    /**
     * Asks the server to delete one annotation by its id. Returns true only on HTTP 200 with
     * success equal to 1, and false in every other case.
     */
    public static boolean deleteAnnotation(String annotationId, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("notation_id", annotationId));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                // The same required "message" read applies: without it the reply is treated as a
                // failure.
                LogTag.w("message", json.getString("message"));
                JSONArray array = null;
                // 捕获异常防止崩溃
                try{
                // The first data entry's "error" text is only logged; a missing array, an empty
                // array or a missing key is caught and does not change the result.
                array = new JSONArray(json.getString("data"));
                LogTag.w("", array.getJSONObject(0).getString("error"));
                }catch(Exception e){
                    LogTag.w(e.toString(), e.toString());
                }
                // The outcome depends on success alone, not on anything found in data.
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "删除成功");
                    return true;
                } else {
                    LogTag.w(TAG, "删除失败");
                    return false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Sets the share flag of one annotation on the server. Returns true only on HTTP 200 with
     * success equal to 1, otherwise false.
     */
    public static boolean updateAnnotationShareState(String annotationId, boolean state, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("notation_id", annotationId));
            // The flag is sent as a digit, so true becomes "1" and false becomes "0".
            params.add(new BasicNameValuePair("share_state", String.valueOf(state ? 1 : 0)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                // A missing "message" throws JSONException and makes the call return false even
                // when success is 1.
                LogTag.w("message", json.getString("message"));
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "修改共享状态成功");
                    return true;
                } else {
                    LogTag.w(TAG, "修改共享状态失败");
                    return false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Fetches the annotations shared for a book, with no user id in the request. Parsing and
     * return rules follow getAnnotation: a list, possibly partial, when success is 1, otherwise
     * null.
     */
    public static List<Annotation> getSharedAnnotation(String bookID, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("ematerial_id", bookID));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            List<Annotation> list = new ArrayList<Annotation>();
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                LogTag.w("message", json.getString("message"));
                JSONArray array = null;
                // 捕获异常防止崩溃
                try{
                // Same partial-parse behaviour as in getAnnotation: the first failing entry ends
                // the loop and earlier entries are kept.
                array = new JSONArray(json.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    Annotation annotation = new Annotation();
                    JSONObject jsonObject = array.getJSONObject(i);
                    annotation.setBitmap(Base64Transform.decodeBytes(jsonObject
                            .getString("graph_bitmap")));
                    annotation.setBookID(bookID);
                    annotation.setId(jsonObject.getString("id"));
                    annotation.setBookID(jsonObject.getString("ematerial_id"));
                    annotation.setMeta(jsonObject.getString("graph_meta"));
                    annotation
                            .setPageNum(Integer.valueOf(jsonObject
                                    .getString("page_num")));
                    annotation.setRecordNo(Integer.valueOf(jsonObject
                            .getString("capture_num")));
                    annotation.setRecordOrder(Integer.valueOf(jsonObject
                            .getString("capture_order")));
                    annotation.setShapes(jsonObject.getString("graph_shapes"));
                    // The shared flag of each entry is read back from the reply rather than
                    // assumed, so returned entries carry whatever the server reports.
                    annotation.setShareState(jsonObject.getBoolean("share_state"));
                    LogTag.w("shareState", annotation.isShareState() + "");
                    annotation.setUserID(jsonObject.getString("user_id"));
                    list.add(annotation);
                  }}catch(Exception e){
                    LogTag.w(e.toString(), e.toString());
                }
                // The list is returned only when success is 1; a reply with data but another
                // success value yields null.
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "获取共享批注成功");
                    return list;
                } else {
                    LogTag.w(TAG, "获取共享批注失败");
                    return null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Uploads one sticky note and returns true only on HTTP 200 with success equal to 1.
     * getStartPoint() must not be null, because the resulting NullPointerException is not caught
     * here and reaches the caller.
     */
    public static boolean addNoteWidget(NoteWidget noteWidget, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The note id is sent under "id" and the book under "textbook_id". The orientation
            // goes under "Horv" as 1 for horizontal and 0 otherwise.
            params.add(new BasicNameValuePair("id", String.valueOf(noteWidget.getNoteID())));
            params.add(new BasicNameValuePair("textbook_id", noteWidget.getTextBookID()));
            params.add(new BasicNameValuePair("time_created", String.valueOf(noteWidget.getCreateTime())));
            params.add(new BasicNameValuePair("page_num", String.valueOf(noteWidget.getPageNum())));
            params.add(new BasicNameValuePair("content", noteWidget.getContent()));
            params.add(new BasicNameValuePair("Horv", String.valueOf(noteWidget.isHorizontal() ? 1 : 0)));
            // The start point is packed as nested JSON text, such as {"x":40,"y":120} for a point
            // at (40, 120), which then travels as one form value. JSONObject.put can throw
            // JSONException, which is caught below.
            JSONObject pointObject = new JSONObject();
            pointObject.put("x", noteWidget.getStartPoint().x);
            pointObject.put("y", noteWidget.getStartPoint().y);
            params.add(new BasicNameValuePair("point", pointObject.toString()));
            params.add(new BasicNameValuePair("share_state", String.valueOf(noteWidget.isShareState() ? 1 : 0)));
            params.add(new BasicNameValuePair("user_id", noteWidget.getUserID()));
            // No charset is passed here either, so the library default applies, unlike the gb2312
            // requests.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                LogTag.w("message", json.getString("message"));
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "便签上传成功");
                    return true;
                } else {
                    // Failure and an already-uploaded note are not told apart; both end in false.
                    LogTag.w(TAG, "便签上传失败或者已经上传");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            LogTag.w(e.toString() + "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Deletes one sticky note by its id and returns true only on HTTP 200 with success equal to 1.
     */
    public static boolean deleteNoteWidget(String id, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("id", id));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                LogTag.w("message", json.getString("message"));
                JSONArray array = null;
                // 捕获异常防止崩溃
                try{
                // As in deleteAnnotation, the first entry's "error" text is only logged, and any
                // problem reading it is caught without affecting the result.
                array = new JSONArray(json.getString("data"));
                LogTag.w("", array.getJSONObject(0).getString("error"));
                }catch(Exception e){
                    LogTag.w(e.toString(), e.toString());
                }
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "便签删除成功");
                    return true;
                } else {
                    LogTag.w(TAG, "便签删除失败");
                    return false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Sends the editable fields of an existing note: id, creation time, content, orientation and
     * start point. Page, book, share state and user are not part of this request. A null start
     * point throws an uncaught NullPointerException.
     */
    public static boolean updateNoteWidget(NoteWidget noteWidget, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("id", String.valueOf(noteWidget.getNoteID())));
            params.add(new BasicNameValuePair("time_created", String.valueOf(noteWidget.getCreateTime())));
            params.add(new BasicNameValuePair("content", noteWidget.getContent()));
            params.add(new BasicNameValuePair("Horv", String.valueOf(noteWidget.isHorizontal() ? 1 : 0)));
            JSONObject pointObject = new JSONObject();
            pointObject.put("x", noteWidget.getStartPoint().x);
            pointObject.put("y", noteWidget.getStartPoint().y);
            // The point is encoded the same way as in addNoteWidget, for example {"x":40,"y":120}.
            params.add(new BasicNameValuePair("point", pointObject.toString()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                // Unlike most other helpers, this one does not read "message", so a reply with
                // only "success" is enough.
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "便签修改成功");
                    return true;
                } else {
                    LogTag.w(TAG, "便签修改失败");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            LogTag.w(e.toString() + "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Fetches the sticky notes of one user for one book. It returns the parsed list when success
     * is 1, and null on any other value or caught failure.
     */
    public static List<NoteWidget> getNoteWidget(String userId, String bookId, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("textbook_id", bookId));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            List<NoteWidget> list = new ArrayList<NoteWidget>();
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                LogTag.w("message", json.getString("message"));
                JSONArray array = null;
                // 捕获异常防止崩溃
                try{
                    array = new JSONArray(json.getString("data"));
                    for (int i = 0; i < array.length(); i++) {
                    NoteWidget note = new NoteWidget();
                    JSONObject jsonObject = array.getJSONObject(i);
                    note.setContent(jsonObject.getString("content"));
                    // getLong and getInt accept JSON numbers or numeric strings, so "1700" and
                    // 1700 both parse; anything else throws and ends the loop.
                    note.setCreateTime(jsonObject.getLong("time_created"));
                    note.setHorizontal(jsonObject.getBoolean("HorV"));
                    note.setNoteID(jsonObject.getString("id"));
                    note.setPageNum(jsonObject.getInt("page_num"));
                    note.setShareState(jsonObject.getBoolean("share_state"));
                    note.setTextBookID(jsonObject.getString("ematerial_id"));
                    note.setUserID(jsonObject.getString("user_id"));
                    // The point has its own try, so a missing or malformed point leaves the note's
                    // start point at whatever NoteWidget starts with, and the note is still added.
                    try{
                        JSONObject point = new JSONObject(jsonObject.getString("point"));
                        note.setStartPoint(new Point(point.getInt("x"), point.getInt("y")));
                    }catch(Exception e){
                    }
                    list.add(note);
                  }}catch(Exception e){
                    LogTag.w(e.toString(), e.toString());
                }
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "获取成功");
                    return list;
                } else {
                    LogTag.w(TAG, "获取失败");
                    return null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Sets the share flag of one note; the note id goes under "notepaper_id" and the flag as 1 or
     * 0. Returns true only on HTTP 200 with success equal to 1.
     */
    public static boolean updateNoteWidgetShareState(String noteId, boolean state, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("notepaper_id", noteId));
            params.add(new BasicNameValuePair("share_state", String.valueOf(state ? 1 : 0)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                // A missing "message" throws JSONException and turns the result into false.
                LogTag.w("message", json.getString("message"));
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "便签修改共享状态成功");
                    return true;
                } else {
                    LogTag.w(TAG, "便签修改共享状态失败");
                    return false;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Fetches the notes shared for a book; only the book id is sent. It returns a list, possibly
     * partial, when success is 1, and null otherwise.
     */
    public static List<NoteWidget> getSharedNoteWidget(String bookID, boolean state, String serverAddr) {
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("ematerial_id", bookID));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "gb2312");
            HttpPost httpPost = new HttpPost(serverAddr);
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            List<NoteWidget> list = new ArrayList<NoteWidget>();
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject json = new JSONObject(result);
                int success_res = json.getInt("success");
                LogTag.w("message", json.getString("message"));
                JSONArray array = null;
                // 捕获异常防止崩溃
                try{
                array = new JSONArray(json.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    NoteWidget note = new NoteWidget();
                    JSONObject jsonObject = array.getJSONObject(i);
                    note.setContent(jsonObject.getString("content"));
                    note.setCreateTime(jsonObject.getLong("time_created"));
                    note.setHorizontal(jsonObject.getBoolean("Horv"));
                    note.setNoteID(jsonObject.getString("id"));
                    note.setPageNum(jsonObject.getInt("page_num"));
                    note.setShareState(jsonObject.getBoolean("share_state"));
                    // Here the book id of each note is read from the "textbook_id" key.
                    note.setTextBookID(jsonObject.getString("textbook_id"));
                    note.setUserID(jsonObject.getString("user_id"));
                    // The point is parsed inside the loop's shared try, so a bad point ends the
                    // loop at that note, and earlier notes are kept.
                    JSONObject point = new JSONObject(jsonObject.getString("point"));
                    note.setStartPoint(new Point(point.getInt("x"), point.getInt("y")));
                    list.add(note);
                  }}catch(Exception e){
                    LogTag.w(e.toString(), e.toString());
                }
                // As in the other list calls, success decides between the list and null only after
                // all parsing is done.
                if (success_res == IS_SUCCESSED) {
                    LogTag.w(TAG, "获取共享批注成功");
                    return list;
                } else {
                    LogTag.w(TAG, "获取共享批注失败");
                    return null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * DO URL Encode to the string which would be posted to server
     */
    private static String stringEncoding(String str) {
        // The one-argument URLEncoder.encode uses the platform default charset, which makes no
        // difference for ASCII Base64 text. It turns '+', '/' and '=' into %2B, %2F and %3D. The
        // form entity then encodes each '%' as %25, so "a+b=" is sent as "a%252Bb%253D" and
        // arrives at the server as "a%2Bb%3D" after form decoding.
        return URLEncoder.encode(str);
    }

}
