/*
 * Shows the book's table of contents as a two-level expandable list and jumps the reader to an
 * entry when it is tapped. updateCatalog folds the flat nav-point list of the hosting EpubActivity
 * into groups, which start at grade 0 or 1 entries and take the entries after them as children.
 * getHighLightPos then picks the entry whose page range holds the current page. Groups, children
 * and mHighLightPos all refer to entries by their index in the table of contents, and the click
 * handlers read that index back from the view holder to call jump. The fragment and its adapter
 * share one items list, which is refilled in place before refrish tells the adapter to redraw.
 */
package org.oblefen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.afzkl.colorpicker.views.AnimatedExpandableListView;
import org.oblefen.epub.NavPoint;
import org.oblefen.epub.TableOfContents;

public class CatalogFragment extends Fragment implements MenuFragment {
    /**
     * This is the same list object the adapter holds after onCreateView. updateCatalog clears and
     * refills it rather than replacing it, so the adapter keeps seeing the current groups.
     */
    List<GroupItem> items;

    ExampleAdapter adapter;
    AnimatedExpandableListView list;
    /**
     * Table-of-contents index of the highlighted entry, compared against each item's current; -1
     * means nothing is highlighted.
     */
    private int mHighLightPos = -1;
    /**
     * Group expanded by refrish. getGroupView gives it the open icon on its next bind and then
     * sets this back to -1.
     */
    int expandGroupIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built in code with the container's context, so no layout is inflated
        // for the fragment itself.
        list = new AnimatedExpandableListView(container.getContext());
        items = new ArrayList<GroupItem>();
        adapter = new ExampleAdapter(getActivity());
        adapter.setData(items);

