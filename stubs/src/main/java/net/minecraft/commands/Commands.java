// Stand-in for Minecraft's Commands (net.minecraft): the server's command dispatch, which only records what is run.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    /** Every command performed, in order, without its leading slash. */
    public final List<Executed> executed = new ArrayList<>();

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        executed.add(new Executed(source, command.startsWith("/") ? command.substring(1) : command));
    }

    public record Executed(CommandSourceStack source, String command) {
    }
}
