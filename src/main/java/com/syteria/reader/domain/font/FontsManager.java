package com.syteria.reader.domain.font;

/** FontsManager */
public class FontsManager {
}
