package com.syteria.reader.ui.general;

import com.syteria.core.ui.TopLevelDialog;

/** CenterDialog */
public class CenterDialog extends TopLevelDialog {
}
