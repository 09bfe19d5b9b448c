/*
 * Singleton holding at most ten distinct, non-blank command strings, most recent first, persisted
 * to commands.json through the mod's shared storage. add moves the command to the front, trims the
 * list and saves it. load rebuilds the list and applies the same rules, and both do nothing useful
 * while storage is null.
 */
package com.ixvevel.commands;

import com.google.gson.reflect.TypeToken;
import com.ixvevel.PacketMod;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CommandHistory {
    private static final int MAX_ENTRIES = 10;
    private static final String FILENAME = "commands.json";
    private static final CommandHistory INSTANCE = new CommandHistory();
    
    private List<String> history = new ArrayList<>();
    
    private CommandHistory() {}
    
    public static CommandHistory getInstance() { return INSTANCE; }
    
    public void add(String command) {
        if (command == null || command.isBlank()) return;
        // Removing an equal entry first keeps the list distinct, so rerunning a command moves it
        // to the front instead of duplicating it.
        history.remove(command);
        history.add(0, command);
        if (history.size() > MAX_ENTRIES) {
            // With 11 entries, the oldest one at index 10 is dropped; copying the sublist detaches
            // it from the old list.
            history = new ArrayList<>(history.subList(0, MAX_ENTRIES));
        }
        save();
    }
    
    public List<String> getHistory() { return List.copyOf(history); }
    
    public void save() {
        if (PacketMod.getStorage() != null) {
            PacketMod.getStorage().save(FILENAME, history);
        }
    }
    
    public void load() {
        if (PacketMod.getStorage() == null) {
            history = new ArrayList<>();
            return;
        }
        List<String> loaded = PacketMod.getStorage().load(FILENAME, new TypeToken<List<String>>() {}.getType());
        // A missing or null result gives an empty history; distinct keeps the earliest, and so
        // most recent, occurrence.
        history = (loaded == null ? List.<String>of() : loaded)
            .stream()
            .filter(command -> command != null && !command.isBlank())
            .distinct()
            .limit(MAX_ENTRIES)
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
