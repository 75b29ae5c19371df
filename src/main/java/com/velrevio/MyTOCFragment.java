/*
 * Table-of-contents pane that lists the loaded book's TOCTree in an NLevelTreeView. Clicking an
 * entry moves the reader to that entry's paragraph. Each row shows an open, closed or empty icon,
 * is indented by depth, and is drawn red when it matches the current TOC element. The host
 * activity must be FBReader, because clicks cast getActivity() to it and post a message to its
 * handler. refresh() is the Refresh hook and simply redraws the adapter.
 */
package com.velrevio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrevio.tree.BaseAdapterEx3;
import com.velrevio.tree.NLevelTreeView;

import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class MyTOCFragment extends Fragment implements NLevelTreeView.OnTreeNodeClickListener, Refresh{
    private static final String TAG = "TOCFragment";

    private static final int READ_BOOK_ITEM_ID = 1;
    private static final int PROCESS_TREE_ITEM_ID = 0;
    TOCAdapter myAdapter;
	private ZLTree<?> mySelectedItem;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
    }
    
	/**
	 * Entries without a reference are ignored. Otherwise the view jumps to the start of the
	 * referenced paragraph, shows the text view, posts message 10 to the FBReader handler, and
	 * re-initialises the widget. Posting only queues the message, so it is handled after this
	 * method returns.
	 */
	void openBookText(final TOCTree treeItem) {
		final TOCTree.Reference reference = treeItem.getReference();
		if (reference != null) {
			FBReaderApp fbreader = ((FBReaderApp) ZLApplication.Instance());
			fbreader.Model.getTextModel().getParagraphsNumber();
			final FBReader fbReader = (FBReader) getActivity();
			fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
			fbreader.showBookTextView();
			
			Message msg = fbReader.getHandler().obtainMessage(10);
			msg.sendToTarget();
			((ZLAndroidWidget) fbreader.getViewWidget()).initView();
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain an NLevelTreeView with id android.R.id.list.
        final View v = inflater.inflate(R.layout.mytoc, container, false);

        final NLevelTreeView expandablelistview = (NLevelTreeView) v.findViewById(android.R.id.list);
        final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
        // Needs a loaded book model; only the root's direct subtrees are given to the adapter.
        final TOCTree tree = fbreader.Model.TOCTree;
        myAdapter = new TOCAdapter(getActivity(), R.layout.toc_tree_item, tree.subtrees()) ;
        expandablelistview.setAdapter(myAdapter);
        expandablelistview.setOnTreeNodeClickListener(this);
        expandablelistview.setOnTreeNodeExpandListener(
                new NLevelTreeView.OnTreeNodeExpandListener() {
					
					@Override
					public void onTreeNodeBeforeExpand(NLevelTreeView adapter, List<TOCTree> parent,
							TOCTree now) {
					}
					
					@Override
					public void onTreeNodeAfterExpand(NLevelTreeView adapter, List<TOCTree> parent,
							TOCTree now) {
						
					}
				});
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
	@Override
	public void refresh() {
		// Valid only after onCreateView has created myAdapter.
		myAdapter.refresh();
	}

	@Override
	public void onTreeNodeClick(NLevelTreeView adapter, TOCTree now) {
		// Clicks go to the fragment's openBookText, not to the adapter's variant.
		openBookText(now);
	}
	
	/**
	 * Indent is (Level - 1) * 25 pixels, so level 1 gets 0 and level 3 gets 50. The top and bottom
	 * padding are kept and the right padding is cleared.
	 */
	protected final void setIcon(ImageView view, TOCTree tree) {
		if (tree.hasChildren()) {
			if (tree.getIsExpanded()) {
				view.setImageResource(R.drawable.ic_list_group_open);
			} else {
				view.setImageResource(R.drawable.ic_list_group_closed);
			}
		} else {
			view.setImageResource(R.drawable.ic_list_group_empty);
		}
		view.setPadding((tree.Level - 1) * 25, view.getPaddingTop(), 0,
				view.getPaddingBottom());
	}


    private final class TOCAdapter extends NLevelTreeView.TOCTreeAdapter {
    	
        public TOCAdapter(Context context, int layoutId, List<TOCTree> objects) {
			super(context, layoutId, objects);
		}

		/**
		 * Unlike the fragment's version, this variant posts message 10 before jumping and does not
		 * call initView.
		 */
		void openBookText(final TOCTree treeItem) {
			final TOCTree.Reference reference = treeItem.getReference();
			if (reference != null) {
				FBReaderApp fbreader = ((FBReaderApp) ZLApplication.Instance());
				fbreader.Model.getTextModel().getParagraphsNumber();
				final FBReader fbReader = (FBReader) MyTOCFragment.this.getActivity();
				Message msg = fbReader.getHandler().obtainMessage(10);
				msg.sendToTarget();
				fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0,
						0);
				fbreader.showBookTextView();
			}
		}
        
		/**
		 * Any exception while binding a row is logged with tag "links", leaving the row partly
		 * filled.
		 */
		@Override
		public void convertView(BaseAdapterEx3.ViewHolder holder, TOCTree item) {
            final View view = holder.convertView;
            try {
                final ImageView imageView = (ImageView) view.findViewById(R.id.toc_tree_item_icon);
                MyTOCFragment.this.setIcon(imageView, item);
                
                final TextView textView = (TextView) view.findViewById(R.id.toc_tree_item_text);
                textView.setText(item.getText());
                FBReaderApp fbreader = ((FBReaderApp) ZLApplication.Instance());
    			// When no model is loaded, the method returns before the colour and percentage are
    			// set, so a recycled row keeps its old values.
    			if (null == fbreader.Model) {
    				return;
    			}
    			
                // A row is red when its reference points to the same paragraph as the current TOC
                // element, otherwise black. With no current element the colour is left unchanged.
                // A row without a reference throws and goes to the catch below.
                TOCTree treeItem = fbreader.getCurrentTOCElement();
                if(treeItem!=null){
                    TOCTree.Reference reference1 = treeItem.getReference();
                    TOCTree.Reference reference2 = item.getReference();
                    if (reference1.ParagraphIndex == reference2.ParagraphIndex) {
        				textView.setTextColor(Color.RED);
        			} else {
        				textView.setTextColor(Color.BLACK);
        			}
                	
                }


                final TextView numText = (TextView) view.findViewById(R.id.toc_tree_num_text);
                String mestr = item.getNumPercent();
                numText.setText(mestr);
            }catch (Exception e){
                Log.e("links",e.getMessage());
            }
		}
    }
    
}
