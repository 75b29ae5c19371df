/*
 * Direction in which text runs: left-to-right, right-to-left or top-to-bottom.
 */
package com.syteria.reader.domain.document;

public enum WritingDirection {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    TOP_TO_BOTTOM
}
