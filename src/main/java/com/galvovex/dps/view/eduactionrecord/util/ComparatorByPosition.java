/*
 * Orders records by page number, then by the position stored in their meta text as "x,y": x
 * ascending, then y ascending. Within one page, records with null or empty meta come before those
 * that have meta, and two such records compare equal. Numbers are compared only when
 * StringUtil.isNumeric accepts both parts; otherwise the pair is treated as equal at that step.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.Comparator;

/**
 * 按照笔记在页面中的位置排序
 */
public class ComparatorByPosition implements Comparator<EducationRecord> {

    //根据pageNum 和 meta来排列这个列表。
    @Override
    public int compare(EducationRecord record1, EducationRecord record2) {
        if (record1.getPageNum() > record2.getPageNum()) {
            return 1;
        }
        if (record1.getPageNum() < record2.getPageNum()) {
            return -1;
        } else { //进行页面中根据 x 和y值作比较处理
            String meta1 = record1.getMeta();
            // Records with null or empty meta are placed before those that have it; two such records
            // compare equal.
            if (meta1 == null) {
                return (record2.getMeta() == null || record2.getMeta().length() == 0) ? 0 : -1;
            }
            if (meta1.length() == 0) {
                return (record2.getMeta() == null || record2.getMeta().length() == 0) ? 0 : -1;
            }

            // Only the first two comma-separated fields are read; any further fields are ignored.
            String[] metaStr1 = meta1.split(",");   //x,y

            String meta2 = record2.getMeta();
            if (meta2 == null) {
                return 1;
            }
            if (meta2.length() == 0) {
                return 1;
            }
            String[] metaStr2 = meta2.split(",");

            if (metaStr1 != null && metaStr2 != null) {

                // When the x parts are equal or not both numeric, control falls through to the y
                // comparison.
                if (StringUtil.isNumeric(metaStr1[0]) && StringUtil.isNumeric(metaStr2[0])
                        && Integer.valueOf(metaStr1[0]) > Integer.valueOf(metaStr2[0])) {
                    return 1;
                }
                if (StringUtil.isNumeric(metaStr1[0]) && StringUtil.isNumeric(metaStr2[0])
                        && Integer.valueOf(metaStr1[0]) < Integer.valueOf(metaStr2[0])) {
                    return -1;
                } else if (metaStr1.length > 1 && metaStr2.length > 1
                        && StringUtil.isNumeric(metaStr1[1]) && StringUtil.isNumeric(metaStr2[1])) {
                    // Example: "10,40" against "10,25" has equal x, so y decides and 40 > 25
                    // returns 1.
                    if (Integer.valueOf(metaStr1[1]) > Integer.valueOf(metaStr2[1])) {
                        return 1;
                    } else {
                        return Integer.valueOf(metaStr1[1]).equals(Integer.valueOf(metaStr2[1])) ? 0 : -1;
                    }
                } else {
                    // A missing or non-numeric y part makes the two records compare equal.
                    return 0;
                }

            } else {
                return -1;
            }
        }
    }

}
