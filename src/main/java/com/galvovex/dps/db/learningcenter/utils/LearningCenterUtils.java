/*
 * Talks to the learning-center server over HTTP POST and stores textbook data locally. Each
 * network call builds a form body, posts it with a new DefaultHttpClient, and reads the body only
 * on HTTP 200. The body is trimmed by delFristChar before JSON parsing, and success means a
 * "success" field equal to IS_SUCCESSED. Textbook entries are turned into TextBook rows, with each
 * cover downloaded by DownloadImage and written under Constant.TEXTBOOK_COVER by storeInSD before
 * saveTextBook inserts the row. Most failures are logged or printed and turned into false, null,
 * or an empty map rather than thrown.
 */
package com.galvovex.dps.db.learningcenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * @role:学习中心数据层管理类
 */
public class LearningCenterUtils {

	/**
	 * Used for DBUtils, reading the device id, and showing Toasts.
	 */
	private Context mContext;
	private final static String TAG = "LearningCenterUtils";
	/**
	 * Compared with the server's "success" field; only a value of 1 counts as success.
	 */
	private int IS_SUCCESSED = 1;
	private String cohortID;

	private final static String COURSE_COVER = "course";
	private final static String USER_IMAGE = "user";
	private final static String EMATERIAL_COVER = "ematerial";

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public LearningCenterUtils(Context context) {
		mContext = context;
	}

