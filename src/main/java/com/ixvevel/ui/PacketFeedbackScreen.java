/*
 * A feedback form screen where the player picks a category, types a message, chooses whether to
 * attach their username, and posts it through PacketHttpClient. init creates every widget at y 0.
 * extractRenderState then places them each frame by advancing a running contentY, so rows below
 * the optional "Sending as" line move down when the username is included. onSend starts an
 * asynchronous request, and its callbacks set the sending, sent and statusMessage fields that the
 * next frame reads to choose the send button's state and the status line.
 */
package com.ixvevel.ui;

import com.ixvevel.PacketMod;
import com.ixvevel.network.PacketHttpClient;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.DropdownWidget;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import java.net.URI;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class PacketFeedbackScreen extends Screen {

    /**
     * Set in init from the screen width and reused by every frame's layout.
     */
    private int cardWidth;
    private int cardPad = 12;
    private int cardX;
    private int cardContentX;

    private DropdownWidget typeDropdown;
    private EditBox messageField;
    private PacketButton sendButton;
    private PacketButton backButton;
    private PacketButton usernameToggle;

    /**
     * Written by onSend and its request callbacks, and read on each frame to gate the send button
     * and choose the status text and colour.
     */
    private boolean sending = false;
    private boolean sent = false;
    private String statusMessage = "";
    private boolean includeUsername;

    public PacketFeedbackScreen() {
        super(Component.literal("Send Feedback"));
    }

    @Override
    protected void init() {
        // The card is at most 400 wide with 20 pixels of margin each side. For width 300:
        // cardWidth 260, cardX 20, cardContentX 32, fieldWidth 236.
        cardWidth = Math.min(400, this.width - 40);
        cardX = (this.width - cardWidth) / 2;
        cardContentX = cardX + cardPad;

        this.addRenderableWidget(new BackButton(this));

        int fieldWidth = cardWidth - cardPad * 2;

        // Seeded from saved settings on every init, so the toggle reflects the last persisted
        // choice.
        includeUsername = PacketMod.getSettingsService().getSettings().isSendUsername();

        // The y value is only a placeholder, because extractRenderState repositions this and the
        // other widgets on each frame.
        typeDropdown = new DropdownWidget(cardContentX, 0, fieldWidth, 20, Component.literal("Type"));
        typeDropdown.setOptions(List.of("Bug Report", "Feature Request", "General Feedback"));
        typeDropdown.setSelectedIndex(0);
        this.addRenderableWidget(typeDropdown);

        messageField = new EditBox(this.font, cardContentX, 0, fieldWidth, 60, Component.literal("Your feedback..."));
        messageField.setMaxLength(2000);
        this.addRenderableWidget(messageField);

        usernameToggle = new PacketButton(cardContentX, 0, fieldWidth, 20,
                usernameToggleMessage(),
                b -> {
                    // Flips the local flag, writes it into the shared settings object and pushes
                    // that object back through updateSettings, then relabels the button.
                    includeUsername = !includeUsername;
                    PacketMod.getSettingsService().getSettings().setSendUsername(includeUsername);
                    PacketMod.getSettingsService().updateSettings(PacketMod.getSettingsService().getSettings());
                    usernameToggle.setMessage(usernameToggleMessage());
                },
                Theme.getSurface(), Theme.getSurface(), Theme.getText());
        this.addRenderableWidget(usernameToggle);

        sendButton = new PacketButton(cardContentX, 0, fieldWidth, 20,
                Component.literal("Send Feedback"),
                b -> onSend(),
                Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText());
        this.addRenderableWidget(sendButton);

        backButton = new PacketButton(cardContentX, 0, fieldWidth, 20,
                Component.literal("Back"),
                b -> VersionCompat.setScreen(null),
                Theme.getSurface(), Theme.getSurface(), Theme.getText());
        this.addRenderableWidget(backButton);
    }

    private Component usernameToggleMessage() {
        return Component.literal("Include Username: " + (includeUsername ? "On" : "Off"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());

        // Each label is drawn at contentY with its widget 12 pixels lower. The step then covers
        // both, for example 12 plus the 20-tall dropdown plus 8 of gap gives 40.
        int contentY = 20;
        int contentW = cardWidth - cardPad * 2;

        graphics.text(this.font, "Send Feedback", cardX + cardPad, contentY, Theme.getText(), true);
        contentY += 20;

        graphics.text(this.font, "Type:", cardX + cardPad, contentY, Theme.getTextSecondary(), true);
        typeDropdown.setX(cardContentX);
        typeDropdown.setY(contentY + 12);
        contentY += 40;

        graphics.text(this.font, "Message:", cardX + cardPad, contentY, Theme.getTextSecondary(), true);
        messageField.setX(cardContentX);
        messageField.setY(contentY + 12);
        // 12 for the label offset, 60 for the message box height and 8 of gap.
        contentY += 80;

        if (includeUsername) {
            String username = minecraft.getUser().getName();
            graphics.text(this.font, "Sending as: " + username, cardContentX, contentY,
                    Theme.getTextDim(), true);
            contentY += 14;
        }

        usernameToggle.setX(cardContentX);
        usernameToggle.setY(contentY);
        usernameToggle.setWidth(contentW);
        contentY += 26;

        sendButton.setX(cardContentX);
        sendButton.setY(contentY);
        sendButton.setWidth(contentW);
        // Sending is disabled while a request is in flight, after a successful send, and while the
        // trimmed message is blank. A sent screen therefore cannot resend until it is reopened.
        sendButton.active = !sending && !sent && !messageField.getValue().trim().isEmpty();
        contentY += 26;

        // Green only once sent is true. Any other non-empty text, including "Sending...", uses the
        // red colour.
        if (sent) {
            graphics.text(this.font, statusMessage, cardX + cardPad, contentY, 0xFF55FF55, true);
            contentY += 14;
        } else if (!statusMessage.isEmpty()) {
            graphics.text(this.font, statusMessage, cardX + cardPad, contentY, 0xFFCC3333, true);
            contentY += 14;
        }

        // Both privacy lines are centred on the full screen width rather than on the card.
        contentY += 8;
        String privacyLine1 = "The sent data that gets sent, as well as its processing, can be seen";
        String privacyLine2 = "in the Privacy Policy at modsite.example/privacy";
        int pw1 = this.font.width(privacyLine1);
        int pw2 = this.font.width(privacyLine2);
        graphics.text(this.font, privacyLine1, (this.width - pw1) / 2, contentY, Theme.getTextDim(), true);
        contentY += 12;
        Component privacyLink = Component.literal(privacyLine2)
                .withStyle(style -> style
                        .withClickEvent(new ClickEvent.OpenUrl(URI.create("https://modsite.example/privacy")))
                        .withColor(0xFF8888AA));
        int plx = (this.width - pw2) / 2;
        graphics.text(this.font, privacyLink, plx, contentY, 0xFF8888AA, true);
        contentY += 16;

        backButton.setX(cardContentX);
        backButton.setY(contentY);
        backButton.setWidth(contentW);

        // Called last so the widgets draw over the full-screen background fill.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void onSend() {
        String message = messageField.getValue().trim();
        // A second guard in addition to the button's active flag, which prevents a double
        // submission while a request is pending.
        if (message.isEmpty() || sending) return;

        sending = true;
        statusMessage = "Sending...";

        // A null username means the feedback is posted without one.
        String username = includeUsername ? minecraft.getUser().getName() : null;

        PacketHttpClient.postFeedback(typeDropdown.getValue(), message, username)
                .thenAccept(success -> {
                    sending = false;
                    // A false result leaves sent false, so the button re-enables and the message
                    // is shown in red.
                    sent = success;
                    statusMessage = success ? "Feedback sent successfully!" : "Failed to send feedback. Please try again.";
                })
                .exceptionally(ex -> {
                    sending = false;
                    statusMessage = "Network error. Please try again.";
                    return null;
                });
    }

    @Override
    public void onClose() {
        // Closing by Escape or the back button both clear the screen instead of returning to a
        // parent screen.
        VersionCompat.setScreen(null);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }
}
