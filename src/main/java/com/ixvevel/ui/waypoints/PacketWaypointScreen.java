/*
 * Lists the waypoints of the active waypoint set or, when WaypointManager has no active key, lists
 * local singleplayer worlds to choose from. The picker flag switches rendering, clicking and
 * scrolling between these two modes; clicking a world calls WaypointManager.selectWorld and
 * switches to the list. World summaries load asynchronously: loadWorlds stores a future, and
 * checkPendingWorlds polls it on every picker frame. The waypoint list is a snapshot taken by
 * refresh, and selecting, editing, toggling and deleting all go through selectedIndex into that
 * snapshot.
 */
package com.ixvevel.ui.waypoints;

import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;
import com.ixvevel.waypoints.Waypoint;
import com.ixvevel.waypoints.WaypointManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;
import org.lwjgl.glfw.GLFW;

/**
 * Waypoint manager. When no waypoint set is active it shows a world picker;
 * once a world is chosen it lists that world's waypoints.
 */
public class PacketWaypointScreen extends Screen {
	/**
	 * The scroll area starts at HEADER + 6 and is height - HEADER - FOOTER - 12 tall; rendering,
	 * clicking and scrolling repeat this same formula.
	 */
	private static final int HEADER = 30;
	private static final int FOOTER = 32;
	/**
	 * The row pitch; each row's background stops 3 pixels short, leaving a gap between rows.
	 */
	private static final int ROW_HEIGHT = 26;

	private final Screen parent;

	/** True while showing the world picker instead of the waypoint list. */
	private boolean picker;

	// --- waypoint list ---
	private List<Waypoint> waypoints = List.of();
	/**
	 * Pixels scrolled in the waypoint list, clamped on every frame and every scroll to between 0
	 * and contentHeight minus the visible height.
	 */
	private int scrollOffset;
	/**
	 * Set to waypoints.size() * ROW_HEIGHT and updated only in refresh.
	 */
	private int contentHeight;
	/**
	 * -1 means nothing is selected; otherwise it indexes the waypoints snapshot.
	 */
	private int selectedIndex = -1;

	private PacketButton newButton;
	private PacketButton editButton;
	private PacketButton toggleButton;
	private PacketButton deleteButton;
	private PacketButton changeWorldButton;

	// --- world picker ---
	private final List<LevelSummary> worlds = new ArrayList<>();
	/**
	 * Non-null while the world load is unfinished or not yet consumed, and the picker shows its
	 * loading message for that whole time.
	 */
	private CompletableFuture<List<LevelSummary>> pendingWorlds;
	private int worldScroll;

