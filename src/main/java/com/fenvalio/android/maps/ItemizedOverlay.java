/*
 * Keeps a subclass-supplied set of map markers, draws them and tracks which one has tap focus.
 * populate() asks the subclass for size() items through createItem and builds an ItemList holding
 * them in creation order plus their indices sorted north to south; until then itemList is null and
 * only onTap(GeoPoint, MapView) checks for that. Drawing walks the sorted order, while tapping
 * scans it backwards so the marker drawn on top wins. Focus and last focus are creation-order
 * indices reported to an optional listener.
 */
package com.fenvalio.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 以列表的方式管理OverlayItem覆盖物，适用于覆盖物较多情况。一般情况下，我们可以从ItemizedOverlay开始派生一个管理覆盖物列表的子覆盖物类。
 * 并用该类显示所有的覆盖物
 * @param <Item> 覆盖物项类型
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay implements Overlay.Snappable{
    /**
     * 覆盖物项列表
     */
    private ItemList itemList = null;
    /**
     * 默认覆盖物图标
     */
    private Drawable defaultMarker = null;
    /**
     * 正常状态下覆盖物默认图标
     */
    private Drawable normalMarker = null;
    /**
     * 被单击时覆盖物默认图标
     */
    private Drawable focusedMarker = null;
    /**
     * 当前被单击的覆盖物项的索引
     */
    private int focusedIndex = -1;
    /**
     * 上一个被单击的覆盖物项的索引
     */
    private int lastFocusedIndex = -1;
    /**
     * 是否绘制获得焦点的覆盖物项
     */
    private boolean drawFocusedItem = true;
    /**
     * 单击事件监听器
     */
    private OnFocusChangeListener focusListener = null;

    //覆盖物边界类型
    enum BoundType{
        /**
         * BOUND_TYPE_INIT makes applyBounds return null without touching the drawable.
         */
        BOUND_TYPE_INIT, BOUND_TYPE_CENTER, BOUND_TYPE_BOTTOM_CENTER
    };

    /**
     * A null marker leaves the default, normal and focused markers null, so items without their
     * own marker are then never drawn.
     */
    public ItemizedOverlay(Drawable marker){
        if (marker != null){
            defaultMarker = marker;
            // The marker's state is saved here and restored at the end, after switching it to
            // state 0 and then to the focused state so the drawable shown in each can be copied
            // into normalMarker and focusedMarker for the shadow pass.
            int[] stateSet = defaultMarker.getState();
            OverlayItem.setState(defaultMarker, 0);
            normalMarker = new DrawableCopier(defaultMarker.getCurrent()).copy();
            DrawableCopier.copyBounds(normalMarker, defaultMarker.getCurrent());
            OverlayItem.setState(defaultMarker, OverlayItem.ITEM_STATE_FOCUSED_MASK);
            focusedMarker = new DrawableCopier(defaultMarker.getCurrent()).copy();
            DrawableCopier.copyBounds(focusedMarker, defaultMarker.getCurrent());
            defaultMarker.setState(stateSet);
        }
    }

    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView)
    {
        // Finds the first item, in creation order, whose marker contains the point. On a hit it
        // writes that item's pixel anchor into snapPoint.
        int index = -1;
        // Because the loop breaks on the first hit, this still holds that item's pixel position
        // afterwards.
        Point point = new Point();
        for (int i = 0; ; ++i)
        {
            int n = this.itemList.size2();
            if (i >= n)
                break;
            OverlayItem item = itemList.getItemAt(i);
            point = mapView.getProjection().toPixels(item.getPoint(), null);
            // The tap is made relative to the item's anchor pixel, since marker bounds are laid
            // out around the anchor at (0,0).
            if (!hitTest(item, item.marker != null ? item.marker : defaultMarker, x - point.x, y - point.y))
                continue;
            index = i;
            break;
        }

        if (index == -1)
            return false;

        snapPoint.x = point.x;
        snapPoint.y = point.y;
        return true;
    }

    protected static Drawable boundCenter(Drawable marker){
        if (marker == null)
            return null;
        return applyBounds(marker, BoundType.BOUND_TYPE_CENTER);
    }

    protected static Drawable boundCenterBottom(Drawable marker){
        if (marker == null)
            return null;
        return applyBounds(marker, BoundType.BOUND_TYPE_BOTTOM_CENTER);
    }

    /**
     * Centres the bounds horizontally on the anchor and either centres them vertically or puts the
     * anchor on the bottom edge. Example: a 20x30 intrinsic size with empty bounds gives
     * (-10,-15,10,15) for BOUND_TYPE_CENTER and (-10,-30,10,0) for bottom-centre; an odd width of
     * 21 halves to 10, so the width becomes 20.
     */
    private static Drawable applyBounds(Drawable drawable, BoundType bound){
        if (drawable == null || bound == BoundType.BOUND_TYPE_INIT)
            return null;
        Rect rect = drawable.getBounds();
        if (rect.height() == 0 || rect.width() == 0){
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        rect = drawable.getBounds();
        int width = rect.width() / 2;
        int top = -rect.height();
        int bottom = 0;
        if (bound == BoundType.BOUND_TYPE_CENTER)
        {
            top /= 2;
            bottom = rect.height() / 2;
        }
        drawable.setBounds(-width, top, width, bottom);
        return drawable;
    }

    /**
     * 覆写父类方法，绘制覆盖物，获得焦点的覆盖物项最后绘制
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow){
        // Draws in ItemList's sorted order, north to south, so southern markers overlap northern
        // ones. The focused item is skipped in the loop and drawn last in the focused state, so it appears
        // on top.
        for (int i = 0; ; ++i)
        {
            if (i >= size())
            {
                // With drawFocusedItem false the focused item is drawn nowhere, because the loop
                // already skipped it.
                if (!drawFocusedItem || focusedIndex == -1)
                    return;
                Item item = itemList.getItemAt(focusedIndex);
                drawItem(canvas, mapView, item, shadow, OverlayItem.ITEM_STATE_FOCUSED_MASK);
                return;
            }
            // getIndexToDraw turns a sorted position into a creation index, the same numbering
            // focusedIndex uses.
            if (getIndexToDraw(i) == focusedIndex)
                continue;
            Item item = itemList.getItemAt(itemList.getIndexAt(i));
            Point point = mapView.getProjection().toPixels(item.getPoint(), null);
            // Only the right edge is checked: the item's x, shifted by the view's left coordinate,
            // must not exceed the view's right coordinate; items past other edges are still drawn.
            Rect rect = new Rect();
            rect.left = mapView.getLeft();
            rect.top = mapView.getTop();
            rect.right = mapView.getRight();
            point.x += rect.left;
            point.y += rect.top;

            if (point.x > rect.right)
                continue;
            drawItem(canvas, mapView, item, shadow, 0);
        }
    }

    private void drawItem(Canvas canvas, MapView mapView, OverlayItem item, boolean shadow, int state)
    {
        // The item's own marker for this state wins; without one the default marker is used, and
        // with neither nothing is drawn.
        Drawable currentMarker = item.getMarker(state);
        if ((currentMarker == null) && (this.defaultMarker == null)){
            return;
        }else if(currentMarker == null){
            currentMarker = defaultMarker;
        }

        // The shadow pass ignores the item's marker and draws the normal or focused copy taken in
        // the constructor.
        Drawable shadowMarker = normalMarker;
        if (((state & OverlayItem.ITEM_STATE_FOCUSED_MASK) != 0) && (focusedMarker != null)){
            shadowMarker = focusedMarker;
        }
        Point point = mapView.getProjection().toPixels(item.getPoint(), null);
        if (shadow){
            Overlay.drawAt(canvas, shadowMarker, point.x, point.y, false);
        }else{
            Overlay.drawAt(canvas, currentMarker, point.x, point.y, false);
        }
    }

    /**
     * 返回绘制顺序中第一个覆盖物项的位置
     * @return 位置点
     */
    public GeoPoint getCenter(){
        // Position 0 of the sorted order is the northernmost item, the westernmost among equal
        // latitudes; an empty list makes ArrayList.get throw.
        int index = getIndexToDraw(0);
        return itemList.items.get(index).getPoint();
    }

    public Item getFocus(){
        Item item = null;
        if (focusedIndex < 0)
            item = null;
        else
            item = itemList.items.get(focusedIndex);
        return item;
    }

    protected int getIndexToDraw(int position){
        return itemList.getIndexAt(position);
    }

    public final Item getItem(int index){
        return itemList.items.get(index);
    }

    public final int getLastFocusedIndex(){
        return lastFocusedIndex;
    }

    public int getLatSpanE6(){
        // Example: latitudes 39900000 and 40000000 give a span of 100000; a single item or an
        // empty list gives 0.
        return itemList.getSpanE6(true);
    }

    public int getLonSpanE6(){
        return itemList.getSpanE6(false);
    }

    protected boolean hitTest(OverlayItem item, Drawable marker, int hitX, int hitY){
        // Android may return the drawable's own Rect, so the 5-pixel padding is removed after the
        // test. Example: bounds (-10,-30,10,0) grow to (-15,-35,15,5), and a tap offset of (12,2)
        // is a hit.
        Rect rect = marker.getBounds();
        rect.left -= 5;
        rect.top -= 5;
        rect.right += 5;
        rect.bottom += 5;
        boolean hit = rect.contains(hitX, hitY);
        rect.left += 5;
        rect.top += 5;
        rect.right -= 5;
        rect.bottom -= 5;
        return hit;
    }

    /**
     * Steps through creation order, not drawing order, from the focused item or else the last
     * focused one, returning null past either end; it does not move the focus itself.
     */
    public final Item nextFocus(boolean forwards){
        if (this.itemList.size2() == 0)
            return null;

        if ((focusedIndex == -1) && (lastFocusedIndex == -1))
            return itemList.getItemAt(0);

        int i;
        if (focusedIndex != -1)
            i = focusedIndex;
        else
            i = lastFocusedIndex;
        if (forwards){
            if (i == itemList.size2() - 1)
                return null;
            return itemList.getItemAt(i + 1);
        }
        if (i == 0)
            return null;
        return itemList.getItemAt(i - 1);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView){
        return false;
    }

    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView){
        boolean handled;
        if (this.itemList != null)
            handled = itemList.onTapAt(geoPoint, mapView);
        else
            handled = false;
        return handled;
    }

    /**
     * index is a creation index; the result is always false, so onTap(GeoPoint, MapView) reports a
     * hit as unhandled.
     */
    protected boolean onTap(int index)
    {
        if (index != focusedIndex)
            setFocus(getItem(index));
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView)
    {
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event, MapView mapView)
    {
        return false;
    }

    protected abstract Item createItem(int index);

    /**
     * Rebuilds every item from the subclass; focusedIndex and lastFocusedIndex are kept as they
     * are and now index the new list.
     */
    protected void populate(){
        itemList = null;
        itemList = new ItemList();
    }

    public void setDrawFocusedItem(boolean drawFocused){
        drawFocusedItem = drawFocused;
    }

    /**
     * Lookup is by equals in creation order. Clearing with a current focus tells the listener null
     * before focusedIndex is reset. A found item becomes focus and last focus, then the listener
     * is told. A non-null item not in the list clears the focus without telling the listener.
     */
    public void setFocus(Item item){
        int index;
        if (item != null)
            index = itemList.indexOfItem(item);
        else{
            index = -1;
        }

        // Refocusing the same item, or clearing when nothing is focused, does nothing and fires no
        // event.
        if (focusedIndex == index)
            return;
        if ((item == null) && (focusedIndex != -1))
        {
            if (focusListener != null)
                focusListener.onFocusChanged(this, item);
            focusedIndex = -1;
        } else
        {
            if (item == null)
                return;
            focusedIndex = index;
            if (focusedIndex != -1)
            {
                setLastFocusedIndex(focusedIndex);
                if (focusListener != null)
                    focusListener.onFocusChanged(this, item);
            }
        }
    }

    protected void setLastFocusedIndex(int index){
        lastFocusedIndex = index;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        focusListener = listener;
    }

    public abstract int size();

    class ItemList implements Comparator<Integer>
    {
        private ArrayList<Integer> indices = null;
        private ArrayList<Item> items = null;

        public ItemList(){
            int count = size();
            indices = new ArrayList<Integer>(count);
            items = new ArrayList<Item>(count);
            for (int i = 0; i < count; ++i){
                indices.add(Integer.valueOf(i));
                Item item = createItem(i);
                items.add(item);
            }

            // compare reads items, so every item must be created before this sort.
            Collections.sort(indices, this);
        }

        /**
         * Orders higher latitude first, then lower longitude first. Example: latitudes 40000000
         * and 39000000 give -1, putting the first earlier; equal latitudes with longitudes
         * 116000000 and 117000000 also give -1; identical points give 0.
         */
        @Override
        public int compare(Integer index1, Integer index2){
            int i = 1;
            GeoPoint point1 = (items.get(index1.intValue()))
                    .getPoint();
            GeoPoint point2 = (items.get(index2.intValue()))
                    .getPoint();
            if (point1.getLatitudeE6() > point2.getLatitudeE6()){
                i = -1;
            }else if (point1.getLatitudeE6() < point2.getLatitudeE6()){
                i = 1;
            }else if (point1.getLongitudeE6() < point2.getLongitudeE6()){
                i = -1;
            }else if (point1.getLongitudeE6() == point2.getLongitudeE6()){
                i = 0;
            }

            return i;
        }

        public int getSpanE6(boolean latitude){
            if (items.size() == 0)
                return 0;

            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (Item item : items)
            {
                GeoPoint point = item.getPoint();
                int v;
                if (latitude)
                    v = point.getLatitudeE6();
                else{
                    v = point.getLongitudeE6();
                }

                if (v < min)
                    min = v;
                if (v > max)
                    max = v;
            }

            return max - min;
        }

        public int getIndexAt(int position){
            return indices.get(position).intValue();
        }

        public Item getItemAt(int index){
            return items.get(index);
        }

        /**
         * Returns the first creation index whose item equals the argument, or -1 for null, an
         * empty list or no match.
         */
        public int indexOfItem(Item item){
            int index = -1;
            if (item == null || items.size() == 0)
                index = -1;
            else{
                for (int i = 0; i < items.size(); ++i){
                    if (!item.equals(items.get(i))){
                        continue;
                    }
                    index = i;
                    break;
                }
            }

            return index;
        }

        public boolean onTapAt(GeoPoint geoPoint, MapView mapView){
            Projection projection = mapView.getProjection();
            Point point = projection.toPixels(geoPoint, null);
            int index = -1;
            OverlayItem item = null;
            // Scans from the last sorted position back to the first, the reverse of draw order, so
            // the marker painted on top is tested first.
            for (int i = indices.size() - 1; ; --i){
                if (i < 0){
                    index = -1;
                    break;
                }

                item = items.get(indices.get(i).intValue());
                Drawable drawable = item.marker;
                if (drawable == null){
                    drawable = defaultMarker;
                }

                Point pt = offsetPoint((Item)item, point, projection);
                if (ItemizedOverlay.this.hitTest(item, drawable, pt.x, pt.y)){
                    index = i;
                    break;
                }
            }

            boolean result = false;
            if (index != -1){
                // indexOf maps the hit item back to its creation index; setFocus then does nothing
                // if onTap(int) has already focused the item.
                result = ItemizedOverlay.this.onTap(items.indexOf(item));
                ItemizedOverlay.this.setFocus((Item)item);
            }else{
                // A tap that misses every marker clears the focus.
                ItemizedOverlay.this.setFocus(null);
                result = false;
            }

            return result;
        }

        private Point offsetPoint(Item item, Point point, Projection projection){
            // Example: a tap at pixel (120,200) and an item anchored at (110,210) give (10,-10).
            Point point2 = projection.toPixels(item.getPoint(), null);
            return new Point(point.x - point2.x, point.y - point2.y);
        }

        protected int size2(){
            return items.size();
        }
    }

    /**
     * newFocus is null when the focus is cleared.
     */
    public interface OnFocusChangeListener
    {
        void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem newFocus);
    }
}
