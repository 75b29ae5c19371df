package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.DocOpenParams;

/** 打开EPUB的参数基类 */
public class EpubOpenParams extends DocOpenParams {
}
