package com.syteria.reader.ui.reading;

/** 文档呈现者 */
public interface DocPresenter {
}
