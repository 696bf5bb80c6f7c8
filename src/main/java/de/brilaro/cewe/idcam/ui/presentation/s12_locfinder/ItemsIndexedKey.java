/*
 * Adapts a key function that takes both position and element to an index-only function: for index
 * i it fetches element i of the held list and returns key(i, element).
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ItemsIndexedKey extends Lambda implements Function1 {
    private final Function2 key;
    private final List items;

    public ItemsIndexedKey(Function2 key, List items) {
        super(1);
        this.key = key;
        this.items = items;
    }

    public final Object invoke(int index) {
        // The int index is boxed to an Integer before it reaches the two-argument key function.
        return key.invoke(
                index,
                items.get(index));
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
