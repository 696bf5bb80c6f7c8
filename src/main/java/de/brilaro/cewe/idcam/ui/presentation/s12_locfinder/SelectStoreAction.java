package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click action of a store row: switches the location finder to the details of that store.
 */
final class SelectStoreAction implements Function0 {
    private final LocationFinderViewModel viewModel;
    private final UiStoreInfo item;

    SelectStoreAction(LocationFinderViewModel viewModel, UiStoreInfo item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    /**
     * Returns Unit so it can serve as a no-argument click handler.
     */
    @Override
    public Object invoke() {
        selectStore();
        return Unit.INSTANCE;
    }

    public final void selectStore() {
        // Replaces the whole state. The store shown is the item captured at construction.
        viewModel.setState(new LocationFinderState.StoreDetail(item));
    }
}
