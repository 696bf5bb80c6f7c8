package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemsIndexedNoKey extends Lambda implements Function1 {
    private final List items;

    public ItemsIndexedNoKey(List items) {
        super(1);
        this.items = items;
    }

    /**
     * Always returns null, so every item reports the same content type.
     */
    public final Object invoke(int index) {
        // No content type; the lookup still fails for an index outside the list.
        items.get(index);
        return null;
    }

    @Override
    public Object invoke(Object index) {
        return invoke(((Number) index).intValue());
    }
}
