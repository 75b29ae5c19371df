/*
 * Callbacks the host supplies for listing stored notes and saving one, registered through
 * LinksRerader.registerListener.
 */
package com.velrevio;

import java.util.List;

public interface LinksReaderListener {
    public List<Note> getNoteList();
    
    /**
     * 保存笔记
     */
    public String saveNote(Note note);
}
