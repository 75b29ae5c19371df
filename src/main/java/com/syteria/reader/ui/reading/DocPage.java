/*
 * A pagination page that also gives its document anchor and drawable.
 */
package com.syteria.reader.ui.reading;

import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.ui.general.PagesView;

public interface DocPage extends PagesView.Page {

  PageAnchor getDocPageAnchor();

  PageDrawable getDocPageDrawable();
}
