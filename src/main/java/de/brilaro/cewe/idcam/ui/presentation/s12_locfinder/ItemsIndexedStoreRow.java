/*
 * Composes the store entry at a given list index as a full-width clickable Row. invoke records
 * which of its arguments changed and may skip; otherwise it reads the store, picks the background
 * from the index parity, remembers a SelectStoreAction for the click, then creates or reuses a
 * layout node whose measure policy, composition locals, key hash and modifier are set before
 * StoreElementInfoComposable fills it. Groups, markers and the node must open and close in the
 * exact order shown, or the composer's group structure gets out of step.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One row of the store list: alternating background, a click opens the details of the store.
 */
public final class ItemsIndexedStoreRow extends Lambda implements Function4 {
    /**
     * Backing list read by position on every invoke; the index handed in must lie within it.
     */
    private final List<UiStoreInfo> items;
    /**
     * Passed to each row's click action, which sets the view model's state to the details of the
     * clicked store.
     */
    private final LocationFinderViewModel viewModel;

    public ItemsIndexedStoreRow(List<UiStoreInfo> items, LocationFinderViewModel viewModel) {
        super(4);
        this.items = items;
        this.viewModel = viewModel;
    }

    public final void invoke(LazyItemScope itemScope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma");
        int dirty;
        // Change bits: mask 6 covers the item scope and mask 0x30 the index; when the caller left
        // them unset, the composer decides, writing 4 or 32 for changed and 2 or 16 for unchanged.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(itemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Example: changed 128 with both unchanged yields dirty 128|2|16 = 146, and 146 & 0x93
        // stays 146, so the row is skipped when the composer is skipping; a changed index adds 32
        // instead of 16, giving 130 after masking and forcing recomposition.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Nothing changed: keep the previous composition.
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing starts only after the skip check, so the skip path never needs a matching
        // traceEventEnd.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)");
        }
        // An index outside the list throws here, before any group or node is started.
        UiStoreInfo storeInfo = items.get(index);
        // This outer replace group is closed only by the endReplaceGroup at the end of the method;
        // the inner one below wraps just the colour choice.
        composer.startReplaceGroup(2062110750);
        composer.startReplaceGroup(-487669776);
        // Odd indices take the theme's primary container colour, even ones white: index 0 white, 1
        // primary container, 2 white, giving alternating stripes.
        long backgroundColor = index % 2 != 0
                ? MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)
                        .getPrimaryContainer_0d7_KjU()
                : Color.Companion.getWhite_0d7_KjU();
        composer.endReplaceGroup();
        // Width fills the parent first, then the chosen colour is painted behind it; the clickable
        // modifier is chained onto this result below.
        Modifier backgroundModifier = BackgroundKt.background_bw27NRU$default(
                SizeKt.fillMaxWidth$default(Modifier.Companion_2, 0.0F, 1, null),
                backgroundColor,
                null,
                2,
                null);
        composer.startReplaceGroup(-487659256);
        // The click action is rebuilt only when the view model or store instance differs from the
        // last composition or nothing is remembered yet; otherwise the same SelectStoreAction is
        // reused. The non-short-circuit | makes both checks run, since each records its value with
        // the composer.
        boolean invalid = composer.changedInstance(viewModel) | composer.changedInstance(storeInfo);
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion_2.getEmpty()) {
            remembered = new SelectStoreAction(viewModel, storeInfo);
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.endReplaceGroup();
        Modifier clickableModifier = ClickableKt.clickable_XHw0xAI$default(backgroundModifier, false, null, null,
                onClick, 7, null);
        ComposerKt.sourceInformationMarkerStart(composer, 693286680,
                "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo");
        // Children are placed from the start edge and aligned to the top.
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(),
                Alignment.Companion_2.getTop(), composer, 0);
        ComposerKt.sourceInformationMarkerStart(composer, -1323940314,
                "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh");
        // Key hash, composition locals and the materialized modifier are gathered before the node
        // starts so they can be written into it below.
        int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, clickableModifier);
        Function0<ComposeUiNode> constructor = ComposeUiNode.Companion_2.getConstructor();
        ComposerKt.sourceInformationMarkerStart(composer, -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp");
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first composition a new node is built from the constructor; on recomposition the
        // existing node is reused and only the values set below are updated.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        Composer updater = Updater.constructor_impl(composer);
        Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.Companion_2.getSetMeasurePolicy());
        Updater.set_impl_2(updater, currentCompositionLocalMap,
                ComposeUiNode.Companion_2.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = ComposeUiNode.Companion_2.getSetCompositeKeyHash();
        // The key hash is written to the node only when the node is new or the remembered hash
        // differs, avoiding a redundant set on every recomposition.
        if (updater.getInserting()
                || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
            updater.updateRememberedValue(currentCompositeKeyHash);
            updater.apply(currentCompositeKeyHash, setCompositeKeyHash);
        }
        Updater.set_impl_2(updater, materializedModifier, ComposeUiNode.Companion_2.getSetModifier());
        ComposerKt.sourceInformationMarkerStart(composer, -407840262, "C101@5126L9:Row.kt#2w3rfo");
        RowScope rowScope = RowScopeInstance.INSTANCE;
        // The row's single child draws the store information inside the node opened above.
        LocationFinderComposableKt.StoreElementInfoComposable(null, storeInfo, composer, 0, 1);
        ComposerKt.sourceInformationMarkerEnd(composer);
        // endNode closes the node; the three marker ends after it unwind ReusableComposeNode,
        // Layout and Row in reverse order of opening.
        composer.endNode();
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        // Closes the outer replace group opened before the colour choice.
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Bridge for Function4 callers: casts scope and composer, unboxes index and changed from any
     * Number, and returns Unit since the row emits UI rather than a value.
     */
    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer,
                ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
