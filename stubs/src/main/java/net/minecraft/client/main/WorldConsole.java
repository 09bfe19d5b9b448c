// Stand-in for what happens to the player in a world, which these machines cannot get: the console's world verbs
// (pos, dim, die, respawn, perm, player, give, offhand).
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class WorldConsole {
    private static final String VERBS = " pos dim die respawn perm player give offhand ";

    private WorldConsole() {}

    public static boolean handle(String verb, String[] args) {
        if (!VERBS.contains(" " + verb + " ")) return false;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            System.out.println("not in a world");
            return true;
        }
        try {
            switch (verb) {
                case "pos" -> {
                    player.setPos(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
                    if (args.length >= 5) player.setRot(Float.parseFloat(args[3]), Float.parseFloat(args[4]));
                }
                case "dim" -> moveTo(mc, player, Level.dimension(Identifier.parse(dimensionName(args[0]))));
                case "die" -> player.setHealth(0.0F);
                case "respawn" -> {
                    player.setHealth(20.0F);
                    moveTo(mc, player, Level.OVERWORLD);
                    player.setPos(WorldSession.SPAWN[0], WorldSession.SPAWN[1], WorldSession.SPAWN[2]);
                }
                case "perm" -> player.setPermissions(LevelBasedPermissionSet.forLevel(Integer.parseInt(args[0])));
                case "player" -> {
                    addPlayer(player, args);
                    return true;
                }
                case "give" -> give(player.getInventory(), new ItemStack(item(args[0]), count(args)));
                case "offhand" -> player.getInventory().setOffhand(new ItemStack(item(args[0]), count(args)));
                default -> { }
            }
        } catch (RuntimeException e) {
            System.out.println(verb + ": bad arguments (" + e.getMessage() + ")");
            return true;
        }
        System.out.printf(Locale.ROOT, "player %s at %.2f %.2f %.2f in %s, health %.1f%s, op level %d, slot %d%n",
                player.getGameProfile().name(), player.getX(), player.getY(), player.getZ(), player.level().dimension().identifier(),
                player.getHealth(), player.isDeadOrDying() ? " (dead)" : "",
                ((LevelBasedPermissionSet) player.permissions()).level(), player.getInventory().getSelectedSlot());
        return true;
    }

    private static String dimensionName(String name) {
        return switch (name) {
            case "nether" -> "the_nether";
            case "end" -> "the_end";
            default -> name;
        };
    }

    private static void moveTo(Minecraft mc, LocalPlayer player, ResourceKey<Level> dimension) {
        ClientLevel from = (ClientLevel) player.level();
        if (from.dimension().equals(dimension)) return;
        ClientLevel to = player.connection.level(dimension);
        from.removePlayer(player);
        to.addPlayer(player);
        mc.setWorld(to, player, player.connection, mc.getSingleplayerServer(), mc.getCurrentServer());
    }

    private static void addPlayer(LocalPlayer self, String[] args) {
        String name = args[0];
        if (name.equals(self.getGameProfile().name())) throw new IllegalArgumentException("that is you");
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ClientLevel level = (ClientLevel) self.level();
        RemotePlayer other = new RemotePlayer(level, profile);
        if (args.length >= 4) other.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
        else other.setPos(self.getX(), self.getY(), self.getZ());
        level.addPlayer(other);
        self.connection.addPlayerInfo(new PlayerInfo(profile, 0));
        System.out.printf(Locale.ROOT, "player %s (%s) joined at %.2f %.2f %.2f in %s%n", name, profile.id(),
                other.getX(), other.getY(), other.getZ(), level.dimension().identifier());
    }

    private static Item item(String name) {
        Identifier id = Identifier.parse(name);
        for (Item item : Items.ALL) if (item.id().equals(id)) return item;
        throw new IllegalArgumentException("unknown item " + name);
    }

    private static int count(String[] args) {
        return args.length > 1 ? Integer.parseInt(args[1]) : 1;
    }

    private static void give(Inventory inv, ItemStack stack) {
        for (int i = 0, pass = 0; pass < 2; i = (i + 1) % inv.getContainerSize(), pass += i == 0 ? 1 : 0) {
            ItemStack s = inv.getItem(i);
            if (pass == 0 ? s.is(stack.getItem()) : s.isEmpty()) {
                inv.setItem(i, new ItemStack(stack.getItem(), s.getCount() + stack.getCount()));
                return;
            }
        }
        throw new IllegalStateException("inventory full");
    }
}
