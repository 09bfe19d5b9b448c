/*
 * Shows the saved servers as a scrollable, selectable list and drives joining, direct connecting,
 * adding, editing and deleting from two rows of buttons. init reads a ServerList from disk and
 * copies its entries into serverList, which refreshServerList rebuilds after every saved change.
 * Add, edit and direct connect open PacketManageServerScreen with a ServerData and a callback that
 * saves, connects or shows this screen again. Each render pass records the entry under the mouse
 * in hoveredIndex, and mouseClicked reads that value, so a click acts on the entry drawn in the
 * last frame. scrollOffset shifts every entry's y position and is clamped both when scrolling and
 * when the list is rebuilt.
 */
package com.ixvevel.multiplayer;

import com.mojang.blaze3d.platform.NativeImage;
import com.ixvevel.PacketMod;
import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

/**
 * Multiplayer screen listing the saved servers, with join, add, edit and delete actions.
 */
public class PacketMultiplayerScreen extends Screen {

	private final Screen parent;
	/**
	 * The ServerList that is saved to disk; serverList holds the same ServerData objects, copied
	 * out by index for drawing and selection.
	 */
	private ServerList servers;
	private List<ServerData> serverList = new ArrayList<>();
	/**
	 * -1 means no selection; every refresh resets it, so after any change a server must be chosen
	 * again.
	 */
	private int selectedIndex = -1;
	/**
	 * Pixels the entries are shifted up, kept between 0 and the height by which the entries exceed
	 * the list area.
	 */
	private int scrollOffset = 0;
	/**
	 * Rewritten on each render pass; only an entry that was drawn can be hovered.
	 */
	private int hoveredIndex = -1;

	// Layout
	private int entryHeight = 36;
	private int listTop = 36;
	/**
	 * Set in init to height minus 68, leaving room for the button rows at height-60 and height-36.
	 */
	private int listBottom;
	private int pad = 8;

