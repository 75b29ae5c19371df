/*
 * Builds an indented label for each entry of the table of contents in the intent and shows the
 * labels in a list. The row that is picked is looked up by its position and sent back as a result
 * before the activity finishes.
 */
package org.oblefen;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.oblefen.epub.NavPoint;
import org.oblefen.epub.TableOfContents;

import java.util.ArrayList;

/**
 * Lists the chapters packed under CHAPTERS_EXTRA; the picked one goes back as CHAPTER_EXTRA (its
 * Uri) and CHAPTERTAG_EXTRA (its anchor), to the tab host when there is one.
 */
public class ListChaptersActivity extends ListActivity {

	public static final String CHAPTERS_EXTRA = "CHAPTERS_EXTRA";
	public static final String CHAPTER_EXTRA = "CHAPTER_EXTRA";
	public static final String CHAPTERTAG_EXTRA = "CHAPTERTAG_EXTRA";

	private TableOfContents mToc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToc = new TableOfContents(getIntent(), CHAPTERS_EXTRA);
		ArrayList<String> labels = new ArrayList<String>();
		for (NavPoint p : mToc.getNavPoint()) {
			StringBuilder indent = new StringBuilder();
			// Four spaces for each level below the first: grade 1 gets none, and grade 3 gets
			// eight.
			for (int g = 1; g < p.getGrade(); g++) indent.append("    ");
			labels.add(indent + p.getNavLabel());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The labels were added in getNavPoint's order, and the click looks the entry up by that
		// same position.
		NavPoint p = mToc.get(position);
		Intent result = new Intent();
		result.putExtra(CHAPTER_EXTRA, p.getContentWithoutTag());
		result.putExtra(CHAPTERTAG_EXTRA, p.getContentTag());
		// When this runs inside a parent activity, the result is set on the parent so that the
		// parent's caller receives it.
		if (getParent() == null) {
			setResult(RESULT_OK, result);
		} else {
			getParent().setResult(RESULT_OK, result);
		}
		finish();
	}
}
