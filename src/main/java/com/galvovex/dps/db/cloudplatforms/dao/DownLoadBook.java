/*
 * Syncs the signed-in user's cloud purchases into the local TextBook database and removes local
 * copies of withdrawn items. A refresh reads the identity from the "data" preferences and asks
 * CloudPlatformsUtils for the person cert, either the top level or the contents of one package by
 * uuid. It saves the cert through PersonCertDao, then walks its data list in reverse, inserting or
 * updating one row per item while keeping each row's comma-terminated belong list and its
 * book_order_new slots aligned. A static isFinish flag makes a second refresh wait for the running
 * one and return null instead of starting again. Helpers at the end fetch, store and supply
 * default cover bitmaps.
 */
package com.galvovex.dps.db.cloudplatforms.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCert;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCertData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.view.IndexBookShelf;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.decompress.DeCompressManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.menu.bookmark.EpubBookMarkManager;
import com.galvovex.mobile.study.util.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance reached through getInstance. All database work goes through the one
 * TextBookSQLiteDatabase made in the constructor, and init refreshes the identity fields before
 * each cloud request.
 */
public class DownLoadBook {

	/**
	 * Application context from DPSApplication, used for preferences, the device id, resources and
	 * every database helper.
	 */
	private Context mContext;
	private TextBookSQLiteDatabase textBookSQLiteDatabase = null;
	private CloudPlatformsUtils mCloudPlatformsUtils = null;
	/**
	 * Last errorcode text from the cloud. It is reset to null before each cert request and filled
	 * only when the reply is a JSONObject.
	 */
	private String message;
	/**
	 * Static and shared by all callers. It is false while refreshCert or refreshCertDetail runs
	 * and is set back in their finally blocks, so the loops in refresh and refreshDetail end even
	 * when a sync throws.
	 */
	private static boolean isFinish = true;
	private static final String EMATERIAL_COVER = "ematerial";

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static DownLoadBook instance;

	/**
	 * Private, so getInstance is the only way in. init runs here so the identity fields are filled
	 * before the first request.
	 */
	private DownLoadBook(Context context) {
		mContext = context;
		mCloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(context);
		init();
	}

	/**
	 * Identity sent with each cert request. init reloads mUserid and mLoginName every time, while
	 * mUserType and mUdid can keep values assigned by getTheCert.
	 */
	String mUserid;
	String mLoginName;
	String mUserType;
	String mUdid;
	SharedPreferences sp;

	/**
	 * Builds the instance lazily with the application context on the first call.
	 */
	public static DownLoadBook getInstance() {
		if (instance == null) {
			instance = new DownLoadBook(DPSApplication.mContext);
		}
		return instance;
	}

	// Reloads the user identity from the login preferences.
	public void init() {
		// The preferences are opened once and cached in sp. deleteBook also reads user_id from it.
		if (sp == null) {
			sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

		}

		// These are re-read on every call, so a user switch stored in preferences takes effect on
		// the next request, and values assigned by getTheCert are replaced.
		mUserid = sp.getString("user_id", "");
		mLoginName = sp.getString("user_name", "");

		// The user type is read only when none is held, so a type set by getTheCert survives later
		// init calls.
		if (mUserType == null || mUserType.equals(""))
			mUserType = sp.getString("user_type", "");

		// If there is still no user type, mUdid is taken from AndroidUtils.getDeviceId.
		if (mUserType == null || mUserType.equals("")) {
			mUdid = AndroidUtils.getDeviceId(mContext);
		}

	}

	/**
	 * Requests the top-level cert with isTopLevel=1. The mUdid parameter shadows the field and is
	 * sent as both udid and mallId. The result is either a JSONObject carrying an errorcode or a
	 * PersonCert, and refreshCert tells them apart with instanceof.
	 */
	private Object getPersonCert(String userId, String mUdid, String mLoginName) {
		init();
		return mCloudPlatformsUtils.getCloudMessage("itname=getPersonCert", "userid=" + userId, "udid=" + mUdid, "loginName=" + mLoginName, "mallId=" + mUdid, "itver=2.0", "isTopLevel=1");
	}

	/**
	 * Same request with isTopLevel=0, narrowed to one package by uuid and goodsType.
	 * refreshCertDetail passes that uuid on to getGoodsByPC as the belong id.
	 */
	private Object getPersonCertDetail(String userId, String mUdid, String mLoginName, String uuid, int goodsType) {
		init();
		return mCloudPlatformsUtils.getCloudMessage("itname=getPersonCert", "userid=" + userId, "udid=" + mUdid, "loginName=" + mLoginName, "mallId=" + mUdid, "itver=2.0",
				"isTopLevel=0", "uuid=" + uuid, "goodsType=" + goodsType);
	}

	/**
	 * Entry point for a full sync. It returns the cloud errorcode or the network failure message
	 * from getGoodsByPC. It returns null on success, when the user type is not "0", or after
	 * waiting for another run.
	 */
	public String refresh() {
		init();
		String result = null;
		if (!isFinish) {
			// another refresh is running: wait for it and return nothing
			while (!isFinish) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return result;
		} else {
			// No run is active, so this caller does the sync itself and gets its result.
			result = refreshCert();
		}

		return result;
	}

	/**
	 * Runs the top-level sync directly, without the waiting done in refresh. Only user type "0"
	 * sends a request; any other type returns null and leaves the database as it is.
	 */
	public String refreshCert() {
		init();
		// Cleared before the work and restored in the finally block, so an exception from the
		// cloud call or the database still releases waiting callers.
		isFinish = false;
		String errorCode = null;
		try {

		if (mUserType.equals("0")) {
			// The device id is passed here instead of mUdid, so the request carries this device's
			// id whatever getTheCert assigned.
			Object obj = getPersonCert(mUserid,
					AndroidUtils.getDeviceId(mContext), mLoginName);
			message = null;

			// An error reply ends the sync: only the errorcode string is returned and nothing is
			// saved. A JSONException leaves errorCode null.
			if (obj instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) obj;
				try {
					message = jsonObject.getString("errorcode");
					errorCode = message;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Any other result is cast to PersonCert. It is saved first and then expanded into
				// rows with a null belong id, meaning as top-level items.
				PersonCert personCert = (PersonCert) obj;
				PersonCertDao.getInstance()
						.savePersonCert(personCert, mContext);

				errorCode = getGoodsByPC(personCert, mUserid, null);
			}
		}
		} finally {
			isFinish = true;
		}

		return errorCode;

	}

	/**
	 * Package-level counterpart of refresh. It applies the same waiting rule, then runs
	 * refreshCertDetail for the given package uuid and goods type.
	 */
	public String refreshDetail(int goodsType, String uuid) {
		init();
		String result = null;
		if (!isFinish) {
			// another refresh is running: wait for it and return nothing
			while (!isFinish) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return result;
		} else {
			result = refreshCertDetail(goodsType, uuid);
		}

		return result;
	}

	/**
	 * Works like refreshCert, but the returned items count as members of package uuid.
	 * getGoodsByPC first reconciles that package's existing members through checkGoods, then
	 * records each item's position under the package.
	 */
	public String refreshCertDetail(int goodsType, String uuid) {
		init();
		isFinish = false;
		String errorCode = null;
		try {

		if (mUserType.equals("0")) {
			Object obj = getPersonCertDetail(mUserid,
					AndroidUtils.getDeviceId(mContext), mLoginName, uuid,
					goodsType);
			message = null;

			if (obj instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) obj;
				try {
					message = jsonObject.getString("errorcode");
					errorCode = message;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				PersonCert personCert = (PersonCert) obj;
				PersonCertDao.getInstance()
						.savePersonCert(personCert, mContext);

				errorCode = getGoodsByPC(personCert, mUserid, uuid);
			}
		}
		} finally {
			isFinish = true;
		}

		return errorCode;

	}