	/**
	 * 学习中心提交作答信息
	 * @param baseURl
	 * @param requestUrl
	 * @param testStatus
	 * @param answerStatus
	 * @return
	 */
	public boolean submitRecordToLearningCenter(String baseURl,
			String requestUrl, String testStatus, String answerStatus) {
		try {
			List<BasicNameValuePair> keyValues = new ArrayList<BasicNameValuePair>();
			keyValues.add(new BasicNameValuePair("quiz_attempt", testStatus));
			keyValues.add(new BasicNameValuePair("question_attempt",
					answerStatus));

			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					keyValues);
			HttpPost httpPost = new HttpPost(baseURl + requestUrl);
			httpPost.setEntity(urlEncodedFormEntity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			// Returns true only when the status is 200 and "success" is 1. Any other status or
			// value falls through to false.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				content = delFristChar(content);
				JSONObject jsonObject = new JSONObject(content);
				int success = jsonObject.getInt("success");
				if (success == IS_SUCCESSED) // 作答信息提交成功
					return true;
			}
		} catch (UnsupportedEncodingException e) {
			LogTag.d("Exception", "UnsupportedEncodingException");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			LogTag.d("Exception", "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			LogTag.d("Exception", "IOException");
			e.printStackTrace();
		} catch (JSONException e) {
			LogTag.d("Exception", "JSONException");
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * baseUrl 基URL
	 * requestUrl 具体请求URL portal/cert 例如：@"login"
	 * userName 用户输入的名字 password 用户输入的密码 deviceID 平板机UDID
	 */
	/**
	 * 学习中心用户登入
	 * @param baseUrl 学习中心接口
	 * @param requestUrl 登入接口
	 * @param userName 登入用户
	 * @param password 登入用户密码
	 * @param deviceId 设备id
	 * @return
	 */
	public JSONObject loginInterface(String baseUrl, String requestUrl,
			String userName, String password, String deviceId) {
		JSONObject jsonObject = null;
		try {
			List<BasicNameValuePair> keyValues = new ArrayList<BasicNameValuePair>();
			// The name is URL-encoded here, and UrlEncodedFormEntity encodes the form again. After
			// form decoding, the server still sees the name percent-encoded once.
			keyValues.add(new BasicNameValuePair("user_name", URLEncoder
					.encode(userName)));
			keyValues.add(new BasicNameValuePair("user_pwd", password));
			keyValues.add(new BasicNameValuePair("device_id", deviceId));

			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					keyValues);

			HttpPost httpPost = new HttpPost(baseUrl + requestUrl);
			httpPost.setEntity(urlEncodedFormEntity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				content = delFristChar(content);
				jsonObject = new JSONObject(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A network or JSON failure gives null, the same result as a non-200 status, where
			// jsonObject stays null.
			return null;
		}
		return jsonObject;
	}

	/**
	 * 加载图片
	 * 
	 * @param url封面地址
	 * @param savePath路径
	 * @param type类型
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String loadImg(String url, String savePath, String type)
			throws ClientProtocolException, IOException {

		// Takes the text after the last "/". For example, "a/b/c.png" gives "c.png", and a URL
		// with no "/" is used whole.
		final String fileName = url.substring(url.lastIndexOf("/") + 1,
				url.length());

		// Only the "userIcon" type checks the cache. Files met before a same-named one are
		// deleted, and the match is returned without downloading. With no match, every file in the
		// folder is deleted and the image is downloaded again.
		if (type.equals("userIcon")) {
			final File cashFileDir = new File(savePath);
			if (cashFileDir.exists()) {
				final File[] allFiles = cashFileDir.listFiles();
				for (File innerFile : allFiles) {
					if (innerFile.getName().equals(fileName))
						return innerFile.getAbsolutePath();
					innerFile.delete();
				}
			}
		}
		Bitmap bitmap = DownloadImage(url);
		if (bitmap != null) {
			// Returns the saved file's path, or the folder path if writing failed inside
			// storeInSD.
			return storeInSD(bitmap, savePath, fileName, type);
		} else {
			return null;
		}
	}

	/**
	 * Inserts one fixed sample textbook whose cover is a local path built from
	 * Constant.TEXTBOOK_COVER. No image is downloaded.
	 */
	public void initTextBooksTest() {
		TextBook textBook = new TextBook();

		try {
			textBook.setTextBookId("EBSCADFASDASDAS");
			textBook.setTextBookName("science");
			textBook.setCoverUrl("");
			textBook.setCoverLocal(Constant.TEXTBOOK_COVER + "/"
					+ EMATERIAL_COVER + "_1351795554" + ".jpg");
			textBook.setFileUrl("");
			textBook.setDownloadType(1);
			textBook.setFinish(0);
			textBook.setTime(System.currentTimeMillis());
			textBook.setDescription(null);
			saveTextBook(textBook);
		} catch (Exception e) {
			LogTag.w(TAG, "创建教材表失败" + e.getMessage());
		}
	}

	/**
	 * Each array entry is handled on its own. An exception for one entry, such as a failed cover
	 * download, is logged and that entry is skipped while the loop goes on.
	 */
	private void initTextBooks(JSONArray textBooksList) {
		for (int i = 0; i < textBooksList.length(); i++) {
			TextBook textBook = new TextBook();
			try {
				JSONObject singleTextBook = new JSONObject(textBooksList.get(i)
						.toString());
				textBook.setTextBookId(singleTextBook.optString("id", null));
				textBook.setTextBookName(singleTextBook
						.optString("name", null));

				// 将电子教材的封面图存进数据库
				textBook.setCoverUrl(singleTextBook.optString("icon_path",
						null));
				String savePath = Constant.TEXTBOOK_COVER + File.separator;
				// Downloads the cover during parsing, so this method blocks on the network for
				// each entry.
				textBook.setCoverLocal(loadImg(textBook.getCoverUrl(),
						savePath, EMATERIAL_COVER));
				textBook.setFileUrl(singleTextBook
						.optString("file_path", null));
				textBook.setDownloadType(singleTextBook.optInt("downloadtype",
						0));
				textBook.setFinish(singleTextBook.optInt("finished", 0));
				// "date" is parsed as a long. When it is absent, the current time in milliseconds
				// is used. A non-numeric value throws, and that entry is skipped.
				textBook.setTime(Long.parseLong(singleTextBook.optString(
						"date", "" + System.currentTimeMillis())));
				textBook.setDescription(singleTextBook.optString("description",
						null));
				saveTextBook(textBook);
			} catch (Exception e) {
				LogTag.w(TAG, "创建教材表失败" + e.getMessage());
			}
		}
	}

	/**
	 * 将取得的TEXTBOOK信息存起来
	 * 
	 * @param textBook
	 * @return
	 */
	public boolean saveTextBook(TextBook textBook) {
		DBUtils db = new DBUtils(mContext);
		db.setmClassName(TextBook.class);
		try {
			// createIfNotExists leaves an existing row with the same id unchanged instead of
			// updating it.
			db.getDataDao().createIfNotExists(textBook);
		} catch (SQLException e) {
			LogTag.i(TAG + "创建教材表失败", e.getMessage());
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * @param dateInMillis
	 *            获取当天时间的毫秒数
	 * @return
	 */
	private Date getDate(long dateInMillis) {
		Calendar calT = Calendar.getInstance();
		// The input is treated as seconds and multiplied by 1000. For example, 86400 becomes
		// 86400000 ms.
		calT.setTimeInMillis(dateInMillis * 1000);
		int nYear = calT.get(calT.YEAR);
		int nMonth = calT.get(calT.MONTH);
		int nDay = calT.get(calT.DAY_OF_MONTH);
		// Resets hour, minute, and second to midnight in the default time zone. Milliseconds are
		// not reset, but they are already 0 because the input was whole seconds.
		calT.set(nYear, nMonth, nDay, 0, 0, 0);
		return calT.getTime();
	}

	/**
	 * 获取服务器地址列表
	 * @param requestURL
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getServerList(String requestURL) {
		ArrayList<HashMap<String, String>> serversList = null;
		serversList = new ArrayList<HashMap<String, String>>();
		try {
			HttpPost httpPost = new HttpPost(requestURL);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder result = new StringBuilder();

				String content = EntityUtils.toString(response.getEntity());
				content = delFristChar(content);

				JSONObject jsonObject = new JSONObject(content);
				int success = jsonObject.getInt("success");
				if (success == IS_SUCCESSED) {
					JSONArray data = jsonObject.getJSONArray("data");
					// isNull(0) is also true for an empty array, so an empty "data" returns an
					// empty list.
					if (data == null || data.isNull(0))
						return serversList;

					int count = data.length();
					for (int i = 0; i < count; i++) {
						JSONObject singleInfo = new JSONObject(
								data.get(i).toString());
						HashMap<String, String> singleServer = new HashMap<String, String>();
						singleServer.put("serverID", singleInfo.getString("id"));
						singleServer.put("serverName",
								singleInfo.getString("name"));
						serversList.add(singleServer);

					}

				}

			}
		} catch (JSONException e) {

			// Any failure shows a Toast and returns null, while a non-200 status or a "success"
			// other than 1 returns an empty list. Callers can tell the two apart by null.
			Toast.makeText(mContext, "互动课堂服务器异常，请您稍后尝试连接", Toast.LENGTH_SHORT)
					.show();
			LogTag.w(TAG + "中getServerList异常", e.getMessage());
			return null;
		} catch (Exception e) {
			Toast.makeText(mContext, "互动课堂服务器异常，请您稍后尝试连接", Toast.LENGTH_SHORT)
					.show();
			LogTag.w(TAG + "中getServerList异常", e.getMessage());
			return null;
		}
		return serversList;
	}

	/**
	 * 去掉返回数据首尾不是大括号的字符
	 */

	public static String delFristChar(String string) {
		// Removes at most one character from each end. For example, "x{...}\n" loses the 'x', then
		// the trailing newline, and becomes "{...}". The string must not be empty.
		if ('{' != string.charAt(0)) {
			string = string.substring(1);
		}
		if ('}' != string.charAt(string.length() - 1)) {
			string = string.substring(0, string.length() - 1);
		}
		return string;
	}

	/**
	 * @param requestedURL
	 * @param data_bus_id
	 * @param gradeName
	 * @return
	 */
	public HashMap<String, String> activatePad(String requestedURL,
			String data_bus_id, String gradeName) {
		HashMap<String, String> deviceInfo = null;
		deviceInfo = new HashMap<String, String>();
		try {
			List<BasicNameValuePair> keyValues = new ArrayList<BasicNameValuePair>();
			keyValues.add(new BasicNameValuePair("data_bus_id", data_bus_id));
			// The device id comes from AndroidUtils and is sent as "udid".
			String deviceID = AndroidUtils.getDeviceId(mContext);
			keyValues.add(new BasicNameValuePair("udid", deviceID));
			keyValues.add(new BasicNameValuePair("capability", "" + gradeName));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(keyValues);

			HttpPost httpPost = new HttpPost(requestedURL);
			httpPost.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			String str = EntityUtils.toString(httpPost.getEntity());
			StringReader reader = new StringReader(str);
			InputSource source = new InputSource(reader);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String content = EntityUtils.toString(response.getEntity());// 获得返回的数据
				content = delFristChar(content);
				JSONObject jsonObject = new JSONObject(content);
				int success = jsonObject.getInt("success");// 判断请求是否成功

				// "data" is read as a string and parsed again into its own object holding "id" and
				// "name".
				if (success == IS_SUCCESSED) {
					JSONObject dataObject = new JSONObject(
							jsonObject.getString("data"));
					deviceInfo.put("deviceID", dataObject.getString("id"));
					deviceInfo.put("deviceName", dataObject.getString("name"));
				}

			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		// The map is empty unless activation succeeded, including after an exception, so callers
		// should check for the "deviceID" key.
		return deviceInfo;

	}

	public void setCohortID(String ID) {
		cohortID = ID;
	}

	/**
	 * 下载图片
	 */
	private Bitmap DownloadImage(String URL) {
		Bitmap bitmap = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet request;
		try {
			request = new HttpGet(URL);
			BasicHttpParams offsetParams = new BasicHttpParams();
			// Sets a 60-second socket read timeout on this request.
			HttpConnectionParams.setSoTimeout(offsetParams, 60000);

			request.setParams(offsetParams);
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			byte[] body = EntityUtils.toByteArray(entity);
			// The whole body is decoded as an image. If the bytes are not a decodable image,
			// BitmapFactory returns null.
			bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);

			return bitmap;

		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 将bitmap存到sd卡
	 **/

	private String storeInSD(Bitmap bitmap, String path, String fileName,
			String type) {
		String nowcachePath = path;
		File file = new File(nowcachePath);
		if (!file.exists()) {
			// Creates any missing parent folders before the file is created.
			file.mkdirs();
		}

		try {
			file = new File(nowcachePath, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BitmapUtils.saveBitmap(bitmap, file.getAbsolutePath());
			// nowcachePath becomes the file path only after the save succeeds. On an exception it
			// keeps the folder path.
			nowcachePath = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return nowcachePath;
	}

}
