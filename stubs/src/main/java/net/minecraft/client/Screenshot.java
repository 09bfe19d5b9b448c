// Stand-in for Minecraft's Screenshot, which these machines cannot get: saves the frame (a blank image of the window's
// size, there being no renderer) as a PNG in screenshots/.
package net.minecraft.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Screenshot {
    /**
     * Writes the file on the calling thread and reports a plain literal message, whereas Minecraft
     * saves the screenshot on a worker thread.
     */
    public static void grab(File gameDirectory, Consumer<Component> messageConsumer) {
        Window window = Minecraft.getInstance().getWindow();
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdirs();
        NativeImage image = new NativeImage(window.getWidth(), window.getHeight(), false);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setPixel(x, y, 0xFF000000); // an opaque black frame
        }
        try {
            saveScreenshot(image, getFile(dir), messageConsumer);
        } finally {
            image.close();
        }
    }

    private static File getFile(File dir) {
        String name = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, name + ".png");
        for (int i = 1; file.exists(); i++) file = new File(dir, name + "_" + i + ".png");
        return file;
    }

    private static void saveScreenshot(NativeImage image, File file, Consumer<Component> messageConsumer) {
        try {
            image.writeToFile(file);
            messageConsumer.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