        list.setAdapter(adapter);
        list.setDivider(null);
        list.setGroupIndicator(null);
        list.setOnChildClickListener(onChildClickListener);
        list.setOnGroupClickListener(grouplistener);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because updateCatalog casts getActivity() to
        // EpubActivity and reads its book.
        updateCatalog();
    }

    /**
     * Each grade 0 or 1 nav point opens a group, and the entries after it, up to the next grade-1
     * entry, become its children. So a grade-0 entry inside that run becomes a child, and entries
     * of other grades that come before any group are dropped. Example with grades [1, 2, 2, 1]:
     * group 0 gets children 1 and 2, and index 3 starts a new group.
     */
    public void updateCatalog() {

        // Cleared in place when present so the adapter, which holds this same list, sees the new
        // contents; a new list is made only if items was never set.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<GroupItem>();
        }
        ChildItem child;
        EpubActivity activity = (EpubActivity) getActivity();
        TableOfContents mTableOfContents = activity.getBook()
                .getTableOfContents();

        if (mTableOfContents != null && mTableOfContents.getNavPoint() != null) {
            for (int i = 0; i < mTableOfContents.getNavPoint().size(); i++) {
                GroupItem none = null;
                if (mTableOfContents.getNavPoint().get(i).getGrade() == 0
                        || mTableOfContents.getNavPoint().get(i).getGrade() == 1) {
                    none = new GroupItem();
                    none.title = mTableOfContents.getNavPoint().get(i)
                            .getNavLabel();
                    none.current = i;
                    // Group page numbers are getPageNum plus one, while the child page numbers
                    // below take getPageNum as is. getHighLightPos compares the current page
                    // against both.
                    none.pageNo = activity.getPageNum(mTableOfContents.getNavPoint()
                            .get(i).getContentWithoutTag().toString(),
                            mTableOfContents.getNavPoint().get(i).getPos()) + 1;
                }
                // A group at the last index has nothing after it and is added with no children.
                if (none != null && i < mTableOfContents.getNavPoint().size() - 1) {
                    // collect the following entries up to the next grade-1 entry as children
                    for (i++; mTableOfContents.getNavPoint().get(i).getGrade() != 1; i++) {
                        child = new ChildItem();
                        child.title = mTableOfContents.getNavPoint().get(i)
                                .getNavLabel();
                        child.current = i;
                        child.pageNo = activity.getPageNum(mTableOfContents.getNavPoint()
                                .get(i).getContentWithoutTag().toString(),
                                mTableOfContents.getNavPoint().get(i).getPos());
                        none.items.add(child);
                        // Stops at the last entry so get(i) in the loop condition never reads past
                        // the end of the list.
                        if (i >= mTableOfContents.getNavPoint().size() - 1) {
                            break;
                        }
                    }
                    // Steps back one so the outer loop's i++ lands on the grade-1 entry that
                    // stopped the run, letting that entry start the next group.
                    i--;
                }
                if (none != null)
                    items.add(none);
            }
            // Runs only when a table of contents exists; otherwise items stays empty.
            getHighLightPos();
        }

    }

    /**
     * Assumes page numbers rise in list order. A page before the first group gives -1. Otherwise
     * the chosen group is the one whose range (its own page up to the next group's page) holds the
     * page, or the last group when the page is at or past that group's start. Within the chosen
     * group, the child whose range holds the page wins, and the last child takes every page from
     * its own onward. Example: with groups at pages 1, 10 and 20, page 15 picks the group at 10;
     * if its children sit at 11, 14 and 18, the child at 14 is highlighted.
     */
    public void getHighLightPos() {
        int bookPageMark = ((EpubActivity) getActivity()).getBookPageMark();
        // Reset first so any case not matched below ends with nothing highlighted.
        mHighLightPos = -1;
        if (items != null && items.size() > 0) {
            if (bookPageMark < items.get(0).pageNo) {
                mHighLightPos = -1;
            } else {
                if (bookPageMark < items.get(items.size() - 1).pageNo) {
                    for (int i = 0; i < items.size() - 1; i++) {
                        if (bookPageMark >= items.get(i).pageNo
                                && bookPageMark < items.get(i + 1).pageNo) {
                            mHighLightPos = items.get(i).current;
                            // A group with no children keeps its own index and the search stops.
                            // The same happens for a page before the group's first child: no child
                            // range matches and the group stays highlighted.
                            if (items.get(i).items != null && items.get(i).items.size() > 0) {
                                if (bookPageMark >= items.get(i).items.get(items.get(i).items.size() - 1).pageNo) {
                                    mHighLightPos = items.get(i).items.get(items.get(i).items.size() - 1).current;
                                    break;
                                } else {
                                    for (int j = 0; j < items.get(i).items.size() - 1; j++) {
                                        if (bookPageMark >= items.get(i).items.get(j).pageNo
                                                && bookPageMark < items.get(i).items.get(j + 1).pageNo) {
                                            mHighLightPos = items.get(i).items.get(j).current;
                                            break;
                                        }
                                    }
                                    // Ends the group search whether or not a child range matched.
                                    break;
                                }

                            } else {
                                break;
                            }

                        }
                    }
                } else {
                    // Pages at or past the last group's start go to the last group, and then to
                    // its children by the same rules.
                    mHighLightPos = items.get(items.size() - 1).current;
                    if (items.get(items.size() - 1).items != null && items.get(items.size() - 1).items.size() > 0) {
                        if (bookPageMark >= items.get(items.size() - 1).items.get(items.get(items.size() - 1).items.size() - 1).pageNo) {
                            mHighLightPos = items.get(items.size() - 1).items.get(items.get(items.size() - 1).items.size() - 1).current;
                        } else {
                            for (int j = 0; j < items.get(items.size() - 1).items.size() - 1; j++) {
                                if (bookPageMark >= items.get(items.size() - 1).items.get(j).pageNo
                                        && bookPageMark < items.get(items.size() - 1).items.get(j + 1).pageNo) {
                                    mHighLightPos = items.get(items.size() - 1).items.get(j).current;
                                    break;
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * 获取高亮位置标记
     */
    public void getHighLightPosition(final String currentPosition,
                                     TableOfContents mTableOfContents) {
        // 获取页码高亮标志
        if (!StringUtil.isEmpty(currentPosition)) {
            // The position must be non-empty and contain "OEBPS". Without that, or with an empty
            // table of contents, mHighLightPos is left unchanged.
            int par = currentPosition.indexOf("OEBPS");

            if (mTableOfContents != null && mTableOfContents.size() > 0
                    && par > -1) {
                // Example: "x/OEBPS/ch1.html" gives the path "OEBPS/ch1.html", which is compared
                // with each nav point's content.
                String path = currentPosition.substring(par);
                int i;
                for (i = 0; i < mTableOfContents.size(); ++i) {
                    if (path.equals(mTableOfContents.get(i).getContent())) {
                        mHighLightPos = i;
                        break;
                    }
                }

                // i equals the size only when the first loop ran out without a match. The full
                // position is then compared with each entry's content without its tag; if both
                // passes miss, the earlier highlight stays.
                if (i == mTableOfContents.size()) {
                    for (i = 0; i < mTableOfContents.size(); i++) {
                        if (currentPosition.equals(mTableOfContents.get(i)
                                .getContentWithoutTag().toString())) {
                            mHighLightPos = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refrish() {
        updateCatalog();
        // updateCatalog already calls this when a table of contents exists. This call also resets
        // the highlight to -1 when there is none, because items is then empty.
        getHighLightPos();
        // Expands each group that holds the highlighted child. A group whose own heading is
        // highlighted is not expanded by this pass.
        for (int i = 0; i < items.size(); i++) {
            for (ChildItem item : items.get(i).items) {
                if (item.current == mHighLightPos) {
                    list.expandGroup(i);
                    // Remembered so getGroupView draws this group's open icon on its next bind.
                    expandGroupIndex = i;
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * One sub-entry: current is its table-of-contents index, and pageNo is the number shown beside
     * it.
     */
    public static class ChildItem {
        public String title;
        public int current;
        public int pageNo;
    }

    /**
     * One top-level entry with the entries that follow it. The child list starts empty, so a group
     * without children needs no null check.
     */
    public static class GroupItem {
        public String title;
        public int current;
        public int pageNo;
        public List<ChildItem> items = new ArrayList<ChildItem>();
    }

    /**
     * A group without children jumps straight to its entry and returns true so the list does not
     * try to expand it. Any other group swaps its arrow icon and returns false to let the list
     * toggle it.
     */
    ExpandableListView.OnGroupClickListener grouplistener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View vi,
                                    int groupPosition, long l) {
            Holder holder = (Holder) vi.getTag();
            if (holder.childSize == 0) {
                EpubActivity activity = (EpubActivity) getActivity();
                NavPoint navPoint = activity.getBook()
                        .getTableOfContents().get(holder.number);
                activity.jump(navPoint.getContentWithoutTag(),
                        navPoint.getContentTag(), 0);
                return true;
            } else {
                // isGroupExpanded gives the state before this click toggles it, so a group that is
                // open now gets the closed icon.
                if (parent.isGroupExpanded(groupPosition)) {
                    holder.groupTab.setImageDrawable(getResources().getDrawable(R.drawable.group_off));
                } else {
                    holder.groupTab.setImageDrawable(getResources().getDrawable(R.drawable.group_on));
                }
            }
            return false;
        }
    };

    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View vi,
                                    int groupPosition, int childPosition, long l) {
            // holder.number is the table-of-contents index stored by getRealChildView, so the tap
            // jumps to that nav point.
            Holder holder = (Holder) vi.getTag();
            EpubActivity activity = (EpubActivity) getActivity();
            NavPoint navPoint = activity.getBook().getTableOfContents()
                    .get(holder.number);

            activity.jump(navPoint.getContentWithoutTag(),
                    navPoint.getContentTag(), 0);
            return true;
        }
    };

    /**
     * Cached views of one row. Groups and children share this holder because both use the same
     * layout. number and childSize are copied from the bound item for the click listeners.
     */
    private static class Holder {

        public TextView firshTitle;
        public TextView secondTitle;
        public TextView Num;
        public ImageView groupTab;
        public int number;
        public int childSize;
    }

    /**
     * Presents the shared items list. getRealChildrenCount and getRealChildView are the
     * child-count and child-view overrides this animated adapter base asks for.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Takes the list by reference, so later changes to the fragment's items show once
         * notifyDataSetChanged is called.
         */
        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupItem item = getGroup(groupPosition);
            // Prints the highlight index and the group to standard output on every bind.
            System.out.println(mHighLightPos + "=========开始执行Grop================== current="
                    + item.current + "====" + item.title);
            Holder holder;
            // A recycled row may have been a child row before, so every visibility and color below
            // is set on each bind, not only on inflation.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_calaog, parent,
                        false);
                holder.secondTitle = (TextView) convertView
                        .findViewById(R.id.title_second);
                holder.firshTitle = (TextView) convertView
                        .findViewById(R.id.title_first);
                holder.Num = (TextView) convertView
                        .findViewById(R.id.size);
                holder.groupTab = (ImageView) convertView.findViewById(R.id.group_tab);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Stored for onGroupClick, which reads it back from the view's tag.
            holder.number = item.current;
            holder.firshTitle.setText(item.title);
            holder.secondTitle.setVisibility(View.GONE);
            holder.firshTitle.setVisibility(View.VISIBLE);
            holder.Num.setVisibility(View.VISIBLE);
            int childSize = item.items.size();
            // Childless groups hide the arrow; onGroupClick jumps to them instead of expanding
            // them.
            if (childSize == 0) {
                holder.groupTab.setVisibility(View.GONE);
            } else {
                holder.groupTab.setVisibility(View.VISIBLE);
                // The first bind after refrish shows the open icon; other binds follow the
                // group's expanded state.
                if (expandGroupIndex != -1 && expandGroupIndex == groupPosition) {
                    holder.groupTab.setImageDrawable(getResources().getDrawable(R.drawable.group_on));
                    expandGroupIndex = -1;
                } else {
                    holder.groupTab.setImageDrawable(getResources().getDrawable(isExpanded ? R.drawable.group_on : R.drawable.group_off));
                }
            }
            holder.childSize = childSize;
            holder.Num.setText(item.pageNo + "");
            // The row is colored as current when this group's index is the highlighted one. Every
            // other row is set back to the plain color because recycled rows keep their old
            // colors.
            if (item.current == mHighLightPos) {
                holder.firshTitle.setTextColor(getResources().getColor(R.color.step));
                holder.Num.setTextColor(getResources().getColor(R.color.step));
            } else {
                holder.firshTitle.setTextColor(getResources().getColor(R.color.half_transparent));
                holder.Num.setTextColor(getResources().getColor(R.color.half_transparent));
            }
            return convertView;
        }


        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {

            ChildItem item = getChild(groupPosition, childPosition);
            Holder holder;

            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_calaog,
                        parent, false);
                holder.secondTitle = (TextView) convertView
                        .findViewById(R.id.title_second);
                holder.firshTitle = (TextView) convertView
                        .findViewById(R.id.title_first);
                holder.Num = (TextView) convertView
                        .findViewById(R.id.size);
                holder.groupTab = (ImageView) convertView.findViewById(R.id.group_tab);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Child rows hide the arrow and the first title and show the second title; number is
            // read by onChildClick.
            holder.number = item.current;
            holder.groupTab.setVisibility(View.GONE);
            holder.firshTitle.setVisibility(View.GONE);
            holder.secondTitle.setVisibility(View.VISIBLE);
            holder.secondTitle.setText(item.title);
            holder.Num.setText(item.pageNo + "");
            // Same highlight rule as for groups, applied to the second title only.
            if (item.current == mHighLightPos) {
                holder.secondTitle.setTextColor(getResources().getColor(R.color.step));
            } else {
                holder.secondTitle.setTextColor(getResources().getColor(R.color.half_transparent));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true for the list to call onChildClickListener when a child is tapped.
            return true;
        }
    }

}
