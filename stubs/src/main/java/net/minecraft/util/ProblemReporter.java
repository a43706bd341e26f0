// Stand-in for Minecraft's ProblemReporter (net.minecraft): where saving and loading report problems.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
