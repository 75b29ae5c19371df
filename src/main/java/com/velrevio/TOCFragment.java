/*
 * Shows the book's table of contents as an expandable list, tied to the global FBReaderApp
 * instance. refresh builds a TOCAdapter from the current model's TOC tree and marks the entry for
 * the current reading position. It runs when the activity is created and whenever the book model
 * is rebuilt. Each row shows the entry title, in red for the current entry, and a page number
 * computed from its paragraph index. Running an item or choosing read from its context menu jumps
 * the book view to that paragraph, while expand and collapse go through the base tree adapter.
 */
package com.velrevio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import org.zenvovel.util.PageUtill;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.ZLTreeAdapter;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.R;

public class TOCFragment extends ListFragment implements Refresh {
	private static final String TAG = "TOCFragment";
	/**
	 * Entry drawn in red; compared by identity against each row's tree.
	 */
	private ZLTree<?> mySelectedItem;
	private TOCAdapter myAdapter;
	/**
	 * Context menu item IDs, matched in onContextItemSelected.
	 */
	private static final int PROCESS_TREE_ITEM_ID = 0;
	private static final int READ_BOOK_ITEM_ID = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ZLTextWordCursor wordCursor = ((FBReaderApp) ZLApplication.Instance()).BookTextView.getStartCursor();
		wordCursor.getParagraphIndex();

		wordCursor.isEndOfParagraph();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.toc, container, false);
		ImageView img = (ImageView) root.findViewById(R.id.back_read_btn);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu may not exist yet, so the toggle is guarded by a null check.
				if (FBReader.menu != null)
					FBReader.menu.toggle();
			}
		});
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because TOCAdapter needs getListView, which is available only after the
		// fragment's view exists.
		refresh();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		final TOCTree tocTree = (TOCTree) myAdapter.getItem(position);
		switch (item.getItemId()) {
		case PROCESS_TREE_ITEM_ID:
			myAdapter.runTreeItem(tocTree);
			return true;
		case READ_BOOK_ITEM_ID:
			myAdapter.openBookText(tocTree);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void refresh() {
		final FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();
		// With no book model loaded, the previous adapter and selection are kept.
		if (reader.Model == null) {
			return;
		}
		final TOCTree tree = reader.Model.TOCTree;
		myAdapter = new TOCAdapter(tree);
		final TOCTree selectedTree = reader.getCurrentTOCElement();
		myAdapter.selectItem(selectedTree);
		mySelectedItem = selectedTree;
	}

	private final class TOCAdapter extends ZLTreeAdapter {
		TOCAdapter(TOCTree root) {
			super(TOCFragment.this.getListView(), root);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
			final TOCTree tree = (TOCTree) getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
			// Leaf entries get no context menu items.
			if (tree.hasChildren()) {
				menu.setHeaderTitle(tree.getText());

				final ZLResource resource = ZLResource.resource("tocView");
				// The label follows the current state: collapseTree when the node is open,
				// expandTree otherwise.
				menu.add(0, PROCESS_TREE_ITEM_ID, 0, resource.getResource(isOpen(tree) ? "collapseTree" : "expandTree")
						.getValue());
				menu.add(0, READ_BOOK_ITEM_ID, 0, resource.getResource("readText").getValue());
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled and only a null convertView inflates a new layout, so every view
			// field below must be set on each call.
			if (convertView == null) {
				final Context context = parent.getContext();
				final LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.toc_tree_item, parent, false);
			}

			final TOCTree tree = (TOCTree) getItem(position);
			setIcon((ImageView) convertView.findViewById(R.id.toc_tree_item_icon), tree);

			final TextView textView = (TextView) convertView.findViewById(R.id.toc_tree_item_text);
			textView.setText(tree.getText());
			textView.setTextColor(tree == mySelectedItem ? Color.RED : Color.BLACK);
			// While getClicked is false, any closed node is passed to expandOrCollapseTree as its
			// row is drawn.
			if (!isOpen(tree) && !getClicked()) {
				expandOrCollapseTree(tree);
			}
			TextView num_txt = (TextView) convertView.findViewById(R.id.toc_tree_num_text);
			final TOCTree.Reference reference = tree.getReference();
			if (reference != null) {
				int paragraphIndex = reference.ParagraphIndex;
				// The page number comes from PageUtill using the reference's paragraph index;
				// entries without a reference show blank text.
				int page = PageUtill.getPageNoByPIndex(getActivity(), paragraphIndex);
				num_txt.setText(page + "");
			} else {
				num_txt.setText("");
			}
			return convertView;
		}

		void openBookText(TOCTree tree) {
			TOCTree.Reference reference = tree.getReference();
			if (reference != null) {
				final FBReaderApp reader = (FBReaderApp) ZLApplication.Instance();
				reader.Model.getTextModel().getParagraphsNumber();
				((FBReader) getActivity()).getHandler().obtainMessage(10).sendToTarget();
				// Jumps to the start of the referenced paragraph (element 0, character 0), then
				// switches back to the book text view.
				reader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
				reader.showBookTextView();

			}
		}

		@Override
		protected boolean runTreeItem(ZLTree<?> tree) {
			// The base class handles nodes it can expand or collapse. Only when it returns false
			// is the entry opened as text, and the item is always reported as handled.
			if (super.runTreeItem(tree)) {
				return true;
			}
			openBookText((TOCTree) tree);
			return true;
		}
	}
}
