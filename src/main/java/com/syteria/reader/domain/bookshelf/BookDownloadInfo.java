/*
 * Holds the download details of a bookshelf book and converts them to and from a JSON string. The
 * string constructor reads the keys that toString writes, so the two round-trip. Any field that is
 * absent or unparseable keeps its default.
 */
package com.syteria.reader.domain.bookshelf;

import android.text.TextUtils;

import org.json.JSONObject;

public class BookDownloadInfo
{
	public String mSourceUri = "";
	public String mSourceRevision = "";
	public String mSourceMd5 = "";
	public String mTargetUri = "";
	/**
	 * Long.MIN_VALUE means no book item id was given, both here and when the JSON key is missing.
	 */
	public long mBookItemId = Long.MIN_VALUE;

	public BookDownloadInfo()
	{

	}

	/**
	 * An empty or null string, or text that is not valid JSON, leaves every field at its default
	 * instead of throwing.
	 */
	public BookDownloadInfo(String downloadInfo)
	{
		if (!TextUtils.isEmpty(downloadInfo))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(downloadInfo);
				mSourceUri = jsonObj.optString("source_uri");
				mSourceRevision = jsonObj.optString("source_revision");
				mSourceMd5 = jsonObj.optString("source_md5");
				mTargetUri = jsonObj.optString("target_uri");
				mBookItemId = jsonObj.optLong("book_item_id", Long.MIN_VALUE);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public String toString()
	{
		// The keys must match the ones the string constructor reads, or a saved value will not
		// load back.
		JSONObject jsonObj = new JSONObject();

		try
		{
			jsonObj.put("source_uri", mSourceUri);
			jsonObj.put("source_revision", mSourceRevision);
			jsonObj.put("source_md5", mSourceMd5);
			jsonObj.put("target_uri", mTargetUri);
			jsonObj.put("book_item_id", mBookItemId);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return jsonObj.toString();
	}

}