	public PacketWaypointScreen(Screen parent) {
		super(Component.literal("Waypoints"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int pad = 8;
		// Picker mode is decided again on every init, including when this screen is shown again
		// after the edit screen.
		picker = WaypointManager.activeKey() == null;

		addRenderableWidget(new BackButton(this));

		// All four footer buttons sit at height - FOOTER + 6, left to right from the pad.
		newButton = new PacketButton(pad, this.height - FOOTER + 6, 64, 20, Component.literal("New Waypoint"),
				b -> VersionCompat.setScreen(new PacketWaypointEditScreen(this, null)),
				Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText());
		editButton = new PacketButton(pad + 70, this.height - FOOTER + 6, 44, 20,
				Component.literal("Edit"), b -> editSelected());
		toggleButton = new PacketButton(pad + 120, this.height - FOOTER + 6, 46, 20,
				Component.literal("On/Off"), b -> toggleSelected());
		deleteButton = new PacketButton(pad + 172, this.height - FOOTER + 6, 46, 20,
				Component.literal("Delete"), b -> deleteSelected(),
				Theme.getDanger(), Theme.getDangerHover(), Theme.getText());

		// Exits the override and returns to the picker; extractRenderState shows this button only
		// while an override is being viewed.
		changeWorldButton = new PacketButton(this.width - pad - 92, 8, 92, 14,
				Component.literal("Change World"),
				b -> { WaypointManager.exitOverride(); enterPicker(); });

		addRenderableWidget(newButton);
		addRenderableWidget(editButton);
		addRenderableWidget(toggleButton);
		addRenderableWidget(deleteButton);
		addRenderableWidget(changeWorldButton);

		if (picker) {
			loadWorlds();
		} else {
			// Because init runs again when this screen returns from the edit screen, this refresh
			// picks up saved changes.
			refresh();
		}
	}

	/**
	 * Resets picker scrolling and starts a fresh world load.
	 */
	private void enterPicker() {
		picker = true;
		worldScroll = 0;
		loadWorlds();
	}

	/** Kicks off the async world-summary load used by the picker. */
	private void loadWorlds() {
		// If getting the level source or starting the load throws, pendingWorlds stays null and
		// the picker shows its "no worlds" message.
		worlds.clear();
		try {
			LevelStorageSource source = this.minecraft.getLevelSource();
			pendingWorlds = source.loadLevelSummaries(source.findLevelCandidates());
		} catch (Exception e) {
			pendingWorlds = null;
		}
	}

	/**
	 * Takes a fresh snapshot and pulls the selection back inside the list. For example, after
	 * deleting the last of 5 rows, selectedIndex 4 becomes 3; an empty list gives -1.
	 */
	private void refresh() {
		waypoints = WaypointManager.getWaypoints();
		contentHeight = waypoints.size() * ROW_HEIGHT;
		if (selectedIndex >= waypoints.size()) {
			selectedIndex = waypoints.size() - 1;
		}
	}

	private Waypoint selected() {
		return selectedIndex >= 0 && selectedIndex < waypoints.size() ? waypoints.get(selectedIndex) : null;
	}

	private void editSelected() {
		Waypoint waypoint = selected();
		if (waypoint != null) {
			VersionCompat.setScreen(new PacketWaypointEditScreen(this, waypoint));
		}
	}

	private void toggleSelected() {
		Waypoint waypoint = selected();
		if (waypoint != null) {
			// The list is a snapshot, so it must be refreshed to show the change.
			WaypointManager.toggle(waypoint.id());
			refresh();
		}
	}

	private void deleteSelected() {
		Waypoint waypoint = selected();
		if (waypoint != null) {
			WaypointManager.remove(waypoint.id());
			refresh();
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(0, 0, this.width, this.height, Theme.getBackground());
		graphics.fill(0, HEADER - 1, this.width, HEADER, Theme.getBorder());
		graphics.fill(0, this.height - FOOTER, this.width, this.height - FOOTER + 1, Theme.getBorder());
		graphics.text(this.font, "Waypoints", 28, 10, Theme.getText(), true);

		boolean overrideView = WaypointManager.isViewingOverride();
		changeWorldButton.visible = overrideView;

		if (picker) {
			// Polling before drawing lets a load that has just finished show on the same frame.
			checkPendingWorlds();
			renderPicker(graphics, mouseX, mouseY);
			super.extractRenderState(graphics, mouseX, mouseY, delta);
			return;
		}

		String headerInfo = overrideView ? "Viewing: " + WaypointManager.activeLabel()
				: waypoints.size() + " waypoint" + (waypoints.size() != 1 ? "s" : "");
		graphics.text(this.font, headerInfo, 28 + this.font.width("Waypoints") + 8, 10,
				Theme.getTextDim(), false);

		int listY = HEADER + 6;
		int listH = this.height - HEADER - FOOTER - 12;
		// For example, 10 waypoints make contentHeight 260; with a visible height of 200,
		// maxScroll is 60.
		int maxScroll = Math.max(0, contentHeight - listH);
		// Clamping here covers a list that shrank or a window that was resized since the last
		// scroll.
		scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));

		if (waypoints.isEmpty()) {
			String msg = "No waypoints yet";
			String msg2 = "Use New Waypoint or bind the create key";
			graphics.text(this.font, msg, (this.width - this.font.width(msg)) / 2, listY + listH / 2 - 10,
					Theme.getTextSecondary(), false);
			graphics.text(this.font, msg2, (this.width - this.font.width(msg2)) / 2, listY + listH / 2 + 4,
					Theme.getTextDim(), false);
		} else {
			for (int i = 0; i < waypoints.size(); i++) {
				int y = listY + i * ROW_HEIGHT - scrollOffset;
				// Skips rows entirely outside the list area; partly visible rows are still drawn.
				if (y + ROW_HEIGHT < listY || y > listY + listH) {
					continue;
				}
				Waypoint waypoint = waypoints.get(i);
				boolean hovered = mouseX >= 8 && mouseX <= this.width - 8 && mouseY >= y
						&& mouseY <= y + ROW_HEIGHT - 3;
				boolean selected = i == selectedIndex;
				int bg = selected ? Theme.getPrimary() : (hovered ? Theme.getHover() : Theme.getSurface());
				graphics.fill(8, y, this.width - 8, y + ROW_HEIGHT - 3, bg);
				graphics.fill(8, y, 13, y + ROW_HEIGHT - 3, waypoint.color());

				String label = waypoint.name() + (waypoint.enabled() ? "" : " (off)");
				graphics.text(this.font, label, 20, y + 4,
						waypoint.enabled() ? Theme.getText() : Theme.getTextDim(), false);
				// The int casts truncate toward zero, so -3.7 shows as -3.
				String meta = String.format("%d %d %d", (int) waypoint.x(), (int) waypoint.y(), (int) waypoint.z());
				String dim = shortDimension(waypoint.dimension());
				String metaFull = meta + "  " + dim;
				graphics.text(this.font, metaFull, this.width - 12 - this.font.width(metaFull), y + 4,
						Theme.getTextDim(), false);
			}
			if (maxScroll > 0) {
				int x = this.width - 6;
				graphics.fill(x, listY, x + 4, listY + listH, Theme.getSurface());
				// The thumb is proportional with a 20-pixel minimum: a visible height of 200 over
				// 260 of content gives (200 / 260) * 200 = 153.
				int thumbH = Math.max(20, (int) ((float) listH / contentHeight * listH));
				// Maps scrollOffset from 0..maxScroll onto 0..listH - thumbH.
				int thumbY = listY + (int) ((float) scrollOffset / maxScroll * (listH - thumbH));
				graphics.fill(x, thumbY, x + 4, thumbY + thumbH, 0xFF3A3A44);
			}
		}

		// renderPicker hides these buttons, so list mode must show them again on every frame.
		editButton.visible = true;
		toggleButton.visible = true;
		deleteButton.visible = true;
		newButton.visible = true;
		editButton.active = selected() != null;
		toggleButton.active = selected() != null;
		deleteButton.active = selected() != null;

		super.extractRenderState(graphics, mouseX, mouseY, delta);
	}

	private void checkPendingWorlds() {
		// isDone is also true for a load that failed; getNow then throws, and the catch leaves the
		// list empty.
		if (pendingWorlds != null && pendingWorlds.isDone()) {
			try {
				worlds.clear();
				worlds.addAll(pendingWorlds.getNow(new ArrayList<>()));
			} catch (Exception ignored) {
				// leave the list empty
			}
			// Clearing the future marks the load as consumed, which ends the loading message and
			// stops it being read again.
			pendingWorlds = null;
		}
	}

	private void renderPicker(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		for (PacketButton button : new PacketButton[] { newButton, editButton, toggleButton, deleteButton }) {
			button.visible = false;
		}

		graphics.text(this.font, "Select a world to view its waypoints", 28 + this.font.width("Waypoints") + 8, 10,
				Theme.getTextDim(), false);

		int listY = HEADER + 6;
		int listH = this.height - HEADER - FOOTER - 12;
		// At least 1, so the thumb height division never divides by zero.
		int contentHeight = Math.max(1, worlds.size() * ROW_HEIGHT);
		int maxScroll = Math.max(0, contentHeight - listH);
		worldScroll = Math.max(0, Math.min(maxScroll, worldScroll));

		if (pendingWorlds != null) {
			String msg = "Loading worlds...";
			graphics.text(this.font, msg, (this.width - this.font.width(msg)) / 2, listY + listH / 2 - 4,
					Theme.getTextDim(), false);
		} else if (worlds.isEmpty()) {
			String msg = "No singleplayer worlds found";
			graphics.text(this.font, msg, (this.width - this.font.width(msg)) / 2, listY + listH / 2 - 4,
					Theme.getTextSecondary(), false);
		} else {
			for (int i = 0; i < worlds.size(); i++) {
				int y = listY + i * ROW_HEIGHT - worldScroll;
				if (y + ROW_HEIGHT < listY || y > listY + listH) {
					continue;
				}
				LevelSummary world = worlds.get(i);
				boolean hovered = mouseX >= 8 && mouseX <= this.width - 8 && mouseY >= y
						&& mouseY <= y + ROW_HEIGHT - 3;
				graphics.fill(8, y, this.width - 8, y + ROW_HEIGHT - 3,
						hovered ? Theme.getHover() : Theme.getSurface());
				graphics.text(this.font, world.getLevelName(), 20, y + 4, Theme.getText(), false);
				graphics.text(this.font, "Waypoints", this.width - 12 - this.font.width("Waypoints"), y + 4,
						Theme.getTextDim(), false);
			}
			if (maxScroll > 0) {
				int x = this.width - 6;
				graphics.fill(x, listY, x + 4, listY + listH, Theme.getSurface());
				int thumbH = Math.max(20, (int) ((float) listH / contentHeight * listH));
				int thumbY = listY + (int) ((float) worldScroll / maxScroll * (listH - thumbH));
				graphics.fill(x, thumbY, x + 4, thumbY + thumbH, 0xFF3A3A44);
			}
		}
	}

	private static String shortDimension(String dimension) {
		int colon = dimension.indexOf(':');
		return colon >= 0 ? dimension.substring(colon + 1) : dimension;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Widgets get the click first, so footer and header buttons are never treated as row
		// clicks.
		if (super.mouseClicked(event, doubleClick)) {
			return true;
		}
		int listY = HEADER + 6;
		int listH = this.height - HEADER - FOOTER - 12;

		if (picker) {
			if (event.x() >= 8 && event.x() <= this.width - 8 && event.y() >= listY && event.y() <= listY + listH) {
				// Rows are found by division: a click 30 pixels below listY with no scroll gives
				// 30 / 26 = 1, the second world. Clicks in the gap between rows count for the row
				// above.
				int index = (int) ((event.y() - listY + worldScroll) / ROW_HEIGHT);
				if (index >= 0 && index < worlds.size()) {
					LevelSummary world = worlds.get(index);
					// The waypoint set is keyed by the world's level id, while the display name is
					// passed as its label.
					WaypointManager.selectWorld(WaypointManager.worldKeyForLevelName(world.getLevelId()),
							world.getLevelName());
					picker = false;
					// Clears the old selection before refresh loads the chosen world's waypoints.
					selectedIndex = -1;
					refresh();
					return true;
				}
			}
			return false;
		}

		if (event.x() >= 8 && event.x() <= this.width - 8 && event.y() >= listY && event.y() <= listY + listH) {
			int index = (int) ((event.y() - listY + scrollOffset) / ROW_HEIGHT);
			if (index >= 0 && index < waypoints.size()) {
				// Double-clicking a row that is already selected opens the editor; otherwise the
				// click only selects that row.
				if (index == selectedIndex && doubleClick) {
					editSelected();
				} else {
					selectedIndex = index;
				}
				return true;
			}
			// A click in the list area below the last row clears the selection but is still
			// consumed.
			selectedIndex = -1;
			return true;
		}
		// A click outside the list that no widget handled clears the selection and is not
		// consumed.
		selectedIndex = -1;
		return false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Each wheel notch moves 14 pixels; a positive amount scrolls toward the top.
		int step = (int) (verticalAmount * 14.0);
		if (picker) {
			// Picker scrolling uses the raw world count, without the minimum of 1 that
			// renderPicker applies.
			int maxScroll = Math.max(0, worlds.size() * ROW_HEIGHT - (this.height - HEADER - FOOTER - 12));
			worldScroll = Math.max(0, Math.min(maxScroll, worldScroll - step));
			return true;
		}
		int maxScroll = Math.max(0, contentHeight - (this.height - HEADER - FOOTER - 12));
		scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - step));
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// The Delete key removes the selected waypoint, but only in list mode and only while a row
		// is selected.
		if (!picker && event.key() == GLFW.GLFW_KEY_DELETE && selected() != null) {
			deleteSelected();
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public void onClose() {
		// Closing, including with Escape, returns to the parent screen.
		VersionCompat.setScreen(parent);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return true;
	}
}
