// Stand-in for Minecraft's CycleButton, which these machines cannot get: a button stepping through a list of values (Shift steps back, scrolling steps too).
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

/**
 * Steps through its values like Minecraft's CycleButton, but it does not provide Minecraft's
 * alternate value lists picked by a held key: DEFAULT_ALT_LIST_SELECTOR is declared, yet no code
 * in this class reads it. Cycling and setValue always use the supplier's selected list.
 */
public class CycleButton<T> extends AbstractButton {
    public static final BooleanSupplier DEFAULT_ALT_LIST_SELECTOR = () -> net.minecraft.client.Minecraft.getInstance().hasAltDown();
    private final Component name;
    private final ValueListSupplier<T> values;
    private final Function<T, Component> valueStringifier;
    private final Function<T, @Nullable Tooltip> tooltipSupplier;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private int index;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, int index, T value, ValueListSupplier<T> values,
                Function<T, Component> valueStringifier, Function<T, @Nullable Tooltip> tooltipSupplier,
                boolean displayOnlyValue, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.index = index;
        this.value = value;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.tooltipSupplier = tooltipSupplier;
        this.displayOnlyValue = displayOnlyValue;
        this.onValueChange = onValueChange;
        updateValue(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier, T initialValue) {
        return new Builder<>(valueStringifier).withInitialValue(initialValue);
    }

    public static Builder<Boolean> booleanBuilder(Component on, Component off, boolean initialValue) {
        return new Builder<Boolean>(b -> b ? on : off).withValues(List.of(Boolean.TRUE, Boolean.FALSE)).withInitialValue(initialValue);
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return booleanBuilder(CommonComponents.OPTION_ON, CommonComponents.OPTION_OFF, initialValue);
    }

    @Override
    public void onPress(InputWithModifiers input) {
        cycleValue(input.hasShiftDown() ? -1 : 1);
    }

    private void cycleValue(int delta) {
        List<T> list = values.getSelectedList();
        if (list.isEmpty()) return;
        index = Math.floorMod(index + delta, list.size());
        T next = list.get(index);
        updateValue(next);
        onValueChange.onValueChange(this, next);
    }

    private void updateValue(T value) {
        this.value = value;
        setMessage(displayOnlyValue ? valueStringifier.apply(value) : Component.translatable("options.generic_value", name, valueStringifier.apply(value)));
        setTooltip(tooltipSupplier.apply(value));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount > 0) cycleValue(-1);
        else if (verticalAmount < 0) cycleValue(1);
        return true;
    }

    public void setValue(T value) {
        int i = values.getSelectedList().indexOf(value);
        if (i != -1) index = i;
        updateValue(value);
    }

    public T getValue() { return value; }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractDefaultSprite(graphics);
        extractDefaultLabel(graphics);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    /**
     * Unlike Minecraft's interface, this one has no static create methods. Minecraft's create
     * methods build a supplier from a collection, or one whose selected list switches to an
     * alternate list while a selector reports true.
     */
    public interface ValueListSupplier<T> {
        List<T> getSelectedList();

        List<T> getDefaultList();
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private @Nullable T initialValue;
        private Function<T, @Nullable Tooltip> tooltipSupplier = v -> null;
        private @Nullable ValueListSupplier<T> values;
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        /**
         * Only single-list overloads exist in this stub. Minecraft's builder also takes a selector
         * plus a default and an alternate collection.
         */
        public Builder<T> withValues(Collection<T> values) {
            List<T> copy = List.copyOf(values);
            return withValues(new ValueListSupplier<>() {
                public List<T> getSelectedList() { return copy; }
                public List<T> getDefaultList() { return copy; }
            });
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) { return withValues(List.of(values)); }

        public Builder<T> withValues(ValueListSupplier<T> values) { this.values = values; return this; }
        public Builder<T> withTooltip(Function<T, @Nullable Tooltip> tooltipSupplier) { this.tooltipSupplier = tooltipSupplier; return this; }
        public Builder<T> withInitialValue(T initialValue) { this.initialValue = initialValue; return this; }
        public Builder<T> displayOnlyValue() { displayOnlyValue = true; return this; }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            if (values == null || values.getDefaultList().isEmpty()) throw new IllegalStateException("No values for cycle button");
            List<T> list = values.getDefaultList();
            T value = initialValue != null ? initialValue : list.get(0);
            int index = Math.max(0, list.indexOf(value));
            return new CycleButton<>(x, y, width, height, name, index, value, values, valueStringifier, tooltipSupplier,
                    displayOnlyValue, onValueChange);
        }
    }
}
