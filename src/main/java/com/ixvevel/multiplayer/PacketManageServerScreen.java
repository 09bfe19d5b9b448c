/*
 * Edits a ServerData's name and address in two text fields and reports the outcome through a
 * BooleanConsumer. Done copies both field values into the ServerData and passes true; Cancel or a
 * close request passes false and leaves the object as it was. Every edit in either field re-runs
 * updateDoneButton, which keeps Done active only while both fields are non-empty. Apart from
 * calling the callback, the shown code does not change screens, so the caller decides what is
 * shown next.
 */
package com.ixvevel.multiplayer;

import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

/**
 * Screen for editing a server's name and address; reports the result through the callback.
 */
public class PacketManageServerScreen extends Screen {

	private final Screen parent;
	private final BooleanConsumer callback;
	private final ServerData serverData;

	private EditBox nameEdit;
	private EditBox ipEdit;

	private PacketButton doneButton;

	private static final int FIELD_WIDTH = 240;
	private static final int BTN_HEIGHT = 20;

	public PacketManageServerScreen(Screen parent, Component title, BooleanConsumer callback, ServerData serverData) {
		super(title);
		this.parent = parent;
		this.callback = callback;
		this.serverData = serverData;
	}

	@Override
	protected void init() {
		addRenderableWidget(new BackButton(this));

		int centerX = width / 2;
		int fieldX = centerX - FIELD_WIDTH / 2;

		// Server name field
		nameEdit = new EditBox(font, fieldX, 60, FIELD_WIDTH, 18, Component.literal("Name"));
		// Both fields start from the ServerData's current values, so an edit begins with the name
		// and address already stored.
		nameEdit.setValue(serverData.name);
		nameEdit.setResponder(name -> updateDoneButton());
		addRenderableWidget(nameEdit);

		// Server address field
		ipEdit = new EditBox(font, fieldX, 110, FIELD_WIDTH, 18, Component.literal("IP"));
		ipEdit.setValue(serverData.ip);
		ipEdit.setResponder(ip -> updateDoneButton());
		addRenderableWidget(ipEdit);

		int btnWidth = FIELD_WIDTH;

		// Done button
		doneButton = new PacketButton(centerX - btnWidth / 2, 150, btnWidth, BTN_HEIGHT, Component.translatable("gui.done"),
				b -> {
					// This is the only place the ServerData is written, so cancelling or closing
					// never changes the caller's object.
					serverData.name = nameEdit.getValue();
					serverData.ip = ipEdit.getValue();
					callback.accept(true);
				});
		addRenderableWidget(doneButton);

		// Cancel button
		addRenderableWidget(new PacketButton(centerX - btnWidth / 2, 176, btnWidth, BTN_HEIGHT,
				Component.translatable("gui.cancel"), b -> callback.accept(false)));

		// Sets Done's first state from the prefilled values, because the responders only run on
		// later edits.
		updateDoneButton();
		setInitialFocus(nameEdit);
	}

	private void updateDoneButton() {
		// doneButton is null until init creates it after both fields, so this check covers any
		// responder call made before then.
		if (doneButton != null) {
			// For example an empty name with address localhost disables Done; a value of only
			// spaces still counts as non-empty.
			doneButton.active = !nameEdit.getValue().isEmpty() && !ipEdit.getValue().isEmpty();
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		graphics.fill(0, 0, width, height, Theme.getBackground());
		super.extractRenderState(graphics, mouseX, mouseY, delta);

		int centerX = width / 2;

		graphics.centeredText(font, title, centerX, 20, Theme.getText());

		// Labels for fields
		graphics.text(font, "Server Name:", centerX - FIELD_WIDTH / 2, 46, Theme.getTextSecondary());
		graphics.text(font, "Server Address:", centerX - FIELD_WIDTH / 2, 96, Theme.getTextSecondary());
	}

	@Override
	public void onClose() {
		// Escape and other close requests report false, the same as Cancel.
		callback.accept(false);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return true;
	}
}
