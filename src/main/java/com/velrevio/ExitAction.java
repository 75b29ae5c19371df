package com.velrevio;

/**
 * Hook the host app sets in LinksRerader.exitAction for leaving the reader.
 */
public interface ExitAction {
}