	public PacketMultiplayerScreen(Screen parent) {
		super(Component.literal("Play Multiplayer"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// A new ServerList is read on every init, so its contents match the saved file at that
		// moment.
		this.servers = new ServerList(minecraft);
		this.servers.load();
		this.listBottom = this.height - 68;

		// Back button
		this.addRenderableWidget(new BackButton(this));

		// Bottom button row
		int btnY = this.height - 60;
		int btnW = 90;
		int gap = 4;
		// Three 90-pixel buttons with two 4-pixel gaps make 278; halving that centers the row, so
		// a 400-wide screen puts the first button at x 61.
		int totalW = btnW * 3 + gap * 2;
		int startX = this.width / 2 - totalW / 2;

		// Join Server
		this.addRenderableWidget(new PacketButton(startX, btnY, btnW, 20, Component.literal("Join Server"),
				b -> joinSelectedServer(), Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));

		// Direct Connect
		this.addRenderableWidget(new PacketButton(startX + btnW + gap, btnY, btnW, 20, Component.literal("Direct"),
				b -> directConnect(), Theme.getSurface(), Theme.getSurface(), Theme.getText()));

		// Add Server
		this.addRenderableWidget(new PacketButton(startX + (btnW + gap) * 2, btnY, btnW, 20,
				Component.literal("Add Server"), b -> addServer(), Theme.getSurface(), Theme.getSurface(),
				Theme.getText()));

		// Bottom row 2 (Edit, Delete, Refresh, Back)
		int btn2Y = btnY + 24;
		// Four buttons make 372, so on a 400-wide screen this row starts at x 14.
		int totalW2 = btnW * 4 + gap * 3;
		int startX2 = this.width / 2 - totalW2 / 2;

		// Edit
		this.addRenderableWidget(new PacketButton(startX2, btn2Y, btnW, 20, Component.literal("Edit"),
				b -> editSelectedServer(), Theme.getSurface(), Theme.getSurface(), Theme.getText()));

		// Delete
		this.addRenderableWidget(new PacketButton(startX2 + btnW + gap, btn2Y, btnW, 20, Component.literal("Delete"),
				b -> deleteSelectedServer(), 0xFFCC3333, Theme.getDangerHover(), Theme.getText()));

		// Refresh
		this.addRenderableWidget(new PacketButton(startX2 + (btnW + gap) * 2, btn2Y, btnW, 20,
				Component.literal("Refresh"), b -> refreshServerList(), Theme.getSurface(), Theme.getSurface(),
				Theme.getText()));

		// Back
		this.addRenderableWidget(new PacketButton(startX2 + (btnW + gap) * 3, btn2Y, btnW, 20,
				Component.literal("Back"), b -> onClose(), Theme.getSurface(), Theme.getSurface(), Theme.getText()));

		// Load server list
		refreshServerList();
	}

	/**
	 * Copies the entries by index, clears the selection and clamps the scroll. Example: 5 servers
	 * at 36 pixels make 180; with a 200-pixel list the maximum scroll is 0, so any earlier offset
	 * falls to 0.
	 */
	private void refreshServerList() {
		serverList.clear();
		for (int i = 0; i < servers.size(); i++) {
			serverList.add(servers.get(i));
		}
		selectedIndex = -1;
		// Keep the scroll position within the (possibly shorter) list
		int maxScroll = Math.max(0, serverList.size() * entryHeight - (this.listBottom - this.listTop));
		scrollOffset = Math.min(scrollOffset, maxScroll);
	}

	private void joinSelectedServer() {
		// The range check makes Join a no-op when nothing is selected or the index is stale.
		if (selectedIndex >= 0 && selectedIndex < serverList.size()) {
			ServerData server = serverList.get(selectedIndex);
			// The stored address text is parsed here, and this screen is passed as the parent
			// screen for the connection.
			ConnectScreen.startConnecting(this, minecraft, ServerAddress.parseString(server.ip), server,
					false, null);
		}
	}

	/**
	 * The ServerData exists before the edit screen and is filled in by it. Only a true result
	 * appends it to the ServerList and writes the file; on false the object is dropped. Either way
	 * the callback shows this screen again.
	 */
	private void addServer() {
		ServerData newServer = new ServerData("New Server", "localhost", ServerData.Type.OTHER);
		VersionCompat.setScreen(new PacketManageServerScreen(this, Component.literal("Add Server"), (boolean saved) -> {
			if (saved) {
				servers.add(newServer, false);
				servers.save();
				refreshServerList();
			}
			VersionCompat.setScreen(this);
		}, newServer));
	}

	/**
	 * The edit screen writes straight into the ServerData held by the ServerList, so a saved edit
	 * only needs servers.save(); on cancel nothing is written.
	 */
	private void editSelectedServer() {
		if (selectedIndex >= 0 && selectedIndex < serverList.size()) {
			ServerData server = serverList.get(selectedIndex);
			VersionCompat.setScreen(
					new PacketManageServerScreen(this, Component.literal("Edit Server"), (boolean saved) -> {
						if (saved) {
							servers.save();
							refreshServerList();
						}
						VersionCompat.setScreen(this);
					}, server));
		}
	}

	/**
	 * Removes by object, then saves and refreshes; the refresh also clears the selection, so a
	 * second Delete click does nothing.
	 */
	private void deleteSelectedServer() {
		if (selectedIndex >= 0 && selectedIndex < serverList.size()) {
			ServerData server = serverList.get(selectedIndex);
			servers.remove(server);
			servers.save();
			refreshServerList();
		}
	}

	private void directConnect() {
		// A temporary entry with an empty address, so Done stays disabled until an address is
		// typed. The shown code never adds it to the ServerList.
		ServerData directServer = new ServerData("Direct Connect", "", ServerData.Type.OTHER);
		VersionCompat
				.setScreen(new PacketManageServerScreen(this, Component.literal("Direct Connect"), (boolean saved) -> {
					// On Done the connection starts with this screen as parent; on cancel this
					// screen is shown again instead.
					if (saved) {
						ConnectScreen.startConnecting(this, minecraft,
								ServerAddress.parseString(directServer.ip), directServer, false, null);
					} else {
						VersionCompat.setScreen(this);
					}
				}, directServer));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);

		// Title
		graphics.text(font, this.title, this.width / 2 - font.width(this.title) / 2, 12, Theme.getText(), true);

		// Server list background
		int listX = 12;
		int listW = this.width - 24;
		int listH = this.listBottom - this.listTop;

		graphics.fill(listX, this.listY(), listX + listW, this.listBottom, Theme.getSurface());
		// subtle border
		graphics.fill(listX - 1, this.listY(), listX, this.listBottom, Theme.getBorder());
		graphics.fill(listX + listW, this.listY(), listX + listW + 1, this.listBottom, Theme.getBorder());

		// Server entries
		hoveredIndex = -1;
		// Entries are laid out from the top of the list and moved up by the scroll offset.
		int startY = this.listY() - scrollOffset;

		if (serverList.isEmpty()) {
			// Empty state message
			String line1 = "No servers added";
			String line2 = "Add a server to start playing";
			int w1 = font.width(line1);
			int w2 = font.width(line2);
			// Centers the pair of lines, 12 pixels apart, on the middle of the list area; the -6
			// offsets the pair.
			int centerY = this.listTop + listH / 2 - 6;
			graphics.text(font, line1, this.width / 2 - w1 / 2, centerY, Theme.getText(), true);
			graphics.text(font, line2, this.width / 2 - w2 / 2, centerY + 12, Theme.getTextSecondary(), true);
		} else {
			for (int i = 0; i < serverList.size(); i++) {
				int entryY = startY + i * entryHeight;

				// Only render visible entries
				if (entryY + entryHeight < this.listTop || entryY > this.listBottom) {
					// Entries lying wholly above listTop or below listBottom are skipped; entries
					// that are partly visible are still drawn.
					continue;
				}

				ServerData server = serverList.get(i);
				// The last pixel row of each entry is left out, so the 1-pixel gap between entries
				// belongs to no entry.
				boolean hovered = mouseX >= listX && mouseX <= listX + listW && mouseY >= entryY
						&& mouseY <= entryY + entryHeight - 1;
				boolean selected = (i == selectedIndex);

				if (hovered)
					hoveredIndex = i;

				// Entry background
				int bgColor = selected ? Theme.getPrimary() : hovered ? Theme.getHover() : Theme.getSurface();
				graphics.fill(listX, entryY, listX + listW, entryY + entryHeight - 1, bgColor);

				// Selected highlight
				if (selected) {
					graphics.fill(listX, entryY, listX + 2, entryY + entryHeight - 1, Theme.getPrimary());
				}

				// Server icon area (32x32)
				int iconSize = 32;
				int iconX = listX + 8;
				// (36 - 32) / 2 leaves a 2-pixel margin above the icon.
				int iconY = entryY + (entryHeight - iconSize) / 2;
				renderServerIcon(graphics, server, iconX, iconY, iconSize);

				// Server name
				int textX = iconX + iconSize + 8;
				graphics.text(font, server.name, textX, entryY + 5, Theme.getText(), true);

				// Server MOTD (second line)
				String motd = server.motd != null ? server.motd.getString() : server.ip;
				// The address is shown when no MOTD is known yet; texts longer than 50 characters
				// are cut to 50 plus an ellipsis.
				if (motd.length() > 50)
					motd = motd.substring(0, 50) + "...";
				graphics.text(font, motd, textX, entryY + 18, Theme.getTextSecondary(), true);

				// Status or player count on right side
				if (server.status != null) {
					String statusText = server.status.getString();
					int statusWidth = font.width(statusText);
					int statusColor = Theme.getTextSecondary();
					// The color is chosen by matching text inside the status string.
					if (statusText.contains("Can't connect"))
						statusColor = Theme.getDanger();
					// Right-aligned 8 pixels inside the list edge; a status takes the place of the
					// player count.
					graphics.text(font, statusText, listX + listW - statusWidth - 8, entryY + 5, statusColor, true);
				} else if (server.players != null) {
					String playerText = server.players.online() + "/" + server.players.max();
					int playersWidth = font.width(playerText);
					graphics.text(font, playerText, listX + listW - playersWidth - 8, entryY + 5,
							Theme.getTextSecondary(), true);
				}

				// Ping bars
				drawPingBars(graphics, listX + listW - 52, entryY + 18, server.ping);
			}

			// Scroll bar
			int totalHeight = serverList.size() * entryHeight;
			// The scroll bar is drawn only when the entries are taller than the list area.
			if (totalHeight > listH) {
				int scrollbarX = listX + listW - 5;
				// scroll bg
				graphics.fill(scrollbarX, this.listTop, scrollbarX + 4, this.listBottom, Theme.getSurface());
				// The thumb takes the visible share of the list height, at least 20 pixels; with
				// listH 200 and 10 entries (360 pixels) it is 111.
				int thumbHeight = Math.max(20, (int) ((float) listH / totalHeight * listH));
				int maxScroll = totalHeight - listH;
				// maxScroll is positive here because totalHeight exceeds listH, so the division is
				// defined. With offset 80 of 160 the thumb moves 0.5 * 89 = 44 pixels down from
				// listTop.
				int thumbY = this.listTop + (int) ((float) scrollOffset / maxScroll * (listH - thumbHeight));
				graphics.fill(scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, 0xFF3A3A44);
			}
		}
	}

	/**
	 * On each call with icon bytes, fetches the favicon texture for the server's address, uploads
	 * the decoded image and draws it. Any exception is logged at debug level and the placeholder
	 * is drawn instead.
	 */
	private void renderServerIcon(GuiGraphicsExtractor graphics, ServerData server, int x, int y, int size) {
		byte[] iconBytes = server.getIconBytes();
		if (iconBytes != null) {
			try {
				FaviconTexture icon = FaviconTexture.forServer(minecraft.getTextureManager(), server.ip);
				icon.upload(NativeImage.read(iconBytes));
				graphics.blit(RenderPipelines.GUI_TEXTURED, icon.textureLocation(), x, y, 0f, 0f, size, size, size, size,
						0xFFFFFFFF);
				return;
			} catch (Exception e) {
				// Fallthrough to default background if icon loading fails
				PacketMod.LOGGER.debug("Could not load favicon for server {}", server.ip, e);
			}
		}
		// Default "no icon" background (when no server icon or load failure)
		graphics.fill(x, y, x + size, y + size, Theme.getHover());
		// Dash placeholder for no icon
		int crossSize = 8;
		// Draws an 8 by 2 pixel dash centered in the 32-pixel tile.
		graphics.fill(x + size / 2 - crossSize / 2, y + size / 2 - 1, x + size / 2 + crossSize / 2, y + size / 2 + 1,
				Theme.getTextSecondary());
	}

	/**
	 * Draws five bars of rising height, all bottom-aligned at y + 10. For i = 0 the height is 2 +
	 * (int)(0.2 * 8) = 3; for i = 4 it is 10. The ping band sets the color and getFilledBars sets
	 * how many bars take it; the rest use the hover color.
	 */
	private void drawPingBars(GuiGraphicsExtractor graphics, int x, int y, long ping) {
		int barWidth = 3;
		int gap = 1;
		int maxBarHeight = 10;
		int bars = 5;

		for (int i = 0; i < bars; i++) {
			int barHeight = 2 + (int) ((float) (i + 1) / bars * (maxBarHeight - 2));
			int barX = x + i * (barWidth + gap);
			int barY = y + maxBarHeight - barHeight;

			int color;
			if (ping <= 0) {
				color = Theme.getTextSecondary(); // no ping
			} else if (ping < 150) {
				color = Theme.getSuccess(); // good ping/low ping
			} else if (ping < 300) {
				// moderate ping
				color = Theme.getPingOk();
			} else {
				color = Theme.getDanger(); // high ping
			}

			// When the ping is zero or negative no bar is filled, so the gray color chosen above
			// is never drawn.
			boolean filled = (ping > 0) && (i < getFilledBars(ping));
			if (filled) {
				graphics.fill(barX, barY, barX + barWidth, barY + barHeight, color);
			} else {
				graphics.fill(barX, barY, barX + barWidth, barY + barHeight, Theme.getHover());
			}
		}
	}

	// Helper: get number of filled sig bars based on ping
	private int getFilledBars(long ping) {
		// Example: a ping of 120 fills 3 of 5 bars, and because it is under 150 they are drawn in
		// the success color.
		if (ping <= 0)
			return 0;
		if (ping < 50)
			return 5; // excellent
		if (ping < 100)
			return 4; // good
		if (ping < 150)
			return 3; // fair
		if (ping < 300)
			return 2; // high
		return 1; // very bad
	}

	private int listY() {
		return this.listTop;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// The scroll hit area starts pad pixels in from each side of the screen.
		int listX = pad;
		int listW = this.width - pad * 2;
		if (mouseX < listX || mouseX > listX + listW)
			return false;
		// Returning false outside the list leaves the scroll event to other handlers.
		if (mouseY < this.listTop || mouseY > this.listBottom)
			return false;

		int listH = this.listBottom - this.listTop;
		int maxScroll = Math.max(0, serverList.size() * entryHeight - listH);
		// Each wheel step moves 12 pixels. Scrolling down gives a negative amount and raises the
		// offset, clamped to 0 through maxScroll; for example offset 100 with amount -1 becomes
		// 112.
		scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (verticalAmount * 12)));
		return true;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Widgets get the click first, so the list only sees clicks that no button used.
		if (super.mouseClicked(event, doubleClick))
			return true;
		double mouseX = event.x();
		double mouseY = event.y();

		// Check click on server list
		int listX = 12;
		int listW = this.width - 24;
		if (mouseX >= listX && mouseX <= listX + listW && mouseY >= this.listTop && mouseY <= this.listBottom) {
			// Uses hoveredIndex from the last render instead of recomputing it from mouseY. A
			// click on empty space inside the list changes nothing and returns false.
			if (hoveredIndex >= 0 && hoveredIndex < serverList.size()) {
				// Clicking the selected entry joins it, otherwise it gets selected
				if (selectedIndex == hoveredIndex) {
					joinSelectedServer();
				} else {
					selectedIndex = hoveredIndex;
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public void onClose() {
		// Returns to the screen this one was opened from.
		VersionCompat.setScreen(parent);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return true;
	}
}
