/*
 * Receives notice after GlView applies a queued model removal.
 */
package com.syteria.reader.ui.general;

public interface GlViewListener
{
    public void onModelRemoved(GlView glView, GlModel glModel);
}
