/*
 * FilenameFilter accepting names that end in a dot plus any listed extension; matching is
 * case-sensitive.
 */
package com.fenvalio.maps;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 按扩展名过滤离线地图文件
 */
public class MapFileFilter implements FilenameFilter {
    private final String[] extensions;

    public MapFileFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (String ext : extensions) {
            // e.g. extension "map" accepts a.map but not a.MAP or amap.
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
