/*
 * Static helpers linking reader anchors and selections to the kernel book. openEpub and closeEpub
 * bracket a book's life inside an EpubOpenResult. calibrateAnchor and fuzzyCalibrateSelections
 * bring stored anchors in line with the opened book's revision and the engine's kernel version.
 * The two flow-position helpers fetch a page's bounds and test whether a position lies inside such
 * bounds. fuzzyCalibrateSelections sorts the caller's list in place and may replace the anchors of
 * its selections.
 */
package com.syteria.reader.domain.document.epub;

import android.net.Uri;
import android.text.TextUtils;

import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.epublib.QzeBook;
import com.syteria.kernel.epublib.QzePage;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.common.QzTextUtils;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.DocumentSelection;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EpubEngineHelper {

	/**
	 * Builds a kernel book from the URL's path, placing temporary files in the environment's temp
	 * directory. On any exception, or if the book reports invalid, the result comes back with no
	 * book and no manifest set.
	 */
	public static EpubOpenResult openEpub(String url, EpubOpenParams options) {
		QzeBook bk = null;
		String[] manifest = null;
		EpubOpenResult epubOpenResult = new EpubOpenResult();
		try {
			File bkFile = new File(Uri.parse(url).getPath());
			// Anything that is not a directory, including a path that does not exist, is treated
			// as a single package file.
			boolean bSinglePackage = bkFile.isDirectory() ? false : true;
			if (options instanceof EpubDrmParams) {
				if (((EpubDrmParams)options).mCertVersion >= 100) {
					bk = new QzeBook(bkFile.getAbsolutePath(), ReaderEnv.get().getTempDirectory()
							.getPath(), null, bSinglePackage);
				}
				else {
					bk = new QzeBook(bkFile.getAbsolutePath(), ReaderEnv.get().getTempDirectory()
							.getPath(), null, bSinglePackage);
				}
			}
			else if (options instanceof EpubIncParams) {
				EpubIncParams epubIncParams = (EpubIncParams) options;
				// Only incremental parameters produce a converted manifest; every other kind
				// leaves mDkeManifest null.
				manifest = epubIncParams.mManifest.toDkeManifest();
				bk =  new QzeBook(bkFile.getAbsolutePath(), ReaderEnv.get().getTempDirectory()
						.getPath(), null, bSinglePackage);
			}
			else {
				bk = new QzeBook(bkFile.getAbsolutePath(), ReaderEnv.get().getTempDirectory()
						.getPath(), null, bSinglePackage);
			}
		}
		catch (Exception ex) {
			return epubOpenResult;
		}
		
		if (!bk.isValid()) {
			return epubOpenResult;
		}
		
		epubOpenResult.mDkeManifest = manifest;
		epubOpenResult.mDkeBook = bk;
		epubOpenResult.mDkeBook.setGallerySpaceHeight(55);
		
		return epubOpenResult;
	}
	
	/**
	 * Closes only a valid book but always clears both fields, so a second call finds a null book
	 * and just clears again.
	 */
	public static void closeEpub(EpubOpenResult epubOpenResult) {
		if (epubOpenResult.mDkeBook != null && epubOpenResult.mDkeBook.isValid()) {
			epubOpenResult.mDkeBook.close();
		}
		epubOpenResult.mDkeBook = null;
		epubOpenResult.mDkeManifest = null;
	}

	public static EpubCharAnchor getCharAnchor(long chapterIndex, long paragraphIndex, long atomIndex) {
		return new EpubCharAnchor(chapterIndex, paragraphIndex, atomIndex);
	}

	public static EpubTextAnchor getTextAnchor(EpubCharAnchor startAnchor, EpubCharAnchor endAnchor) {
		return new EpubTextAnchor(startAnchor, endAnchor);
	}
	
	/**
	 * Char anchors are recalibrated through calibrateKernalVersion and text anchors through
	 * calibrate, while other anchor types are left untouched; returns the anchor's patched flag
	 * either way.
	 */
	public static boolean calibrateAnchor(QzeBook dkBook, Anchor anchor) {
		if (anchor instanceof EpubCharAnchor) {
			EpubCharAnchor charAnchor = (EpubCharAnchor) anchor;
			charAnchor.calibrateKernalVersion(dkBook);
		}
		else if (anchor instanceof EpubTextAnchor) {
			EpubTextAnchor textAnchor = (EpubTextAnchor) anchor;
			textAnchor.calibrate(dkBook);
		}
		
		return anchor.getIsPatched();
	}
	
	public static boolean fuzzyCalibrateSelections(QzeBook dkBook,
			List<DocumentSelection<EpubTextAnchor>> selections) {
		// Sorting uses the anchors' isBefore/isAfter, so it can block until those anchors are
		// strong; anchors that are neither before nor after compare as equal.
		Collections.sort(selections, new Comparator<DocumentSelection<EpubTextAnchor>>() {

			@Override
			public int compare(DocumentSelection<EpubTextAnchor> lhs,
					DocumentSelection<EpubTextAnchor> rhs) {
				if (lhs.getTextAnchor().isBefore(rhs.getTextAnchor())) {
					return -1;
				}
				else if (lhs.getTextAnchor().isAfter(rhs.getTextAnchor())) {
					return 1;
				}
				else {
					return 0;
				}
			}
			
		});
		
		boolean isPatched = false;
		for (int i = 0; i < selections.size(); ++i) {
			DocumentSelection<EpubTextAnchor> selection = selections.get(i);
			// Only strong, permanent anchors are processed; the others keep their anchors and do
			// not affect the result.
			if (!selection.getTextAnchor().getIsStrong()
					|| !selection.getTextAnchor().getIsPermanent()) {
				continue;
			}
			
			EpubCharAnchor dummyStartCharAnchor = new EpubCharAnchor(
					selection.getTextAnchor().getStartAnchor().getChapterIndex(), 0, 0, "",
					selection.getTextAnchor().getStartAnchor().getChapterId(),
					-1, "");
			// A selection that passes the fuzzy check counts as patched; otherwise the revision
			// and kernel-version update decides. The method returns true if any selection counted.
			boolean ret = fuzzyCalibrateSelection(dkBook, dummyStartCharAnchor, selection);
			if (!ret) {
				ret = updateDocumentSelectionRevision(dkBook, selection);
			}
			else {
				selection.getTextAnchor().getStartAnchor();
			}
			
			isPatched |= ret;
		}
		
		return isPatched;
	}
	
	/**
	 * True only when both revisions are known, the book's revision compares greater than the
	 * stored one, and the sample text is long enough.
	 */
	private static boolean fuzzyCalibrateSelection(QzeBook dkBook, EpubCharAnchor charAnchor,
			DocumentSelection<EpubTextAnchor> selection) {
		if (selection.getTextAnchor().getStartAnchor().getBookRevision() == null) {
			return false;
		}
		
		if (dkBook.getBookRevision() == null) {
			return false;
		}
		
		if (dkBook.getBookRevision().compareTo(
				selection.getTextAnchor().getStartAnchor().getBookRevision()) <= 0) {
			return false;
		}
		
		if (TextUtils.isEmpty(selection.getSampleText())) {
			return false;
		}
		
		// ASCII samples need at least 40 characters and others at least 10: a 30-character ASCII
		// sample fails, while a 30-character non-ASCII sample passes.
		if (QzTextUtils.isAsciiText(selection.getSampleText())) {
			if (selection.getSampleText().length() < 40) {
				return false;
			}
		}
		else {
			if (selection.getSampleText().length() < 10) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Two independent steps: re-stamp the anchor when the book's revision is newer, then calibrate
	 * it when the stored kernel version differs from the engine's. The selection gets a new anchor
	 * only if one of these steps built it, and the return value says whether that happened.
	 */
	private static boolean updateDocumentSelectionRevision(QzeBook dkBook,
			DocumentSelection<EpubTextAnchor> selection) {
		EpubTextAnchor anchor = null;
		
		if (selection.getTextAnchor().getStartAnchor().getBookRevision() != null
				&& dkBook.getBookRevision() != null
				&& dkBook.getBookRevision().compareTo(
						selection.getTextAnchor().getStartAnchor().getBookRevision()) > 0) {
			// Chapters are looked up again by id because indices can shift between revisions.
			// Example: if the id now maps to index 5 while index 3 was stored, the new anchor uses
			// 5; a negative lookup keeps 3.
			long backupStartChapterIndex = dkBook
					.getChapterIndex(selection.getTextAnchor().getStartAnchor().getChapterId());
			long backupEndChapterIndex = dkBook
					.getChapterIndex(selection.getTextAnchor().getEndAnchor().getChapterId());
			
			EpubCharAnchor startCharAnchor = new EpubCharAnchor(
					backupStartChapterIndex < 0 ? selection.getTextAnchor().getStartAnchor().getChapterIndex() : backupStartChapterIndex
							, selection.getTextAnchor().getStartAnchor().getParaIndex(),
					selection.getTextAnchor().getStartAnchor().getAtomIndex(),
					dkBook.getBookRevision(), selection.getTextAnchor().getStartAnchor().getChapterId(),
					selection.getTextAnchor().getStartAnchor().getByteOffset(),
					selection.getTextAnchor().getStartAnchor().getKernelVersion());
			EpubCharAnchor endCharAnchor = new EpubCharAnchor(
					backupEndChapterIndex < 0 ? selection.getTextAnchor().getEndAnchor().getChapterIndex() : backupEndChapterIndex,
					selection.getTextAnchor().getEndAnchor().getParaIndex(),
					selection.getTextAnchor().getEndAnchor().getAtomIndex(),
					dkBook.getBookRevision(), selection.getTextAnchor().getEndAnchor().getChapterId(),
					selection.getTextAnchor().getEndAnchor().getByteOffset(),
					selection.getTextAnchor().getEndAnchor().getKernelVersion());
			anchor = new EpubTextAnchor(startCharAnchor, endCharAnchor);
		}
		
		// The start anchor's kernel version alone decides whether both ends are recalibrated.
		if (!selection.getTextAnchor().getStartAnchor().getKernelVersion().equals(
				EpubEngine.get().getKernelVersion())) {
			if (anchor == null) {
				// Calibration runs on a fresh copy, and the selection only receives it through
				// setTextAnchor below.
				EpubCharAnchor startCharAnchor = new EpubCharAnchor(
						selection.getTextAnchor().getStartAnchor().getChapterIndex(),
						selection.getTextAnchor().getStartAnchor().getParaIndex(),
						selection.getTextAnchor().getStartAnchor().getAtomIndex(),
						selection.getTextAnchor().getStartAnchor().getBookRevision(),
						selection.getTextAnchor().getStartAnchor().getChapterId(),
						selection.getTextAnchor().getStartAnchor().getByteOffset(),
						selection.getTextAnchor().getStartAnchor().getKernelVersion());
				EpubCharAnchor endCharAnchor = new EpubCharAnchor(
						selection.getTextAnchor().getEndAnchor().getChapterIndex(),
						selection.getTextAnchor().getEndAnchor().getParaIndex(),
						selection.getTextAnchor().getEndAnchor().getAtomIndex(),
						selection.getTextAnchor().getEndAnchor().getBookRevision(),
						selection.getTextAnchor().getEndAnchor().getChapterId(),
						selection.getTextAnchor().getEndAnchor().getByteOffset(),
						selection.getTextAnchor().getEndAnchor().getKernelVersion());
				anchor = new EpubTextAnchor(startCharAnchor, endCharAnchor);
			}
			anchor.calibrate(dkBook);
		}
		
		if (anchor == null) {
			return false;
		}
		
		selection.setTextAnchor(anchor);
		return true;
	}
	
	/**
	 * Fills the caller-supplied pos0 with the page's begin position and pos1 with its end
	 * position.
	 */
	public static void getDkePageRange(QzeBook dkBook, long chapterIndex, long pageIndex,
			QzFlowPosition pos0, QzFlowPosition pos1) {
		QzePage dkePage = dkBook.getPageOfChapterEx(chapterIndex, pageIndex);
		dkePage.getBeginPosition(pos0);
		dkePage.getEndPosition(pos1);
	}
	
	/**
	 * Tests whether pos0 lies in the half-open range from pos1 up to but not including pos2. The
	 * chapter is only bounds-checked; the paragraph and atom tests that follow ignore it.
	 */
	public static boolean isPos0BetweenPos1Pos2(QzFlowPosition pos0, QzFlowPosition pos1,
			QzFlowPosition pos2) {
		if (pos0.mChapterIndex < pos1.mChapterIndex || pos0.mChapterIndex > pos2.mChapterIndex) {
			return false;
		}
		
		// Single-paragraph range: with pos1 at paragraph 4 atom 10 and pos2 at paragraph 4 atom
		// 20, atom 10 is inside and atom 20 is not.
		if (pos1.mParaIndex == pos2.mParaIndex) {
			if (pos0.mParaIndex == pos1.mParaIndex && pos0.mAtomIndex >= pos1.mAtomIndex
					&& pos0.mAtomIndex < pos2.mAtomIndex) {
				return true;
			}
			else {
				return false;
			}
		}

		// Multi-paragraph range: with pos1 at paragraph 3 atom 5 and pos2 at paragraph 6 atom 0,
		// any atom in paragraph 4 is inside, paragraph 3 needs atom 5 or more, and paragraph 6
		// atom 0 is outside.
		if (pos0.mParaIndex < pos1.mParaIndex || pos0.mParaIndex > pos2.mParaIndex) {
			return false;
		}
		
		if (pos0.mParaIndex == pos1.mParaIndex && pos0.mAtomIndex < pos1.mAtomIndex) {
			return false;
		}
		
		if (pos0.mParaIndex == pos2.mParaIndex && pos0.mAtomIndex >= pos2.mAtomIndex) {
			return false;
		}
		
		return true;
	}
}
