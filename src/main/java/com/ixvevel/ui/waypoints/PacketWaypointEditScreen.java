/*
 * Lets the user create a new waypoint or change an existing one through a centred card holding
 * text fields, colour swatches, a dimension cycler and Save/Cancel buttons. init builds the
 * widgets and fills them in one of three ways: from the text already typed when a resize rebuilds
 * the screen, from the waypoint being edited, or from the player's position. extractRenderState
 * lays out every widget on each frame before drawing it. Colour and dimension live in fields that
 * button callbacks change. save parses the text boxes, hands a Waypoint to WaypointManager and
 * returns to the parent screen.
 */
package com.ixvevel.ui.waypoints;

import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;
import com.ixvevel.waypoints.Waypoint;
import com.ixvevel.waypoints.WaypointManager;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Create or edit a single waypoint: name, X/Y/Z, colour and dimension. */
public class PacketWaypointEditScreen extends Screen {
	/** Colour swatches offered for waypoints. */
	private static final int[] COLORS = {
		0xFF590099, 0xFFCC3333, 0xFFFF8800, 0xFFFFCC00,
		0xFF55CC55, 0xFF33AAFF, 0xFF3355FF, 0xFFFF44FF, 0xFFBBBBBB
	};

	/**
	 * Card width and inner padding, giving an inner width of 240 - 2 * 12 = 216 pixels; init and
	 * extractRenderState both compute layout from these values.
	 */
	private static final int CARD_WIDTH = 240;
	private static final int PAD = 12;

	private final Screen parent;
	/**
	 * Null when creating a new waypoint; this choice sets the title, the starting field values and
	 * whether save updates or adds.
	 */
	private final Waypoint editing;

	private EditBox nameField;
	private EditBox xField;
	private EditBox yField;
	private EditBox zField;
	private PacketButton saveButton;
	private PacketButton cancelButton;
	private PacketButton dimensionButton;
	private PacketButton[] swatches;

	private int cardX;
	/**
	 * An index into COLORS, not a colour value. It starts at 0 for a new waypoint and survives a
	 * resize, because init only assigns it in the editing branch.
	 */
	private int selectedColor;
	/**
	 * A full dimension id such as minecraft:overworld, set in init and afterwards changed only by
	 * cycleDimension.
	 */
	private String selectedDimension;
	/**
	 * Error text drawn above the buttons after a failed save; an empty string means nothing is
	 * drawn.
	 */
	private String statusMessage = "";

	public PacketWaypointEditScreen(Screen parent, Waypoint editing) {
		super(Component.literal(editing == null ? "New Waypoint" : "Edit Waypoint"));
		this.parent = parent;
		this.editing = editing;
	}