	/**
	 * Takes the identity from a CPUser, then runs refresh. refresh calls init, which reloads the
	 * user id and login name from preferences, so of the user's values mainly the type stays in
	 * effect.
	 */
	public void getTheCert(CPUser user) {
		if (user != null) {
			mUserid = user.getUserid();
			mLoginName = user.getLoginname();
			mUdid = user.getUdid();
			mUserType = user.getUsertype();
		}
		refresh();

	}

	/**
	 * Returns the ids in pcList that have no local row and are not the literal text "null", in
	 * their original order. An empty list gives an empty result.
	 */
	private List<String> checkHasThePC(List<String> pcList) {
		int pcNum = pcList.size();
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < pcNum; i++) {
			if (!textBookSQLiteDatabase.checkBookHasExist(pcList.get(i))
					&& !pcList.get(i).equals("null"))
				result.add(pcList.get(i));
		}
		return result;
	}

	/**
	 * Builds a fresh CloudPlatformsUtils per call instead of reusing mCloudPlatformsUtils, and
	 * queries the getDpubMsg interface for one uuid under the given user.
	 */
	private Object getDpubMsg(String userId, String uuid) {
		CloudPlatformsUtils cloud = new CloudPlatformsUtils(mContext);
		return cloud
				.getCloudMessage("itname=getDpubMsg", "userId=" + userId, "uuid=" + uuid);
	}

	/**
	 * Same pattern as getDpubMsg, calling the getresourcepackagemsg interface.
	 */
	private Object getresourcepackagemsg(String userId, String uuid) {
		CloudPlatformsUtils cloud = new CloudPlatformsUtils(mContext);
		return cloud.getCloudMessage("itname=getresourcepackagemsg",
				"userId=" + userId, "uuid=" + uuid);
	}

	/**
	 * Turns the cert's data into local rows. belong is null for a top-level sync and holds the
	 * package uuid for a detail sync. It returns a network error message if CloudPlatformsUtils
	 * reports one during the walk, and null otherwise, including when dataList is null.
	 */
	private String getGoodsByPC(PersonCert personCert, String userId,
			String belong) {
		List<PersonCertData> dataList = CloudPlatformsUtils.getJSONArray(
				PersonCertData.class, personCert.getData());

		// Members dropped from the package are unlinked before the new list is applied, so
		// checkGoods runs first, and only for detail syncs.
		if (dataList != null && belong != null) {
			checkGoods(userId, dataList, belong);
		}

		if (dataList != null) {
			List<String> pcList = new ArrayList<String>();
			// The error counter is reset so that only failures during this walk stop it. The check
			// at the top of each iteration returns early and leaves the entries not yet reached
			// untouched.
			CloudPlatformsUtils.clearNetErrorCount();
			// Walks from the last entry to the first. The index i is stored as the item's
			// position, so slots keep the server's indexing; for three entries, positions 2, 1 and
			// 0 are written in that order.
			for (int i = dataList.size() - 1; i >= 0; i--) {
				if (CloudPlatformsUtils.isNetErrorOccur()) {
					Log.i("", "isNetErrorOccur");
					return "获取云平台数据失败,请检查网络!";
				}
				PersonCertData personCertData = dataList.get(i);
				// Entries whose uuid is null or blank are skipped entirely.
				if (personCertData.getUuid() != null
						&& !personCertData.getUuid().trim().equals("")) {

					final String uuid = personCertData.getUuid();
					Log.i("hbx", "获取good后");
					// Goods types 3 and 4 take the else branch further down and go through
					// insertOrUpdateMultiRes; every other goods type becomes an ordinary book row.
					if (personCertData.getGoodsType() != 4
							&& personCertData.getGoodsType() != 3) {
						TextBook selectTextBook = textBookSQLiteDatabase
								.getTextBookById(uuid);

						if (selectTextBook != null) {
							Log.i("", "dpubMsgaa textbook : "
									+ selectTextBook.getBookName());
							Log.i("",
									"dpubMsgaa getFileVersion1: "
											+ selectTextBook.getFileVersion1());
							Log.i("",
									"dpubMsgaa dataList getFileVersion1: "
											+ personCertData.getFileVersion());
							Log.i("",
									"dpubMsgaa getDescVersion1: "
											+ selectTextBook.getDescVersion1());
							Log.i("",
									"dpubMsgaa dataList getDescVersion: "
											+ personCertData.getDescVersion());
							Log.i("",
									"dpubMsgaa.belongType(): "
											+ selectTextBook.getBelongType());

							// Sale status 99 removes the local book, with its files, recent-books
							// entry and row, and skips any insert.
							if (personCertData.getSaleStatus() == 99) {
								dealDeleteRes(selectTextBook);
								continue;
							}
							// When both file and desc versions are known and unchanged, only the
							// position is rewritten and the full insert or update is skipped.
							if (selectTextBook.getFileVersion1() != null
									&& personCertData.getFileVersion() != null
									&& selectTextBook.getDescVersion1() != null
									&& personCertData.getDescVersion() != null) {
								// Inside a package, the row must already list this package in
								// belong, must not be deleted and must have matching versions;
								// only its slot then changes.
								if (belong != null) {
									if (selectTextBook.getBelong() != null
											&& selectTextBook
													.getFileVersion1()
													.equals(personCertData
															.getFileVersion())
											&& selectTextBook
													.getDescVersion1()
													.equals(personCertData
															.getDescVersion())
											&& selectTextBook.getIsDeleted() == 0
											&& selectTextBook.getBelong()
													.contains(belong + ",")) {
										Log.i("hbx", "insertOrUpdateTextBook前bookname"
												+ personCertData.getName());
										// Slot 0 of book_order_new is the top-level position, and
										// slot q+1 belongs to the q-th id in belong. Java's split
										// drops the trailing empty field, so "A,B," yields two
										// ids. With order "3,5,7," a sync of package B at i=4
										// finds B at q=1, writes slot 2 and stores "3,5,4,".
										String[] belongs = selectTextBook
												.getBelong().split(",");
										String[] bookorder = selectTextBook
												.getBookOrder().split(",");

										int order = 0;
										for (int q = 0; q < belongs.length; q++) {
											if (belongs[q].equals(belong)) {
												order = q + 1;
											}
										}
										bookorder[order] = i + "";
										StringBuilder str = new StringBuilder();

										for (int z = 0; z < bookorder.length; z++) {
											str.append(bookorder[z] + ",");
										}
										textBookSQLiteDatabase
												.updateTextBookColumnItem(
														"book_order_new",
														str.toString(),
														selectTextBook
																.getTextBookId());
										continue;
									}
								} else if (selectTextBook
										.getFileVersion1()
										.equals(personCertData
												.getFileVersion())
										&& selectTextBook
												.getDescVersion1()
												.equals(personCertData
														.getDescVersion())
										&& selectTextBook.getIsDeleted() == 0
										&& selectTextBook.getBelongType() == 1) {
									// Top-level case, taken only by rows whose belongType is 1.
									// Slot 0 is replaced by i and the other slots are kept, so
									// "#,5," at i=2 becomes "2,5,".
									Log.i("hbx", "insertOrUpdateTextBook前bookname"
											+ personCertData.getName());
									String[] order = selectTextBook
											.getBookOrder().split(",");
									order[0] = i + "";
									StringBuilder str = new StringBuilder();

									for (int z = 0; z < order.length; z++) {
										str.append(order[z] + ",");
									}
									// This changes only the in-memory copy; the database column is
									// written by updateTextBookColumnItem below.
									selectTextBook.setBookOrder(str.toString());
									Log.i("hubx", "-------------------order="
											+ str.toString());
									textBookSQLiteDatabase
											.updateTextBookColumnItem(
													"book_order_new",
													str.toString(),
													selectTextBook
															.getTextBookId());
									continue;
								}
							}
						}
						// Sale status 99 with no local row reaches this point and is not inserted.
						if (personCertData.getSaleStatus() != 99) {
							int belongType = 0;

							// Inside a package, belongType follows the package row's book type: 7
							// gives 2 and 8 gives 3. Any other type, or a missing package row,
							// leaves 0.
							if (belong != null) {
								TextBook belongbook = textBookSQLiteDatabase
										.getTextBookById(belong);
								if (belongbook != null) {

									if (belongbook.getType() == 7) {
										belongType = 2;
									} else if (belongbook.getType() == 8) {
										belongType = 3;
									}
								}
								insertOrUpdateTextBook(userId, uuid,
										personCertData, i,
										personCertData.getFileVersion(),
										personCertData.getDescVersion(),
										belongType, belong);
							} else {

								// At top level, belongType comes from the goods type: 1 or 2 give
								// 1 and 5 gives 5. Any other type reaching here leaves 0.
								if (personCertData.getGoodsType() == 1
										|| personCertData.getGoodsType() == 2) {
									belongType = 1;
								} else if (personCertData.getGoodsType() == 4) {
									belongType = 2;
								} else if (personCertData.getGoodsType() == 3) {
									belongType = 3;
								} else if (personCertData.getGoodsType() == 5) {
									belongType = 5;
								}

								insertOrUpdateTextBook(userId, uuid,
										personCertData, i,
										personCertData.getFileVersion(),
										personCertData.getDescVersion(),
										belongType, null);
							}
						}
					} else {
						Log.i("hbx", "获取为多文件或者资源包+bookname"
								+ personCertData.getName());
						// Package-type goods. An existing row with sale status 99 is removed; for
						// book type 7, the rows listed under it are removed too.
						TextBook selectTextBook = textBookSQLiteDatabase
								.getTextBookById(uuid);

						if (selectTextBook != null) {
							if (personCertData.getSaleStatus() == 99) {
								dealDeleteMultiRes(selectTextBook);
								continue;
							}
							Log.i("", "====0000 textbook : "
									+ selectTextBook.getBookName());

							Log.i("", "dpubMsgres textbook : "
									+ selectTextBook.getBookName());
							Log.i("",
									"dpubMsgres getFileVersion1: "
											+ selectTextBook.getFileVersion1());
							Log.i("",
									"dpubMsgres dataList getFileVersion1: "
											+ personCertData.getFileVersion());
							Log.i("",
									"dpubMsgres getDescVersion1: "
											+ selectTextBook.getDescVersion1());
							Log.i("",
									"dpubMsgres dataList getDescVersion: "
											+ personCertData.getDescVersion());
							Log.i("",
									"dpubMsgres.getBookType(): "
											+ selectTextBook.getBookType());

							// Unchanged versions short-circuit only for book type 8. A type 7 row
							// falls through to insertOrUpdateMultiRes even when its versions
							// match.
							if (selectTextBook.getFileVersion1() != null
									&& personCertData.getFileVersion() != null
									&& selectTextBook.getDescVersion1() != null
									&& personCertData.getDescVersion() != null
									&& selectTextBook
											.getFileVersion1()
											.equals(personCertData
													.getFileVersion())
									&& selectTextBook
											.getDescVersion1()
											.equals(personCertData
													.getDescVersion())
									&& selectTextBook.getBookType() == 8) {
								// A top-level sync rewrites slot 0, and a package sync rewrites
								// the slot matching this package in belong, as in the single-book
								// path above.
								if (belong == null) {
									String[] order = selectTextBook
											.getBookOrder().split(",");
									order[0] = i + "";
									StringBuilder str = new StringBuilder();

									for (int z = 0; z < order.length; z++) {
										str.append(order[z] + ",");
									}
									selectTextBook.setBookOrder(str.toString());
									Log.i("hubx", "-------------------order="
											+ str.toString());
									textBookSQLiteDatabase
											.updateTextBookColumnItem(
													"book_order_new",
													str.toString(),
													selectTextBook
															.getTextBookId());
								} else {
									String[] belongs = selectTextBook
											.getBelong().split(",");
									String[] bookorder = selectTextBook
											.getBookOrder().split(",");

									int order = 0;
									for (int q = 0; q < belongs.length; q++) {
										if (belongs[q].equals(belong)) {
											order = q + 1;
										}
									}
									bookorder[order] = i + "";
									StringBuilder str = new StringBuilder();

									for (int z = 0; z < bookorder.length; z++) {
										str.append(bookorder[z] + ",");
									}
									textBookSQLiteDatabase
											.updateTextBookColumnItem(
													"book_order_new",
													str.toString(),
													selectTextBook
															.getTextBookId());
								}
								continue;
							}
						}
						// The row looked up by belong is passed on as the parent, so the item is
						// linked under it. At top level the lookup is made with a null id.
						if (personCertData.getSaleStatus() != 99) {
							insertOrUpdateMultiRes(userId, personCertData,
									textBookSQLiteDatabase.getTextBookById(belong), i);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Inserts or refreshes a package-type row. selectTextBook is the parent package row, or null
	 * at top level; its id becomes the belong id and decides the belongType. i is the item's
	 * position in the data list.
	 */
	private void insertOrUpdateMultiRes(String userId,
			PersonCertData personCertData, TextBook selectTextBook, int i) {
		String multifilesUuid = "";
		if (selectTextBook != null) {
			multifilesUuid = selectTextBook.getTextBookId();
		}
		Log.i("hbx", "insertOrUpdateMultiRes中" + i);
		TextBook tempBook;
		boolean isExist = false;
		tempBook = textBookSQLiteDatabase.getTextBookById(personCertData
				.getUuid());
		if (tempBook != null) {
			isExist = true;
		} else {
			tempBook = new TextBook();
		}

		// New package rows are stored as finished, decompressed and accredited. Goods type 3 gives
		// book type 8 and every other goods type gives 7.
		if (!isExist) {
			tempBook.setCoverUrl(personCertData.getIconPath());

			tempBook.setTextBookName(personCertData.getName());

			tempBook.setTextBookId(personCertData.getUuid());
			Log.i("ddd", tempBook.getBookName());

			if (personCertData.getGoodsType() == 3) {
				tempBook.setBookType(8);
			} else {
				tempBook.setBookType(7);
			}
			Log.i("ddd", personCertData.getGoodsType() + "");
			Log.i("ddd", tempBook.getBookType() + "");

			tempBook.setDownloadType(1);
			tempBook.setFinish(1);
			tempBook.setHasDeCompressed(1);
			tempBook.setTime(System.currentTimeMillis());
			tempBook.setDescription(null);

			tempBook.setHasAccredit(1);
			tempBook.setGroup("全部");

			tempBook.setMeta(null);
			tempBook.setUserID(userId);
			tempBook.setCoverName(null);
			tempBook.setIsDeleted(0);
			// belongType follows the parent's book type when there is a parent, and the row's own
			// type otherwise: 8 gives 3 and 7 gives 2.
			if (selectTextBook != null) {
				if (selectTextBook.getBookType() == 8) {
					tempBook.setBelongType(3);
				} else if (selectTextBook.getBookType() == 7) {
					tempBook.setBelongType(2);
				}
			} else {
				if (tempBook.getBookType() == 8) {
					tempBook.setBelongType(3);
				} else if (tempBook.getBookType() == 7) {
					tempBook.setBelongType(2);
				}
			}
			Log.i("ddd", personCertData.getGoodsType() + "");
			Log.i("ddd", tempBook.getBelongType() + "");
			// A parent id is added to belong only once, and the order gets an empty top-level slot
			// "#" followed by i. Without a parent, the order is just "i,".
			if (multifilesUuid != null && !multifilesUuid.trim().equals("")) {
				String belongIds = tempBook.getBelong();
				if (belongIds == null || belongIds.trim().equals("")) {
					tempBook.setBelong(multifilesUuid + ",");
				} else {
					if (!belongIds.contains(multifilesUuid + ",")) {
						tempBook.setBelong(belongIds + multifilesUuid + ",");
					}
				}
				tempBook.setBookOrder("#," + i + ",");
			} else {
				tempBook.setBookOrder(i + ",");
			}
			tempBook.setDescVersion1(personCertData.getDescVersion());
			tempBook.setFileVersion1(personCertData.getFileVersion());
			tempBook.setFileCount(personCertData.getFileCount());
			tempBook.setFileUrl(personCertData.getIconPath());

			Log.i("shujiashu", tempBook.getBookType() + "===========4==" + tempBook.getTextBookName());
			textBookSQLiteDatabase.insertTextBook(tempBook);

		} else {
			// Null versions on both sides become empty strings so equals can compare them. A
			// changed file version is stored and sets needUpdate to 2.
			if (tempBook.getFileVersion1() == null) {
				tempBook.setFileVersion1("");
			}
			if (personCertData.getFileVersion() == null) {
				personCertData.setFileVersion("");
			}

			if (!tempBook.getFileVersion1().equals(
					personCertData.getFileVersion())) {

				Log.i("", "有更新文件");
				tempBook.setFileVersion1(personCertData.getFileVersion());
				tempBook.setNeedUpdate(2);
			}

			Log.i("", "setFileVersion 111: " + personCertData.getFileVersion());
			tempBook.setTextBookName(personCertData.getName());
			// belongType 0 is filled in as for a new row, and 4 is left alone. Any other value
			// becomes 4 in two cases: at top level when the row already has belong ids, or under a
			// parent when it has none yet, in which case the parent id is also written to belong.
			if (tempBook.getBelongType() == 0) {
				if (selectTextBook != null) {
					if (selectTextBook.getBookType() == 8) {
						tempBook.setBelongType(3);
					} else if (selectTextBook.getBookType() == 7) {
						tempBook.setBelongType(2);
					}
				} else {
					if (tempBook.getBookType() == 8) {
						tempBook.setBelongType(3);
					} else if (tempBook.getBookType() == 7) {
						tempBook.setBelongType(2);
					}
				}
				Log.i("ddd", personCertData.getGoodsType() + "");
				Log.i("ddd", tempBook.getBelongType() + "");
				tempBook.setFinish(1);
				tempBook.setHasDeCompressed(1);
				tempBook.setDescription(null);

				tempBook.setHasAccredit(1);

			} else if (tempBook.getBelongType() == 4) {
			} else {
				if (TextUtils.isEmpty(multifilesUuid) && tempBook.getBelong() != null
						&& !tempBook.getBelong().trim().equals(""))
					tempBook.setBelongType(4);
				else if (!TextUtils.isEmpty(multifilesUuid) && tempBook.getBelong() == null) {
					tempBook.setBelongType(4);
					tempBook.setBelong(multifilesUuid + ",");
				}
			}
			// book order: top-level position first, then one position per belong id
			if (multifilesUuid != null && !multifilesUuid.trim().equals("")) {
				String belongIds = tempBook.getBelong();
				String orders = tempBook.getBookOrder();

				// With no belong yet, only the top-level slot is kept, so "4," at i=6 becomes
				// "4,6,". With no order at all, it becomes "#,6,".
				if (belongIds == null || belongIds.trim().equals("")) {
					tempBook.setBelong(multifilesUuid + ",");
					if (orders != null && orders.contains(",")) {
						String[] orderList = orders.split(",");
						orders = orderList[0] + ",";
					} else {
						orders = "#,";
					}
					orders += i + ",";
				} else {
					if (!belongIds.contains(multifilesUuid + ",")) {
						String newbelong = belongIds + multifilesUuid + ",";
						tempBook.setBelong(newbelong);
						String[] newbelongList = newbelong.split(",");
						if (orders != null && orders.contains(",")) {
							String[] orderList = orders.split(",");
							orders = orderList[0] + ",";
							for (int k = 0; k < newbelongList.length - 1; k++) {
								Log.i("", "bleong " + k + " : "
										+ newbelongList[k]);
								if (k + 1 < orderList.length) {
									orders += orderList[k + 1] + ",";
								} else {
									orders += "#,";
								}
							}
							orders += i + ",";
						} else {
							orders = "#,";
							for (int k = 0; k < newbelongList.length - 1; k++) {
								orders += "#,";
							}
							orders += i + ",";
						}
					} else {
						// Parent already listed: every slot is rebuilt in belong's order. The
						// parent's slot gets i and the others keep their value, or "#" when
						// missing. belong "A,B," with order "2,#," and parent A at i=9 gives
						// "2,9,#,".
						String[] newbelongList = belongIds.split(",");
						if (orders != null && orders.contains(",")) {
							String[] orderList = orders.split(",");
							orders = orderList[0] + ",";
							for (int k = 0; k < newbelongList.length; k++) {
								String order = "#";
								if (k + 1 < orderList.length) {
									order = orderList[k + 1];
								}
								if (!newbelongList[k]
										.equals(multifilesUuid))
									orders += order + ",";
								else
									orders += i + ",";
							}
						} else {
							orders = "#,";
							for (int k = 0; k < newbelongList.length; k++) {
								if (!newbelongList[k].equals(multifilesUuid))
									orders += "#,";
								else
									orders += i + ",";
							}
						}
					}
				}
				tempBook.setBookOrder(orders);
			} else {
				// Without a parent, only the text before the first comma is replaced, so "#,5," at
				// i=3 becomes "3,5," and the package slots are kept.
				String orders = tempBook.getBookOrder();
				if (orders != null && orders.contains(",")) {
					int indexOf = orders.indexOf(",");
					orders = i + orders.substring(indexOf);
				} else {
					orders = i + ",";
				}
				tempBook.setBookOrder(orders);

			}


			tempBook.setCoverUrl(personCertData.getIconPath());
			if (personCertData.getDescVersion() == null) {
				personCertData.setDescVersion("");
			}
			// A missing local desc version reads as "-1". Any different server value then stores
			// the new desc version and sets needUpdate1 to 1.
			if (tempBook.getDescVersion1() == null) {
				tempBook.setDescVersion1("-1");
			}
			if (personCertData.getDescVersion() == null) {
				personCertData.setDescVersion("");
			}

			if (!tempBook.getDescVersion1().equals(
					personCertData.getDescVersion())) {
				Log.i("", "需要更新 封面");
				tempBook.setDescVersion1(personCertData.getDescVersion());
				tempBook.setNeedUpdate1(1);
				Log.i("", "setDescVersion 111: "
						+ personCertData.getDescVersion());}

			tempBook.setCoverUrl(personCertData.getIconPath());
			tempBook.setFileCount(personCertData.getFileCount());
			// All changes in this branch reach the database in this single updateTextBook call.
			textBookSQLiteDatabase.updateTextBook(tempBook);
		}
	}

	/**
	 * Reconciles the rows now linked to package belong against the uuids in dataList. Rows no
	 * longer listed are unlinked, deleted or added to not_belong, depending on download state and
	 * type. Rows still listed get their slot for this package rewritten and the package removed
	 * from not_belong. Nothing happens when the package has no local row.
	 */
	private void checkGoods(String userId, List<PersonCertData> dataList,
			String belong) {

		TextBook belongTextBook = textBookSQLiteDatabase
				.getTextBookById(belong);
		if (belongTextBook == null) {
			return;
		}
		ArrayList<TextBook> selectTextBooks = new ArrayList<TextBook>();
		Log.i("checkGoods", "===>>>belong: " + belong);
		textBookSQLiteDatabase.getAllBooksForCloudMultiFiles(userId, belong,
				selectTextBooks);
		if (selectTextBooks.size() > 0) {
			// goods keeps the non-blank uuids in list order. Its index equals the dataList index
			// used in getGoodsByPC only when no entry has a blank uuid.
			List<String> goods = new ArrayList<String>();
			if (dataList != null) {
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).getUuid() != null
							&& !dataList.get(i).getUuid().trim().equals("")) {

						goods.add(dataList.get(i).getUuid());
						if (dataList.get(i).getChild() != null
								&& !dataList.get(i).getChild().trim().equals("")) {
							LogTag.i("checkGoods", "====0000: cg uuid: " + dataList.get(i).getUuid());
							LogTag.i("checkGoods", "====0000: cg child: " + dataList.get(i).getChild());
						}
						LogTag.i("checkGoods", "===>>>belong good: " + dataList.get(i).getUuid());
					}
				}
			} else {
				goods.add("");
			}

			// A size difference is only logged; the loop below does the reconciliation.
			if (goods.size() != selectTextBooks.size()) {
				Log.i("", "提示资源包多文件商品有增删");
				Log.i("", "textbook name: " + belongTextBook.getBookName());
			}
			for (TextBook book : selectTextBooks) {
				if (book.getTextBookId() == null)
					continue;

				// Rows without an id are skipped. Rows the package no longer lists are handled by
				// download state: hasDeCompressed 0 or 1.
				if (!goods.contains(book.getTextBookId())) {
					// Not yet decompressed: the link to this package is dropped, and the row may
					// be deleted.
					if (book.getHasDeCompressed() == 0) {

						String[] strArray = book.getBelong().split(",");
						LogTag.i("checkgoods", "belongIds: " + strArray.length);
						for (String a : strArray) {
							LogTag.i("checkgoods", "belongIds" + a + ": " + a);
						}

						// For a row linked to at most one package: if its belongType is 4, it is
						// kept as belongType 1 with belong cleared; otherwise the row is deleted.
						if (strArray.length <= 1) {

							if (book.getBelongType() == 4) {

								textBookSQLiteDatabase
										.updateTextBookColumnItem(
												"belong_type",
												1,
												book.getTextBookId());
								textBookSQLiteDatabase
										.updateTextBookColumnItem(
												"belong",
												null, book.getTextBookId());
								continue;
							} else {

								textBookSQLiteDatabase
										.deleteTextBookByBookId(book
												.getTextBookId());
								continue;
							}
						}

						// With several packages, this package's id is removed and the others are
						// kept, so "A,B," without A becomes "B,".
						String newBelong = "";
						for (String b : strArray) {
							if (!belong.equals(b)) {
								newBelong += b + ",";
							}
						}
						textBookSQLiteDatabase.updateTextBookColumnItem(
								"belong", newBelong,
								book.getTextBookId());
						continue;
					} else if (book.getHasDeCompressed() == 1) {


						// Decompressed rows are not deleted here. A type 7 row linked to one
						// package gets the package appended to not_belong unless contains already
						// finds it there; both belongType cases do the same.
						if (book.getBookType() == 7) {
							LogTag.i("", "====0000: 444 files contain textbook name: " + book.getBookName());
							ArrayList<TextBook> selectTextBooks5 = new ArrayList<TextBook>();

							LogTag.i("checkGoods", "===>>>multifiles belong: "
									+ book.getTextBookId());
							String[] strArray = book.getBelong().split(",");
							LogTag.i("checkgoods", "belongIds: " + strArray.length);
							for (String a : strArray) {
								LogTag.i("checkgoods", "belongIds" + a + ": "
										+ a);
							}

							if (strArray.length <= 1) {

								if (book.getBelongType() == 4) {

									String notbelong = book.getNotBelong();
									if (book.getNotBelong() != null
											&& notbelong.contains(belong)) {
										Log.i("hubx", "此书中的notbelong中已包含了次belong=" + belong);
									} else {
										notbelong = (notbelong == null ? "" : notbelong) + belong + ",";
										textBookSQLiteDatabase
												.updateTextBookColumnItem(
														"not_belong",
														notbelong,
														book.getTextBookId());
									}
									continue;
								} else {
									String notbelong = book.getNotBelong();
									if (book.getNotBelong() != null
											&& notbelong.contains(belong)) {
										Log.i("hubx", "此书中的notbelong中已包含了次belong=" + belong);
									} else {
										notbelong = (notbelong == null ? "" : notbelong) + belong + ",";
										textBookSQLiteDatabase
												.updateTextBookColumnItem(
														"not_belong",
														notbelong,
														book.getTextBookId());
									}
									continue;
								}
							}

							// A type 7 row with several packages and no local members is simply
							// unlinked from this package. Otherwise the package is added to
							// not_belong.
							selectTextBooks5.clear();
							textBookSQLiteDatabase
									.getAllTextBooksForLocalMultiFiles(userId,
											book.getTextBookId(),
											selectTextBooks5);
							if (selectTextBooks5.size() <= 0) {

								String newBelong = "";
								for (String b : strArray) {
									if (!belong.equals(b)) {
										newBelong += b + ",";
									}
								}
								LogTag.i("checkgoods", "newBelong: "
										+ newBelong);
								textBookSQLiteDatabase.updateTextBookColumnItem(
										"belong",
										newBelong, book.getTextBookId());
								continue;
							}

							// A null not_belong is treated as empty, so the append below starts
							// from "" and the first entry becomes "id,".
							if (book.getNotBelong() == null) {
								book.setNotBelong("");
							}

							strArray = book.getNotBelong().split(",");
							LogTag.i("checkgoods", "notBelongIds: "
									+ strArray.length);
							boolean notFlag = false;
							for (String a : strArray) {
								LogTag.i("checkgoods", "notBelongIds: " + a);
								if (belong.equals(a)) {
									notFlag = true;
								}
							}
							if (!notFlag) {

								String newNotBelong = book.getNotBelong()
										+ belong + ",";

								book.setNotBelong(newNotBelong);
								LogTag.i("checkgoods", "newNotBelong: "
										+ newNotBelong);

								textBookSQLiteDatabase.updateTextBookColumnItem(
										"not_belong",
										newNotBelong, book.getTextBookId());
							}

						} else if (book.getBookType() == 3
								|| book.getBookType() == 0
								|| book.getBookType() == 2
								|| book.getBookType() == 5
								|| book.getBookType() == 1
								|| book.getBookType() == 9
								|| book.getBookType() == 6
								|| book.getBookType() == 4) {
							// Decompressed rows of the listed book types get the same not_belong
							// treatment. A decompressed row of any other type is left unchanged.
							if (book.getNotBelong() == null) {
								book.setNotBelong("");
							}

							String[] strArray = book.getNotBelong().split(",");
							LogTag.i("checkgoods", "notBelongIds: "
									+ strArray.length);
							boolean notFlag = false;
							for (String a : strArray) {
								LogTag.i("checkgoods", "notBelongIds: " + a);
								if (belong.equals(a)) {
									notFlag = true;
								}
							}
							if (!notFlag) {

								String newNotBelong = book.getNotBelong()
										+ belong + ",";

								book.setNotBelong(newNotBelong);
								LogTag.i("checkgoods", "newNotBelong: "
										+ newNotBelong);

								textBookSQLiteDatabase.updateTextBookColumnItem(
										"not_belong",
										newNotBelong, book.getTextBookId());
							}
						}

					}
				} else {


					LogTag.i("", "====0000: 555 files contain textbook name: " + book.getBookName());
					if (goods.contains(book.getTextBookId())) {
						LogTag.i("", "====0000: 666 files contain textbook name: " + book.getBookName());
						if (book.getBookType() == 7) {
							LogTag.i("", "====0000: 777 files contain textbook name: " + book.getBookName());
						}
						LogTag.i("", "checkgoods textbook name contain: "
								+ book.getBookName());

						// Slots are rebuilt in belong's order, with this package's slot set to the
						// row's index in goods; the others are kept, or "#" when missing. A row
						// whose book order contains no comma is left unchanged.
						if (book.getBelong() != null
								&& book.getBelong().contains(belong)) {
							int order = goods.indexOf(book.getTextBookId());
							LogTag
									.i("checkGoods", "checkgoods==> 666 good: "
											+ book.getTextBookId());
							LogTag.i("checkGoods", "checkgoods==> order: "
									+ order);
							String[] belongs = book.getBelong().split(",");
							String bookOrder = book.getBookOrder();
							if (bookOrder != null && bookOrder.contains(",")) {
								String[] orderList = bookOrder.split(",");
								String orders = orderList[0] + ",";
								for (int p = 0; p < belongs.length; p++) {
									String value = "#";
									if (p + 1 < orderList.length) {
										value = orderList[p + 1];
									}
									if (!belongs[p].equals(belong))
										orders += value + ",";
									else
										orders += order + ",";
								}

								textBookSQLiteDatabase.updateTextBookColumnItem(
										"book_order_new",
										orders, book.getTextBookId());
							}
						}

						// The package lists the item again, so the package's id is removed from
						// not_belong. The remaining ids are rebuilt, each followed by a comma.
						if (book.getNotBelong() != null
								&& book.getNotBelong().contains(belong)) {
							LogTag.i("", "====0000: 999 files contain textbook name: " + book.getBookName());
							String[] strArray = book.getNotBelong().split(",");
							String newBelong = "";
							for (String b : strArray) {
								if (!belong.equals(b)) {
									newBelong += b + ",";
								}
							}
							textBookSQLiteDatabase.updateTextBookColumnItem(
									"not_belong",
									newBelong, book.getTextBookId());
						}
					}

					continue;
				}

			}
		}
	}

	/**
	 * Inserts or updates an ordinary book row for uuid. version and version1 are the server's file
	 * and desc versions, i is the position in the data list, belongType is the value chosen by
	 * getGoodsByPC, and belong is the package id or null.
	 */
	private void insertOrUpdateTextBook(String userId, String uuid,
			PersonCertData personCertData, int i, String version,
			String version1, int belongType, String belong) {
		Log.i("fff", "insertOrUpdateTextBook多少次？" + i + "bookname=="
				+ personCertData.getName() + "getGoodsType="
				+ personCertData.getGoodsType() + "belong" + belong);

		// true when the book is reached through a package rather than bought directly
		boolean result = false;
		if (belongType != 1 && belongType != 5)
			result = true;
		boolean isExist = false;
		TextBook tempBook = textBookSQLiteDatabase.getTextBookById(uuid);
		if (tempBook != null) {
			isExist = true;
		} else {
			tempBook = new TextBook();
		}

		// New rows start unfinished and not decompressed, so the book counts as not yet
		// downloaded.
		if (!isExist) {
			tempBook.setCoverUrl(personCertData.getIconPath());
			tempBook.setTextBookName(personCertData.getName());
			tempBook.setMainxml("");
			tempBook.setNetDiskPath(null);
			tempBook.setLocalBookName(uuid);
			tempBook.setFileName(personCertData.getName());
			tempBook.setTextBookId(uuid);

			tempBook.setBookType(personCertData.getBookType());
			tempBook.setDownloadType(1);

			// Book type 6 gets a URL built from Constants, with this uuid as paperId and an empty
			// authToken. Other types use the server file path.
			if (tempBook.getBookType() == 6) {
				tempBook.setFileUrl(Constants.IP_ADDRESS
						+ Constants.urlMap.get("get_paper") + "?paperId="
						+ uuid + "&authToken=");
			} else {
				tempBook.setFileUrl(personCertData.getFilePath());
			}
			tempBook.setFinish(0);
			tempBook.setHasDeCompressed(0);
			tempBook.setTime(System.currentTimeMillis());
			tempBook.setDescription(null);
			tempBook.setHasAccredit(1);
			tempBook.setGroup("全部");

			tempBook.setMeta(null);
			tempBook.setUserID(userId);
			tempBook.setCoverName(null);
			tempBook.setIsDeleted(0);

			// An empty size is stored as "0". A null or non-numeric size makes Long.valueOf throw;
			// the exception is caught and "0" is stored as well.
			try {
				String fileSize = "";
				if (!"".equals(personCertData.getFileSize())) {
					fileSize =personCertData.getFileSize();
				} else {
					fileSize = "0";
				}
				tempBook.setFileSize(FileHelper.formatFileSize(Long
						.valueOf(fileSize)));
			} catch (Exception e) {
				tempBook.setFileSize("0");
			}
			Log.i("fff", "dpubMsgaa book name: " + tempBook.getBookName());
			Log.i("fff", "dpubMsgaa.setFileSize(): " + tempBook.getFileSize());

			Log.i("fff", "dpubMsgaa.getAuthor(): "
					+ personCertData.getAuthorInfo());

			tempBook.setAuthor(personCertData.getAuthorInfo());
			// When reached through a package, the row takes belongType, gets the package in belong
			// once and the order "#,i,". Otherwise the goods type is stored as belongType and the
			// order is "i,".
			tempBook.setBelongType(1);
			if (result) {
				tempBook.setBelongType(belongType);
				String belongIds = tempBook.getBelong();
				if (belong != null && !TextUtils.isEmpty(belong)) {
					if (belongIds == null || belongIds.trim().equals("")) {
						tempBook.setBelong(belong + ",");
					} else {
						if (!belongIds.contains(belong + ",")) {
							tempBook.setBelong(belongIds + belong + ",");
						}
					}
				}
				tempBook.setBookOrder("#," + i + ",");
			} else {
				tempBook.setBookOrder(i + ",");
				tempBook.setBelongType(personCertData.getGoodsType());
			}

			tempBook.setFileCount(personCertData.getFileCount());
			tempBook.setFileVersion1(version);
			tempBook.setDescVersion1(version1);
			tempBook.setCoverUrl(personCertData.getIconPath());
			tempBook.setShareUrl(personCertData.getShareUrl());
			Log.i("shujiashu", tempBook.getBelongType() + "===========5=="
					+ tempBook.getTextBookName());
			textBookSQLiteDatabase.insertTextBook(tempBook);
		} else {
			// A changed file version marks the row for download with needUpdate 1 and stores the
			// new version, except for book types 7 and 8.
			if (tempBook.getFileVersion1() == null) {
				tempBook.setFileVersion1("");
			}
			if (version == null) {
				version = "";
			}

			if (!tempBook.getFileVersion1().equals(version)
					&& tempBook.getBookType() != 8
					&& tempBook.getBookType() != 7) {
				Log.i("", "需要更新 文件");
				tempBook.setNeedUpdate(1);
				tempBook.setFileVersion1(version);
			}
			Log.i("", "setFileVersion 111: " + version);

			tempBook.setAuthor(personCertData.getAuthorInfo());
			tempBook.setTextBookName(personCertData.getName());

			tempBook.setBookType(personCertData.getBookType());
			// Unlike the insert path, this parse has no catch, so a non-numeric size ends the sync
			// with an exception; refreshCert's finally still clears the running flag.
			if (personCertData.getFileSize() != null
					&& !TextUtils.isEmpty(personCertData.getFileSize())) {
				tempBook.setFileSize(FileHelper.formatFileSize(Long
						.valueOf(personCertData.getFileSize())));
			}
			Log.i("", "dpubMsgaa book name: " + tempBook.getBookName());
			Log.i("", "dpubMsgaa.setFileSize(): " + tempBook.getFileSize());

			// Classification as in insertOrUpdateMultiRes: 0 becomes 1 and 4 is kept. Other values
			// become 4 depending on whether the row already has belong ids, and in the package
			// case with no belong the package id is written.
			if (tempBook.getBelongType() == 0) {

				tempBook.setBelongType(1);

			} else if (tempBook.getBelongType() == 4) {
			} else {
				if (!result && tempBook.getBelong() != null
						&& !tempBook.getBelong().trim().equals(""))
					tempBook.setBelongType(4);
				else if (result && personCertData != null
						&& tempBook.getBelong() == null) {
					tempBook.setBelongType(4);
					if (belong != null && !TextUtils.isEmpty(belong)) {
						tempBook.setBelong(belong + ",");
					}
				}
			}
			// The belongType stored for the row is the one the caller chose.
			tempBook.setBelongType(belongType);
			Log.i("fff", "dpubMsgaa.belongType(): " + tempBook.getBelongType());
			// book order: top-level position first, then one position per belong id
			if (result && personCertData != null && belong != null
					&& !belong.trim().equals("")) {
				// Same slot rebuilding as in insertOrUpdateMultiRes, keyed by belong. A new
				// package is appended with slot i, a listed package has its slot replaced, and
				// missing slots are filled with "#".
				String belongIds = tempBook.getBelong();
				String orders = tempBook.getBookOrder();

				if (belongIds == null || belongIds.trim().equals("")) {
					tempBook.setBelong(belong + ",");
					if (orders != null && orders.contains(",")) {
						String[] orderList = orders.split(",");
						orders = orderList[0] + ",";
					} else {
						orders = "#,";
					}
					orders += i + ",";
				} else {
					if (!belongIds.contains(belong + ",")) {
						String newbelong = belongIds + belong + ",";
						tempBook.setBelong(newbelong);
						String[] newbelongList = newbelong.split(",");
						if (orders != null && orders.contains(",")) {
							String[] orderList = orders.split(",");
							orders = orderList[0] + ",";
							for (int k = 0; k < newbelongList.length - 1; k++) {
								if (k + 1 < orderList.length) {
									orders += orderList[k + 1] + ",";
								} else {
									orders += "#,";
								}
							}
							orders += i + ",";
						} else {
							orders = "#,";
							for (int k = 0; k < newbelongList.length - 1; k++) {
								orders += "#,";
							}
							orders += i + ",";
						}
					} else {
						String[] newbelongList = belongIds.split(",");
						if (orders != null && orders.contains(",")) {
							String[] orderList = orders.split(",");
							orders = orderList[0] + ",";
							for (int k = 0; k < newbelongList.length; k++) {
								String order = "#";
								if (k + 1 < orderList.length) {
									order = orderList[k + 1];
								}
								if (!newbelongList[k].equals(belong))
									orders += order + ",";
								else
									orders += i + ",";
							}
						} else {
							orders = "#,";
							for (int k = 0; k < newbelongList.length; k++) {
								if (!newbelongList[k].equals(belong))
									orders += "#,";
								else
									orders += i + ",";
							}
						}
					}
				}
				tempBook.setBookOrder(orders);
			} else {
				// Top-level update: only the first slot changes, so "#,4," at i=0 becomes "0,4,".
				String orders = tempBook.getBookOrder();
				if (orders != null && orders.contains(",")) {
					int indexOf = orders.indexOf(",");
					orders = i + orders.substring(indexOf);
				} else {
					orders = i + ",";
				}
				tempBook.setBookOrder(orders);

			}

			// A null desc version on either side compares as "-1". Unlike the package-row path, a
			// change here only stores the new value and does not set needUpdate1.
			if (tempBook.getDescVersion1() == null) {
				tempBook.setDescVersion1("-1");
			}
			if (version1 == null) {
				version1 = "-1";
			}

			if (!tempBook.getDescVersion1().equals(version1)) {
				Log.i("", "需要更新 封面");
				tempBook.setDescVersion1(version1);
				Log.i("", "setDescVersion 111: " + version1);
			}

			// The file name is the item name plus the server path's extension: name "Algebra" with
			// path "x/a.epub" gives "Algebra.epub". If the last dot is missing or is the first
			// character, the file name and the stored file path both become "exam.png".
			int indexOfPoint = personCertData.getFilePath().lastIndexOf(".");
			String fileName = "exam.png";

			if (indexOfPoint > 0) {
				fileName = personCertData.getName()
						+ personCertData.getFilePath().substring(indexOfPoint);
			} else {
				personCertData.setFilePath("exam.png");
			}

			if (tempBook.getBookType() == 6) {
				tempBook.setFileUrl(Constants.IP_ADDRESS
						+ Constants.urlMap.get("get_paper") + "?paperId="
						+ uuid + "&authToken=");
			} else {
				tempBook.setFileUrl(personCertData.getFilePath());
			}

			tempBook.setFileCount(personCertData.getFileCount());
			tempBook.setFileName(fileName);
			tempBook.setIsDeleted(0);

			tempBook.setCoverUrl(personCertData.getIconPath());
			tempBook.setShareUrl(personCertData.getShareUrl());
			Log.i("fff", "存在：bookname==" + tempBook.getTextBookName() + " belong=="
					+ tempBook.getBelong() + " belongType="
					+ tempBook.getBelongType());
			textBookSQLiteDatabase.updateTextBook(tempBook);

			// When an already finished book needs a new file, every package listed in its belong
			// gets need_update 2. For a package row of type 7 with its own belong list, each of
			// those packages is flagged too.
			if (tempBook.getNeedUpdate() == 1 && tempBook.getFinish() == 1) {
				Log.i("", "提示资源包多文件包含的商品实体有变化");
				if (tempBook.getBelong() != null) {
					String[] strArray = tempBook.getBelong().split(",");
					for (String b : strArray) {
						if (!b.equals(tempBook.getTextBookId())) {
							textBookSQLiteDatabase.updateTextBookColumnItem(
									"need_update",
									2, b);
							TextBook splitTextBook = textBookSQLiteDatabase
									.getTextBookById(b);
							if (splitTextBook != null
									&& splitTextBook.getBookType() == 7
									&& splitTextBook.getBelong() != null) {
								String[] splits = splitTextBook.getBelong()
										.split(",");
								for (String c : splits) {
									textBookSQLiteDatabase
											.updateTextBookColumnItem(
													"need_update",
													2, c);
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Removes one book completely: its files and reading data, its recent-books entry and its row.
	 */
	private void dealDeleteRes(TextBook textbook) {
		deleteBook(textbook);

		IndexBookShelf.removeRecentlyBook(mContext, textbook.getTextBookId());
		textBookSQLiteDatabase.deleteTextBookByBookId(textbook.getTextBookId());
	}

	/**
	 * Removes a package row. For type 7, the rows listed under it for mUserid are removed first
	 * with their recent-books entries; deleteBook is not called for them.
	 */
	private void dealDeleteMultiRes(TextBook textbook) {

		if (textbook.getBookType() == 7) {

			ArrayList<TextBook> textBooks = new ArrayList<TextBook>();
			textBookSQLiteDatabase.getAllBooksForCloudMultiFiles(mUserid,
					textbook.getTextBookId(), textBooks);
			if (textBooks.size() > 0) {
				for (TextBook book : textBooks) {
					IndexBookShelf.removeRecentlyBook(mContext,
							book.getTextBookId());
					textBookSQLiteDatabase
							.deleteTextBookByBookId(book.getTextBookId());
				}

			}
		}

		IndexBookShelf.removeRecentlyBook(mContext, textbook.getTextBookId());
		textBookSQLiteDatabase.deleteTextBookByBookId(textbook.getTextBookId());
	}

	/**
	 * Deletes what is stored for a book: the file or folder at its recorded local path, its row
	 * through deleteBookById, a queued decompress entry and the copy under the per-type folder.
	 * For type 2 it also deletes settings, notes and bookmarks, and for type 0 with a related id
	 * it deletes the related book's data.
	 */
	private void deleteBook(TextBook textbook) {
		File file = null;
		String textBookId = textbook.getTextBookId();
		String filePath = textBookSQLiteDatabase
				.getTextBookLocalPath(textBookId);
		Log.i("hubx", "deletebook路径为空" + filePath);

		// An empty recorded path leaves file null, so the first disk step is skipped.
		if (!StringUtil.isEmpty(filePath)) {

			file = new File(filePath);

		}
		if (file != null && file.exists()) {
			if (file.isDirectory())
				FileHandlerUtil.deleteDirectory(filePath);
			else {
				file.delete();
			}

		}
		LogTag.i("CF", "filePath =" + filePath);

		textBookSQLiteDatabase.deleteBookById(textBookId);

		// A queued decompress entry for this id is removed along with the files.
		if (DeCompressManager.itemIsExist(textBookId)) {
			DeCompressManager.removeItem(textBookId);
		}

		if (textbook.getCoverLocal() != null) {
			File imageFile = new File(textbook.getCoverLocal());
			if (imageFile.exists() && file != null) {
				file.delete();
			}
		}

		BookSettingsSQLiteDatabase mBookSettingsDB = new BookSettingsSQLiteDatabase(
				mContext);
		NoteRecordSQLiteDatabase mNoteRecordSQLiteDatabase = new NoteRecordSQLiteDatabase(
				mContext);

		// Types 0 and -1 have no per-type folder. For the other types, FileHelper gives the
		// folder, and the book id is appended to it.
		if (textbook.getBookType() != 0 && textbook.getBookType() != -1) {
			String path2;
			path2 = FileHelper.getBookLocalPath(textbook.getBookType());
			if (path2 != null) {
				path2 += textBookId;
				File file2 = new File(path2);
				if (file2.exists()) {
					if (file2.isDirectory())
						FileHandlerUtil.deleteDirectory(path2);
					else {
						file2.delete();
					}
				}
			}

			if (textbook.getBookType() == 2) {
				// "xxx" is the user id used when no user_id is stored.
				mBookSettingsDB.deleteSettingsByBookId(sp.getString(
						"user_id", "xxx"), textBookId);
				mNoteRecordSQLiteDatabase.deleteNotesByBookId(sp.getString(
						"user_id", "xxx"), textBookId);
				EpubBookMarkManager mEpubBookMarkManager = new EpubBookMarkManager(
						mContext);
				mEpubBookMarkManager.deleteAllMarks(sp.getString(
						"user_id", "xxx"), textBookId);
			}
		}

		// A type 0 book with a related id takes the related book with it: local files, cover, row
		// and, for type 2, its reading data.
		if (textbook.getBookType() == 0
				&& !StringUtil.isEmpty(textbook.getRelatedId())) {
			TextBook textbookEmaterial = textBookSQLiteDatabase
					.getTextBookByTextBookID(textbook.getRelatedId());
			String path3 = textBookSQLiteDatabase
					.getTextBookLocalPath(textbook.getRelatedId());
			if (path3 != null) {
				File file3 = new File(path3);
				if (file3.exists()) {
					if (file3.isDirectory())
						FileHandlerUtil.deleteDirectory(path3);
					else {
						file3.delete();
					}
				}
			}

			if (textbookEmaterial != null) {
				if (textbookEmaterial.getCoverLocal() != null) {
					File file3 = new File(textbookEmaterial.getCoverLocal());
					if (file3.exists()) {
						file3.delete();
					}
				}
				textBookSQLiteDatabase
						.deleteTextBookByBookId(textbookEmaterial
								.getTextBookId());
				if (textbookEmaterial.getBookType() == 2) {
					mBookSettingsDB.deleteSettingsByBookId(sp.getString(
							"user_id", "xxx"),
							textbookEmaterial.getTextBookId());
					mNoteRecordSQLiteDatabase.deleteNotesByBookId(sp.getString(
							"user_id", "xxx"),
							textbookEmaterial.getTextBookId());
					EpubBookMarkManager mEpubBookMarkManager = new EpubBookMarkManager(
							mContext);
					mEpubBookMarkManager.deleteAllMarks(sp.getString(
							"user_id", "xxx"),
							textbookEmaterial.getTextBookId());
				}
			}
		}

	}

	/**
	 * Fetches an image with a blocking GET and a 60-second socket timeout, then decodes it. Any
	 * failure, or bytes that do not decode, gives null. Android forbids network calls on the main
	 * thread, so call it from a worker thread.
	 */
	private static Bitmap downloadImage(String imagepath) {
		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(imagepath);
			HttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 60 * 1000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutConnection);
			get.setParams(httpParams);

			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			byte[] bytes = EntityUtils.toByteArray(entity);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Writes the bitmap to cFileName inside cDir, creating the folder and file when missing, and
	 * returns the file's absolute path. If an exception occurs, the original folder path comes
	 * back instead.
	 */
	public String storeInSD(Bitmap cbitmap, String cDir, String cFileName,
			String cContent) {
		File path = new File(cDir);
		if (!path.exists()) {
			path.mkdirs();
		}
		try {
			File file = new File(path, cFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BitmapUtils.saveBitmap(cbitmap, file.getAbsolutePath());
			cDir = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cDir;
	}

	/**
	 * Decodes the bundled default cover for a book type. Types 7, 8 and 6 have their own
	 * drawables, and every other type uses book_cover.
	 */
	public Bitmap getDefaultCover(int bookType) {
		int resounID = -1;
		if (bookType == 7) {
			resounID = R.drawable.multifiles_cover;
		}else if(bookType == 8) {
			resounID = R.drawable.multibooks_00;
		}else if(bookType == 6){
			resounID = R.drawable.exam;
		} else {
			resounID = R.drawable.book_cover;
		}
		return BitmapFactory.decodeResource(mContext.getResources(), resounID);
	}


}
