/*
 * Keeps at most one checkable in a set checked by acting as each member's check listener. When one
 * reports checked, every other checked member is unchecked. The group also remembers the current
 * member and can select a member by its data object id.
 */
package com.syteria.reader.ui.general;

import java.util.LinkedList;

public class QzSingleCheckGroup<T> implements QzCheckable.OnCheckedChangeListener<T> {
    
    private QzCheckable<T> mCurrentChecked;
    /**
     * Members in insertion order; duplicates are rejected by addCheckable.
     */
    private LinkedList<QzCheckable<T>> mCheckables = new LinkedList<QzCheckable<T>>();
    
    public void addCheckable(QzCheckable<T> checkable) {
        if(!mCheckables.contains(checkable)){
            mCheckables.add(checkable);
            // Registering the group as listener replaces any listener the checkable had before.
            checkable.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(QzCheckable<T> checkable, boolean checked) {
        if (checked) {
            // Example: with A checked, B reporting checked makes B current and sets A to
            // unchecked.
            mCurrentChecked = checkable;

            for (QzCheckable<T> qzCheckable : mCheckables) {
                if (qzCheckable != checkable && qzCheckable.isChecked()) {
                    qzCheckable.setChecked(false);
                }
            }
        }
        else if (checkable == mCurrentChecked) {
            mCurrentChecked = null;
        }
    }

    public QzCheckable<T> getCurrentChecked() {
        return mCurrentChecked;
    }

    /**
     * Each member's id is compared with equals, so every member must return a non-null id. The
     * member with the matching id is checked and all others are unchecked.
     */
    public void setCurrentChecked(String dataObjectId) {
        for (QzCheckable<T> qzCheckable : mCheckables) {
            if (qzCheckable.getDataObjectId().equals(dataObjectId)) {
                qzCheckable.setChecked(true);
            }
            else {
                qzCheckable.setChecked(false);
            }
        }
    }

}
