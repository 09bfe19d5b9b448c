// Stand-in for Minecraft's Commands, which these machines cannot get: only the command selection kinds.
package net.minecraft.commands;

public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
