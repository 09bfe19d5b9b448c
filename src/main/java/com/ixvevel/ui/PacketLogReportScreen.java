/*
 * Builds a scrollable screen that shows the system information, recent events and error log about
 * to be uploaded, and lets the user send them as either a crash report or a plain log report. init
 * gathers this data once and creates three buttons with placeholder positions. Each render pass
 * lays everything out from the top, offset by contentScrollOffset, then moves the buttons into
 * place and records contentBottom, which mouseScrolled uses to clamp scrolling. onSend posts the
 * data asynchronously, and its callbacks update sending, sent and statusMessage, which the next
 * render reads.
 */
package com.ixvevel.ui;

import com.ixvevel.PacketMod;
import com.ixvevel.logging.CrashHandler;
import com.ixvevel.logging.PacketLogger;
import com.ixvevel.logging.SystemInfo;
import com.ixvevel.network.PacketHttpClient;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import java.net.URI;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class PacketLogReportScreen extends Screen {
    private int cardWidth;
    private int cardPad = 12;
    private int cardX;
    private int cardContentX;
    private PacketButton sendButton;
    private PacketButton backButton;
    private PacketButton usernameToggle;

    /**
     * sending blocks repeat posts while a request is in flight. sent stays true after a successful
     * upload, and nothing on this screen resets it, so the send button stays disabled.
     */
    private boolean sending = false;
    private boolean sent = false;
    private String statusMessage = "";

    /**
     * Starts as the constructor argument, but init clears it when no pending crash exists, so
     * after init it means crash data is actually being shown.
     */
    private boolean isCrashReport = false;
    private boolean includeUsername;

    private Map<String, String> systemInfo;
    private List<String> events;
    private String errorLog;

    /**
     * Pixels the layout is shifted upward. contentBottom is the unscrolled bottom of the content
     * plus a 40 px margin, and it is recomputed on every render.
     */
    private int contentScrollOffset;
    private int contentBottom;

    public PacketLogReportScreen() {
        this(false);
    }

    public PacketLogReportScreen(boolean crashReport) {
        super(Component.literal("Send Log Report"));
        this.isCrashReport = crashReport;
    }

    @Override
    protected void init() {
        // The card is capped at 440 px and otherwise leaves 20 px on each side. For example, a
        // width of 300 gives cardWidth 260, cardX 20 and cardContentX 32.
        cardWidth = Math.min(440, width - 40);
        cardX = (width - cardWidth) / 2;
        cardContentX = cardX + cardPad;

        addRenderableWidget(new BackButton(this));

        int fieldWidth = cardWidth - cardPad * 2;

        // The toggle's starting state comes from the persisted settings.
        includeUsername = PacketMod.getSettingsService().getSettings().isSendUsername();

        // Use the stored crash data if available, otherwise fall back to a plain log report
        if (isCrashReport && CrashHandler.hasPendingCrash()) {
            systemInfo = CrashHandler.getPendingCrashSystemInfo();
            events = CrashHandler.getPendingCrashEvents();
            errorLog = CrashHandler.getPendingCrashStackTrace();
        } else {
            try {
                systemInfo = SystemInfo.collect();
            } catch (Exception e) {
                systemInfo = Map.of("error", "Failed to collect system info");
            }
            events = PacketLogger.getEvents();
            errorLog = PacketLogger.getLogTailString(50);
            // Forced to false so the title, the send button label and onSend all take the
            // log-report path when there is no stored crash.
            isCrashReport = false;
        }

        // All buttons start at y 0. Their real positions are set every frame in
        // extractRenderState, because they depend on the content heights and the scroll offset.
        usernameToggle = new PacketButton(cardContentX, 0, fieldWidth, 20,
            usernameToggleMessage(), b -> {
                includeUsername = !includeUsername;
                // Writing the choice back to the settings makes it the default the next time this
                // screen opens.
                PacketMod.getSettingsService().getSettings().setSendUsername(includeUsername);
                PacketMod.getSettingsService().updateSettings(PacketMod.getSettingsService().getSettings());
                usernameToggle.setMessage(usernameToggleMessage());
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText());
        addRenderableWidget(usernameToggle);

        sendButton = new PacketButton(cardContentX, 0, fieldWidth, 20,
            Component.literal(isCrashReport ? "Send Crash Report" : "Send Log Report"), b -> onSend(),
            Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText());
        addRenderableWidget(sendButton);

        backButton = new PacketButton(cardContentX, 0, fieldWidth, 20,
            Component.literal("Back"), b -> VersionCompat.setScreen(null),
            Theme.getSurface(), Theme.getSurface(), Theme.getText());
        addRenderableWidget(backButton);
    }

    private Component usernameToggleMessage() {
        return Component.literal("Include Username: " + (includeUsername ? "On" : "Off"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, width, height, Theme.getBackground());

        int y = 20 - contentScrollOffset;
        int contentW = cardWidth - cardPad * 2;

        String title = isCrashReport ? "Crash Report" : "Log Report";
        graphics.text(font, title, cardX + cardPad, y, Theme.getText(), true);
        y += 20;

        // The card height is a 16 px header, 12 px per entry and 12 px padding, so 5 entries give
        // 88. y then advances by 96, which is the card plus an 8 px gap.
        drawCard(graphics, cardX, y, cardWidth, 16 + systemInfo.size() * 12 + 12);
        int infoY = y + cardPad + 4;
        graphics.text(font, "System Information", cardContentX, infoY, Theme.getText(), true);
        infoY += 16;
        for (Map.Entry<String, String> entry : systemInfo.entrySet()) {
            String line = entry.getKey() + ": " + entry.getValue();
            graphics.text(font, line, cardContentX + 4, infoY, Theme.getTextDim(), true);
            infoY += 12;
        }
        y += 16 + systemInfo.size() * 12 + 20;

        // The height is 20 plus 12 per event, capped at 160, plus 8. So 3 events give 64, and 20
        // or more events give 168.
        int eventsH = Math.min(20 + events.size() * 12, 160) + 8;
        drawCard(graphics, cardX, y, cardWidth, eventsH);
        int evY = y + cardPad + 4;
        graphics.text(font, "Recent Events (" + events.size() + ")", cardContentX, evY, Theme.getText(), true);
        evY += 16;
        // Show only the most recent events that fit in the card
        int maxVisible = (eventsH - 28) / 12;
        // With eventsH 168, maxVisible is 11, so 20 events show indices 9 to 19. The loop also
        // stops 4 px above the card's bottom edge.
        int startEvent = Math.max(0, events.size() - maxVisible);
        for (int i = startEvent; i < events.size() && evY < y + eventsH - 4; i++, evY += 12) {
            graphics.text(font, events.get(i), cardContentX + 4, evY, Theme.getTextDim(), true);
        }
        y += eventsH + 8;

        if (errorLog != null && !errorLog.isEmpty()) {
            // A fixed 108 px card fits (108 - 28) / 10 = 8 lines, so only the last 8 log lines are
            // drawn.
            int errH = 108;
            drawCard(graphics, cardX, y, cardWidth, errH);
            int errY = y + cardPad + 4;
            graphics.text(font, "Error Log (last 50 lines)", cardContentX, errY, Theme.getText(), true);
            errY += 16;
            String[] errLines = errorLog.split("\n");
            int maxErrLines = (errH - 28) / 10;
            int startErr = Math.max(0, errLines.length - maxErrLines);
            for (int i = startErr; i < errLines.length && errY < y + errH - 4; i++, errY += 10) {
                String line = errLines[i];
                // Lines are cut to their first 80 characters, with an ellipsis added, to keep them
                // inside the card.
                if (line.length() > 80) line = line.substring(0, 80) + "...";
                graphics.text(font, line, cardContentX + 4, errY, Theme.getTextDim(), true);
            }
            y += errH + 8;
        }

        if (includeUsername) {
            String username = minecraft.getUser().getName();
            graphics.text(font, "Sending as: " + username, cardContentX, y, Theme.getTextDim(), true);
            y += 14;
        }

        usernameToggle.setX(cardContentX);
        usernameToggle.setY(y);
        usernameToggle.setWidth(contentW);
        y += 26;

        sendButton.setX(cardContentX);
        sendButton.setY(y);
        sendButton.setWidth(contentW);
        // The button is disabled during a request and after a success. A failure leaves sent
        // false, so the user can retry.
        sendButton.active = !sending && !sent;
        y += 26;

        // A success message is drawn in green. Any other non-empty status, including "Sending...",
        // is drawn in red.
        if (sent) {
            graphics.text(font, statusMessage, cardContentX, y, 0xFF55FF55, true);
            y += 14;
        } else if (!statusMessage.isEmpty()) {
            graphics.text(font, statusMessage, cardContentX, y, 0xFFCC3333, true);
            y += 14;
        }

        y += 8;
        String privacyLine1 = "The sent data that gets sent, as well as its processing, can be seen";
        String privacyLine2 = "in the Privacy Policy at packet.example/privacy";
        int pw1 = font.width(privacyLine1);
        int pw2 = font.width(privacyLine2);
        graphics.text(font, privacyLine1, (width - pw1) / 2, y, Theme.getTextDim(), true);
        y += 12;
        // The second privacy line is clickable through ClickEvent.OpenUrl. Both lines are centred
        // on the whole screen using their measured widths.
        Component privacyLink = Component.literal(privacyLine2)
            .withStyle(style -> style.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://packet.example/privacy")))
                .withColor(0xFF8888AA));
        int plx = (width - pw2) / 2;
        graphics.text(font, privacyLink, plx, y, 0xFF8888AA, true);
        y += 16;

        backButton.setX(cardContentX);
        backButton.setY(y);
        backButton.setWidth(contentW);

        // Adding the scroll offset back converts y to unscrolled coordinates, and the 40 px leaves
        // room for the back button below y.
        contentBottom = y + contentScrollOffset + 40;

        // The superclass draws the widgets after their positions have been updated for this frame.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void onSend() {
        // This guard stops a second request if onSend runs again before the first one finishes.
        if (sending) return;
        sending = true;
        statusMessage = "Sending...";

        // A null username is passed when the toggle is off.
        String username = includeUsername ? minecraft.getUser().getName() : null;

        if (isCrashReport) {
            // Argument order differs between the two posts: this one passes errorLog before
            // events, and the log-report call passes events before errorLog.
            PacketHttpClient.postCrashReport(systemInfo, errorLog, events, username)
                .thenAccept(success -> {
                    sending = false;
                    sent = success;
                    statusMessage = success ? "Crash report sent!" : "Failed to send. Please try again.";
                    if (success) {
                        // The pending crash is cleared only after a successful upload, so after a
                        // failure the same crash data can be sent again.
                        CrashHandler.clearPendingCrash();
                    }
                })
                .exceptionally(ex -> {
                    // An exceptional completion leaves sent false, so the send button becomes
                    // active again on the next render.
                    sending = false;
                    statusMessage = "Network error. Please try again.";
                    return null;
                });
        } else {
            PacketHttpClient.postLogReport(systemInfo, events, errorLog, username)
                .thenAccept(success -> {
                    sending = false;
                    sent = success;
                    statusMessage = success ? "Log report sent!" : "Failed to send. Please try again.";
                })
                .exceptionally(ex -> {
                    sending = false;
                    statusMessage = "Network error. Please try again.";
                    return null;
                });
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // For example, a contentBottom of 500 and a height of 300 give maxScroll 208. Each wheel
        // step of 1.0 moves the content by 14 px, clamped to the range 0 to 208. The method
        // returns true only when the content overflows the screen.
        int maxScroll = Math.max(0, contentBottom - height + 8);
        contentScrollOffset = Math.max(0, Math.min(maxScroll, contentScrollOffset - (int) (verticalAmount * 14)));
        return maxScroll > 0;
    }

    @Override
    public void onClose() {
        // Closing with Esc and pressing either back button all leave by setting no screen through
        // VersionCompat.
        VersionCompat.setScreen(null);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    private void drawCard(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
        // Each card is a surface-coloured rectangle with a 1 px border strip down its left edge
        // only.
        graphics.fill(x, y, x + w, y + h, Theme.getSurface());
        graphics.fill(x, y, x + 1, y + h, Theme.getBorder());
    }
}
