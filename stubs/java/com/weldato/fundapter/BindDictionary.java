// Stand-in for the FunDapter library's BindDictionary, which no registry serves: only what the app calls.
package com.weldato.fundapter;

import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/** Which view of a row layout shows which value of the item: texts and pictures by view id. */
public class BindDictionary<T> {

    final Map<Integer, StringExtractor<T>> stringFields = new LinkedHashMap<>();
    final Map<Integer, StringExtractor<T>> imageFields = new LinkedHashMap<>();
    final Map<Integer, DynamicImageLoader> imageLoaders = new LinkedHashMap<>();

    public BindDictionary<T> addStringField(int viewId, StringExtractor<T> extractor) {
        stringFields.put(viewId, extractor);
        return this;
    }

    public BindDictionary<T> addDynamicImageField(int viewId, StringExtractor<T> extractor, DynamicImageLoader loader) {
        imageFields.put(viewId, extractor);
        imageLoaders.put(viewId, loader);
        return this;
    }
}
