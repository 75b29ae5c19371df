/*
 * Callback told when a single-page typesetting result is completed or thrown away.
 */
package com.syteria.reader.domain.document.epub;

interface EpubSingleTypesettingListener {
    public void onTypesettingDone(EpubSingleTypesettingResult result);

    public void onTypesettingDiscarded(EpubSingleTypesettingResult result);
}