	@Override
	protected void init() {
		// init runs again on a resize: keep what the user has typed and chosen.
		String[] typed = nameField == null ? null
				: new String[] { nameField.getValue(), xField.getValue(), yField.getValue(), zField.getValue() };
		cardX = (this.width - CARD_WIDTH) / 2;
		int inner = CARD_WIDTH - PAD * 2;

		addRenderableWidget(new BackButton(this));

		int labelW = 64;
		int fieldX = cardX + PAD + labelW;
		// Widgets are created at y 0 because extractRenderState sets their real x and y on every
		// frame; only the widths and heights given here last.
		nameField = new EditBox(this.font, fieldX, 0, inner - labelW, 16, Component.literal("Name"));

		int coordW = 50;
		xField = new EditBox(this.font, fieldX, 0, coordW, 16, Component.literal("X"));
		yField = new EditBox(this.font, fieldX + coordW + 6, 0, coordW, 16, Component.literal("Y"));
		// The coordinate boxes are 50 pixels wide with 6-pixel gaps, so they sit 0, 56 and 112
		// pixels right of the field start, matching the offsets used when rendering.
		zField = new EditBox(this.font, fieldX + (coordW + 6) * 2, 0, coordW, 16, Component.literal("Z"));
		addRenderableWidget(nameField);
		addRenderableWidget(xField);
		addRenderableWidget(yField);
		addRenderableWidget(zField);

		swatches = new PacketButton[COLORS.length];
		for (int i = 0; i < COLORS.length; i++) {
			// A per-iteration copy, so each callback captures its own swatch index rather than the
			// loop variable.
			int index = i;
			swatches[i] = new PacketButton(0, 0, 22, 16, Component.empty(),
					b -> selectedColor = index, COLORS[i], brighten(COLORS[i]), 0xFFFFFFFF);
			addRenderableWidget(swatches[i]);
		}

		int buttonY = 0;
		// Save and Cancel split the inner width with an 8-pixel gap: (216 - 8) / 2 = 104 pixels
		// each.
		saveButton = new PacketButton(cardX + PAD, buttonY, (inner - 8) / 2, 20, Component.literal("Save"),
				b -> save(), Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText());
		cancelButton = new PacketButton(cardX + PAD + (inner - 8) / 2 + 8, buttonY, (inner - 8) / 2, 20,
				Component.literal("Cancel"), b -> VersionCompat.setScreen(parent));
		addRenderableWidget(saveButton);
		addRenderableWidget(cancelButton);

		dimensionButton = new PacketButton(0, 0, inner, 16, Component.empty(), b -> cycleDimension());
		addRenderableWidget(dimensionButton);

		// Text saved from before a resize wins over the edited waypoint, which wins over the
		// player's position. The fields must already exist here because setValue is called on
		// them.
		if (typed != null) {
			nameField.setValue(typed[0]);
			xField.setValue(typed[1]);
			yField.setValue(typed[2]);
			zField.setValue(typed[3]);
		} else if (editing != null) {
			nameField.setValue(editing.name());
			xField.setValue(formatCoord(editing.x()));
			yField.setValue(formatCoord(editing.y()));
			zField.setValue(formatCoord(editing.z()));
			// A stored colour need not be one of the swatches, so the closest one is selected;
			// saving without touching the swatches rewrites the colour to that swatch.
			selectedColor = nearestColor(editing.color());
			selectedDimension = editing.dimension();
		} else {
			LocalPlayer player = this.minecraft.player;
			if (player != null) {
				xField.setValue(formatCoord(player.getX()));
				yField.setValue(formatCoord(player.getY()));
				zField.setValue(formatCoord(player.getZ()));
				selectedDimension = player.level().dimension().identifier().toString();
			} else {
				// With no player, fixed fallback coordinates and the overworld are used.
				xField.setValue("0.0");
				yField.setValue("64.0");
				zField.setValue("0.0");
				selectedDimension = "minecraft:overworld";
			}
			nameField.setValue("Waypoint");
		}
	}

	/**
	 * Cycles overworld, nether, end and back again; any other id, such as a custom dimension on an
	 * edited waypoint, moves to the overworld.
	 */
	private void cycleDimension() {
		selectedDimension = switch (selectedDimension) {
			case "minecraft:overworld" -> "minecraft:the_nether";
			case "minecraft:the_nether" -> "minecraft:the_end";
			default -> "minecraft:overworld";
		};
	}

	/**
	 * Locale.ROOT keeps a dot as the decimal mark whatever the system locale, so 12.345 becomes
	 * "12.3", which parseCoord reads back.
	 */
	private static String formatCoord(double value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}

	/**
	 * Commas are accepted as the decimal mark, so " 12,5 " parses as 12.5; text that is not a
	 * number throws, and save turns that into a status message.
	 */
	private static double parseCoord(String value) throws NumberFormatException {
		return Double.parseDouble(value.trim().replace(',', '.'));
	}

	/**
	 * Adds 60 to each RGB channel, capped at 255, and keeps alpha. For example, 0xFFCC3333 becomes
	 * 0xFFFF6F6F: 0xCC + 60 = 264 is capped to 0xFF, and 0x33 + 60 = 111 = 0x6F.
	 */
	private static int brighten(int color) {
		int r = Math.min(255, ((color >> 16) & 0xFF) + 60);
		int g = Math.min(255, ((color >> 8) & 0xFF) + 60);
		int b = Math.min(255, (color & 0xFF) + 60);
		return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
	}

