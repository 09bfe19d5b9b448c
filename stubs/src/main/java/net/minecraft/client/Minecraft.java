// Stand-in for Minecraft's Minecraft, which these machines cannot get: game state, a task queue and the console-driven game loop.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.datafixers.DataFixer;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.CrashReport;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.main.Console;
import net.minecraft.client.main.Frame;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.chat.report.ReportingContext;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.validation.DirectoryValidator;
import org.jspecify.annotations.Nullable;

public class Minecraft implements Executor {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Options options;
    public final Font font;
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    private final Window window = new Window();
    private final User user;
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * Fixed at DeltaTracker.ONE, so every render sees the same full partial tick, whereas
     * Minecraft's client advances a timer between ticks.
     */
    private final DeltaTracker deltaTracker = DeltaTracker.ONE;
    private @Nullable ClientPacketListener connection;
    private @Nullable IntegratedServer singleplayerServer;
    private @Nullable ServerData currentServer;
    private @Nullable LevelStorageSource levelSource;
    private @Nullable PlayerSkinRenderCache skinRenderCache;
    private final ReportingContext reportingContext = new ReportingContext();
    private final DataFixer fixerUpper = new DataFixer();
    private final DirectoryValidator directoryValidator = new DirectoryValidator();
    private volatile boolean running = true;
    private int modifiers;
    private int frames;
    private int fps;
    private long fpsSecond;

    public Minecraft(File gameDirectory, User user) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.user = user;
        gameDirectory.mkdirs();
        this.options = new Options(this, gameDirectory);
        this.font = new Font();
        this.mouseHandler = new MouseHandler(this);
        this.keyboardHandler = new KeyboardHandler(this);
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("client");
        setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Draws one frame per console line it reads and runs queued tasks between them; it ends when
     * input runs out or stop() is called. Minecraft's loop instead ticks and renders continuously
     * on its own timer.
     */
    public void run(Console console) {
        try {
            render();
            while (running) {
                String line = console.readLine();
                if (line == null) break;
                console.handle(line);
                runAllTasks();
                if (running) render();
            }
        } catch (Throwable t) {
            emergencySaveAndCrash(new CrashReport("Unexpected error", t));
        }
    }

    public void emergencySaveAndCrash(CrashReport report) {
        crash(gameDirectory, report);
    }

    /** Saves the report under crash-reports/, prints it and ends the game with a non-zero status. */
    public static void crash(File gameDirectory, CrashReport report) {
        String name = "crash-" + new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + "-client.txt";
        Path file = gameDirectory.toPath().resolve("crash-reports").resolve(name);
        System.out.println(report.getFriendlyReport());
        System.out.println(report.saveToFile(file) ? "Game crashed: report saved to " + file : "Game crashed: report not saved");
        System.out.flush();
        System.exit(-1);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public void tick() {
        if (level != null) level.tickEntities();
        // Only END_CLIENT_TICK fires here; with Fabric API loaded, Minecraft's client also fires
        // START_CLIENT_TICK at the start of every tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
        runAllTasks();
    }

    public void render() {
        Frame.begin();
        if (level != null) gameRenderer.render(deltaTracker);
        gui.extractRenderState(deltaTracker, level != null, true);
        Frame.end();
        frames++;
        long second = System.currentTimeMillis() / 1000;
        if (second != fpsSecond) {
            fps = frames;
            frames = 0;
            fpsSecond = second;
        }
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void managedBlock(BooleanSupplier done) {
        while (!done.getAsBoolean()) {
            Runnable task = tasks.poll();
            if (task != null) task.run();
            else LockSupport.parkNanos(1_000_000L);
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setScreen(@Nullable Screen screen) {
        gui.setScreen(screen);
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        render();
    }

    public void pauseGame(boolean pauseOnly) {
        if (gui.screen() == null) setScreen(new PauseScreen(!pauseOnly));
    }

    public void disconnectFromWorld(Component reason) {
        IntegratedServer server = singleplayerServer;
        setWorld(null, null, null, null, null);
        if (server != null) server.halt(false);
        setScreen(new TitleScreen());
    }

    public void setWorld(@Nullable ClientLevel level, @Nullable LocalPlayer player, @Nullable ClientPacketListener connection,
            @Nullable IntegratedServer server, @Nullable ServerData currentServer) {
        this.level = level;
        this.player = player;
        this.connection = connection;
        this.singleplayerServer = server;
        this.currentServer = currentServer;
    }

    public Window getWindow() {
        return window;
    }

    public User getUser() {
        return user;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public LevelStorageSource getLevelSource() {
        if (levelSource == null) {
            levelSource = new LevelStorageSource(gameDirectory.toPath().resolve("saves"), gameDirectory.toPath().resolve("backups"));
        }
        return levelSource;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, getLevelSource());
    }

    public DataFixer getFixerUpper() {
        return fixerUpper;
    }

    public DirectoryValidator directoryValidator() {
        return directoryValidator;
    }

    public ReportingContext getReportingContext() {
        return reportingContext;
    }

    public PlayerSkinRenderCache playerSkinRenderCache() {
        if (skinRenderCache == null) skinRenderCache = new PlayerSkinRenderCache();
        return skinRenderCache;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public @Nullable ServerData getCurrentServer() {
        return currentServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public int getFps() {
        return fps;
    }

    public void setModifiers(int modifiers) {
        this.modifiers = modifiers;
    }

    public boolean hasControlDown() {
        return (modifiers & 2) != 0;
    }

    public boolean hasShiftDown() {
        return (modifiers & 1) != 0;
    }

    public boolean hasAltDown() {
        return (modifiers & 4) != 0;
    }
}
