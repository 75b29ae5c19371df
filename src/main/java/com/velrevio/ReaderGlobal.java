/*
 * Holds one process-wide search result list in a static field; it is null until set and is
 * replaced whole on each set.
 */
package com.velrevio;

import java.util.List;

public class ReaderGlobal {
    private  static List<SearchResult> searchResultList;

    public static void setSearchResultList(List<SearchResult> list){
        searchResultList=list;
    }
    public static List<SearchResult> getSearchResultList(){
        return searchResultList;
    }
}
