/*
 * Draws the opening-hour entry at a given index as one Text line. invoke first works out which
 * arguments changed and can skip recomposition when the change bits mark both item scope and index
 * unchanged and the composer allows skipping; otherwise it reads the element, builds the label and
 * renders it with fixed typography and the theme's onSurface colour. The four-Object invoke only
 * casts and unboxes its arguments and returns Unit.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import de.brilaro.cewe.idcam.ui.theme.TypeKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * One line of the opening hours of a store: "day: open - close".
 */
public final class OpeningHourItem extends Lambda implements Function4 {
    private final List<OpeningHour> items;

    public OpeningHourItem(List<OpeningHour> items) {
        super(4);
        this.items = items;
    }

    public final void invoke(LazyItemScope itemScope, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        int dirty;
        // Mask 6 holds the item scope's change state and mask 0x30 the index's; when the caller
        // left them at zero the composer is asked, recording 4 or 32 for changed and 2 or 16 for
        // unchanged.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(itemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Example: changed 128 with both reported unchanged gives dirty 128|2|16 = 146; masking
        // with 0x93 (147) keeps 146, so the skip check below passes if the composer is skipping.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Nothing changed: keep the previous composition.
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing runs only when a trace is active; the skip path returns before this, so
        // traceEventEnd is reached only on the path that started the event.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        // An index outside the list throws IndexOutOfBoundsException here, before any group is
        // opened.
        OpeningHour openingHour = items.get(index);
        // This replace group must be closed by the endReplaceGroup after the Text call; an early
        // return between them would leave the composer unbalanced.
        composer.startReplaceGroup(430132233);
        // Example: day Mon, open 09:00, close 18:00 gives "Mon: 09:00 - 18:00".
        String text = openingHour.getDay() + ": " + openingHour.getOpen() + " - " + openingHour.getClose();
        FontFamily ceweHead = TypeKt.getCeweHead();
        int normalStyle = FontStyle.Companion.getNormal___LCdwA();
        FontWeight light = FontWeight.Companion.getLight();
        // Both measures are 12 sp, so line height matches font size.
        long lineHeight = TextUnitKt.getSp(12);
        long fontSize = TextUnitKt.getSp(12);
        TextKt.Text__4IGK_g(
                text,
                null,
                MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU(),
                fontSize,
                FontStyle.box_impl(normalStyle),
                light,
                ceweHead,
                0L,
                null,
                null,
                lineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1772544,
                6,
                129922);
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Bridge for Function4 callers: casts scope and composer, unboxes index and changed from any
     * Number, and returns Unit since the item emits UI rather than a value.
     */
    @Override
    public Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        invoke((LazyItemScope) itemScope, ((Number) index).intValue(), (Composer) composer,
                ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
