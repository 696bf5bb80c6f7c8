/*
 * Adapts an element-only key function to an index: for index i it returns key applied to element i
 * of the held list, so the key depends on the element, not its position.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemsKey extends Lambda implements Function1 {
    private final Function1 key;
    private final List items;

    public ItemsKey(Function1 key, List items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    public final Object invoke(int index) {
        return key.invoke(items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
