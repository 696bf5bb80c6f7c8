/*
 * Adapts a per-item content-type function to an index: for index i it fetches element i of the
 * held list and returns whatever the wrapped function gives for it.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemsContentType extends Lambda implements Function1 {
    private final Function1 contentType;
    private final List items;

    public ItemsContentType(Function1 contentType, List items) {
        super(1);
        this.contentType = contentType;
        this.items = items;
    }

    public final Object invoke(int index) {
        return contentType.invoke(items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        // Any Number is accepted and unboxed; a non-Number argument throws ClassCastException.
        return invoke(((Number) index).intValue());
    }
}
