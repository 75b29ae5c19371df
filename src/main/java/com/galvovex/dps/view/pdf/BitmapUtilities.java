/*
 * Produces PDF page thumbnails and keeps them as PNG files in a folder set by setPath. openPDF
 * opens the document through a PdfContext and reopens it only when the book ID changes, compared
 * without regard to case. getBitmapThumbnail looks for "<page>.PNG" in that folder and decodes it
 * downsampled if present; otherwise it renders the page with createThrumb and saves the result.
 * setPath and openPDF must come before any thumbnail request, and recycle ends the instance's use
 * because it nulls the context.
 */
package com.galvovex.dps.view.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;

import com.galvovex.dps.utils.file.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.ebookdroid.common.bitmaps.BitmapManager;
import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.core.codec.CodecDocument;
import org.ebookdroid.core.codec.CodecPage;
import org.ebookdroid.droids.mupdf.codec.PdfContext;

public class BitmapUtilities {

	/**
	 * Static, so every instance shares one thumbnail folder and the last setPath call wins.
	 */
	private static String mPath;
	private CodecDocument document;
	private CodecPage page;
	private PdfContext context = new PdfContext();
	private String mBookID;
	
	public void recycle() {
		
		// Requires a prior openPDF, since document is dereferenced here without a null check.
		if (!document.isRecycled()) {
			document.recycle();
		}
		document = null;
		
		if (!context.isRecycled()) {
			context.recycle();
		}
		context = null;
	}
	
	public void setPath(final String path) {
		mPath= path;
	}
	
	public void openPDF(String bookID, final String filename, final String password) {
		if (document == null) 
		{
			mBookID = bookID;
			document =  context.openDocument(filename, password);
		}
		else
		{
			// A different ID recycles the old document first; the same ID with another filename
			// keeps the document already open.
			if (!(mBookID.equalsIgnoreCase(bookID)))
			{
				mBookID = bookID;
				if (!document.isRecycled()) {
					document.recycle();
				}
				document = null;
				document =  context.openDocument(filename, password);
			}
		}
	}

	public Bitmap getBitmapThumbnail(int pageNum, int w, int h) {
		// An empty path means there is no folder to cache in, so no thumbnail is produced.
		if (mPath.length() <= 0)
		{
			return null;
		}
		Bitmap bm =null;
		Log.i("pdf", "load page num is： "+String.valueOf(pageNum));
		String filename = String.valueOf(pageNum)
				+ ".PNG";
		File pdfThumbFolder = new File(mPath);
		File file = new File(pdfThumbFolder, filename);
		// Files shorter than 10 bytes are treated as unusable, deleted and rendered again.
		if (file.exists() && (file.length() >= 10)) {
			bm = loadFromFile(file, w, h);
		} else {
			if (file.exists())
				file.delete();

			bm = createThrumb(pageNum);
			if (bm != null) {
				// 保存成文件
				FileHelper.saveBitmap(mPath + File.separator + filename, bm);
			}
		}

		return bm;
	}

	protected Bitmap loadFromFile(File file, int w, int h) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			// The first pass reads only the dimensions, and the stream is reopened because that
			// pass consumes it.
			options.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.decodeStream(fis, null, options);
			fis.close();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 按较长的一边计算缩放比例

			int scale = (options.outHeight > options.outWidth ? Math
					.round(options.outHeight / h) : Math
					.round(options.outWidth / w));
			opts.inSampleSize = scale;
			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	protected Bitmap createThrumb(int pageIndex) {
		if (document == null)
			return null;
		
		// The unit rectangle is passed as the page region to render.
		RectF rectF = new RectF(0,0,1,1);
		page = document.getPage(pageIndex);
		if (page == null)
			return null;
		
		float originWidth = page.getWidth();
		float originHeight = page.getHeight();
		int newHeight;
		int newWidth;
		// The longer side becomes 300 pixels with the aspect ratio kept, so a 600x800 page renders
		// at 225x300.
		if (originHeight > originWidth) {
			newHeight = 300;
			newWidth = (int) (originWidth * newHeight / originHeight);
		} else {
			newWidth = 300;
			newHeight = (int) (originHeight * newWidth / originWidth);
		}

		BitmapRef b = page.renderBitmap(null,newWidth, newHeight, rectF);
		page.recycle();
		Bitmap bitMap = null;
		if (b != null) {
			Bitmap src = b.getBitmap();
			// The copy outlives the BitmapRef, which is recycled and handed back to BitmapManager
			// right after.
			bitMap = src.copy(src.getConfig(), false);
			b.recycle();
			BitmapManager.release(b);
		}
		return bitMap;
	}
	
}