	/**
	 * Returns the index of the swatch with the smallest squared RGB distance, ignoring alpha; on a
	 * tie the earlier index wins because the comparison is strict.
	 */
	private static int nearestColor(int color) {
		int best = 0;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < COLORS.length; i++) {
			int dr = ((color >> 16) & 0xFF) - ((COLORS[i] >> 16) & 0xFF);
			int dg = ((color >> 8) & 0xFF) - ((COLORS[i] >> 8) & 0xFF);
			int db = (color & 0xFF) - (COLORS[i] & 0xFF);
			int distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		return best;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(0, 0, this.width, this.height, Theme.getBackground());

		int cardHeight = 234;
		int cardY = (this.height - cardHeight) / 2;
		graphics.fill(cardX, cardY, cardX + CARD_WIDTH, cardY + cardHeight, Theme.getSurface());
		graphics.fill(cardX, cardY, cardX + 1, cardY + cardHeight, Theme.getBorder());

		int inner = CARD_WIDTH - PAD * 2;
		int x = cardX + PAD;
		int y = cardY + PAD;
		graphics.text(this.font, this.title, x, y + 4, Theme.getText(), true);
		y += 22;

		graphics.text(this.font, "Name", x, y + 4, Theme.getTextSecondary(), false);
		nameField.setX(x + 64);
		nameField.setY(y);
		nameField.setWidth(inner - 64);
		y += 24;

		graphics.text(this.font, "Position", x, y + 4, Theme.getTextSecondary(), false);
		xField.setX(x + 64);
		xField.setY(y);
		yField.setX(x + 64 + 56);
		yField.setY(y);
		zField.setX(x + 64 + 112);
		zField.setY(y);
		y += 26;

		// Vanilla ids show only their path, so minecraft:the_nether is labelled the_nether.
		String dimShort = selectedDimension.startsWith("minecraft:")
				? selectedDimension.substring("minecraft:".length()) : selectedDimension;
		dimensionButton.setX(x);
		dimensionButton.setY(y);
		dimensionButton.setWidth(inner);
		dimensionButton.setMessage(Component.literal("Dimension: " + dimShort));
		dimensionButton.setColor(Theme.getHover());
		y += 22;

		graphics.text(this.font, "Color", x, y + 4, Theme.getTextSecondary(), false);
		int swatchX = x;
		int swatchY = y + 14;
		// Swatches step 24 pixels and wrap once swatchX passes cardX + 206. After the ninth
		// swatch, swatchX is cardX + 12 + 9 * 24 = cardX + 228, so all nine share one row and
		// swatchY still advances one row before y is computed.
		for (int i = 0; i < swatches.length; i++) {
			swatches[i].setX(swatchX);
			swatches[i].setY(swatchY);
			boolean selected = i == selectedColor;
			// The selected swatch is marked by drawing it in its brightened colour.
			swatches[i].setColor(selected ? brighten(COLORS[i]) : COLORS[i]);
			swatchX += 24;
			if (swatchX > cardX + CARD_WIDTH - PAD - 22) {
				swatchX = x;
				swatchY += 18;
			}
		}
		y = swatchY + 26;

		if (!statusMessage.isEmpty()) {
			// Drawn 12 pixels above the buttons, in the gap left by y = swatchY + 26.
			graphics.text(this.font, statusMessage, x, y - 12, Theme.getDanger(), false);
		}

		saveButton.setX(x);
		saveButton.setY(y);
		cancelButton.setX(x + (inner - 8) / 2 + 8);
		cancelButton.setY(y);

		// Runs after every widget has been positioned, so the widgets draw at this frame's layout
		// and on top of the card.
		super.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	private void save() {
		try {
			double px = parseCoord(xField.getValue());
			double py = parseCoord(yField.getValue());
			double pz = parseCoord(zField.getValue());
			String name = nameField.getValue().trim();
			if (name.isEmpty()) {
				name = "Waypoint";
			}
			// selectedColor is an index, so the stored colour is always one of the swatch values.
			int color = COLORS[selectedColor];

			// An update keeps the id, enabled flag, creation time and death flag; a new waypoint
			// gets a random UUID, is enabled, is stamped with the current time and is not a death
			// waypoint.
			if (editing != null) {
				WaypointManager.update(new Waypoint(editing.id(), name, color, px, py, pz,
						selectedDimension, editing.enabled(), editing.created(), editing.death()));
				VersionCompat.setScreen(parent);
			} else if (WaypointManager.canAdd()) {
				WaypointManager.add(new Waypoint(UUID.randomUUID().toString(), name, color, px, py, pz,
						selectedDimension, true, System.currentTimeMillis(), false));
				VersionCompat.setScreen(parent);
			} else {
				// The screen stays open with a message when WaypointManager refuses a new
				// waypoint.
				statusMessage = "Not in a world";
			}
		} catch (NumberFormatException e) {
			statusMessage = "Invalid coordinates";
		}
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Enter saves even while a text box has focus, because it is handled before the superclass
		// sees the key.
		if (event.key() == GLFW.GLFW_KEY_ENTER) {
			save();
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public void onClose() {
		// Closing, including with Escape, returns to the parent screen instead of leaving no
		// screen open.
		VersionCompat.setScreen(parent);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return true;
	}
}
