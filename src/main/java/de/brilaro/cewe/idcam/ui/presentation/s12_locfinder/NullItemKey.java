/*
 * A one-argument function that ignores its argument and returns null for every input.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullItemKey extends Lambda implements Function1 {
    /**
     * Shared instance; the class holds no state, so one object serves all callers.
     */
    public static final NullItemKey INSTANCE = new NullItemKey();

    public NullItemKey() {
        super(1);
    }

    @Override
    public final Void invoke(Object item) {
        return null;
    }
}
