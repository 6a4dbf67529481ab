// Stand-in for the FunDapter library's StringExtractor, which no registry serves: only what the app calls.
package com.weldato.fundapter.extractors;

/** Gives the text that a row shows for an item. */
public interface StringExtractor<T> {
    String getStringValue(T item, int position);
}
