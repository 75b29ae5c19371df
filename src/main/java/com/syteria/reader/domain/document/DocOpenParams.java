/*
 * Empty abstract base type that declares no members, so subclasses supply every field.
 */
package com.syteria.reader.domain.document;

public abstract class DocOpenParams {
}
